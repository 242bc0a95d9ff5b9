/*
 * Keeps a copy of the beauty, face-shape, effect and filter settings of a RecordManagerBase so
 * they can be pushed back into it later. getInstance returns a shared instance from a holder
 * class. setRecordManager must be called first, because every other method returns without effect
 * while the manager is null. saveCurrentOptions copies the manager's getters into fields and
 * restoreLastRecordOption writes them back. setEmptyOptions writes zeros and nulls to the manager
 * and leaves the saved fields untouched.
 */
package com.baidu.ugc.ui.module;

import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.camera.RecordManagerBase;

/**
 * 存储录制相关的滤镜、贴纸、美颜选项
 */
public class RecordOptionsManager {

    /**
     * The manager that is read and written; save, restore and reset all do nothing while it is
     * null.
     */
    private RecordManagerBase mRecordManager;

    private float mBeauty = 0;                        // 美颜强度
    private float mBlurLevelSelected = 0;            // 美颜磨皮等级
    private float mCheekThinSelected = 0;            // 美颜瘦脸等级
    private float mColorLevelSelected = 0;           // 美颜美白等级
    private FuFaceItem mEffectItemSelected = null;   // 选中的特效项
    private float mEnlargeEyeSelected = 0;           // 美颜大眼等级
    private float mEyeAndFace = 0;                   // 美颜眼和脸
    private FuFaceItem mFace = null;
    private float mFilterLevel = 0;                    // 滤镜等级
    private FilterItem mFilterSelected = null;
    private float mRedLevelSelected = 0;             // 美颜红润等级

    /**
     * The public constructor allows extra instances whose state is separate from the one
     * getInstance returns.
     */
    public RecordOptionsManager() {
    }

    /**
     * The JVM initializes Holder only when INSTANCE is first read, which makes creation lazy and
     * safe across threads.
     */
    public static RecordOptionsManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 恢复上次录制的选项状态（美颜美型等级、滤镜效果等）
     */
    public void restoreLastRecordOption() {
        // Restoring needs a saved filter: if none was saved, or the saved filter was null, none of
        // the values are restored, including the beauty levels.
        if (mRecordManager != null && mFilterSelected != null) {
            mRecordManager.setBeauty(mBeauty);
            mRecordManager.setBlurLevelSelected(mBlurLevelSelected);
            mRecordManager.setCheekThinSelected(mCheekThinSelected);
            mRecordManager.setColorLevelSelected(mColorLevelSelected);
            mRecordManager.setEffectItemSelected(mEffectItemSelected);
            mRecordManager.setEnlargeEyeSelected(mEnlargeEyeSelected);
            mRecordManager.setEyeAndFace(mEyeAndFace);
            mRecordManager.setFace(mFace);
            mRecordManager.setFilterLevel(mFilterLevel);
            mRecordManager.setFilterSelected(mFilterSelected);
            mRecordManager.setRedLevelSelected(mRedLevelSelected);
        }
    }

    /**
     * 保存当前录制页面的（美颜美型、滤镜效果、贴纸效果）
     */
    public void saveCurrentOptions() {
        if (mRecordManager == null) {
            return;
        }
        mBeauty = mRecordManager.getBeauty();
        mBlurLevelSelected = mRecordManager.getBeautyBlure();
        mCheekThinSelected = mRecordManager.getThinFace();
        mColorLevelSelected = mRecordManager.getBeautyWhite();
        // The effect item and the face are both read from getFace, so both restore the same item.
        mEffectItemSelected = mRecordManager.getFace();
        mEnlargeEyeSelected = mRecordManager.getBigEye();
        mEyeAndFace = mRecordManager.getEyeAndFace();
        mFace = mRecordManager.getFace();
        mFilterLevel = mRecordManager.getFilterLevel();
        mFilterSelected = mRecordManager.getFilter();
        mRedLevelSelected = mRecordManager.getBeautyRed();
    }

    /**
     * 设置空白选项
     */
    public void setEmptyOptions() {
        if (mRecordManager == null) {
            return;
        }
        // Only the manager is cleared; the saved fields stay, so a later restore can bring back
        // the earlier options.
        mRecordManager.setBeauty(0);
        mRecordManager.setBlurLevelSelected(0);
        mRecordManager.setCheekThinSelected(0);
        mRecordManager.setColorLevelSelected(0);
        mRecordManager.setEffectItemSelected(null);
        mRecordManager.setEnlargeEyeSelected(0);
        mRecordManager.setEyeAndFace(0);
        mRecordManager.setFace(null);
        mRecordManager.setFilterLevel(0);
        mRecordManager.setFilterSelected(null);
        mRecordManager.setRedLevelSelected(0);
    }

    public void setRecordManager(RecordManagerBase recordManager) {
        mRecordManager = recordManager;
    }

    public static final class Holder {
        public static final RecordOptionsManager INSTANCE = new RecordOptionsManager();

        private Holder() {
        }
    }
}
