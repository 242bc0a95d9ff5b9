package com.baidu.searchbox.feed.model;

import java.util.ArrayList;

/**
 * The answer for an image set's end page: the related sets, an ad and an encyclopedia card.
 */
public class FeedPhotoRelativeModel extends FeedProtocol {
    public FeedPhotoAdModel feedPhotoAdModel;
    public ArrayList<FeedItemPhotoRelative> feedItemPhotoRelativeList;
    public FeedBaikePageModel feedBaikePageModel;
}
