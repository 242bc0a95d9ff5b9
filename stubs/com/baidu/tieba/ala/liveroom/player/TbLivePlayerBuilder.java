// Stand-in for the live SDK's own player factory (com.baidu.tieba.ala.liveroom.player.TbLivePlayerBuilder),
// used when the host hands in no player (the player is a device here).
package com.baidu.tieba.ala.liveroom.player;

import com.baidu.live.liveroom.player.ILivePlayerBuilder;

public class TbLivePlayerBuilder implements ILivePlayerBuilder {
}
