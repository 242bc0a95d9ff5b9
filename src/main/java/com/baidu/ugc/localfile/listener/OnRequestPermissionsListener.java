/*
 * Callback reporting whether a permission request succeeded or failed.
 */
package com.baidu.ugc.localfile.listener;

/**
 * 请求权限结果回调接口
 */
public interface OnRequestPermissionsListener {
    void onRequestedResult(boolean ifSuccess);
}
