package com.baidu.ugc.editvideo.record.entity;

/** Stand-in for the capture SDK's GL view port: the rectangle the preview is drawn into. */
public class GLViewPortLocation {
    public int x;
    public int y;
    public int width;
    public int height;

    public GLViewPortLocation() {
    }

    public GLViewPortLocation(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
