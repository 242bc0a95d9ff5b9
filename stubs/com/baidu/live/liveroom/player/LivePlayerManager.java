// Stand-in for the Ala live SDK's player registry (com.baidu.live.liveroom.player.LivePlayerManager):
// keeps the player factory that the rooms build their players from (the player is a device here).
package com.baidu.live.liveroom.player;

public final class LivePlayerManager {
    private static final LivePlayerManager INSTANCE = new LivePlayerManager();
    private ILivePlayerBuilder mInternalPlayerBuilder;

    public static LivePlayerManager getInstance() {
        return INSTANCE;
    }

    public void setInteralPlayerBuilder(ILivePlayerBuilder builder) {
        mInternalPlayerBuilder = builder;
    }
}
