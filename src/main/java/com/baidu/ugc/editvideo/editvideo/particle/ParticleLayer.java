package com.baidu.ugc.editvideo.editvideo.particle;

import android.content.Context;

import com.baidu.ugc.editvideo.magicmusic.EffectType;

/**
 * One running particle effect over the video: its kind, where it was touched, and how long it
 * has run since start(). Drawing the particles is the GL renderer's; draw() keeps no picture.
 */
public class ParticleLayer {

    private final Context mContext;
    private final EffectType mType;
    private float mX;
    private float mY;
    private int mWidth;
    private int mHeight;
    private float[] mMatrix;
    private float mElapsed;
    private boolean mRunning;

    public ParticleLayer(Context context, EffectType type) {
        mContext = context;
        mType = type;
    }

    public EffectType getType() {
        return mType;
    }

    public void start() {
        mRunning = true;
        mElapsed = 0;
    }

    public void stop() {
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void setPosition(float x, float y, int width, int height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public void setMatrix(float[] matrix) {
        mMatrix = matrix;
    }

    /** Moves the particles on by the seconds passed. */
    public void update(float seconds) {
        if (mRunning) {
            mElapsed += seconds;
        }
    }

    public void draw() {
    }
}
