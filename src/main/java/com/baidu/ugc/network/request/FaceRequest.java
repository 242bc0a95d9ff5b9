/*
 * Requests face-effect lists and turns them into item objects. executeNetwork posts the stored
 * sign and a "face" video type to the filter API and returns the raw response text. BaseRequest
 * unwraps that text and hands the inner array to parseData, which flattens each group's "list"
 * entries into one list with custom-effect items moved to the front.
 */
package com.baidu.ugc.network.request;

import android.text.TextUtils;

import com.baidu.capture.CaptureRuntime;
import com.baidu.capture.ICaptureConstant;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.ugc.Application;
import com.baidu.ugc.ar.custom.CustomEffectItem;
import com.baidu.ugc.ar.duar.DuFaceItem;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.utils.SpUtils;

import common.network.HttpManager;
import common.network.HttpPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 人脸特效
 */

public class FaceRequest extends BaseRequest<List<FuFaceItem>> {
    public FaceRequest(int type) {
        super(type);
    }

    @Override
    public String getKey() {
        return "face";
    }
    /**
     * 发送网络请求
     */
    private String getHttpResponse(String url, HashMap<String, String> map) {
        // Any exception during the blocking post, or a null response, yields null, which the
        // caller receives as no data.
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
    /*
     * 请求人脸特效数据
     */
    public String executeNetwork() {
        // Returns null while offline or when no API base is configured, so no request is sent.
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
            // Same rule as the base request body: the sign stays empty without a stored sign or an
            // existing cache file, or when caching is off.
            signJson.put("ugc_video", (sign == null || !mCacheFile.exists() || !useCache()) ? "" : sign);
            paramJson.put("video_type", "face");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> nameValuePairMap = new HashMap<String, String>();
        nameValuePairMap.put("sign", signJson.toString());
        nameValuePairMap.put("params", paramJson.toString());
        if (!TextUtils.isEmpty(url)) {
            return getHttpResponse(url, nameValuePairMap);
        }

        return null;
    }

    @Override
    public List<FuFaceItem> parseData(Object object) {
        List<FuFaceItem> list = null;
        if (object != null && object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                JSONArray jsonList = json.optJSONArray("list");
                if (list == null) {
                    list = new ArrayList<FuFaceItem>();
                }
                for (int j = 0; j < jsonList.length(); j++) {
                    JSONObject jsonItem = jsonList.optJSONObject(j);
                    FuFaceItem item;
                    // Type 1 builds DuFaceItem; any other type builds FuFaceItem.
                    if (mArType == 1) {
                        item = new DuFaceItem();
                    } else {
                        item = new FuFaceItem();
                    }
                    item.parse(jsonItem);
                    if (item instanceof CustomEffectItem) {
                        list.add(0, item);
                    } else {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }
}
