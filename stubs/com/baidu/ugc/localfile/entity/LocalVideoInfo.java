// Stand-in for the capture SDK's local media entities (com.baidu.ugc.localfile.entity): a video of the
// phone's album: its path (and content uri), length in ms, size in bytes, frame size, thumbnail and
// whether its length is within the limits (durationType 0), too short (1) or too long (2).
package com.baidu.ugc.localfile.entity;

import android.graphics.Bitmap;

public class LocalVideoInfo extends LocalEntity {
    public String path;
    public String uri;
    public long duration;
    public long size;
    public int width;
    public int heigth;
    public int durationType;
    public transient Bitmap bitmap;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
