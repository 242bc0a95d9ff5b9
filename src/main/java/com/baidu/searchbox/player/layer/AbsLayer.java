package com.baidu.searchbox.player.layer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.player.UniversalPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.message.IMessenger;

/**
 * Base of the layers: holds the player it is bound to, the app context and a main-thread handler
 * whose messages go to handleLayerMessage; events it sends go to the other layers.
 */
public abstract class AbsLayer implements ILayer {
    protected Context mContext;
    protected UniversalPlayer mPlayer;
    protected IMessenger mMessenger;
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleLayerMessage(msg);
        }
    };

    public AbsLayer() {
        mContext = AppRuntime.getAppContext();
    }

    public AbsLayer(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public void attachPlayer(@NonNull UniversalPlayer player) {
        mPlayer = player;
    }

    @Override
    public void injectMessenger(@NonNull IMessenger messenger) {
        mMessenger = messenger;
        for (int type : getSubscribeEvent()) {
            messenger.register(type, this);
        }
    }

    /** The container the layer stands in (its player's); null only before the layer was added. */
    public LayerContainer getLayerContainer() {
        return mPlayer == null ? null : mPlayer.getLayerContainer();
    }

    public UniversalPlayer getBindPlayer() {
        return mPlayer;
    }

    /** The player the layer works (start, pause, seek): the one it is bound to. */
    public UniversalPlayer getController() {
        return mPlayer;
    }

    @Override
    public void initLayer() {
    }

    /** Hears nothing unless a layer says otherwise. */
    @Override
    public int[] getSubscribeEvent() {
        return new int[0];
    }

    public void sendEvent(@NonNull VideoEvent event) {
        event.setSender(this);
        if (mMessenger != null) {
            mMessenger.notifyEvent(event);
        }
    }

    protected void handleLayerMessage(Message msg) {
    }

    @Override
    public void onSystemEventNotify(@NonNull VideoEvent event) {
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus oldStatus, PlayerStatus newStatus) {
    }

    @Override
    public void onLayerDetach() {
    }

    @Override
    public void onLayerRelease() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
