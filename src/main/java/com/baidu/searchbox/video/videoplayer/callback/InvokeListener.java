package com.baidu.searchbox.video.videoplayer.callback;

/**
 * The player's command channel to its host: a JSON command ({"cate", "method", ...}) in, the
 * host's JSON answer out (VideoPlayerListener, VPControl's default listener).
 */
public interface InvokeListener {
    String onExecute(String cmd);
}
