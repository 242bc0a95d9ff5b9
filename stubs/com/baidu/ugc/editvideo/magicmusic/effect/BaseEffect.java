// Stand-in for the capture SDK's effect bean (com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect): one special
// effect laid on a video: which effect, its kind, and where it starts and ends (ms) and how long it lasts.
package com.baidu.ugc.editvideo.magicmusic.effect;

import com.baidu.ugc.editvideo.magicmusic.EffectType;

import java.io.Serializable;

public class BaseEffect implements Serializable, Cloneable {
    public EffectType effectType = EffectType.NO;
    public int baseType;
    public int startTime;
    public int endTime;
    public int duration;

    @Override
    public BaseEffect clone() {
        try {
            return (BaseEffect) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
