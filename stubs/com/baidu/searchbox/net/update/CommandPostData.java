// Stand-in for the update SDK's CommandPostData: what the update request posts; each listener puts
// its local version under its action into getVersion().
package com.baidu.searchbox.net.update;

import org.json.JSONObject;

public class CommandPostData {
    private final JSONObject mVersion = new JSONObject();

    public JSONObject getVersion() {
        return mVersion;
    }
}
