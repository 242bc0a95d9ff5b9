// Stand-in for the older video player's status constants (com.baidu.searchbox.player.constants): the player's status
// and the condition it came to it by (idle after end / error / stop, prepared from cache / pause / resume).
package com.baidu.searchbox.player.constants;

public final class PlayerStatusEnum {
    private PlayerStatusEnum() {
    }

    public enum PlayerStatus {
        PLAYER_IDLE,
        PLAYER_PREPARING,
        PLAYER_PREPARED
    }

    public enum PlayerCond {
        IDLE_NONE,
        IDLE_END,
        IDLE_ERR,
        IDLE_STOP,
        PREPARING,
        PREPARED_NONE,
        PREPARED_CACHE,
        PREPARED_PAUSE,
        PREPARED_RESUME
    }
}
