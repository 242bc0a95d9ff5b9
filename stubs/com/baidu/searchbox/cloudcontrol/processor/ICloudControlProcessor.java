// Stand-in for the cloud-control SDK's processor type: handles the section of cloud-control data
// registered under its key.
package com.baidu.searchbox.cloudcontrol.processor;

import org.json.JSONObject;

public interface ICloudControlProcessor {
    void processServiceData(JSONObject data);
}
