/*
 * Callback the data source fires on a seek, with the chosen item index and start time in
 * milliseconds.
 */
package com.baidu.ugc.editvideo.record.source.multimedia;

public interface IMultiMediaSeekListener {
    void onSeeking(int index, long seekTime);
}
