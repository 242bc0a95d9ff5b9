/*
 * Callback carrying a duration for a frame change; the view adapter both implements it and
 * forwards it on.
 */
package com.baidu.ugc.editvideo.record.source.multimedia;

public interface IMultiMediaChangeFrame {
    void onChangeFrame(long duration);
}
