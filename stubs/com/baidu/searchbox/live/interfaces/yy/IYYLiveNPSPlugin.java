// Stand-in for the live SDK interface IYYLiveNPSPlugin (com.baidu.searchbox.live.interfaces.yy): the YY live
// plug-in's entry (routers, activities, cache); YYLiveNPSPluginImpl and its proxy implement it.
package com.baidu.searchbox.live.interfaces.yy;

import android.content.Context;

import com.baidu.searchbox.live.interfaces.callback.ILiveDiskClearCacheCallback;
import com.baidu.searchbox.live.interfaces.callback.ILiveFileSizeCallback;

import java.util.Map;

public interface IYYLiveNPSPlugin {
    boolean isAvailable();

    void updateStatInfo(YYStatInfo statInfo);

    void dispatchHostEvent(Context context, String key, Map<String, Object> params);

    void dispatchYYLiveRouter(Context context, String url);

    void dispatchYYRawLiveRouter(Context context, String url);

    void startYYLiveActivity(Context context, String url);

    void startYYActivity(Context context);

    void startYYCustomerServiceActivity(Context context, String url);

    void startYYFeedbackActivity(Context context, String url);

    void getLiveResourceSize(Context packageContext, ILiveFileSizeCallback callback);

    void clearLiveResourceSize(Context packageContext);

    void onDiskClearCacheChange(long quota, int oldState, int newState, ILiveDiskClearCacheCallback callback);
}
