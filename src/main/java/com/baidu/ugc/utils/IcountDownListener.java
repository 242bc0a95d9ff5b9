package com.baidu.ugc.utils;

/** Told by the record count-down: it started, the capture should start, it finished. */
public interface IcountDownListener {
    void startCountDown();

    void startCapture();

    void finishCountDown();
}
