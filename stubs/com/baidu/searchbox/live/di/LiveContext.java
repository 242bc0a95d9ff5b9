// Stand-in for the live SDK's live context (what LiveSdkRuntime.getLiveContext() hands out):
// preferences, night mode, the room and relation request services, IM start-up and room schemes.
package com.baidu.searchbox.live.di;

import android.net.Uri;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.live.data.LiveApi;
import com.baidu.searchbox.live.data.LiveRelationApi;
import com.baidu.searchbox.live.data.LiveRepository;
import com.baidu.searchbox.live.data.LiveRelationRepository;
import com.baidu.searchbox.live.di.manager.ILiveSharedPreference;
import com.baidu.searchbox.live.di.manager.LiveSharedPreferenceImpl;
import com.baidu.searchbox.live.interfaces.service.AppInfoService;

public class LiveContext {
    public static final LiveContext INSTANCE = new LiveContext();

    private final ILiveSharedPreference preference = new LiveSharedPreferenceImpl();
    private LiveApi liveService;
    private LiveRelationApi relationService;
    private boolean imStarted;

    public ILiveSharedPreference getLiveSharedPreference() {
        return preference;
    }

    public boolean isNightMode() {
        AppInfoService info = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE);
        return info != null && info.isNightMode();
    }

    public boolean isDebug() {
        return LiveSdkRuntime.INSTANCE.isDebug();
    }

    /** The sub app this SDK runs in, reported with play statistics. */
    public String getSubAppType() {
        AppInfoService info = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE);
        return info == null ? "" : info.getSubAppType();
    }

    public synchronized LiveApi getLiveService() {
        if (liveService == null) {
            liveService = new LiveRepository();
        }
        return liveService;
    }

    public synchronized LiveRelationApi getLiveRelationService() {
        if (relationService == null) {
            relationService = new LiveRelationRepository();
        }
        return relationService;
    }

    /** The IM client needs no set-up beyond its first use here. */
    public synchronized void initIM() {
        imStarted = true;
    }

    public boolean isIMStarted() {
        return imStarted;
    }

    public String buildLiveScheme(String roomId, String source) {
        return new Uri.Builder().scheme("baiduboxapp").authority("v11").appendPath("live").appendPath("enterRoom")
                .appendQueryParameter("roomId", roomId).appendQueryParameter("source", source).build().toString();
    }
}
