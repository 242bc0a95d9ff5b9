package com.baidu.ugc.editvideo.listener;

import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;

/** Stand-in for the edit SDK's listener: a particle effect was chosen. */
public interface OnChooseParticleEffectListener {
    void onChooseParticleEffect(BaseEffect baseEffect);
}
