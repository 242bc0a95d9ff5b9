package com.baidu.searchbox.player.ubc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * A statistics flow of a player: created, timed in slots, then uploaded with the video's content
 * (or cancelled).
 */
public interface IUbcFlow {
    void createFlow();

    String getFlowType();

    void startSlot(String slot, JSONObject params);

    void endSlot(String slot);

    void uploadFlow(@NonNull BDVideoPlayerUbcContent ubcContent, @NonNull JSONObject innerAbc, @Nullable JSONObject otherAbc);

    void cancelFlow();

    void resetFlow();
}
