/*
 * Requests the link data for one music id and hands the response's data object to a listener. Each
 * request(tid) replaces the previous Request and marks it disabled, so only the latest id's answer
 * is delivered. onDestroy drops the listener so later responses are ignored.
 */
package com.baidu.ugc.feature.music.manager;

import android.text.TextUtils;

import com.baidu.capture.CaptureRuntime;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.ugc.MyApplication;
import com.baidu.ugc.UgcSdk;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.HashMap;

import org.json.JSONObject;

public class MusicLinkManager {
    private static final String LINK_MUSIC_KEY = "musicLink";
    private Request mLastRequest;
    private MusicLinkListener mListener;

    public interface MusicLinkListener {
        void onResponse(boolean success, String tid, JSONObject json);
    }

    public void clearRequest() {
        if (mLastRequest != null) {
            mLastRequest.mDisable = true;
            mLastRequest = null;
        }
    }

    public MusicLinkManager(MusicLinkListener listener) {
        mListener = listener;
    }

    public void onDestroy() {
        mListener = null;
    }

    /**
     * An empty tid is ignored and leaves the current request active.
     */
    public void request(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return;
        }
        if (mLastRequest != null) {
            mLastRequest.mDisable = true;
        }
        mLastRequest = new Request(tid);
        mLastRequest.request();
    }

    public class Request {
        private String mTid;
        private boolean mDisable;

        public Request(String tid) {
            mTid = tid;
        }

        /**
         * No network or no API base means a silent return: the listener gets no callback at all.
         */
        private void request() {
            if (!NetworkUtil.isNetworkAvailable(UgcSdk.getInstance().getContext())) {
                return;
            }
            String url = CaptureRuntime.getCaptureConstant() != null ? CaptureRuntime.getCaptureConstant().getApiBase("v1", "/music/link") : "";
            if (TextUtils.isEmpty(url)) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("tid", mTid);
            HttpPool.getInstance().submitPost(MyApplication.getContext(), url, HttpPool.makePostParams(params), new HttpCallback() {
                @Override
                public void onFailed(String error) {
                    // Network failures report success false unless this request was replaced or
                    // the listener removed.
                    if (mListener != null && !mDisable) {
                        mListener.onResponse(false, mTid, null);
                    }
                }

                @Override
                public void onload(JSONObject json) {
                    // A null body is dropped without a callback. Only errno "0" with a data object
                    // counts as success, and it passes data rather than the full body.
                    if (mListener == null || mDisable || json == null) {
                        return;
                    }
                    String errno = json.optString("errno");
                    if (!errno.equals("0")) {
                        mListener.onResponse(false, mTid, null);
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        mListener.onResponse(true, mTid, data);
                    } else {
                        mListener.onResponse(false, mTid, null);
                    }

                }
            });
        }
    }
}
