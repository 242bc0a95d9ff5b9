/*
 * Builds analytics events for the live room and passes them to the UBCManager service, which is
 * fetched once into the static ubc field. Single events are built as a Map or JSONObject and sent
 * at once with onEvent. Durations use Flow objects: a begin* method opens the flow, and the
 * matching end* method either attaches a JSON value and ends it, or cancels it when no bean or
 * room id is available. Most payloads share one shape: fillCommonContent writes from, page and
 * source at the top level, and fillCommonExt writes room, nid, screen, template and slog fields
 * into an ext object. Source and schemeExtLog only appear after enterRoom has stored a
 * StartLiveData on the instance that getInstance hands out, which also holds every flow field.
 */
package com.baidu.searchbox.live.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.live.data.StartLiveData;
import com.baidu.searchbox.live.data.bean.CollectionMixModel;
import com.baidu.searchbox.live.data.pojo.LiveAdPlace;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.floating.LiveFloatingData;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.frame.Screen;
import com.baidu.searchbox.live.lib.NetWorkUtils;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播部分UBC相关的上报
 */
public class LiveUbc {

    private static final String TAG = "LiveUbc";

    private static LiveUbc instance = null;

    /**
     * Creates the shared instance on first use, checking for null both outside and inside the
     * class lock. After release, the next call builds a brand new instance.
     */
    public static LiveUbc getInstance() {
        if (instance == null) {
            synchronized (LiveUbc.class) {
                if (instance == null) {
                    instance = new LiveUbc();
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the reference. Any Flow still open on the old instance is neither ended nor
     * cancelled here. The next instance from getInstance starts with every flow field and the
     * stored StartLiveData set to null.
     */
    public static void release() {
        instance = null;
    }

    /**
     * Resolved once, when the class is initialised. Every reporting method in this class, static
     * or not, sends through this one service reference.
     */
    public static UBCManager ubc = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);

    public static String UBC_SHOW = "show";
    public static String UBC_CLICK = "click";
    public static String UBC_OPEN = "open";
    public static String UBC_LATER = "later";
    public static String UBC_STATUS = "status";
    public static String UBC_FROM_LIVE = "liveshow";
    public static String UBC_FROM_SETTING = "setting";
    /**
     * Flow id opened by beginPlayDuration and closed by endPlayDuration or cancelPlayDuration.
     */
    private static final String UBC_ID_PLAY_DURATION = "700";

    public static final String UBC_ID_PAGE_VIEW_LOGIC = "285";

    public static final String UBC_ID_SETTING_AD_BLOCK = "283";

    public static final String UBC_ID_FLOAT_SETTING_GUIDE = "2296";

    public static final String UBC_ID_AD_BLOCK_SHOW = "284";

    public static final String UBC_EXIT_GUID = "2534";
    public static final String UBC_VIOLATION_REPORT = "1968";

    private static final String UBC_ID_FIRST_FRAME = "634"; // 视频首帧时间上报。
    private static final String UBC_ID_CARLTON = "633"; // 视频卡顿上报id
    public static final String UBC_ID_QUERY_ASK = "1873"; // 输入问题并提问
    public static final String UBC_ID_USER_RANK = "1825"; // 人气榜流量上报


    /**
     * The value "699" is shared by UBC_ID_COLLECTION_ENTRY, UBC_BOTTONBAR_INPUT_BOX_ID,
     * UBC_TOPBAR_LIVEINFO_TITLE_ID and FEED_TAB_GUIDE_ID. Events sent through any of them carry
     * the same id, and their payloads differ only in type, value and the other fields each method
     * writes.
     */
    private static final String UBC_ID_COLLECTION_ENTRY = "699";
    public static final String PLAY_DURATION_SUCCESS = "success";
    public static final String PLAY_DURATION_UNSUCCESS = "unsuccess";
    private static final String UBC_ID_COLLECTION = "1615";
    private static final String UBC_ID_TASK_ENTRY = "1617";
    private static final String UBC_ID_SWIPE_LIVE = "1712";
    private static final String UBC_ID_COLLECTION_MIX = "1710";
    private static final String UBC_ID_BRIF_COLLECTION_POP = "1709";

    /**
     * Flow id shared by beginTiming, beginTimingByTieba and beginFloatingTiming. Each of these
     * opens its own Flow under this id and keeps it in a separate field.
     */
    public static final String UBC_STAR_DURATION_ID = "131";
    public static final String UBC_LIVE_STAY = "2323";
    public static final String UBC_ACTIVE_BANNER_ID = "1705";
    public static final String UBC_AUDIO_CHAT_ENTER_ID = "1795";
    public static final String UBC_BOOK_BTN_ID = "2549";
    public static final String UBC_BOTTOMBAR_ASK_ANSWER_ID = "1721";
    public static final String UBC_BOTTOMBAR_SHOP_ID = "1436";
    public static final String UBC_BOTTONBAR_INPUT_BOX_ID = "699";
    public static final String UBC_BOTTONBAR_STAR_ICON_SHOW_ID = "1706";
    public static final String UBC_TOPBAR_LIVEINFO_TITLE_ID = "699";
    public static final String UBC_FOLLOW_ID = "1707";
    public static final String UBC_PERSON_CARD_ID = "1708";
    public static final String UBC_RECOMMEND_MORE_ID = "1711";
    public static final String UBC_SHARE_BTN_ID = "648";

    public static final String KEY_ID_2574 = "2574";
    public static final String KEY_ID_3042 = "3042";
    public static final String KEY_ID_3085 = "3085";
    public static final String KEY_ID_3087 = "3087";
    public static final String KEY_ID_3088 = "3088";
    public static final String KEY_ID_3092 = "3092";
    public static final String KEY_ID_3093 = "3093";
    public static final String KEY_ID_3192 = "3192";
    public static final String KEY_ID_3311 = "3311";
    public static final String KEY_ID_3312 = "3312";
    public static final String KEY_ID_3313 = "3313";
    public static final String KEY_ID_3314 = "3314";
    public static final String KEY_ID_3710 = "3710";
    public static final String KEY_ID_3711 = "3711";
    public static final String KEY_ID_3712 = "3712";
    public static final String KEY_ID_3713 = "3713";

    private static final String FEED_TAB_GUIDE_ADD = "add";
    private static final String FEED_TAB_GUIDE_CANCEL = "cancel";
    private static final String FEED_TAB_GUIDE_DIALOG = "dialog";
    private static final String FEED_TAB_GUIDE_ID = "699";

    public static final String FROM = "liveshow";
    public static final String PAGE = "liveshow";
    public static final String APP_NAME_HAOKAN = "haokan";
    public static final String VALUE_KEY_LIVE_SOURCE = "livesource";

    public static final String ACTION_CLICK_TYPE = "clk";
    public static final String ACTION_CLICK_TYPE_1 = "click";
    public static final String ACTION_CLICK_VALUE_ATTENTION = "attention";
    public static final String ACTION_CLICK_VALUE_CUT = "cut";
    public static final String ACTION_CLICK_VALUE_DL_CLOSE = "dl_close";
    public static final String ACTION_CLICK_VALUE_DL_OPEN = "dl_open";
    public static final String ACTION_CLICK_VALUE_DL_SHOW = "dl_show";
    public static final String ACTION_CLICK_VALUE_FULL_SCREEN = "fullscreen";
    public static final String ACTION_CLICK_VALUE_QUIT = "quit";
    public static final String ACTION_SHOW_TYPE = "show";
    public static final String ACTION_SHOW_VALUE_CHAT_ROOM = "chatroom";
    public static final String ACTION_SHOW_VALUE_MAIN_ROOM = "mainroom";
    public static final String ACTION_SHOW_VALUE_RECOMMEND = "rcmdroom";
    public static final String ACTION_SHOW_VALUE_REPLAY_ROOM = "replayroom";
    public static final String ACTION_STATUS_TYPE = "status";
    /**
     * These use the same digit codes as the UBC_LIVESHOW_VALUE_* network constants further down:
     * "0" for no network, "1" for mobile, "2" for wifi. reportNetworkStatus picks one of these
     * three.
     */
    public static final String ACTION_STATUS_VALUE_MOBILE = "1";
    public static final String ACTION_STATUS_VALUE_NO_NETWORK = "0";
    public static final String ACTION_STATUS_VALUE_WIFI = "2";

    public static final String ROOM_STATUS_FAIL = "fail";
    public static final String ROOM_STATUS_SUCC_OVER = "succ_over";
    public static final String ROOM_STATUS_SUCC_REPLAY = "succ_replay";
    public static final String ROOM_STATUS_SUCC_SHOWING = "succ_showing";
    public static final String ROOM_TYPE_HENG_PING_SHI_PIN = "hengpingshipin";
    public static final String ROOM_TYPE_SHU_PING_SHI_PIN = "shupingshipin";
    public static final String ROOM_TYPE_SHU_PING_TU_WEN = "shupingtuwen";

    public static final String UBC_PAGE_ASK_SECTION = "QA_video";
    public static final String UBC_PAGE_LIVE = "live";
    public static final String UBC_PAGE_LIVE_END = "live_end";
    public static final String UBC_PAGE_PREVIEW = "preview";
    public static final String UBC_PAGE_RECORD = "record";

    public static final String UBC_LIVESHOW_ENTER_ROOM = "232"; // 进入直播间
    public static final String UBC_LIVESHOW_VISIT_ROOM = "471"; // 拜访直播间
    public static final String UBC_LIVESHOW_REQUEST_ENTER_ROOM = "470"; //请求进入直播间
    public static final String UBC_LIVESHOW_FOLLOW_CLICK = "234"; //关注头像
    public static final String UBC_LIVESHOW_CHAT_CLICK = "235"; //点击聊天框
    public static final String UBC_LIVESHOW_SHARE_CLICK = "282"; //点击分享
    public static final String UBC_LIVESHOW_NETTYPE_ENTER_ROOM = "231"; //进入直播间，用户网络状态
    public static final String UBC_LIVESHOW_VALUE_WIFI = "2"; //wifi 网络
    public static final String UBC_LIVESHOW_VALUE_MOBILE = "1"; //移动网络
    public static final String UBC_LIVESHOW_VALUE_NO_NET = "0"; //无网络
    public static final String UBC_LIVESHOW_VALUE_FROM_HEAD = "head"; //头像
    public static final String UBC_LIVESHOW_VALUE_FROM_LAYER = "layer";//图层
    public static final String UBC_LIVESHOW_VALUE_TYPE_AUDIENCE = "audience";//观众
    public static final String UBC_LIVESHOW_VALUE_TYPE_STAR = "star";//明星
    public static final String UBC_LIVESHOW_VALUE_TYPE_ENTER_SUCCESS = "0"; //进入直播间成功
    public static final String UBC_LIVESHOW_VALUE_TYPE_ENTER_FAIL = "1"; //进入直播间失败
    public static final String UBC_LIVESHOW_VALUE_VAL_ENTER_SUCCESS = "1";
    public static final String UBC_LIVESHOW_VALUE_VAL_ROOM_FLOW = "0";
    public static final String UBC_LIVESHOW_VALUE_VAL_ERROR_OTHR = "1";
    public static final String UBC_LIVESHOW_VALUE_VAL_ROOM_CLOSE = "0";
    public static final String UBC_LIVESHOW_VALUE_SOURCE_KEY = "source";//登录、未登录
    public static final String UBC_LIVESHOW_VALUE_ROOMID_KEY = "roomid";//房间号
    public static final String UBC_LIVESHOW_POS_KEY = "pos";
    public static final String UBC_LIVESHOW_ID_KEY = "id";
    public static final String UBC_LIVESHOW_VALUE_SOURCE_LOGIN_VALUE = "login";//源关键字段为login判定为登录，否则未登录
    public static final String UBC_LIVESHOW_VALUE_SOURCE_UNLOGIN_VALUE = "unlogin"; //源关键字段为unlogin判定为未登录

    public static final String UBC_LIVESHOW_SETTINGS_BTN_CLICK = "290";
    public static final String UBC_LIVESHOW_VALUE_TYPE_SETTTINGS_BTN_VALUE = "setclick";

    public static final String UBC_LIVESHOW_ROUTE_SWITCH_CLICK = "309";
    public static final String UBC_VALUE_FROM_KEY = "from";
    public static final String UBC_VALUE_FROM_VALUE = "social";
    public static final String UBC_VALUE_TYPE_KEY = "type";
    public static final String UBC_VALUE_PAGE_KEY = "page";
    public static final String UBC_LIVESHOW_VALUE_PAGE_KEY = "page";
    public static final String UBC_VALUE_VALUE_KEY = "value";
    public static final String UBC_LIVESHOW_VALUE_PAGE_VALUE = "live";
    public static final String UBC_LIVESHOW_ANSWER_HOMEPAGE = "629";

    public static final String PAGE_ANSWER_HOMEPAGE = "vs_home";
    public static final String FROM_ANSWER_HOMEPAGE = "people_vs";
    public static final String QUIZ_FROM = "people_vs";
    public static final String QUIZ_PAGE_LIVE = "vs_live";
    public static final String QUIZ_LATE_PAGE = "late";
    public static final String QUIZ_FAIL_PAGE = "fail";
    public static final String QUIZ_SHARE_PAGE = "share";
    public static final String QUIZ_FULL_PAGE = "full";
    public static final String QUIZ_HOME_PAGE = "home";
    public static final String TYPE_ANSWER_HOMEPAGE = "vs_home_show";
    public static final String CLICK_CLOSE_HOMEPAGE = "vs_home_close";
    public static final String CLICK_PERSONAL_HOMEPAGE = "personal_clk";
    public static final String QUIZ_TYPE_LIVE = "vs_live_show";
    public static final String QUIZ_TYPE_COMMENT_PUBLISH = "publish_comment_clk";
    public static final String QUIZ_ID_LIVE = "630";
    public static final String QUIZ_ID_SHARE_SUCCESS = "644";
    public static final String QUIZ_ID_INVOKE = "643";


    /**
     * Each Flow field tracks at most one open timing. The end or cancel path sets it back to null,
     * so a second end call returns without reporting anything.
     */
    private Flow mFlowVideoFirstFrame;
    private Flow mFlowVideoCarlton;
    public Flow mFlow;
    private Flow mFlowByTieba;
    public Flow mFloatingFlow;
    /**
     * Set by enterRoom. Read by getLiveSource, fillCommonExt, fillBusinessCommonExt and
     * reportTask. It stays null until enterRoom receives both a non-null room id and a non-null
     * bean, and nothing in this class clears it afterwards.
     */
    private StartLiveData mStartLiveData;
    private Flow mFlowPlayDuration;
    /**
     * The type and room id given to beginPlayDuration. endPlayDuration reports them, and an empty
     * mCurrRoomId makes it cancel the flow instead.
     */
    private String mCurrPlayDurationType;
    private Flow mFlowStayPerMin;
    private String mCurrRoomId;
    /**
     * Start time in wall-clock milliseconds, recorded by beginVideoCarlton just before its flow is
     * opened.
     */
    private long mVideoBeginCarltonTime;

    /**
     * clickFollow maps HOST to the "head" value and every other constant to "layer".
     */
    public enum FollowFrom {
        HOST,
        LAYER,
    }

    public LiveUbc() {
    }

    public void quizPublishCommit() {
        // Sends a flat map of from, type and page under QUIZ_ID_LIVE. No room or bean data is
        // attached.
        Map<String, String> quizParams = new HashMap<>();
        quizParams.put(UBC_VALUE_FROM_KEY, QUIZ_FROM);
        quizParams.put(UBC_VALUE_TYPE_KEY, QUIZ_TYPE_COMMENT_PUBLISH);
        quizParams.put(UBC_VALUE_PAGE_KEY, QUIZ_PAGE_LIVE);
        ubc.onEvent(QUIZ_ID_LIVE, quizParams);
    }


    /**
     * 进入直播间
     */
    public void reportAction(String type, String value) {
        // Every call is sent under UBC_LIVESHOW_NETTYPE_ENTER_ROOM with from set to "liveshow".
        // Only type and value come from the caller, so reportClick (type "clk") and reportStatus
        // (type "status") both land under that same id.
        Map<String, String> quizParams = new HashMap<>();
        quizParams.put(UBC_VALUE_FROM_KEY, FROM);
        quizParams.put(UBC_VALUE_TYPE_KEY, type);
        quizParams.put(UBC_VALUE_VALUE_KEY, value);
        ubc.onEvent(UBC_LIVESHOW_NETTYPE_ENTER_ROOM, quizParams);
    }

    public void reportClick(String value) {
        reportAction(ACTION_CLICK_TYPE, value);
    }

    public void reportStatus(String type) {
        reportAction(ACTION_STATUS_TYPE, type);
    }

    public void reportNetworkStatus() {
        LiveSdkRuntime runtime = LiveSdkRuntime.INSTANCE;
        // Checks general connectivity first, then wifi. A wifi connection reports "2", any other
        // connection reports "1", and no connection reports "0".
        if (NetWorkUtils.isNetworkConnected(runtime.getAppContext())) {
            if (NetWorkUtils.isWifiNetworkConnected(runtime.getAppContext())) {
                reportStatus(ACTION_STATUS_VALUE_WIFI);
            } else {
                reportStatus(ACTION_STATUS_VALUE_MOBILE);
            }
        } else {
            reportStatus(ACTION_STATUS_VALUE_NO_NETWORK);
        }
    }

    public void clickFollow(FollowFrom followFrom, boolean isStar) {
        // This starting value is always overwritten by the switch below. Only HOST turns into
        // "head".
        String from = LiveUbc.UBC_LIVESHOW_VALUE_FROM_LAYER;

        switch (followFrom) {
            case HOST:
                from = LiveUbc.UBC_LIVESHOW_VALUE_FROM_HEAD;
                break;
            default:
                from = LiveUbc.UBC_LIVESHOW_VALUE_FROM_LAYER;
                break;
        }

        JSONObject params = new JSONObject();
        String type = LiveUbc.UBC_LIVESHOW_VALUE_TYPE_AUDIENCE;
        if (isStar) {
            type = LiveUbc.UBC_LIVESHOW_VALUE_TYPE_STAR;
        }
        try {
            params.put(LiveUbc.UBC_VALUE_FROM_KEY, from);
            params.put(LiveUbc.UBC_VALUE_TYPE_KEY, type);

            // The source is read from the login state at call time: "login" or "unlogin". If a
            // JSONException occurs, onEvent is skipped and nothing is sent.
            if (AccountManager.isLogin()) {
                params.put(LiveUbc.UBC_LIVESHOW_VALUE_SOURCE_KEY, LiveUbc.UBC_LIVESHOW_VALUE_SOURCE_LOGIN_VALUE);
            } else {
                params.put(LiveUbc.UBC_LIVESHOW_VALUE_SOURCE_KEY, LiveUbc.UBC_LIVESHOW_VALUE_SOURCE_UNLOGIN_VALUE);
            }
            ubc.onEvent(LiveUbc.UBC_LIVESHOW_FOLLOW_CLICK, params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clickChat() {
        // Sends the id alone, with no payload.
        LiveUbc.ubc.onEvent(LiveUbc.UBC_LIVESHOW_CHAT_CLICK);
    }

    public void clickShare() {
        // Sends only the login-state source, serialised as a JSON string. A JSONException skips
        // the send.
        JSONObject params = new JSONObject();
        try {
            if (AccountManager.isLogin()) {
                params.put(LiveUbc.UBC_LIVESHOW_VALUE_SOURCE_KEY, LiveUbc.UBC_LIVESHOW_VALUE_SOURCE_LOGIN_VALUE);
            } else {
                params.put(LiveUbc.UBC_LIVESHOW_VALUE_SOURCE_KEY, LiveUbc.UBC_LIVESHOW_VALUE_SOURCE_UNLOGIN_VALUE);
            }
            LiveUbc.ubc.onEvent(LiveUbc.UBC_LIVESHOW_SHARE_CLICK, params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void beginTiming() {
        if (mFloatingFlow != null) {
            // An open floating flow is closed first, using the bean kept by LiveFloatingData. If
            // that bean is null, endFloatTiming cancels the floating flow instead of reporting it.
            // The new mFlow then overwrites any earlier one without ending it.
            endFloatTiming(LiveFloatingData.getsLiveBean());
        }

        mFlow = LiveUbc.ubc.beginFlow(LiveUbc.UBC_STAR_DURATION_ID);
    }

    public void beginTimingByTieba() {
        // Overwrites any earlier mFlowByTieba without ending or cancelling it. Only
        // endTimingByTieba closes this flow.
        mFlowByTieba = LiveUbc.ubc.beginFlow(LiveUbc.UBC_STAR_DURATION_ID);
    }

    public void beginFloatingTiming() {
        // Overwrites an earlier floating flow without ending it. beginTiming and endFloatTiming
        // are the paths that close it.
        mFloatingFlow = LiveUbc.ubc.beginFlow(LiveUbc.UBC_STAR_DURATION_ID);
    }


    public void beginVideoFirstFrame() {
        // 避免两次调用ubc，进行两次连续的ubc开启停止任务
        if (mFlowVideoFirstFrame != null) {
            // Cancelling rather than ending drops the earlier first-frame measurement, so only the
            // newest one can be reported.
            mFlowVideoFirstFrame.cancel();
        }

        mFlowVideoFirstFrame = ubc.beginFlow(UBC_ID_FIRST_FRAME);

        LiveSdkRuntime.INSTANCE.isDebug();
    }

    public void beginVideoCarlton() {
        // 避免两次调用ubc，进行两次连续的ubc开启停止任务
        if (mFlowVideoCarlton != null) {
            mFlowVideoCarlton.cancel();
        }

        // The timestamp is taken before the flow opens, so a repeated call resets both the time
        // and the flow together.
        mVideoBeginCarltonTime = System.currentTimeMillis();
        mFlowVideoCarlton = ubc.beginFlow(UBC_ID_CARLTON);

        LiveSdkRuntime.INSTANCE.isDebug();
    }


    /**
     * 结束视频首帧时间的ubc
     */
    public void endVideoFirstFrame(LiveBean liveBean, String mAvcType) {
        // Without a bean the pending measurement is cancelled, not ended, so nothing is reported
        // and the next begin starts clean.
        if (liveBean == null) {
            if (mFlowVideoFirstFrame != null) {
                mFlowVideoFirstFrame.cancel();
                mFlowVideoFirstFrame = null;
            }
            return;
        }

        LiveSdkRuntime.INSTANCE.isDebug();

        try {
            JSONObject jsonExt = new JSONObject();
            JSONObject params = new JSONObject();


            // putOpt skips null values, so a null room id or a null mAvcType simply leaves that
            // key out. The mAvcType argument is stored under the serverIP key.
            jsonExt.putOpt("roomID", liveBean.getRoomId());
            jsonExt.putOpt("serverIP", mAvcType);

            params.putOpt("from", "research");
            params.putOpt("ext", jsonExt);

            // If no flow was begun, the payload is built and then discarded. Ending the flow and
            // clearing the field means a repeated call reports nothing.
            if (mFlowVideoFirstFrame != null) {
                mFlowVideoFirstFrame.setValueWithDuration(params.toString());
                mFlowVideoFirstFrame.end();
                mFlowVideoFirstFrame = null;
            }

        } catch (JSONException e) {
            if (LiveSdkRuntime.INSTANCE.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public void endVideoCarlton(LiveBean liveBean, String mAvcType) {
    }


    /**
     * 停止时长计时
     */
    public void endTiming(LiveBean liveBean) {
        // The flow is checked before the bean, so calling this without an earlier beginTiming does
        // nothing, even when the bean is null.
        if (mFlow == null) {
            return;
        }

        if (liveBean == null) {
            mFlow.cancel();
            mFlow = null;
            return;
        }

        // Top level holds from, page, source and logid. ext holds the common fields plus id and a
        // fixed pos of 0. A nested ext also carries gr_ext, a second full copy of the common
        // fields. Unlike endFloatTiming, ext is stored here as a JSONObject, not a string.
        JSONObject object = new JSONObject();
        try {
            fillCommonContent(object, liveBean);

            JSONObject ext = new JSONObject();
            fillCommonExt(ext, liveBean);

            object.put("logid", liveBean.logid);

            // Copies the "sv_"-prefixed nid into "id". When fillCommonExt wrote no nid (no detail
            // info, or a null feedId), "id" is left out and the rest of ext is still filled.
            ext.putOpt("id", ext.opt("nid"));

            JSONObject ext2 = new JSONObject();
            JSONObject ext3 = new JSONObject();
            fillCommonExt(ext3, liveBean);
            ext2.put("gr_ext", ext3);
            ext.put("ext", ext2);
            ext.put("pos", 0);
            object.put("ext", ext);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even after a JSONException, so the flow still ends and carries whatever fields
        // were added before the failure.
        mFlow.setValueWithDuration(object.toString());
        mFlow.end();
        mFlow = null;
    }

    public void endTimingByTieba(String roomid, String type, String value, String liveSource) {
        if (mFlowByTieba == null) {
            return;
        }

        // A null or empty roomid cancels the flow without reporting it.
        if (TextUtils.isEmpty(roomid)) {
            mFlowByTieba.cancel();
            mFlowByTieba = null;
            return;
        }

        JSONObject object = new JSONObject();
        try {
            // Built without a LiveBean. from and page are both "liveshow". type and value are
            // added only when non-empty. source is the login state from getSource. ext is
            // serialised as a string holding roomid, an optional livesource, and a fixed source1
            // marker.
            object.put(UBC_VALUE_FROM_KEY, FROM);
            object.put(UBC_VALUE_PAGE_KEY, PAGE);

            if (!TextUtils.isEmpty(type)) {
                object.put(UBC_VALUE_TYPE_KEY, type);
            }

            if (!TextUtils.isEmpty(value)) {
                object.put(UBC_VALUE_VALUE_KEY, value);
            }

            object.put(UBC_LIVESHOW_VALUE_SOURCE_KEY, getSource());

            JSONObject ext = new JSONObject();
            ext.put(UBC_LIVESHOW_VALUE_ROOMID_KEY, roomid);
            if (!TextUtils.isEmpty(liveSource)) {
                ext.put(VALUE_KEY_LIVE_SOURCE, liveSource);
            }

            ext.put("source1", "tieba");
            object.put("ext", ext.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mFlowByTieba.setValueWithDuration(object.toString());
        mFlowByTieba.end();
        mFlowByTieba = null;
    }

    public void endFloatTiming(LiveBean liveBean) {
        if (mFloatingFlow == null) {
            return;
        }

        // Same null handling as endTiming. A missing bean cancels the flow, and a missing flow
        // makes the call do nothing.
        if (liveBean == null) {
            mFloatingFlow.cancel();
            mFloatingFlow = null;
            return;
        }

        JSONObject object = new JSONObject();
        try {
            fillCommonContent(object, liveBean);

            JSONObject ext = new JSONObject();
            fillCommonExt(ext, liveBean);
            // The only difference from endTiming's ext is this isFloat flag. There is no id, pos
            // or gr_ext, and ext is stored below as a string.
            ext.put("isFloat", "1");

            object.put("ext", ext.toString());
            object.put("logid", liveBean.logid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mFloatingFlow.setValueWithDuration(object.toString());
        mFloatingFlow.end();
        mFloatingFlow = null;
    }


    public void enterRoom(LiveBean liveBean, String roomId, String from, String scheme,
                          JSONObject schemeExtLog) {
        // Stored data is replaced only when both arguments are non-null. Otherwise the previous
        // StartLiveData, possibly from an earlier room, stays in place and keeps feeding source
        // and schemeExtLog. The bean is only checked, never stored.
        if (roomId != null && liveBean != null) {
            mStartLiveData = new StartLiveData();
            mStartLiveData.roomId = roomId;
            mStartLiveData.source = from;
            mStartLiveData.scheme = scheme;
            mStartLiveData.schemeExtLog = schemeExtLog;
        }
    }

    public void fillCommonContent(JSONObject jsonObject, LiveBean liveBean) {
        // A null object or a null bean writes nothing. This is why events whose LiveState has no
        // bean carry no from, page or source.
        if (jsonObject == null) {
            return;
        }

        if (liveBean == null) {
            return;
        }

        try {
            jsonObject.put("from", FROM);

            // getRoomPage returns null when no state matches, and JSONObject.put with a null value
            // removes the key, so page is then absent. source is likewise absent before enterRoom.
            String page = getRoomPage(liveBean);
            jsonObject.put("page", page);

            jsonObject.put("source", getLiveSource());


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getLiveSource() {
        // Returns null until enterRoom has stored a StartLiveData. Otherwise it parses the stored
        // source with the static overload.
        if (mStartLiveData == null) {
            return null;
        }
        return getLiveSource(mStartLiveData.source);
    }

    /**
     * source 为 JSON 时取其中的 livesource，解析失败则原样返回
     */
    public static String getLiveSource(String source) {
        // Example: '{"livesource":"feed"}' gives "feed". JSON without that key gives "", because
        // optString defaults to empty. Plain "feed" throws during parsing and is returned
        // unchanged. null or "" gives null.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        try {
            return new JSONObject(source).optString(VALUE_KEY_LIVE_SOURCE);
        } catch (Exception e) {
            if (LiveSdkRuntime.INSTANCE.isDebug()) {
                e.printStackTrace();
            }
            return source;
        }
    }

    public void fillBusinessCommonExt(JSONObject jsonObject, LiveBean liveBean) {
        // 2: 横屏，1: 竖屏
        if (liveBean.isStarVideoTemplate()) {
            fillBusinessCommonExt(jsonObject, liveBean, 2);
        } else {
            fillBusinessCommonExt(jsonObject, liveBean, 1);
        }
    }

    public void fillBusinessCommonExt(JSONObject jsonObject, LiveBean liveBean, int orient) {
        if (jsonObject == null) {
            return;
        }

        if (liveBean == null) {
            return;
        }

        try {
            // Differs from fillCommonExt: nid and screen are written only when detail info exists,
            // liveType, templateId and slog are never written, and any Exception is caught, not
            // just JSONException.
            jsonObject.put("roomid", liveBean.getRoomId());
            if (liveBean.liveRoomDetailInfo != null) {
                String nid = liveBean.liveRoomDetailInfo.feedId;
                // Example: "123" becomes "sv_123". "sv_123" is kept as it is. An empty id is
                // written unchanged. A null id makes put remove the nid key.
                if (!TextUtils.isEmpty(nid) && !nid.startsWith("sv_")) {
                    nid = "sv_" + nid;
                }
                jsonObject.put("nid", nid);
                String screen = getScreen(liveBean, orient);
                jsonObject.put("screen", screen);
            }

            /** ubc需要加上scheme的schemeExtLog字段 */
            jsonObject.putOpt("schemeExtLog", (mStartLiveData != null) ?
                    mStartLiveData.schemeExtLog : null);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fillCommonExt(JSONObject jsonObject, LiveBean liveBean) {
        // Always uses orient 1, so this overload never produces screen "3".
        fillCommonExt(jsonObject, liveBean, 1);
    }

    public void fillCommonExt(JSONObject jsonObject, LiveBean liveBean, int orient) {
        if (jsonObject == null) {
            return;
        }

        if (liveBean == null) {
            return;
        }

        try {
            jsonObject.put("roomid", liveBean.getRoomId());
            if (liveBean.liveRoomDetailInfo != null) {
                String nid = liveBean.liveRoomDetailInfo.feedId;
                if (!TextUtils.isEmpty(nid) && !nid.startsWith("sv_")) {
                    nid = "sv_" + nid;
                }
                jsonObject.put("nid", nid);
            }
            // Unlike fillBusinessCommonExt, screen is written even when the bean has no detail
            // info.
            String screen = getScreen(liveBean, orient);
            jsonObject.put("screen", screen);

            /** ubc需要加上scheme的schemeExtLog字段 */
            jsonObject.putOpt("schemeExtLog", (mStartLiveData != null) ?
                    mStartLiveData.schemeExtLog : null);

            // Placeholders "0" and an empty slog keep liveType, templateId and slog present for
            // any non-null bean, whether or not its detail info or item model exists.
            if (liveBean.liveRoomDetailInfo != null) {
                jsonObject.put("liveType", liveBean.liveRoomDetailInfo.roomType);
                jsonObject.put("templateId", liveBean.liveRoomDetailInfo.templateId);
            } else {
                jsonObject.put("liveType", "0");
                jsonObject.put("templateId", "0");
            }

            if (liveBean.liveItemModel != null) {
                jsonObject.put("slog", liveBean.liveItemModel.getSlog());
            } else {
                jsonObject.put("slog", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 直播间停留时长计时
     */
    public void beginStayPerMin() {
        // Passing a null bean makes endStayPerMin cancel, so an earlier stay timing is dropped,
        // not reported, before the new flow opens.
        if (mFlowStayPerMin != null) {
            endStayPerMin(null, null);
        }

        mFlowStayPerMin = LiveUbc.ubc.beginFlow(LiveUbc.UBC_LIVE_STAY);
    }

    public void endStayPerMin(LiveBean liveBean, LiveState liveState) {
        if (mFlowStayPerMin == null) {
            return;
        }

        // A null bean cancels the flow, which is the path beginStayPerMin relies on.
        if (liveBean == null) {
            mFlowStayPerMin.cancel();
            mFlowStayPerMin = null;
            return;
        }

        JSONObject object = new JSONObject();
        try {
            fillCommonContent(object, liveBean);

            JSONObject ext = new JSONObject();
            // The orient comes from liveState: an HFull screen gives 2, anything else gives 1. ext
            // is stored on the next line as a string.
            fillCommonExt(ext, liveBean, liveState);

            object.put("ext", ext.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mFlowStayPerMin.setValueWithDuration(object.toString());
        mFlowStayPerMin.end();
        mFlowStayPerMin = null;
    }


    private static void reportFloatingAuth(@NonNull String from, @NonNull String type, @Nullable String switchResult, @Nullable String roomId) {
        // page is fixed. source is added only for a non-empty switchResult, and ext (a string
        // holding roomid) only for a non-empty roomId. The whole object is sent under
        // UBC_BOTTONBAR_INPUT_BOX_ID.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("from", from);
            jsonObject.putOpt("type", type);
            jsonObject.putOpt("page", "quanxian");
            if (!TextUtils.isEmpty(switchResult)) {
                jsonObject.putOpt("source", switchResult);
            }
            if (!TextUtils.isEmpty(roomId)) {
                JSONObject subObj = new JSONObject();
                subObj.putOpt("roomid", roomId);
                jsonObject.putOpt("ext", subObj.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ubc.onEvent(UBC_BOTTONBAR_INPUT_BOX_ID, jsonObject);
    }

    public enum RouteSettingsClickType {
        SETTINGS_BUTTON_CLICK,
        ROUTE_SWITCH_CLICK
    }

    public String getCurrPlayDurationType() {
        return mCurrPlayDurationType;
    }

    public void beginPlayDuration(String type, String roomId) {
        // Type and room are stored before the old flow is cancelled, so getCurrPlayDurationType
        // reflects the new run at once. The earlier run is dropped, not reported.
        mCurrPlayDurationType = type;
        mCurrRoomId = roomId;
        if (mFlowPlayDuration != null) {
            mFlowPlayDuration.cancel();
        }

        mFlowPlayDuration = ubc.beginFlow(UBC_ID_PLAY_DURATION);
        if (LiveSdkRuntime.INSTANCE.isDebug()) {
            String log = "beginPlayDuration\u5f00\u59cb\u7edf\u8ba1 mCurrPlayDurationType=" + mCurrPlayDurationType;
        }
    }

    public void cancelPlayDuration() {
        // Leaves mCurrPlayDurationType and mCurrRoomId in place. A later endPlayDuration with no
        // open flow then builds its payload but sends nothing.
        if (mFlowPlayDuration != null) {
            mFlowPlayDuration.cancel();
            mFlowPlayDuration = null;
        }
    }

    public void endPlayDuration() {
        // Example: type "success" with room "42" sends
        // {"from":"liveshow","value":"success","ext":{"roomid":"42","pageType":"zhongtai"}}. Room
        // and type are not cleared afterwards. An empty room id cancels the flow instead.
        if (TextUtils.isEmpty(mCurrRoomId)) {

            if (mFlowPlayDuration != null) {
                mFlowPlayDuration.cancel();
                mFlowPlayDuration = null;
            }
            return;
        }

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("roomid", mCurrRoomId);
            jsonObject.putOpt("pageType", "zhongtai");

            JSONObject jsonExt = new JSONObject();
            jsonExt.put("from", FROM);
            jsonExt.put(UBC_VALUE_VALUE_KEY, mCurrPlayDurationType);
            jsonExt.putOpt("ext", jsonObject);

            if (mFlowPlayDuration != null) {
                mFlowPlayDuration.setValueWithDuration(jsonExt.toString());
                mFlowPlayDuration.end();
                mFlowPlayDuration = null;
            }

        } catch (JSONException e) {
            if (LiveSdkRuntime.INSTANCE.isDebug()) {
                e.printStackTrace();
            }
        }

        if (LiveSdkRuntime.INSTANCE.isDebug()) {
            String log = "endPlayDuration \u7ed3\u675f\u7edf\u8ba1 mCurrPlayDurationType=" + mCurrPlayDurationType;
        }
    }

    /**
     * 1: 竖屏，2: 横屏视频，3: 横屏视频且 orient 为 2
     */
    private static String getScreen(LiveBean liveBean, int orient) {
        if (liveBean == null) {
            return null;
        }
        String screen = !liveBean.isVideoLand() ? "1" : "2";
        if (liveBean.isVideoLand() && orient == 2) {
            screen = "3";
        }
        return screen;
    }

    /**
     * Example: a landscape video in HFull gets orient 2 and so screen "3". A null liveState, or
     * any other screen, gets orient 1 and so "1" or "2".
     */
    public void fillCommonExt(JSONObject jsonObject, LiveBean liveBean, LiveState liveState) {
        // 全屏时按 orient 2 上报 screen
        fillCommonExt(jsonObject, liveBean,
                liveState != null && liveState.getScreen() == Screen.HFull.INSTANCE ? 2 : 1);
    }

    private static String getRoomPage(LiveBean liveBean) {
        if (liveBean == null) {
            return null;
        }
        // The order decides ties: a live room wins first, then the ask section, then playback,
        // live end and preview. A bean that is both in playback and ended reports "record".
        if (liveBean.isInLive()) {
            return UBC_PAGE_LIVE;
        }

        if (liveBean.isAskSectionPage()) {
            return UBC_PAGE_ASK_SECTION;
        }
        if (liveBean.isPlaybackStatus()) {
            return UBC_PAGE_RECORD;
        }
        if (liveBean.isLiveEnd()) {
            return UBC_PAGE_LIVE_END;
        }
        if (liveBean.isPreview()) {
            return UBC_PAGE_PREVIEW;
        }
        return null;
    }

    @Deprecated
    private String getRoomStatus(LiveBean liveBean) {
        // A null bean or an enter error gives "fail". Status 0 maps to showing, 2 to over, 3 to
        // replay, and every other code, including 1, to "fail".
        if (liveBean == null || liveBean.isEnterRoomError()) {
            return ROOM_STATUS_FAIL;
        }
        String status;
        switch (liveBean.getStatus()) {
            case 0:
                status = ROOM_STATUS_SUCC_SHOWING;
                break;
            case 2:
                status = ROOM_STATUS_SUCC_OVER;
                break;
            case 3:
                status = ROOM_STATUS_SUCC_REPLAY;
                break;
            default:
                status = ROOM_STATUS_FAIL;
        }
        return status;
    }

    @Deprecated
    private String getRoomType(LiveBean liveBean) {
        if (liveBean == null) {
            return null;
        }
        String type;
        if (liveBean.isImageTextTemplate()) {
            if (liveBean.isVideoServiceOpen()) {
                type = ROOM_TYPE_SHU_PING_TU_WEN;
            } else {
                type = ROOM_TYPE_SHU_PING_TU_WEN;
            }
        } else {
            type = ROOM_TYPE_HENG_PING_SHI_PIN;
        }

        return type;
    }

    @Deprecated
    private String getSource() {
        // Used by endTimingByTieba for its source field. The value reflects the login state at the
        // moment of the call.
        return AccountManager.isLogin() ? UBC_LIVESHOW_VALUE_SOURCE_LOGIN_VALUE : UBC_LIVESHOW_VALUE_SOURCE_UNLOGIN_VALUE;
    }

    private String getRouteSettingsClickJson(String type, String value) {
        JSONObject jsonObject = new JSONObject();
        // value is left out both for "" and for null. TextUtils.equals(null, "") is false, but put
        // with null removes the key. The settings button always passes "", so its payload never
        // has a value key.
        String source = UBC_LIVESHOW_VALUE_SOURCE_UNLOGIN_VALUE;
        if (AccountManager.isLogin()) {
            source = UBC_LIVESHOW_VALUE_SOURCE_LOGIN_VALUE;
        }
        try {
            jsonObject.put(UBC_VALUE_FROM_KEY, UBC_VALUE_FROM_VALUE);
            jsonObject.put(UBC_VALUE_TYPE_KEY, type);
            jsonObject.put(UBC_LIVESHOW_VALUE_PAGE_KEY, UBC_LIVESHOW_VALUE_PAGE_VALUE);
            jsonObject.put(UBC_LIVESHOW_VALUE_SOURCE_KEY, source);
            if (!TextUtils.equals(value, "")) {
                jsonObject.put(UBC_VALUE_VALUE_KEY, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String clickJson = jsonObject.toString();
        if (LiveSdkRuntime.INSTANCE.isDebug()) {
            String log = "getRouteSettingsClickJson clickJson:" + clickJson;
        }
        return clickJson;
    }


    public void routeSettingsClick(RouteSettingsClickType clickType, String type, String value) {
        String clickUbcJson = null;
        String ubcId = null;
        // SETTINGS_BUTTON_CLICK ignores the caller's type and value and sends "setclick" under id
        // 290. ROUTE_SWITCH_CLICK forwards them under id 309.
        switch (clickType) {
            case SETTINGS_BUTTON_CLICK:
                clickUbcJson = getRouteSettingsClickJson(UBC_LIVESHOW_VALUE_TYPE_SETTTINGS_BTN_VALUE, "");
                ubcId = UBC_LIVESHOW_SETTINGS_BTN_CLICK;
                break;
            case ROUTE_SWITCH_CLICK:
                clickUbcJson = getRouteSettingsClickJson(type, value);
                ubcId = UBC_LIVESHOW_ROUTE_SWITCH_CLICK;
                break;
            default:
                break;
        }
        ubc.onEvent(ubcId, clickUbcJson);
    }

    public void reportCommonbarEvent(@NonNull String ubcId, @NonNull String type, String value, @Nullable LiveState liveState) {
        // Same as reportCommonEvent without a caller-supplied ext. A null liveState sends nothing.
        if (null == liveState) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillCommonContent(jsonObject, liveState.getLiveBean());
            jsonObject.putOpt(UBC_VALUE_TYPE_KEY, type);
            jsonObject.putOpt(UBC_VALUE_VALUE_KEY, value);
            if (null != liveState.getLiveBean()) {
                jsonObject.put("logid", liveState.getLiveBean().logid);
            }
            JSONObject jsonExt = new JSONObject();
            fillCommonExt(jsonExt, liveState.getLiveBean(), liveState);
            jsonObject.putOpt("ext", jsonExt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ubc.onEvent(ubcId, jsonObject);
    }

    /**
     * 输入问题并提问
     */
    public void reportQueryAskEvent(@NonNull String type, String query, String value, String source, String uid, @Nullable LiveState liveState) {
        try {
            JSONObject jsonObject = new JSONObject();
            // query, source and uid become the starting ext for reportCommonEvent. A null argument
            // makes put remove that key, so it is simply absent.
            jsonObject.put("query", query);
            jsonObject.put("source", source);
            jsonObject.put("uid", uid);

            reportCommonEvent(UBC_ID_QUERY_ASK, type, value, jsonObject, liveState);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 头像卡上报
    public void reportInfoCardEvent(@NonNull String ubcId, @NonNull String type, String value, String template, LiveBean liveBean, @Nullable LiveState liveState) {
        // A null bean sends nothing. template and uid are added after the common ext fields, and
        // the result is stored as a JSONObject.
        if (liveBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillCommonContent(jsonObject, liveBean);
            jsonObject.putOpt(UBC_VALUE_TYPE_KEY, type);
            jsonObject.putOpt(UBC_VALUE_VALUE_KEY, value);
            JSONObject jsonExt = new JSONObject();
            fillCommonExt(jsonExt, liveBean, liveState);
            jsonExt.put("template", template);
            jsonExt.put("uid", liveBean.anchorUserInfo.uid);
            jsonObject.putOpt("ext", jsonExt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ubc.onEvent(ubcId, jsonObject);
    }

    //头像浮层上报 (ID:1708)
    public void reportPersonCardEvent(@Nullable LiveState liveState, String type, String value, String uid) {
        JSONObject jsonObject = new JSONObject();
        // user_type is 1 when uid equals the anchor's uid, otherwise 2. TextUtils.equals is true
        // for two nulls, so a null uid with no anchor info also gives 1.
        int userType = 2;
        String anchorId = (liveState == null || liveState.getLiveBean() == null || liveState.getLiveBean().anchorUserInfo == null) ? null : liveState.getLiveBean().anchorUserInfo.uid;
        if (TextUtils.equals(uid, anchorId)) {
            userType = 1;
        }
        try {
            jsonObject.put("user_type", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportCommonEvent(UBC_PERSON_CARD_ID, type, value, jsonObject, liveState);
    }

    public void reportCollectionEvent(String type, LiveBean liveBean, final CollectionMixModel.ItemMix item) {
        if (liveBean == null) {
            return;
        }
        // value is fixed to "series". series_id is written before the common fields and nid1 (the
        // item's feed id) after them. ext is sent as a string, unlike the JSONObject ext that
        // reportCommonEvent sends.
        JSONObject jsonObject = new JSONObject();
        try {
            fillCommonContent(jsonObject, liveBean);
            jsonObject.putOpt(UBC_VALUE_TYPE_KEY, type);
            jsonObject.putOpt(UBC_VALUE_VALUE_KEY, "series");

            JSONObject jsonExt = new JSONObject();
            jsonExt.putOpt("series_id", liveBean.getCompilationNid());
            fillCommonExt(jsonExt, liveBean);
            jsonExt.put("nid1", item.getFeedId());

            jsonObject.putOpt("ext", jsonExt.toString());

        } catch (JSONException e) {
            if (LiveSdkRuntime.INSTANCE.isDebug()) {
                e.printStackTrace();
            }
        }
        ubc.onEvent(UBC_ID_COLLECTION_MIX, jsonObject);
    }

    public void reportCollectionEntry(String type, LiveBean liveBean) {
        if (liveBean == null) {
            return;
        }
        // Sent under the shared "699" id, with the same string ext as reportCollectionEvent but
        // without series_id or nid1.
        JSONObject jsonObject = new JSONObject();
        try {
            fillCommonContent(jsonObject, liveBean);
            jsonObject.putOpt(UBC_VALUE_TYPE_KEY, type);
            jsonObject.putOpt(UBC_VALUE_VALUE_KEY, "series");

            JSONObject jsonExt = new JSONObject();
            fillCommonExt(jsonExt, liveBean);
            jsonObject.putOpt("ext", jsonExt.toString());

        } catch (JSONException e) {
            if (LiveSdkRuntime.INSTANCE.isDebug()) {
                e.printStackTrace();
            }
        }

        ubc.onEvent(UBC_ID_COLLECTION_ENTRY, jsonObject);
    }

    public void reportBrifCollectionPopEvent(String type, String value, LiveBean liveBean) {
        if (liveBean == null) {
            return;
        }
        // type and value come from the caller. The common ext is serialised to a string before
        // sending.
        JSONObject jsonObject = new JSONObject();
        try {
            fillCommonContent(jsonObject, liveBean);
            jsonObject.putOpt(UBC_VALUE_TYPE_KEY, type);
            jsonObject.putOpt(UBC_VALUE_VALUE_KEY, value);
            JSONObject jsonExt = new JSONObject();
            fillCommonExt(jsonExt, liveBean);
            jsonObject.putOpt("ext", jsonExt.toString());

        } catch (JSONException e) {
            if (LiveSdkRuntime.INSTANCE.isDebug()) {
                e.printStackTrace();
            }
        }
        ubc.onEvent(UBC_ID_BRIF_COLLECTION_POP, jsonObject);
    }

    public void reportSwipeLiveRoom(LiveBean liveBean, boolean isUp) {
        if (liveBean == null) {
            return;
        }
        // type is always "slide", and value is "up" or "down" from isUp.
        JSONObject jsonObject = new JSONObject();
        try {
            fillCommonContent(jsonObject, liveBean);
            jsonObject.putOpt(UBC_VALUE_TYPE_KEY, "slide");
            jsonObject.putOpt(UBC_VALUE_VALUE_KEY, isUp ? "up" : "down");
            JSONObject jsonExt = new JSONObject();
            fillCommonExt(jsonExt, liveBean);
            jsonObject.putOpt("ext", jsonExt.toString());

        } catch (JSONException e) {
            if (LiveSdkRuntime.INSTANCE.isDebug()) {
                e.printStackTrace();
            }
        }
        ubc.onEvent(UBC_ID_SWIPE_LIVE, jsonObject);
    }

    public void reportTask(LiveBean liveBean, String type, String value, String taskId, String task) {
        // There is no bean guard here. With a null bean, fillCommonExt writes nothing and ext
        // holds only the task keys. source is the raw stored string, not parsed by getLiveSource,
        // and is "" before enterRoom.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(UBC_VALUE_FROM_KEY, FROM);
            jsonObject.putOpt(UBC_VALUE_TYPE_KEY, type);
            jsonObject.putOpt(UBC_LIVESHOW_VALUE_PAGE_KEY, UBC_PAGE_LIVE);
            jsonObject.putOpt(UBC_LIVESHOW_VALUE_SOURCE_KEY, (null != mStartLiveData) ? mStartLiveData.source : "");
            jsonObject.putOpt(UBC_VALUE_VALUE_KEY, value);

            JSONObject jsonExt = new JSONObject();
            fillCommonExt(jsonExt, liveBean);
            jsonExt.put("task", task);
            jsonExt.put("task_id ", taskId);
            jsonObject.putOpt("ext", jsonExt.toString());

        } catch (JSONException e) {
            if (LiveSdkRuntime.INSTANCE.isDebug()) {
                e.printStackTrace();
            }
        }
        ubc.onEvent(UBC_ID_TASK_ENTRY, jsonObject);
    }

    public void reportCommonEvent(@NonNull String ubcId, @NonNull String type, String value, JSONObject ext, @Nullable LiveState liveState) {
        // A caller-supplied ext is filled in place, so that object is changed. Any of its keys
        // named like the common fields (roomid, nid, screen and so on) are overwritten, while
        // other keys such as pos or text remain alongside them.
        if (null == liveState) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillCommonContent(jsonObject, liveState.getLiveBean());
            jsonObject.putOpt(UBC_VALUE_TYPE_KEY, type);
            jsonObject.putOpt(UBC_VALUE_VALUE_KEY, value);
            if (null != liveState.getLiveBean()) {
                jsonObject.put("logid", liveState.getLiveBean().logid);
            }
            JSONObject jsonExt;
            if (ext != null) {
                jsonExt = ext;
            } else {
                jsonExt = new JSONObject();
            }
            // When liveState holds no bean, fillCommonContent and fillCommonExt both write
            // nothing, and the event carries only type, value and the caller's ext.
            fillCommonExt(jsonExt, liveState.getLiveBean(), liveState);
            jsonObject.putOpt("ext", jsonExt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ubc.onEvent(ubcId, jsonObject);
    }

    /**
     * 发送消息点击上报
     */
    public void reportSendMsgClickEvent(@Nullable LiveState liveState) {
        // A click with the fixed value "message_send" under the input box id. No extra ext is
        // supplied.
        reportCommonEvent(UBC_BOTTONBAR_INPUT_BOX_ID, UBC_CLICK, "message_send", null, liveState);
    }

    /**
     * 快捷聊天上报
     */
    public void reportShortCutChatEvent(@NonNull String type, int pos, String text, @Nullable LiveState liveState) {
        try {
            JSONObject subExt = new JSONObject();
            // pos and text become ext keys, which sit beside the common fields that
            // reportCommonEvent adds.
            subExt.put(UBC_LIVESHOW_POS_KEY, pos);
            subExt.put("text", text);
            reportCommonEvent(UBC_BOTTONBAR_INPUT_BOX_ID, type, "top_message", subExt, liveState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportWelfareWidgetEvent(@NonNull String type, @Nullable LiveState liveState, String url) {
        if (null == liveState) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillCommonContent(jsonObject, liveState.getLiveBean());
            jsonObject.putOpt(UBC_VALUE_TYPE_KEY, type);
            jsonObject.putOpt(UBC_VALUE_VALUE_KEY, "datafloat");
            JSONObject jsonExt = new JSONObject();
            // url is added only when non-empty. type 3 is written before the common fields, and
            // since fillCommonExt writes no type key, the 3 survives.
            if (!TextUtils.isEmpty(url)) {
                jsonExt.putOpt("url", url);
            }
            jsonExt.putOpt("type", 3);
            fillCommonExt(jsonExt, liveState.getLiveBean(), liveState);
            jsonObject.putOpt("ext", jsonExt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ubc.onEvent(UBC_ACTIVE_BANNER_ID, jsonObject);
    }

    public void reportActiveBannerEvent(@NonNull String type, @Nullable LiveState liveState, LiveAdPlace liveAdPlace) {
        if (null == liveState) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillCommonContent(jsonObject, liveState.getLiveBean());
            jsonObject.putOpt(UBC_VALUE_TYPE_KEY, type);
            jsonObject.putOpt(UBC_VALUE_VALUE_KEY, "float");
            JSONObject jsonExt = new JSONObject();
            fillCommonExt(jsonExt, liveState.getLiveBean(), liveState);
            // url and type are written only when both the bean and the ad place exist. Screen 0
            // maps to type 1, screen 1 to type 2, and any other screen to 3.
            if (null != liveState.getLiveBean() && liveAdPlace != null) {
                jsonExt.putOpt("url", liveAdPlace.adScheme);
                int adType = 3;
                if (liveAdPlace.screen == 0) {
                    adType = 1;
                } else if (liveAdPlace.screen == 1) {
                    adType = 2;
                }
                jsonExt.putOpt("type", adType);
            }
            jsonObject.putOpt("ext", jsonExt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ubc.onEvent(UBC_ACTIVE_BANNER_ID, jsonObject);
    }

    public void reportActiveBannerCloseEvent(@Nullable LiveState liveState) {
        // A click with the fixed value "float_close", sent under the same id as the banner show
        // and click events.
        reportCommonEvent(UBC_ACTIVE_BANNER_ID, UBC_CLICK, "float_close", null, liveState);
    }


    /**
     * 推荐直播间流
     */
    public void reportRecommenMoreEvent(@NonNull String type, @Nullable LiveState liveState) {
        // value is fixed to "more". type comes from the caller.
        reportCommonEvent(UBC_RECOMMEND_MORE_ID, type, "more", null, liveState);
    }

    //更多直播浮层展示
    public void reportRecommenMoreFlostShowEvent(@Nullable LiveState liveState) {
        reportCommonEvent(UBC_RECOMMEND_MORE_ID, UBC_SHOW, "fuceng", null, liveState);
    }

    public void reportRecommenMoreFlostCloseEvent(@Nullable LiveState liveState) {
        reportCommonEvent(UBC_RECOMMEND_MORE_ID, UBC_CLICK, "close", null, liveState);
    }

    //上下滑动上报
    public void reportRecommendMoreFlingEvent(@Nullable LiveState liveState) {
        reportCommonEvent("", "slide", "live", null, liveState);
    }


    public void reportRecommendMoreItemEvent(@NonNull String type, int pos, @NonNull String roomid, @NonNull String nid1, @Nullable LiveState liveState) {
        try {
            // pos, roomid1 and nid1 describe the tapped item. Their names keep them apart from the
            // current room's roomid and nid, which reportCommonEvent adds to the same object.
            JSONObject subExt = new JSONObject();
            subExt.put(UBC_LIVESHOW_POS_KEY, pos);
            subExt.put("roomid1", roomid);
            subExt.put("nid1", nid1);
            reportCommonEvent("", type, "live", subExt, liveState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部栏新样式-关注icon
     */
    public void reportFollowBtnEvent(@Nullable LiveState liveState, String type, boolean isFollowed, String uid, int pos) {
        JSONObject jsonObject = new JSONObject();
        int userType = 2;
        String anchorId = (liveState == null || liveState.getLiveBean() == null || liveState.getLiveBean().anchorUserInfo == null) ? null : liveState.getLiveBean().anchorUserInfo.uid;
        if (TextUtils.equals(uid, anchorId)) {
            userType = 1;
        }
        try {
            // user_type follows the same rule as reportPersonCardEvent. pos is added next to it in
            // the ext.
            jsonObject.put("user_type", userType);
            jsonObject.put(UBC_LIVESHOW_POS_KEY, pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // isFollowed true sends value "cancel", and false sends "add".
        reportCommonEvent(UBC_FOLLOW_ID, type, isFollowed ? "cancel" : "add", jsonObject, liveState);
    }

    public void reportBookBtnEvent(@Nullable LiveState liveState, String type, boolean isBooked) {
        // isBooked true sends "cancel", and false sends "add". No extra ext is supplied.
        reportCommonEvent(UBC_BOOK_BTN_ID, type, isBooked ? "cancel" : "add", null, liveState);
    }

    /**
     * 底部栏新样式-邀请好友icon
     */
    public void reportShareBtnEvent(@Nullable LiveState liveState, String type, int pos) {
        if (liveState == null) {
            return;
        }
        // A null liveState or an empty type sends nothing.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(UBC_VALUE_FROM_KEY, "share");
            jsonObject.putOpt(UBC_VALUE_PAGE_KEY, "other");
            jsonObject.putOpt(UBC_LIVESHOW_VALUE_SOURCE_KEY, "liveshow");
            // type "click" is kept as it is, and "show" is sent as "direct". Any other type is
            // still sent, just without a type key. from, page and source are fixed values, and
            // fillCommonContent is not used.
            if (UBC_CLICK.equals(type)) {
                jsonObject.putOpt(UBC_VALUE_TYPE_KEY, UBC_CLICK);
            } else if (UBC_SHOW.equals(type)) {
                jsonObject.putOpt(UBC_VALUE_TYPE_KEY, "direct");
            }
            JSONObject jsonExt = new JSONObject();
            // pos is written before the common fields. fillCommonExt writes no pos key, so it is
            // kept.
            jsonExt.put(UBC_LIVESHOW_POS_KEY, pos);
            fillCommonExt(jsonExt, liveState.getLiveBean(), liveState);
            jsonObject.putOpt("ext", jsonExt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ubc.onEvent(UBC_SHARE_BTN_ID, jsonObject);
    }

    /**
     * 底部栏新样式-邀请好友icon
     */
    public void reportBookShareBtnEvent(@Nullable LiveState liveState, String type) {
        if (liveState == null) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(UBC_VALUE_FROM_KEY, "share");
            jsonObject.putOpt(UBC_VALUE_PAGE_KEY, "other");
            jsonObject.putOpt(UBC_LIVESHOW_VALUE_SOURCE_KEY, "liveshow");
            if (UBC_CLICK.equals(type)) {
                jsonObject.putOpt(UBC_VALUE_TYPE_KEY, UBC_CLICK);
            } else if (UBC_SHOW.equals(type)) {
                jsonObject.putOpt(UBC_VALUE_TYPE_KEY, "direct");
            }
            JSONObject jsonExt = new JSONObject();
            // Same as reportShareBtnEvent, but without a pos key in ext.
            fillCommonExt(jsonExt, liveState.getLiveBean(), liveState);
            jsonObject.putOpt("ext", jsonExt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ubc.onEvent(UBC_SHARE_BTN_ID, jsonObject);
    }

    public void reportFloatPlaySettingGuideAskEvent(@NonNull String type, String value, @Nullable LiveState liveState) {
        // Forwards to reportCommonEvent under UBC_ID_FLOAT_SETTING_GUIDE with no extra ext, so a
        // null liveState sends nothing.
        reportCommonEvent(UBC_ID_FLOAT_SETTING_GUIDE, type, value, null, liveState);
    }

}
