/*
 * Loads the filter list and converts it to filter items. Caching is turned off, so every request
 * carries an empty sign. executeNetwork checks the network and the API base but returns the
 * bundled "filter/filter.json" asset as its text. parse runs that text through BaseRequest's
 * unwrapping and, when this gives nothing, falls back to the preset asset "filter/filter_data",
 * which is read as a bare array.
 */
package com.baidu.ugc.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.capture.CaptureRuntime;
import com.baidu.capture.ICaptureConstant;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.ugc.Application;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.ar.duar.DuFilterItem;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.utils.FileUtils;
import com.baidu.ugc.utils.SpUtils;

import common.network.HttpManager;
import common.network.HttpPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: request and parse the filter resource data
 */

public class FilterRequest extends BaseRequest<List<FilterItem>> {

    public FilterRequest(int type) {
        super(type);
    }

    @Override
    public String getKey() {
        return "filter";
    }

    @Override
    public boolean useCache() {
        return false;
    }

    /**
     * Same blocking post helper as in the face request: an exception or a null response gives
     * null.
     */
    private String getHttpResponse(String url, HashMap<String, String> map) {
        JSONObject response = null;
        try {
            HttpManager manager = new HttpManager(Application.get());
            response = manager.sendAndWaitResponse(HttpPool.makePostParams(map), url);
        } catch (Exception e) {
            // 请求失败，返回 null
        }
        if (response == null) {
            return null;
        }
        return response.toString();
    }

    @Override
    /**
     * 网络请求
     */
    public String executeNetwork() {
        // Offline, or without a configured API base, the method returns null and the asset is not
        // read.
        if (!NetworkUtil.isNetworkAvailable(Application.get())) {
            return null;
        }

        String url = "";
        ICaptureConstant constant = CaptureRuntime.getCaptureConstant();
        if (constant != null) {
            url = CaptureRuntime.getCaptureConstant().getApiBase("v1", "/tool/filter");
        }
        JSONObject signJson = new JSONObject();
        JSONObject paramJson = new JSONObject();
        try {
            String sign = SpUtils.getString(getKey() + "_sign");
            signJson.put("ugc_video", (sign == null || !mCacheFile.exists() || !useCache()) ? "" : sign);
            paramJson.put("video_type", "filter");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> nameValuePairMap = new HashMap<String, String>();
        nameValuePairMap.put("sign", signJson.toString());
        nameValuePairMap.put("params", paramJson.toString());
        // When an API base exists, the result is the asset's bytes decoded as a string. It must
        // therefore carry the same videodata wrapper that getJSONData expects.
        if (!TextUtils.isEmpty(url)) {
            // 滤镜数据取自本地 assets
            byte[] data = FileUtils.loadDataFromAssets(Application.get(), "filter/filter.json");
            return new String(data);
        }

        return null;
    }

    @Override
    public List<FilterItem> parse(String json) {
        List<FilterItem> result = super.parse(json);
        if (result == null || result.size() == 0) {
            String presetData = readPresetData();
            if (TextUtils.isEmpty(presetData)) {
                return null;
            }
            try {
                result = parseData(new JSONArray(presetData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public List<FilterItem> parseData(Object object) {
        List<FilterItem> list = null;
        if (object != null && object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                JSONArray jsonList = json.optJSONArray("list");
                for (int j = 0; j < jsonList.length(); j++) {
                    JSONObject jsonItem = jsonList.optJSONObject(j);
                    FilterItem item;
                    if (mArType == 1) {
                        item = new DuFilterItem();
                    } else {
                        item = new FilterItem();
                    }
                    item.parse(jsonItem);
                    if (list == null) {
                        list = new ArrayList<FilterItem>();
                    }
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Reads through the SDK context rather than Application; an IOException is logged and gives
     * null.
     */
    private String readPresetData() {
        Context context = UgcSdk.getInstance().getContext();
        try {
            return FileUtils.readText(context.getAssets().open("filter/filter_data"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
