/*
 * Queues analytics events in local key-value storage and uploads them in batches. doSaveEventLog
 * stamps each JSON event with a unique time key and the app version code, then stores it in one of
 * three stores chosen by the show/real flags. doForceSendEventLog reads a batch from that store:
 * up to 20 entries, or one for real logs, capped near 2 KB of URL-encoded text. It reshapes the
 * batch through buildLogExtra and getTransJson and submits it either gzip+Base64 in a body field
 * or as a plain URL. The static fields mSendingTime, isLastShowLog and isSingleLogTooLong are
 * shared by every call and by the network callbacks; they limit sends to one per 30 seconds and
 * let a failed oversized single entry be dropped.
 */
package common.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.baidu.android.common.util.CommonParam;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.hao123.framework.utils.StringUtils;
import com.baidu.searchbox.util.algorithm.GZIP;

import common.db.Shared;
import common.network.HttpCommonParams;
import common.network.HttpPool;
import common.network.LogCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志类
 */
public class LogCommit {
    private static final String TAG = "LogCommit";

    /**
     * Query-string prefix for the current upload, overwritten on each send that gets past the
     * early returns: real-time params built from the first entry's k/v, or the pack params.
     */
    private static String thunderParams = "";
    /**
     * Wall-clock millis of the last send attempt; 0 means nothing is in flight, so the next call
     * is not throttled. Every early exit and both callbacks reset it.
     */
    private static long mSendingTime = 0;
    /**
     * Added to the current time when building storage keys, so two events saved in the same
     * millisecond get distinct keys: at now=1000 with index 5 the key is "1005", then index 6
     * gives "1006". The index only grows, so keys drift ahead of the clock.
     */
    private static long mTimeIndex = 0;
    /**
     * Whether the previous send was a show-log send; lets a show send follow a non-show send at
     * once but throttles show after show.
     */
    private static boolean isLastShowLog = false;
    /**
     * Set when the first entry of a batch alone exceeds 2 KB; onFailed then deletes that entry
     * instead of keeping it for retry.
     */
    private static boolean isSingleLogTooLong = false;

    /**
     * Returns its argument so it can be used inline; the callbacks pass 0 to release the throttle.
     */
    public static long setSendingTime(long sendingTime) {
        mSendingTime = sendingTime;
        return sendingTime;
    }

    public static boolean setLastShowLog(boolean lastShowLog) {
        isLastShowLog = lastShowLog;
        return lastShowLog;
    }

    /**
     * Wraps one stored event as {flow, pos, rid, st, extra}. With useExt false (show and real
     * logs) it adds flow, unless spName starts with the perf prefix. pos comes from pos_int as a
     * number, or from pos as a string defaulting to "0"; rid comes from vid, defaulting to "".
     * With useExt true only st and extra are set. A null jSubs yields an empty object.
     */
    @NonNull
    private static JSONObject getTransJson(String spName, JSONObject jSubs, boolean useExt) throws JSONException {
        JSONObject transJson = new JSONObject();
        String pos;
        String rid_;
        String st_;
        if (jSubs != null) {
            if (!useExt) {
                // Callers pass the batch's first k value here, not a store name, so a
                // perf-prefixed event omits flow.
                if (!spName.startsWith(LogConstants.KEY_PERF)) {
                    transJson.put(LogConstants.LOG_THUNDER_FLOW, LogConstants.THUNDER_FLOW);
                }
                if (jSubs.has(LogConstants.LOG_POS_INT)) {
                    transJson.put(LogConstants.LOG_POS, jSubs.optInt(LogConstants.LOG_POS_INT));
                } else {
                    pos = jSubs.optString(LogConstants.LOG_POS);
                    if (TextUtils.isEmpty(pos)) {
                        pos = "0";
                        transJson.put(LogConstants.LOG_POS, pos);
                    } else {
                        transJson.put(LogConstants.LOG_POS, pos);
                    }
                }

                rid_ = jSubs.optString(LogConstants.LOG_VID);
                if (TextUtils.isEmpty(rid_)) {
                    rid_ = "";
                    transJson.put(LogConstants.LOG_RID, rid_);
                } else {
                    transJson.put(LogConstants.LOG_RID, rid_);
                }
            }

            // get() keeps video_type's original JSON type; without it st is the default "mv".
            if (jSubs.has(LogConstants.LOG_VIDEO_TYPE)) {
                transJson.put(LogConstants.LOG_ST, jSubs.get(LogConstants.LOG_VIDEO_TYPE));
            } else {
                st_ = LogConstants.VALUE_ST_MV;
                transJson.put(LogConstants.LOG_ST, st_);
            }
            // The whole original event is nested under extra, so its own fields travel alongside
            // the derived ones.
            transJson.put(LogConstants.LOG_EXTRA, jSubs);
        }
        return transJson;
    }

    /**
     * 数据格式化
     */
    private static String buildLogExtra(JSONArray jSubs, String spName, boolean isForceRealLog, boolean isForceShowLog) {
        // Real logs send only element 0, as a single object string rather than an array. If the
        // array is empty, getJSONObject(0) throws and null is returned, which makes the caller
        // abort.
        if (isForceRealLog) {
            try {
                return getTransJson(spName, jSubs.getJSONObject(0), false).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else if (isForceShowLog) { //上报show日志
            try {
                JSONArray formatJsonArray = new JSONArray();
                for (int j = 0; j < jSubs.length(); j++) {
                    formatJsonArray.put(getTransJson(spName, jSubs.getJSONObject(j), false));
                }
                return formatJsonArray.toString();

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else { //常规日志
            // Regular logs pass useExt true, so each element carries only st and extra.
            try {
                JSONArray logExtras = new JSONArray();
                for (int i = 0; i < jSubs.length(); i++) {
                    logExtras.put(getTransJson(spName, jSubs.getJSONObject(i), true));
                }
                return logExtras.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached only when the regular branch throws; the caller treats null as a signal to abort
        // and release the throttle.
        return null;
    }

    private static String getSpName(boolean isForceRealLog, boolean isForceShowLog) {
        // Real wins over show when both flags are true; the result names the store used for both
        // saving and sending.
        return isForceRealLog ? "thunder_real_log_time" : (isForceShowLog ? "thunder_show_log" : "log_event_list");
    }

    public static String getLogSpName(boolean isForceRealLog, boolean isForceShowLog) {
        return getSpName(isForceRealLog, isForceShowLog);
    }

    public static boolean isSingleLogTooLong() {
        return isSingleLogTooLong;
    }

    public static boolean setSingleLogTooLong(boolean singleLogTooLong) {
        isSingleLogTooLong = singleLogTooLong;
        return singleLogTooLong;
    }

    /**
     * 发送统计
     *
     * @param isForceShowLog 是否上报show日志
     * @param isForceRealLog 是否上报real日志
     */
    public static void doForceSendEventLog(final Context context, final boolean isForceShowLog, final boolean isForceRealLog) {
        //无网络情况不处理
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Returns before touching the throttle state, so going offline never marks a send as
            // in flight.
            return;
        }

        long now = System.currentTimeMillis();
        // With the cloud switch on, every send, show included, waits 30 s after the last attempt.
        // Otherwise, for example: non-show at t=0, a show at t=10 s passes, and another show at
        // t=20 s returns.
        if (LogCloudConfig.getShowLogInterrupt()) {
            // 是否中断show日志发送
            if (now - mSendingTime < 30000)
                return;
        } else {
            //非show日志，或上次也是show日志时，需与上次发送间隔30秒
            if (!isForceShowLog || (isForceShowLog && isLastShowLog)) {
                if (now - mSendingTime < 30000)
                    return;
            }
        }

        // The attempt is marked before any I/O; each later early return undoes this so a failed
        // preparation does not block the next call for 30 s.
        mSendingTime = now;
        isLastShowLog = isForceShowLog;

        final String spName = getSpName(isForceRealLog, isForceShowLog);
        if (TextUtils.isEmpty(spName)) {
            mSendingTime = 0;
            isLastShowLog = false;
            return;
        }
        //从数据库中取出数据上传
        Map<String, String> all = (Map) Shared.get(context).getAllData(spName, 4);
        // An empty store releases the throttle and stops.
        if (all == null || all.size() < 1) {
            mSendingTime = 0;
            isLastShowLog = false;
            return;//没有数据
        }

        final ArrayList<String> keyList = new ArrayList<String>();
        List<JSONObject> jsonValues = new ArrayList<JSONObject>();

        // Running total of the URL-encoded byte length of the entries read so far.
        int batchLength = 0;
        for (Map.Entry<String, String> entry : all.entrySet()) {
            JSONObject jsonValueTemp = null;
            try {
                String jsonValue = entry.getValue();

                // The key is recorded before parsing, so a value that is not valid JSON leaves its
                // key in keyList with no matching element in jsonValues.
                keyList.add(entry.getKey());
                jsonValueTemp = new JSONObject(jsonValue);
                jsonValues.add(jsonValueTemp);

                // Size is measured in URL-encoded form because that is how the text enters the
                // query string.
                batchLength += StringUtils.URLEncode(jsonValue).getBytes().length;

                //多条日志大小处理：2k解决
                if (batchLength > 2 * 1024) {
                    //单条提交，日志数据量过大问题的处理
                    if (keyList.size() >= 2) {
                        // With two or more entries, the one that crossed the limit leaves this
                        // batch but stays stored. Example: 1500 + 900 = 2400 > 2048, so only the
                        // first is sent.
                        keyList.remove(entry.getKey());
                        jsonValues.remove(jsonValueTemp);
                    } else {
                        // 记录下出现了单条日志过长的问题,保存日志
                        isSingleLogTooLong = true;
                    }
                    // A lone oversized first entry is still sent; the flag set above lets onFailed
                    // delete it.
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //实时日志，只处理一条，所以跳出循环
            if (keyList.size() >= 20 || (isForceRealLog && keyList.size() > 0)) //最多20条日志一块提交
                break;
        }
        // The batch holds entries in the map's iteration order, so which ones go first depends on
        // the store's map.
        JSONArray jsonList = new JSONArray(jsonValues);

        String spKey = "";
        String spValue = "";

        //这块是获取本次此时上传日志的sp key、value
        if (isForceRealLog && keyList.size() > 0) {
            try {
                // Real and show batches take k and v from the first entry only; they feed the
                // query params, mflag and the perf test in getTransJson.
                JSONObject firstEntry = (JSONObject) jsonList.get(0);//防止crash，错误点全部try住
                spKey = firstEntry.optString(LogConstants.LOG_K);
                spValue = firstEntry.optString(LogConstants.LOG_V);
                thunderParams = LogBaseUtils.getRealTimeParams(spKey, spValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isForceShowLog && keyList.size() > 0) {
            try {
                JSONObject firstEntry = (JSONObject) jsonList.get(0);//防止crash，错误点全部try住
                spKey = firstEntry.optString(LogConstants.LOG_K);
                spValue = firstEntry.optString(LogConstants.LOG_V);
                thunderParams = LogBaseUtils.getRealTimeParams(spKey, spValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Regular batches leave spKey and spValue empty, so getMFlag receives empty strings.
            thunderParams = LogBaseUtils.getPackLogParams();
        }

        String jsonString_extra = buildLogExtra(jsonList, spKey, isForceRealLog, isForceShowLog);
        // Formatting failed: release the throttle; the entries stay stored for the next call.
        if (jsonString_extra == null) {
            mSendingTime = 0;
            isLastShowLog = false;
            return;
        }
        // Gzip is used only when the stored switch is on and LogBaseUtils.isDebug() is false.
        final boolean fGZipSwitch = PreferenceUtils.getBoolean("log_gzip_switch", false);
        ArrayList<NameValuePair> bodyParams = null;
        // The one-element array lets the branches assign the flag after the callback has captured
        // it.
        final boolean[] isVisitLog = new boolean[]{false};
        if (fGZipSwitch && !LogBaseUtils.isDebug()) {
            //gzip并且是非测试环境
            try {
                // All query text, logExtra included, goes into the compressed body; the URL then
                // carries only ct and flow.
                String zdataValue = thunderParams + LogBaseUtils.thunderLogParams(context) + "&logExtra=" + StringUtils.URLEncode(jsonString_extra);

                // Searched on the uncompressed text, since the marker cannot be found once
                // gzipped.
                boolean containsVisit = zdataValue.indexOf(LogConstants.KPI_VISIT) > 0;

                //gzip压缩的zdata
                byte[] zdata = Base64.encode(GZIP.gZip(zdataValue.getBytes()), Base64.DEFAULT);
                bodyParams = new ArrayList<NameValuePair>(1);
                bodyParams.add(new BasicNameValuePair("zdata", new String(zdata)));

                String mflag = LogBaseUtils.getMFlag(spKey, spValue);
                bodyParams.add(new BasicNameValuePair("mflag", mflag));

                // From here jsonString_extra holds the request URL; flow has a value only for real
                // logs.
                jsonString_extra = LogConstants.LOG_HOST_THUNDER_TEST + "ct=" + LogConstants.THUNDER_CT + "&flow=" + (isForceRealLog ? LogConstants.THUNDER_FLOW : "");
                isVisitLog[0] = containsVisit;
            } catch (Exception exzdata) {
                //gzip压缩失败，不压缩，直接上报
                jsonString_extra = LogBaseUtils.getThunderHost() + thunderParams + LogBaseUtils.thunderLogParams(context) + "&logExtra=" + StringUtils.URLEncode(jsonString_extra);

                // Fallback: the same content goes uncompressed in the URL.
                isVisitLog[0] = (jsonString_extra.indexOf(LogConstants.KPI_VISIT) > 0) ? true : false;
            }

        } else {
            //不压缩，直接拼接上报地址和LOG公共参数
            jsonString_extra = LogBaseUtils.getThunderHost() + thunderParams + LogBaseUtils.thunderLogParams(context) + "&logExtra=" + StringUtils.URLEncode(jsonString_extra);

            isVisitLog[0] = (jsonString_extra.indexOf(LogConstants.KPI_VISIT) > 0) ? true : false;
        }

        // The callback captures keyList and the flags and uses them to decide which stored keys to
        // delete.
        HttpPool.getInstance().submitLog(context, jsonString_extra, bodyParams, new LogCallback() {
            @Override
            public void onSuccess(String result) {
                // Any transport success releases the throttle and the oversize flag; the sent keys
                // are deleted only when the reply is exactly "true".
                setSendingTime(0);
                setLastShowLog(false);
                setSingleLogTooLong(false);

                if ("true".equals(result)) {
                    final String logSpName = getLogSpName(isForceRealLog, isForceShowLog);
                    if (!TextUtils.isEmpty(logSpName))
                        Shared.get(context).clearDataByKeyList(logSpName, 4, keyList); //清除上传成功的日志
                    keyList.clear();

                    // When the batch held the visit marker, the CUID is cached the first time only
                    // and LogVariables' action timestamp is refreshed.
                    if (isVisitLog[0]) {
                        if (TextUtils.isEmpty(Shared.get(context).getCacheString(LogConstants.KPI_FIRSTVISIT_CUID, ""))) {
                            try {
                                String cuid = CommonParam.getCUID(context.getApplicationContext());
                                Shared.get(context).putCacheString(LogConstants.KPI_FIRSTVISIT_CUID, cuid);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        LogVariables.getInstance().setActionTimeStamp();
                    }

                    //检查剩余日志，继续上传；没有剩余时非real日志再触发一次real日志上传
                    final String remainingLogSpName = getLogSpName(isForceRealLog, isForceShowLog);
                    // If entries remain, the next batch is sent immediately because the throttle
                    // was reset to 0. If the store is empty after a non-real pass, one real-log
                    // pass follows, and real passes chain one entry per request until their store
                    // is empty.
                    Map<String, String> all = (Map) Shared.get(context).getAllData(remainingLogSpName, 4);
                    if (all == null || all.size() < 1) {
                        if (!isForceRealLog) {
                            doForceSendEventLog(context, false, true);
                        }
                    } else {
                        doForceSendEventLog(context, isForceShowLog, isForceRealLog);
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                // On failure the entries stay stored for retry, except a lone entry flagged as
                // oversized, which is removed so it cannot block the queue.
                setSendingTime(0);
                setLastShowLog(false);
                if (keyList.size() == 1 && isSingleLogTooLong()) {

                    setSingleLogTooLong(false);
                    final String logSpName = getLogSpName(isForceRealLog, isForceShowLog);

                    if (!TextUtils.isEmpty(logSpName))
                        Shared.get(context).clearDataByKeyList(logSpName, 4, keyList); //清除过长的单条日志

                    keyList.clear();
                }
                LogUtils.info(TAG, "failed error : " + errorMessage);
            }
        });
    }

    /**
     * 暂存统计数据
     * 这里面不要做太多的逻辑处理，单纯的保存数据。
     *
     * @param isForceShowLog 是否上报show日志
     * @param isForceRealLog 是否上报real日志
     * @return 是否要马上发送，还是等间隔发送 true 马上发送，false 时间间隔后发送
     */
    public static boolean doSaveEventLog(Context context,
                                         JSONObject data, boolean isForceShowLog, boolean isForceRealLog) {
        // A null event stores nothing and returns false.
        if (data == null)
            return false;

        try {
            // 拼接统计数据
            String time = System.currentTimeMillis() + mTimeIndex + "";
            mTimeIndex++;
            data.put(LogConstants.LOG_T, time);
            // Version code is stored as text.
            data.put(LogConstants.LOG_VC, HttpCommonParams.getVersionCode(context) + "");
            // 上传日志信息转存到DB
            String spName = getSpName(isForceRealLog, isForceShowLog);

            // Stored under the time key; a repeated key would overwrite the earlier event.
            if (!TextUtils.isEmpty(spName))
                Shared.get(context).putString(spName, 4, time, data.toString());

        } catch (Exception e) {
            // Errors are only logged; the return value is still computed below.
            LogUtils.info(TAG, "error: " + e.toString());
        }

        //上报相应日志时判断vist上报条件满足才尝试进行上报
        if (LogVariables.getInstance().needSendAction())
            return true;

        // The result depends only on LogVariables.needSendAction(), not on whether the save
        // succeeded.
        return false;
    }
}
