// Stand-in for the UBC SDK's UBCCloudControlProcessor: takes the "ubc" section of cloud-control data;
// it logs what it is given.
package com.baidu.searchbox.ubcprocessor;

import android.util.Log;

import com.baidu.searchbox.cloudcontrol.processor.ICloudControlProcessor;

import org.json.JSONObject;

public class UBCCloudControlProcessor implements ICloudControlProcessor {
    @Override
    public void processServiceData(JSONObject data) {
        Log.d("UBCCloudControl", "ubc data: " + data);
    }
}
