/*
 * A player whose layers depend on the static sIsLive flag at the moment setupLayers runs. When the
 * flag is false, it adds gesture, network tip, control (with an extra replay button) and error
 * layers; when true it adds none. Because the flag is static, setLiveType affects every LivePlayer
 * that sets up layers afterwards.
 */
package com.baidu.searchbox.player;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.searchbox.player.component.ReplayBtnComponent;
import com.baidu.searchbox.player.layer.ControlLayer;
import com.baidu.searchbox.player.layer.ErrorLayer;
import com.baidu.searchbox.player.layer.GestureLayer;
import com.baidu.searchbox.player.layer.NetTipLayer;

import java.util.HashMap;

public class LivePlayer extends BaseVideoPlayer {
    /**
     * 是否为直播类型
     */
    private static boolean sIsLive = false;

    public LivePlayer(@Nullable Context context) {
        super(context);
    }

    @Override
    public void setupLayers(@Nullable Context context) {
        if (!sIsLive) {
            addLayer(context instanceof Activity ? new GestureLayer((Activity) context) : new GestureLayer());
            addLayer(new NetTipLayer());
            // An anonymous ControlLayer appends the replay button after the default control
            // components.
            addLayer(new ControlLayer() {
                @Override
                public void setupComponent() {
                    super.setupComponent();
                    addComponent(new ReplayBtnComponent());
                }
            });
            addLayer(new ErrorLayer());
        }
    }

    @Override
    public int getPlayerStageType() {
        return 8;
    }

    public void setDataSource(HashMap<Integer, String> videoInfo) {
        // Forwards straight to the superclass setVideoInfo.
        super.setVideoInfo(videoInfo);
    }

    public static void setLiveType(boolean isLive) {
        sIsLive = isLive;
    }
}
