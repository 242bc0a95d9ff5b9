/*
 * Mutable float rectangle given by its four edges; the no-argument constructor leaves every edge
 * at zero.
 */
package com.baidu.ugc.editvideo.editvideo.particle;

public class FloatBox
{
    public float left, top, right, bottom;

    public FloatBox()
    {
        super();
    }

    public FloatBox(float left, float top, float right, float bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
