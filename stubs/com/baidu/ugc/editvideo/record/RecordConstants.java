package com.baidu.ugc.editvideo.record;

/** Stand-in for the capture SDK's recording constants: the audio encoding and codec wait time. */
public class RecordConstants {
    public static final int AUDIO_SAMPLE_RATE = 44100;
    public static final int AUDIO_BIT_RATE = 64000;
    public static final long TIMEOUT_US = 10000;
}
