package com.baidu.searchbox.feed.model;

import com.baidu.searchbox.lightbrowser.model.BaseDislikeData;

/**
 * The ad of the immersive image viewer: a photo ad with its picture's scale, its dislike choices
 * and the item kind it takes in the viewer.
 */
public class FeedPhotoImmersiveAdModel extends FeedPhotoAdModel {
    public double imgScale;
    public BaseDislikeData mDislikeData;
    public String mDislikeExt;
    public int type;
}
