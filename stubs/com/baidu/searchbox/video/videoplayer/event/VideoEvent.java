// Stand-in for the older video player's mode event (com.baidu.searchbox.video.videoplayer.event): the play mode the
// player switched to.
package com.baidu.searchbox.video.videoplayer.event;

import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;

public class VideoEvent {
    public AbsVPlayer.PlayMode mPlayMode;
}
