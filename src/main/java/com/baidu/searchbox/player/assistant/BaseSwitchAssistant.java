/*
 * Switches playback from one player to another by moving the kernel layer and syncing the session.
 * Subclasses hook in just before and just after the move.
 */
package com.baidu.searchbox.player.assistant;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.BDVideoPlayer;

public abstract class BaseSwitchAssistant {

    public abstract void onSwitchPlayerStart(@NonNull BDVideoPlayer lastPlayer, @NonNull BDVideoPlayer nextPlayer);

    public abstract void onSwitchPlayerEnd(@NonNull BDVideoPlayer lastPlayer, @NonNull BDVideoPlayer nextPlayer);

    public void switchPlayer(@NonNull BDVideoPlayer lastPlayer, @NonNull BDVideoPlayer nextPlayer) {
        onSwitchPlayerStart(lastPlayer, nextPlayer);

        // Order: the next player takes the detached kernel, then syncs the session, then the last
        // player is fake-paused. Both hooks bracket these three steps.
        nextPlayer.setupKernel(lastPlayer.detachKernelLayer());
        nextPlayer.syncSession(lastPlayer.getVideoSession());
        lastPlayer.fakePause();

        onSwitchPlayerEnd(lastPlayer, nextPlayer);
    }

}
