package com.baidu.ugc.editvideo.faceunity.gles;

/** Stand-in for the capture SDK's clipped camera quad (a renderer): keeps its size, draws nothing. */
public class CameraClipFrameRect {
    private final float mWidthRatio;
    private final float mHeightRatio;

    public CameraClipFrameRect(float widthRatio, float heightRatio) {
        mWidthRatio = widthRatio;
        mHeightRatio = heightRatio;
    }

    public void drawFrame(int textureId, float[] texMatrix) {
    }
}
