package com.baidu.searchbox.video.videoplayer.player;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;

/**
 * 百度多媒体视频播放器
 *
 */
public interface AbsBVideoPlayer extends CyberPlayerManager.OnPreparedListener,
        CyberPlayerManager.OnCompletionListener, CyberPlayerManager.OnErrorListener,
        CyberPlayerManager.OnInfoListener, CyberPlayerManager.OnSeekCompleteListener,
        CyberPlayerManager.OnBufferingUpdateListener, CyberPlayerManager.OnVideoSizeChangedListener {
}
