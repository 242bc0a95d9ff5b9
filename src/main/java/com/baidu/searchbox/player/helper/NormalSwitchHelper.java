/*
 * Holds one player and, between the two calls, the container the layers were moved out of, so
 * switchToNormalStyle can put them back. switchToFullStyle marks full mode and moves the layers
 * into an attached container if they are detached, or otherwise into the activity's content view.
 * It then sets FLAG_FULLSCREEN and requests landscape. switchToNormalStyle clears the flag,
 * requests portrait, and reattaches to the saved container once.
 */
package com.baidu.searchbox.player.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.BaseVideoPlayer;

/**
 * The default style switch: full screen moves the player's layers into the activity's content
 * view in landscape; normal style puts them back into the container they came from.
 */
public class NormalSwitchHelper implements IPlayerStyleSwitchHelper {
    private final BaseVideoPlayer mPlayer;
    private ViewGroup mNormalContainer;

    public NormalSwitchHelper(@NonNull BaseVideoPlayer player) {
        mPlayer = player;
    }

    @Override
    public void switchToFullStyle() {
        Activity activity = mPlayer.getActivity();
        // Full mode is set before any reattachment, so the move happens with the player already in
        // full mode.
        mPlayer.setIsFullMode(true);
        ViewGroup attached = mPlayer.getAttachedContainer();
        // For detached layers with an attached container, they go back into that container and no
        // normal container is saved, so the later normal switch leaves them where they are.
        if (attached != null && mPlayer.getLayerContainer().getParent() == null) {
            // a full screen container handed in (attachToFullScreen): the layers go into it
            mPlayer.attachToContainer(attached);
        } else if (activity != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // When the layers already sit in the content view, nothing moves and nothing is saved.
            if (content != null && attached != content) {
                mNormalContainer = attached;
                mPlayer.attachToContainer(content);
            }
        }
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Reverse landscape is used when the player asks for it; otherwise plain landscape.
            activity.setRequestedOrientation(mPlayer.isReverseLandscape()
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void switchToNormalStyle() {
        Activity activity = mPlayer.getActivity();
        mPlayer.setIsFullMode(false);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Always portrait, whatever orientation the activity had before the full switch.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mNormalContainer != null) {
            mPlayer.attachToContainer(mNormalContainer);
            // Cleared so that a second normal switch does not move the layers again.
            mNormalContainer = null;
        }
    }
}
