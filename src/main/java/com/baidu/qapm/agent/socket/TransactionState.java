/*
 * Mutable record of one monitored HTTP transaction: connection target, protocol, status, byte
 * counts, request headers, extra parameters and the timestamps that mark its phases. A new
 * instance gets a random UUID trace id, the creating thread's id and a start timeStamp of the
 * current wall-clock millisecond. Hooks fill it in through setters as the request and response
 * progress. The two derived timings, getFirstPkgTime and getRealCostTime, are computed from those
 * timestamps on each call.
 */
package com.baidu.qapm.agent.socket;

import android.text.TextUtils;

import com.baidu.qapm.agent.util.Logger;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TransactionState {
    private boolean isSaved = false;

    private String traceId = "";   //id
    private String appData = "";

    /**
     * Start of the transaction; getRealCostTime measures from here, so it shares its millisecond
     * unit with responseEndTime.
     */
    private long timeStamp = System.currentTimeMillis();
    private String scheme = "";
    private String ip = "";    //ip地址
    private String host = "";  //域名
    private String path = "";  //路径
    /**
     * Port defaults to 80 until a setter replaces it.
     */
    private int port = 80;     //端口
    private String httpType = "HTTP/1.1";  //http协议版本
    private long requestEndTime = 0;   //header都写完了
    private long responseStartTime = 0;   //第一个包首字节
    private long responseEndTime = 0;  //服务端数据全部读完
    private int statusCode = 0;        //http返回码
    private String requestMethod = ""; //请求方式
    private long bytesSent = 0;
    private long bytesReceived = 0;
    private String contentType = "";
    /**
     * A value of 0 means the connection was newly opened, so its TCP and SSL setup times are added
     * to the real cost; any other value leaves them out.
     */
    private int isKeepAlive = 0; //是否http协议复用
    /**
     * ConcurrentHashMap rejects null keys and values, which is why addRequestHeader filters empty
     * input before putting.
     */
    public ConcurrentHashMap<String, String> requestHeaderParam = new ConcurrentHashMap<String, String>(); //请求头
    public HashMap<String, Object> extraParams = new HashMap<String, Object>();
    private long threadId = 0;
    private int tcpTime = 0;
    private int sslTime = 0;

    private int firstPkgTime = 0;
    private boolean isRead = false;

    public void setHttpType(String httpType) {
        this.httpType = httpType;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public TransactionState() {
        setTraceId(UUID.randomUUID().toString());
        setThreadId(Thread.currentThread().getId());
    }

    /**
     * this() first assigns a new UUID and the current thread id, and the copy then overwrites both
     * with other's values, so the copy carries the original trace id and thread. The maps are
     * copied entry by entry into this instance's own maps, so later additions to either object do
     * not affect the other. A null other leaves a fresh state, and an exception part-way through
     * leaves the fields copied so far and logs the error.
     */
    public TransactionState(TransactionState other) {
        this();
        if (other != null) {
            try {
                this.traceId = other.traceId;
                this.isSaved = other.isSaved;
                this.timeStamp = other.timeStamp;
                this.scheme = other.scheme;
                this.ip = other.ip;
                this.host = other.host;
                this.port = other.port;
                this.path = other.path;
                this.httpType = other.httpType;
                this.responseEndTime = other.responseEndTime;
                this.statusCode = other.statusCode;
                this.requestMethod = other.requestMethod;
                this.bytesSent = other.bytesSent;
                this.bytesReceived = other.bytesReceived;
                this.contentType = other.contentType;
                this.appData = other.appData;
                this.threadId = other.threadId;
                this.tcpTime = other.tcpTime;
                this.sslTime = other.sslTime;
                this.requestEndTime = other.requestEndTime;
                this.responseStartTime = other.responseStartTime;
                this.firstPkgTime = other.firstPkgTime;
                this.isRead = other.isRead;
                this.isKeepAlive = other.isKeepAlive;
                this.requestHeaderParam.putAll(other.requestHeaderParam);
                this.extraParams.putAll(other.extraParams);

            } catch (Exception e) {
                Logger.logErrorRawThrowable("contruct NBSTransactionState", e);
            }
        }
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Null or empty keys and values are dropped silently instead of being stored.
     */
    public void addRequestHeader(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            requestHeaderParam.put(key, value);
        }
    }

    public ConcurrentHashMap<String, String> getRequestHeaderParam() {
        return this.requestHeaderParam;
    }

    public String getAppData() {
        return this.appData;
    }

    public long getBytesSent() {
        return this.bytesSent;
    }

    public long getBytesReceived() {
        return this.bytesReceived;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getIp() {
        return this.ip;
    }

    public long getResponseEndTime() {
        return this.responseEndTime;
    }

    public int getTcpTime() {
        return this.tcpTime;
    }

    public int getSslTime() {
        return this.sslTime;
    }

    public long getRequestEndTime() {
        return this.requestEndTime;
    }

    /**
     * Recomputes and stores the gap between the end of the request and the first response byte on
     * every call. For example, requestEndTime 1200 and responseStartTime 1500 give 300; a response
     * start earlier than the request end, such as 0 when it was never set, yields 0.
     */
    public int getFirstPkgTime() {
        this.firstPkgTime = (int) (this.responseStartTime - this.requestEndTime);
        if (firstPkgTime > 0) {
            return this.firstPkgTime;
        }
        return 0;
    }

    public long getThreadId() {
        return this.threadId;
    }

    /**
     * For example, timeStamp 1000, responseEndTime 1400, tcpTime 50 and sslTime 80 give 530 on a
     * new connection (isKeepAlive 0) and 400 on a reused one. The long difference is narrowed to
     * int.
     */
    public int getRealCostTime() {
        int cost = (int) (this.responseEndTime - this.timeStamp);
        if (this.isKeepAlive == 0) {
            cost += this.tcpTime + this.sslTime;
        }
        return cost;
    }

    public int getIsKeepAlive() {
        return this.isKeepAlive;
    }

    public String getHttpType() {
        return this.httpType;
    }

    /**
     * Only non-empty string values are added, even though the map accepts any Object.
     */
    public void addExtraParam(String key,String value){
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extraParams.put(key, value);
        }
    }
    /**
     * Every entry of properties is copied as is, without the empty-value filtering of
     * addRequestHeader.
     */
    public void addRequestHeaders(ConcurrentHashMap<String, String> properties) {
        requestHeaderParam.putAll(properties);
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public int getPort() {
        return port;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getScheme() {
        return scheme;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUrl() {
        return this.scheme + this.host + this.path;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public void setBytesSent(long bytesSent) {
        this.bytesSent = bytesSent;
    }

    public void setResponseEndTime(long responseEndTime) {
        this.responseEndTime = responseEndTime;
    }

    public void setRequestEndTime(long requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    public void setResponseStartTime(long responseStartTime) {
        this.responseStartTime = responseStartTime;
    }

    /**
     * Setting 0 adds tcpTime and sslTime to getRealCostTime.
     */
    public void setKeepAlive(int keepAlive) {
        isKeepAlive = keepAlive;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // getFirstPkgTime is called here, so printing the state also updates the stored
        // firstPkgTime field.
        String str = "traceId = " + traceId
                + "\n threadId = " + threadId
                + "\n timeStamp = " + timeStamp
                + "\n scheme = " + scheme
                + "\n host = " + host
                + "\n port = " + port
                + "\n path = " + path
                + "\n ip = " + ip
                + "\n httpType = " + httpType
                + "\n requestEndTime = " + requestEndTime
                + "\n responseStartTime = " + responseStartTime
                + "\n statusCode = " + statusCode
                + "\n requestMethod = " + requestMethod
                + "\n responseEndTime = " + responseEndTime
                + "\n isKeepAlive = " + isKeepAlive
                + "\n tcpTime = " + tcpTime
                + "\n sslTime = " + sslTime
                + "\n firstPkgTime = " + getFirstPkgTime()
                + "\n realCostTime = " + getRealCostTime()
                + "\n bytesReceived = " + bytesReceived
                + "\n contentType = " + contentType
                + "\n appData = " + appData
                + "\n isRead = " + isRead
                + "\n isSaved = " + isSaved
                + "\n requestHeaderParam = " + requestHeaderParam;

        return str;
    }

    public void setTcpTime(int tcpTime) {
        this.tcpTime = tcpTime;
    }

    public void setSslTime(int sslTime) {
        this.sslTime = sslTime;
    }
}
