package com.baidu.ugc.editvideo.record;

/**
 * Stand-in for the capture SDK's life-cycle interface: the life cycle that the capture screen hands on to its recorder, renderers and processors.
 */
public interface IMediaLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
