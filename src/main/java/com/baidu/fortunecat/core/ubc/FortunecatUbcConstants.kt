/*
 * Declares top-level compile-time String constants in one package, grouped by prefix: most ID_
 * values are digit strings, KEY_ values are field names, and VALUE_, PAGE_, SOURCE_ and a few
 * unprefixed names are field values. Because each is a const val, the Kotlin compiler copies the
 * literal into every Kotlin use site, so a changed value takes effect only after those callers are
 * recompiled. Java callers see them as static final fields on the class Kotlin generates from this
 * file name. No state is shared and no call order applies. Several names hold the same string, so
 * editing one leaves its twins unchanged.
 */
package com.baidu.fortunecat.core.ubc

/**
 * This holds the value "app", while KEY_FROM below holds the field name "from". Keep the two apart
 * when building a key-value pair.
 */
const val FROM = "app"

/**
 * This is the text "2.0", not a number, and it is separate from KEY_VERSION ("version"). Changing
 * it to 2.0 without quotes would change its type for every caller.
 */
const val VALUE_VERSION = "2.0"

const val KEY_SOURCE = "source"

const val KEY_FROM = "from"

/**
 * SOURCE and KEY_OTHER both hold "other". They are independent constants, so renaming the value of
 * one does not affect the other.
 */
const val SOURCE = "other"

const val KEY_OTHER = "other"

const val KEY_MESSAGE = "message"

const val KEY_PUSH = "push"

const val KEY_SET = "set"

const val KEY_VALUE = "value"

const val TYPE_VALUE_OTHERS = "others"

const val KEY_TYPE = "type"

const val KEY_VIEW = "view"

const val KEY_USER = "user"

const val KEY_HOMEADD = "homeadd"

const val KEY_JIANBAOADD = "jianbaoadd"

const val KEY_LIVEADD = "liveadd"

const val KEY_SARTICLE = "sarticle"

const val KEY_SVIDEO = "svideo"

const val KEY_TOPICCARD = "topiccard"

/**
 * The trailing semicolon here and on many later lines is optional in Kotlin. Adding or removing it
 * leaves the value unchanged.
 */
const val KEY_OBJECT_STATE = "objectstate";

const val KEY_ANCHOR = "anchor";

const val KEY_VIDEO = "video";

const val KEY_LIVECARD = "livecard";

const val KEY_RELATECARD = "relatecard";

const val KEY_DISCOVER = "discover";

const val KEY_SARTICLE_LIST = "sarticlelist";

const val KEY_PLAYBACKCARD = "playbackcard";

const val KEY_LIVE = "live";

const val KEY_MYLIKE = "mylike";

const val KEY_MYMOVE = "mymove";

const val KEY_MYTREASURE = "mytreasure";

const val KEY_MYHISTORY = "myhistory";

const val KEY_MYPAGELIKE = "mypagelike";

const val KEY_MYPAGEMOVE = "mypagemove";

const val KEY_FEEDBACK = "feedback";

const val VALUE_ARTICLE = "articlecard";

const val VALUE_CATEGORY = "cateicon";

const val VALUE_SEARCH = "search";

/**
 * This holds "video", the same string as KEY_VIDEO. VALUE_VIDEO, by contrast, is "videocard".
 */
const val VALUE_HORIZONTAL_VIDEO = "video";

/**
 * This holds the same string as KEY_TOPICCARD, and the same pattern repeats for VALUE_LIVE_CARD
 * with KEY_LIVECARD and VALUE_PLAY_BACK_CARD with KEY_PLAYBACKCARD.
 */
const val VALUE_TOPIC_CARD = "topiccard";

const val VALUE_PIC_APPRAISAL = "picappraisal";

const val VALUE_VIDEO = "videocard";

const val VALUE_SARTICLE = "sarticlecard";

const val VALUE_LIVE_CARD = "livecard";

const val VALUE_APPRAISAL_P_CARD = "appraisalpcard";

const val VALUE_APPRAISAL_TAB = "appraisaltab";

const val VALUE_PLAY_BACK_CARD = "playbackcard";

const val VALUE_CROP_IMAGE = "cropimage";

const val VALUE_PHOTO_PREVIEW = "photopreview";

const val VALUE_COLLECTION = "collection";

/**
 * This is the only value here that contains a hyphen. Exact string comparison must include it.
 */
const val VALUE_COMMERCE= "e-commerce";

const val VALUE_SVIDEO = "svideocard";

const val VALUE_APPRAISAL_V_CARD= "appraisalvcard";

const val VALUE_APPRAISAL_VIDEO= "appraisalvideo";

/**
 * This holds "svideo", equal to KEY_SVIDEO. VALUE_SVIDEO is "svideocard", so the two VALUE_ names
 * differ by the "card" suffix.
 */
const val VALUE_SHORT_VIDEO = "svideo";

const val KEY_SLIDE = "slide"

const val KEY_SLIDEDOWN = "slidedown"

const val KEY_SLIDEUP = "slideup"

const val KEY_VIDEO_PLAY = "videoplay"

/**
 * Ids are stored as String, so in Kotlin "691" is not equal to the Int 691. Callers compare or
 * send them as text.
 */
const val ID_APP_START = "691";

//单场活动的视频入口
const val KEY_SPEID = "speid"

/**
 * This holds "activebar". It is unrelated to VALUE_ACTIVITY ("activity") on the next constant,
 * despite the similar spelling.
 */
const val KEY_ACTIVEBAR = "activebar"

const val VALUE_ACTIVITY = "activity"

const val ID_PERSONAL_CENTER_SHOW = "1261";

const val ID_PERSONAL_CENTER_CLK = "1262";

const val ID_PERSONAL_HOME_PAGE_SHOW = "1263";

const val VALUE_MINE = "mine";

const val KEY_ALL_EVALUATION = "assess";

const val VALUE_APPRAISALER_LIST = "appraisalerlist";

const val VALUE_MY_APPRAISAL = "myappraisal";

const val VALUE_APPRAISAL_PIC = "appraisalpic";

const val VALUE_APPRAISAL_CATE_TAB = "appraisalcatetab";

const val KEY_COUPON_ID = "couponid"

/**
 * VALUE_SKU_ID also holds "skuid". Either name produces the same text.
 */
const val KEY_SKU_ID = "skuid"

/**
 * KEY_COUPON_TYPE and VALUE_COU_TYPE both hold "cou_type", with an underscore, unlike most keys
 * here.
 */
const val KEY_COUPON_TYPE = "cou_type"

const val VALUE_COUPON_CENTER = "couponcenter"

const val VALUE_COU_TYPE = "cou_type"

const val KEY_COMBUTTON = "combutton"

/**
 * This holds the same string as ID_CONTENT_CLICK, so records sent with either carry an identical
 * id.
 */
const val ID_PUBLISH_DRAFT_DIALOG_CLICK = "2533";
const val ID_RECOMMEND_CLICK = "1063";
const val ID_RECOMMEND_SHOW = "1064";
const val ID_INTEREST = "1093";
const val ID_VIDEO_PLAY = "1260";

const val ID_PERMISSION_PUSH = "";

const val VALUE_PAGE = "page"

const val ID_SHARE = "1095";

const val ID_PROJECT_PAGE = "1129"

//特优商品详情项
const val ID_PRODUCT_DETAIL = "1103";

const val KEY_ORDERBUTTON = "orderbutton"

const val VALUE_SKU_ID = "skuid"


const val ID_MAIN_HOME = "1104";

const val ID_CITY_HOME = "1105";

const val ID_SEARCH = "1130";

const val ID_PV = "1106";

const val ID_ORDER_DETAIL = "1098";

const val ID_CLASS = "1110";

const val ID_QUESTION_HOME = "1108"

/**
 * This holds "clk", and it is distinct from ID_EVENT_CLK, which is a digit string.
 */
const val KEY_CLK = "clk";

const val VALUE_CANCEL = "cancel";

const val ID_MY_COLLECT = "1125";

const val KEY_MYHOMEPAGE = "myhomepage";

//针对不同入口
const val KEY_HOME_FOCUS = "attention";

/**
 * This holds "share", the same string as VALUE_INTERACTION_SHARE.
 */
const val KEY_SHARE = "share";

/**
 * Ids here range from two digits ("61", and "18" for ID_APP_DURATION) to five ("13166"). Code
 * handling them should not assume a fixed width.
 */
const val ID_MODULE_DURATION = "61";

const val ID_SKU_PAGE = "1102";

const val ID_ORDER_LIST = "1115";

//页面停留时长
const val ID_APP_DURATION = "18"

const val KEY_TITLE = "title"

const val KEY_ID = "id"

/**
 * "form" and KEY_FROM's "from" differ only by letter order. A swap silently yields a different
 * field name.
 */
const val KEY_FORM = "form"

const val ID_ORDER_CONFIRM = "1101";

const val ID_PAY_SUCCESS = "1099";

/**
 * KEY_HOME_FOCUS, KEY_ATTENTION and KEY_GUIDE_FOLLOW_HOME_FOLLOW all hold "attention".
 */
const val KEY_ATTENTION = "attention"

const val KEY_DYNAMICADD = "dynamicadd"

const val ID_CITYHOME_NONREC_DISPLAY = "1142";

const val KEY_BUY_BT = "buybtn"

const val KEY_BANNER_ID = "bannerid"

const val KEY_BANNER_NUM = "bannernum"

//位置信息
const val VALUE_ADDRESS_MANAGER = "addressmanager"

const val VALUE_ADSENSE = "adsense"

//首页最上端推荐资源 展现 点击
const val ID_GOODS_HOME_TOP_RESOURCES_VIEW = "3270";

//首页分类信息 展现 点击
const val ID_GOODS_HOME_CATEGORY = "3272";

//首页最顶查询 展现 点击
const val ID_GOODS_HOME_QUERY = "3271";

//首页直播入口 展现 点击
const val ID_GOODS_HOME_LIVE_VIEW = "3273";
/**
 * Each view id here is followed by a click id one higher: 3273 then 3274, and 3276 then 3277
 * below.
 */
const val ID_GOODS_HOME_LIVE_CLICK = "3274";

//首页大促入口 展现 点击
const val ID_GOODS_HOME_BIG_PROMOTION_VIEW = "3276";
const val ID_GOODS_HOME_BIG_PROMOTION_CLICK = "3277";

//首页活动专题入口 展现 点击
const val ID_GOODS_HOME_THEME_ID_VIEW = "3280";
/**
 * In this pair the click id "3279" is one lower than the view id "3280", the reverse of the pairs
 * above.
 */
const val ID_GOODS_HOME_THEME_ID = "3279";

//首页推荐资源 点击
const val ID_GOODS_HOME_TOP_RESOURCES_CLICK = "3282";

/**
 * These ids run consecutively from 3289 to 3297. The matching text values are the
 * VALUE_INTERACTION_ constants further down.
 */
const val ID_INTERACTION_FOLLOW = "3289"

const val ID_INTERACTION_FOLLOW_CANCEL = "3290"

const val ID_INTERACTION_COMMENT_INPUT = "3291"

const val ID_INTERACTION_COMMENT_SEND = "3292"

const val ID_INTERACTION_LIKE = "3293"

const val ID_INTERACTION_LIKE_CANCEL = "3294"

const val ID_INTERACTION_SHARE = "3295"

const val ID_INTERACTION_SEARCH = "3296"

const val ID_INTERACTION_SEARCH_CLICK = "3297"

const val KEY_QUERY_NAME = "queryname"

const val KEY_QUERY_SOURCE = "querysource"

//关注流
const val ID_HOME_TOPIC_SHOW = "2662";
/**
 * The ids in this block run consecutively from 2662 to 2666.
 */
const val ID_HOME_TOPIC_CLICK = "2663";
const val ID_HOME_GRASS_CARD = "2664";
const val ID_HOME_TOPIC_CARD = "2665";
const val ID_HOME_QUERY = "2666";

const val KEY_GOODS_MAIN_VIDEO = "goodsmainvideo"

const val KEY_GOODS_DETAIL_VIDEO = "goodsdetailvideo"

const val KEY_PAGE = "page";

const val KEY_FANS = "fans"

const val KEY_LIVE_STATUS = "livestatus"

const val KEY_LIVE_TYPE = "livetype"

const val KEY_LIKEICON = "likeicon"

const val KEY_BUID = "buid"

const val PAGE_ARTICLEDETAILS = "articledetails"

const val PAGE_BASIC = "basic"

const val KEY_PORTRAIT = "portrait"

const val KEY_ARTICLE = "article"

const val KEY_LIVE_ID = "liveid"

const val KEY_FOLLOWED_ID = "followed_id"

const val KEY_VIDEO_DURATION = "videoduration"

const val KEY_PLAY_DURATION = "playduration"

/**
 * This is an unprefixed value, "pv". It differs from ID_PV and ID_PAGE_PV, which are digit
 * strings.
 */
const val PV = "pv"

const val PAGE_VIDEODETAILS = "videodetails"

const val PAGE_SHORTARTICLEDETAILS = "shortarticledetails"

const val KEY_ROOM_ID = "roomid"

const val VALUE_APP_NOTICE = "appnotice"

//打开页面
const val ID_OPEN_PAGE = "1120"

const val KEY_LIKESUC = "likesuc"

/**
 * This holds "likecancel", the same string as VALUE_INTERACTION_LIKE_CANCEL.
 */
const val KEY_LIKECANCEL = "likecancel"

const val KEY_APP_NAME = "appname"

//多图
const val VALUE_MULTIPIC = "multipic"

const val KEY_INDEX = "index"

const val KEY_CONTENT_ID = "contentid"

const val VALUE_DRAFT = "draft"

//鉴定
const val ID_V_DETAIL_APPLY_APPRAISAL = "2755";

/**
 * The V_DETAIL ids step by two, from 2755 to 2763, and the P_DETAIL ids below step by two, from
 * 2773 to 2781.
 */
const val ID_V_DETAIL_PIC_APPRAISAL = "2757";

const val ID_V_DETAIL_LIVE_APPRAISAL = "2759";

const val ID_V_DETAIL_IDENTIFIER_FOLLOW = "2761";

const val ID_V_DETAIL_APPRAISAL_RESULT = "2763";

const val ID_APPLY_IDENTIFY_APPRAISAL = "2767";

const val ID_IDENTIFIER_CARD_SHOW = "2769";

const val ID_IDENTIFIER_CARD_CLICK = "2771";

const val ID_P_DETAIL_APPLY_APPRAISAL = "2773";

const val ID_P_DETAIL_PIC_APPRAISAL = "2775";

const val ID_P_DETAIL_LIVE_APPRAISAL = "2777";

const val ID_P_DETAIL_IDENTIFIER_FOLLOW = "2779";

const val ID_P_DETAIL_APPRAISAL_RESULT = "2781";

/**
 * The ids from 3135 to 3144 are consecutive, with the result share and save ids first and then the
 * report and re-edit ids.
 */
const val ID_MY_IDENTIFY_VIEW_REPORT_SHOW = "3141";

const val ID_MY_IDENTIFY_VIEW_REPORT_CLICK = "3142";

const val ID_MY_IDENTIFY_REEDIT_SHOW = "3143";

const val ID_MY_IDENTIFY_REEDIT_CLICK = "3144";

const val ID_P_IDENTIFY_RESULT_SHARE_SHOW = "3135";

const val ID_P_IDENTIFY_RESULT_SHARE_CLICK = "3136";

const val ID_P_IDENTIFY_RESULT_SAVE_CLICK = "3137";

const val ID_V_IDENTIFY_RESULT_SHARE_SHOW = "3138";

const val ID_V_IDENTIFY_RESULT_SHARE_CLICK = "3139";

const val ID_V_IDENTIFY_RESULT_SAVE_CLICK = "3140";


const val VALUE_APPRAISAL = "appraisal";

const val KEY_RANK = "rank"

const val VALUE_APPLY_APPRAISAL_BTN = "applyappraisalbtn"

const val VALUE_IDENTIFY_RESULT_SAVE = "appraisalrepsavebtn"


/**
 * "appraisalrepostbtn" differs from VALUE_MY_IDENTIFY_REPORT's "appraisalrepbtn" by a few letters.
 * Check the exact spelling when matching.
 */
const val VALUE_IDENTIFY_RESULT_SHARE = "appraisalrepostbtn"

//鉴宝
const val VALUE_IDENTIFIER_CENTER = "identifiercenter";

const val VALUE_SPECIFIC = "specific"

const val ID_EVENT_CLK = "1259";

const val VALUE_QUERY = "query";

const val VALUE_CREATE_POST= "createpost"

//营销直播间分享页
const val PAGE_LIVE_SPECIAL = "liveactivity"

const val ID_GOODS_DETAIL_VIDEO_SHOW = "3871";

const val ID_GOODS_DETAIL_VIDEO_PLAY_COUNT = "3873";

const val PAGE_LIVEPAGE = "livepage"

const val ID_PRODUCT_DETAIL_SHOW_CLICK = "1141";

const val ID_GOODS_HOME_CATE_PAGE_CLICK = "3262";

const val ID_GOODS_HOME_CATE_PAGE_DETAIL_CLICK = "3263";

/**
 * This holds "cominput", the same string as VALUE_INTERACTION_COMMENT_INPUT.
 */
const val KEY_COMINPUT = "cominput"

const val ID_DETAILPAGE_DURATION = "346";

//商品首页项
const val PAGE_GOODS_REC = "malldiscover";

const val VALUE_LIVE_AVATAR = "liveavatar"

const val KEY_COMMENTDETAIL = "commentdetail"

/**
 * KEY_MULTIPIC and VALUE_MULTIPIC both hold "multipic".
 */
const val KEY_MULTIPIC = "multipic"

const val PAGE_MID_SEARCH = "midsearchpage"

const val KEY_LANDCMNT = "landcmnt"

const val KEY_EJECTCMNT = "ejectcmnt"

const val ID_CONTENT_DISPLAY = "2532";

/**
 * This shares "2533" with ID_PUBLISH_DRAFT_DIALOG_CLICK.
 */
const val ID_CONTENT_CLICK = "2533";

const val PUSH_TYPE = "pushtype"

const val VALUE_LIVE_ICON = "liveicon"

//个人主页中动态页打开搜索页
const val VALUE_MY_PAGE_DYNAMIC = "mydynamicpage"

//个人主页中喜欢页打开搜索页
const val VALUE_MY_PAGE_LIKE = "mypagelike"

//尾部登录引导dialog展现
const val ID_BOTTOM_LOGIN_GUIDE_DIALOG_DISPLAY = "4088"

//尾部登录引导dialog点击(含取消按钮)
const val ID_BOTTOM_LOGIN_GUIDE_DIALOG_CLICK = "4089"

//新人奖励dialog展现
const val ID_NEW_USER_AWARD_DIALOG_DISPLAY = "4090"

//新人奖励dialog点击
const val ID_NEW_USER_AWARD_DIALOG_CLICK = "4092"

//权限日志
const val ID_PERMISSION_NOTIFICATION = "3357"

/**
 * The item show and click ids are the only five-digit ids in the file, and the click id is one
 * higher.
 */
const val ID_GOODS_FOCUS_LIST_ITEM_SHOW = "13166"

const val ID_GOODS_FOCUS_LIST_ITEM_CLICK = "13167"

//个人中心-推送常态化
const val ID_PERSONAL_CENTER_PUSH_DIALOG_VIEW = "3858"

//个人中心-推送常态化
const val ID_PERSONAL_CENTER_PUSH_DIALOG_CLICK = "3859"

//个人中心-推送常态化
const val KEY_GUIDE_PUSH_MESSAGE = "appraisal"

//个人中心-推送常态化
const val VALUE_GUIDE_PUSH_MESSAGE = "notifications"

//个人中心-推送常态化
const val ID_GUIDE_PUSH_MESSAGE_VIEW = "3856"

//个人中心-推送常态化
const val ID_GUIDE_PUSH_MESSAGE_CLICK = "3857"

//个人中心-推送常态化-落地页
const val ID_PERSONAL_SETTING_PUSH_CLICK = "3860"

/**
 * This holds "banner", while KEY_BANNER_ID and KEY_BANNER_NUM hold "bannerid" and "bannernum".
 */
const val VALUE_BANNER = "banner"

const val KEY_TOPIC_ID = "topicid"

const val VALUE_TOPIC_TAB = "topictab"

const val ID_PAGE_PV = "2535"

const val KEY_IDENTIFIER_ID = "identifierid"

//新店铺页

const val VALUE_SHOP_ID = "shopid"

const val ID_ORDER_SUMMIT_CLICK = "2447"

//商品详情流页pv点击事件
const val VALUE_GOODS_DETAIL = "goodsdetail"

const val ID_GOODS_DETAIL_VIDEO_PLAY_TIME = "3874"

//营销直播房间页从IM消息进入的渠道值
const val VALUE_SPAM = "spam"

/**
 * This key uses an underscore, "cate_id", whereas VALUE_CATE_LIST and VALUE_CATE_TAB do not.
 */
const val KEY_CATE_ID = "cate_id"

/**
 * The value is "recommend_id" regardless of the constant's name. Callers receive that exact text.
 */
const val KEY_GRASS_ID = "recommend_id"

const val VALUE_TOPIC_SELECT = "topicselect"

const val VALUE_INTERACTION_COMMENT_INPUT = "cominput"

const val VALUE_INTERACTION_COMMENT_SEND = "commentsendbtn"

const val VALUE_INTERACTION_LIKE = "like"

const val VALUE_INTERACTION_LIKE_CANCEL = "likecancel"

const val VALUE_INTERACTION_SHARE = "share"

const val VALUE_INTERACTION_FOLLOW = "follow"

const val VALUE_INTERACTION_FOLLOW_CANCEL = "followcancel"

/**
 * The share-button values all end in "sharebtn". VALUE_INTERACTION_SHARE, which is just "share",
 * is a separate value.
 */
const val VALUE_INTERACTION_SHARE_INFOFLOW = "ruliusharebtn"

const val VALUE_INTERACTION_SHARE_QQ = "qqfriendsharebtn"

const val VALUE_INTERACTION_SHARE_QZONE = "qqzonesharebtn"

const val VALUE_INTERACTION_SHARE_WEIBO = "weibosharebtn"

const val VALUE_INTERACTION_SHARE_WECHAT_SESSION = "wechatsharebtn"

const val VALUE_INTERACTION_SHARE_COPY_URL = "copysharebtn"

const val VALUE_INTERACTION_SHARE_WECHAT_TIMELINE = "friendsharebtn"

/**
 * This holds "malldiscover", the same string as PAGE_GOODS_REC.
 */
const val VALUE_MALL_DISCOVER = "malldiscover"

/**
 * This holds "catetab", the same string as VALUE_CATE_TAB.
 */
const val VALUE_GOODS_TABS = "catetab"

const val VALUE_RECOMMEND_CARD = "recommendcard"

const val KEY_OPTIONAL_SIZE = "optionalsize"

/**
 * 查看更多按钮
 */
const val KEY_VIEW_MORE_LEFT = "viewmoreleft"

/**
 * SOURCE_PUSH and KEY_PUSH both hold "push".
 */
const val SOURCE_PUSH = "push"

const val SOURCE_ACTIVE = "active"

const val SOURCE_PASTE_BOARD = "pasteboard"

const val SOURCE_THIRD_PART = "third_part"

/**
 * This holds "mine", the same string as VALUE_MINE.
 */
const val KEY_MINE = "mine"

const val VALUE_GOODS_CARD = "goodscard"

const val KEY_PN = "pn"

const val PAGE_PERSONALPAGE_DONGTAI = "personalpage_dongtai"

const val PAGE_PERSONALPAGE_XIHUAN = "personalpage_xihuan"

const val VALUE_MY_DYNAMIC = "mydynamic"

/**
 * This holds "mylike", equal to KEY_MYLIKE, and VALUE_MY_PAGE_LIKE likewise equals KEY_MYPAGELIKE.
 */
const val VALUE_MY_LIKE = "mylike"

const val EXT = "ext"

const val ID_DETAILPAGE_SHOW = "1258"

const val ID_IMMERSIVE_DETAIL_STEP = "2303"

const val KEY_APPRAISALPCARD = "appraisalpcard"

const val KEY_APPRAISALVCARD = "appraisalvcard"

/**
 * This holds "followdialog", equal to VALUE_GUIDE_FOLLOW_DIALOG, and
 * KEY_GUIDE_FOLLOW_REC_FOLLOW_LIST equals VALUE_GUIDE_FOLLOW_RECFOLLOW.
 */
const val KEY_GUIDE_FOLLOW_FOLLOW_DIALOG = "followdialog"

const val KEY_GUIDE_FOLLOW_HOME_FOLLOW = "attention"

const val KEY_GUIDE_FOLLOW_REC_FOLLOW_LIST = "recfollowlist"

const val KEY_LIVEROOM = "liveroom"

const val KEY_PORTRAITREGION = "portraitregion"

const val KEY_PUBLISH_EVALUATION = "assessedit"

const val KEY_STEP = "step"

const val KEY_VERSION = "version"

/**
 * This holds "videoplay", the same string as KEY_VIDEO_PLAY.
 */
const val KEY_VIDEOPLAY = "videoplay"

const val KEY_VIDEOPLAY0 = "videoplay0"

const val KEY_VIDEOPLAY1 = "videoplay1"

const val KEY_VIDEO_VIEW = "videoview"

const val PAGE_APPRAISALPAGE = "appraisalpage"

/**
 * The PAGE_ appraisal names hold the same strings as VALUE_APPRAISAL_PIC, VALUE_APPRAISAL_TAB and
 * VALUE_APPRAISAL_VIDEO.
 */
const val PAGE_APPRAISALPIC = "appraisalpic"

const val PAGE_APPRAISALTAB = "appraisaltab"

const val PAGE_APPRAISALVIDEO = "appraisalvideo"

const val PAGE_LIVE_LIST = "livelist"

const val PAGE_LIVE_NOTICE = "livenotice"

const val PAGE_LIVE_PLAYBACK = "liveplayback"

const val PAGE_RECOMMEND = "recommend_module"

const val PAGE_SEARCH_CONTENT = "contentsearchpage"

const val PAGE_SEARCH_GOODS = "goodssearchpage"

const val PAGE_TOPICPAGE = "topicpage"

const val VALUE_ALBUM = "album"

const val VALUE_APPLY_APPRAISAL = "applyappraisal"

const val VALUE_APPRAISAL_REPORT_BTN = "appraisalreport"

const val VALUE_BUSINESS_LIVE_SETTING = "businesslivesetting"

const val VALUE_CATE_LIST = "catelist"

const val VALUE_CATE_TAB = "catetab"

const val VALUE_COMMODITY = "commodity"

/**
 * This is the only value here that starts with a capital letter. String equality in Kotlin is
 * case-sensitive, so "commoditytype" would not match.
 */
const val VALUE_COMMODITY_TYPE = "Commoditytype"

const val VALUE_CONTINUE_EDIT = "continueedit"

const val VALUE_FANS_LIST = "fanslist"

const val VALUE_FOLLOW_LIST = "followlist"

const val VALUE_GUIDE_FOLLOW_CONTENT_CARD = "contentcard"

const val VALUE_GUIDE_FOLLOW_DIALOG = "followdialog"

const val VALUE_GUIDE_FOLLOW_FOLLOWALL = "followall"

const val VALUE_GUIDE_FOLLOW_FOLLOW_BTN = "follow"

const val VALUE_GUIDE_FOLLOW_MORE_BTN = "more"

const val VALUE_GUIDE_FOLLOW_RECFOLLOW = "recfollowlist"

const val VALUE_GUIDE_FOLLOW_RECFOLLOW_BTN = "recfollowbtn"

const val VALUE_GUIDE_FOLLOW_RECKOL_CARD = "reckolcard"

const val VALUE_GUIDE_FOLLOW_TOPWORD = "topword"

const val VALUE_GUIDE_FOLLOW_USER_CARD = "usercard"

const val VALUE_IDENTIFIER_CARD = "identifiercard"

const val VALUE_LIVE_APPRAISAL = "liveappraisal"

const val VALUE_LIVE_NOTICE_CARD = "livenoticecard"

const val VALUE_LIVE_TRAILER_CARD = "livetrailercard"

const val VALUE_LIVE_TYPE_SELECTOR = "livetypeselector"

const val VALUE_LOGINGUID = "loginguid"

const val VALUE_MALL_LIVE = "malllive"

const val VALUE_MY_APPLY_APPRAISAL = "myapplyappraisal"

const val VALUE_MY_COUPON = "mycoupon"

const val VALUE_MY_IDENTIFY_REEDIT = "appraisaleditbtn"

const val VALUE_MY_IDENTIFY_REPORT = "appraisalrepbtn"

const val VALUE_MY_PAGE_LIVE = "mypagelive"

const val VALUE_MY_SETTING = "mysetting"

const val VALUE_ORDER_DETAIL = "orderdetail"

const val VALUE_ORDER_ID = "orderid"

const val VALUE_SHOP_PORTAL = "shopportal"

/**
 * Like KEY_CATE_ID, this value contains an underscore.
 */
const val VALUE_USE_STATUS = "use_status"
