// Stand-in for the network SDK's HttpManager (a second HTTP stack): here its requests go through the
// HTTP SDK's OkHttp client.
package com.baidu.searchbox.network;

import android.content.Context;

import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.searchbox.network.core.Request;
import com.baidu.searchbox.network.request.HeadRequest;
import com.baidu.searchbox.network.request.PostFormRequest;
import com.baidu.searchbox.network.statistics.NetworkStat;

public class HttpManager {
    private static volatile HttpManager sDefault;
    private NetworkStat<Request> mStat;

    private final com.baidu.searchbox.http.HttpManager mHttp;

    protected HttpManager(Context context) {
        mHttp = com.baidu.searchbox.http.HttpManager.newHttpManager(context);
    }

    public static HttpManager getDefault(Context context) {
        if (sDefault == null) {
            synchronized (HttpManager.class) {
                if (sDefault == null) {
                    sDefault = new HttpManager(context);
                }
            }
        }
        return sDefault;
    }

    public static HttpManager newHttpManager(Context context) {
        return new HttpManager(context);
    }

    public NetworkStat<Request> getNetworkStat() {
        return mStat;
    }

    public void setNetworkStat(NetworkStat<Request> stat) {
        mStat = stat;
    }

    public PostFormRequest.PostFormRequestBuilder postFormRequest() {
        return new PostFormRequest.PostFormRequestBuilder(mHttp);
    }

    public HeadRequest.HeadRequestBuilder headerRequest() {
        return new HeadRequest.HeadRequestBuilder(mHttp);
    }

    public CookieManager getCookieManager(boolean forSession, boolean forWebkit) {
        return mHttp.getCookieManager(forSession, forWebkit);
    }
}
