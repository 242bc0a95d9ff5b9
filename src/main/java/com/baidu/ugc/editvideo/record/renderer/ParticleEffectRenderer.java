/*
 * Draws particle effects over the player's frames and passes the editor's effect operations on to
 * a ParticleEffectManger. Touches go in through startTouch, addOneTouch and endTouch, each
 * carrying a time. onSurfaceChanged sizes the layers. Each onDrawFrame asks the manager to draw
 * its layers at the player's current position, as long as the renderer is enabled and has a data
 * source. The chosen-effect callback is relayed to the listener set with setEffectListener.
 */
package com.baidu.ugc.editvideo.record.renderer;

import com.baidu.ugc.Application;
import com.baidu.ugc.editvideo.editvideo.particle.ParticleEffect;
import com.baidu.ugc.editvideo.editvideo.particle.ParticleEffectManger;
import com.baidu.ugc.editvideo.editvideo.particle.PositionContainer;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.listener.OnChooseParticleEffectListener;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;
import com.baidu.ugc.editvideo.record.entity.GLViewPortLocation;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The particle effects of the effect editor: the touches made while an effect is chosen are
 * kept by ParticleEffectManger with their times, and each frame draws the layers that are on at
 * the player's position.
 */
public class ParticleEffectRenderer implements IMediaRenderer, OnChooseParticleEffectListener {

    /** At most this many effects may be put on one video. */
    private static final int MAX_EFFECTS = 20;

    /**
     * Gives the duration used when effects are reversed and the position used on each frame. When
     * it is null, nothing is drawn and reversal works with a duration of 0.
     */
    private final IMediaDataSource.IPlayerDataSource mDataSource;
    /**
     * Built with the application context. It holds the effect list and the layers, and every
     * editing call below is delegated to it.
     */
    private final ParticleEffectManger mManager = new ParticleEffectManger(Application.get());
    private OnChooseParticleEffectListener mEffectListener;
    /**
     * Cleared by setEnable(false), which stops drawing but keeps every effect.
     */
    private boolean mEnable = true;

    public ParticleEffectRenderer(IMediaDataSource.IPlayerDataSource dataSource) {
        mDataSource = dataSource;
    }

    public void setEffectListener(OnChooseParticleEffectListener listener) {
        mEffectListener = listener;
    }

    public void setPreviewMode(boolean previewMode) {
        mManager.setIsPreviewView(previewMode);
    }

    /**
     * The list must be set before the layers are rebuilt from it, so these two calls keep this
     * order.
     */
    public void setParticleEffectList(List<ParticleEffect> list) {
        mManager.setParticleEffect(list);
        mManager.createParticleLayerByData();
    }

    /** The video's particle effects: the touched ranges of each effect chosen. */
    public List<ParticleEffect> getParticleEffectList() {
        return mManager.getParticleEffect();
    }

    public EffectType getCurrentEffectType() {
        // Null when the manager has no top effect.
        return mManager.mTopEffect == null ? null : mManager.mTopEffect.mType;
    }

    public boolean isParticleEffectsFull(int time) {
        List<ParticleEffect> effects = getParticleEffectList();
        // Full at 20 entries or more; a null list never counts as full.
        return effects != null && effects.size() >= MAX_EFFECTS;
    }

    public void selectedParticleType(EffectType type) {
        mManager.selectedParticleType(type);
    }

    public void startTouch(int time, float x, float y, int width, int height) {
        mManager.startTouch(time, x, y, width, height);
    }

    public void addOneTouch(int time, float x, float y, int width, int height) {
        mManager.addOneTouch(time, x, y, width, height);
    }

    public void endTouch(int time, float x, float y, int width, int height) {
        mManager.endTouch(time, x, y, width, height);
    }

    public boolean needCreateNewLayer(int time) {
        return mManager.needCreateNewLayer(time);
    }

    public void createParticleEffectByTopEffect() {
        mManager.createParticleEffectByTopEffect();
    }

    public boolean removeLastEffcetOpration() {
        return mManager.removeLastEffcetOpration();
    }

    public int getLastEffcetOprationEndtime() {
        return mManager.getLastEffcetOprationEndtime();
    }

    /** The video now plays backwards: each touched range is mirrored on the time line. */
    public void reverseParticleEffects() {
        List<ParticleEffect> effects = getParticleEffectList();
        // Read before the null check; a missing data source gives 0, so every mirrored time clamps
        // to 0.
        long duration = mDataSource == null ? 0 : mDataSource.getDuration();
        if (effects == null) {
            return;
        }
        for (ParticleEffect effect : effects) {
            if (effect.mTouchList == null) {
                continue;
            }
            for (PositionContainer range : effect.mTouchList) {
                int start = range.startTime;
                // A negative end marks a range that is still open, so it is taken to run to the
                // end of the video.
                int end = range.endTime < 0 ? (int) duration : range.endTime;
                // Each range is mirrored on the time line. With a duration of 10000 and a range of
                // 2000–5000, the result is 5000–8000. An open range starting at 3000 becomes
                // 0–7000. Math.max keeps times that lie beyond the duration from going negative.
                range.startTime = (int) Math.max(0, duration - end);
                range.endTime = (int) Math.max(0, duration - start);
            }
        }
    }

    @Override
    public void onChooseParticleEffect(BaseEffect baseEffect) {
        // When no listener is set, the choice is dropped.
        if (mEffectListener != null) {
            mEffectListener.onChooseParticleEffect(baseEffect);
        }
    }

    /**
     * Nothing to set up here; the layers get their size in onSurfaceChanged.
     */
    @Override
    public void onSurfaceCreate(FullFrameRect fullFrameRectEXT, FullFrameRect fullFrameRect2D) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Layers are sized to the surface, so touch coordinates and drawing share the same space.
        mManager.setLayerSize(width, height);
    }

    @Override
    public void onGLLocation(GLViewPortLocation location) {
    }

    @Override
    public void onDrawFrame(int textureId, float[] matrix) {
        if (mEnable && mDataSource != null) {
            // The position is narrowed to int to match the int times that touches carry. The
            // texture and matrix arguments are not used.
            mManager.drawAllLayers((int) mDataSource.getCurrentPosition());
        }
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
    }
}
