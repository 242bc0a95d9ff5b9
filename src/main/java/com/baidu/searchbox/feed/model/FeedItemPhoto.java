package com.baidu.searchbox.feed.model;

import java.util.ArrayList;

/**
 * One picture of an image set: its text, address, size and the goods shown with it.
 */
public class FeedItemPhoto {
    public String title;
    public String desc;
    public String image;
    public int type;
    public String tagType;
    public String originUrl;
    public int originSize;
    public int width;
    public int height;
    public ArrayList<FeedPhotoBjhData> mSpdData;
}
