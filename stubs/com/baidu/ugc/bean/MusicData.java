// Stand-in for the capture SDK's music bean (com.baidu.ugc.bean.MusicData): a piece of music for a video: its id,
// names, addresses (net url, local and asset paths, store key sk), length, where playback starts, volume, download
// progress and state flags. It goes to and from JSON (parse/toJSON, parseNetBean for the server's list items).
package com.baidu.ugc.bean;

import android.text.TextUtils;


import org.json.JSONException;
import org.json.JSONObject;

public class MusicData extends MusicBaseBean {
    public String id;
    public String title;
    public String musicName;
    public String singer;
    public String icon;
    public String url;
    public String sk;
    public String localPath;
    public String localAssetsPath;
    public String duration;
    public long size;
    public int rate;
    /** Where a search found it: 2 a search result, otherwise a recommendation. */
    public int category;
    public String collectStatus;
    public String soundSrc;
    public String bgSound;
    public String authorUk;
    public int startPosition;
    /** Marks the dialog's pseudo rows ("no_music", "lib_music"); null for a real piece of music. */
    public String what;
    public int progress;
    public int mProgress;
    public float mVolume = 1f;
    public boolean isFollow;
    public boolean mIsUsing;
    public boolean mIsPlaying;

    /** The music of a JSON string written by toJSON, or null for an empty or unreadable one. */
    public static MusicData parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /** A music item of the server's music lists. */
    public static MusicData parseNetBean(JSONObject o) {
        if (o == null) {
            return null;
        }
        MusicData data = fromJson(o);
        if (TextUtils.isEmpty(data.title)) {
            data.title = o.optString("name", null);
        }
        if (TextUtils.isEmpty(data.url)) {
            data.url = o.optString("path", null);
        }
        if (TextUtils.isEmpty(data.icon)) {
            data.icon = o.optString("cover", null);
        }
        return data;
    }

    private static MusicData fromJson(JSONObject o) {
        MusicData d = new MusicData();
        d.id = o.optString("id", null);
        d.title = o.optString("title", null);
        d.musicName = o.optString("music_name", null);
        d.singer = o.optString("singer", null);
        d.icon = o.optString("icon", null);
        d.url = o.optString("url", null);
        d.sk = o.optString("sk", null);
        d.localPath = o.optString("local_path", null);
        d.localAssetsPath = o.optString("local_assets_path", null);
        d.duration = o.optString("duration", null);
        d.collectStatus = o.optString("collect_status", null);
        d.soundSrc = o.optString("sound_src", null);
        d.bgSound = o.optString("bg_sound", null);
        d.authorUk = o.optString("author_uk", null);
        d.startPosition = o.optInt("start_position");
        d.what = o.optString("what", null);
        d.progress = o.optInt("progress");
        d.mProgress = o.optInt("download_progress");
        d.mVolume = (float) o.optDouble("volume", 1);
        d.isFollow = o.optBoolean("is_follow");
        return d;
    }

    /** The music as a JSON string, or null for no music. */
    public static String toJSON(MusicData d) {
        if (d == null) {
            return null;
        }
        JSONObject o = new JSONObject();
        try {
            o.putOpt("id", d.id);
            o.putOpt("title", d.title);
            o.putOpt("music_name", d.musicName);
            o.putOpt("singer", d.singer);
            o.putOpt("icon", d.icon);
            o.putOpt("url", d.url);
            o.putOpt("sk", d.sk);
            o.putOpt("local_path", d.localPath);
            o.putOpt("local_assets_path", d.localAssetsPath);
            o.putOpt("duration", d.duration);
            o.putOpt("collect_status", d.collectStatus);
            o.putOpt("sound_src", d.soundSrc);
            o.putOpt("bg_sound", d.bgSound);
            o.putOpt("author_uk", d.authorUk);
            o.put("start_position", d.startPosition);
            o.putOpt("what", d.what);
            o.put("progress", d.progress);
            o.put("download_progress", d.mProgress);
            o.put("volume", (double) d.mVolume);
            o.put("is_follow", d.isFollow);
        } catch (JSONException e) {
            return null;
        }
        return o.toString();
    }

    /** The length in ms from duration ("mm:ss" or seconds); 0 when unknown. */
    public long getMusicDuration() {
        if (duration == null || duration.isEmpty()) {
            return 0;
        }
        try {
            long seconds = 0;
            for (String part : duration.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
            return seconds * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
