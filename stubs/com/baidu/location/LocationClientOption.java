// Stand-in for the location SDK's LocationClientOption: how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        /**
         * Only high accuracy exists in this stub; the SDK's enum also offers battery-saving and
         * device-sensor modes.
         */
        Hight_Accuracy
    }

    private LocationMode mLocationMode = LocationMode.Hight_Accuracy;
    private String mCoorType = "gcj02";
    private int mScanSpan;
    private boolean mOpenGps;
    boolean isNeedAddress;
    private boolean mLocationNotify;
    private boolean mIgnoreKillProcess = true;
    private boolean mIgnoreCacheException = true;
    private int mWifiCacheTimeOut;
    private boolean mEnableSimulateGps;

    public LocationMode getLocationMode() {
        return mLocationMode;
    }

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public String getCoorType() {
        return mCoorType;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public int getScanSpan() {
        return mScanSpan;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public boolean isOpenGps() {
        return mOpenGps;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        isNeedAddress = needAddress;
    }

    public void setLocationNotify(boolean notify) {
        mLocationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        mIgnoreKillProcess = ignore;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        mIgnoreCacheException = ignore;
    }

    public void setWifiCacheTimeOut(int millis) {
        mWifiCacheTimeOut = millis;
    }

    public void setEnableSimulateGps(boolean enable) {
        mEnableSimulateGps = enable;
    }
}
