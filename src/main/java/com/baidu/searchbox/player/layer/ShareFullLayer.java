package com.baidu.searchbox.player.layer;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * The play-end panel of the full-screen player (replay and the quick shares), shown when the
 * video completes in full screen.
 */
public class ShareFullLayer extends ShareHalfLayer {

    public ShareFullLayer() {
    }

    public ShareFullLayer(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isForMode(boolean isFullMode) {
        return isFullMode;
    }
}
