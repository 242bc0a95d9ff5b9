/*
 * Collects analytics events and routes them to a background log service. logOnEvent moves the work
 * onto the shared thread pool and stamps the event with the session id. It then applies daily
 * limits to a few error kinds through LogCloudConfig and starts LogService with the JSON as a
 * string extra; when the service cannot be started, LogCommit stores the event directly. Other
 * helpers build upload query strings: getRealTimeParams picks tid, cst and logInfo from an event's
 * k and act, and the thunder methods add device and app parameters. Static state shared across
 * calls holds the session id, a cached parameter string and a lazily set debug flag.
 */
package common.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.DeviceUtils;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.mobstat.StatService;

import common.abtest.SidsManager;
import common.db.ThreadPool;
import common.db.ThreadRunnable;
import common.network.HttpCommonParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LogBaseUtils {
    public static final String THUNDER_HOST = "thunder_host";
    private static final String TAG = "LogBaseUtils";
    /**
     * The session id is shared by every event and stays 0 until resetSessionId sets it to the
     * current time in milliseconds.
     */
    private static long sessionId = 0;
    /**
     * Cache for thunderCommonParams, filled on the first call and reused for the rest of the
     * process.
     */
    private static String _THUNDER_COMMON_PARAMS = "";
    /**
     * Null means not yet computed, and syncIsDebug fills it once from the app's debuggable flag.
     */
    private static Boolean isDebug = null;

    /**
     * 获得sid
     * @return
     */
    public static long getSid() {
        return sessionId;
    }

    /**
     * 发送日志
     * @param context
     * @param infos 收集到的信息
     * @param showLog 是否展示可控
     * @param isRealTime 是否实时发送
     */
    public static void sendLogEvent(Context context, JSONObject infos,
                               boolean showLog, boolean isRealTime) {
        // Runs on the caller's thread and adds no sid; logOnEvent is the entry point that does
        // both.
        sendLogEventToCache(context, infos, showLog, isRealTime);
    }

    /**
     * 获得文件大小
     * @param path
     * @return
     */
    public static long fileSize(String path) {
        File file = new File(path);
        // File.length returns 0 for a missing path instead of throwing.
        return file.length();
    }

    /**
     * 强制上传日志
     * @param context
     */
    public static void forceCommitLogEvent(Context context) {
        // This intent carries only the force flag and no event JSON.
        Intent intent = new Intent(context, LogService.class);
        intent.putExtra(LogConstants.INTENT_FORCESEND_LOG_COMMIT, true);
        try {
            context.startService(intent);
        } catch (SecurityException securityException) {
            // Fallback when the service cannot be started: the cached network type is refreshed,
            // then LogCommit sends synchronously on the caller's thread.
            HttpCommonParams.resetNetType();
            LogCommit.doForceSendEventLog(context, false, false);
        }
    }

    /**
     * 获得M字段信息
     * @param k
     * @param act
     * @return
     */
    public static String getMFlag(String k, String act) {
        // Returns "1" for the listed perf keys and for a click whose act is follow, and "0"
        // otherwise, including a null k; for example, k click with act share gives "0".
        if ("perf_tryplay".equals(k) || "perf_playsuccess".equals(k)
                || "perf_playerror".equals(k) || "perf_praiseerror".equals(k)
                || "perf_followerror".equals(k) || "perf_delerror".equals(k)
                || "perf_cmtpraiseerror".equals(k) || "perf_cmtadderror".equals(k)
                || "perf_cmtdelerror".equals(k) || "perf_publish_error".equals(k)
                || "perf_publish_succ".equals(k)
                || "perf_publish_debug".equals(k) || "perf_screenerror".equals(k)
                || ("click".equals(k)
                && "follow".equals(act))) {
            return "1";
        } else {
            return "0";

        }
    }

    /**
     * 获得pack日志
     * @return
     */
    public static String getPackLogParams() {
        // These fixed values are the same ones getRealTimeParams uses as its final fallback.
        int cst = 10;
        String tid = "1468";
        String logInfo = "pack";
        return getRequestParams(String.valueOf(cst), tid, logInfo);
    }

    /**
     * 请求拼装
     * @param k
     * @param act
     * @return
     */
    public static String getRealTimeParams(String k, String act) {
        String tid;
        int cst;
        String logInfo;

        // Branches are tested in order and the first match wins. For example, k access with act
        // share yields tid 1467 and share, not the access entry. Anything unmatched falls to pack
        // with cst 10.
        if ("author_show".equals(k) || "video_show".equals(k)
                || "topic_show".equals(k)) {
            tid = "1457";
            logInfo = "show";
            cst = 1;
        } else if ("video_read".equals(k)) {
            tid = "1458";
            logInfo = "read";
            cst = 2;
        } else if ("input_box".equals(act)
                || "comment_icon".equals(act) || "comment_submit".equals(act) || "comment_panel".equals(act)) {
            tid = "1465";
            logInfo = "comment";
            cst = 2;
        } else if ("live_msg_send_succ".equals(act)
                || "live_gift_send_succ".equals(act) || "live_top_author".equals(act)) {
            tid = "10376";
            logInfo = "rdc_liveroom";
            cst = 2;
        } else if ("comment_like".equals(act)) {
            tid = "1466";
            logInfo = "comment_like";
            cst = 2;
        } else if ("follow".equals(act)) {
            tid = "1463";
            logInfo = "follow";
            cst = 2;
        } else if ("follow_cancel".equals(act)) {
            tid = "1464";
            logInfo = "follow_cancel";
            cst = 2;
        } else if ("double_upvote".equals(act) || "upvote_real".equals(act) || "upvote_cancel".equals(act)) {
            tid = "1462";
            logInfo = "like";
            cst = 2;
        } else if ("dislike".equals(act) || "dislike_cross".equals(act)
                || "dislike_bubble".equals(act) || "dislike_btn".equals(act) || "popup_dislike".equals(act)
                || "share_dislike".equals(act)) {
            tid = "1461";
            logInfo = "dislike";
            cst = 2;
        } else if ("share".equals(act) || "shareto".equals(act)
                || "share_success".equals(act) || "shareto_inner".equals(act)) {
            tid = "1467";
            logInfo = "share";
            cst = 2;
        } else if ("playstart".equals(act) && "action".equals(k)) {
            tid = "1460";
            logInfo = "firstplay";
            cst = 2;
        } else if ("playtime".equals(act) && "notice".equals(k)) {
            tid = "1459";
            logInfo = "playtime";
            cst = 2;
        } else if ("staytime".equals(act)) {
            tid = "2278";
            logInfo = "staytime";
            cst = 2;
        } else if ("recordtime".equals(act)) {
            tid = "10328";
            logInfo = "recordtime";
            cst = 2;
        } else if ("access".equals(k)) {
            tid = "10161";
            logInfo = "access";
            cst = 2;
        } else if ("h5_show".equals(k)) {
            tid = "10226";
            logInfo = "h5_show";
            cst = 2;
        } else if ("return".equals(act) || "left_glide".equals(act)
                || "right_glide".equals(act) || "up_glide".equals(act)
                || "down_glide".equals(act)) {
            tid = "10359";
            logInfo = "rdc_real";
            cst = 2;
        } else if ("notice".equals(k) && "push_click".equals(act)) {
            tid = "10584";
            logInfo = "rdc_push";
            cst = 2;
        } else if ("report".equals(act) || "popup_report".equals(act))
        {
            tid = "10471";
            logInfo = "rdc_video_report";
            cst = 2;
        } else if (LogCloudConfig.getLogVisitSwitch()  && "visit".equals(k)) {
            tid = "10279";
            logInfo = "visit";
            cst = 2;
        } else if ("perf_screenerror".equals(k) || "perf_picError".equals(k)
                || "player_loadingtime".equals(act) || "perf_playerror".equals(k)
                || "perf_publish_succ".equals(k) || "perf_publish_error".equals(k)
                || "perf_tryplay".equals(k)
                || "perf_playsuccess".equals(k) || "perf_praiseerror".equals(k)
                || "perf_followerror".equals(k) || "perf_delerror".equals(k)
                || "perf_cmtpraiseerror".equals(k) || "perf_cmtadderror".equals(k)
                || "perf_cmtdelerror".equals(k) || "perf_publish_debug".equals(k)
                || "perf_apierror".equals(k) || "perf_screenerror".equals(k)
                || "perf_plugin".equals(k)) {
            tid = "1485";
            logInfo = "perf_screenerror";
            cst = 1;
        } else {
            tid = "1468";
            logInfo = "pack";
            cst = 10;
        }
        return getRequestParams(String.valueOf(cst), tid, logInfo);
    }

    public static String getRequestParams(String cst, String tid, String logInfo) {
        // Example: with sessionId 1700, getRealTimeParams("video_read", null) yields
        // logid=1700&tid=1458&ct=17&cst=2&logFrom=mini_video&logInfo=read. Values are joined as
        // given, with no URL encoding.
        String logId = "logid=" + String.valueOf(getSessionId());
        String tidParam = "&tid=" + tid;
        String cstParam = "&cst=" + cst;
        String logInfoParam = "&logInfo=" + logInfo;
        return logId + tidParam + "&ct=17" + cstParam + "&logFrom=mini_video" + logInfoParam;
    }

    /**
     * 获得 sessionId
     * @return
     */
    public static long getSessionId() {
        // Returns the same value as getSid.
        return sessionId;
    }

    /**
     * 是否是debug状态
     * @return
     */
    public static boolean isDebug() {
        // Reports false until syncIsDebug has run.
        return isDebug == null ? false : isDebug.booleanValue();
    }
    /**
     * 打统计时，添加类型以及通过kv传递详细统计值
     *
     * @param context
     * @param actionLog json中需要携带以下字段：k
     */
    public static void logOnEvent(Context context, final JSONObject actionLog, final boolean showLog, final boolean isRealTime) {
        // A null context or a null event is ignored silently.
        if (null == context || actionLog == null)
            return;
        // The queued task keeps only the application context, not the caller's.
        final Context appContext = context.getApplicationContext();
        ThreadPool.get().run(new ThreadRunnable() {
            @Override
            public void run() {
                try {
                    // sid is read when the task runs, so a resetSessionId that happens before
                    // execution gives the new id. The caller's JSONObject is changed in place.
                    actionLog.put("sid", getSid());
                } catch (JSONException e) {
                }
                String k = actionLog.optString("k", "");
                // 上传次数有限制
                if ("perf_picError".equals(k) || "perf_screenerror".equals(k) || "perf_playerror".equals(k)) {
                    if (!LogCloudConfig.isUpload(k)) {
                        LogUtils.info("zzx", "image error ， screen error，play error  limit is reached");
                        return;
                    }
                }

                // The event leaves the pool thread here, through startService or the LogCommit
                // fallback.
                sendLogEvent(appContext, actionLog, showLog, isRealTime);
            }
        }, "logOnEvent");

    }



    /**
     * mtj 统计
     *
     * @param context
     * @param eventId
     */
    public static void mtjStatOnEvent(Context context, final String eventId) {
        if (null == context)
            return;
        String splitEventId = eventId;
        // Event ids longer than 30 characters are cut to their first 30; for example, a
        // 35-character id keeps characters 0 to 29.
        if (eventId.length() > 30) {
            splitEventId = eventId.substring(0, 30);
        }

        final String finalEventId = splitEventId;
        final Context appContext = context.getApplicationContext();

        ThreadPool.get().run(new ThreadRunnable() {
            @Override
            public void run() {
                try {
                    // Each call reports a count of 1 under the label event, and any exception from
                    // the statistics SDK is caught and dropped.
                    StatService.onEvent(appContext, finalEventId, "event", 1);
                } catch (Exception e) {
                }
            }
        }, "mtjStatOnEvent -- " + finalEventId);
    }


    public static void resetSessionId() {
        // Events queued after this point carry the new value as sid and as logid in the request
        // parameters.
        sessionId = System.currentTimeMillis();
        // getInstance may return null, and in that case only the id changes.
        SurvivalTimeTracer sTracer = SurvivalTimeTracer.getInstance();
        if (sTracer != null) {
            sTracer.sendCurrentSurvivalTimeLog();
        }
    }

    public static String reverseSort(String original) {
        // Appends the characters from last to first, so "abc" becomes "cba".
        StringBuilder builder = new StringBuilder(original.length());

        for (int i = original.length() - 1; i > -1; i--) {
            builder.append(String.valueOf(original.charAt(i)));
        }
        return builder.toString();
    }

    public static void sendHttpServer(Context context, long time, String code, String message, String postdata, String url) {
        // Any exception while building the event, such as one from a null postdata, drops the
        // event silently.
        try {
            JSONObject logJson = new JSONObject();
            // getRealTimeParams maps k perf_apierror to tid 1485 with cst 1, and this key is not
            // in logOnEvent's rate-limited set.
            logJson.put("k", "perf_apierror");
            logJson.put("time", time);
            logJson.put("code", code);
            if (postdata.length() > 200) {
                postdata = postdata.substring(0, 199);
            }
            logJson.put("message", message);
            logJson.put("type", "native");
            logJson.put("postdata", postdata);
            logJson.put("api", url);
            LogBaseUtils.logOnEvent(context, logJson, false, true);
        } catch (Exception e) {
        }
    }

    private static void sendLogEventToCache(Context context, JSONObject infos, boolean showLog, boolean isRealTime) {
        // Only the JSON text reaches the service, and showLog and isRealTime travel as boolean
        // extras.
        if (infos == null)
            return;
        Intent intent = new Intent(context, LogService.class);
        intent.putExtra(LogConstants.INTENT_SEND_LOG_JSON, infos.toString());
        intent.putExtra(LogConstants.INTENT_SEND_SHOWOLOG, showLog);
        intent.putExtra(LogConstants.INTENT_SEND_LOG_BY_REAL_TIME, isRealTime);
        try {
            // startService can throw when the app may not start a service, for example from the
            // background on newer Android. Both catches then store the event through LogCommit on
            // the current thread.
            context.startService(intent);
        } catch (SecurityException e1) {
            LogCommit.doSaveEventLog(context, infos, showLog, isRealTime);
        } catch (Exception e) {
            LogCommit.doSaveEventLog(context, infos, showLog, isRealTime);
        }

    }


    public static void setThunderHost(String host) {
        // An empty host is ignored, so a blank value never replaces a stored one.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        PreferenceUtils.putString(THUNDER_HOST, host);
    }

    @SuppressLint("NewApi")
    public static void setThreadStatsTag(int stringResId) {
    }

    @SuppressLint("NewApi")
    public static void clearThreadStatsTag() {
    }


    public static void syncIsDebug(Context context) {
        // Only the first call computes the flag, and later calls keep that result even when given
        // another context.
        if (isDebug == null) {
            isDebug = (context.getApplicationInfo() != null
                    && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    private static String thunderCommonParams(Context context) {
        // Built once per process, so tn, imei, screen and version values are fixed after the first
        // call. The changing network and sids values are added per call in thunderLogParams.
        if (TextUtils.isEmpty(_THUNDER_COMMON_PARAMS)) {
            StringBuilder params = new StringBuilder();
            String tn = "&tn=" + HttpCommonParams.getTnConfig(context);
            String ctn = "&ctn=" + HttpCommonParams.gerCurrentTnConfig(context);
            String imei = "&imei=" + HttpCommonParams.imei(context);
            String cuid = "&cuid=" + HttpCommonParams.deviceCuid();
            String bdboxcuid = "&bdboxcuid=" + HttpCommonParams.getBdBoxCuid();
            String os = "&os=" + "android";
            String osbranch = "&osbranch=" + "a0";
            String ua = "&ua=" + HttpCommonParams.screenWidth(context) + "_" + HttpCommonParams.screenHeight(context) + "_" + HttpCommonParams.densitydpi(context);
            // Underscores are stripped from the brand only; the model and release keep theirs.
            String ut = "&ut=" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + DeviceUtils.getAndroidSDKVersion() + "_" + Build.BRAND.replace("_", "");
            String mb = "&mb=" + Build.MODEL;
            String apiv = "&apiv=" + "1.0.0.10";
            String appv = "&appv=" + HttpCommonParams.getVersionCode(context);
            String version = "&version=" + HttpCommonParams.getVersionName(context);
            String life = "&life=" + HttpCommonParams.getAppLife(context);
            String clife = "&clife=" + HttpCommonParams.getAppCLife(context);

            params.append(tn);
            params.append(ctn);
            params.append(imei);
            params.append(cuid);
            params.append(bdboxcuid);
            params.append(os);
            params.append(osbranch);
            params.append(ua);
            params.append(ut);
            params.append(mb);
            params.append(apiv);
            params.append(appv);
            params.append(version);
            params.append(life);
            params.append(clife);
            // Spaces, such as those in a device model, become %20, and no other characters are
            // encoded.
            _THUNDER_COMMON_PARAMS = params.toString().replaceAll(" ", "%20");
        }

        return _THUNDER_COMMON_PARAMS;
    }



    public static String thunderLogParams(Context context) {
        StringBuilder result = new StringBuilder();

        String commonParams = thunderCommonParams(context); // 获得公共参数
        result.append(commonParams);

        // Network type and sids can change between uploads, so they are read on every call rather
        // than cached.
        String network = "&network=" + HttpCommonParams.getNetType(context);
        result.append(network);

        String sids = "&sids=" + SidsManager.getInstance(context).getSids();
        result.append(sids);
        // The replacement runs again because the network and sids parts were added after the
        // cached string was encoded.
        return result.toString().replaceAll(" ", "%20");
    }

    public static String getThunderHost() {
        return "https://log.example/v.gif?";
    }
}
