package com.baidu.searchbox.player.kernel;

import android.content.Context;
import android.view.TextureView;

/**
 * A TextureView that a video is drawn on, stretched to the view's size.
 */
public class StretchTextureView extends TextureView {
    public StretchTextureView(Context context) {
        super(context);
    }
}
