/*
 * Wraps one timing flow from the UBC service. createFlow begins the flow, startSlot and endSlot
 * time named slots inside it, and uploadFlow writes the built content with durations, ends the
 * flow and drops it. Slot calls are ignored while no flow is held, so createFlow must come first.
 */
package com.baidu.searchbox.player.ubc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import org.json.JSONObject;

public class PlayerDurationFlow implements IUbcFlow {

    /**
     * Null before createFlow and again after uploadFlow.
     */
    private Flow mFlow;

    @Override
    public void createFlow() {
        mFlow = ServiceManager.getService(UBCManager.SERVICE_REFERENCE)
                .beginFlow("485");
    }

    @Override
    public String getFlowType() {
        return "PlayerDurationFlow";
    }

    @Override
    public void endSlot(String slot) {
        if(mFlow == null) {
            return;
        }
        mFlow.endSlot(slot);
    }

    @Override
    public void startSlot(String slot, JSONObject params) {
        if(mFlow == null) {
            return;
        }
        mFlow.startSlot(slot, params);
    }

    @Override
    public void uploadFlow(@NonNull BDVideoPlayerUbcContent ubcContent,
                           @NonNull JSONObject innerAbc,
                           @Nullable JSONObject otherAbc) {
        String json = BDVideoPlayerUbcHelper.getUbcContent(innerAbc, ubcContent, otherAbc);
        if(mFlow != null) {
            mFlow.setValueWithDuration(json);
            mFlow.end();
            // Clearing the field makes a second upload, or any later slot call, do nothing until
            // createFlow runs again.
            mFlow = null;
        }
    }

    @Override
    public void cancelFlow() {

    }

    @Override
    public void resetFlow() {

    }
}
