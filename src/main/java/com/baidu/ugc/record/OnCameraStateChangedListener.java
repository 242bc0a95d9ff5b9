/*
 * Callbacks fired when the camera opens with an int type, and when it closes.
 */
package com.baidu.ugc.record;

public interface OnCameraStateChangedListener {
    void onCameraOpen(int type);

    void onCameraClose();
}
