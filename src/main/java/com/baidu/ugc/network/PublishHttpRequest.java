package com.baidu.ugc.network;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

import common.network.HttpCallback;
import common.network.HttpPool;

/**
 * The publish request: POSTs the form through the app's HTTP pool, sending it again on failure
 * until it has been tried the given number of times.
 */
public class PublishHttpRequest {

    public void submitPost(final Context context, final int tries, final String url,
                           final ArrayList<NameValuePair> params, final HttpCallback callback) {
        HttpPool.getInstance().submitPost(context, url, params, new HttpCallback() {
            @Override
            public void onFailed(String msg) {
                if (tries > 1) {
                    submitPost(context, tries - 1, url, params, callback);
                } else if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onload(JSONObject json) {
                if (callback != null) {
                    callback.onload(json);
                }
            }
        });
    }
}
