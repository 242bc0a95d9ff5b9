// Stand-in for the photo-video effect engine (com.baidu.minivideo.effect.core), a GL renderer: it
// keeps the theme and the animation step it is asked to play, and hands the frame's texture on
// unchanged (drawing the theme is the GPU's).
package com.baidu.minivideo.effect.core;

import android.content.Context;

import com.baidu.minivideo.effect.core.entity.AEffectEntity;

public class AEffectCore {
    private AEffectEntity mEntity;
    private int mGroupIndex;
    private long mAnimDuration;

    public void initialize(Context context) {
    }

    public void initAEffect(AEffectEntity entity) {
        mEntity = entity;
        mGroupIndex = 0;
    }

    public void startRecordAnim(int groupIndex, long duration) {
        mGroupIndex = groupIndex;
        mAnimDuration = duration;
    }

    public int doAEffect(int textureId, float[] texMatrix, int autoDetect, int width, int height, Object extra) {
        return textureId;
    }

    public void release() {
        mEntity = null;
    }
}
