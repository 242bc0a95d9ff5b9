// Stand-in for the capture SDK's follow-shoot data (com.baidu.ugc.editvideo.record.transition.VideoFollowData): the
// video shot along with another one: its type ("1" the other video small over the new one, "2" side by side, "0"
// none), the other video's id, the recorded video and sound files and whether the microphone was recorded; as JSON.
package com.baidu.ugc.editvideo.record.transition;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFollowData {
    public static final String FOLLOW_TYPE_BIG_SMALL = "1";
    public static final String FOLLOW_TYPE_LEFT_RIGHT = "2";

    private String followType;
    private String followVid;
    private String followRecordVideoPath;
    private String followRecordAudioPath;
    private int audioType;

    public static boolean isBigSmallFollowType(String type) {
        return FOLLOW_TYPE_BIG_SMALL.equals(type);
    }

    public static boolean isLeftRightFollowType(String type) {
        return FOLLOW_TYPE_LEFT_RIGHT.equals(type);
    }

    /** The follow data of a JSON string written by toJson, or null. */
    public static VideoFollowData parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            VideoFollowData data = new VideoFollowData();
            data.followType = o.optString("follow_type", null);
            data.followVid = o.optString("follow_vid", null);
            data.followRecordVideoPath = o.optString("video_path", null);
            data.followRecordAudioPath = o.optString("audio_path", null);
            data.audioType = o.optInt("audio_type");
            return data;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String toJson(VideoFollowData data) {
        if (data == null) {
            return null;
        }
        JSONObject o = new JSONObject();
        try {
            o.putOpt("follow_type", data.followType);
            o.putOpt("follow_vid", data.followVid);
            o.putOpt("video_path", data.followRecordVideoPath);
            o.putOpt("audio_path", data.followRecordAudioPath);
            o.put("audio_type", data.audioType);
        } catch (JSONException e) {
            return null;
        }
        return o.toString();
    }

    public String getFollowType() {
        return followType;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public String getFollowVid() {
        return followVid;
    }

    public void setFollowVid(String followVid) {
        this.followVid = followVid;
    }

    public String getFollowRecordVideoPath() {
        return followRecordVideoPath;
    }

    public void setFollowRecordVideoPath(String path) {
        this.followRecordVideoPath = path;
    }

    public String getFollowRecordAudioPath() {
        return followRecordAudioPath;
    }

    public void setFollowRecordAudioPath(String path) {
        this.followRecordAudioPath = path;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }
}
