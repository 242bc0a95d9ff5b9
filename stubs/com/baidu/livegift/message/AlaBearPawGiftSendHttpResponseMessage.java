// Stand-in for the gift SDK's bear-paw gift send answer (com.baidu.livegift.message.AlaBearPawGiftSendHttpResponseMessage),
// command 1021210: {"errno", "errmsg"}.
package com.baidu.livegift.message;

import com.baidu.live.msgframework.message.HttpResponsedMessage;

import org.json.JSONObject;

public class AlaBearPawGiftSendHttpResponseMessage extends HttpResponsedMessage {
    public AlaBearPawGiftSendHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        JSONObject json = new JSONObject(new String(body, "UTF-8"));
        setError(json.optInt("errno"));
        setErrorString(json.optString("errmsg"));
    }
}
