// Stand-in for the capture SDK's publish job (com.baidu.ugc.post.data): what a video post carries
// through its steps (mux, cover upload, video upload, publish): the video and its cover, the
// muxer's input, text, topic, music, the uploaded video's ids, the publish parameters, whether
// it is kept on the phone or retried, and the pages for the reports.
package com.baidu.ugc.post.data;

import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.bean.TopicSelect;
import com.baidu.ugc.editvideo.data.VideoMuxerData;
import com.baidu.ugc.log.PageInfo;
import com.baidu.ugc.publish.bean.PublishParamsBean;
import com.baidu.ugc.publish.upload.HttpRequestPublishModule;

public class VideoPostManagerData {
    private PageInfo mPageInfo;
    private String mVideoPath;
    private VideoMuxerData mVideoMuxerData;
    private String mLogType;
    private int mUploadVideoType;
    private String mBosKey;
    private HttpRequestPublishModule.VideoUploadModel mVideoInfo;
    private PublishParamsBean mPublishParamsBean;
    private String mTitle;
    private String mDescrible;
    private TopicSelect mTopicSelect;
    private String mMediaId;
    private String mVideoCover;
    private String mUploadAlbumType;
    private String mVid;
    private MusicData mMusicData;
    private boolean mSaveToLocal;
    private boolean mSyncPublish;
    private int mIsRetry;

    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    public VideoMuxerData getVideoMuxerData() {
        return mVideoMuxerData;
    }

    public void setVideoMuxerData(VideoMuxerData videoMuxerData) {
        mVideoMuxerData = videoMuxerData;
    }

    public String getLogType() {
        return mLogType;
    }

    public void setLogType(String logType) {
        mLogType = logType;
    }

    public int getUploadVideoType() {
        return mUploadVideoType;
    }

    public void setUploadVideoType(int uploadVideoType) {
        mUploadVideoType = uploadVideoType;
    }

    public String getBosKey() {
        return mBosKey;
    }

    public void setBosKey(String bosKey) {
        mBosKey = bosKey;
    }

    public HttpRequestPublishModule.VideoUploadModel getVideoInfo() {
        return mVideoInfo;
    }

    public void setVideoInfo(HttpRequestPublishModule.VideoUploadModel videoInfo) {
        mVideoInfo = videoInfo;
    }

    public PublishParamsBean getPublishParamsBean() {
        return mPublishParamsBean;
    }

    public void setPublishParamsBean(PublishParamsBean publishParamsBean) {
        mPublishParamsBean = publishParamsBean;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescrible() {
        return mDescrible;
    }

    public void setDescrible(String describle) {
        mDescrible = describle;
    }

    public TopicSelect getTopicSelect() {
        return mTopicSelect;
    }

    public void setTopicSelect(TopicSelect topicSelect) {
        mTopicSelect = topicSelect;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public void setMediaId(String mediaId) {
        mMediaId = mediaId;
    }

    public String getVideoCover() {
        return mVideoCover;
    }

    public void setVideoCover(String videoCover) {
        mVideoCover = videoCover;
    }

    public String getUploadAlbumType() {
        return mUploadAlbumType;
    }

    public void setUploadAlbumType(String uploadAlbumType) {
        mUploadAlbumType = uploadAlbumType;
    }

    public String getVid() {
        return mVid;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public MusicData getMusicData() {
        return mMusicData;
    }

    public void setMusicData(MusicData musicData) {
        mMusicData = musicData;
    }

    public boolean isSaveToLocal() {
        return mSaveToLocal;
    }

    public void setSaveToLocal(boolean saveToLocal) {
        mSaveToLocal = saveToLocal;
    }

    public boolean isSyncPublish() {
        return mSyncPublish;
    }

    public void setSyncPublish(boolean syncPublish) {
        mSyncPublish = syncPublish;
    }

    public int getIsRetry() {
        return mIsRetry;
    }

    public void setIsRetry(int isRetry) {
        mIsRetry = isRetry;
    }
}
