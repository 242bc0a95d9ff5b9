package com.baidu.lemon.live.ability

import com.baidu.live.liveroom.player.ILivePlayerBuilder

/** The host's player as the live SDK's player factory: the rooms play through it. */
class LiveVideoPlayerBuilder(val player: ILiveVideoPlayer) : ILivePlayerBuilder

fun ILiveVideoPlayer.getLivePlayerBuilder(): ILivePlayerBuilder = LiveVideoPlayerBuilder(this)
