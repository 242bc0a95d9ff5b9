/*
 * Implements the player status fetcher with fixed answers: position and play type are always 0,
 * and external kernel info is ignored.
 */
package com.baidu.searchbox.player.ubc;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class SimpleUbcPlayerStatusFetcher implements IUbcPlayerStatusFetcher {

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getPlayType() {
        return 0;
    }

    @Override
    public void setKernelExternalInfo(@Nullable HashMap<String, String> extraInfo) {

    }
}
