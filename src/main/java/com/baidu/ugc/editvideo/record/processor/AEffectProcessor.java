/*
 * Wraps an AEffectCore as a preview processor. The constructor creates the core and initializes
 * it. changeEffect hands an effect entity to the core, and onProcessFrame runs each preview
 * texture through doAEffect. The last entity is kept so onResume can hand it to the core again,
 * while release frees the core.
 */
package com.baidu.ugc.editvideo.record.processor;

import com.baidu.minivideo.effect.core.AEffectCore;
import com.baidu.minivideo.effect.core.entity.AEffect;
import com.baidu.minivideo.effect.core.entity.AEffectEntity;
import com.baidu.ugc.MyApplication;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;

import javax.microedition.khronos.opengles.GL10;

public class AEffectProcessor extends PreviewProcessor{

    private AEffectCore mAEffectCore;
    private AEffectEntity mCurrentEffect;

    public AEffectProcessor() {
        mAEffectCore = new AEffectCore();
        mAEffectCore.initialize(MyApplication.getContext());
    }

    public void changeEffect(AEffectEntity effect) {
        changeEffect(effect, 1);
    }

    @Override
    public void onSurfaceCreate(FullFrameRect mFullScreenCamera, FullFrameRect mFullScreenCameraUBO) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public int onProcessFrame(int textureId, float[] texMatrix) {
        int autoDetect = 0;
        // autoDetect is passed to doAEffect as 1 only when the output texture mode is 0, and as 0
        // otherwise.
        if (getOutputTextureMode() == 0) {
            autoDetect = 1;
        }
        return mAEffectCore.doAEffect(textureId, texMatrix, autoDetect,
                mPreviewWidth, mPreviewHeight, null);
    }

    /**
     * Re-initializes the core with the stored effect, using count 1, so no animation groups are
     * reordered.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mCurrentEffect != null){
            changeEffect(mCurrentEffect);
        }
    }

    @Override
    public void release() {
        mAEffectCore.release();
    }

    /**
     * A null effect is ignored and the previous effect stays stored. With count greater than 1,
     * orderAnimGroup(count) runs on every AEffect in effectGroup before the core is initialized,
     * so count 2 reorders each group for two repeats.
     */
    public void changeEffect(AEffectEntity effect, int count) {
        if (effect != null) {
            mCurrentEffect = effect;
            if (mCurrentEffect != null) {
                if (count > 1) {
                    for (AEffect aeffect : effect.effectGroup) {
                        aeffect.orderAnimGroup(count);
                    }
                }
                mAEffectCore.initAEffect(mCurrentEffect);
            }
        }

    }

    /**
     * Same as startRecordAnim(0, 0): group index 0 with duration 0.
     */
    public void startRecordAnim() {
        mAEffectCore.startRecordAnim(0, 0);
    }

    public void startRecordAnim(int groupIndex, long duration){
        mAEffectCore.startRecordAnim(groupIndex,duration);
    }
}
