package com.baidu.searchbox.player.layer;

import androidx.annotation.NonNull;

/**
 * The kernel layer of the feed's players.
 */
public class KernelLayer extends BaseKernelLayer {
    public KernelLayer(@NonNull String kernelName) {
        super(kernelName);
    }
}
