// Stand-in for the video player framework's player status (com.baidu.searchbox.player.constants).
package com.baidu.searchbox.player.constants;

public enum PlayerStatus {
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_PREPARED,
    PLAYING,
    PAUSE,
    COMPLETE,
    STOP,
    ERROR
}
