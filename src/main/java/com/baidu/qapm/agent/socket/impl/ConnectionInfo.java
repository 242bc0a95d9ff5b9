/*
 * Holds the host, IP, port and TCP connect time of one connection; DelegatingSocketImpl registers
 * one in the static map for each port-443 connect.
 */
package com.baidu.qapm.agent.socket.impl;

import java.util.concurrent.ConcurrentHashMap;

public class ConnectionInfo {

    /**
     * 键为 host + threadId
     */
    public static final ConcurrentHashMap<String, ConnectionInfo> connections = new ConcurrentHashMap<>();
    private String ip = "";
    private String host = "";
    private int port = 0;
    /**
     * Milliseconds spent in the delegate's connect call, truncated to int.
     */
    private int connectTime = 0;
    private boolean https = false;
    private boolean resolved = false;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public String getIp() {
        return ip;
    }

    public void setHttps(boolean isHttps) {
        this.https = isHttps;
    }

    public String getHostAddress() {
        return host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
    }
}
