package com.baidu.searchbox.player.ubc;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * What the statistics ask of the player that they count: how it was started, where it stands, and
 * where to put extra information for the engine.
 */
public interface IUbcPlayerStatusFetcher {
    int getPlayType();

    int getCurrentPosition();

    void setKernelExternalInfo(@Nullable HashMap<String, String> externalInfo);
}
