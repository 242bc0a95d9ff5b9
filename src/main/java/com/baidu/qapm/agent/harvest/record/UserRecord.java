/*
 * Holds battery, network, sample and event data plus device and user details, and serializes them
 * as a nine-element positional array.
 */
package com.baidu.qapm.agent.harvest.record;

import org.json.JSONArray;

/**
 * 用户及设备相关信息记录
 */
public class UserRecord implements JsonRecord {
    // 电池电量
    private int batteryLevel;
    // 网络信息
    private int networkState;
    /**
     * Set from ready-built JSON arrays, which toJsonArray nests as single elements at positions 2
     * and 3 instead of flattening.
     */
    private JSONArray sampleArray;
    private JSONArray eventArray;
    /**
     * Defaults to false and goes out as a JSON boolean in the last slot.
     */
    private boolean debuggable;

    // 设备型号，系统，用户名，email
    private String deviceModel;
    private String os;
    private String userName;
    private String email;

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        // Order is battery, network state, samples, events, device model, os, user name, email,
        // then debuggable, which differs from the field declarations; consumers read by position,
        // so any reordering shifts later slots.
        jsonArray.put(batteryLevel);
        jsonArray.put(networkState);
        jsonArray.put(sampleArray);
        jsonArray.put(eventArray);

        jsonArray.put(deviceModel);
        jsonArray.put(os);
        jsonArray.put(userName);
        jsonArray.put(email);
        jsonArray.put(debuggable);

        return jsonArray;
    }

    @Override
    public String toLogString() {
        return null;
    }



    public void setSampleArray(JSONArray sampleArray) {
        this.sampleArray = sampleArray;
    }

    public void setEventArray(JSONArray eventArray) {
        this.eventArray = eventArray;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public void setNetworkState(int networkState) {
        this.networkState = networkState;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
