/*
 * Sends fire-and-forget GET requests to ad charge URLs taken from a FeedAdData's extension data.
 * chargeMain and chargeSub pick the main or sub URL and skip a null model, null extension data or
 * an empty URL. charge checks that the URL parses, attaches a feed cookie manager, and sends the
 * request only while the network is connected, discarding the response.
 */
package com.baidu.searchbox.feed.net;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedAdData;
import com.baidu.searchbox.http.HttpManager;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.request.GetRequest;
import com.baidu.searchbox.http.request.HttpRequest;

import okhttp3.HttpUrl;
import okhttp3.Response;

public class ParallelCharge {
    private static final String TAG = "ParallelCharge";
    public static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private static String USER_AGENT;

    public static void charge(String requestUrl) {
        Context context = FeedRuntime.getAppContext();
        // An unparseable URL throws IllegalStateException in debug builds and is silently dropped
        // otherwise.
        if (HttpUrl.parse(requestUrl) == null) {
            if (DEBUG) {
                throw new IllegalStateException("Invalid url " + requestUrl);
            }
            return;
        }

        GetRequest.GetRequestBuilder builder = HttpManager.getDefault(context).getRequest();
        builder.cookieManager(FeedRuntime.getFeedContext().newCookieManagerInstance(false, false));
        builder.url(requestUrl);

        HttpRequest request = builder.build();
        // Without a connection the request is built but never sent, and nothing retries it.
        if (NetWorkUtils.isNetworkConnected()) {
            // The callback ignores everything: parseResponse returns null, and success or failure
            // trigger no action.
            request.executeAsync(new ResponseCallback<Response>() {
                @Override
                public Response parseResponse(Response response, int statusCode) {
                    return null;
                }

                @Override
                public void onSuccess(Response response, int statusCode) {
                }

                @Override
                public void onFail(Exception e) {
                }
            });
        }
    }

    public static void chargeMain(FeedAdData adModel) {
        // A null model or null ext data both give a null URL, which TextUtils.isEmpty treats like
        // an empty one, so nothing is sent.
        String chargeUrl = adModel != null && adModel.mExtData != null ?
                adModel.mExtData.mainChargeUrl : null;

        if (!TextUtils.isEmpty(chargeUrl)) {
            charge(chargeUrl);
        }
    }

    public static void chargeSub(FeedAdData adModel) {
        String chargeUrl = adModel != null && adModel.mExtData != null ?
                adModel.mExtData.subChargeUrl : null;

        if (!TextUtils.isEmpty(chargeUrl)) {
            charge(chargeUrl);
        }
    }

}
