/*
 * Turns a floating-window JSON payload into a router URI and invokes it. FloatingData parses the
 * payload, and the room id, cover and extra object are repacked into a new JSON object. That
 * object's text goes after params= and is handed to Router with the application context, whose
 * result becomes the return value.
 */
package com.baidu.searchbox.plugin.floating.searbox;

import com.baidu.searchbox.Router;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.plugin.floating.OnFloatingBack;

import org.json.JSONException;
import org.json.JSONObject;

public class BdOnFloatingFloatingBack implements OnFloatingBack {
    @Override
    public boolean backRoom(String json) {
        FloatingData data = FloatingData.parse(json);
        // Returns false only when the string is not valid JSON; a payload without src still goes
        // on, with roomId and cover left null.
        if(data == null) return false;

        String roomId = data.roomId;
        String cover = data.cover;
        JSONObject jo = new JSONObject();
        try {
            jo.put("roomId",roomId);
            jo.put("cover",cover);
            // getExtra returns the parsed object itself, so the liveid and ext entries added below
            // also appear in that FloatingData's extra object.
            JSONObject extras = data.getExtra();
            if(extras == null) {
                extras = new JSONObject();
            }
            extras.put("liveid", "");
            JSONObject ext1 = new JSONObject();
            ext1.put("is_hot", 0);
            extras.put("ext", ext1);
            jo.put("extParams",extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String args = jo.toString();
        String uriInfo = "baiduboxapp://v33/live/enterTiebaRoom?params=";
        uriInfo += args;
        return Router.invoke(AppRuntime.getAppContext(), uriInfo);
    }
}
