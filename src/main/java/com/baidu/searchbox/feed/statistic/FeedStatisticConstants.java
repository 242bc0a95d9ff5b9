/*
 * Holds the string and int constants that feed code uses to build statistics events. These are
 * numeric event IDs kept as strings, the key names for an event's fields such as from, type, page,
 * source, value and ext, and the fixed values those keys take. Nothing is computed here: each
 * member is a public static final literal. The Java compiler copies each value into the classes
 * that read it, so a changed value reaches a caller only after that caller is recompiled. Several
 * IDs and key strings repeat under different names, so string equality, not the constant's name,
 * decides which event or field a value matches.
 */
package com.baidu.searchbox.feed.statistic;

/*
*统计常量类
* */
public class FeedStatisticConstants {

    // 图片 start 625
    public static final String PICTURE_AB_TEST_UBC = "625";
    // 图片 end

    public static final String FEEDFLOW_FROM = "feedflow";
    /**
     * The from tags are plain lowercase strings, and matching on them is case-sensitive. A
     * startsWith check on video matches video and video_landing but not mini_video or
     * mini_video_landing, because those two begin with mini_.
     */
    public static final String TTS_FROM = "tts";
    public static final String VIDEO_CHANNEL_FROM = "video";
    public static final String VIDEO_LANDING_FROM = "video_landing";
    public static final String VIDEO_MINI_CHANNEL_FROM = "mini_video";
    public static final String VIDEO_MINI_LANDING_FROM = "mini_video_landing";
    public static final String LANDING_FROM = "landing";

    // app下载模块异常
    public static final String DOWNLOAD_MODULE_ERROR = "320";

    // 用户主动下拉
    public static final String UBC_ID_USER_SCROLL = "256";
    // new 累计更新了多少条老的数据 261
    public static final String UBC_ID_REMOVE_DUPLICATE_IN_NEW_FEEDS = "261";
    // tab 管理 382
    public static final String UBC_TAB_MANAGER_ID = "382";
    /**
     * These keys for event 382 are the same strings as UBC_KEY_FROM, UBC_KEY_PAGE and UBC_KEY_TYPE
     * further down. Fields written through either set of names therefore go under one key, and a
     * key name shared by many groups here can't be changed for one group without splitting it from
     * the others.
     */
    public static final String UBC_TAB_MANAGER_FROM = "from";
    public static final String UBC_TAB_MANAGER_PAGE = "page";
    public static final String UBC_TAB_MANAGER_TYPE = "type";
    public static final String UBC_TAB_MANAGER_NUM = "num";
    // 页面反馈 383
    public static final String UBC_ID_PAGE_FEEDBACK = "383";
    // 落地页cache 337
    public static final String UBC_ID_LANDING_CACHE = "337";
    // 新tab管理 520
    public static final String UBC_TAB_MANAGER_X_ID = "520";
    // tab-关闭
    public static final String UBC_TAB_MANAGER_X_TYPE_V = "close";
    // tab管理入口
    public static final String UBC_TAB_MANAGER_X_PAGE = "page";
    // tab管理入口
    public static final String UBC_TAB_MANAGER_X_PAGE_V = "tab_manage";
    // 通道-tab管理
    public static final String UBC_TAB_MANAGER_X_FROM = "from";
    /**
     * The 520 group reuses the key strings page, from and type of the 382 group, so only the ID
     * tells the two tab manager events apart. Its ext values add and remove are the same strings
     * as TOOLBAR_MENU_ADD_STAT and UBC_CHANNEL_ADD_STATUS_ADD, but they belong to different
     * events.
     */
    public static final String UBC_TAB_MANAGER_X_TYPE = "type";
    public static final String UBC_TAB_MANAGER_X_FROM_V = "feed";
    public static final String UBC_TAB_MANAGER_X_EXT = "ext";
    // 添加
    public static final String UBC_TAB_MANAGER_X_EXT_ADD = "add";
    // 移除
    public static final String UBC_TAB_MANAGER_X_EXT_REMOVE = "remove";
    // 点击tab 197
    public static final String UBC_ID_CHANNEL = "197";
    /**
     * The tab_id key with an underscore is the same string as UBC_MISSION_TOAST_TAB and
     * UBC_AD_DROP_TAB_ID. The toast and tts groups use tabid without one, so the two spellings are
     * separate keys and must not be mixed within one event.
     */
    public static final String UBC_KEY_TAB = "tab_id";
    // 频道相关字段
    public static final String CHANNEL_FEED_FROM = "from";
    /**
     * feedId is camelCase and equals UBC_FEED_CONTENT_ID, while channelName has no twin here. Both
     * differ in style from the snake_case keys elsewhere, so a key has to be copied exactly as
     * written.
     */
    public static final String CHANNEL_FEED_ID = "feedId";
    public static final String CHANNEL_NAME = "channelName";
    // 进入feed 61
    public static final String UBC_TAB_STAY_FEED = "61";
    // 首页feed tab点击
    public static final String HOME_FEED_TAB_CLK_ID = "130";
    /**
     * These are the general field keys. Many groups below declare their own constants with these
     * same three strings, so all of them address the same field names.
     */
    public static final String UBC_KEY_VALUE = "value";
    public static final String UBC_KEY_TYPE = "type";
    public static final String UBC_KEY_FROM = "from";
    // tab停留时长 507
    public static final String UBC_TAB_STAY_HOME = "507";
    // tab+插入
    public static final String UBC_TYPE_PLUS = "manager";
    /**
     * The id for the plus entry is the string 0, not an int. Code that reads it back must compare
     * with equals against 0 as text; the number zero won't match.
     */
    public static final String UBC_VALUE_PLUS_ID = "0";
    // tab+停留
    public static final String UBC_TYPE_TAB = "tab";
    public static final String UBC_TYPE_SCROLL = "user_scroll";
    /**
     * These source tags run from prefetch to cloud_hybrid_h5, and html and album name kinds of
     * prefetched content. Each is a distinct lowercase literal. UBC_VALUE_FROM_ClOUD_HYBRID_H5
     * keeps its mixed-case constant name, but its value is all lowercase.
     */
    public static final String UBC_VALUE_FROM_PREFETCH_CACHE = "prefetch";
    public static final String UBC_VALUE_FROM_TPL = "tpl";
    public static final String UBC_VALUE_FROM_DOWNGRADE = "downgrade";
    public static final String UBC_VALUE_FROM_NO_CACHE = "nocache";
    public static final String UBC_VALUE_FROM_ClOUD_HYBRID_H5 = "cloud_hybrid_h5";
    public static final String UBC_VALUE_PREFETCH_HTML = "html";
    public static final String UBC_VALUE_PREFETCH_ALBUM = "album";

    // 第一次进入托管feed的时间 62
    public static final String FEED_FIRST_TO_BE_USED_SINCE_APP_START = "62";
    //-----------------------------------数据相关-------------------------------------------------
    // 详情页打点
    public static final String UBC_KEY_SOURCE_CHANNEL = "videoChannel";
    /**
     * vid and timestamp are field keys, not values. Together with videoChannel above they name the
     * fields of one detail page record.
     */
    public static final String UBC_KEY_VID = "vid";
    public static final String UBC_KEY_TIMESTAMP = "timestamp";

    //-------------------------------Feed 落地页相关------------------------------------------------
    // key
    public static final String UBC_KEY_SOURCE = "source";
    // 当前网络
    public static final String UBC_KEY_NETWORK = "network";
    /**
     * page and the isRec key pair with the two isRec values relate and insert. A record that sets
     * isRec is expected to carry one of those two strings.
     */
    public static final String UBC_KEY_PAGE = "page";
    public static final String UBC_KEY_SEARCH_ID = "searchID";
    public static final String UBC_KEY_IS_REC = "isRec";
    public static final String UBC_IS_REC_VALUE_RELATE = "relate";
    public static final String UBC_IS_REC_VALUE_INSERT = "insert";
    // 落地页
    public static final String UBC_PAGE_VALUE = "immersive";
    // 我的收藏
    public static final String UBC_PAGE_COLLECTION_VALUE = "collection";
    // 评论点击
    public static final String UBC_TYPE_VALUE_COMMENT = "comment";
    /**
     * The source value na sits beside the page values immersive and collection. It fills the field
     * keyed by UBC_KEY_SOURCE.
     */
    public static final String UBC_SOURCE_VALUE = "na";
    // 作者区域点击
    public static final String UBC_TYPE_VALUE_AUTHOR_AREA = "author_area";
    // 视频标题打点
    public static final String UBC_TYPE_VALUE_TITLE = "video_title";
    // 点赞
    public static final String UBC_TYPE_VALUE_LIKE = "upvote";
    // 分享
    public static final String UBC_TYPE_VALUE_SHARE = "share";
    public static final String UBC_VALUE_PAGE_LIKE = "like";
    /**
     * UBC_VIDEO_MONITOR_ID and UBC_IMMERSIVE_ICON_CLICK_ID hold the same string 464. Events sent
     * under either name share one ID, and only their other fields can separate them.
     */
    public static final String UBC_VIDEO_MONITOR_ID = "464";
    public static final String UBC_IMMERSIVE_ICON_CLICK_ID = "464";
    public static final String UBC_FEED_BAR_ID = "421";
    public static final String UBC_FEED_DESC_ID = "422";
    // feed底部tab红点
    public static final String UBC_FEED_MAIN_TAB_TIP_SHOW = "489";
    /**
     * The interest tab toast keys repeat the common type, source, from and ext strings. The tab
     * key is tabid, not tab_id, so it matches UBC_FEED_RAL_MODE_EXT_TAB_ID and not UBC_KEY_TAB.
     */
    public static final String UBC_FEED_INTEREST_TAB_TOAST_TYPE = "type";
    public static final String UBC_FEED_INTEREST_TAB_TOAST_SOURCE = "source";
    public static final String UBC_FEED_INTEREST_TAB_TOAST_FROM = "from";
    public static final String UBC_FEED_INTEREST_TAB_TOAST_EXT = "ext";
    public static final String UBC_FEED_INTEREST_TAB_TOAST_TAB_ID = "tabid";
    // 首屏统计
    public static final String UBC_FEED_EMPTY_VIEW = "334";
    public static final String UBC_FEED_RELIABILITY = "333";
    /**
     * Event 278 takes its type field as one of the strings 9, 10 or 11, not as ints. Its position,
     * id and content keys carry the detail for the chosen type.
     */
    public static final String UBC_FEED_ASYNC_ID = "278";
    public static final String UBC_FEED_ASYNC_TYPE = "type";
    public static final String UBC_FEED_ASYNC_TYPE_9 = "9";
    public static final String UBC_FEED_ASYNC_TYPE_10 = "10";
    public static final String UBC_FEED_ASYNC_TYPE_11 = "11";
    public static final String UBC_FEED_ASYNC_FEED_POSITION = "position";
    public static final String UBC_FEED_ASYNC_FEED_ID = "id";
    public static final String UBC_FEED_ASYNC_CONTENT = "content";
    public static final String UBC_VIEW_RENDER_COST = "397";
    // 刷新提示线展示 585
    public static final String UBC_REFRESH_LINE_SHOW_ID = "585";
    /**
     * The type key takes middle_refresh, bottom_refresh or show. The from and page keys are the
     * same strings as in many other groups here, and feed and video are values defined beside
     * them.
     */
    public static final String UBC_REFRESH_LINE_SHOW_TYPE = "type";
    public static final String UBC_REFRESH_LINE_SHOW_MIDDLE = "middle_refresh";
    public static final String UBC_REFRESH_LINE_SHOW_BOTTOM = "bottom_refresh";
    public static final String UBC_REFRESH_LINE_SHOW_SHOW = "show";
    public static final String UBC_REFRESH_LINE_SHOW_FROM = "from";
    public static final String UBC_REFRESH_LINE_SHOW_FEED = "feed";
    public static final String UBC_REFRESH_LINE_SHOW_PAGE = "page";
    public static final String UBC_REFRESH_LINE_SHOW_VIDEO = "video";
    // 响应错误
    public static final String RESPONSE_ERROR_ID = "345";
    // 详情页停留时长
    public static final String LAND_PAGE_DURATION = "65";
    // 详情页PV
    public static final String LAND_PAGE_PV = "71";
    // 详情页分享PV
    public static final String LAND_PAGE_SHARE_PV = "66";
    // FEED进入详情页
    public static final String GO_INTO_FEED = "59";
    // FEED评论停留时长
    public static final String FEED_COMMENT_DURATION = "67";
    // FEED_list UBC
    public static final String FEED_LIST = "feed_list";
    /**
     * feed_list and feed_h5 are text tags, not numeric IDs like most constants here, so they can't
     * be parsed as numbers.
     */
    public static final String FEED_H5 = "feed_h5";
    // 模板更新状态监控
    public static final String LAND_TEMPLATE_UPDATE = "88";
    /**
     * These are the key names for event 537. Its type values are the strings 1 and 2, declared
     * further down as AUTO_REFRESH_LIMIT_TYPE_WAIT_PREFETCH and AUTO_REFRESH_LIMIT_TYPE_NO.
     */
    public static final String AUTO_REFRESH_LIMIT_FROM = "from";
    public static final String AUTO_REFRESH_LIMIT_TYPE = "type";
    public static final String AUTO_REFRESH_LIMIT_PAGE = "page";
    public static final String AUTO_REFRESH_LIMIT_SOURCE = "source";
    // 处理自动刷新的限制问题 537
    public static final String UBC_ID_AUTO_REFRESH_LIMIT = "537";
    // 热点评论卡片
    public static final String UBC_HOT_COMMENT_FROM = "video";
    /**
     * The hot comment type values end in _show, _close_click or _click. The from value is video,
     * the same string as VIDEO_CHANNEL_FROM and UBC_FROM_VALUE.
     */
    public static final String UBC_HOT_COMMENT_SHOW = "hot_comment_show";
    public static final String UBC_HOT_COMMENT_CLOSE = "hot_comment_close_click";
    public static final String UBC_HOT_COMMENT_CLK = "hot_comment_click";
    /**
     * The auto refresh type values 1 and 2 are the same strings as
     * UBC_AD_DROP_TYPE_AD_INTERVAL_INVALID and UBC_AD_DROP_TYPE_FIRST_POS_INVALID. They only have
     * meaning together with the event ID they are sent under.
     */
    public static final String AUTO_REFRESH_LIMIT_TYPE_WAIT_PREFETCH = "1";
    public static final String AUTO_REFRESH_LIMIT_TYPE_NO = "2";
    public static final String FEED_LOADING_AND_ERROR = "262";
    /**
     * The car channel type is the string 75, next to 64 for smart apps and 76 for games. The
     * maincard_id and sidecard_id keys are the same strings as the smart app keys.
     */
    public static final String UBC_FEED_CAR_CHANNEL_TYPE_NAME = "75";
    public static final String UBC_FEED_CAR_CHANNEL_SIDE_ID = "sidecard_id";
    public static final String UBC_FEED_CAR_CHANNEL_MAIN_ID = "maincard_id";
    /**
     * The string 836 is used by UBC_FEED_CAR_CHANNEL_ITEM_SHOW, UBC_FEED_SMARTAPP_ITEM_SHOW and
     * UBC_FEED_GAME_SCROLL_ID. These three events share one ID and differ only by their type
     * field, which is 75, 64 or 76.
     */
    public static final String UBC_FEED_CAR_CHANNEL_ITEM_SHOW = "836";
    // 小程序
    public static final String UBC_FEED_SMARTAPP_TYPE_NAME = "64";
    /**
     * This value 67 is the same string as FEED_COMMENT_DURATION, so the two names can't be told
     * apart by value.
     */
    public static final String UBC_FEED_SMARTAPP_TYPE_CONTENT = "67";
    public static final String UBC_FEED_SUPER_NAV_CLICK = "730";
    public static final String UBC_FEED_SMARTAPP_MAIN_ID = "maincard_id";
    public static final String UBC_FEED_SMARTAPP_SIDE_ID = "sidecard_id";
    public static final String UBC_FEED_SMARTAPP_ITEM_SHOW = "836";
    /**
     * The picture error codes are ints, each written out as base plus an offset: 201 is 200 + 1,
     * and 204 is 200 + 4. They are separate literals, so editing PICTURE_ERROR_CODE_BASE leaves
     * 201 to 204 unchanged.
     */
    public static final int PICTURE_ERROR_CODE_BASE = 200;
    public static final int PICTURE_ERROR_CODE_RESPONSE_NULL = 201;
    public static final int PICTURE_ERROR_CODE_PARSE_EXP = 202;
    public static final int PICTURE_ERROR_CODE_ACTIVITY_EXIT = 203;
    public static final int PICTURE_ERROR_CODE_BITMAP_EXP = 204;
    /**
     * 315 and 597 stand alone. The keys from 596 on belong to the refresh count report, and its
     * three counts are gr_cnt, server_cnt and client_cnt.
     */
    public static final String UBC_FEED_ADVERTISE_LOG = "315";
    public static final String UBC_REFRESH_GUIDE_ID = "597";
    public static final String UBC_REFRESH_COUNT_REPORT_ID = "596";
    /**
     * feed and refresh are values for the 596 report, and the keys that follow are the shared
     * page, from, type, source and ext strings.
     */
    public static final String UBC_REFRESH_COUNT_REPORT_FEED = "feed";
    public static final String UBC_REFRESH_COUNT_REPORT_REFRESH = "refresh";
    public static final String UBC_REFRESH_COUNT_REPORT_PAGE = "page";
    public static final String UBC_REFRESH_COUNT_REPORT_FROM = "from";
    public static final String UBC_REFRESH_COUNT_REPORT_TYPE = "type";
    public static final String UBC_REFRESH_COUNT_REPORT_SOURCE = "source";
    public static final String UBC_REFRESH_COUNT_REPORT_EXT = "ext";
    public static final String UBC_REFRESH_COUNT_REPORT_GR_CNT = "gr_cnt";
    public static final String UBC_REFRESH_COUNT_REPORT_SERVER_CNT = "server_cnt";
    public static final String UBC_REFRESH_COUNT_REPORT_CLIENT_CNT = "client_cnt";
    // tts 播放完成的事件
    public static final String UBC_FEED_TTS_COMPLETE = "595";
    /**
     * 974 and 953 are standalone event IDs with no key or value constants of their own in this
     * class.
     */
    public static final String UBC_FEED_LANDING_OP_VIEW = "974";
    // app下载
    public static final String UBC_FEED_APP_DOWNLOAD = "953";
    // tts ubc
    public static final String UBC_FEED_RAL_MODE_TYPE_ICON_SHOWN = "kt_icon_shown";
    /**
     * The tts mode group uses 655 for its button, whose type value is kt_tts_btn and whose values
     * are play and pause, and 656 for clicks. Its ext carries nid and tabid.
     */
    public static final String UBC_FEED_RAL_MODE_TYPE_KEY = "type";
    public static final String UBC_FEED_RAL_MODE_SOURCE_KEY = "source";
    public static final String UBC_FEED_RAL_MODE_VALUE_KEY = "value";
    public static final String UBC_FEED_RAL_MODE_BTN_ID = "655";
    public static final String UBC_FEED_RAL_MODE_BTN_VALUE = "kt_tts_btn";
    public static final String UBC_FEED_RAL_MODE_BTN_PLAY = "play";
    public static final String UBC_FEED_RAL_MODE_BTN_PAUSE = "pause";
    public static final String UBC_FEED_RAL_MODE_CLK_ID = "656";
    public static final String UBC_FEED_RAL_MODE_FROM_KEY = "from";
    public static final String UBC_FEED_RAL_MODE_FROM_FEED = "feed";
    public static final String UBC_FEED_RAL_MODE_EXT_KEY = "ext";
    public static final String UBC_FEED_RAL_MODE_EXT_NID = "nid";
    public static final String UBC_FEED_RAL_MODE_EXT_TAB_ID = "tabid";
    /**
     * Type values kt_tts_on and kt_tts_clk pair with source values open, close, active and
     * tips_new_user. Further down, subject and landingpage join this source set.
     */
    public static final String UBC_FEED_RAL_MODE_TYPE_ON = "kt_tts_on";
    public static final String UBC_FEED_RAL_MODE_SOURCE_ON = "open";
    public static final String UBC_FEED_RAL_MODE_SOURCE_TIPS_NEW_USER = "tips_new_user";
    public static final String UBC_FEED_RAL_MODE_TYPE_CLK = "kt_tts_clk";
    public static final String UBC_FEED_RAL_MODE_SOURCE_OFF = "close";
    public static final String UBC_FEED_RAL_MODE_SOURCE_ACTIVE = "active";
    /**
     * clickID is camelCase and differs from UBC_FEED_TOPIC_CLICK_ID, which is click_id, so the two
     * are separate keys. The duration key is lowercase.
     */
    public static final String UBC_KEY_CLICK_ID = "clickID";
    public static final String UBC_KEY_DURATION = "duration";

    /**
     * These picture IDs are independent strings. 158 and 159 pair the show and item click of one
     * related-album list.
     */
    public static final String PERFORMANCE_FLOW_ID = "332";
    public static final String PICTURE_ALBUM_BJH_PV = "384";
    // 图集相关推荐
    public static final String PICTURE_ALBUM_RELATIVE_SHOW = "158";
    public static final String PICTURE_ALBUM_RELATIVE_ITEM_CLICK = "159";
    // 关注页头部登陆卡曝光
    public static final String UBC_FEED_HEADER_LOGIN_TYPE_VALUE = "login_toast";
    /**
     * The header login card uses login_toast as its type. It sends show, close or login as the
     * value, with from set to feed.
     */
    public static final String UBC_FEED_HEADER_LOGIN_FROM_VALUE = "feed";
    public static final String UBC_FEED_HEADER_LOGIN_VALUE_CLOSE = "close";
    public static final String UBC_FEED_HEADER_LOGIN_VALUE_LOGIN = "login";
    public static final String UBC_FEED_HEADER_LOGIN_VALUE_SHOW = "show";

    /**
     * 图集反作弊
     */
    public static final String PICTURE_ANTI_CHEAT = "403";
    /**
     * Event 783 takes click as its type, feed as its from and hottab_card as its page. Its source
     * is either title or content.
     */
    public static final String UBC_FEED_HOT_CHANNEL_CLICK = "783";
    public static final String UBC_FEED_HOT_CHANNEL_CLICK_FROM_VALUE = "feed";
    public static final String UBC_FEED_HOT_CHANNEL_CLICK_TYPE_VALUE = "click";
    public static final String UBC_FEED_HOT_CHANNEL_CLICK_SOURCE_TITLE_VALUE = "title";
    public static final String UBC_FEED_HOT_CHANNEL_CLICK_SOURCE_CONTENT_VALUE = "content";
    public static final String UBC_FEED_HOT_CHANNEL_CLICK_PAGE_VALUE = "hottab_card";
    /**
     * 551 and 528 are standalone IDs with no key or value constants of their own here.
     */
    public static final String UBC_FEED_TAB_NAV_RECOMMEND_ID = "551";
    public static final String UBC_FEED_NOVEL_CLICK_ID = "528";
    /**
     * 图集百科打点
     */
    public static final String PICTURE_BAIKE_UBC = "586";
    /**
     * 图集落地页
     */

    public static final String PICTURE_LANDING_PAGE = "image_landing";

    /**
     * This from value video is the same string as VIDEO_CHANNEL_FROM and UBC_HOT_COMMENT_FROM.
     */
    public static final String UBC_FROM_VALUE = "video";
    // 通用打点字段
    public static final String UBC_KEY_EXT = "ext";
    /**
     * These keys carry durations for the auto refresh judgement event 825. They are snake_case
     * names such as last_ref_dura and ref_set_dura, and they are sent as field names, not values.
     */
    public static final String UBC_FEED_AUTO_REFRESH_INTERVAL = "last_ref_dura";
    public static final String UBC_FEED_AUTO_REFRESH_LANDING_DURA = "landing_dura";
    public static final String UBC_FEED_AUTO_REFRESH_LEAVE_DURA = "leave_dura";
    public static final String UBC_FEED_AUTO_REFRESH_SET_INTERVAL = "ref_set_dura";
    public static final String UBC_FEED_AUTO_REFRESH_SET_DURA = "set_dura";
    public static final String UBC_FEED_AUTO_REFRESH_JUDGE = "825";
    /**
     * immersionPageType and feedId are camelCase keys. The from key here is the same string as the
     * common from key.
     */
    public static final String UBC_VALUE_KEY_VALUE = "immersionPageType";
    public static final String UBC_FEED_CONTENT_ID = "feedId";
    public static final String UBC_FEED_FROM = "from";
    public static final String UBC_FEED_SPLIT_TYPE = "s";
    /**
     * Event 624 has the type value special_news, from value feed and value title_click, each
     * paired with a key constant of the same role.
     */
    public static final String UBC_FOCUS_ICON_CLICK_ID = "624";
    public static final String UBC_FOCUS_TYPE_KEY = "type";
    public static final String UBC_FOCUS_FROM_KEY = "from";
    public static final String UBC_FOCUS_VALUE_KEY = "value";
    public static final String UBC_FOCUS_TYPE = "special_news";
    public static final String UBC_FOCUS_FROM = "feed";
    public static final String UBC_FOCUS_VALUE = "title_click";
    public static final String UBC_FROM_FEED = "feed";
    // 底tab右上角下拉浮层
    public static final String UBC_ID_FEED_TAB_BUBBLE = "912";
    /**
     * The nid, source, guide, context and slog keys go with the tab bubble event 912 and landing
     * page records. nid is the same string as UBC_FEED_RECOMMEND_NID and
     * UBC_DISLIKE_REPORT_NID_KEY.
     */
    public static final String KEY_FEED_NID = "nid";
    public static final String KEY_FEED_MENU_SOURCE = "source";
    public static final String KEY_FEED_LANDING_GUIDE = "guide";
    public static final String KEY_FEED_LANDING_CONTEXT = "context";
    public static final String KEY_FEED_LANDING_SLOG = "slog";
    // 落地页toast展示和点击
    public static final String UBC_LANDING_TOAST_SHOW_AND_CLICK_ID = "2646";
    /**
     * The toast event ID 2646 has four digits while most IDs here have three, so code must not
     * assume a fixed ID length. 346 is kept as a landing duration ID, although its name ends in
     * KEY.
     */
    public static final String UBC_LANDING_TOAST_SHOW_TYPE_VALUE = "show";
    public static final String UBC_LANDING_TOAST_CLICK_TYPE_VALUE = "click";
    public static final String UBC_LANDING_TOAST_FROM_VALUE = "feed";
    public static final String UBC_LANDING_PAGE_DURATION_KEY = "346";
    public static final String UBC_KEY_LANDING_CACHE_TYPE = "type";
    public static final String UBC_KEY_LANDING_CACHE_FROM = "from";
    /**
     * netType is camelCase, while type and from above are lowercase single words.
     */
    public static final String UBC_KEY_PREFETCH_NETWORK_TYPE = "netType";
    // 首页右上角menu
    public static final String UBC_FEED_TAB_RIGHT_MENU_ID = "650";
    /**
     * Menu event 650 takes home or feed as its page and home as its from. Its type values click,
     * add_click and tts_click mark which entry was tapped.
     */
    public static final String UBC_FEED_TAB_RIGHT_MENU_PAGE_HOME = "home";
    public static final String UBC_FEED_TAB_RIGHT_MENU_PAGE_FEED = "feed";
    public static final String UBC_FEED_TAB_RIGHT_MENU_TYPE_CLICK = "click";
    public static final String UBC_FEED_TAB_RIGHT_MENU_TYPE_ADD_CLICK = "add_click";
    public static final String UBC_FEED_TAB_RIGHT_MENU_TYPE_TTS_CLICK = "tts_click";
    public static final String UBC_FEED_TAB_RIGHT_MENU_FROM = "home";
    public static final String UBC_KEY_LANDING_SOURCE = "source";
    public static final String UBC_VALUE_PAGE_FROM = "feed";
    // 明星特权标签点击
    public static final String UBC_FEED_STAR_PRIVILEGE_LABEL_CLICK_ID = "652";
    /**
     * The star privilege label keys are the common source, type, from and ext strings under event
     * 652.
     */
    public static final String UBC_FEED_STAR_PRIVILEGE_LABEL_SOURCE = "source";
    public static final String UBC_FEED_STAR_PRIVILEGE_LABEL_TYPE = "type";
    public static final String UBC_FEED_STAR_PRIVILEGE_LABEL_FROM = "from";
    public static final String UBC_FEED_STAR_PRIVILEGE_LABEL_EXT = "ext";
    // 明星主页头像点击
    public static final String UBC_STAR_PROFILE_IMG_CLICK_ID = "425";
    // mission——toast
    public static final String UBC_MISSION_TOAST_TAB = "tab_id";
    /**
     * The mission toast uses the tab_id and task_type keys, with from video and page videoChannel,
     * the same string as UBC_KEY_SOURCE_CHANNEL. Its type values are toast_show and toast_click.
     */
    public static final String UBC_MISSION_TOAST_TASK_TYPE = "task_type";
    public static final String UBC_MISSION_TOAST_FROM_VALUE = "video";
    public static final String UBC_MISSION_TOAST_PAGE_VALUE = "videoChannel";
    public static final String UBC_MISSION_TOAST_SHOW_VALUE = "toast_show";
    public static final String UBC_MISSION_TOAST_CLICK_VALUE = "toast_click";
    // 推荐关键词流
    public static final String UBC_FEED_RECOMMEND_ID = "846";
    /**
     * The keyword stream event 846 carries the query_content, nid, layout and mode keys.
     */
    public static final String UBC_FEED_RECOMMEND_QUERY_CONTENT = "query_content";
    public static final String UBC_FEED_RECOMMEND_NID = "nid";
    public static final String UBC_FEED_RECOMMEND_LAYOUT = "layout";
    public static final String UBC_FEED_RECOMMEND_MODE = "mode";
    //收藏夹一二级页面
    public static final String UBC_COLLECTION_PAGE_TYPE = "collectionPageType";
    /**
     * 1064 and 1063 are four-digit IDs, next to collectionPageType, a camelCase key.
     */
    public static final String UBC_DISPLAY = "1064";
    public static final String UBC_FEEDBACK = "1063";
    /**********************tts点击 UBC******************/
    public static final String UBC_FEED_TTS_CLICK_SOURCE = "source";
    public static final String UBC_FEED_TTS_CLICK_VALUE = "value";

    /**********************工具栏菜单 UBC******************/
    public static final String TOOLBAR_MENU_STAT_KEY = "743";
    /**
     * Toolbar event 743 has its own copies of the from, page, source, value and type keys. Its
     * values are tool, light, list_video, add and cancel.
     */
    public static final String TOOLBAR_MENU_FROM_KEY = "from";
    public static final String TOOLBAR_MENU_PAGE_KEY = "page";
    public static final String TOOLBAR_MENU_SOURCE_KEY = "source";
    public static final String TOOLBAR_MENU_VALUE_KEY = "value";
    public static final String TOOLBAR_MENU_STAT_TYPE = "type";
    public static final String TOOLBAR_MENU_STAT_FROM_TOOL = "tool";
    public static final String TOOLBAR_MENU_STAT_SOURCE_LIGHT = "light";
    public static final String TOOLBAR_MENU_STAT_SOURCE_LIST_VIDEO = "list_video";
    public static final String TOOLBAR_MENU_ADD_STAT = "add";
    public static final String TOOLBAR_MENU_CANCEL_STAT = "cancel";

    // 关注卡片按钮/更多点击
    public static final String UBC_FEED_KOL_FOLLOW_CLICK_TYPE_VALUE = "follow_clk";
    /**
     * The follow card values share the type follow_template and from feed. follow_clk and
     * follow_more_clk set the click kind.
     */
    public static final String UBC_FEED_KOL_FOLLOW_MORE_CLICK_TYPE_VALUE = "follow_more_clk";
    public static final String UBC_FEED_KOL_FOLLOW_TYPE_VALUE = "follow_template";
    public static final String UBC_FEED_KOL_FOLLOW_CLICK_FROM_VALUE = "feed";
    // Feedbot卡片按钮点击
    public static final String UBC_FEED_BOT_BUTTON_CLICK_TYPE_VALUE = "Feedbot_card";
    /**
     * The Feedbot button type value Feedbot_card keeps its capital F and is the same string as
     * UBC_FEED_BOT_COMMIT_SOURCE_FEED_VALUE.
     */
    public static final String UBC_FEED_BOT_BUTTON_CLICK_SOURCE_VALUE = "button_clk";
    public static final String UBC_FEED_BOT_BUTTON_CLICK_FROM_VALUE = "feed";
    // Feedbot输入提交
    public static final String UBC_FEED_BOT_COMMIT_ID = "654";
    /**
     * Commit event 654 sends input as its type and Feedbot_detail as its page. Its source is
     * Feedbot_card or wode, and the entered text goes under the text key.
     */
    public static final String UBC_FEED_BOT_COMMIT_TYPE_VALUE = "input";
    public static final String UBC_FEED_BOT_COMMIT_PAGE_VALUE = "Feedbot_detail";
    public static final String UBC_FEED_BOT_COMMIT_SOURCE_FEED_VALUE = "Feedbot_card";
    public static final String UBC_FEED_BOT_COMMIT_SOURCE_WODE_VALUE = "wode";
    public static final String UBC_FEED_BOT_COMMIT_FROM_VALUE = "feed";
    public static final String UBC_FEED_BOT_COMMIT_TEXT_KEY = "text";
    // feed item图片点击
    public static final String UBC_FEED_ITEM_IMAGE_CLICK = "775";
    /**
     * Image clicks on event 775 have two type values, ugc_img_click and new_ugc_img_click. Both
     * use from feed.
     */
    public static final String UBC_FEED_ITEM_IMAGE_CLICK_TYPE_VALUE = "ugc_img_click";
    public static final String UBC_FEED_ITEM_NEW_IMAGE_CLICK_TYPE_VALUE = "new_ugc_img_click";

    public static final String UBC_FEED_ITEM_IMAGE_CLICK_FROM_VALUE = "feed";
    public static final String UBC_PIC_FOLLOW__CANCEL_CLICK_TYPE = "follow_cancel";
    // 图集商品
    public static final String UBC_PIC_GOODS = "492";
    /**
     * Goods event 492 uses goods_show and goods_click as its type values.
     */
    public static final String UBC_PIC_GOODS_SHOW = "goods_show";
    public static final String UBC_PIC_GOODS_CLICK = "goods_click";
    // 组合底部栏点击
    public static final String UBC_COMBINATION_BOTTOM_BAR_CLICK_ID = "553";
    /**
     * The bottom bar keys under 553 repeat the common from, type and source strings.
     */
    public static final String UBC_COMBINATION_BOTTOM_BAR_FROM = "from";
    public static final String UBC_COMBINATION_BOTTOM_BAR_TYPE = "type";
    public static final String UBC_COMBINATION_BOTTOM_BAR_SOURCE = "source";

    /**
     * 490 is a standalone ID. subject and landingpage extend the tts mode source values above.
     */
    public static final String UBC_BAIJIAHAO_TITLE_BAR_CLICK_ID = "490";
    public static final String UBC_FEED_RAL_MODE_SOURCE_SUBJECT = "subject";
    public static final String UBC_FEED_RAL_MODE_SOURCE_LANDING = "landingpage";
    //落地页点击下踩 展示提示
    public static final String UBC_FEED_DISLIKE_BTN_ID = "927";
    /**
     * Dislike event 927 uses page index and type click. dislike_login_toast is the type when the
     * login prompt is shown.
     */
    public static final String UBC_FEED_DISLIKE_BTN_PAGE = "index";
    public static final String UBC_FEED_DISLIKE_BTN_TYPE = "click";
    public static final String UBC_FEED_DISLIKE_LOGIN_TYPE = "dislike_login_toast";
    /****************************************Feed游戏推荐 相关UBC**********************************************/
    public static final String UBC_FEED_GAME_SCROLL_ID = "836";
    public static final String UBC_FEED_GAME_ITEM_CLICK_ID = "920";
    public static final String UBC_FEED_GAME_TYPE = "76";

    /****************************************导流关注tab点击**********************************************/
    public static final String UBC_ID_DIVERSION_FELLOW_TAB_CLICK = "847";
    /**************************************tab添加****************************************************************/
    public static final String UBC_CHANNEL_ADD_ID = "764";
    /**
     * Channel add event 764 uses type button_click with status add or enter. The add string is
     * also used by the toolbar and tab manager groups.
     */
    public static final String UBC_CHANNEL_ADD_TYPE = "button_click";
    public static final String UBC_CHANNEL_ADD_STATUS_ADD = "add";
    public static final String UBC_CHANNEL_ADD_STATUS_ENTER = "enter";
    /**************************************Feed到达统计****************************************************************/
    public static final String UBC_FEED_ARRIVAL_ID = "859";
    /**************************************广告丢弃统计****************************************************************/
    public static final String UBC_AD_DROP_ID = "792";
    /**
     * Ad drop event 792 has id and tab_id keys. Its reason is the string 1, 2 or 3, declared as
     * separate constants for each case.
     */
    public static final String UBC_AD_DROP_FEED_ID = "id";
    public static final String UBC_AD_DROP_TAB_ID = "tab_id";
    public static final String UBC_AD_DROP_TYPE_AD_INTERVAL_INVALID = "1";
    public static final String UBC_AD_DROP_TYPE_FIRST_POS_INVALID = "2";
    public static final String UBC_AD_DROP_TYPE_AD_INVALID_BUT_SHOW = "3";
    /*************************************** 公共统计常量 ***************************************/
    public static final String UBC_CONTENT_FOLLOW_HS_VALUE = "feed_contentsub";
    /******************************沉浸式更多面板 ************************/
    public static final String UBC_FEED_VIDEO_IMMERSIVE_MORE_FAVOURITE_VALUE = "favourite";
    /**
     * Immersive more-panel values are plain lowercase strings. pre_report_clk is the value for the
     * report entry.
     */
    public static final String UBC_FEED_VIDEO_IMMERSIVE_MORE_UNFAVOURITE_VALUE = "unfavourite";
    public static final String UBC_FEED_VIDEO_IMMERSIVE_MORE_DOWNVOTE_VALUE = "downvote";
    public static final String UBC_FEED_VIDEO_IMMERSIVE_MORE_REPORT_VALUE = "pre_report_clk";
    public static final String UBC_FEED_VIDEO_IMMERSIVE_MORE_DISINCLINE_VALUE = "disincline";
    public static final String UBC_FEED_VIDEO_IMMERSIVE_MORE_ICON_VALUE = "more";
    /*****************************Feed Dislike*********************************/
    public static final String UBC_DISLIKE_REPORT_CLICK_ID = "639";
    /**
     * Report event 639 takes from feed or ad and page dislike. The nid key belongs inside ext.
     */
    public static final String UBC_DISLIKE_REPORT_TYPE_KEY = "type";
    public static final String UBC_DISLIKE_REPORT_TYPE_VALUE = "report";
    public static final String UBC_DISLIKE_REPORT_FROM_KEY = "from";
    public static final String UBC_DISLIKE_REPORT_FROM_VALUE = "feed";
    public static final String UBC_DISLIKE_REPORT_FROM_AD_VALUE = "ad";
    public static final String UBC_DISLIKE_REPORT_PAGE_KEY = "page";
    public static final String UBC_DISLIKE_REPORT_PAGE_VALUE = "dislike";
    public static final String UBC_DISLIKE_REPORT_EXT_KEY = "ext";
    public static final String UBC_DISLIKE_REPORT_NID_KEY = "nid";
    /*****************************话题*******************************************/
    public static final String UBC_FEED_TOPIC_CLICK = "575";
    /**
     * Topic click event 575 uses the click_id key. Its ext carries nid, s_ext and name. Template
     * click 796 adds topic_id.
     */
    public static final String UBC_FEED_TOPIC_CLICK_FROM = "from";
    public static final String UBC_FEED_TOPIC_CLICK_ID = "click_id";
    public static final String UBC_FEED_TOPIC_CLICK_EXT = "ext";
    public static final String UBC_FEED_TOPIC_CLICK_EXT_NID = "nid";
    public static final String UBC_FEED_TOPIC_CLICK_EXT_S_EXT = "s_ext";
    public static final String UBC_FEED_TOPIC_CLICK_EXT_NAME = "name";
    public static final String UBC_FEED_TOPIC_TEMPLATE_CLICK = "796";
    public static final String UBC_FEED_TOPIC_TEMPLATE_ID = "topic_id";
    /*********************** 卡片内点击 **************************************************/
    public static final String UBC_FEED_INSIDE_CARD_CLICK_ID = "638";
    /**
     * Inside-card event 638 sends name, nid and s_ext, with from set to ugc, the same string as
     * UGC_VALUE.
     */
    public static final String UBC_FEED_INSIDE_CARD_NAME = "name";
    public static final String UBC_FEED_INSIDE_CARD_ID = "nid";
    public static final String UBC_FEED_INSIDE_CARD_SERVER_EXT = "s_ext";
    public static final String UBC_FEED_INSIDE_CARD_CLICK_FROM = "ugc";
    /****************************** UGC **********************************************/
    public static final String UGC_VALUE = "ugc";
    /****************************** tab进入和展示 ****************************************/
    public static final String UBC_TAB_INTO = "298";
    /**
     * 298 and 297 are separate IDs, with tab entry one above tab show.
     */
    public static final String UBC_TAB_SHOW = "297";
    /************************************PK卡片*****************************************/
    public static final String UBC_FEED_PK_CARD_CLICK_TYPE = "pkcard_click";
    /**
     * 616 is shared by the PK card, AI app, author and link click groups below. Each group sends
     * its own type, namely pkcard_click, miniapp_click, author_click or link_click, which is the
     * only field that tells them apart. All four use from ugc, dynamic_nid and s_ext.
     */
    public static final String UBC_FEED_PK_CARD_CLICK_ID = "616";
    public static final String UBC_FEED_PK_CARD_CLICK_FROM = "ugc";
    public static final String UBC_FEED_PK_DYNAMIC_NID = "dynamic_nid";
    public static final String UBC_FEED_PK_SERVER_EXT = "s_ext";
    public static final String UBC_FEED_PK_CARD_ID = "pkid";
    /*************************************卡片交互***************************************************/
    public static final String UBC_FEED_BANNER_BUTTON_CLICK = "257";


    /******************************
     * AI 卡片统计
     ********************************************/
    public static final String UBC_FEED_AI_APPS_DYNAMIC_NID = "dynamic_nid";
    public static final String UBC_FEED_AI_APPS_SERVER_EXT = "s_ext";
    public static final String UBC_FEED_AI_APPS_CLICK_ID = "616";
    /**
     * The AI app clicks reuse ID 616 and are told apart from the PK card only by the type
     * miniapp_click.
     */
    public static final String UBC_FEED_AI_APPS_CLICK_TYPE = "miniapp_click";
    public static final String UBC_FEED_AI_APPS_CLICK_FROM = "ugc";

    /******************************
     * Feed @作者统计
     ********************************************/
    public static final String UBC_FEED_AT_DYNAMIC_NID = "dynamic_nid";
    public static final String UBC_FEED_AT_SERVER_EXT = "s_ext";
    public static final String UBC_FEED_AT_CLICK_ID = "616";
    /**
     * The author clicks reuse ID 616, with the type author_click setting them apart.
     */
    public static final String UBC_FEED_AT_CLICK_TYPE = "author_click";
    public static final String UBC_FEED_AT_CLICK_FROM = "ugc";

    /******************************
     * H5内文链接统计
     ********************************************/
    public static final String UBC_FEED_SHORT_URL_CLICK_DYNAMIC_NID = "dynamic_nid";
    public static final String UBC_FEED_SHORT_URL_CLICK_S_EXT = "s_ext";
    public static final String UBC_FEED_SHORT_URL_CLICK_ID = "616";
    /**
     * The inline link clicks reuse ID 616, with the type link_click setting them apart.
     */
    public static final String UBC_FEED_SHORT_URL_CLICK_TYPE = "link_click";
    public static final String UBC_FEED_SHORT_URL_CLICK_FROM = "ugc";

    /**
     * The mini video flow tag is the string 22, a number held as text like the IDs above.
     */
    public static final String FLOW_FROM_MINIVIDEO = "22";
}
