/*
 * Reports a chosen music item to the server by posting its tid to the v1 "/music/upload" API as
 * fire-and-forget, with no callback. It does nothing when the network is down, the API base is
 * unavailable or the tid is empty. It keeps the last posted tid in a static field shared by all
 * callers.
 */
package com.baidu.ugc.feature.music.manager;

import android.text.TextUtils;

import com.baidu.capture.CaptureRuntime;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.ugc.MyApplication;
import com.baidu.ugc.UgcSdk;

import common.network.HttpPool;

import java.util.HashMap;

public class MusicPostBackManager {

    private static final String MUSIC_POST_BACK = "musicUpload";

    private static String mLastMusicTid;

    public static void doMusicPostBack(String musicTid) {
        // 检查网络
        if (!NetworkUtil.isNetworkAvailable(UgcSdk.getInstance().getContext())) {
            return;
        }

        String url = "";
        if (CaptureRuntime.getCaptureConstant() != null) {
            url = CaptureRuntime.getCaptureConstant().getApiBase("v1", "/music/upload");
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 无tid，跳过
        if (TextUtils.isEmpty(musicTid)) {
            return;
        }

        if (TextUtils.equals(mLastMusicTid, musicTid)) {
            // 重复了
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("tid", musicTid);
        // The callback is null, so the response and any failure are ignored.
        HttpPool.getInstance().submitPost(MyApplication.getContext(), url,
                HttpPool.makePostParams(params), null);

        // This is only updated after a post is submitted, so a call that returns early leaves the
        // earlier tid in place.
        mLastMusicTid = musicTid;
    }
}
