// Stand-in for the capture SDK's music collect request (com.baidu.ugc.feature.music.net): adds a
// piece of music to the user's collection or takes it out (status "1" is collected), through the
// music API's "/music/collect"; the answer's data is "1" when it was done.
package com.baidu.ugc.feature.music.net;

import com.baidu.capture.CaptureRuntime;
import com.baidu.ugc.UgcSdk;

import org.json.JSONObject;

import java.util.HashMap;

import common.network.HttpCallback;
import common.network.HttpPool;

public class MusicCollectRequester {
    private DataCallback mCallback;

    public void setRequestMusicCollectCallback(DataCallback callback) {
        mCallback = callback;
    }

    public void request(String musicId, String collectStatus) {
        if (CaptureRuntime.getCaptureConstant() == null) {
            if (mCallback != null) {
                mCallback.fail(-1, "no api");
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("music_id", musicId);
        params.put("op", "1".equals(collectStatus) ? "del" : "add");
        String url = CaptureRuntime.getCaptureConstant().getMusicApiBase("v1", "/music/collect");
        HttpPool.getInstance().submitPost(UgcSdk.getInstance().getContext(), url, HttpPool.makePostParams(params), new HttpCallback() {
            @Override
            public void onFailed(String error) {
                if (mCallback != null) {
                    mCallback.fail(-1, error);
                }
            }

            @Override
            public void onload(JSONObject json) {
                if (mCallback == null) {
                    return;
                }
                if (json != null && "0".equals(json.optString("errno"))) {
                    mCallback.success(json.optString("data", "1"));
                } else {
                    mCallback.fail(json == null ? -1 : json.optInt("errno", -1), json == null ? null : json.optString("errmsg"));
                }
            }
        });
    }
}
