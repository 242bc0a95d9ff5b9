// Stand-in for the photo-video effect engine's effect step (com.baidu.minivideo.effect.core.entity):
// one picture's animation of a theme: how long it runs and how long its closing transition
// to the next picture takes (seconds); a theme's steps may be repeated for more pictures.
package com.baidu.minivideo.effect.core.entity;

public class AEffect {
    public float animDuration;
    public float tranDuration;
    public int repeatCount = 1;

    /** Fits the step to a theme shown over count pictures. */
    public void orderAnimGroup(int count) {
        repeatCount = Math.max(1, count);
    }
}
