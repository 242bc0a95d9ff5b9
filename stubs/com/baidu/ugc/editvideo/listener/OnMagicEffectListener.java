package com.baidu.ugc.editvideo.listener;

import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;

/** Stand-in for the edit SDK's listener: a magic effect was clicked, started or stopped. */
public interface OnMagicEffectListener {
    void onClickEffect(EffectType effectType);

    void onStartMagicEffect(BaseEffect effect);

    void onStopMagicEffect(EffectType effectType);
}
