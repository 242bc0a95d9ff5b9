/*
 * Contract for assistants that move a player between portrait and landscape containers, report
 * whether continue-play is allowed, and drop their references on release.
 */
package com.baidu.searchbox.player.assistant;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.BaseVideoPlayer;

public interface ISwitchAssistant {

    void setVideoHolder(FrameLayout holder);

    void update();

    void switchToLandscape(ViewGroup parent);

    void switchToPortrait();

    void release();

    boolean supportContinuePlay();

    @NonNull
    BaseVideoPlayer getPlayer();
}
