// Stand-in for the Ala live SDK's player container of a room (com.baidu.live.player.ISdkLiveContainer):
// the view the room's player (and a co-stream's second player) sit in.
package com.baidu.live.player;

import android.view.View;
import android.view.ViewGroup;

public interface ISdkLiveContainer {
    ViewGroup getLiveContainerView();

    void addLivePlayer(View player, ViewGroup.LayoutParams params);

    void removePlayer();
}
