package com.baidu.searchbox.live.gesture;

/**
 * Takes the horizontal drags that HorizonMotionEventCaptureView captures.
 */
public interface IEventAdapter {
    void onEvent(HorizonMotionEventCaptureView.CaptureEvent event);
}
