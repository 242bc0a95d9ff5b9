/*
 * Filters network and monitoring records and queues the accepted ones for reporting. cacheEvent
 * checks the record against the agent configuration and then hands a task to one shared
 * single-thread executor, so all queueing and counting happens in submission order off the
 * caller's thread. That task validates timings, updates the static counters and, for online
 * packages, wraps the record with app info through EventBuilder before adding it to
 * AppLifeTracker's task queue. cacheFailure builds a finished failure record from an exception and
 * sends it through the same cacheEvent path. extractHost and extractIp parse address strings, and
 * copySocketInfo copies transaction fields between states.
 */
package com.baidu.qapm.agent.request;

import android.text.TextUtils;

import com.baidu.qapm.agent.AgentConstants;
import com.baidu.qapm.agent.QapmAgent;
import com.baidu.qapm.agent.network.ModuleInitializer;
import com.baidu.qapm.agent.util.Logger;
import com.baidu.qapm.agent.util.StringUtils;
import com.baidu.qapm.agent.harvest.AppLifeTracker;
import com.baidu.qapm.agent.harvest.EventBuilder;
import com.baidu.qapm.agent.harvest.record.JsonRecord;
import com.baidu.qapm.agent.socket.SocketEventRecord;
import com.baidu.qapm.agent.socket.TransactionState;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * 该类用于缓存网络请求事件信息
 */

public class NetworkEventCache {
    // 在子线程中进行操作
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    // 统计请求和错误请求数量
    public static AtomicInteger requestCount = new AtomicInteger(0);
    /**
     * Both counters are incremented only inside executor tasks in cacheEvent, so they count
     * records that passed filtering and validation, not calls.
     */
    public static AtomicInteger errorCount = new AtomicInteger(0);

    /* 透传字段是否已保存的标记 */
    public static Boolean tempKeySaved = false;

    /**
     * 从Address中解析出host地址
     *
     * @return
     */
    public static String extractHost(Serializable address) {
        // Any null or unparsable address gives an empty string, never null.
        if (address == null)
            return "";
        try {
            String addressString = address.toString();
            String[] parts = addressString.split("/");
            if (parts == null || parts.length != 2)
                return "";
            if (!TextUtils.isEmpty(parts[0]))
                return parts[0];
            else if (parts[1] != null)
                return parts[1].contains(":") ? parts[1].split(":")[0] : parts[1];
        } catch (Exception e) {
            Logger.logError("getHostAddr error!!", e);
        }
        return "";
    }

    /**
     * 从Address字符串中解析出IP地址
     *
     * @return
     */
    public static String extractIp(Serializable address) {
        if (address == null)
            return "";
        try {
            String addressString = address.toString();
            String[] parts = addressString.split("/");
            if (parts == null || parts.length != 2)
                return "";
            if (!TextUtils.isEmpty(parts[1])) {
                return parts[1].contains(":") ? parts[1].split(":")[0] : parts[1];
            }
        } catch (Exception e) {
            Logger.logError("getIpAddr error!", e);
        }
        return "";
    }

    /**
     * Filtering runs synchronously on the caller's thread, while JSON conversion, counting and
     * queueing run later on the executor. The record is captured by reference, so changes made to
     * it after this call may show up in what is reported.
     */
    public static void cacheEvent(final JsonRecord record, final String eventName) {
        try {
            // "nt_log" records skip every filter below and go to the other queue as log strings
            // instead of the task queue.
            if (eventName.equals("nt_log")) {
                Logger.logDebug("");
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppLifeTracker.getInstance().getOtherQueue().add(record.toLogString());
                        } catch (Exception e) {
                            Logger.logError("", e);
                        }
                    }
                };
                executor.execute(task);
                return;
            } else if (AgentConstants.headerPassthroughEnabled && (eventName.equals("") ||
                    eventName.equals("") ||
                    eventName.equals("")) &&
                    record instanceof NetworkRequestRecord) {
                // Seeing any record with non-empty request or response headers sets tempKeySaved,
                // and nothing in this class clears it again.
                NetworkRequestRecord audienceRecord = (NetworkRequestRecord) record;
                /* 根据requestHeader和ResponseHeader是否非空来判断透传字段是否已经配置成功 */
                if (audienceRecord.getRequestHeaders().size() != 0 ||
                        audienceRecord.getResponseHeaders().size() != 0) {
                    tempKeySaved = true;
                }
            }

            // Once tempKeySaved is true, the whitelist, monitor switch and URL filters below are
            // all bypassed for every later event.
            if (tempKeySaved) {
                /* 透传字段已配置成功时不过滤上报 */
            } else {
                // Without whitelisting, only "er_cnt" events pass; everything else is dropped
                // here.
                if (!QapmAgent.getAgentConfiguration().isWhitelisted() && !eventName.equals("er_cnt")) /* 非白名单的上报数据全部过滤 */
                    return;
                else if (eventName.equals("") ||
                        eventName.equals("")) { /* 当且仅当数据为上传类型的时候进行数据过滤 */
                    if (!QapmAgent.getAgentConfiguration().isNetworkMonitorEnabled())
                        return;
                    if ((record instanceof NetworkRequestRecord)) {
                        NetworkRequestRecord networkRecord = (NetworkRequestRecord) record;
                        /* 统一处理正则表达式和原来的URL全路径匹配 */
                        String urlPath = StringUtils.getUrlPath(networkRecord.getUrl());
                        String ruleRegex = QapmAgent.getAgentConfiguration().getUrlRegex();
                        // The regex is matched against the full URL, while the filtered list is
                        // compared with the path only. Pattern.compile runs outside the inner try,
                        // so an invalid regex is caught by the outer handler and the event is
                        // dropped.
                        Matcher matcher = ruleRegex == null ? null : Pattern.compile(ruleRegex).matcher(networkRecord.getUrl());
                        try {
                            /*
                            * 如果有符合正则表达式的匹配规则的数据,由开关决定是否进行上传
                            * */
                            if (ruleRegex != null && ruleRegex.length() > 0 && matcher.find()) {
                                // A regex hit leaves the decision to isRegexMatchUpload, and the
                                // path list is not consulted. An empty regex counts as no hit, so
                                // the check falls through to the path list.
                                if (!QapmAgent.getAgentConfiguration().isRegexMatchUpload()) {
                                    return;
                                }
                            } else if (QapmAgent.getAgentConfiguration().getFilteredUrlPaths().contains(urlPath)) {
                                /* 未匹配到正则表达式时,命中过滤列表的URL路径直接进行过滤 */
                                return;
                            }
                        } catch (Exception e) {
                            // A failure while matching is only printed; the record is still queued
                            // below.
                            e.printStackTrace();
                        }
                    }
                }

            }


            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The JSON is taken on the executor thread before validation, so it reflects
                    // the record's state when the task runs.
                    JSONArray keyInfoArray = record.toJsonArray();
                    /* 如果进行的是网络上报则增加打印信息 */
                    if (eventName.equals("")) {
                        if (record instanceof NetworkRequestRecord) {
                            NetworkRequestRecord audienceRecord = (NetworkRequestRecord) record;
                            // Records are discarded when the first-packet time is zero or the end
                            // time is 120000 or more, then when TCP time is zero, then when port
                            // 443 shows no SSL time. None of these discarded records increment the
                            // counters.
                            if (audienceRecord.getFirstPacketTime() == 0
                                    || audienceRecord.getEndTime() >= 120000) {
                                Logger.logErrorRaw("首包时间 == 0, 无效数据，丢弃！");
                                return; // 丢弃该请求
                            } else if (audienceRecord.getTcpTime() == 0) {
                                Logger.logErrorRaw("");
                                return; // 丢弃该请求
                            } else if (audienceRecord.getPort() == 443 && audienceRecord.getSslTime() == 0){
                                Logger.logErrorRaw("");
                                return; // 丢弃该请求
                            }
                            Logger.logDebugRaw("" + audienceRecord.getProtocol() +
                                    "; threadId = " + audienceRecord.getThreadId() + "; " +
                                    "; dns = " + audienceRecord.getDnsTime() +
                                    ", ; tcp = " + audienceRecord.getTcpTime() +
                                    ", ; ssl = " + audienceRecord.getSslTime() +
                                    ", ; firstPkg = " + audienceRecord.getFirstPacketTime());
                            Logger.logDebugRaw("----------Url = " + audienceRecord.getUrl());
                            Logger.logDebugRaw("----------TempKeyIsSave ： " + audienceRecord.getRequestHeaders());
                            Logger.logDebugRaw("----------TempViewKeyIsSave ：" + audienceRecord.getResponseHeaders());
                        }
                    }

                    if (eventName.equals("")) {
                        requestCount.getAndIncrement();
                        Logger.logDebug("内存中的网络请求数： " + requestCount.get());
                    }
                    if (eventName.equals("")) {
                        errorCount.getAndIncrement();
                        Logger.logDebug("内存中的网络错误数： " + errorCount.get());
                        // 这里进行存储操作
                        AppLifeTracker.getInstance().saveNetRequestCount();
                        AppLifeTracker.getInstance().saveErrorCount();
                    }

                    // Non-online packages stop after counting, so nothing reaches the task queue.
                    if (!AgentConstants.onlinePackage) {
                        Logger.logDebug("线下测试包，数据不传服务端");
                        return;
                    }

                    Logger.logDebug("");
                    // Each event pairs the current app info array with the record's array, and
                    // eventName selects the event type built.
                    JSONArray variableBaseArray = AppLifeTracker.getInstance().getAppInfo().toJsonArray();
                    EventBuilder eventInfoFactory = new EventBuilder(variableBaseArray, keyInfoArray);
                    Logger.logDebug("## VariableBaseInfo ##" + variableBaseArray.toString());
                    Logger.logDebug("## KeyInfo ##" + keyInfoArray.toString());

                    Logger.logDebug("Y(^o^)Y EventInfoFactory Y(^o^)Y" + eventInfoFactory.build(eventName).toString());

                    try {
                        // If building or queueing throws, the event is logged and lost.
                        AppLifeTracker.getInstance().getTaskQueue().add(eventInfoFactory.build(eventName));
                    } catch (Exception e) {
                        Logger.logError("", e);
                    }
                }
            };
            // 将命令加到子线程队列中执行
            executor.execute(task);
        } catch (Exception e) {
            // An exception thrown before the task is submitted, including during filtering, is
            // logged and the event is dropped without reaching the caller.
            Logger.logError("[insert cache]", e);
        }
    }

    /**
     * A null transaction state on the source leaves dstState unchanged.
     */
    public static void copySocketInfo(SocketEventRecord rawRecord, TransactionState dstState) {
        TransactionState srcState = rawRecord.getTransactionState();
        if (srcState != null) {
            dstState.setTimeStamp(srcState.getTimeStamp());
            dstState.setScheme(srcState.getScheme());
            dstState.setHost(srcState.getHost());
            dstState.setPort(srcState.getPort());
            dstState.setPath(srcState.getPath());
            dstState.setIp(srcState.getIp());
            dstState.setRequestEndTime(srcState.getRequestEndTime());
            dstState.setResponseEndTime(srcState.getResponseEndTime());
            dstState.setTcpTime(srcState.getTcpTime());
            dstState.setSslTime(srcState.getSslTime());
            dstState.setBytesSent(srcState.getBytesSent());
            dstState.setBytesReceived(srcState.getBytesReceived());
            dstState.setAppData(srcState.getAppData());
            dstState.addRequestHeaders(srcState.getRequestHeaders());
            dstState.setRequestMethod(srcState.getRequestMethod());
        }
    }

    /**
     * 封装请求失败的代码
     */
    public static void cacheFailure(String host, int port, String protocol, Exception exception) {
        // No failure record is made while the device is reported as not connected.
        if (!ModuleInitializer.isConnected())
            return;

        NetworkRequestRecord requestRecord = new NetworkRequestRecord();

        // 设置UUID唯一标识
        requestRecord.setTag(UUID.randomUUID().toString());
        // 设置当前时间
        requestRecord.setRequestTime(System.currentTimeMillis());
        // 设置 UserAgent
        requestRecord.setUserAgent(AgentConstants.userAgent);
        // 设置协议
        requestRecord.setProtocol(protocol);
        // 构造URL
        host = TextUtils.isEmpty(host) ? "unknown" : host;
        String url = port == 443 ? "https://" + host : "http://" + host;
        requestRecord.setUrl(url);

        ErrorCodeResolver.setErrorCodeFromException(requestRecord, exception);
        // If error-code resolution already left the record finished, nothing is cached or logged.
        if (!requestRecord.isFinished()) {
            requestRecord.setFinished(true);
            requestRecord.setState(NetworkRequestRecord.RequestState.COMPLETE);
            // The record goes through cacheEvent, so the whitelist and URL filters apply to
            // failures too.
            cacheEvent(requestRecord, "");
            Logger.logErrorRaw("" + requestRecord.toJsonArray().toString());
        }
    }


}
