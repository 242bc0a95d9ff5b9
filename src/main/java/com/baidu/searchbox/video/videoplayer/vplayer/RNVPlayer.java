/*
 * A player of type VP_RN that ignores errors coming from its preload URL or carrying the
 * unsupported-protocol code, and logs each end.
 */
package com.baidu.searchbox.video.videoplayer.vplayer;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;

public class RNVPlayer extends VPlayer {

    private static final String TAG = "RNVPlayer";
    private static final String RN_PRELOAD_URL = "rn://preload.bd.videoview";
    /**
     * The error extra value that onError ignores.
     */
    public static final int UNSUPPORTED_PROTOCOL_ERR = -2016;

    public RNVPlayer(Context context) {
        super(context, VPType.VP_RN);
    }

    @Override
    public boolean onError(int what, int extra) {
        /**
         * 预加载URL及不支持的协议产生的错误不做处理
         */
        if (TextUtils.equals(RN_PRELOAD_URL, mTask.getUrl())) {
            BdVideoLog.d(TAG, "RN_PRELOAD_URL ignore onError what " + what + " extra " + extra);
            // Returns false without calling the base handler, so none of the base error handling
            // runs for the preload URL.
            return false;
        } else if (extra == UNSUPPORTED_PROTOCOL_ERR) {
            BdVideoLog.d(TAG, "RN ignore onError unsupported protocal " + what + " extra " + extra);
            return false;
        }

        // Every other error goes through the normal base handling.
        return super.onError(what, extra);
    }

    @Override
    public void end() {
        // Logs, then delegates to the base end.
        BdVideoLog.d(TAG, TAG + " end");
        super.end();
    }
}
