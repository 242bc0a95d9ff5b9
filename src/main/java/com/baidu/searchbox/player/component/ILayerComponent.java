package com.baidu.searchbox.player.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.BaseVideoPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.layer.FeedBaseLayer;

/**
 * A part of a layer (a button, a bar, a title): its view, the layer it sits in and the player's
 * events that layer hands on to it.
 */
public interface ILayerComponent {
    View getContentView();

    Context getContext();

    BaseVideoPlayer getVideoPlayer();

    void setParent(FeedBaseLayer parent);

    void onEventNotify(@NonNull VideoEvent event);

    void sendEvent(VideoEvent event);

    void onPlayerStatusChanged(PlayerStatus from, PlayerStatus to);

    void onLayerDetach();

    void onLayerRelease();
}
