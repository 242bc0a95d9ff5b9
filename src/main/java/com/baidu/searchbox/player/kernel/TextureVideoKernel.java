package com.baidu.searchbox.player.kernel;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The kernel that draws on a TextureView: the engine plays as in the normal kernel; its picture
 * goes to the given texture view, which is the kernel's view.
 */
public class TextureVideoKernel extends NormalVideoKernel {
    private final StretchTextureView mTextureView;

    public TextureVideoKernel(@NonNull StretchTextureView textureView) {
        mTextureView = textureView;
    }

    @NonNull
    @Override
    public View getBVideoView() {
        return mTextureView;
    }
}
