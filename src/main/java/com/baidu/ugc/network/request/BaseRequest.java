/*
 * Builds and decodes requests for a remote resource list named by getKey(). The constructor fixes
 * the AR type, a per-type cache file, the URL and the request body. Both parse and saveToCache
 * unwrap the response through getJSONData, which also stores the server's sign under the key so
 * the next request can send it back.
 */
package com.baidu.ugc.network.request;

import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.network.HttpRequest;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.SpUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 请求基类
 */

public abstract class BaseRequest<T> extends HttpRequest<T> {
    /**
     * AR type; it picks the brand name in the request body and is part of the cache file name.
     */
    public int mArType;

    /**
     * Order matters: mArType is set first because getRequestKey reads it, and mCacheFile is set
     * before createRequestData, which checks whether that file exists. For key "face" and type 1
     * the cache file is "face1_cache".
     */
    public BaseRequest(int type) {
        this.mArType = type;
        mCacheFile = new File(UgcFileManager.getPrivateCaptureRootChildDir("network"), getRequestKey() + "_cache");
        mUrl = getKey();
        mData = createRequestData();
    }

    public abstract String getKey();

    public JSONObject createRequestData() {
        JSONObject json = new JSONObject();
        try {
            String sign = SpUtils.getString(getKey() + "_sign");
            // An empty sign is sent when no sign is stored, no cache file exists or caching is
            // off.
            json.put("sign", (sign == null || !mCacheFile.exists() || !useCache()) ? "" : sign);
            json.put("type", getKey());
            json.put("brand", ArSettings.getArBrandName(mArType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Walks videodata, requires its status to be 0, then reads data, the getJSONCode() object and
     * its ugc_video object, and returns ugc_video.data. Any missing level or parse error gives
     * null. The sign is keyed by getKey() alone, so all AR types share it.
     */
    public Object getJSONData(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject videoData = root.getJSONObject("videodata");
            if (videoData.optInt("status", -1) != 0) {
                return null;
            }
            JSONObject data = videoData.optJSONObject("data");
            if (data == null) {
                return null;
            }
            JSONObject ugcVideo = data.optJSONObject(getJSONCode());
            if (ugcVideo == null) {
                return null;
            }
            JSONObject videoList = ugcVideo.optJSONObject("ugc_video");
            if (videoList == null) {
                return null;
            }
            String sign = videoList.optString("sign");
            SpUtils.putString(getKey() + "_sign", sign);
            return videoList.opt("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public abstract T parseData(Object object);

    public String getRequestKey() {
        return getKey() + mArType;
    }

    public boolean hasCache() {
        return mCacheFile.exists();
    }

    @Override
    public T parse(String json) {
        Object object = getJSONData(json);
        if (object != null) {
            return parseData(object);
        }
        return null;
    }

    @Override
    public void saveToCache(String json) {
        Object object = getJSONData(json);
        if (object != null) {
            super.saveToCache(json);
        }
    }

    public String getJSONCode() {
        return "602";
    }
}
