/*
 * Observer receiving an int status code with a Condition that holds the recorded duration and
 * whether record is pressed.
 */
package com.baidu.ugc.record;

/**
 * 录制状态观察者
 */
public interface OnRecordingStatusChangeObserver {

    void onStatusChanged(int code,Condition condition);

    class Condition {
        public long videoRecordDuration;
        public boolean isPressedRecord;

        public Condition(long duration) {
            this.videoRecordDuration = duration;
        }
    }
}
