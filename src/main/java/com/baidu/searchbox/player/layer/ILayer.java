package com.baidu.searchbox.player.layer;

import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.UniversalPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.message.IMessenger;

/**
 * A layer of a player: a view over the video that hears the events of the types it subscribes to
 * (1 system, 2 control, 3 layer, 4 player, 5 status).
 */
public interface ILayer {
    View getContentView();

    void attachPlayer(@NonNull UniversalPlayer player);

    /** Registers the layer for its events with the player's messenger, through which it also sends. */
    void injectMessenger(@NonNull IMessenger messenger);

    void initLayer();

    int[] getSubscribeEvent();

    void onSystemEventNotify(@NonNull VideoEvent event);

    void onControlEventNotify(@NonNull VideoEvent event);

    void onLayerEventNotify(@NonNull VideoEvent event);

    void onPlayerEventNotify(@NonNull VideoEvent event);

    void onPlayerStatusChanged(PlayerStatus oldStatus, PlayerStatus newStatus);

    void onLayerDetach();

    void onLayerRelease();
}
