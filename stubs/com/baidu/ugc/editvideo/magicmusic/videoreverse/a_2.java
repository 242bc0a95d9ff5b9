package com.baidu.ugc.editvideo.magicmusic.videoreverse;

/** Stand-in for the transcoder's callback: making a reversed copy succeeded or failed. */
public interface a_2 {
    void onConvertSuccess();

    void onConvertFailed();
}
