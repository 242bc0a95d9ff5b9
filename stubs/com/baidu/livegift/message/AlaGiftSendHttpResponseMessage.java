// Stand-in for the gift SDK's send answer (com.baidu.livegift.message.AlaGiftSendHttpResponseMessage):
// {"errno", "errmsg", "logid", "data": {"score", "tdou", "sequence_id"}}; errno 2270005 means the
// balance does not cover the gift.
package com.baidu.livegift.message;

import com.baidu.live.msgframework.message.HttpResponsedMessage;

import org.json.JSONObject;

public class AlaGiftSendHttpResponseMessage extends HttpResponsedMessage {
    private Object mScore = Long.valueOf(-1);
    private long mTdou = -1;
    private int mSequenceId;
    private String mLogId;

    public AlaGiftSendHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        JSONObject json = new JSONObject(new String(body, "UTF-8"));
        setError(json.optInt("errno"));
        setErrorString(json.optString("errmsg"));
        mLogId = json.optString("logid");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            mTdou = data.optLong("tdou", -1);
            mScore = Long.valueOf(data.optLong("score", mTdou));
            mSequenceId = data.optInt("sequence_id");
        }
    }

    /** The user's T-dou score after the order (a Long; the balance when no score is given, -1 when unknown). */
    public Object getScore() {
        return mScore;
    }

    /** The user's T-dou balance after the order, -1 when not given. */
    public long getmTdou() {
        return mTdou;
    }

    public int getSequenceId() {
        return mSequenceId;
    }

    public String getLogId() {
        return mLogId;
    }
}
