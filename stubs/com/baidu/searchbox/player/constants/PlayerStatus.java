// Stand-in for the video player framework's player status (com.baidu.searchbox.player.constants).
package com.baidu.searchbox.player.constants;

public enum PlayerStatus {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSE,
    COMPLETE,
    STOP,
    ERROR
}
