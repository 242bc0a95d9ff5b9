// Stand-in for the update SDK's UpdateCloudControlProcessor: takes the "config" section of
// cloud-control data; it logs what it is given.
package com.baidu.searchbox.updateprocessor;

import android.util.Log;

import com.baidu.searchbox.cloudcontrol.processor.ICloudControlProcessor;

import org.json.JSONObject;

public class UpdateCloudControlProcessor implements ICloudControlProcessor {
    @Override
    public void processServiceData(JSONObject data) {
        Log.d("UpdateCloudControl", "config data: " + data);
    }
}
