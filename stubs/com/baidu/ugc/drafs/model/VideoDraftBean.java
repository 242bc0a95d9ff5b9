// Stand-in for the capture SDK's draft model (com.baidu.ugc.drafs.model.VideoDraftBean): one video draft as the draft
// table (com.baidu.ugc.database.DraftsDBExecutor) stores it: its name, owner, time, visibility, where editing resumes,
// whether it is the draft or its backup, and the editing state (music, effects, filter, album, follow, topic, place)
// kept as JSON strings. It reads itself from a table row (fromCursor) and goes to and from JSON by the table's column
// names (toJson/parse).
package com.baidu.ugc.drafs.model;

import android.database.Cursor;

import com.baidu.ugc.bean.Jsonable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDraftBean implements Jsonable, java.io.Serializable, Cloneable {
    private String draftName;
    private String userID;
    private String videoTempData;
    private String videoPath;
    private String musicData;
    private String mainTitle;
    private String subTitle;
    private String topicData;
    private String effectData;
    private String coverPath;
    private String location;
    private String preProcessVideoPath;
    private String followData;
    private String filterValue;
    private String localAlbumData;
    private String localAlbumThemeData;
    private String target;
    private String poiName;
    private String poiId;
    private int visibility;
    private int resumeRoute;
    private int resumePage;
    private int backupType;
    private long timeStamp;
    private float originMusicVolume = -1;
    private boolean draftSelectedStatus;

    public VideoDraftBean() {
    }

    public VideoDraftBean(String draftName, String userID, long timeStamp, int resumeRoute) {
        this.draftName = draftName;
        this.userID = userID;
        this.timeStamp = timeStamp;
        this.resumeRoute = resumeRoute;
    }

    public static VideoDraftBean fromCursor(Cursor cursor) {
        VideoDraftBean bean = new VideoDraftBean();
        bean.draftName = string(cursor, "draft_name");
        bean.userID = string(cursor, "user_id");
        bean.videoTempData = string(cursor, "video_temp_data");
        bean.videoPath = string(cursor, "video_path");
        bean.musicData = string(cursor, "music_data");
        bean.mainTitle = string(cursor, "main_title");
        bean.subTitle = string(cursor, "sub_title");
        bean.topicData = string(cursor, "topic");
        bean.effectData = string(cursor, "effect_data");
        bean.coverPath = string(cursor, "cover_path");
        bean.location = string(cursor, "location");
        bean.preProcessVideoPath = string(cursor, "pre_process_video_path");
        bean.followData = string(cursor, "follow_data");
        bean.filterValue = string(cursor, "filter_value");
        bean.localAlbumData = string(cursor, "local_album_data");
        bean.localAlbumThemeData = string(cursor, "local_album_theme_data");
        bean.target = string(cursor, "target");
        bean.visibility = (int) number(cursor, "visibility");
        bean.resumeRoute = (int) number(cursor, "resume_route");
        bean.resumePage = (int) number(cursor, "resume_page");
        bean.backupType = (int) number(cursor, "backup");
        bean.timeStamp = number(cursor, "timestamp");
        int volume = cursor.getColumnIndex("origin_music_volume");
        bean.originMusicVolume = volume < 0 || cursor.isNull(volume) ? -1 : cursor.getFloat(volume);
        return bean;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    @Override
    public boolean parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            draftName = o.has("draft_name") ? o.optString("draft_name", null) : null;
            userID = o.has("user_id") ? o.optString("user_id", null) : null;
            videoTempData = o.has("video_temp_data") ? o.optString("video_temp_data", null) : null;
            videoPath = o.has("video_path") ? o.optString("video_path", null) : null;
            musicData = o.has("music_data") ? o.optString("music_data", null) : null;
            mainTitle = o.has("main_title") ? o.optString("main_title", null) : null;
            subTitle = o.has("sub_title") ? o.optString("sub_title", null) : null;
            topicData = o.has("topic") ? o.optString("topic", null) : null;
            effectData = o.has("effect_data") ? o.optString("effect_data", null) : null;
            coverPath = o.has("cover_path") ? o.optString("cover_path", null) : null;
            location = o.has("location") ? o.optString("location", null) : null;
            preProcessVideoPath = o.has("pre_process_video_path") ? o.optString("pre_process_video_path", null) : null;
            followData = o.has("follow_data") ? o.optString("follow_data", null) : null;
            filterValue = o.has("filter_value") ? o.optString("filter_value", null) : null;
            localAlbumData = o.has("local_album_data") ? o.optString("local_album_data", null) : null;
            localAlbumThemeData = o.has("local_album_theme_data") ? o.optString("local_album_theme_data", null) : null;
            target = o.has("target") ? o.optString("target", null) : null;
            poiName = o.has("poi_name") ? o.optString("poi_name", null) : null;
            poiId = o.has("poi_id") ? o.optString("poi_id", null) : null;
            visibility = o.optInt("visibility", visibility);
            resumeRoute = o.optInt("resume_route", resumeRoute);
            resumePage = o.optInt("resume_page", resumePage);
            backupType = o.optInt("backup", backupType);
            timeStamp = o.optLong("timestamp", timeStamp);
            originMusicVolume = (float) o.optDouble("origin_music_volume", originMusicVolume);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("draft_name", draftName);
            o.putOpt("user_id", userID);
            o.putOpt("video_temp_data", videoTempData);
            o.putOpt("video_path", videoPath);
            o.putOpt("music_data", musicData);
            o.putOpt("main_title", mainTitle);
            o.putOpt("sub_title", subTitle);
            o.putOpt("topic", topicData);
            o.putOpt("effect_data", effectData);
            o.putOpt("cover_path", coverPath);
            o.putOpt("location", location);
            o.putOpt("pre_process_video_path", preProcessVideoPath);
            o.putOpt("follow_data", followData);
            o.putOpt("filter_value", filterValue);
            o.putOpt("local_album_data", localAlbumData);
            o.putOpt("local_album_theme_data", localAlbumThemeData);
            o.putOpt("target", target);
            o.putOpt("poi_name", poiName);
            o.putOpt("poi_id", poiId);
            o.put("visibility", visibility);
            o.put("resume_route", resumeRoute);
            o.put("resume_page", resumePage);
            o.put("backup", backupType);
            o.put("timestamp", timeStamp);
            o.put("origin_music_volume", (double) originMusicVolume);
        } catch (JSONException e) {
            // values are strings and numbers: nothing to fail on
        }
        return o;
    }

    public String getDraftName() {
        return draftName;
    }

    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getVideoTempData() {
        return videoTempData;
    }

    public void setVideoTempData(String videoTempData) {
        this.videoTempData = videoTempData;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getMusicData() {
        return musicData;
    }

    public void setMusicData(String musicData) {
        this.musicData = musicData;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTopicData() {
        return topicData;
    }

    public void setTopicData(String topicData) {
        this.topicData = topicData;
    }

    public String getEffectData() {
        return effectData;
    }

    public void setEffectData(String effectData) {
        this.effectData = effectData;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPreProcessVideoPath() {
        return preProcessVideoPath;
    }

    public void setPreProcessVideoPath(String preProcessVideoPath) {
        this.preProcessVideoPath = preProcessVideoPath;
    }

    public String getFollowData() {
        return followData;
    }

    public void setFollowData(String followData) {
        this.followData = followData;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public String getLocalAlbumData() {
        return localAlbumData;
    }

    public void setLocalAlbumData(String localAlbumData) {
        this.localAlbumData = localAlbumData;
    }

    public String getLocalAlbumThemeData() {
        return localAlbumThemeData;
    }

    public void setLocalAlbumThemeData(String localAlbumThemeData) {
        this.localAlbumThemeData = localAlbumThemeData;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getResumeRoute() {
        return resumeRoute;
    }

    public void setResumeRoute(int resumeRoute) {
        this.resumeRoute = resumeRoute;
    }

    public int getResumePage() {
        return resumePage;
    }

    public void setResumePage(int resumePage) {
        this.resumePage = resumePage;
    }

    public int getBackupType() {
        return backupType;
    }

    public void setBackupType(int backupType) {
        this.backupType = backupType;
    }

    /** The same value as getBackupType, under the name the app's Kotlin uses. */
    public int getBackUpType() {
        return backupType;
    }

    public void setBackUpType(int backupType) {
        this.backupType = backupType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public float getOriginMusicVolume() {
        return originMusicVolume;
    }

    public void setOriginMusicVolume(float originMusicVolume) {
        this.originMusicVolume = originMusicVolume;
    }

    public boolean getDraftSelectedStatus() {
        return draftSelectedStatus;
    }

    public void setDraftSelectedStatus(boolean draftSelectedStatus) {
        this.draftSelectedStatus = draftSelectedStatus;
    }

    /** Whether the other draft has the same music. */
    public boolean equalsMusic(VideoDraftBean other) {
        return other != null && android.text.TextUtils.equals(musicData, other.musicData);
    }

    @Override
    public VideoDraftBean clone() {
        try {
            return (VideoDraftBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
