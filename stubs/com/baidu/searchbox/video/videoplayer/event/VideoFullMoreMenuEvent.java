// Stand-in for the video player's full-screen menu event (com.baidu.searchbox.video.videoplayer.event): the "more" menu
// is to close.
package com.baidu.searchbox.video.videoplayer.event;

public class VideoFullMoreMenuEvent {
}
