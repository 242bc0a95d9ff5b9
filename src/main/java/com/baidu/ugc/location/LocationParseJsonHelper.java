/*
 * Reads two kinds of location responses, one wrapped under "poisByLocation" and one under
 * "suggestionByAddrname", into LocationInfoModel lists, paging flags, a display count and a region
 * string, and converts a single model to and from a small JSON string. Each reader first calls the
 * matching success check, which requires the wrapper object and a status string of exactly "0", so
 * later reads can chain into the wrapper without a null check. A failed status or a missing
 * wrapper or data object yields false, 0, an empty string or null.
 */
package com.baidu.ugc.location;

import android.text.TextUtils;

import com.baidu.ugc.publish.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationParseJsonHelper {

    /**
     * A missing status reads as "" through optString and fails the empty check; any status other
     * than "0", or an absent wrapper, also gives false.
     */
    public static boolean isRecommendSuccess(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }

        JSONObject obj = jsonObject.optJSONObject("poisByLocation");
        if (obj == null) {
            return false;
        }

        String status = obj.optString("status");
        if (TextUtils.isEmpty(status) || !"0".equals(status)) {
            return false;
        }
        return true;
    }

    public static boolean recommendHasMore(JSONObject jsonObject) {
        if (!isRecommendSuccess(jsonObject)) {
            return false;
        }

        // Chaining straight into the wrapper cannot hit null here because isRecommendSuccess has
        // just confirmed it exists.
        JSONObject data = jsonObject.optJSONObject("poisByLocation")
                .optJSONObject("data");

        if (data == null) {
            return false;
        }

        // A missing isnextpage flag reads as false, so a page without it ends paging.
        return data.optBoolean("isnextpage", false);
    }

    public static int parseDisplayNum(JSONObject jsonObject) {
        if (!isRecommendSuccess(jsonObject)) {
            return 0;
        }

        JSONObject data = jsonObject.optJSONObject("poisByLocation")
                .optJSONObject("data");

        if (data == null) {
            return 0;
        }

        // display_num defaults to 0 when absent, the same value returned for a failed response.
        return data.optInt("display_num", 0);
    }

    public static String parseRegion(JSONObject jsonObject) {
        if (!isRecommendSuccess(jsonObject)) {
            return "";
        }

        // Stays "" when the data object is absent.
        String region = "";

        JSONObject data = jsonObject.optJSONObject("poisByLocation")
                .optJSONObject("data");

        if (data != null) {
            region = data.optString("formatted_address");
        }

        return !StringUtils.isEmpty(region) ? region : "";
    }

    /**
     * Returns null, not an empty list, when the response failed or lacks data or the poi_info
     * array; an empty poi_info array gives an empty list.
     */
    public static List<LocationInfoModel> parseRecommendList(JSONObject jsonObject) {
        if (!isRecommendSuccess(jsonObject)) {
            return null;
        }

        JSONObject data = jsonObject.optJSONObject("poisByLocation")
                .optJSONObject("data");
        if (data == null) {
            return null;
        }

        JSONArray array = data.optJSONArray("poi_info");

        if (array != null) {
            List<LocationInfoModel> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                LocationInfoModel model = new LocationInfoModel();
                JSONObject obj = array.optJSONObject(i);
                // optString yields "" for a missing key, and each field is replaced by "" when
                // StringUtils reports it empty, so setters never receive null here; the id is not
                // set on models from this list.
                model.setName(StringUtils.isEmpty(obj.optString("name")) ? "" : obj.optString("name"));
                model.setAddr(StringUtils.isEmpty(obj.optString("addr")) ? "" : obj.optString("addr"));
                model.setLng(StringUtils.isEmpty(obj.optString("lng")) ? "" : obj.optString("lng"));
                model.setLat(StringUtils.isEmpty(obj.optString("lat")) ? "" : obj.optString("lat"));
                model.setSn(StringUtils.isEmpty(obj.optString("sn")) ? "" : obj.optString("sn"));
                model.setTag(StringUtils.isEmpty(obj.optString("tag")) ? "" : obj.optString("tag"));
                list.add(model);
            }

            return list;
        }

        return null;
    }

    /**
     * Same check as isRecommendSuccess, applied to the "suggestionByAddrname" wrapper.
     */
    public static boolean isSearchSuccess(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }

        JSONObject obj = jsonObject.optJSONObject("suggestionByAddrname");
        if (obj == null) {
            return false;
        }

        String status = obj.optString("status");
        if (TextUtils.isEmpty(status) || !"0".equals(status)) {
            return false;
        }
        return true;
    }

    public static boolean searchHasMore(JSONObject jsonObject) {
        if (!isSearchSuccess(jsonObject)) {
            return false;
        }

        JSONObject data = jsonObject.optJSONObject("suggestionByAddrname")
                .optJSONObject("data");

        if (data == null) {
            return false;
        }

        return data.optBoolean("isnextpage", false);
    }

    /**
     * Mirrors parseRecommendList but reads the "addrname" array: null for a failed response,
     * missing data or missing array, and an empty list for an empty array.
     */
    public static List<LocationInfoModel> parseSearchList(JSONObject jsonObject) {
        if (!isSearchSuccess(jsonObject)) {
            return null;
        }

        JSONObject data = jsonObject.optJSONObject("suggestionByAddrname")
                .optJSONObject("data");

        if (data == null) {
            return null;
        }
        JSONArray array = data.optJSONArray("addrname");

        if (array != null) {
            List<LocationInfoModel> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                LocationInfoModel model = new LocationInfoModel();
                JSONObject obj = array.optJSONObject(i);
                model.setName(StringUtils.isEmpty(obj.optString("name")) ? "" : obj.optString("name"));
                model.setAddr(StringUtils.isEmpty(obj.optString("addr")) ? "" : obj.optString("addr"));
                model.setLng(StringUtils.isEmpty(obj.optString("lng")) ? "" : obj.optString("lng"));
                model.setLat(StringUtils.isEmpty(obj.optString("lat")) ? "" : obj.optString("lat"));
                model.setSn(StringUtils.isEmpty(obj.optString("sn")) ? "" : obj.optString("sn"));
                model.setTag(StringUtils.isEmpty(obj.optString("tag")) ? "" : obj.optString("tag"));
                list.add(model);
            }
            return list;
        }
        return null;
    }

    /**
     * Always returns a JSON object string: "{}" for a null model, otherwise the keys name, id,
     * addr, lng, lat and tag, with "" wherever StringUtils reports a field empty. sn is not
     * written, so it is lost on a round trip through convertModel.
     */
    public static String convertJson(LocationInfoModel infoModel) {
        JSONObject object = new JSONObject();
        if (infoModel == null) {
            return object.toString();
        }

        try {
            object.put("name", StringUtils.isEmpty(infoModel.getName()) ? "" : infoModel.getName());
            object.put("id", StringUtils.isEmpty(infoModel.getId()) ? "" : infoModel.getId());
            object.put("addr", StringUtils.isEmpty(infoModel.getAddr()) ? "" : infoModel.getAddr());
            object.put("lng", StringUtils.isEmpty(infoModel.getLng()) ? "" : infoModel.getLng());
            object.put("lat", StringUtils.isEmpty(infoModel.getLat()) ? "" : infoModel.getLat());
            object.put("tag", StringUtils.isEmpty(infoModel.getTag()) ? "" : infoModel.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Returns null only for an empty string; for malformed JSON the exception is printed and an
     * empty model is still returned.
     */
    public static LocationInfoModel convertModel(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        LocationInfoModel locationInfoModel = new LocationInfoModel();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            // Only name and id are copied back, so addr, lng, lat and tag written by convertJson
            // are dropped.
            String name = jsonObject.optString("name");
            String id = jsonObject.optString("id");

            locationInfoModel.setName(name);
            locationInfoModel.setId(id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return locationInfoModel;
    }
}
