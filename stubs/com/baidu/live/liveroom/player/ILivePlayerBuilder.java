// Stand-in for the Ala live SDK's player factory, handed in by the host (com.baidu.live.liveroom.player.ILivePlayerBuilder).
package com.baidu.live.liveroom.player;

public interface ILivePlayerBuilder {
}
