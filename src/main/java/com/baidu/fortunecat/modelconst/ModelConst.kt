package com.baidu.fortunecat.modelconst

const val IMG_STATIC = 1
const val IMG_GIF = 2

const val LIVE_STATUS_DEFAULT = 0
const val LIVE_STATUS_TRAILER = 1
const val LIVE_STATUS_ING = 2
const val LIVE_STATUS_FINISH = 3
const val LIVE_STATUS_REPLAY = 4

const val LIVE_TYPE_NORMAL = 1 // 非视频号（普通直播）
const val LIVE_TYPE_IDENTIFY = 2 // 视频号（鉴定直播)
const val LIVE_TYPE_BUSINESS = 3 // 商家直播

const val TYPE_FORUM = 0//订阅信息流
const val TYPE_VIDEO = 1//订阅视频流
const val TYPE_LIVE = 2//订阅直播间
const val TYPE_GOODS = 3//订阅淘宝商品
const val TYPE_TOPIC_GRASS = 4//订阅种草用品牌
const val TYPE_THEME = 5//订阅大促

const val USER_NORMAL = 1//普通用户
const val USER_IDENTIFIER = 2//鉴定号

const val FEED_TYPE_FOCUS_CONTEXT = 1//关注文字播间feed
const val FEED_TYPE_FOCUS_RECOMMEND = 2//关注直播视频feed

/**
 * Page codes run 0 to 17 without gaps and must stay distinct. A new page takes the next free
 * number.
 */
const val PAGE_PUBLISH_LISH = 0

const val PAGE_LIKE_LISH = 1

const val PAGE_FOLLOW_LISH = 2

const val PAGE_FANS_LISH = 3

const val PAGE_FOLLOW_TOPIC_LIST = 4

const val PAGE_MY_IDENTIFY = 5

const val PAGE_IDENTIFY_HOME_TAB = 6

const val PAGE_IDENTIFY_PUBLISH = 7

const val PAGE_IDENTIFY_MASTER_LIST = 8//专家列表页，在鉴定直播间用到

const val PAGE_PUBLISH_VIDEO_LIST = 9

const val PAGE_PUBLISH_ARTICLE_LIST = 10

const val PAGE_PUBLISH_LIVE_LIST = 11//用于跳转到个人中心直播列表页面

const val PAGE_GOODS_HOME_TAB = 12//商品页tab

const val PAGE_GOODS_LIVE_TAB = 13//商品页直播频道

const val PAGE_COLLECT_LIST = 14

const val PAGE_GOODS_CATE = 15//商品分类跳转

const val PAGE_GOODS_HOME_TAB_BIG_PROMOTION = 16//商品页大促tab

const val PAGE_GOODS_HOME_TAB_TOP_RES = 17//商品页首页顶部资源跳转

/**
 * -1 lies outside the 0 to 17 page range, so it never matches a real page.
 */
const val PAGE_NONE = -1 // 未植入的活动

const val LIVE_MARKET_NORMAL = 1//普通视频号
const val LIVE_MARKET_SHOPPING = 2//营销视频号
const val LIVE_MARKET_SALE = 3//导购视频号

/**
 * 鉴定状态
 */
const val CARD_IDENTIFY_STATUS_REAL = 1 //鉴定为真
const val CARD_IDENTIFY_STATUS_FAKE = 2 //鉴定为假
const val CARD_IDENTIFY_STATUS_CANNOT = 3 //无法鉴定
const val CARD_IDENTIFY_STATUS_WAITING = 4 // 权益鉴卡

/**
 * 鉴定控件，标签状态
 */
const val CARD_IDENTIFY_TAG_STATUS_CORNER = 1 //角标
const val CARD_IDENTIFY_TAG_STATUS_NO_CORNER = 2 //非角标

/**
 * 识别状态
 */
const val CARD_VERIFY_SUCCESS = 1 //识别成功
const val CARD_VERIFY_FAIL = 2 //识别失败
const val CARD_VERIFY_ING = 3 //识别中

/**
 * These take 6 and 7 so they do not clash with the verify states 1 to 3 above.
 */
const val CARD_VERIFY_ACCELERATED_NO = 6 //无加速效果
const val CARD_VERIFY_ACCELERATED_YES = 7 //有加速效果

/**
 * 卡片类型
 */
const val CARD_TYPE_ARTICLE_LONG = 1//长文卡
const val CARD_TYPE_VIDEO_SHORT = 2//视频卡
const val CARD_TYPE_ARTICLE_SHORT = 3//短文卡
const val CARD_TYPE_VIDEO_SMALL = 4//小视频卡
const val CARD_TYPE_IDENTIFY_ARTICLE = 5//鉴定文卡
const val CARD_TYPE_IDENTIFY_VIDEO = 6//鉴定直卡
const val CARD_TYPE_TOPIC = 7//合集卡
const val CARD_TYPE_LIVE_IDENTIFY = 8//视频号
const val CARD_TYPE_GOODS_PRODUCT = 9//商品卡
const val CARD_TYPE_LIVE = 10//直播
const val CARD_TYPE_GRASS = 11//种草
const val CARD_TYPE_GOODS_THEME = 12//商品主题

/**
 * 卡片删除类型
 */
const val CARD_DELETED = 4//已被删除卡片
const val CARD_CANNOT_DELETE = 5//不能删除卡片

/**
 * 直播间信息流切换类型
 */
const val MSG_INVALID = -1//无效类型
const val MSG_TYPE_FOLLOW = 0//上屏关注通知的msg
const val MSG_TYPE_COMMENT = 1//上屏评论
const val MSG_TYPE_PRAISED = 2//上屏点赞
const val MSG_TYPE_SESSION = 3//上屏聊天

const val MSG_READ = 1//消息已读
const val MSG_UNREAD = 0//消息未读

/**
 * 关注状态
 */
const val STATE_NO_RELATION = 0//互不关注
/**
 * 3 equals STATE_FOLLOWED + STATE_BE_FOLLOWED (1 + 2).
 */
const val STATE_DS_FOLLOW = 3//互相关注
const val STATE_FOLLOWED = 1//已关注
const val STATE_BE_FOLLOWED = 2//被关注
const val STATE_SELF = -1//自己关注自己

const val IMAGE_FORMAT_ORI = 1//图片格式不改变

const val IMAGE_FORMAT_3_4 = 2//图片格式3:4

const val IMAGE_FORMAT_1_1 = 3//图片格式1:1

/**
 * 鉴定新手引导页面入口
 */
const val IDENTIFY_PAGE_DEFAULT = 0//鉴定首/次面

const val IDENTIFY_PAGE_HOME = 1//鉴定主页面

const val IDENTIFY_PAGE_IDENTIFY_OR_FOCUS_TAB = 2//鉴定页面信息流tab或者关注信息流中的matrix入口

const val IDENTIFY_PAGE_IDENTIFIER_MY = 3//个人主页我的鉴定话题入口

const val IDENTIFY_PAGE_MY_APPLY = 4//申请鉴定

/**
 * 鉴定号和顶级卡皮肤类型
 */
const val USER_BAI_JIA_RED = 1//百家号云鉴定皮肤
const val USER_BAI_JIA_BLUE = 2//百家号机构皮肤
const val USER_BAI_JIA_ORANGE = 3//百家号EXPERT皮肤
const val IDENTIFIER_NORMAL = 1//非鉴定号皮肤
const val IDENTIFIER_STAR = 2//鉴定号皮肤

/**
 * 订单状态
 */
const val ORDER_STATUS_ALL = 0 // 全部
const val ORDER_STATUS_NEED_PAY = 1 // 待支付
const val ORDER_STATUS_HUMP = 2
const val ORDER_STATUS_SHIPPING = 3 // 待收货
const val ORDER_STATUS_FINISHED = 4 // 已完成
const val ORDER_STATUS_CANCELED = 5 // 已取消
const val ORDER_STATUS_AFTER_SALE = 6 // 售后
const val ORDER_STATUS_WAITING_REVIEW = 7 // 待评价

/**
 * 订单评价微实验，
 * 初版维持原来：0不展示，1评价过后展示
 * 微实验：2实验组，晒单后展示
 */
const val EVALUATION_NO = 0
const val EVALUATION_PUBLISH = 1
const val EVALUATION_ALL = 2

/**
 * 商品评价类型：分为用户评论、商家自评、机器自评
 */
const val GOODS_EVALUATION_USER = 0
const val GOODS_EVALUATION_MERCHANT = 1
const val GOODS_EVALUATION_MACHINE = 2

/**
 * 星级评分
 */
const val EVALUATION_RATING_BAR_ZERO = 0
const val EVALUATION_RATING_BAR_ONE = 1
const val EVALUATION_RATING_BAR_TWO = 2
const val EVALUATION_RATING_BAR_THREE = 3
const val EVALUATION_RATING_BAR_FOUR = 4
const val EVALUATION_RATING_BAR_FIVE = 5


// 优惠券平台类型，1平台券 2店铺券
const val COUPON_PLATFORM_TYPE_PLATFORM = 1
const val COUPON_PLATFORM_TYPE_SHOP = 2

// 优惠券种类, 1满减 2折扣
const val COUPON_TYPE_MANJIAN = 1
const val COUPON_TYPE_DISCOUNT = 2
