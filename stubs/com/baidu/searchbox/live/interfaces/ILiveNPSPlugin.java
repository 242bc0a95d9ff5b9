// Stand-in for the live SDK interface ILiveNPSPlugin (com.baidu.searchbox.live.interfaces): the host's door
// into the live plug-in (entries of each live kind, cache sizes, room status); LiveNPSPluginImpl implements it.
package com.baidu.searchbox.live.interfaces;

import android.content.Context;

import com.baidu.searchbox.live.interfaces.callback.ILiveDiskClearCacheCallback;
import com.baidu.searchbox.live.interfaces.callback.ILiveFileSizeCallback;
import com.baidu.searchbox.live.interfaces.callback.LiveStatusDataCallback;
import com.baidu.searchbox.live.interfaces.entry.ILiveBjhEntry;
import com.baidu.searchbox.live.interfaces.entry.ILiveMediaEntry;
import com.baidu.searchbox.live.interfaces.entry.ILiveShowEntry;
import com.baidu.searchbox.live.interfaces.entry.ILiveShowMasterEntry;
import com.baidu.searchbox.live.interfaces.entry.ILiveYuYinEntry;
import com.baidu.searchbox.live.interfaces.yy.IYYLiveNPSPlugin;

import java.util.Map;

public interface ILiveNPSPlugin {
    IYYLiveNPSPlugin getYYLiveEntry();

    ILiveMediaEntry getLiveMediaEntry();

    ILiveBjhEntry getLiveBjhEntry();

    ILiveShowEntry getLiveShowEntry();

    ILiveShowMasterEntry getLiveShowMasterEntry();

    ILiveYuYinEntry getLiveYuYinEntry();

    void getLiveSdkSize(Context packageContext, ILiveFileSizeCallback callback);

    void getLiveResourceSize(Context packageContext, ILiveFileSizeCallback callback);

    void clearLiveResourceSize(Context packageContext);

    void startMasterActivity(Context context, String params);

    void startMasterActivity(Context context, String params, String appVersion);

    void getLiveRoomStatus(String roomId, LiveStatusDataCallback<String> callback);

    void onDiskClearCacheChange(long quota, int oldState, int newState, ILiveDiskClearCacheCallback call);

    void isInHistory(String roomId, LiveStatusDataCallback<Boolean> callback);

    void dispatchHostEvent(Context context, String eventType, Map<String, Object> params);
}
