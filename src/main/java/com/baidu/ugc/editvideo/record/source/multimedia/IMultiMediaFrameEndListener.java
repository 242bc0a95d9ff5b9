/*
 * No-argument callback that the data source fires when playback ends with repeat off and not
 * paused.
 */
package com.baidu.ugc.editvideo.record.source.multimedia;

public interface IMultiMediaFrameEndListener {
    void onFrameEnd();
}
