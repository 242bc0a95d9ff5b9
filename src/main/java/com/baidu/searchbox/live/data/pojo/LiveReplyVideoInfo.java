package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

/**
 * The replay of an ended live ("replay" of the enter-room answer): its video and the video's info.
 */
public class LiveReplyVideoInfo {
    public String videoUrl;
    public VideoInfoBean videoInfoBean;
    public String id;
    public String roomId;
    public String title;
    /** 0: vertical video. */
    public int screen;
    /** 1: full-screen template. */
    public int template;

    public void loadFromJSON(JSONObject json) {
        if (json == null) {
            return;
        }
        videoUrl = json.optString("video_url");
        id = json.optString("id");
        roomId = json.optString("room_id");
        title = json.optString("title");
        screen = json.optInt("screen");
        template = json.optInt("template");
        JSONObject info = json.optJSONObject("video_info");
        if (info != null) {
            videoInfoBean = new VideoInfoBean();
            videoInfoBean.duration = info.has("duration") ? info.optString("duration") : null;
            videoInfoBean.ext = info.optJSONObject("ext");
        }
    }

    public static class VideoInfoBean {
        /** Seconds, as the server writes it. */
        public String duration;
        public JSONObject ext;
    }
}
