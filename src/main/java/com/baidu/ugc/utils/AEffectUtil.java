/*
 * Null-tolerant helpers that read animation timing from an AEffectEntity: the duration of its last
 * effect, its first transition time, and whether a frame lies inside a transition. A null entity
 * yields zero or false.
 */
package com.baidu.ugc.utils;

import com.baidu.minivideo.effect.core.entity.AEffect;
import com.baidu.minivideo.effect.core.entity.AEffectEntity;

import java.util.List;

public class AEffectUtil {

    public static float getAnimDuration(AEffectEntity entity) {
        if (entity == null || ListUtils.isEmpty(entity.effectGroup)) {
            return 0;
        }
        List<AEffect> effectGroup = entity.effectGroup;
        // The emptiness check above keeps this index at zero or more.
        int lastIndex = ListUtils.getCount(effectGroup) - 1;
        return effectGroup.get(lastIndex).animDuration;
    }

    public static float getFirstTransTime(AEffectEntity entity) {
        if (entity == null) {
            return 0;
        }
        return entity.getFirstTranTime();
    }

    public static boolean isInTransTime(AEffectEntity entity, int currentFrame, float frameRate) {
        if (entity == null) {
            return false;
        }
        return entity.isInTranTime(currentFrame, frameRate);
    }
}
