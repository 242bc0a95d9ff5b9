package com.baidu.searchbox.player.callback;

/**
 * The base of the feed players' callback managers, which add their own callbacks to the player's.
 */
public class VideoPlayerCallbackBaseManager extends UniversalPlayerCallbackManager {
}
