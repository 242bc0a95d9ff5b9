package com.baidu.ugc.editvideo.magicmusic;

import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;

import java.util.List;

/**
 * Looks up the effect laid over a point of the video.
 */
public final class EffectUtil {

    private EffectUtil() {
    }

    /** The effect whose span covers the time (ms or frame index); the latest one added wins; null for none. */
    public static BaseEffect getEffectInList(int time, List<? extends BaseEffect> effects) {
        if (effects == null) {
            return null;
        }
        for (int i = effects.size() - 1; i >= 0; i--) {
            BaseEffect effect = effects.get(i);
            if (effect != null && time >= effect.startTime && time <= effect.endTime) {
                return effect;
            }
        }
        return null;
    }
}
