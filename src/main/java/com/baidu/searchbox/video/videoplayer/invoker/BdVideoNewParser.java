/*
 * Builds a BdVideoSeries holding one BdVideo, either from a map whose integer keys pick the field
 * each string fills, or from a clarity JSON array and an id. parseToVideoSeries reads every field
 * through value, so an absent key becomes an empty string rather than null. The video type and the
 * clarity list are set only when their text parses. parseToVideoSeriesSafely wraps
 * parseToVideoSeries and turns any RuntimeException into null. The class keeps no state between
 * calls.
 */
package com.baidu.searchbox.video.videoplayer.invoker;

import android.text.TextUtils;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns what the host hands the player (a map of numbered fields, or a feed item's clarity list)
 * into the series that it plays.
 */
public final class BdVideoNewParser {
    private static final String TAG = "BdVideoNewParser";
    /**
     * Keys of the params map; each one selects the video or series field that the string stored
     * under it fills.
     */
    public static final int KEY_URL = 0;
    public static final int KEY_TITLE = 1;
    public static final int KEY_SOURCE_URL = 5;
    public static final int KEY_TYPE = 103;
    public static final int KEY_POSTER = 107;
    public static final int KEY_EXT = 108;
    public static final int KEY_EXT_LOG = 111;
    public static final int KEY_TOTAL_LENGTH = 112;
    public static final int KEY_FORMAT = 114;
    public static final int KEY_PAGE = 124;
    public static final int KEY_FROM = 301;
    public static final int KEY_CLARITY = 303;

    private BdVideoNewParser() {
    }

    public static BdVideoSeries parseToVideoSeries(HashMap<Integer, String> params) {
        BdVideoSeries series = new BdVideoSeries();
        // A null map gives a series on which no setter has run, not null.
        if (params == null) {
            return series;
        }
        BdVideo video = new BdVideo();
        video.setPlayUrl(value(params, KEY_URL));
        video.setTitle(value(params, KEY_TITLE));
        video.setSourceUrl(value(params, KEY_SOURCE_URL));
        video.setTotalLength(value(params, KEY_TOTAL_LENGTH));
        String type = value(params, KEY_TYPE);
        // isDigitsOnly is true for an empty string, so the isEmpty check keeps parseInt from
        // throwing on a missing type; "12" sets type 12, while "-5" or "abc" leave it unset. A
        // digits-only value too large for an int, such as "99999999999", makes parseInt throw
        // NumberFormatException, which parseToVideoSeriesSafely catches.
        if (TextUtils.isDigitsOnly(type) && !type.isEmpty()) {
            video.setType(Integer.parseInt(type));
        }
        List<BdVideo> videos = new ArrayList<>();
        videos.add(video);
        series.setVideoList(videos);
        // The series title copies the video's, so a missing title gives "" on both.
        series.setTitle(video.getTitle());
        series.setPoster(value(params, KEY_POSTER));
        series.setExt(value(params, KEY_EXT));
        series.setExtLog(value(params, KEY_EXT_LOG));
        series.setFormat(value(params, KEY_FORMAT));
        series.setPage(value(params, KEY_PAGE));
        series.setFrom(value(params, KEY_FROM));
        String clarity = value(params, KEY_CLARITY);
        // An empty clarity string is skipped. Malformed JSON is only logged: the series then has
        // no clarity list, but the fields set above stay.
        if (!clarity.isEmpty()) {
            try {
                series.setClarityList(new ClarityUrlList(new JSONArray(clarity), -1));
            } catch (JSONException e) {
                BdVideoLog.d(TAG, "bad clarity list " + clarity);
            }
        }
        return series;
    }

    /** As parseToVideoSeries, but null instead of an exception when the fields don't parse. */
    public static BdVideoSeries parseToVideoSeriesSafely(HashMap<Integer, String> params) {
        try {
            // JSONException is already handled inside parseToVideoSeries; this catch takes runtime
            // failures such as the NumberFormatException from the type field.
            return parseToVideoSeries(params);
        } catch (RuntimeException e) {
            BdVideoLog.d(TAG, "parse failed " + e);
            return null;
        }
    }

    /** A one-video series for a feed item, played from its clarity list (default clarity first). */
    public static BdVideoSeries getSeriesFromClarity(JSONArray clarity, String id) {
        BdVideoSeries series = new BdVideoSeries();
        // Nothing here catches exceptions, unlike the map path; the id fills the series vid and
        // nid and the video id, and the play url is the list's default url.
        ClarityUrlList list = new ClarityUrlList(clarity, -1);
        series.setClarityList(list);
        series.setVid(id);
        series.setNid(id);
        BdVideo video = new BdVideo();
        video.setId(id);
        video.setPlayUrl(list.getDefaultUrl());
        List<BdVideo> videos = new ArrayList<>();
        videos.add(video);
        series.setVideoList(videos);
        return series;
    }

    /**
     * Precondition: params is non-null. It is only called after the null check in
     * parseToVideoSeries. Both a missing key and a key mapped to null give "".
     */
    private static String value(HashMap<Integer, String> params, int key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }
}
