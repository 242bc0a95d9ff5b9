package com.baidu.searchbox.player.ubc;

import androidx.annotation.NonNull;

/**
 * Times how fast a live room's player gets going, in the room's performance flow (keyed by the
 * room id): the flow begins with the track, then the activity and the player's parts follow.
 */
public class PlayerSpeedTracker {
    private PlayerSpeedTracker() {
    }

    public static void beginTrack(@NonNull String roomId) {
        FlowInstanceManager.createFlow(roomId);
    }

    public static boolean hasCreateFlow(@NonNull String roomId) {
        return FlowInstanceManager.getFlow(roomId) != null;
    }

    public static void startActivityCreatePart(@NonNull String roomId) {
        FlowInstanceManager.startFlowPart(roomId, "V2_P12_ActivityCreate");
    }

    public static void beginInitPlayer(@NonNull String roomId) {
        FlowInstanceManager.endFlowPart(roomId, "V2_P12_ActivityCreate");
        FlowInstanceManager.startFlowPart(roomId, "V2_P2_InitPlayer");
    }
}
