package com.baidu.searchbox.video.videoplayer.invoker;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.parser.PluginVideoParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the JSON of the player's commands: the pair forms of PluginVideoParser, a
 * three-pair form, and a series from a command.
 */
public class PluginInvokerParser extends PluginVideoParser {
    /** As get2PairJson with a third pair. */
    public static String get3PairJson(String keyA, String valueA, String keyB, String valueB,
                                      String keyC, String valueC) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(keyA, valueA);
            jsonObject.putOpt(keyB, valueB);
            jsonObject.putOpt(keyC, valueC);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The series of a command: its own "series" object when it has one, else the command itself. */
    public static BdVideoSeries json2seriesVideos(JSONObject param) {
        if (param == null) {
            return null;
        }
        JSONObject series = param.optJSONObject("series");
        return json2VideoSeries(series != null ? series : param);
    }
}
