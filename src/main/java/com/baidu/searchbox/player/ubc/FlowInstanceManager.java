/*
 * Keeps at most one UBC performance flow per key in a static map, and every method locks on the
 * class. createFlow replaces any flow under the key. The part methods start and end named slots of
 * the flow they find. cancelFlow cancels the flow and forgets the key. A null or unknown key makes
 * each call do nothing.
 */
package com.baidu.searchbox.player.ubc;

import androidx.annotation.Nullable;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import java.util.HashMap;

/**
 * The players' performance flows, one per key (a player's or a video's): created, timed in parts,
 * cancelled.
 */
public class FlowInstanceManager {
    private static final String PERFORMANCE_FLOW = "video_performance";
    private static final HashMap<String, Flow> sFlows = new HashMap<>();

    private FlowInstanceManager() {
    }

    /** Begins a new flow for the key; one still open under it is cancelled. */
    public static synchronized void createFlow(@Nullable String key) {
        if (key == null) {
            return;
        }
        // The old flow is removed and cancelled even when no UBC service is found below, which
        // leaves the key with no flow at all.
        Flow old = sFlows.remove(key);
        if (old != null) {
            old.cancel();
        }
        UBCManager ubc = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        if (ubc != null) {
            sFlows.put(key, ubc.beginFlow(PERFORMANCE_FLOW));
        }
    }

    @Nullable
    public static synchronized Flow getFlow(@Nullable String key) {
        return key == null ? null : sFlows.get(key);
    }

    public static synchronized void cancelFlow(@Nullable String key) {
        // Removing the key means later part calls for it do nothing until createFlow runs again.
        Flow flow = key == null ? null : sFlows.remove(key);
        if (flow != null) {
            flow.cancel();
        }
    }

    public static synchronized void startFlowPart(@Nullable String key, String part) {
        // getFlow also locks on the class, and Java monitors are reentrant, so entering it again
        // here does not block.
        Flow flow = getFlow(key);
        if (flow != null) {
            flow.startSlot(part, null);
        }
    }

    public static synchronized void endFlowPart(@Nullable String key, String part) {
        Flow flow = getFlow(key);
        if (flow != null) {
            flow.endSlot(part);
        }
    }
}
