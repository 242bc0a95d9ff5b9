// Stand-in for the picture viewer's picture (com.baidu.searchbox.picture.model): an image URL with its description and
// title, and the source the viewer was opened from.
package com.baidu.searchbox.picture.model;

import java.io.Serializable;

public class PictureInfo implements Serializable {
    public final String mUrl;
    private final String description;
    private final String title;
    private String source = "";

    public PictureInfo(String url, String description, String title) {
        this.mUrl = url;
        this.description = description;
        this.title = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }
}
