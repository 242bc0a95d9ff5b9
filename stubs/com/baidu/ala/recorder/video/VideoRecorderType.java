// Stand-in for the Ala recorder's video source kinds (com.baidu.ala.recorder.video.VideoRecorderType).
package com.baidu.ala.recorder.video;

public enum VideoRecorderType {
    CAMERA
}
