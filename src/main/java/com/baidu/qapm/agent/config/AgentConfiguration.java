/*
 * Holds the agent's runtime switches, upload period and filter strings, mostly filled from integer
 * flags that the remote config fetcher receives from the server. Integer setters map zero to false
 * and any other value to true. setLogPeriod both stores the upload period in hours and derives
 * periodEnabled from it. The object does no synchronization of its own, so values set on the
 * fetcher thread are plain field writes.
 */
package com.baidu.qapm.agent.config;

import com.baidu.qapm.agent.util.Logger;

public class AgentConfiguration {
    private String appKey;

    private boolean webEnabled = false;

    private boolean netEnabled = false;

    private boolean behaviorEnabled = false;

    private boolean switchOn = false;

    private boolean periodEnabled = false;

    private int logPeriod = 0;

    private boolean strategy = false;

    private boolean hitEnabled = false;
    private String regular = "";
    private String domainFilter = "";

    /**
     * Any non-zero value enables the flag, so 1 or -1 give true and only 0 gives false; the same
     * mapping holds for every int setter here.
     */
    public void setWebEnabled(int webEnabled) {
        this.webEnabled = webEnabled != 0;
    }

    public void setPeriodEnabled(boolean periodEnable) {
        this.periodEnabled = periodEnable;
    }

    public void setNetEnabled(int netEnabled) {
        this.netEnabled = netEnabled != 0;
    }

    public void setAppKey(String key) {
        this.appKey = key;
    }

    public void setBehaviorEnabled(int behaviorEnabled) {
        this.behaviorEnabled = behaviorEnabled != 0;
    }

    public void setSwitchOn(int switchOn) {
        this.switchOn = switchOn != 0;
    }

    /**
     * Example: 24 stores 24 and enables the period; 100 is clamped to 72 with a warning; 0 or a
     * negative value disables the period but leaves logPeriod at whatever it held before.
     */
    public void setLogPeriod(int period) {
        // 上传周期为0为默认值，表示服务器没有指定上传周期
        // 上传周期大于0表示服务器有指定上传周期
        // 上传周期单位为小时。

        if (period > 0) {
            setPeriodEnabled(true);
            if (period > 72) {
                // 上传周期最多为3天（72小时）
                Logger.logWarn("the period should be less than 3 days!!");
                logPeriod = 72;
            } else {
                logPeriod = period;
            }
        } else {
            setPeriodEnabled(false);
        }
    }

    /**
     * Resets the flags to the same false values as their initializers; appKey stays null until
     * setAppKey is called.
     */
    public AgentConfiguration() {
        // default value.
        webEnabled = false;
        netEnabled = false;
        behaviorEnabled = false;
        switchOn = false;
        hitEnabled = false;
        periodEnabled = false;
        strategy = false;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isNetEnabled() {
        return netEnabled;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public boolean isStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy != 0;
    }

    public void setHitEnabled(int hitEnabled) {
        this.hitEnabled = hitEnabled != 0;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public String getRegular() {
        return regular;
    }

    public void setDomainFilter(String domainFilter) {
        this.domainFilter = domainFilter;
    }

    public String getDomainFilter() {
        return domainFilter;
    }
}
