/*
 * Collects one HTTP request's URL, method, timings, sizes, headers and outcome, and turns it into
 * either a positional JSON array or a readable log line. It can be filled field by field after the
 * no-argument constructor, or copied in one step from a TransactionState. The error code decides
 * the output shape: zero gives the full success layout. Any other value, such as those
 * ErrorCodeResolver sets, gives a shorter error layout with the message and request body.
 */
package com.baidu.qapm.agent.request;

import com.baidu.qapm.agent.AgentConstants;
import com.baidu.qapm.agent.harvest.record.JsonRecord;
import com.baidu.qapm.agent.socket.TransactionState;
import com.baidu.qapm.agent.util.Logger;
import com.baidu.qapm.agent.util.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * 存储request 相关的信息（url, headers, dns, tcp/ssl 等耗时）
 */
public class NetworkRequestRecord implements JsonRecord {
    private long threadId = 0l;
    private String tag = "";
    private String url = "";

    private long requestTime;
    private int port;
    // Send packet size in bytes.
    private long sentBytes;
    // Downloaded packet size in bytes.
    private long receivedBytes;

    private int methodCode;
    private String TYPE = "nt";
    /**
     * Zero means success; setErrorCode is the only place that changes it, and both toJsonArray and
     * toLogString branch on it.
     */
    private int errorCode = 0;
    private String userAgent = AgentConstants.DEFAULT_VALUE;
    private String protocol = "HTTP";
    private int statusCode;
    /**
     * Default text kept when no trace is stored, for instance when ErrorCodeResolver is given a
     * null exception.
     */
    private String errorMessage = "unknown error!";
    private String headerString = "";
    private String requestBody = "";
    private String responseBody = "";

    private long dnsTime;
    private long tcpTime;
    private long sslTime;
    private long firstPacketTime;
    private int retryCount = 0;
    private ArrayList<String> headers;
    /**
     * Both lists start empty; the setters replace them with the caller's list rather than copying.
     */
    private ArrayList<String> requestHeaders;
    private ArrayList<String> responseHeaders;

    /**
     * Total cost of the request: the TransactionState constructor fills it from getRealCostTime,
     * and toLogString prints it as cost.
     */
    private int endTime;

    private RequestState state;
    private boolean finished = false;


    /**
     * Starts in READY with empty header lists; every other field keeps its declared default until
     * a setter runs.
     */
    public NetworkRequestRecord() {
        headers = new ArrayList<String>();
        requestHeaders = new ArrayList<String>();
        responseHeaders = new ArrayList<String>();
        state = RequestState.READY;
    }

    /**
     * Copies a TransactionState's values into this record. DNS time is fixed at 0, the protocol
     * becomes "SearchBox-" plus the host, and the retry count takes getIsKeepAlive's value. State
     * is not assigned here, so it stays null.
     */
    public NetworkRequestRecord(TransactionState transactionState) {
        headers = new ArrayList<String>();
        requestHeaders = new ArrayList<String>();
        responseHeaders = new ArrayList<String>();
        setTag(transactionState.getTraceId());
        setThreadId(transactionState.getThreadId());
        setTcpTime(transactionState.getTcpTime());
        setSslTime(transactionState.getSslTime());
        setFirstPacketTime(transactionState.getFirstPkgTime());
        setUrl(transactionState.getUrl());
        setRequestTime(transactionState.getTimeStamp());
        setEndTime(transactionState.getRealCostTime());
        setSentBytes(transactionState.getBytesSent());
        setReceivedBytes(transactionState.getBytesReceived());
        setProtocol("SearchBox-" + transactionState.getHost());
        setStatusCode(transactionState.getStatusCode());
        setDnsTime(0l);
        setRequestMethod(transactionState.getRequestMethod());
        setUserAgent(AgentConstants.USER_AGENT);
        setRetryCount(transactionState.getIsKeepAlive());
        setPort(transactionState.getPort());
        setHeaderMap(transactionState.getRequestHeaderParam());
       // Reads the url field set a few lines earlier; moving this above setUrl would filter
       // against the empty default.
       setRequestHeaders(StringUtils.matchFilterRules(url));
        setResponseHeaders(AgentConstants.RESPONSE_HEADERS);
    }

    public String getProtocol() {
        return protocol;
    }

    private void setMethodCode(int methodCode) {
        this.methodCode = methodCode;
    }

    public long getDnsTime() {
        return dnsTime;
    }

    public long getTcpTime() {
        return tcpTime;
    }

    public long getSslTime() {
        return sslTime;
    }

    public long getFirstPacketTime() {
        return firstPacketTime;
    }

    public ArrayList<String> getRequestHeaders() {
        return requestHeaders;
    }

    public ArrayList<String> getResponseHeaders() {
        return responseHeaders;
    }

    private void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getEndTime() {
        return endTime;
    }

    /**
     * Reverse of setRequestMethod for codes 1 to 6; code 7 and any other value fall back to
     * AgentConstants.DEFAULT_VALUE.
     */
    private String methodName(int code) {
        String methodName = AgentConstants.DEFAULT_VALUE;
        switch (code) {
            case 1:
                methodName = "GET";
                break;
            case 2:
                methodName = "POST";
                break;
            case 3:
                methodName = "PUT";
                break;
            case 4:
                methodName = "HEAD";
                break;
            case 5:
                methodName = "OPTIONS";
                break;
            case 6:
                methodName = "PATCH";
                break;
        }
        return methodName;

    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setHeaderString(String data) {
        this.headerString = data;
    }

    public void setResponseHeaders(ArrayList<String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    /**
     * Compares the upper-cased name, so "post" and "POST" both give 2. GET is 1, PUT 3, HEAD 4,
     * OPTIONS 5, PATCH 6, and anything else, e.g. "DELETE", gives 7. A null name throws a
     * NullPointerException here.
     */
    public void setRequestMethod(String methodName) {
        int method = methodName.toUpperCase().equals("POST") ? 2 : methodName.toUpperCase().equals("GET") ? 1
                : methodName.toUpperCase().equals("PUT") ? 3 : methodName.toUpperCase().equals("HEAD") ? 4
                : methodName.toUpperCase().equals("OPTIONS") ? 5 : methodName.toUpperCase().equals("PATCH") ? 6 : 7;
        setMethodCode(method);
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setState(RequestState state) {
        this.state = state;
    }

    public int getPort() {
        return port;
    }

    public void setRequestHeaders(ArrayList<String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    /**
     * Flattens the map into "key: value" lines, each ending in a newline, e.g. {Host=a} gives
     * "Host: a\n". ConcurrentHashMap iteration order is not defined, so line order can vary. A
     * null or empty map leaves the previous header string, and any exception is logged instead of
     * thrown.
     */
    public void setHeaderMap(ConcurrentHashMap<String, String> header) {
        try {
            if (header != null && header.size() != 0) {
                StringBuilder allHeaders = new StringBuilder();
                for (String key : header.keySet()) {
                    String value = header.get(key);
                    allHeaders.append(key).append(": ").append(value).append("\n");
                }

                this.setHeaderString(allHeaders.toString());
            }

        } catch (Exception e) {
            Logger.logError("setReqHeader error!!", e);
        }
    }

    /**
     * 将该bean转成jsonArray
     */
    @Override
    public JSONArray toJsonArray() {
        // Success layout has 20 slots: tag, request time, url, method code, cost, status, sent and
        // received bytes, user agent, protocol, the four phase times, retry count, header string,
        // a fixed -1, request headers, response headers and response body. Consumers read by
        // position, so adding or moving a slot shifts every later one.
        JSONArray jsonArray = new JSONArray();
        if (errorCode == 0) {
            jsonArray.put(tag);
            jsonArray.put(requestTime);
            jsonArray.put(url);
            jsonArray.put(methodCode);
            jsonArray.put(endTime);
            jsonArray.put(statusCode);
            jsonArray.put(sentBytes);
            jsonArray.put(receivedBytes);
            jsonArray.put(userAgent);
            jsonArray.put(protocol);
            jsonArray.put(dnsTime);
            jsonArray.put(tcpTime);
            jsonArray.put(sslTime);
            jsonArray.put(firstPacketTime);
            jsonArray.put(retryCount);
            jsonArray.put(headerString);
            // Fixed -1 keeps the request and response header arrays at positions 17 and 18,
            // counting from 0.
            jsonArray.put(-1);

//      Header 1
            jsonArray.put(new JSONArray(requestHeaders));
//        Header 2
            jsonArray.put(new JSONArray(responseHeaders));

            jsonArray.put(responseBody);
        } else {
            //请求错误时的 JSONArray
            jsonArray.put(tag);
            // Error layout has 8 slots and drops method, status, sizes, phase times and header
            // lists; error code and message sit at positions 4 and 5.
            jsonArray.put(requestTime);
            jsonArray.put(url);
            jsonArray.put(endTime);
            jsonArray.put(errorCode);
            jsonArray.put(errorMessage);
            jsonArray.put(headerString);
            jsonArray.put(requestBody);
        }
        return jsonArray;
    }

    @Override
    public String toLogString() {
        String ret = "time=" + StringUtils.formatTime(requestTime) + ", " + "url=" + url + ", " + "method="
                + methodName(methodCode) + ", " + "cost=" + endTime + ", " + "dns=" + dnsTime + ", "
                + "tcp=" + tcpTime + ", " + "ssl=" + sslTime + ", " + "first package=" +
                getFirstPacketTime() + ", " + "header=" + headerString + ", " + "request=" + requestBody;

        // Success adds the status, byte counts and response body; an error adds the code and the
        // stored trace under the name stack.
        if (errorCode == 0) {
            ret = ret + ", statusCode=" + statusCode + ", " + "sentBytes=" + sentBytes + ", " + "receivedBytes=" + receivedBytes
                    + ", " + "response=" + responseBody;
        } else {
            ret = ret + ", errorCode=" + errorCode + ", " + "stack=" + errorMessage;
        }
        ret = ret + "\n";
        return ret;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Logs every assignment through logDebugRaw before storing it.
     */
    public void setThreadId(long threadId) {
        Logger.logDebugRaw("此处设置当前threadId = " + threadId);
        this.threadId = threadId;
    }

    public long getThreadId() {
        return threadId;
    }

    public String getUrl() {
        return url;
    }

    public void setDnsTime(long dnsTime) {
        this.dnsTime = dnsTime;
    }

    public void setTcpTime(long tcpTime) {
        this.tcpTime = tcpTime;
    }

    public void setSslTime(long sslTime) {
        this.sslTime = sslTime;
    }


    public void setFirstPacketTime(long firstPacketTime) {
        this.firstPacketTime = firstPacketTime;
    }

    public void setSentBytes(long sentBytes) {
        this.sentBytes = sentBytes;
    }

    public void setReceivedBytes(long receivedBytes) {
        this.receivedBytes = receivedBytes;
    }


    /**
     * Also sets TYPE to "er"; calling it with 0 still leaves toJsonArray on the success layout,
     * since only errorCode is checked.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        this.TYPE = "er";
    }

    /**
     * States a request can be marked with through setState; the no-argument constructor starts at
     * READY.
     */
    public enum RequestState {
        READY, SEND, COMPLETE
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
