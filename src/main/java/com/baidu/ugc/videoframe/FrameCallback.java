/*
 * Callback through which a frame request hands back its result, possibly null.
 */
package com.baidu.ugc.videoframe;

import androidx.annotation.Nullable;

public interface FrameCallback<T> {
    void onSuccess(@Nullable T object);
}
