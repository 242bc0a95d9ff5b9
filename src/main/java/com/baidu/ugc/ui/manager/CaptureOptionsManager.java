/*
 * Holds capture settings shared across the process through a lazily created singleton. The
 * settings are a fixed capture mode and a listener for a captured photo. The mode takes -1 for
 * either photo or video, 0 for photo and 1 for video, matching the constants. Both values keep
 * whatever was last set until they are set again.
 */
package com.baidu.ugc.ui.manager;

import com.baidu.searchbox.album.provider.listener.OnSelectPhotoListener;

/**
 * 功能：控制采集的入参
 */
public class CaptureOptionsManager {
    // 采集模式
    private int mFixedCaptureMode = -1; // -1 不区分 0拍照 1视频
    public static final int CAPTURE_MODE_DEFAULT = -1;
    public static final int CAPTURE_MODE_PHOTO = 0;
    public static final int CAPTURE_MODE_VIDEO = 1;

    // 处理拍照完成的回调
    private OnSelectPhotoListener mOnCapturedPhotoListener;

    public int getFixedCaptureMode() {
        return mFixedCaptureMode;
    }

    public OnSelectPhotoListener getOnCapturedPhotoListener() {
        return mOnCapturedPhotoListener;
    }

    public void setFixedCaptureMode(int fixedCaptureMode) {
        mFixedCaptureMode = fixedCaptureMode;
    }

    public void setOnCapturedPhotoListener(OnSelectPhotoListener onCapturedPhotoListener) {
        mOnCapturedPhotoListener = onCapturedPhotoListener;
    }

    /**
     * INSTANCE is built when Holder is first initialized, normally on the first getInstance call.
     * Class initialization guarantees a single instance without explicit locking.
     */
    public static final class Holder {
        public static final CaptureOptionsManager INSTANCE = new CaptureOptionsManager();

        private Holder() { }
    }

    public static CaptureOptionsManager  getInstance() {
        return Holder.INSTANCE;
    }

    private CaptureOptionsManager() { }

}
