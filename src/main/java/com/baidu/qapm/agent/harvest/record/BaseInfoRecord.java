/*
 * Holds the app, device, process and session details that describe where other records were
 * captured, as one shared instance. Callers fill the fields through setters at any time. Later,
 * toJsonArray turns the current values into a fixed-order array and writes that array to the debug
 * log. Because the instance is shared, a value set once stays in every later serialization until
 * it is set again.
 */
package com.baidu.qapm.agent.harvest.record;

import org.json.JSONArray;

import com.baidu.qapm.agent.util.Logger;

/**
 * 基础信息记录，单例。
 */
public class BaseInfoRecord implements JsonRecord {
    /**
     * Created during class initialization, so it is set before any static method can run, and
     * every caller of getInstance works on these same fields.
     */
    private static final BaseInfoRecord instance = new BaseInfoRecord();
    /**
     * 移动营运商
     */
    private String carrier;
    private String brand;
    private long processId;
    private String processName;
    private String appVersion;
    private String sdkVersion;
    private String deviceId;
    /**
     * Platform starts at 2 and has no setter, so every serialized record carries that value.
     */
    private int platform = 2;
    private String osVersion;
    private String model;
    private String manufacturer;
    private String channel;
    private String cpuAbi;
    private String userAgent;
    private String sessionId;
    private long startTime;
    // 网络状态
    private int networkType;
    private int orientation;
    /**
     * 手机上的网络运营商信息
     */
    private String networkOperator;


    /**
     * Returns the eagerly built instance; since the field is assigned during class initialization,
     * the non-null branch is the one taken.
     */
    public static BaseInfoRecord getInstance() {
        if (instance != null) {
            return instance;
        }
        return new BaseInfoRecord();
    }

    /**
     * 将该bean转成jsonArray
     */
    @Override
    public JSONArray toJsonArray() {
        // Emits 19 values by position rather than by key, in an order unlike the field
        // declarations: carrier and networkOperator, declared first and last, come out 18th and
        // 19th. Readers of this array index by position, so inserting or moving an entry shifts
        // every later one.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(appVersion);
        jsonArray.put(processName);
        jsonArray.put(sdkVersion);
        jsonArray.put(deviceId);
        jsonArray.put(platform);
        jsonArray.put(osVersion);
        jsonArray.put(model);
        jsonArray.put(brand);
        jsonArray.put(manufacturer);
        jsonArray.put(processId);
        jsonArray.put(networkType);
        jsonArray.put(startTime);
        jsonArray.put(channel);
        jsonArray.put(orientation);
        jsonArray.put(cpuAbi);
        jsonArray.put(userAgent);
        jsonArray.put(sessionId);
        jsonArray.put(carrier);
        jsonArray.put(networkOperator);
        Logger.logDebug("Base Info = " + jsonArray.toString());
        return jsonArray;
    }

    @Override
    public String toLogString() {
        return null;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

}
