/*
 * Callback that receives progress as a finished count and a total.
 */
package com.baidu.hao123.framework.utils;

public interface OnProgressListener {
    void onProgress(long finished, long total);
}
