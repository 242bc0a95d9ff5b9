/*
 * Holds one process-wide text-mode flag, loaded from preferences when the single instance is first
 * built and written back on each set.
 */
package com.baidu.hao123.framework.manager;

import com.baidu.hao123.framework.utils.PreferenceUtils;

/**
 *<pre>
 * app纯文本模式
 * </pre>
 */

public class TextModeManager {

    private static final byte[] mLock = new byte[0];
    private static TextModeManager mInstance = null;
    private final String mKey = "apptextmode";
    private boolean mTextMode = false;

    private TextModeManager() {
        loadPicMode();
    }

    public static final TextModeManager get() {
        // Locking the shared empty array makes check-and-create atomic, so concurrent first calls
        // build only one instance.
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new TextModeManager();
            }
            return mInstance;
        }
    }

    private void loadPicMode() {
        mTextMode = PreferenceUtils.getBoolean(mKey, false);
    }

    private void savePicMode() {
        PreferenceUtils.putBoolean(mKey, mTextMode);
    }

    public boolean getTextMode() {
        return mTextMode;
    }

    /**
     * Sets the same flag getTextMode returns and persists it right away.
     */
    public void setPicMode(boolean isOpen) {
        mTextMode = isOpen;
        savePicMode();
    }
}
