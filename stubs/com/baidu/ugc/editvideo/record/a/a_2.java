package com.baidu.ugc.editvideo.record.a;

/** Stand-in for the capture SDK's recorder callback: a frame was drawn and may be recorded. */
public interface a_2 {
    void onRecord();
}
