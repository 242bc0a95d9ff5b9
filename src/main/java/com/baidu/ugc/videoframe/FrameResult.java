/*
 * Mutable holder pairing a request's output data with the callback that receives this holder once
 * it is posted.
 */
package com.baidu.ugc.videoframe;

public class FrameResult<D> {

    private D data;

    private FrameCallback callback;

    public FrameResult() {

    }

    public FrameCallback getCallback() {
        return callback;
    }

    public D getData() {
        return data;
    }

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    public void setData(D data) {
        this.data = data;
    }
}
