/*
 * Holds string constants shared by the logging code: upload host prefixes, query parameter values,
 * numeric tid codes, log names, JSON field names and action values. In LogCommit the LOG_* keys
 * name fields read from or written into stored events, KEY_PERF is a prefix test, KPI_VISIT is a
 * substring searched in outgoing payloads, and THUNDER_CT and THUNDER_FLOW become query values.
 * All are compile-time String constants, so Java inlines them into callers, and changing one
 * requires recompiling those callers.
 */
package common.log;

/**
 * 日志常量类
 */
public class LogConstants {

    /**
     * Kept as a String, so compare it as text, not as a version number.
     */
    public static final String HOST_API_VERSION = "1.0.0.10";

    /**
     * In LogCommit this prefix starts the request URL only when the gzip body path succeeds; ct
     * and flow are appended right after its ?.
     */
    public static final String LOG_HOST_THUNDER_TEST = "https://stats.example/c.jpg?"; //日志上报接口测试环境的地址
    /**
     * Ends in ? so query parameters can be concatenated onto it directly.
     */
    public static final String LOG_HOST_THUNDER = "https://stats.example/v.gif?"; //日志上报接口地址

    //日志来源
    public static final String THUNDER_LOGFROM = "mini_video";

    //默认提交日志走的通路
    public static final String THUNDER_CT = "17";
    //分包发送
    public static final String THUNDER_CTS_PACK = "10";
    //冷上传
    public static final String THUNDER_CTS_SHOW = "1";
    //实时上传
    public static final String THUNDER_CST_CLICK = "2";
    //小视频系统
    public static final String THUNDER_FLOW = "11";

    //浏览覆盖率
    public static final String THUNDER_TID_VISIT = "10279";
    /**
     * The tid codes are numeric identifiers held as strings so they join query text without
     * conversion.
     */
    public static final String THUNDER_TID_SHOW = "1457";
    public static final String THUNDER_TID_READ = "1458";
    public static final String THUNDER_TID_PLAYTIME = "1459";
    public static final String THUNDER_TID_FIRSTPLAY = "1460";
    public static final String THUNDER_TID_ACCESS = "10161";
    public static final String THUNDER_TID_STAYTIME = "2278";
    public static final String THUNDER_TID_RDCREAL = "10359";
    public static final String THUNDER_TID_RECORDTIME = "10328";
    public static final String THUNDER_TID_PUSH = "10584";
    public static final String THUNDER_TID_H5_SHOW = "10226";

    /**
     * The interaction tids follow the same string form as the ones above.
     */
    public static final String THUNDER_TID_DISLIKE = "1461";
    public static final String THUNDER_TID_LIKE = "1462";
    public static final String THUNDER_TID_FLLOW = "1463";
    public static final String THUNDER_TID_FLLOW_CANCEL = "1464";
    public static final String THUNDER_TID_COMMENT = "1465";
    public static final String THUNDER_TID_COMMENT_LIKE = "1466";
    public static final String THUNDER_TID_SHARE = "1467";
    public static final String THUNDER_TID_PACK = "1468";

    //生产稳定性指标
    public static final String THUNDER_TID_PREF_LAUNCH = "1481";
    /**
     * Tids for the stability metrics listed under the comment above.
     */
    public static final String THUNDER_TID_PREF_PLAYCOST = "1482";
    public static final String THUNDER_TID_PREF_PLAY_ERROR = "1483";
    public static final String THUNDER_TID_PREF_SCREENCOST = "1484";
    public static final String THUNDER_TID_PREF_SCREENERROR = "1485";
    public static final String THUNDER_TID_PREF_IMAGEERROR = "1486";

    public static final String THUNDER_TID_RDC_VIDEO_REPORT = "10471";
    public static final String THUNDER_TID_LIVE_REAL = "10376";

    //小视频日志平台日志具体名称
    public static final String THUNDER_LOGINFO_RDC_REAL = "rdc_real";
    /**
     * Log names are lowercase snake_case text, matching the naming of the KEY_* values.
     */
    public static final String THUNDER_LOGINFO_RDC_PUSH = "rdc_push";
    public static final String THUNDER_LOGINFO_RDC_VIDEO_REPORT = "rdc_video_report";
    public static final String THUNDER_LOGINFO_H5_SHOW = "h5_show";

    //生产稳定性指标
    public static final String THUNDER_LOGINFO_PERF_LAUNCH = "perf_launchapp";
    public static final String THUNDER_LOGINFO_PERF_PLAYERROR = "perf_playerror";
    public static final String THUNDER_LOGINFO_PERF_SCREENCOST = "perf_screencost";
    public static final String THUNDER_LOGINFO_PERF_SCREENERROR = "perf_screenerror";
    public static final String THUNDER_LOGINFO_PERF_IMAGEERROR = "perf_imageerror";
    public static final String THUNDER_LOGINFO_PERF_PLAY_COST = "perf_playcost";

    //操作系统
    public static final String OS = "android";

    //日志 key or extra's key
    public static final String LOG_THUNDER_FLOW = "flow";
    /**
     * These are literal JSON keys, so changing the text changes both stored events and uploaded
     * data.
     */
    public static final String LOG_CODE = "code";
    public static final String LOG_API = "api";
    public static final String LOG_POSTDATA = "postdata";
    public static final String LOG_SOURCE = "source";
    public static final String LOG_ERROR_MESSAGE = "error_message";
    public static final String LOG_PRETAB = "pretab";
    public static final String LOG_PRETAG = "pretag";
    public static final String LOG_PRELOC = "preloc";
    public static final String LOG_TIME = "time";
    public static final String LOG_URL = "url";

    public static final String LOG_EXT = "ext";
    public static final String LOG_MESSAGE = "message";
    /**
     * Written by getTransJson, filled from the event's vid field or "".
     */
    public static final String LOG_RID = "rid";
    /**
     * Filled from video_type, or from VALUE_ST_MV when that field is absent.
     */
    public static final String LOG_ST = "st";
    /**
     * Written as a string, or as a number when the event has pos_int.
     */
    public static final String LOG_POS = "pos";
    /**
     * Set at save time to the storage key, so an event's t and its key are the same text.
     */
    public static final String LOG_T = "t";
    /**
     * Holds the whole original event inside the transformed object.
     */
    public static final String LOG_EXTRA = "extra";
    /**
     * k and v are read from the first entry of a real or show batch to build the query params and
     * mflag.
     */
    public static final String LOG_K = "k";
    public static final String LOG_V = "v";
    /**
     * When present, it takes precedence over pos.
     */
    public static final String LOG_POS_INT = "pos_int";
    /**
     * Source of the rid field.
     */
    public static final String LOG_VID = "vid";
    /**
     * Copied as-is, keeping its JSON type, into st.
     */
    public static final String LOG_VIDEO_TYPE = "video_type";
    public static final String LOG_IS_SP = "isSp";
    public static final String LOG_SID = "sid";
    public static final String LOG_TAG = "tag";
    public static final String LOG_TAB = "tab";
    public static final String LOG_STYLE = "style";
    public static final String LOG_TYPE = "type";
    public static final String LOG_STYPE = "stype";
    public static final String LOG_NAME = "name";
    /**
     * App version code, added as text to each event when it is saved.
     */
    public static final String LOG_VC = "vc";
    public static final String VALUE_LIVE_TOP_AUTHOR = "live_top_author";
    public static final String VALUE_LIVE_MSG_SEND_SUCC = "live_msg_send_succ";
    public static final String VALUE_LIVE_GIFT_SEND_SUCC = "live_gift_send_succ";

    /**
     * Cache key for the first-visit CUID; it is written only while the cached value is still
     * empty.
     */
    public static final String KPI_FIRSTVISIT_CUID = "cuid";

    //上传日志 action
    public static final String KPI_FIRSTVISIT = "firstvisit";
    /**
     * Matched with indexOf on the outgoing text, so any occurrence of the substring counts;
     * "firstvisit" contains it too.
     */
    public static final String KPI_VISIT = "visit";
    /**
     * Same text as KPI_VISIT, so both names resolve to one value.
     */
    public static final String KEY_VISIT = "visit";
    public static final String KEY_FIRSTPLAY = "firstplay";
    public static final String KEY_PLAYTIME = "playtime";
    public static final String KEY_ACTION = "action";
    public static final String KEY_SHOW = "show";
    public static final String KEY_READ = "read";
    public static final String KEY_CLICK = "click";
    public static final String KEY_ACCESS = "access";
    public static final String KEY_RDC_LIVEROOM = "rdc_liveroom";

    /**
     * Prefix test used by getTransJson: any k that starts with it, such as every KEY_PERF_* and
     * the perf_publish_* keys, makes it omit flow. The test is case-sensitive.
     */
    public static final String KEY_PERF = "perf";
    public static final String KEY_DISLIKE = "dislike";
    public static final String KEY_LIKE = "like";
    public static final String KEY_FOLLOW = "follow";
    public static final String KEY_FOLLOW_CANCEL = "follow_cancel";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_COMMENT_LIKE = "comment_like";
    public static final String KEY_SHARE = "share";
    public static final String KEY_PACK = "pack";
    /**
     * Same text as THUNDER_LOGINFO_H5_SHOW.
     */
    public static final String KEY_H5_SHOW = "h5_show";
    public static final String KEY_AUTHOR_SHOW = "author_show";
    public static final String KEY_TOPIC_SHOW = "topic_show";
    public static final String KEY_VIDEO_SHOW = "video_show";
    public static final String KEY_VIDEO_READ = "video_read";
    public static final String KEY_NOTICE = "notice";
    public static final String KEY_FEED = "feed";
    public static final String KEY_DISPLAY = "display";
    public static final String KEY_SEARCH = "search";

    /**
     * Same text as THUNDER_LOGINFO_PERF_PLAYERROR.
     */
    public static final String KEY_PERF_PLAY_ERROR = "perf_playerror";
    public static final String KEY_PERF_PLAYSUCCESS = "perf_playsuccess";
    public static final String KEY_PERF_TRYPLAY = "perf_tryplay";
    public static final String KEY_PERF_PLUGIN = "perf_plugin";
    public static final String KEY_PERF_SODOWNLOAD = "perf_sodownload";
    public static final String KEY_PERF_CMTADD_ERROR = "perf_cmtadderror";
    public static final String KEY_PERF_CMTDEL_ERROR = "perf_cmtdelerror";
    public static final String KEY_PERF_CMTPRAISE_ERROR = "perf_cmtpraiseerror";
    public static final String KEY_PERF_DEL_ERROR = "perf_delerror";
    public static final String KEY_PERF_FOLLOW_ERROR = "perf_followerror";
    public static final String KEY_PERF_PRAISE_ERROR = "perf_praiseerror";
    /**
     * Same text as THUNDER_LOGINFO_PERF_LAUNCH.
     */
    public static final String KEY_PERF_LAUNCHAPP = "perf_launchapp";
    public static final String KEY_PERF_SCRENN_ERROR = "perf_screenerror";
    /**
     * Mixed case after the prefix; it still starts with the lowercase perf prefix.
     */
    public static final String KEY_PERF_PIC_ERROR = "perf_picError";
    public static final String KEY_PERF_APIERROR = "perf_apierror";

    /**
     * These also start with the perf prefix, so they take the same flow-free path in getTransJson.
     */
    public static final String LOG_KEY_PUBLISH_ERROR = "perf_publish_error";
    public static final String LOG_KEY_PUBLISH_SUCC = "perf_publish_succ";
    public static final String LOG_KEY_PUBLISH_DEBUG = "perf_publish_debug";


    //日志参数
    // action
    public static final String VALUE_MESSAGE = "message";
    public static final String VALUE_PLAYSTART = "playstart";
    public static final String VALUE_STAYTIME = "staytime";
    public static final String VALUE_PLAYTIME = "playtime";
    public static final String VALUE_RECORDTIME = "recordtime";
    public static final String VALUE_PERF_PLAYER_LOADING = "player_loadingtime";

    public static final String VALUE_DOWN_GLIDE = "down_glide";
    public static final String VALUE_UP_GLIDE = "up_glide";

    public static final String VALUE_POPUP_REPORT = "popup_report";
    public static final String VALUE_POPUP_DISLIKE = "popup_dislike";
    public static final String VALUE_REPORT = "report";
    public static final String VALUE_DISLIKE_BUBBLE = "dislike_bubble";
    public static final String VALUE_DISLIKE_CROSS = "dislike_cross";
    public static final String VALUE_DISLIKE_BTN = "dislike_btn";
    public static final String VALUE_DISLIKE = "dislike";

    /**
     * The text is upvote_real, so code matching on it sees that value, not the constant's name.
     */
    public static final String VALUE_LIKE_UPVOTE = "upvote_real";
    public static final String VALUE_LIKE_UPVOTE_CANCEL = "upvote_cancel";
    public static final String VALUE_LIKE_DOUBLE_UPVOTE = "double_upvote";

    public static final String VALUE_FOLLOW = "follow";
    public static final String VALUE_FOLLOW_CANCEL = "follow_cancel";

    public static final String VALUE_COMMENT_ICON = "comment_icon";
    public static final String VALUE_COMMENT_INPUT_BOX = "input_box";
    public static final String VALUE_COMMENT_PANEL = "comment_panel";
    public static final String VALUE_COMMENT_SUBMIT = "comment_submit";

    public static final String VALUE_COMMENT_LIKE = "comment_like";

    public static final String VALUE_SHARE = "share";
    public static final String VALUE_SHARETO = "shareto";
    public static final String VALUE_SHARE_DISLIKE = "share_dislike";
    public static final String VALUE_SHARE_SUCCCESS = "share_success";

    /**
     * Default st value written by getTransJson when an event has no video_type.
     */
    public static final String VALUE_ST_MV = "mv";
    public static final String VALUE_PUSH_CLICK = "push_click";


    public static final String VALUE_FEED_REFRESH = "feed_refresh";

    public static final String VALUE_RETURN = "return";
    public static final String VALUE_RIGHT_GLIDE = "right_glide";
    public static final String VALUE_LEFT_GLIDE = "left_glide";

    public static final String INTENT_SEND_LOG_JSON = "send_log_json";
    public static final String INTENT_SEND_LOG_BY_REAL_TIME = "send_log_by_real_time";
    public static final String INTENT_FORCESEND_LOG_COMMIT = "forcesend_log_commit";
    public static final String INTENT_SEND_SHOWOLOG = "send_show_log";
    public static final String VALUE_SHARE_TO_INNER = "shareto_inner";

    public static final String TYPE_COLD = "cold";
    public static final String TYPE_HOT = "hot";

}
