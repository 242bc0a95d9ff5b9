/*
 * Base for components placed inside a FeedBaseLayer. It supplies context, the bound player, event
 * sending and statistics through the parent given to setParent. Every lifecycle and event hook has
 * an empty default body, so subclasses override only what they need, and only initComponent must
 * be implemented. setParent must run before getContext, getVideoPlayer or sendEvent, because each
 * of them dereferences mParent.
 */
package com.baidu.searchbox.player.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.BaseVideoPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.layer.AbsNewControlLayer;
import com.baidu.searchbox.player.layer.FeedBaseLayer;
import com.baidu.searchbox.player.ubc.IControlLayerUbcDispatcher;

public abstract class AbsLayerComponent implements ILayerComponent {
    public FeedBaseLayer mParent;

    @Override
    public Context getContext() {
        return mParent.getContentView().getContext();
    }

    /**
     * Returns null when the parent is not an AbsNewControlLayer, so callers check the result
     * before using it.
     */
    @Nullable
    public IControlLayerUbcDispatcher getStatDispatcher() {
        if (mParent instanceof AbsNewControlLayer) {
            return ((AbsNewControlLayer) mParent).getStatDispatcher();
        }
        return null;
    }

    @Override
    public BaseVideoPlayer getVideoPlayer() {
        return mParent.getBindPlayer();
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {

    }

    @Override
    public void sendEvent(VideoEvent event) {
        mParent.sendEvent(event);
    }

    @Override
    public void setParent(FeedBaseLayer parent) {
        mParent = parent;
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus from, PlayerStatus to) {

    }

    @Override
    public void onLayerDetach() {

    }

    @Override
    public void onLayerRelease() {

    }

    public void wakeUpStart() {

    }

    public void wakeUpEnd() {

    }

    public abstract void initComponent();

    public void togglePanelVisible(boolean visible, boolean isComplete) {

    }
}
