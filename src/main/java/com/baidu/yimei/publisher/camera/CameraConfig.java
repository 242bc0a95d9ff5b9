package com.baidu.yimei.publisher.camera;

/** Camera settings of the photo capture. */
public class CameraConfig {
    /** Whether the preview's anti-banding is fixed to 50 Hz (off unless set). */
    public static boolean sIsFixAntibanding;
}
