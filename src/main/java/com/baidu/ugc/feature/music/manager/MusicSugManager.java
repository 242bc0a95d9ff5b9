/*
 * Fetches music name suggestions for a typed query and reports them to a listener. Each request
 * creates a new inner Request and disables the previous one, so only the reply to the latest query
 * is delivered. The query is posted to the API base from the SDK callback as a "musicsug"
 * parameter whose value is "name=" plus the text. The reply is read from the object stored under
 * that same key.
 */
package com.baidu.ugc.feature.music.manager;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.ugc.MyApplication;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.feature.music.bean.MusicSugBean;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 列表
 *
 */
public class MusicSugManager {

    private static final String SUG_MUSIC_KEY = "musicsug";

    public interface MusicSugListener {
        void onResponse(boolean success, String key, ArrayList<MusicSugBean> list);
    }

    private MusicSugListener mListener;
    private Request mLastRequest;

    public MusicSugManager(MusicSugListener listener) {
        this.mListener = listener;
    }

    public void onDestroy() {
        mListener = null;
    }

    /**
     * Empty or null names are dropped without notifying the listener.
     */
    public void request(String name) {

        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (this.mLastRequest != null) {
            this.mLastRequest.mDisable = true;
        }
        this.mLastRequest = new Request(name);
        this.mLastRequest.request();
    }

    /**
     * This disables the pending request so its reply is ignored, and sends nothing to the
     * listener.
     */
    public void clearRequest() {
        if (this.mLastRequest != null) {
            this.mLastRequest.mDisable = true;
            this.mLastRequest = null;
        }
    }

    public class Request {

        private String mName;
        /**
         * This becomes true when a newer request or clearRequest supersedes this one.
         */
        private boolean mDisable;

        public Request(String name) {
            this.mName = name;
        }

        /**
         * Unlike the search manager, a missing network or API base returns silently without
         * calling the listener.
         */
        private void request() {

            if (!NetworkUtil.isNetworkAvailable(UgcSdk.getInstance().getContext())) {
                return;
            }
            String url = "";
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                url = UgcSdk.getInstance().getUgcSdkCallback().getApiBase();
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }

            final String name = mName;
            HashMap<String, String> params = new HashMap<>();

            // The parameter name and the reply object both use SUG_MUSIC_KEY, so changing the
            // constant affects both sides.
            params.put(SUG_MUSIC_KEY, "name=" + name);

            HttpPool.getInstance().submitPost(MyApplication.getContext(), url,
                    HttpPool.makePostParams(params), new HttpCallback() {

                        @Override
                        public void onFailed(String msg) {
                            if (mListener != null && !mDisable) {
                                mListener.onResponse(false, mName, null);
                            }
                        }

                        @Override
                        public void onload(JSONObject json) {
                            // A null body, a disabled request or a destroyed listener produces no
                            // callback at all here.
                            if (mListener != null && !mDisable && json != null) {
                                JSONObject niuniuObj = json.optJSONObject(SUG_MUSIC_KEY);
                                if (niuniuObj != null) {
                                    JSONObject dataObj = niuniuObj.optJSONObject("data");
                                    // A missing status defaults to -1, so only an explicit status
                                    // of 0 counts as success; for example, status 1 reports
                                    // failure even if data is present.
                                    int status = niuniuObj.optInt("status", -1);
                                    if (status != 0) {
                                        mListener.onResponse(false, mName, null);
                                        return;
                                    }
                                    if (dataObj != null) {
                                        // The key passed back is this request's own name, which
                                        // lets the listener match replies to queries.
                                        ArrayList<MusicSugBean> list = MusicSugBean.parseArray(dataObj);
                                        mListener.onResponse(true, mName, list);
                                    } else {
                                        mListener.onResponse(false, mName, null);
                                    }
                                } else {
                                    mListener.onResponse(false, mName, null);
                                }
                            }
                        }
                    });
        }
    }
}
