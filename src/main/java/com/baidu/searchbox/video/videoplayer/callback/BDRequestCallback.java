package com.baidu.searchbox.video.videoplayer.callback;

/**
 * The answer of one of the player's requests (BarrageNetUtil): the HTTP status, the parsed
 * response (null on failure) and a message.
 */
public interface BDRequestCallback<T> {
    void onCompleted(int statusCode, T response, String msg);
}
