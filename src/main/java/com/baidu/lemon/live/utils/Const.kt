/*
 * Defines top-level integer and string codes used across the live module for user ban states, the
 * host background flag, admin operations, message business and content types, video-chat request
 * and chat states, network quality, follow states, share targets and video-chat modes. Being const
 * val, each value is inlined into the code that reads it.
 */
package com.baidu.lemon.live.utils

const val USER_BANNED_STATUS_NONE = 0
const val USER_BANNED_STATUS_ONCE = 1
const val USER_BANNED_STATUS_FOREVER = 2

const val HOST_BACK_STAGE_FALSE = 0
const val HOST_BACK_STAGE_TRUE = 1

const val ADMIN_OPT_TYPE_APPOINT = 1  //上任
const val ADMIN_OPT_TYPE_FIRE = 2  //开除
const val ADMIN_OPT_TYPE_RESIGN = 3  //卸任

/**
 * Business types count up from 0 to 20 without gaps, and -1 sits apart from that range for
 * extension messages.
 */
const val MSG_BIZ_TYPE_NORMAL = 0
const val MSG_BIZ_TYPE_NET_STATUS = 1
const val MSG_BIZ_TYPE_BACK_STAGE = 2
const val MSG_BIZ_TYPE_ENTER_LIVE = 3
const val MSG_BIZ_TYPE_SHARE = 4
const val MSG_BIZ_TYPE_PRAISE = 5
const val MSG_BIZ_TYPE_BUY_GOODS = 6
const val MSG_BIZ_TYPE_WECHAT = 7
const val MSG_BIZ_TYPE_NOTICE = 8
const val MSG_BIZ_TYPE_VIDEO_CHAT = 9
const val MSG_BIZ_TYPE_BAN_IM = 10
const val MSG_BIZ_TYPE_WARN_HOST = 11
const val MSG_BIZ_TYPE_OPT_ADMIN = 12
const val MSG_BIZ_TYPE_APPLY_QUEUE_STATUS = 13
const val MSG_BIZ_TYPE_QUEUE_CHAT_INFO = 14
const val MSG_BIZ_TYPE_GOODS_INFO = 15
const val MSG_BIZ_TYPE_GOODS_COUNT_INFO = 16
const val MSG_BIZ_TYPE_GOODS_TOP_INFO = 17
const val MSG_BIZ_TYPE_SEND_COUPON_INFO = 18
const val MSG_BIZ_TYPE_DEL_COUPON_INFO = 19
const val MSG_BIZ_TYPE_RECEIVE_COUPON_INFO = 20
const val MSG_BIZ_TYPE_EXT = -1


/**
 * Content types mix Int and String constants, e.g. TXT is 1 and ZAN is 125 while GOODS is a
 * string, so a comparison must use the same type as the constant or it never matches.
 */
const val MSG_CONTENT_TYPE_TXT = 1
const val MSG_CONTENT_TYPE_ZAN = 125
const val MSG_CONTENT_TYPE_ZAN_RMB = "zan_rmb"
const val MSG_CONTENT_TYPE_GOODS = "lemon_goods"
const val MSG_CONTENT_TYPE_GOODS_DETAIL = "goods_detail"
const val MSG_CONTENT_TYPE_GOODS_PAY = "goods_pay"
const val MSG_CONTENT_TYPE_GOODS_ORDER = "goods_order"
const val MSG_CONTENT_TYPE_GOODS_TOP = "goods_top"
const val MSG_CONTENT_TYPE_GOODS_COUNT = "goods_count"
const val MSG_CONTENT_TYPE_QUEUE_ADD = "chat_queue_add"
const val MSG_CONTENT_TYPE_QUEUE_RUN = "chat_run"
const val MSG_CONTENT_TYPE_QUEUE_END = "chat_end"
const val MSG_CONTENT_TYPE_QUEUE_STATUS = "chat_queue_status"
const val MSG_CONTENT_TYPE_WECHAT = "lemon_weixin"
const val MSG_CONTENT_TYPE_NOTICE = 27
const val MSG_CONTENT_TYPE_LIVE_NET_STATUS = "live_net_status"
const val MSG_CONTENT_TYPE_LIVE_ADMIN = "live_admin"
const val MSG_CONTENT_TYPE_LIVE_SYETEM = 12
const val MSG_CONTENT_TYPE_LIVE_NOTICE = 13
const val MSG_CONTENT_TYPE_BACKSTAGE_LIVE = "backstage_live"
const val MSG_CONTENT_TYPE_REMOVE_VIDEO = "remove_video"
const val MSG_CONTENT_TYPE_ENTER_LIVE = "enter_live"
const val MSG_CONTENT_TYPE_BAN_IM = "live_talk_ban"
const val MSG_CONTENT_TYPE_SHARE_RMB = "share_rmb"
const val MSG_CONTENT_TYPE_SEND_COUPON = "send_coupon"
const val MSG_CONTENT_TYPE_RECEIVE_COUPON = "receive_coupon"
const val MSG_CONTENT_TYPE_DEL_COUPON = "del_coupon"

/**
 * Values repeat across groups, e.g. CANCEL_SUCCESS and GET_CHAT_INFO_IN_CONNECT are both 1, so a
 * code only has meaning alongside the request it came from.
 */
const val REQ_STATUS_CANCEL_FAIL = 0
const val REQ_STATUS_CANCEL_SUCCESS = 1
const val REQ_STATUS_GET_CHAT_INFO_IN_CONNECT = 1
const val REQ_STATUS_GET_CHAT_INFO_IN_CHAT = 2
const val REQ_STATUS_GET_CHAT_INFO_OVER = 3

const val REQ_STATUS_GET_CHAT_INFO_ERROR = 4
const val REQ_CHAT_STATUS_WAIT = 1
const val REQ_CHAT_STATUS_READY = 2
const val REQ_CHAT_STATUS_SENDER_CANCEL = 3
const val REQ_CHAT_STATUS_RECEIVER_REFUSE = 4
const val REQ_CHAT_STATUS_TIMEOUT = 5
const val REQ_CHAT_STATUS_USER_FORBID = 6
const val REQ_CHAT_STATUS_FUNCTION_FORBID = 7
const val REQ_CHAT_STATUS_LIVE_CLOSED = 8
const val REQ_CHAT_STATUS_ANCHOR_IN_CHAT = 9

const val NET_STATUS_FINE = 0
const val NET_STATUS_UNSTABITILY = 1
const val NET_STATUS_BAD = 2

/**
 * FOLLOWED_SINGLE and FOLLOWED_YES share the value 1, so code comparing a status cannot tell them
 * apart; following each other is 2.
 */
const val FOLLOW_STATUS_FOLLOWED_NO = 0
const val FOLLOW_STATUS_FOLLOWED_SINGLE = 1
const val FOLLOW_STATUS_FOLLOWED_YES = 1
const val FOLLOW_STATUS_FOLLOWED_EACH_OTHER = 2

const val PORTRAIT_BASE_URL = "https://himg.baidu.com/sys/portraitn/item/"

/**
 * Share targets start at 0 for none, so a zero share type selects no platform.
 */
const val PAREPARE_SHARE_TYPE_NONE = 0
const val PAREPARE_SHARE_TYPE_WEIBO = 1
const val PAREPARE_SHARE_TYPE_WEIXIN = 2
const val PAREPARE_SHARE_TYPE_WEIXIN_CIRCLE = 3
const val PAREPARE_SHARE_TYPE_QQ = 4

const val VIDEO_CHAT_TYPE_NORMAL = 0
const val VIDEO_CHAT_TYPE_QUEUE = 1

/**
 * Here 0 means applying to the queue is enabled and 1 means disabled, the reverse of a usual
 * true-is-1 flag.
 */
const val VIDEO_CHAT_QUEUE_APPLY_ENABLE = 0
const val VIDEO_CHAT_QUEUE_APPLY_DISABLE = 1
