package com.baidu.searchbox.feed.model;

/**
 * The ad that an image set's end page shows: its picture, where it leads, its log fields and the
 * optional operate bar (a text and a button).
 */
public class FeedPhotoAdModel {
    public String source;
    public String image;
    public String cmd;
    public String feedFloorType;
    public String ext;
    public FeedAdData.ExtData extData;
    public String ubsParam;
    public String id;
    public String srchId;
    public Operate operate;

    public static class Operate {
        public String type;
        public Desc desc;
        public Button button;
    }

    public static class Desc {
        public String text;
    }

    public static class Button {
        public String cmd;
        public String text;
    }
}
