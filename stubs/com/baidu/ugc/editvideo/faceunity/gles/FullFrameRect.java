package com.baidu.ugc.editvideo.faceunity.gles;

/**
 * Stand-in for the capture SDK's full-screen textured quad (a renderer): it keeps the drawing
 * settings and hands out texture names; drawing itself is the GPU's and is left out.
 */
public class FullFrameRect {

    private static int sNextTextureId = 1;

    private Texture2dProgram mProgram;
    private float mAlpha = 1f;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mDistance;
    private float mDx;
    private float mDy;

    public FullFrameRect(Texture2dProgram program) {
        mProgram = program;
    }

    /**
     * Returns a counter starting at 1 and never calls GL, so these numbers are not texture names
     * generated by glGenTextures on a current context.
     */
    public static synchronized int createTexture() {
        return sNextTextureId++;
    }

    public int createTexture2DObject() {
        return createTexture();
    }

    public int createTextureObject() {
        return createTexture();
    }

    public void drawFrame(int textureId, float[] texMatrix) {
    }

    public void drawFrame(int textureId, float[] texMatrix, boolean flip) {
    }

    public void drawFrame(int textureId, float[] texMatrix, int secondTextureId, float[] secondTexMatrix) {
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public void setScale(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public void setDxDy(float dx, float dy) {
        mDx = dx;
        mDy = dy;
    }

    public Texture2dProgram getProgram() {
        return mProgram;
    }

    public void release(boolean doEglCleanup) {
        mProgram = null;
    }

    public void release() {
        release(true);
    }
}
