package com.baidu.ugc.editvideo.listener;

import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;

/** Stand-in for the edit SDK's listener: an effect failed. */
public interface OnEffectErrorListener {
    void onEffectError(Exception e, BaseEffect effect);
}
