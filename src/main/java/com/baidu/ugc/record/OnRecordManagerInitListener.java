/*
 * Single callback reporting whether resource loading succeeded.
 */
package com.baidu.ugc.record;

public interface OnRecordManagerInitListener {
    /**
     * 异步初始化资源
     */
    void onLoadFinish(boolean success);
}
