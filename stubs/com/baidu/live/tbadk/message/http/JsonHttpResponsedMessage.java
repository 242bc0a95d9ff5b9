// Stand-in for the Ala SDK's JSON response message (com.baidu.live.tbadk.message.http.JsonHttpResponsedMessage):
// reads the answer as JSON; "errno" and "errmsg" give the error code and text; subclasses read the rest.
package com.baidu.live.tbadk.message.http;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;

import org.json.JSONObject;

public class JsonHttpResponsedMessage extends HttpResponsedMessage {
    public JsonHttpResponsedMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        JSONObject json = new JSONObject(new String(body, "UTF-8"));
        decodeLogicInBackGround(cmd, json);
    }

    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        if (json != null) {
            setError(json.optInt("errno", 0));
            setErrorString(json.optString("errmsg"));
        }
    }
}
