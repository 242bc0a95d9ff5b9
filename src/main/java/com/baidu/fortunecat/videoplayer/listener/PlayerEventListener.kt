/*
 * Playback events that FortuneCatPlayer forwards from its CyberPlayer listeners, with extra
 * arguments dropped.
 */
package com.baidu.fortunecat.videoplayer.listener

interface PlayerEventListener {
    // 播放发生错误
    fun onError()
    //播放完成
    fun onCompletion()
    fun onInfo(what: Int, extra: Int)
    //缓冲进度更新
    fun onBufferingUpdate(percent: Int)
    fun onPrepared()
    fun onVideoSizeChanged(width : Int, height : Int)
}
