package com.baidu.searchbox.feed.video.model;

import com.baidu.searchbox.feed.model.FeedProtocol;

import java.util.List;

/**
 * The answer of a video ad request (slot "207"): the ads that passed their checks, the raw items,
 * how they show and when to ask again.
 */
public class VideoAdModel extends FeedProtocol {
    public List<VideoAdItemModel> videoAdItemList;
    public String originData;
    public int showType;
    public int nextRequest;
}
