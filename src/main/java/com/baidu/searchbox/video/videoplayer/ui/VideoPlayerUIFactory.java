/*
 * Chooses the full-screen and embedded view for a player by its AbsVPlayer.VPType. Both static
 * methods throw a RuntimeException on a null type before choosing anything. Only the fallback
 * views, BdVideoMainView and BdEmbeddedMainView, receive the VideoControl; the other views are
 * built from an application context alone.
 */
package com.baidu.searchbox.video.videoplayer.ui;

import androidx.annotation.NonNull;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.control.VideoControl;
import com.baidu.searchbox.video.videoplayer.interfaces.IFullUpdateView;
import com.baidu.searchbox.video.videoplayer.interfaces.IUpdateView;
import com.baidu.searchbox.video.videoplayer.interfaces.SimpleFullView;
import com.baidu.searchbox.video.videoplayer.interfaces.SimpleHalfView;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoMainView;
import com.baidu.searchbox.video.videoplayer.ui.half.BdEmbeddedMainView;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;

public class VideoPlayerUIFactory {
    private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;
    public static final String TAG = "VideoPlayerUIFactory";

    @NonNull
    public static IFullUpdateView getFullView(AbsVPlayer.VPType type, VideoControl control) {
        IFullUpdateView fullView;
        if (type == null) {
            throw new RuntimeException("player type cannot be null !!!");
        }
        if (type == AbsVPlayer.VPType.VP_MINI) {
            fullView = new SimpleFullView(AppRuntime.getAppContext());
        } else if (type == AbsVPlayer.VPType.VP_LANDSCAPE || type == AbsVPlayer.VPType.VP_LANDSCAPE_FLOW) {
            fullView = new SlideFullView(AppRuntime.getAppContext());
        } else {
            fullView = new BdVideoMainView(VContext.getInstance().getAppContext(), control);
        }
        return fullView;
    }

    @NonNull
    public static IUpdateView getHalfView(AbsVPlayer.VPType type, VideoControl control) {
        if (type == null) {
            throw new RuntimeException("player type cannot be null !!!");
        } else if (type == AbsVPlayer.VPType.VP_LANDSCAPE) {
            return new SimpleHalfView(VContext.getInstance().getAppContext());
        } else {
            return new BdEmbeddedMainView(VContext.getInstance().getAppContext(), control);
        }
    }
}
