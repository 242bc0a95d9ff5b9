// Stand-in for the live SDK's own player view (com.baidu.tieba.ala.player.SdkLivePlayer); the
// player is a device here: a view the room can place, that plays nothing.
package com.baidu.tieba.ala.player;

import android.content.Context;
import android.widget.FrameLayout;

public class SdkLivePlayer extends FrameLayout {
    public SdkLivePlayer(Context context) {
        super(context);
    }
}
