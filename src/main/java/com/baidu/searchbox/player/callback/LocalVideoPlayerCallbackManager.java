package com.baidu.searchbox.player.callback;

/**
 * The callbacks of the player of downloaded (local) videos: those of the feed's players.
 */
public class LocalVideoPlayerCallbackManager extends BaseVideoPlayerCallbackManager {
}
