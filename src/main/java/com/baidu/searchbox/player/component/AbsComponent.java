package com.baidu.searchbox.player.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.layer.ComponentLayer;

/**
 * A part (button, bar) of a ComponentLayer: its view, the layer's events that the layer hands on
 * and the layer's visibility.
 */
public abstract class AbsComponent {
    protected ComponentLayer<?> mParent;

    @Nullable
    public abstract View getContentView();

    public abstract void initComponent();

    public void setParent(@NonNull ComponentLayer<?> parent) {
        mParent = parent;
    }

    public Context getContext() {
        return mParent.getContext();
    }

    /** The player of the layer (a component works a BDVideoPlayer). */
    public BDVideoPlayer getVideoPlayer() {
        return (BDVideoPlayer) mParent.getBindPlayer();
    }

    public boolean isMute() {
        return getVideoPlayer().isMute();
    }

    public void sendEvent(@NonNull VideoEvent event) {
        mParent.sendEvent(event);
    }

    public void onEventNotify(@NonNull VideoEvent event) {
    }

    /** The layer's panel was shown (VISIBLE) or hidden. */
    public void onParentVisibleChanged(int visibility) {
    }

    public void onLayerRelease() {
    }
}
