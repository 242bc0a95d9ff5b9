package com.baidu.ugc.editvideo.editvideo.particle;

import java.io.Serializable;

/** Where a particle effect was touched on the video, and the size of the view it was touched in. */
public class TouchPosition implements Serializable, Cloneable {
    public float x;
    public float y;
    public int w;
    public int h;

    public TouchPosition(float x, float y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    public Object clone() {
        return new TouchPosition(x, y, w, h);
    }
}
