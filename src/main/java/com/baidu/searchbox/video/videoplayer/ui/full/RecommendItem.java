/*
 * Plain data holder for one recommended video, with its id, title and poster as public fields that
 * also have getters and setters.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

/**
 * 推荐内容数据结构
 */
public class RecommendItem {
    public String mVid;    // video id
    public String mTitle;  // video title
    public String mPoster; // video poster

    public String getPoster() {
        return mPoster;
    }
    public String getTitle() {
        return mTitle;
    }
    public String getVid() {
        return mVid;
    }
    public void setPoster(String poster) {
        mPoster = poster;
    }
    public void setTitle(String title) {
        mTitle = title;
    }
    public void setVid(String vid) {
        mVid = vid;
    }
}
