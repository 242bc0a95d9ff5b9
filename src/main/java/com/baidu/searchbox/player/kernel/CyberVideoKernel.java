package com.baidu.searchbox.player.kernel;

/**
 * The kernel that plays through the engine's own player view.
 */
public class CyberVideoKernel extends NormalVideoKernel {
}
