package com.baidu.searchbox.feed.video.model;

import com.baidu.searchbox.feed.model.FeedProtocol;

/**
 * The answer of the video corner-ad request: errno and time stamp, as every feed answer.
 */
public class VideoCornerAdProtocol extends FeedProtocol {
}
