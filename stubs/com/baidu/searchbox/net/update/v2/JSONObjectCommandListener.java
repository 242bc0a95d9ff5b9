// Stand-in for the update SDK's JSONObjectCommandListener: a command listener whose data is a plain
// JSONObject.
package com.baidu.searchbox.net.update.v2;

import org.json.JSONObject;

public abstract class JSONObjectCommandListener extends AbstractCommandListener<JSONObject> {
}
