/*
 * A ShortVideoPlayer variant that swaps in collection-specific gesture and control layers. It
 * stacks gesture, network tip, control and error layers in that order.
 */
package com.baidu.searchbox.player;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.layer.CollectionControlLayer;
import com.baidu.searchbox.player.layer.CollectionGestureLayer;
import com.baidu.searchbox.player.layer.ErrorLayer;
import com.baidu.searchbox.player.layer.NetTipLayer;

public class CollectionVideoPlayer extends ShortVideoPlayer {

    public CollectionVideoPlayer(@Nullable Activity activity, @NonNull String type) {
        super(activity, type);

    }

    @Override
    public void setupLayers(@Nullable Context context) {
        addLayer(context instanceof Activity ? new CollectionGestureLayer((Activity) context) : new CollectionGestureLayer());
        addLayer(new NetTipLayer());
        // The control layer is stored in the inherited mControlLayer field as well as added, so
        // superclass code that reads that field sees this collection control layer.
        mControlLayer = new CollectionControlLayer();
        addLayer(mControlLayer);
        addLayer(new ErrorLayer());
    }
}
