// Stand-in for the Ala recorder's beauty filter kinds (com.baidu.ala.recorder.video.VideoBeautyType).
package com.baidu.ala.recorder.video;

public enum VideoBeautyType {
    BEAUTY_NONE
}
