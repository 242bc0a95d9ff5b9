package com.baidu.ugc.utils;

/**
 * What the capture screen's effect tools (EffectToolsView) ask of the screen: music, the
 * recorded sound, the speed bar and the beauty panel.
 */
public interface IeffectToolsListener {
    void addMusic();

    void clearMusic();

    void clipMusic();

    void hideMusicClipRemind();

    void clickRecordAudio(boolean isOpen);

    void setSpeedCamera();

    void showHotMusicDialog();

    void selectbeautify();
}
