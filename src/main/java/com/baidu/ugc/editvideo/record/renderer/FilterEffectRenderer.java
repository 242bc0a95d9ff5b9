/*
 * Keeps the list of recorded filter effects and tracks the one now being recorded.
 * onStartMagicEffect clones the effect, stamps its start and end at the player's current position
 * and appends it. Each onDrawFrame pushes the recording's end up to the current position and picks
 * the effect that covers that position. onStopMagicEffect sets the final end and drops the
 * recording if it lasted no time. Start and stop reach the outer listener only after the list is
 * updated, and all times are player positions cast to int.
 */
package com.baidu.ugc.editvideo.record.renderer;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.listener.OnEffectErrorListener;
import com.baidu.ugc.editvideo.listener.OnMagicEffectListener;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;
import com.baidu.ugc.editvideo.record.entity.GLViewPortLocation;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The filter effects of the effect editor (black and white, soul out, zoom): while the user holds
 * an effect it is recorded from the player's position to where it is let go, and each frame
 * shows the effect that covers the player's position (drawing it is the GPU's).
 */
public class FilterEffectRenderer implements IMediaRenderer, OnMagicEffectListener {

    private final IMediaDataSource.IPlayerDataSource mDataSource;
    /**
     * Where spans overlap, later entries win over earlier ones, since lookups scan from the end.
     */
    private List<BaseEffect> mMagicEffectList = new ArrayList<>();
    /**
     * The effect recorded between start and stop. It is already in the list, so it is found while
     * its span grows.
     */
    private BaseEffect mRecording;
    private BaseEffect mShowing;
    private OnMagicEffectListener mEffectListener;
    private OnEffectErrorListener mEffectErrorListener;
    private boolean mEnable = true;

    public FilterEffectRenderer(IMediaDataSource.IPlayerDataSource dataSource) {
        mDataSource = dataSource;
    }

    public List<BaseEffect> getMagicEffectList() {
        return mMagicEffectList;
    }

    public void setMagicEffectList(List<BaseEffect> list) {
        // Null is replaced by an empty list, so the loops over the list never meet a null list.
        mMagicEffectList = list == null ? new ArrayList<BaseEffect>() : list;
    }

    public void setEffectListener(OnMagicEffectListener listener) {
        mEffectListener = listener;
    }

    public void setEffectErrorListener(OnEffectErrorListener listener) {
        mEffectErrorListener = listener;
    }

    /** The effect that covers the time (ms); the latest one added wins; null for none. */
    public BaseEffect findEffect(int time) {
        for (int i = mMagicEffectList.size() - 1; i >= 0; i--) {
            BaseEffect effect = mMagicEffectList.get(i);
            // Both ends are inclusive, so an effect spanning 1000 to 2000 covers 2000.
            if (time >= effect.startTime && time <= effect.endTime) {
                return effect;
            }
        }
        return null;
    }

    /** The video now plays backwards: each effect is mirrored on the time line. */
    public void reverseMagicEffects() {
        // Without a data source the duration is 0, and every span collapses to 0 to 0.
        long duration = mDataSource == null ? 0 : mDataSource.getDuration();
        for (BaseEffect effect : mMagicEffectList) {
            // The old start is saved because startTime is overwritten first. With duration 10000,
            // a span of 2000 to 3000 becomes 7000 to 8000.
            int start = effect.startTime;
            effect.startTime = (int) Math.max(0, duration - effect.endTime);
            effect.endTime = (int) Math.max(0, duration - start);
        }
    }

    @Override
    public void onClickEffect(EffectType effectType) {
        if (mEffectListener != null) {
            mEffectListener.onClickEffect(effectType);
        }
    }

    @Override
    public void onStartMagicEffect(BaseEffect effect) {
        if (effect == null) {
            return;
        }
        // The clone carries the times, so the effect passed in is not stamped.
        mRecording = effect.clone();
        mRecording.startTime = mDataSource == null ? 0 : (int) mDataSource.getCurrentPosition();
        // The end starts equal to the start; onDrawFrame and onStopMagicEffect then move it
        // forward.
        mRecording.endTime = mRecording.startTime;
        mMagicEffectList.add(mRecording);
        if (mEffectListener != null) {
            mEffectListener.onStartMagicEffect(mRecording);
        }
    }

    @Override
    public void onStopMagicEffect(EffectType effectType) {
        if (mRecording != null) {
            // With no data source the end equals the start, so the length is 0 and the entry is
            // removed below.
            mRecording.endTime = mDataSource == null ? mRecording.startTime : (int) mDataSource.getCurrentPosition();
            mRecording.duration = mRecording.endTime - mRecording.startTime;
            // A stop at or before the start position gives a length of zero or less, and the entry
            // is taken out of the list.
            if (mRecording.duration <= 0) {
                mMagicEffectList.remove(mRecording);
            }
            mRecording = null;
        }
        if (mEffectListener != null) {
            mEffectListener.onStopMagicEffect(effectType);
        }
    }

    @Override
    public void onDrawFrame(int textureId, float[] matrix) {
        // When disabled or without a source, the recording is not extended and mShowing keeps its
        // last value.
        if (!mEnable || mDataSource == null) {
            return;
        }
        int time = (int) mDataSource.getCurrentPosition();
        if (mRecording != null) {
            // max keeps the end from moving back if the position goes backwards while the effect
            // is held.
            mRecording.endTime = Math.max(mRecording.endTime, time);
        }
        mShowing = findEffect(time);
    }

    @Override
    public void onSurfaceCreate(FullFrameRect fullFrameRectEXT, FullFrameRect fullFrameRect2D) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onGLLocation(GLViewPortLocation location) {
    }

    @Override
    public void setTextureMode(int mode) {
    }

    @Override
    public void setScaleAndTranslate(float scale, float translateX, float translateY, float rotate) {
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        mEffectListener = null;
        mEffectErrorListener = null;
    }
}
