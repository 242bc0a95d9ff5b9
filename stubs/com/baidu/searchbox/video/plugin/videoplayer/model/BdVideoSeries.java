// Stand-in for the video plug-in's series (com.baidu.searchbox.video.plugin.videoplayer.model): what the player is given
// to play: its videos (the selected one plays), clarity list, ids, page and source for statistics, headers and proxy,
// share and logo flags, hot comments, ads and the extension log.
package com.baidu.searchbox.video.plugin.videoplayer.model;

import com.baidu.searchbox.video.videoplayer.model.HotCommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a series as plain values. setVideoList and setClarityList replace null with empty lists,
 * and setVideoList resets the selection to 0, so setSelectedIndex must be called after it.
 * getSelectedVideo returns null for an index outside the list (for example 2 in a two-video list,
 * or any index on an empty list), and the two length getters then give "". Many fields have only
 * getters, so here they keep their defaults: empty strings and lists, share and net-toast flags
 * true, the other flags false, numbers zero and the ad card null.
 */
public class BdVideoSeries {
    private List<BdVideo> videoList = new ArrayList<>();
    private int selectedIndex;
    private ClarityUrlList clarityList = new ClarityUrlList();
    private String title = "";
    private String vid = "";
    private String nid = "";
    private String detailId = "";
    private String videoType = "";
    private String seriesKey = "";
    private String format = "";
    private String page = "";
    private String from = "";
    private String poster = "";
    private String ext = "";
    private String extLog = "";
    private String proxy = "";
    private String httpHeader = "";
    private String recommendList = "";
    private String longVideo = "";
    private String preview6sUrl = "";
    private boolean playLoop;
    private String playerId = "";
    private String animLogoJumpScheme = "";
    private String animLogoDownloadScheme = "";
    private String animLogoDownloadToast = "";
    private boolean animLogoEnable;
    private boolean fullShare = true;
    private boolean halfShare = true;
    private boolean netToast = true;
    private int titleSizePx;
    private int textSizeLevel;
    private long prepareTime;
    private List<HotCommentModel> hotComments = new ArrayList<>();
    private AdDashengCard adDashengCard;
    private SuffixAdInfo suffixAdInfo;

    public void setVideoList(List<BdVideo> list) {
        this.videoList = list == null ? new ArrayList<>() : list;
        this.selectedIndex = 0;
    }

    public List<BdVideo> getVideoList() {
        return videoList;
    }

    public BdVideo getSelectedVideo() {
        return selectedIndex >= 0 && selectedIndex < videoList.size() ? videoList.get(selectedIndex) : null;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public ClarityUrlList getClarityList() {
        return clarityList;
    }

    public void setClarityList(ClarityUrlList list) {
        this.clarityList = list == null ? new ClarityUrlList() : list;
    }

    /** The selected video's position, as the text the video keeps. */
    public String getCurrentLengthString() {
        BdVideo v = getSelectedVideo();
        return v == null ? "" : v.getCurrentLength();
    }

    public String getTotalLengthString() {
        BdVideo v = getSelectedVideo();
        return v == null ? "" : v.getTotalLength();
    }

    public boolean hasLongVideo() {
        return longVideo != null && !longVideo.isEmpty();
    }

    public String getLongVideo() {
        return longVideo;
    }

    public void setLongVideo(String longVideo) {
        this.longVideo = longVideo;
    }

    /** Whether the video starts again when it ends. */
    public boolean isPlayLoop() {
        return playLoop;
    }

    /** The URL of the video's six-second preview. */
    public String getPreview6sUrl() {
        return preview6sUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getSeriesKey() {
        return seriesKey;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExtLog() {
        return extLog;
    }

    public void setExtLog(String extLog) {
        this.extLog = extLog;
    }

    public String getProxy() {
        return proxy;
    }

    public String getHttpHeader() {
        return httpHeader;
    }

    public String getRecommendList() {
        return recommendList;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getAnimLogoJumpScheme() {
        return animLogoJumpScheme;
    }

    public String getAnimLogoDownloadScheme() {
        return animLogoDownloadScheme;
    }

    public String getAnimLogoDownloadToast() {
        return animLogoDownloadToast;
    }

    public boolean ismAnimLogoEnable() {
        return animLogoEnable;
    }

    public boolean isFullShare() {
        return fullShare;
    }

    public boolean isHalfShare() {
        return halfShare;
    }

    public boolean needNetToast() {
        return netToast;
    }

    public int getTitleSizePx() {
        return titleSizePx;
    }

    public int getTextSizeLevel() {
        return textSizeLevel;
    }

    public long getPrepareTime() {
        return prepareTime;
    }

    public void setPrepareTime(long prepareTime) {
        this.prepareTime = prepareTime;
    }

    public List<HotCommentModel> getHotComments() {
        return hotComments;
    }

    public AdDashengCard getAdDashengCard() {
        return adDashengCard;
    }

    public void setSuffixAdInfo(SuffixAdInfo info) {
        this.suffixAdInfo = info;
    }

    public SuffixAdInfo getSuffixAdInfo() {
        return suffixAdInfo;
    }

    @Override
    public String toString() {
        return "BdVideoSeries{" + title + ", vid=" + vid + ", videos=" + videoList.size() + "}";
    }
}
