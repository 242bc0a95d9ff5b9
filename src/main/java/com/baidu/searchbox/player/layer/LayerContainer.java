package com.baidu.searchbox.player.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.UniversalPlayer;

import java.util.ArrayList;

/**
 * The view that holds a player's layers, in their order (the kernel's at the bottom): a layer put
 * in is bound to the player and hears its events; one detached with notify no longer does.
 */
public class LayerContainer extends FrameLayout {
    private final UniversalPlayer mPlayer;
    private final ArrayList<ILayer> mLayers = new ArrayList<>();

    public LayerContainer(@NonNull Context context, @NonNull UniversalPlayer player) {
        super(context);
        mPlayer = player;
    }

    @NonNull
    public UniversalPlayer getBindPlayer() {
        return mPlayer;
    }

    @NonNull
    public ArrayList<ILayer> getLayerList() {
        return mLayers;
    }

    public void addLayer(@NonNull ILayer layer) {
        insertLayer(layer, mLayers.size());
    }

    /** Puts the layer (and its view) at the given place among the layers. */
    public void insertLayer(@NonNull ILayer layer, int index) {
        if (mLayers.contains(layer)) {
            return;
        }
        index = Math.max(0, Math.min(index, mLayers.size()));
        layer.attachPlayer(mPlayer);
        layer.injectMessenger(mPlayer.getVideoSession().getMessenger());
        mLayers.add(index, layer);
        View view = layer.getContentView();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, Math.min(index, getChildCount()), new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void detachLayer(@NonNull ILayer layer) {
        detachLayer(layer, false);
    }

    /**
     * Takes the layer (and its view) out of the container. Without notify the layer stays bound to
     * the player and hears its events (the floating window shows it); with notify it leaves the
     * player, hears that it was detached, and no longer hears the events, and its view leaves
     * wherever it was shown (a layer already taken out, such as the floating window's).
     */
    public void detachLayer(@NonNull ILayer layer, boolean notify) {
        View view = layer.getContentView();
        if ((mLayers.remove(layer) || notify) && view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (notify) {
            mPlayer.getVideoSession().getMessenger().unregister(layer);
            layer.onLayerDetach();
        }
    }

    /** Releases every layer and empties the container. */
    public void release() {
        for (ILayer layer : new ArrayList<>(mLayers)) {
            layer.onLayerRelease();
        }
        mLayers.clear();
        removeAllViews();
    }
}
