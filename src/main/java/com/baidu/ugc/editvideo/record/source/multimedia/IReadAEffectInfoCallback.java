package com.baidu.ugc.editvideo.record.source.multimedia;

/**
 * 读取转场时间回调，以便计算seek时间
 */
public interface IReadAEffectInfoCallback {
    /**
     * 指定位置的音视频剪辑是否进入转场时间
     *
     * @param index 指定位置
     * @param time 时间
     * @return true 代表 指定位置的音视频剪辑进入转场时间 false 未进入转场时间
     */
    boolean isInTranTime(int index, float time);

    /**
     * In seconds. Callers multiply by 1000 to get the millisecond offset where playback starts.
     */
    float getFirstTranTime();
}
