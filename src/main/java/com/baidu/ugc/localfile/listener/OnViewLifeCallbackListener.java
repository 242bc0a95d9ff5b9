/*
 * Callback pair for a view's resume and pause lifecycle events.
 */
package com.baidu.ugc.localfile.listener;

/**
 * View 生命周期回调接口
 */
public interface OnViewLifeCallbackListener {
    void onResume();
    void onPause();
}
