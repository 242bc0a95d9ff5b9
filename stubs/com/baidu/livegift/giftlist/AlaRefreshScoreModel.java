// Stand-in for the gift SDK's balance loader (com.baidu.livegift.giftlist.AlaRefreshScoreModel): asks
// the live server for the current user's T-dou and bear-paw counts (command 1021011,
// {"errno", "data": {"tdou", "bear_paw"}}) and hands them on; -1 for each when the answer fails.
package com.baidu.livegift.giftlist;

import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.msgext.task.TbHttpMessageTask;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.listener.HttpMessageListener;
import com.baidu.live.msgframework.message.HttpResponsedMessage;
import com.baidu.searchbox.live.data.LiveUrlConfigKt;

import org.json.JSONObject;

public class AlaRefreshScoreModel {
    public static final int CMD_REFRESH_SCORE = 1021011;
    private static final long UNKNOWN = -1;

    public interface IBearPawResult {
        void onResult(long value);
    }

    /** The answer: the two counts, UNKNOWN when not given. */
    public static class ScoreResponseMessage extends HttpResponsedMessage {
        long tdou = UNKNOWN;
        long bearPaw = UNKNOWN;

        public ScoreResponseMessage(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeInBackGround(int cmd, byte[] body) throws Exception {
            JSONObject json = new JSONObject(new String(body, "UTF-8"));
            setError(json.optInt("errno"));
            setErrorString(json.optString("errmsg"));
            JSONObject data = json.optJSONObject("data");
            if (getError() == 0 && data != null) {
                tdou = data.optLong("tdou", UNKNOWN);
                bearPaw = data.optLong("bear_paw", UNKNOWN);
            }
        }
    }

    private ScoreCallback mScoreCallback;
    private IBearPawResult mBearPawResult;

    private final HttpMessageListener mListener = new HttpMessageListener(CMD_REFRESH_SCORE) {
        @Override
        public void onMessage(HttpResponsedMessage response) {
            long tdou = UNKNOWN;
            long bearPaw = UNKNOWN;
            if (response instanceof ScoreResponseMessage && !response.hasError()) {
                tdou = ((ScoreResponseMessage) response).tdou;
                bearPaw = ((ScoreResponseMessage) response).bearPaw;
            }
            if (mScoreCallback != null) {
                mScoreCallback.onResponse(tdou);
            }
            if (mBearPawResult != null) {
                mBearPawResult.onResult(bearPaw);
            }
        }
    };

    public AlaRefreshScoreModel() {
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_REFRESH_SCORE, LiveUrlConfigKt.HOST_URL + "/ala/sdk/v1/open/getUserScore");
        task.setIsNeedLogin(true);
        task.setResponsedClass(ScoreResponseMessage.class);
        MessageManager.getInstance().registerTask(task);
    }

    public void initListener() {
        MessageManager.getInstance().unRegisterListener(mListener);
        MessageManager.getInstance().registerListener(mListener);
    }

    public void setScoreListener(ScoreCallback callback) {
        mScoreCallback = callback;
    }

    public void setBearPawResult(IBearPawResult result) {
        mBearPawResult = result;
    }

    public void refreshCurUserScores() {
        MessageManager.getInstance().sendMessage(new HttpMessage(CMD_REFRESH_SCORE));
    }

    public void onDestroy() {
        MessageManager.getInstance().unRegisterListener(mListener);
        mScoreCallback = null;
        mBearPawResult = null;
    }
}
