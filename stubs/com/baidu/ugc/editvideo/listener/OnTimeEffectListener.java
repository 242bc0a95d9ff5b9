package com.baidu.ugc.editvideo.listener;

import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;

/** Stand-in for the edit SDK's listener: a time effect (reverse, repeat, slow) was chosen. */
public interface OnTimeEffectListener {
    void onChooseTimeEffect(BaseEffect baseEffect);
}
