// Stand-in for the photo-video effect engine's theme (com.baidu.minivideo.effect.core.entity): the
// theme's resource folder and its steps, one after another; it tells when the first transition
// starts and whether a frame falls in a transition.
package com.baidu.minivideo.effect.core.entity;

import java.util.ArrayList;
import java.util.List;

public class AEffectEntity {
    public String resourcePath;
    public List<AEffect> effectGroup = new ArrayList<>();

    /** When (s) the first step's transition starts. */
    public float getFirstTranTime() {
        if (effectGroup == null || effectGroup.isEmpty()) {
            return 0;
        }
        AEffect first = effectGroup.get(0);
        return Math.max(0, first.animDuration - first.tranDuration);
    }

    public boolean isInTranTime(int currentFrame, float frameRate) {
        if (effectGroup == null || effectGroup.isEmpty() || frameRate <= 0) {
            return false;
        }
        float time = currentFrame / frameRate;
        float end = 0;
        for (AEffect effect : effectGroup) {
            end += effect.animDuration;
            if (time < end) {
                return time >= end - effect.tranDuration;
            }
        }
        return false;
    }
}
