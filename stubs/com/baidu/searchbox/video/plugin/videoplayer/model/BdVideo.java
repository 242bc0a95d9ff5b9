// Stand-in for the video plug-in's video record (com.baidu.searchbox.video.plugin.videoplayer.model): one video of a series, its URLs, lengths as text (ms), download and display flags.
package com.baidu.searchbox.video.plugin.videoplayer.model;

/**
 * Holds one video's fields as plain values; each string starts empty, so a getter gives null only
 * after a setter stored null. setShowTitle parses its text with Boolean.parseBoolean, so any text
 * other than a case-insensitive "true" (for example "yes" or null) turns the title off.
 * getDownloadUrl always returns playUrl.
 */
public class BdVideo {
    private String id = "";
    private String title = "";
    private String sourceUrl = "";
    private String playUrl = "";
    private String currentLength = "";
    private String totalLength = "";
    private boolean showTitle = true;
    private boolean showShare = true;
    private String visibility = "";
    private String tag = "";
    private int type;
    private String localSavePath = "";
    private String videoFrom = "";
    private String downloadKey = "";
    /** The barrage switch of the video: -1 none, 0 present but disabled, 1 available. */
    private int barrage = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(String currentLength) {
        this.currentLength = currentLength;
    }

    public String getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(String totalLength) {
        this.totalLength = totalLength;
    }

    public boolean getShowTitle() {
        return showTitle;
    }

    /** "true" or "false", as the players set it. */
    public void setShowTitle(String showTitle) {
        this.showTitle = Boolean.parseBoolean(showTitle);
    }

    public boolean getShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalSavePath() {
        return localSavePath;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }

    public String getVideoFrom() {
        return videoFrom;
    }

    public void setVideoFrom(String videoFrom) {
        this.videoFrom = videoFrom;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    /** Where the video can be downloaded from; the play URL unless another was given. */
    public String getDownloadUrl() {
        return playUrl;
    }

    public int getBarrage() {
        return barrage;
    }

    public void setBarrage(int barrage) {
        this.barrage = barrage;
    }

    @Override
    public String toString() {
        return "BdVideo{" + title + ", " + playUrl + "}";
    }
}
