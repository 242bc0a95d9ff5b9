/*
 * Converts between small JSON strings and the video model objects. Two helpers build a JSON object
 * string from one or two key/value pairs, and one reads a single string value back out. The other
 * two copy a JSONObject's "title", "source_url" and "play_url" fields onto a BdVideo, or onto a
 * BdVideoSeries holding one such video plus its play progress. Every method catches its own
 * errors, prints the stack trace, and returns either an empty string or the model object as filled
 * so far instead of throwing.
 */
package com.baidu.searchbox.video.videoplayer.parser;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginVideoParser {
    public static String get2PairJson(String keyA, String valueA, String keyB, String valueB) {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips a pair whose key or value is null, so get2PairJson("a", "1", "b", null)
            // yields {"a":"1"} rather than failing.
            jsonObject.putOpt(keyA, valueA);
            jsonObject.putOpt(keyB, valueB);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPairJson(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(key, value);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPairValue(String json, String key) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            // optString gives "" for an absent key, so a missing key and unparsable input both
            // come back as "".
            return jsonObject.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static BdVideo json2BdVideo(JSONObject param) {
        // A null param throws inside the try and is caught, so the caller still gets an empty
        // BdVideo instead of null.
        BdVideo device = new BdVideo();
        try {
            device.setTitle(param.optString("title"));
            device.setSourceUrl(param.optString("source_url"));
            device.setPlayUrl(param.optString("play_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device;
    }

    public static BdVideoSeries json2VideoSeries(JSONObject param) {
        BdVideoSeries videoSeries = new BdVideoSeries();

        try {
            // The same "title" value is used both as the series title and as the title of its
            // single video.
            String title = param.optString("title");
            String sourceUrl = param.optString("source_url");
            String playUrl = param.optString("play_url");
            // Progress lengths are copied as raw strings, with no parsing or validation.
            String currentLength = param.optString("currentlength");
            String totalLength = param.optString("totallength");

            videoSeries.setTitle(title);
            BdVideo video = new BdVideo();
            video.setTitle(title);
            video.setSourceUrl(sourceUrl);
            video.setPlayUrl(playUrl);
            video.setCurrentLength(currentLength);
            video.setTotalLength(totalLength);

            List<BdVideo> videoList = new ArrayList<BdVideo>();
            videoList.add(video);
            videoSeries.setVideoList(videoList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoSeries;
    }
}
