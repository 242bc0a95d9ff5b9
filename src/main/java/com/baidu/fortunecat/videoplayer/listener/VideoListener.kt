/*
 * Higher-level video state callbacks: start, pause, completion, error, info, prepared.
 */
package com.baidu.fortunecat.videoplayer.listener

interface VideoListener {
    fun onVideoStarted()
    fun onVideoPaused()
    fun onComplete()
    fun onError()
    fun onInfo(what: Int, extra: Int)
    fun onPrepared()
}
