package com.baidu.searchbox.player.kernel;

/**
 * Marks the older player's engine wrappers (the BVideo*Player classes) as kernel players.
 */
public interface IKernelPlayer {
}
