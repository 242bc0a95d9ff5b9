// Stand-in for the capture SDK's mux settings (com.baidu.ugc.editvideo.data.VideoMuxerData): what the muxer makes the
// published video from: the video (or the pictures of a photo video and their theme effect), music and original
// sound volume, filter, effects, follow-shoot data, the draft and the pages for the reports; getLogType names the
// upload kind for them (1 "upload", 2 "shoot").
package com.baidu.ugc.editvideo.data;

import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.magicmusic.VideoEffectData;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;

import java.util.List;

public class VideoMuxerData {
    private String videoPath;
    private List<MultiMediaData> photoDataList;
    private Object currThemeEffect;
    private MusicData musicData;
    private float originMusicVolume = -1;
    private FilterValue filterValue;
    private VideoEffectData videoEffectData;
    private VideoFollowData videoFollowData;
    private String draftName;
    private int videoUploadType;
    private String pageTab;
    private String pageTag;
    private String pagePreTab;
    private String pagePreTag;
    private String pagePreLoc;

    public String getLogType() {
        return videoUploadType == 1 ? "upload" : videoUploadType == 2 ? "shoot" : "";
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public List<MultiMediaData> getPhotoDataList() {
        return photoDataList;
    }

    public void setPhotoDataList(List<MultiMediaData> photoDataList) {
        this.photoDataList = photoDataList;
    }

    public void setCurrThemeEffect(Object themeEffect) {
        this.currThemeEffect = themeEffect;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    public float getOriginMusicVolume() {
        return originMusicVolume;
    }

    public void setOriginMusicVolume(float volume) {
        this.originMusicVolume = volume;
    }

    public FilterValue getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(FilterValue filterValue) {
        this.filterValue = filterValue;
    }

    public VideoEffectData getVideoEffectData() {
        return videoEffectData;
    }

    public void setVideoEffectData(VideoEffectData videoEffectData) {
        this.videoEffectData = videoEffectData;
    }

    public VideoFollowData getVideoFollowData() {
        return videoFollowData;
    }

    public void setVideoFollowData(VideoFollowData videoFollowData) {
        this.videoFollowData = videoFollowData;
    }

    public String getDraftName() {
        return draftName;
    }

    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    public void setVideoUploadType(int type) {
        this.videoUploadType = type;
    }

    public String getPageTab() {
        return pageTab;
    }

    public void setPageTab(String pageTab) {
        this.pageTab = pageTab;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPagePreTab() {
        return pagePreTab;
    }

    public void setPagePreTab(String pagePreTab) {
        this.pagePreTab = pagePreTab;
    }

    public String getPagePreTag() {
        return pagePreTag;
    }

    public void setPagePreTag(String pagePreTag) {
        this.pagePreTag = pagePreTag;
    }

    public String getPagePreLoc() {
        return pagePreLoc;
    }

    public void setPagePreLoc(String pagePreLoc) {
        this.pagePreLoc = pagePreLoc;
    }
}
