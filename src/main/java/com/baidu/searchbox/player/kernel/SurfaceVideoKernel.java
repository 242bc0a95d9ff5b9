package com.baidu.searchbox.player.kernel;

/**
 * The kernel that plays on a SurfaceView (the engine's BVideoView is one).
 */
public class SurfaceVideoKernel extends NormalVideoKernel {
}
