// Stand-in for the gift SDK's free gift send answer (com.baidu.livegift.message.AlaFreeGiftSendHttpResponseMessage),
// command 1021209: {"errno", "errmsg"}.
package com.baidu.livegift.message;

import com.baidu.live.msgframework.message.HttpResponsedMessage;

import org.json.JSONObject;

public class AlaFreeGiftSendHttpResponseMessage extends HttpResponsedMessage {
    public AlaFreeGiftSendHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        JSONObject json = new JSONObject(new String(body, "UTF-8"));
        setError(json.optInt("errno"));
        setErrorString(json.optString("errmsg"));
    }
}
