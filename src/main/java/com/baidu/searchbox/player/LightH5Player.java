/*
 * An H5VideoPlayer whose setters forward callbacks into the lazily created LightH5CallBackManager.
 * Its layer stack swaps the completion layer for half-screen and full-screen share layers and uses
 * the full network tip layer.
 */
package com.baidu.searchbox.player;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.searchbox.player.callback.IBaseVideoPlayerCallback;
import com.baidu.searchbox.player.callback.IPlayNextVideoCallback;
import com.baidu.searchbox.player.callback.OnInfoCallback;
import com.baidu.searchbox.player.callback.OnShareListener;
import com.baidu.searchbox.player.layer.ControlLayer;
import com.baidu.searchbox.player.layer.ErrorLayer;
import com.baidu.searchbox.player.layer.GestureLayer;
import com.baidu.searchbox.player.layer.NetTipLayer;
import com.baidu.searchbox.player.layer.ShareFullLayer;
import com.baidu.searchbox.player.layer.ShareHalfLayer;

public class LightH5Player extends H5VideoPlayer {
    public LightH5Player(Context context) {
        super(context);
    }

    public void setPlayNextVideoCallback(IPlayNextVideoCallback callback) {
        // Each setter goes through getPlayerCallbackManager, so the manager is created on the
        // first set if it does not yet exist.
        getPlayerCallbackManager().setPlayNextVideoCallback(callback);
    }

    public void setOnInfoCallback(OnInfoCallback listener) {
        getPlayerCallbackManager().setOnInfoCallback(listener);
    }

    public void setShortVideoPlayerListener(IBaseVideoPlayerCallback listener) {
        getPlayerCallbackManager().setShortVideoPlayerCallback(listener);
    }

    public void setShareListener(OnShareListener shareListener) {
        getPlayerCallbackManager().setOnShareListener(shareListener);
    }

    @Override
    public void setupLayers(@Nullable Context context) {
        addLayer(context instanceof Activity ? new GestureLayer((Activity) context) : new GestureLayer());
        addLayer(new NetTipLayer());
        addLayer(new ControlLayer());
        addLayer(new ErrorLayer());
        addLayer(new ShareHalfLayer());
        // Unlike the gesture layer above, the full-screen share layer receives the context cast
        // directly to Activity without a type check.
        addLayer(new ShareFullLayer((Activity) context));
    }
}
