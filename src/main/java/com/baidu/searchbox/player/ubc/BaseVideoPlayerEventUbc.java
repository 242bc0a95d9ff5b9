package com.baidu.searchbox.player.ubc;

/**
 * Base of the players' one-shot statistics events (static senders).
 */
public class BaseVideoPlayerEventUbc {
}
