/*
 * Records finger-drawn particle effects against video time and replays them with OpenGL.
 * mParticleEffects and mParticleLayers are parallel lists: the effect at index i is drawn by the
 * layer at index i, and every add or remove changes both lists at the same index. The last entry
 * is the top effect, which receives new gestures. startTouch opens a PositionContainer,
 * addOneTouch and endTouch append samples to it, and endTouch closes it. drawAllLayers runs once
 * per frame with a playback time, replays every gesture that covers that time, and then draws an
 * optional guide layer on top.
 */
package com.baidu.ugc.editvideo.editvideo.particle;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES20;

import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.utils.ListUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParticleEffectManger {

    public Context mContext;

    public List<ParticleEffect> mParticleEffects;// 所有的点击操作的数据列表
    public List<ParticleLayer> mParticleLayers; // 所有绘制层的列表

    // 当前选中的效果数据，新增删除都对它所对应的positionContainer进行操作
    public ParticleEffect mTopEffect;
    // 从起点到终点所对应的一个数据手势容器数据
    public PositionContainer mTopEffectPosContainer;
    // 对应topEffect的绘制层，层和数据一一对应,新增删除都对它的绘制层进行操作
    public ParticleLayer mTopParticleLayer;
    // 顶层的引导粒子
    public ParticleLayer mTopGuideParticleLayer;

    public int mWidth;
    public int mHeight;

    /**
     * A value of -1 means no frame has been drawn yet, so the first drawAllLayers call uses the
     * default 1/24 s step.
     */
    public int mLastPlayTime = -1; // 上一次播放的时间戳
    private boolean mIsPreview = false;

    public ParticleEffectManger(Context context) {
        mContext = context;
        mParticleEffects = new CopyOnWriteArrayList<>();
        mParticleLayers = new CopyOnWriteArrayList<>();
    }

    public void setLayerSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * 设置是否为预览view
     *
     * @param isViewPreview true：预览view
     *                      false：编辑view
     */
    public void setIsPreviewView(boolean isViewPreview) {
        mIsPreview = isViewPreview;
    }

    /**
     * 设置粒子特效数据，绘制层随之清空
     *
     * @param particleEffect
     */
    public void setParticleEffect(List<ParticleEffect> particleEffect) {
        // A null argument keeps the current effect list. Layers are dropped either way, so
        // createParticleLayerByData must run before drawAllLayers can draw them, because
        // drawAllLayers skips frames while the two counts differ.
        if (particleEffect != null) {
            mParticleEffects = particleEffect;
        }
        mParticleLayers = null;
    }

    public List<ParticleEffect> getParticleEffect() {
        return mParticleEffects;
    }

    /**
     * 根据已有的特效数据重新创建绘制层，每个特效数据对应一个绘制层。
     */
    public void createParticleLayerByData() {
        // Builds one layer per effect in list order, which preserves the index pairing that
        // drawAllLayers relies on.
        if (mParticleLayers == null)
            mParticleLayers = new CopyOnWriteArrayList<>();
        else
            mParticleLayers.clear();

        if (mParticleEffects != null && mParticleEffects.size() > 0) {
            Iterator<ParticleEffect> iterator = mParticleEffects.iterator();
            while (iterator.hasNext()) {
                ParticleEffect next = iterator.next();
                ParticleLayer particleLayer = new ParticleLayer(mContext, next.mType);
                mParticleLayers.add(particleLayer);
            }
        }
    }

    /**
     * 选择新的特效类型，类型不同时新建特效（数据和绘制层）。
     */
    public void selectedParticleType(EffectType type) {
        if (mTopEffect == null) {
            createParticleEffect(type);
        } else {
            // Selecting the type the top effect already has does nothing. For example, choosing
            // heart twice keeps the same top effect, and any later gestures go into it.
            if (mTopEffect.mType != type) {
                // 顶层特效有过手势操作，保留它并新建一个特效
                if (mTopEffect.mTouchList.size() > 0) {
                    createParticleEffect(type);
                } else {

                    // 顶层特效未被操作，先移除它再新建
                    if (mParticleEffects != null && mParticleEffects.size() > 0 && mParticleLayers != null) {
                        // The empty top effect was appended last by createParticleEffect. Removing
                        // the last index from both lists drops it together with its layer.
                        mParticleLayers.remove(mParticleLayers.size() - 1);
                        mParticleEffects.remove(mParticleEffects.size() - 1);
                    }
                    createParticleEffect(type);
                }
            }
        }
    }

    /**
     * Opens a new gesture on the top effect. createParticleEffect must have run first so that
     * mTopEffect and mTopParticleLayer are set. addOneTouch and endTouch then extend the same
     * container.
     */
    public void startTouch(int time, float x, float y, int width, int height) {
        if (mTopParticleLayer == null) {
            return;
        }

        // 数据结构的修改
        mTopEffectPosContainer = new PositionContainer();
        mTopEffectPosContainer.startTime = time;
        mTopEffectPosContainer.playTime.add(time);
        mTopEffectPosContainer.mMotionEvents.add(new TouchPosition(x, y, width, height));
        mTopEffect.mTouchList.add(mTopEffectPosContainer);

        mTopParticleLayer.start();

        mTopParticleLayer.setPosition(x, y, width, height);
    }

    public void addOneTouch(int time, float x, float y, int width, int height) {
        if (mTopParticleLayer == null)
            return;
        // Requires a gesture opened by startTouch. Each sample moves endTime forward and appends a
        // time and a position at matching indices of playTime and mMotionEvents.
        mTopEffectPosContainer.endTime = time;
        mTopEffectPosContainer.playTime.add(time);
        mTopEffectPosContainer.mMotionEvents.add(new TouchPosition(x, y, width, height));

        mTopParticleLayer.setPosition(x, y, width, height);
    }

    public void endTouch(int time, float x, float y, int width, int height) {
        if (mTopParticleLayer == null)
            return;

        mTopEffectPosContainer.endTime = time;
        mTopEffectPosContainer.playTime.add(time);
        mTopEffectPosContainer.mMotionEvents.add(new TouchPosition(x, y, width, height));

        mTopParticleLayer.setPosition(x, y, width, height);

        mTopParticleLayer.stop();

        // Clearing the open container tells drawAllLayers that no touch is in progress, so layers
        // with no gesture at the current time are stopped.
        mTopEffectPosContainer = null;
    }

    /**
     * 检查顶层特效是否有在给定时间或之后结束的手势操作
     *
     * @param time
     * @return true：顶层特效中存在结束时间不早于time的手势操作
     */
    public boolean needCreateNewLayer(int time) {
        // Example: if the top effect's gestures end at 1200 and 3000, a time of 2500 returns true
        // because the second gesture is still running at that point.
        if (mTopEffect != null) {
            if (mTopEffect.mTouchList != null && mTopEffect.mTouchList.size() > 0) {
                for (PositionContainer p : mTopEffect.mTouchList) {
                    if (p.endTime >= time) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 新建一个特效（数据和绘制层）并置为顶层
     *
     * @param type
     */

    private void createParticleEffect(EffectType type) {
        if (mParticleEffects == null)
            mParticleEffects = new CopyOnWriteArrayList<ParticleEffect>();
        if (mParticleLayers == null)
            mParticleLayers = new CopyOnWriteArrayList<ParticleLayer>();

        mTopEffect = new ParticleEffect(type);
        mTopParticleLayer = new ParticleLayer(mContext, type);
        // The new layer starts stopped, so it emits nothing until startTouch or playback starts
        // it.
        mTopParticleLayer.stop();

        mParticleEffects.add(mTopEffect);
        mParticleLayers.add(mTopParticleLayer);
    }

    public void createParticleEffectByTopEffect() {
        if (mTopEffect != null) {
            // An untouched top effect is removed before its replacement is added, so empty effects
            // don't pile up. A used top effect stays in place and becomes the second-to-last
            // entry.
            if (mTopEffect.mTouchList.size() == 0) { // 空数据,清理掉
                if (mParticleEffects != null && mParticleEffects.size() > 0 && mParticleLayers != null) {
                    mParticleLayers.remove(mParticleLayers.size() - 1);
                    mParticleEffects.remove(mParticleEffects.size() - 1);
                }
            }

            createParticleEffect(mTopEffect.mType);
        }
    }

    /**
     * Undoes one gesture. Example: with effects [A with 2 gestures, empty top], A loses its last
     * gesture. If A had only 1 gesture, A and its layer are removed at index size-2, which keeps
     * the top as the last entry.
     */
    public boolean removeLastEffcetOpration() {
        if (mParticleEffects == null || mParticleLayers == null)
            return false;
        if (mTopEffect != null) {
            if (mTopEffect.mTouchList.size() > 0) {
                mTopEffect.mTouchList.remove(mTopEffect.mTouchList.size() - 1);
                return true;
            } else {
                if (mParticleEffects.size() > 1) {
                    int trmIndex = mParticleEffects.size() - 2;
                    ParticleEffect particleEffect = mParticleEffects.get(trmIndex);
                    if (particleEffect.mTouchList.size() > 1) {
                        particleEffect.mTouchList.remove(particleEffect.mTouchList.size() - 1);
                    } else {
                        // 只剩一个操作时，直接移除整个特效数据和绘制层
                        mParticleEffects.remove(trmIndex);
                        mParticleLayers.remove(trmIndex);
                    }

                    return true;
                }
            }
        } else if (mParticleEffects.size() > 0) {
            int trmIndex = mParticleEffects.size() - 1;
            ParticleEffect particleEffect = mParticleEffects.get(trmIndex);
            if (particleEffect.mTouchList.size() > 1) {
                particleEffect.mTouchList.remove(particleEffect.mTouchList.size() - 1);
            } else {
                // 只剩一个操作时，直接移除整个特效数据和绘制层
                mParticleEffects.remove(trmIndex);
                mParticleLayers.remove(trmIndex);
            }

            return true;
        }

        return false;
    }

    /**
     * 获取最后一次特效操作的结束时间。
     *
     * @return 最后一次操作的结束时间，没有则返回-1
     */
    public int getLastEffcetOprationEndtime() {
        // Follows the same branch choice as removeLastEffcetOpration, so it reports the end time
        // of the gesture an undo would remove. An endTime below 0 counts as none and gives -1.
        if (mParticleEffects == null || mParticleLayers == null)
            return -1;
        if (mTopEffect != null) {
            if (mTopEffect.mTouchList.size() > 0) {
                PositionContainer positionContainer = mTopEffect.mTouchList.get(mTopEffect.mTouchList.size() - 1);
                if (positionContainer != null && positionContainer.endTime >= 0) {
                    return positionContainer.endTime;
                }
            } else {
                if (mParticleEffects.size() > 1) {
                    int lastEffcetIndex = mParticleEffects.size() - 2;
                    ParticleEffect particleEffect = mParticleEffects.get(lastEffcetIndex);
                    if (particleEffect.mTouchList.size() > 0) {
                        PositionContainer positionContainer = particleEffect.mTouchList.get(particleEffect.mTouchList.size() - 1);
                        if (positionContainer != null && positionContainer.endTime >= 0) {
                            return positionContainer.endTime;
                        }
                    }
                }
            }
        } else if (mParticleEffects.size() > 0) {
            int lastEffcetIndex = mParticleEffects.size() - 1;
            ParticleEffect particleEffect = mParticleEffects.get(lastEffcetIndex);
            if (particleEffect.mTouchList.size() > 0) {
                PositionContainer positionContainer = particleEffect.mTouchList.get(particleEffect.mTouchList.size() - 1);
                if (positionContainer != null && positionContainer.endTime >= 0) {
                    return positionContainer.endTime;
                }
            }
        }

        return -1;
    }

    public void drawAllLayers(int time) {
        // 与上一帧相差小于200ms时按实际间隔计算，否则按每秒24帧计算
        float duringTime = 0;
        // Example: last time 1000 and time 1040 give 0.04 s. A repeated 1000 gives 1/24 s. A jump
        // to 1300, or the first frame, also gives 1/24 s, so a seek advances the simulation by one
        // step instead of by the whole gap.
        if (mLastPlayTime != -1 && Math.abs(time - mLastPlayTime) < 200) {
            if (time != mLastPlayTime) {
                duringTime = Math.abs(time - mLastPlayTime) / 1000f;
            } else {
                duringTime = 1f / 24f;
            }
        } else {
            duringTime = 1f / 24f;
        }

        // A count mismatch skips the whole frame, including the guide layer, and leaves
        // mLastPlayTime unchanged.
        if (ListUtils.getCount(mParticleLayers) != ListUtils.getCount(mParticleEffects)) {
            return;
        }

        if (mParticleLayers != null && mParticleLayers.size() > 0) {
            GLES20.glEnable(GLES20.GL_BLEND);
            for (int i = 0; i < mParticleLayers.size(); i++) {
                ParticleEffect particleEffect = mParticleEffects.get(i);
                // Heart effects blend with GL_ONE / GL_ONE_MINUS_SRC_ALPHA. All other types blend
                // with GL_SRC_ALPHA / GL_DST_ALPHA. The blend function is set per layer before
                // drawing.
                if (particleEffect.mType == EffectType.PARTICLE_HEART) {
                    GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
                } else {
                    GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_DST_ALPHA);
                }

                ParticleLayer particleLayer = mParticleLayers.get(i);
                if (particleEffect == null || particleEffect.mTouchList == null || particleEffect.mTouchList.size() <= 0)
                    continue;

                boolean isHavePixelWorld = false;
                // Any gesture covering the time starts the layer. When several gestures cover it,
                // the last one with a matching event decides the position.
                for (PositionContainer positionContainer : particleEffect.mTouchList) {
                    if (positionContainer.isInRange(time)) {
                        if(!particleLayer.isRunning()){
                            particleLayer.start();
                        }
                        TouchPosition touchPosition = positionContainer.findEvent(time);
                        if (touchPosition != null) {
                            isHavePixelWorld = true;
                            particleLayer.setPosition(touchPosition.x, touchPosition.y, touchPosition.w, touchPosition.h);
                        }
                    }
                }

                // 当前时间没有手势位置且没有正在进行的触摸时，停止该层
                if (!isHavePixelWorld && mTopEffectPosContainer == null) {
                    // While a touch is open, every layer keeps updating and drawing, even layers
                    // whose own gestures don't cover this time.
                    if (particleLayer.isRunning())
                        particleLayer.stop();
                } else {
                    particleLayer.update(duringTime);
                    particleLayer.draw();
                    particleLayer.setMatrix(null);
                }
            }
        }

        // 在顶层
        if (mTopGuideParticleLayer != null) {
            GLES20.glEnable(GLES20.GL_BLEND);

            GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);

            if(!mTopGuideParticleLayer.isRunning()){
                mTopGuideParticleLayer.start();
            }

            // When the time hasn't changed, the guide layer advances a fixed 0.05 s so it keeps
            // animating, instead of the 1/24 s step used in that case by recorded layers.
            if(mLastPlayTime == time){
                mTopGuideParticleLayer.update(0.05f);
            }else{
                mTopGuideParticleLayer.update(duringTime);
            }

            mTopGuideParticleLayer.draw();
            mTopGuideParticleLayer.setMatrix(null);

        }

        // Stored after drawing so the next call can measure the gap between frames.
        mLastPlayTime = time;
    }

    public void createGuideParticleEffect(EffectType type){
        // The guide layer is created only once. Later calls with a different type leave the
        // existing layer as it is.
        if(mTopGuideParticleLayer == null){
            mTopGuideParticleLayer = new ParticleLayer(mContext, type);
            mTopGuideParticleLayer.stop();
        }
    }

    public void quitGuideParticleEffect(){
        // Stopping the layer and setting it to null makes drawAllLayers skip the guide section
        // until createGuideParticleEffect runs again.
        if(mTopGuideParticleLayer != null){
            mTopGuideParticleLayer.stop();
            mTopGuideParticleLayer = null;
        }
    }

    public void moveGuideParticleEffect(float x, float y,int width,int height){
        if(mTopGuideParticleLayer != null){
            // Moving the guide restarts it if it was stopped, so a drag always produces particles
            // at the new position.
            if(!mTopGuideParticleLayer.isRunning()){
                mTopGuideParticleLayer.start();
            }
            mTopGuideParticleLayer.setPosition(x, y, width, height);
        }
    }
}
