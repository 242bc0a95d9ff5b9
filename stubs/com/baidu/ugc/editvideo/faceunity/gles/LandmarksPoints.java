package com.baidu.ugc.editvideo.faceunity.gles;

/** Stand-in for the face tracker's landmark overlay (a renderer): keeps the last points, draws nothing. */
public class LandmarksPoints {
    private float[] mPoints = new float[0];

    public void refresh(float[] points, int width, int height, float left, float top, boolean cameraBack) {
        mPoints = points == null ? new float[0] : points;
    }

    public void draw() {
    }
}
