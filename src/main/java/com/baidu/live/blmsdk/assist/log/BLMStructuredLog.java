/*
 * Builds structured log events about stream pushing and link-mic (RTC) activity and hands them to
 * a registered listener, all through one shared instance. Setter methods store push settings,
 * stream parameters and RTC room details in fields. The stage methods then build an ext JSONObject
 * holding the stage, counters and timing, add the common stream data through fillExtCommonData,
 * and pass it to logEvent, which wraps type, page and value into a content object for the
 * OnLogReportListener. Four CountManager objects track attempts, successes and start times, and a
 * delayed runnable on the shared handler turns an RTC stream error into a stream-break report
 * unless a later call removes it first.
 */
package com.baidu.live.blmsdk.assist.log;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.live.blmsdk.assist.BLMSafeHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BLMStructuredLog {
    /**
     * Created eagerly. The constructor is private, so getInstance returns this one object and
     * every caller shares all the fields below.
     */
    private static final BLMStructuredLog INSTANCE = new BLMStructuredLog();
    public static final String TAG = "StructuredLog";

    // base key
    public static final String KEY_REQUEST = "req";
    public static final String KEY_RESPONSE = "res";

    public static final String KEY_RES_TYPE = "res_type";

    // ucb add log, type字段
    public static final String TYPE_ADKLIVECORE = "adklivecore";
    public static final String TYPE_CLICK = "click";
    public static final String TYPE_NOTICE = "notice";

    /*========  页面相关  =========*/
    // 流程页,主播间embed进去的adklivecore
    public static final String PAGE_AUTHOR_LIVE_ROOM = "author_liveroom";
    /*========  页面相关  END  ======*/

    /*========  推流相关  =========*/
    // 日志 id
    public static final String KEY_ID_2425 = "2425";
    // value
    public static final String VALUE_PUSH_STREAM = "push_stream";
    // extInfo type 固定为adklivecore 无需添加

    // extInfo
    public static final String KEY_CURRENT_STAGE = "current_stage";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_MSG = "error_msg";
    public static final String KEY_NETWORK_AVAILABLE = "network_available";
    public static final String KEY_AUDIO_BITRATE = "audio_bitrate";
    public static final String KEY_VIDEO_BITRATE = "video_bitrate";
    public static final String KEY_AUDIO_FPS = "audio_fps";
    public static final String KEY_VIDEO_FPS = "video_fps";
    public static final String KEY_VIDEO_RESOLUTION = "video_resolution";
    // 当前流程走过多少次, 与上个周期相减,就是距离上个周期多少次
    public static final String KEY_RETRY_TIMES = "retry_times";
    public static final String KEY_SUCCESS_TIMES = "success_times";
    public static final String KEY_COST_TIME = "cost_time";
    public static final String KEY_CHAT_STATUS = "chat_status";
    public static final String KEY_STREAM_SUSPEND_TIME = "stream_suspend_time";
    public static final String KEY_TRANS_TYPE = "trans_type";

    // details extInfo
    // rtc 特有
    public static final String KEY_CONTENT_EXT_RES_ID = "res_id";
    // common
    public static final String KEY_CONTENT_EXT_PROTOCOL = "protocol";
    public static final String KEY_PUSH_STREAM_IP = "push_stream_ip";
    public static final String KEY_PUSH_STREAM_TYPE = "push_stream_type";
    public static final String KEY_PUSH_STREAM_INFO = "push_stream_info";
    public static final String KEY_PUSH_STREAM_URL = "push_stream_url";
    public static final String KEY_EXPECT_VIDEO_FPS_MAX = "expect_video_fps_max";
    public static final String KEY_EXPECT_VIDEO_FPS_MIN = "expect_video_fps_min";
    public static final String KEY_EXPECT_VIDEO_BITRATE_MAX = "expect_video_bitrate_max";
    public static final String KEY_EXPECT_VIDEO_BITRATE_MIN = "expect_video_bitrate_min";
    public static final String KEY_AUDIO_SAMPLE = "audio_sample";
    public static final String KEY_AUDIO_CHANNEL = "audio_channel";
    // rtc useless
    public static final String KEY_ENCODE_TYPE = "encode_type";
    public static final String KEY_PUSH_STREAM_FLUENT_SCORE = "push_stream_fluent_score";
    public static final String KEY_AUDIO = "audio";
    public static final String KEY_VIDEO = "video";

    /*========  推流相关END  ======*/

    /*========  连麦相关  =========*/
    public static final String KEY_ID_2427 = "2427";
    // 2427 link mic common
    public static final String KEY_RTC_ROOM_ID = "rtc_room_id";
    public static final String KEY_RTC_SOURCE = "rtc_source";
    public static final String KEY_IS_INVITE = "is_invite";
    // ext
    public static final String BLM_KEY_OPER_CODE = "oper_code";
    public static final String BLM_KEY_OPER_TYPE = "oper_type";
    /*========  连麦相关END  ======*/


    /*======= rtc sdk 相关 =====*/
    public static final String KEY_ID_2429 = "2429";
    public static final String KEY_RTC_SDK_TYPE = "rtc_sdk_type";
    public static final String KEY_RTC_SDK_VERSION = "rtc_sdk_version";
    /*======= rtc sdk 相关 END =====*/

    private OnLogReportListener mLogReportListener;

    //推流结构化日志
    private String mCurProtocal = null;
    /**
     * Filled once, either from setPushResId or from the last path segment of the push URL in
     * setPushConfig. The URL only fills it while it is still empty, and pushEnd does not clear it.
     */
    private String mPushResId;
    private String mPushStreamUrl;
    private String mPushStreamIp;
    private int mPushStreamType;
    private String mVideoResolution;
    private int mExpectVideoFpsMax;
    private int mExpectVideoFpsMin;
    private int mExpectVideoBitrateMax;
    private int mExpectVideoBitrateMin;
    private int mAudioSample;
    private int mAudioChannel;
    private int mAudioFps;
    /**
     * Cached snapshot of the stream settings that is sent as push_stream_info. setPushCommonData
     * and setVideoSize rebuild it, and fillExtCommonData builds it lazily when it is null. Its URL
     * and values are copied when it is built, so a later setPushConfig with a new URL does not
     * show up until the snapshot is rebuilt or pushEnd nulls it.
     */
    private JSONObject mPushStremInfoJson;
    // 连麦结构化日志
    private String mRtcSource;
    /**
     * 1 while in a call and 0 otherwise, as set by setRtcIsInCall. It is written into the push
     * stage events and into the close-room and hang-off link-mic events.
     */
    private int mChatStatus = 0;
    private String mRtcRoomId;
    private int mIsInvite = 0;
    /**
     * Holds the value of the most recent link-mic event. linkMicBaseLog sets it just before
     * deciding which optional fields to add.
     */
    private String mLastRtcValue = null;
    private boolean isNeedTransfer = false;
    private boolean isLongConnectionActive = false;

    /**
     * Posted with a 10000 ms delay by pushRtcStreamError. If pushRtcSuccess, stopRtcPush, the
     * trans success/stop methods, pushRtcStreamOk, pushEnd or setPushConfig do not remove it
     * first, it reports STREAM_BREAK with error code 1.
     */
    private Runnable mRtcStreamBreakTimeoutRunnalbe = new Runnable() {
        @Override
        public void run() {
            onStreamBreak(ErrorCode.ERROR_STREAM_INTERRUPT, "rtc stream interupt 10s");
        }
    };

    private String mRtcSdkType;
    private String mRtcSdkVersion;


    /**
     * One counter set per flow: RTC login, media push, and trans push for the anchor and room
     * kinds. Each start call stamps its own set, and only the matching success or stop call reads
     * that stamp.
     */
    private CountManager mLogin = new CountManager();
    private CountManager mPush = new CountManager();
    private CountManager mAnchorTransPush = new CountManager();
    private CountManager mRoomTransPush = new CountManager();



    /**
     * Set when pushRtcStreamError runs. pushRtcTransSuccess uses it to report how long the stream
     * was suspended. It is reset to 0 by pushRtcSuccess, pushRtcTransSuccess and setPushConfig,
     * and 0 means no break is pending.
     */
    private long mLastNetBreakTimeMillis;

    public static BLMStructuredLog getInstance() {
        return INSTANCE;
    }

    /**
     * Bases added to a raw code so each layer gets its own range. For example, recorder code 10 is
     * reported as 300010 and RTC code 5 as 110005.
     */
    public static class ErrCodeSeg {
        //RTMP 错误码段 200000
        public static final int ERROR_BASE_RTMP = 200000;

        // Rtc错误码段 110000
        public static final int ERROR_BASE_RTC = 110000;

        //RECORDER错误码段  300000
        public static final int ERROR_BASE_RECORDER = 300000;
    }

    /**
     * Values written under current_stage. Start events use 10 to 14, success events use 20 to 31,
     * and errors, breaks and the end use 70 to 90.
     */
    public static class Stage {
        public static final int PUSH_START = 10;
        public static final int PUSH_START_PUSH = 11;
        public static final int PUSH_STOP_PUSH = 12;
        public static final int PUSH_START_TRANS = 13;
        public static final int PUSH_STOP_TRANS = 14;
        public static final int PUSH_CONN_SUCC = 20;
        public static final int PUSH_MEDIA_SUCC = 30;
        public static final int PUSH_TRANS_SUCC = 31;
        public static final int PUSH_REPORT = 40;
        public static final int ENTER_BACKGROUND = 50;
        public static final int ENTER_FOREGROUND = 60;

        //ErrorStage
        public static final int STREAM_BREAK = 70;
        public static final int STREAM_ERROR = 80;
        //StopStream
        public static final int STREAM_END = 90;
    }

    public static class RtcTransType {
        public static final String ANCHOR = "anchor";
        public static final String ROOM = "room";
    }

    public static class RtcSource {
        public static final String VIDEO_CHAT_1V1 = "1v1";
        public static final String AUDIO_CHAT_1V1 = "1v1";
        public static final String VIDEO_CHAT_1V2 = "1v2";
    }

    public static class Protocol {
        public static final String RTMP = "rtmp";
        public static final String RTC = "rtc";
    }

    /**
     * 9999 is also the upper bound for recorder codes. onRecorderError reports any larger code as
     * 300000 + 9999 = 309999 and puts the raw code in the message.
     */
    public static class ErrorCode {
        public static final int ERROR_STREAM_INTERRUPT = 1;
        public static final int ERROR_RECORDER_NOT_DEFINE_ERROR = 9999;
    }

    //流程业务错误码
    public static class AvRecorderErrCode {
        public static final int ERROR_NO_VIDEO_STREAM_ERROR = 4;
        public static final int ERROR_CAMERA_CAN_NOT_OPEN_ERROR = 10;
        public static final int ERROR_ENCODE_CODEC_ERROR = 12;
    }

    public static class Value {
        public static final String CLOSE_ROOM_CLK = "close_room_clk";
        public static final String HANGOFF_CLK = "hangoff_clk";
        public static final String USER_REJECT_REMOTE = "user_reject_remote";
        public static final String INVITE_USER_CLK = "invite_user_clk";
        public static final String INVITE_CANCEL_CLK = "invite_cancel_clk";
        public static final String INVITE_TIMEOUT_REMOTE = "invite_timeout_remote";
        public static final String JOIN_CLK = "join_clk";
        public static final String KICKOFF_CLK = "kickoff_clk";
        public static final String JOIN_ROOM_REMOTE = "join_room_remote";
        public static final String RTC_ENGINE = "rtc_engine";
    }

    /**
     * Inner counter whose fields the outer class reads and writes directly. mRetryTimes counts
     * start calls and is incremented after the start event is logged, so success and stop events
     * report mRetryTimes - 1, which is the same attempt index. For example, the first start logs 0
     * and leaves the count at 1, then the success logs 1 - 1 = 0.
     */
    public class CountManager {
        private int mRetryTimes;
        private int mSuccessTimes;
        private long mStartTimeMillis;

        public CountManager () {
            mRetryTimes = 0;
            mSuccessTimes = 0;
            mStartTimeMillis = 0;
        }

        /**
         * Called by pushEnd so the next session's counts start from zero and no old start stamp
         * lets a late success report.
         */
        public void reset() {
            mRetryTimes = 0;
            mSuccessTimes = 0;
            mStartTimeMillis = 0;
        }
    }

    public static class RtcType {
        public static final String BD = "bdcloud";
        public static final String YY = "yy";
    }

    /**
     * Codes passed to ubcRtcEngineOperRequest and ubcRtcEngineOperResponse and written under
     * oper_code.
     */
    public static class OperCode {
        public static final int CREATE_SIGNAL = 10;
        public static final int BIND_SIGNAL = 11;
        public static final int JOIN_SIGNAL = 20;
        public static final int JOIN_RTC = 30;
        public static final int PUBLISH_STREAM = 40;
        public static final int ANCHOR_TRANS_STREAM = 50;
        public static final int ROOM_TRANS_STREAM = 51;
        public static final int INVITE_SIGNAL = 60;
        public static final int CANCEL_INVITE_SIGNAL = 61;
        public static final int ACCEPT_SIGNAL = 70;
        public static final int REJECT_SIGNAL = 71;
        public static final int HANGOUT_SIGNAL = 80;
        public static final int KICKOFF_SIGNAL = 81;
        public static final int CLOSE_SIGNAL = 90;
    }

    private BLMStructuredLog() {
    }

    private String getResId(String streamUrl) {
        if (TextUtils.isEmpty(streamUrl)) {
            return null;
        }
        Uri uri = Uri.parse(streamUrl);
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments == null || pathSegments.size() <= 0) {
            return null;
        }
        String resId = pathSegments.get(pathSegments.size() - 1);
        return resId;
    }

    /**
     * Adds the fields shared by every push event: res id, protocol, IP, stream type, RTC SDK type
     * and version, and the push_stream_info snapshot. The ext object is changed in place, and a
     * null ext is ignored.
     */
    private void fillExtCommonData(JSONObject ext) throws JSONException {
        if (ext == null) {
            return;
        }
        ext.put(KEY_CONTENT_EXT_RES_ID, mPushResId);
        ext.put(KEY_CONTENT_EXT_PROTOCOL, mCurProtocal);
        ext.put(KEY_PUSH_STREAM_IP, mPushStreamIp);
        ext.put(KEY_PUSH_STREAM_TYPE, mPushStreamType);
        ext.put(KEY_RTC_SDK_TYPE, mRtcSdkType);
        ext.put(KEY_RTC_SDK_VERSION, mRtcSdkVersion);
        // Builds the snapshot only when no setter has built one since the last pushEnd. An
        // existing snapshot is reused even if fields changed after it was built.
        if (mPushStremInfoJson == null) {
            mPushStremInfoJson = new JSONObject();
            mPushStremInfoJson.put(KEY_PUSH_STREAM_URL, mPushStreamUrl);
            mPushStremInfoJson.put(KEY_EXPECT_VIDEO_FPS_MAX, mExpectVideoFpsMax);
            mPushStremInfoJson.put(KEY_EXPECT_VIDEO_FPS_MIN, mExpectVideoFpsMin);
            mPushStremInfoJson.put(KEY_EXPECT_VIDEO_BITRATE_MAX, mExpectVideoBitrateMax);
            mPushStremInfoJson.put(KEY_EXPECT_VIDEO_BITRATE_MIN, mExpectVideoBitrateMin);
            mPushStremInfoJson.put(KEY_VIDEO_RESOLUTION, mVideoResolution);
            mPushStremInfoJson.put(KEY_AUDIO_SAMPLE, mAudioSample);
            mPushStremInfoJson.put(KEY_AUDIO_CHANNEL, mAudioChannel);
            mPushStremInfoJson.put(KEY_AUDIO_FPS, mAudioFps);
        }
        ext.put(KEY_PUSH_STREAM_INFO, mPushStremInfoJson);
    }

    /**
     * Stamps the login start time and logs PUSH_START with the counts from before this attempt.
     * The stamp is what lets pushRtcConnSuccess report the time it took.
     */
    public void startRtcLogin() {
        mLogin.mStartTimeMillis = System.currentTimeMillis();
        JSONObject ext = new JSONObject();
        try {
            ext.put(BLMStructuredLog.KEY_CURRENT_STAGE, BLMStructuredLog.Stage.PUSH_START);
            ext.put(BLMStructuredLog.KEY_RETRY_TIMES, mLogin.mRetryTimes);
            ext.put(BLMStructuredLog.KEY_SUCCESS_TIMES, mLogin.mSuccessTimes);
            ext.put(BLMStructuredLog.KEY_CHAT_STATUS, mChatStatus);
            fillExtCommonData(ext);
            logEvent(BLMStructuredLog.KEY_ID_2425, BLMStructuredLog.TYPE_ADKLIVECORE,
                    BLMStructuredLog.PAGE_AUTHOR_LIVE_ROOM, BLMStructuredLog.VALUE_PUSH_STREAM, ext);
        } catch (JSONException e) {
        }
        // Incremented after logging, so this event shows the earlier count. A JSON failure above
        // still counts as an attempt.
        mLogin.mRetryTimes++;
    }

    /**
     * Reports only while a login start stamp exists, so a repeated success without a new
     * startRtcLogin is ignored. The elapsed milliseconds are cast to int.
     */
    public void pushRtcConnSuccess() {
        if (mLogin.mStartTimeMillis != 0) {
            JSONObject ext = new JSONObject();
            try {
                long costTime = System.currentTimeMillis() - mLogin.mStartTimeMillis;
                ext.put(KEY_CURRENT_STAGE, Stage.PUSH_CONN_SUCC);
                ext.put(KEY_RETRY_TIMES, mLogin.mRetryTimes - 1);
                ext.put(KEY_SUCCESS_TIMES, mLogin.mSuccessTimes);
                ext.put(KEY_CHAT_STATUS, mChatStatus);
                ext.put(KEY_COST_TIME, (int) (costTime));
                fillExtCommonData(ext);
                logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
            } catch (JSONException e) {
            }
            // Clearing the stamp makes this success count once per start.
            mLogin.mStartTimeMillis = 0;
            mLogin.mSuccessTimes++;
        }

    }

    /**
     * Same pattern as startRtcLogin but on the push counters, logging PUSH_START_PUSH.
     */
    public void startRtcPush() {
        mPush.mStartTimeMillis = System.currentTimeMillis();
        JSONObject ext = new JSONObject();
        try {
            ext.put(KEY_CURRENT_STAGE, Stage.PUSH_START_PUSH);
            ext.put(KEY_RETRY_TIMES, mPush.mRetryTimes);
            ext.put(KEY_SUCCESS_TIMES, mPush.mSuccessTimes);
            ext.put(KEY_CHAT_STATUS, mChatStatus);
            fillExtCommonData(ext);
            logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
        } catch (JSONException e) {
        }
        mPush.mRetryTimes++;
    }

    /**
     * Logs PUSH_MEDIA_SUCC once per startRtcPush, then clears the break time. The pending
     * stream-break runnable is removed even when no start stamp exists, because success means the
     * stream has recovered.
     */
    public void pushRtcSuccess() {
        if (mPush.mStartTimeMillis != 0) {
            long costTime = System.currentTimeMillis() - mPush.mStartTimeMillis;
            JSONObject ext = new JSONObject();
            try {
                ext.put(KEY_CURRENT_STAGE, Stage.PUSH_MEDIA_SUCC);
                ext.put(KEY_RETRY_TIMES, mPush.mRetryTimes - 1);
                ext.put(KEY_SUCCESS_TIMES, mPush.mSuccessTimes);
                ext.put(KEY_CHAT_STATUS, mChatStatus);
                ext.put(KEY_COST_TIME, (int) (costTime));
                fillExtCommonData(ext);
                logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
            } catch (JSONException e) {
            }
            mPush.mSuccessTimes++;
            mPush.mStartTimeMillis = 0;
            mLastNetBreakTimeMillis = 0;
        }
        BLMSafeHandler.getInst().removeCallbacks(mRtcStreamBreakTimeoutRunnalbe);//断流恢复
    }

    /**
     * Logs PUSH_STOP_PUSH while a push start stamp exists. It leaves the stamp and counters
     * unchanged, so a later pushRtcSuccess still reports against the same start.
     */
    public void stopRtcPush() {
        if (mPush.mStartTimeMillis != 0) {
            long costTime = System.currentTimeMillis() - mPush.mStartTimeMillis;
            JSONObject ext = new JSONObject();
            try {
                ext.put(KEY_CURRENT_STAGE, Stage.PUSH_STOP_PUSH);
                ext.put(KEY_RETRY_TIMES, mPush.mRetryTimes - 1);
                ext.put(KEY_SUCCESS_TIMES, mPush.mSuccessTimes);
                ext.put(KEY_CHAT_STATUS, mChatStatus);
                ext.put(KEY_COST_TIME, (int) (costTime));
                fillExtCommonData(ext);
                logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
            } catch (JSONException e) {
            }
        }
        BLMSafeHandler.getInst().removeCallbacks(mRtcStreamBreakTimeoutRunnalbe);
    }

    /**
     * Any rtcType other than "room", including null, uses the anchor counters. The type string
     * itself is logged as given.
     */
    public void startRtcTransPush(String rtcType) {
        CountManager transManager = RtcTransType.ROOM.equals(rtcType) ? mRoomTransPush : mAnchorTransPush;
        transManager.mStartTimeMillis = System.currentTimeMillis();
        JSONObject ext = new JSONObject();
        try {
            ext.put(KEY_CURRENT_STAGE, Stage.PUSH_START_TRANS);
            ext.put(KEY_TRANS_TYPE, rtcType);
            ext.put(KEY_RETRY_TIMES, transManager.mRetryTimes);
            ext.put(KEY_SUCCESS_TIMES, transManager.mSuccessTimes);
            ext.put(KEY_CHAT_STATUS, mChatStatus);
            fillExtCommonData(ext);
            logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
        } catch (JSONException e) {
        }
        transManager.mRetryTimes++;
    }

    public void pushRtcTransSuccess(String rtcType) {
        CountManager transManager = RtcTransType.ROOM.equals(rtcType) ? mRoomTransPush : mAnchorTransPush;
        if (transManager.mStartTimeMillis != 0) {
            long costTime = System.currentTimeMillis() - transManager.mStartTimeMillis;
            // Time since the last stream error, or 0 if none was recorded. For example, an error
            // at 1000 ms and a success at 4500 ms report 3500.
            long suspendTime = mLastNetBreakTimeMillis > 0 ? System.currentTimeMillis() - mLastNetBreakTimeMillis : 0;
            JSONObject ext = new JSONObject();
            try {
                ext.put(KEY_CURRENT_STAGE, Stage.PUSH_TRANS_SUCC);
                ext.put(KEY_TRANS_TYPE, rtcType);
                ext.put(KEY_RETRY_TIMES, transManager.mRetryTimes - 1);
                ext.put(KEY_SUCCESS_TIMES, transManager.mSuccessTimes);
                ext.put(KEY_CHAT_STATUS, mChatStatus);
                ext.put(KEY_COST_TIME, (int) costTime);
                ext.put(KEY_STREAM_SUSPEND_TIME, (int) suspendTime);
                fillExtCommonData(ext);
                logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
            } catch (JSONException e) {
            }
            transManager.mStartTimeMillis = 0;
            transManager.mSuccessTimes++;
            mLastNetBreakTimeMillis = 0;
        }
        BLMSafeHandler.getInst().removeCallbacks(mRtcStreamBreakTimeoutRunnalbe);//断流恢复
    }

    /**
     * Same counter choice as startRtcTransPush. Like stopRtcPush, it logs without clearing the
     * start stamp and always cancels the pending break report.
     */
    public void stopRtcTransPush(String rtcType) {
        CountManager countManager;
        if (RtcTransType.ROOM.equals(rtcType)) {
            countManager = mRoomTransPush;
        } else {
            countManager = mAnchorTransPush;
        }
        if (countManager.mStartTimeMillis != 0) {
            long costTime = System.currentTimeMillis() - countManager.mStartTimeMillis;
            JSONObject ext = new JSONObject();
            try {
                ext.put(KEY_CURRENT_STAGE, Stage.PUSH_STOP_TRANS);
                ext.put(KEY_TRANS_TYPE, rtcType);
                ext.put(KEY_RETRY_TIMES, countManager.mRetryTimes - 1);
                ext.put(KEY_SUCCESS_TIMES, countManager.mSuccessTimes);
                ext.put(KEY_CHAT_STATUS, mChatStatus);
                ext.put(KEY_COST_TIME, (int) (costTime));
                fillExtCommonData(ext);
                logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
            } catch (JSONException e) {
            }
        }
        BLMSafeHandler.getInst().removeCallbacks(mRtcStreamBreakTimeoutRunnalbe);
    }

    /**
     * Logs STREAM_ERROR with only the code, the message and the common data. It adds no counters
     * or chat status.
     */
    public void onErrorEvent(int errorCode, String errorMsg) {
        JSONObject ext = new JSONObject();
        try {
            ext.put(KEY_CURRENT_STAGE, Stage.STREAM_ERROR);
            //errorCode 加上layer
            ext.put(KEY_ERROR_CODE, errorCode);
            ext.put(KEY_ERROR_MSG, errorMsg);
            fillExtCommonData(ext);
            logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
        } catch (JSONException e) {
        }
    }

    /**
     * Same payload as onErrorEvent but with stage STREAM_BREAK. The timeout runnable and
     * onRecorderError's fatal codes call it.
     */
    public void onStreamBreak(int errorCode, String errorMsg) {
        JSONObject ext = new JSONObject();
        try {
            ext.put(KEY_CURRENT_STAGE, Stage.STREAM_BREAK);
            //errorCode 加上layer
            ext.put(KEY_ERROR_CODE, errorCode);
            ext.put(KEY_ERROR_MSG, errorMsg);
            fillExtCommonData(ext);
            logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
        } catch (JSONException e) {
        }
    }

    /**
     * The pending break report is removed first so it cannot fire after the end event. The reset
     * that follows clears the counters, protocol, snapshot, resolution and stream type, but keeps
     * res id, URL, IP and the RTC fields.
     */
    public void pushEnd() {
        BLMSafeHandler.getInst().removeCallbacks(mRtcStreamBreakTimeoutRunnalbe);
        JSONObject ext = new JSONObject();
        try {
            ext.put(KEY_CURRENT_STAGE, Stage.STREAM_END);
            fillExtCommonData(ext);
            logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
        } catch (JSONException e) {
        }
        mLogin.reset();
        mPush.reset();
        mAnchorTransPush.reset();
        mRoomTransPush.reset();
        // With no protocol set, markEnterBackground, markEnterForeground and onRecorderError
        // report nothing until setPushConfig sets "rtc" again.
        mCurProtocal = null;
        mPushStremInfoJson = null;
        mVideoResolution = null;
        mPushStreamType = 0;
    }


    /**
     * Reports only when the current protocol is "rtc". The same guard applies to
     * markEnterForeground and onRecorderError.
     */
    public void markEnterBackground() {
        if (!Protocol.RTC.equals(mCurProtocal)) {
            return;
        }
        JSONObject ext = new JSONObject();
        try {
            ext.put(KEY_CURRENT_STAGE, Stage.ENTER_BACKGROUND);
            fillExtCommonData(ext);
            logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
        } catch (JSONException e) {
        }
    }

    public void markEnterForeground() {
        if (!Protocol.RTC.equals(mCurProtocal)) {
            return;
        }
        JSONObject ext = new JSONObject();
        try {
            ext.put(KEY_CURRENT_STAGE, Stage.ENTER_FOREGROUND);
            fillExtCommonData(ext);
            logEvent(KEY_ID_2425, TYPE_ADKLIVECORE, PAGE_AUTHOR_LIVE_ROOM, VALUE_PUSH_STREAM, ext);
        } catch (JSONException e) {
        }
    }

    public void onRecorderError(int errorCode, String options) {
        if (!Protocol.RTC.equals(mCurProtocal)) {
            return;
        }
        // Codes above 9999 are folded into one code, and the original code goes into the message.
        if (errorCode > ErrorCode.ERROR_RECORDER_NOT_DEFINE_ERROR) {
            onErrorEvent(ErrCodeSeg.ERROR_BASE_RECORDER + ErrorCode.ERROR_RECORDER_NOT_DEFINE_ERROR,
                    "not define err = " + errorCode + "   " + options);
            return;
        }
        // For example, code 10 is reported as a stream break with 300010, code 7 as an error with
        // 300007, and 12000 as an error with 309999.
        switch (errorCode) {
            case AvRecorderErrCode.ERROR_NO_VIDEO_STREAM_ERROR:
            case AvRecorderErrCode.ERROR_CAMERA_CAN_NOT_OPEN_ERROR:
            case AvRecorderErrCode.ERROR_ENCODE_CODEC_ERROR:
                onStreamBreak(ErrCodeSeg.ERROR_BASE_RECORDER + errorCode, options);
                break;
            default:
                onErrorEvent(ErrCodeSeg.ERROR_BASE_RECORDER + errorCode, options);
        }
    }

    /**
     * Records the break time, then replaces any pending runnable so only one is queued. Each new
     * error restarts the 10 s window. The error itself is logged at once, for example code 3 as
     * 110003.
     */
    public void pushRtcStreamError(int errorCode) {
        mLastNetBreakTimeMillis = System.currentTimeMillis();
        BLMSafeHandler.getInst().removeCallbacks(mRtcStreamBreakTimeoutRunnalbe);
        // reported as a stream break if the stream has not recovered within 10s
        BLMSafeHandler.getInst().postDelayed(mRtcStreamBreakTimeoutRunnalbe, 10000);
        onErrorEvent(ErrCodeSeg.ERROR_BASE_RTC + errorCode, "rtcerror " + errorCode);
    }

    public void pushRtcStreamOk() {
        BLMSafeHandler.getInst().removeCallbacks(mRtcStreamBreakTimeoutRunnalbe);
    }

    public void setRtcSdkType(String type) {
        this.mRtcSdkType = type;
    }

    public void setRtcSdkVersion(String version) {
        this.mRtcSdkVersion = version;
    }

    /**
     * Only drops the listener. After this, logEvent discards every event until
     * setLogReportListener is called again, and all other state stays as it was.
     */
    public void release() {
        mLogReportListener = null;
    }

    public void setLogReportListener(OnLogReportListener listener) {
        mLogReportListener = listener;
    }

    /**
     * Takes effect only while no resolution is stored, so the first size after pushEnd wins. For
     * example, 720 by 1280 gives "720_1280". The snapshot is then rebuilt with that resolution.
     */
    public void setVideoSize(int width, int height) {
        if (TextUtils.isEmpty(mVideoResolution)) {
            mVideoResolution = width + "_" + height;
            mPushStremInfoJson = new JSONObject();
            try {
                mPushStremInfoJson.put(KEY_PUSH_STREAM_URL, mPushStreamUrl);
                mPushStremInfoJson.put(KEY_EXPECT_VIDEO_FPS_MAX, mExpectVideoFpsMax);
                mPushStremInfoJson.put(KEY_EXPECT_VIDEO_FPS_MIN, mExpectVideoFpsMin);
                mPushStremInfoJson.put(KEY_EXPECT_VIDEO_BITRATE_MAX, mExpectVideoBitrateMax);
                mPushStremInfoJson.put(KEY_EXPECT_VIDEO_BITRATE_MIN, mExpectVideoBitrateMin);
                mPushStremInfoJson.put(KEY_VIDEO_RESOLUTION, mVideoResolution);
                mPushStremInfoJson.put(KEY_AUDIO_SAMPLE, mAudioSample);
                mPushStremInfoJson.put(KEY_AUDIO_CHANNEL, mAudioChannel);
                mPushStremInfoJson.put(KEY_AUDIO_FPS, mAudioFps);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Stores the expected video limits and audio format, then rebuilds the snapshot using whatever
     * resolution is stored at that moment, which may still be null.
     */
    public void setPushCommonData(int videoFpsMax, int videoFpsMin, int videoBitrateMax, int videoBitrateMin, int sampleRate, int channel) {
        mExpectVideoFpsMax = videoFpsMax;
        mExpectVideoFpsMin = videoFpsMin;
        mExpectVideoBitrateMax = videoBitrateMax;
        mExpectVideoBitrateMin = videoBitrateMin;
        mAudioSample = sampleRate;
        mAudioChannel = channel;
        // Audio frames per second assume 1024 samples per channel frame, using integer division.
        // For example, 44100 with 2 channels gives 44100 / 2048 = 21. A channel count of 0 leaves
        // the previous mAudioFps.
        if (mAudioChannel != 0) {
            mAudioFps = mAudioSample / (mAudioChannel * 1024);
        }
        mPushStremInfoJson = new JSONObject();
        try {
            mPushStremInfoJson.put(KEY_PUSH_STREAM_URL, mPushStreamUrl);
            mPushStremInfoJson.put(KEY_EXPECT_VIDEO_FPS_MAX, mExpectVideoFpsMax);
            mPushStremInfoJson.put(KEY_EXPECT_VIDEO_FPS_MIN, mExpectVideoFpsMin);
            mPushStremInfoJson.put(KEY_EXPECT_VIDEO_BITRATE_MAX, mExpectVideoBitrateMax);
            mPushStremInfoJson.put(KEY_EXPECT_VIDEO_BITRATE_MIN, mExpectVideoBitrateMin);
            mPushStremInfoJson.put(KEY_VIDEO_RESOLUTION, mVideoResolution);
            mPushStremInfoJson.put(KEY_AUDIO_SAMPLE, mAudioSample);
            mPushStremInfoJson.put(KEY_AUDIO_CHANNEL, mAudioChannel);
            mPushStremInfoJson.put(KEY_AUDIO_FPS, mAudioFps);
        } catch (JSONException e) {
        }
    }


    public void setPushStreamType(int streamType) {
        mPushStreamType = streamType;
    }

    public void setPushStreamIp(String pushStreamIp) {
        mPushStreamIp = pushStreamIp;
    }

    /**
     * Sets the protocol, clears the break time and the stream IP, and cancels any pending break
     * report on every call. The URL is replaced only when it differs, and a null URL also replaces
     * a stored one.
     */
    public void setPushConfig(String protocal, String pushStreamUrl) {
        mCurProtocal = protocal;
        mLastNetBreakTimeMillis = 0;
        mPushStreamIp = null;
        if (mPushStreamUrl == null || !mPushStreamUrl.equals(pushStreamUrl)) {
            mPushStreamUrl = pushStreamUrl;
            // A res id already set, for example through setPushResId, is kept. The URL only
            // supplies one when none exists.
            if (TextUtils.isEmpty(mPushResId)) {
                mPushResId = getResId(pushStreamUrl);
            }
        }
        BLMSafeHandler.getInst().removeCallbacks(mRtcStreamBreakTimeoutRunnalbe);
    }

    /**
     * Empty or null ids are ignored, so they never overwrite one taken from the URL.
     */
    public void setPushResId(String resId) {
        if (!TextUtils.isEmpty(resId)) {
            mPushResId = resId;
        }
    }

    /**
     * Each of the wrappers below logs a link-mic event with a fixed value and either the notice or
     * the click type.
     */
    public void userRejectRemote() {
        linkMicBaseLog(TYPE_NOTICE, "user_reject_remote");
    }

    public void inviteUserClick() {
        linkMicBaseLog(TYPE_CLICK, "invite_user_clk");
    }

    public void inviteCancelClick() {
        linkMicBaseLog(TYPE_CLICK, "invite_cancel_clk");
    }

    public void joinRoomRemote() {
        linkMicBaseLog(TYPE_NOTICE, "join_room_remote");
    }

    public void joinClick() {
        linkMicBaseLog(TYPE_CLICK, "join_clk");
    }

    public void closeRoomClick() {
        linkMicBaseLog(TYPE_CLICK, "close_room_clk");
    }

    public void kickOffClick() {
        linkMicBaseLog(TYPE_CLICK, "kickoff_clk");
    }

    public void hangOffClick() {
        linkMicBaseLog(TYPE_CLICK, "hangoff_clk");
    }

    public void inviteTimeoutRemote() {
        linkMicBaseLog(TYPE_NOTICE, "invite_timeout_remote");
    }

    /**
     * Sends the event under the link-mic id with room and source, plus the common push data. Chat
     * status is added only for close-room and hang-off, and the invite flag only for
     * join-room-remote.
     */
    private void linkMicBaseLog(String type, String value) {
        mLastRtcValue = value;
        JSONObject ext = new JSONObject();
        try {
            ext.put(KEY_RTC_ROOM_ID, mRtcRoomId);
            ext.put(KEY_RTC_SOURCE, mRtcSource);
            // Compares by reference with the Value constants. It matches the literals the wrappers
            // pass because identical string literals are interned, but a value built at runtime
            // would not match.
            if (mLastRtcValue == Value.CLOSE_ROOM_CLK || mLastRtcValue == Value.HANGOFF_CLK) {
                ext.put(KEY_CHAT_STATUS, mChatStatus);
            }
            if (mLastRtcValue == Value.JOIN_ROOM_REMOTE) {
                ext.put(KEY_IS_INVITE, mIsInvite);
            }
            fillExtCommonData(ext);
            logEvent(KEY_ID_2427, type, PAGE_AUTHOR_LIVE_ROOM, value, ext);
        } catch (JSONException e) {
        }
    }

    /**
     * A request has no result yet, so code 0 and an empty message are sent.
     */
    public void ubcRtcEngineOperRequest(int operCode) {
        ubcRtcEngineLogWithOper(operCode, "req", 0, "");
    }

    public void ubcRtcEngineOperResponse(int operCode, int resCode, String msg) {
        ubcRtcEngineLogWithOper(operCode, "res", resCode, msg);
    }

    /**
     * Unlike the other events, this one does not call fillExtCommonData. The ext holds only room,
     * source, operation and result fields, plus long_conn added by logEvent.
     */
    private void ubcRtcEngineLogWithOper(int operCode, String operType, int resCode, String msg) {
        JSONObject ext = new JSONObject();
        try {
            ext.put(KEY_RTC_ROOM_ID, mRtcRoomId);
            ext.put(KEY_RTC_SOURCE, mRtcSource);
            ext.put(BLMStructuredLog.BLM_KEY_OPER_CODE, operCode);
            ext.put(BLMStructuredLog.BLM_KEY_OPER_TYPE, operType);
            ext.put(BLMStructuredLog.KEY_ERROR_CODE, resCode);
            ext.put(BLMStructuredLog.KEY_ERROR_MSG, msg);
            logEvent(KEY_ID_2427, TYPE_NOTICE, PAGE_AUTHOR_LIVE_ROOM, Value.RTC_ENGINE, ext);
        } catch (JSONException e) {
        }
    }

    public void setRtcSource(String source) {
        mRtcSource = source;
    }

    public void setIsInvite(int inviteStatus) {
        mIsInvite = inviteStatus;
    }

    public void setRtcRoomId(String roomId) {
        mRtcRoomId = roomId;
    }

    /**
     * Stored as 1 or 0 because chat_status is reported as an int.
     */
    public void setRtcIsInCall(boolean isCall) {
        mChatStatus = isCall ? 1 : 0;
    }

    public void setNeedTransfer(boolean needTransfer) {
        isNeedTransfer = needTransfer;
    }

    /**
     * Read by logEvent, which adds it to every event as long_conn.
     */
    public void setLongConnectionActive(boolean active){
        isLongConnectionActive = active;
    }

    public boolean isLongConnectionActive(){
        return isLongConnectionActive;
    }

    /**
     * Does nothing when no listener is set. Otherwise it wraps type, page and value into content,
     * and adds long_conn to ext, changing the caller's object, or to a new one if ext is null. The
     * id, content and ext are then passed to the listener, and in debug builds also written to the
     * log.
     */
    public void logEvent(String id, String type, String page, String value, JSONObject ext) {
        if (mLogReportListener != null) {
            JSONObject content = new JSONObject();
            try {
                content.put("type", type);
                content.put("page", page);
                content.put("value", value);
                if (ext == null) {
                    ext = new JSONObject();
                }
                // Reads the flag through the singleton, which is this same object.
                ext.put("long_conn", getInstance().isLongConnectionActive());
            } catch (JSONException e) {
            }
            if(BLMLog.isDebug()){
                BLMLog.d(TAG," 结构化日志  id="+id+" content="+content.toString()+" ext="+ext.toString());
            }
            mLogReportListener.onLogReport(id, content, ext);
        }

    }


}
