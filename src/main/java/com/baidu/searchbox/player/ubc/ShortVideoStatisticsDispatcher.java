package com.baidu.searchbox.player.ubc;

import androidx.annotation.NonNull;

/**
 * The statistics of the feed's short video players.
 */
public class ShortVideoStatisticsDispatcher extends BaseVideoStatisticsDispatcher {
    public ShortVideoStatisticsDispatcher(@NonNull String playerKey) {
        super(playerKey);
    }
}
