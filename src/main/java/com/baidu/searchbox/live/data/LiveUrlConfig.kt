/*
 * Builds the endpoint address strings used by the live-room features. The base host comes from
 * getHostUrl, which runs once to fill HOST_URL when the file's class loads. Most functions and
 * property getters join HOST_URL and a fixed path with String.format each time they are called, so
 * a reassigned HOST_URL shows up on the next call. A few endpoints instead use the constant
 * SEARCH_BOX_HOST_URL with an action and a CMD code in the query string. Most results end in '?'
 * so that parameters can follow, but several do not.
 */
package com.baidu.searchbox.live.data

import kotlin.jvm.JvmField

@JvmField
var HOST_URL: String = getHostUrl()

fun getHostUrl(): String {
    // A new HttpConfig is built on each call. The plain http scheme is chosen only when
    // isHttpEnable is true. Any Exception thrown while building or reading the config falls back
    // to https, so the function always returns a non-null host with no trailing slash.
    return try {
        if (HttpConfig().isHttpEnable) "http://tiebac.baidu.com" else "https://tiebac.baidu.com"
    } catch (e: Exception) {
        "https://tiebac.baidu.com"
    }
}

/**
 * This host is a compile-time constant, so neither HttpConfig nor a reassigned HOST_URL changes
 * it.
 */
const val SEARCH_BOX_HOST_URL = "https://mbd.baidu.com"
/**
 * The CMD codes are placed in the cmd query parameter of the liveshow endpoints below; for
 * example, CMD_150 makes the query end in cmd=150.
 */
const val CMD_150 = "150"
const val CMD_214 = "214"
const val CMD_215 = "215"
const val CMD_337 = "337"


/**
 * 说明：举报相关
 */
fun getReportRoomViolationUrl(): String { //直播间投诉
    // The %s is replaced by HOST_URL, so with the https host the result is that host followed by
    // /bdlive/report/room?. The trailing '?' leaves room for the caller's parameters.
    return String.format("%s/bdlive/report/room?", HOST_URL)
}

fun getReportUserViolationUrl(): String { //个人投诉
    return String.format("%s/bdlive/report/user?", HOST_URL)
}

fun getViolationReportTypes(): String {//举报间投诉类型
    return String.format("%s/bdlive/report/tag_config?", HOST_URL)
}

/**
 * 说明：直播间基础接口
 */
fun getFeedBaseUrl(): String { //直播间Feed第一次加载
    // The query string is already complete here, with action=tengen and cmd=221, and it has no
    // trailing '?'.
    return String.format("%s/searchbox?action=tengen&cmd=221", SEARCH_BOX_HOST_URL)
}

fun getEnterRoomUrl(): String { //进入直播间
    return String.format("%s/bdlive/room/enter?", HOST_URL)
}

fun getUserInfoUrlNew(): String { //直播+推流获取用户信息
    return String.format("%s/bdlive/sdk/getUserInfoSDK?", HOST_URL)
}

fun getQuitRoomUrl(): String { //退出直播间
    return String.format("%s/bdlive/room/exit?", HOST_URL)
}

fun getCollectionsMixUrl(): String { //直播间聚合
    return String.format("%s/bdlive/room/compilation?", HOST_URL)
}

fun getFollowRoomUrl(): String { //关注直播间
    return String.format("%s/bdlive/room/followed_room?", HOST_URL)
}

fun getLiveTypeUrl(): String { //获取直播间模板信息
    return String.format("%s/bdlive/room/templateInfo?", HOST_URL)
}

fun getUserBanWordsStatusUrl(): String { //查询是否被禁言
    return String.format("%s/bdlive/room/user_ban_status?", HOST_URL)
}

fun getSlideListUrl(): String { // 直播间滑动列表
    return String.format("%s/bdlive/room/slidelist?", HOST_URL)
}

fun getCloudSettingUrl(): String{ //推流信息同步
    // This path has no trailing '?', unlike most of its neighbours.
    return String.format("%s/bdlive/stream/sync", HOST_URL)
}

fun getLiveOperatorMsgUrl(): String { //发送运营消息
    return String.format("%s/bdlive/msg/sendOperationMsg?", HOST_URL)
}

fun getRecommendMoreUrl(): String {
    return String.format("%s/bdlive/room/recommendlist?", HOST_URL)
}

/**
 * 说明：直播间商品相关
 */
val flashGoodsInfo: String get() { //直播间货架
    // A getter-only property has no backing field, so the string is rebuilt on every read in the
    // same way as the functions.
    return String.format("%s/bdlive/goods/roomGoodsInfo", HOST_URL)
}


val goodsPopUrl: String get() { //直播商品卡片弹框
    return String.format("%s/bdlive/goods/roomIntroduceGoods?", HOST_URL)
}


val goodsListUrl: String get() { //直播商品列表
    return String.format("%s/bdlive/goods/roomGoodsList?", HOST_URL)
}

val askExplainUrl: String get() { //求讲解商品
    return String.format("%s/bdlive/goods/askIntroduceGoods?", HOST_URL)
}

val priceIncreaseInfo: String get() {//价格递增接口
    // There is no trailing '?' here, so the result is the bare path.
    return String.format("%s/bdlive/goods/priceIncrease", HOST_URL)
}

fun getYYChangeUrl(): String { //点券兑换yy
    return String.format("%s/bdlive/user/money_change?", HOST_URL)
}



/**
 * 说明：直播间消息及状态相关
 */
fun getSilenceUrl(): String {
    // The Kotlin string template substitutes $CMD_150 before String.format runs. That leaves %s as
    // the only format specifier, which receives SEARCH_BOX_HOST_URL.
    return String.format("%s/searchbox?action=liveshow&cmd=$CMD_150", SEARCH_BOX_HOST_URL)
}

fun getDelMsgUrl(): String {
    return String.format("%s/searchbox?action=liveshow&cmd=$CMD_215", SEARCH_BOX_HOST_URL)
}

fun getStickMsgUrl(): String {
    return String.format("%s/searchbox?action=liveshow&cmd=$CMD_214", SEARCH_BOX_HOST_URL)
}



fun getLiveRoomStatusUrl(): String {
    // This is the same liveshow pattern as the calls above. Only the cmd code differs, here 337.
    return String.format("%s/searchbox?action=liveshow&cmd=$CMD_337", SEARCH_BOX_HOST_URL)
}


/**
 * 说明：直播提问
 */
val questioning: String get() {
    return String.format("%s/bdlive/ask/question?", HOST_URL)
}

/**
 * 说明：取消提问
 */
val askCancelConsultInfo: String get() {
    return String.format("%s/bdlive/ask/cancelQuestion?", HOST_URL)
}

/**
 * 说明：直播问答列表
 */
val askAnswerListInfo: String get() {
    return String.format("%s/bdlive/get/question/list?", HOST_URL)
}

val askAnswerLike: String get() {
    return String.format("%s/bdlive/vote/question?", HOST_URL)
}

val answeredQuestionListUrl: String get() {
    return String.format("%s/bdlive/question/answered_question_list?", HOST_URL)
}

val addAnswerViewNumUrl: String get() {
    return String.format("%s/bdlive/ask_answer/add_answer_view_num?", HOST_URL)
}

fun getQuestionRewardUrl(): String {
    return String.format("%s/bdlive/question/reward?", HOST_URL)
}

fun getQuestionDetailUrl(): String{
    return String.format("%s/bdlive/question/detail?", HOST_URL)
}

val askQuestionListInfo: String get() {
    // This path has no trailing '?', unlike the question endpoints above it.
    return String.format("%s/bdlive/question/list", HOST_URL)
}




/**
 * 说明：优惠券相关
 */
val couponListInfoUrl: String get() { //筛出可用优惠券信息
    return String.format("%s/bdlive/coupon/list?", HOST_URL)
}

val useInfo: String get() { //使用优惠券
    return String.format("%s/bdlive/coupon/use?", HOST_URL)
}

val receiveCouponUrl: String get() { //点击领取活动优惠券
    return String.format("%s/bdlive/coupon/take?", HOST_URL)
}


/**
 * 获取主播等级信息接口
 */
val authorLevelInfo: String get() {
    return String.format("%s/bdlive/anchor/levelInfo?", HOST_URL)
}

val rankListInfo: String get() { //获取榜单信息
    return String.format("%s/bdlive/rank?", HOST_URL)
}

val shopRankListInfo: String get() { //商品排行数据
    return String.format("%s/bdlive/goods/anchorRankList?", HOST_URL)
}

val discOptProportionUrl: String get() {
    // The path sits under /ala/sdk/v1/open rather than /bdlive, but it is still built on HOST_URL,
    // so it follows the same http/https choice.
    return String.format("%s/ala/sdk/v1/open/discOptimizeProportion", HOST_URL)
}

val couponPendantInfo: String get() { //优惠券挂件信息
    return String.format("%s/bdlive/coupon/pendantInfo", HOST_URL)
}

fun getFirstChargePermissionUrl(): String { // 首充按钮显示判断接口
    return String.format("%s/bdlive/user/isFirstCharge?", HOST_URL)
}

val welfareReportUrl: String get() {
    return String.format("%s/bdlive/report/completeTask?", HOST_URL)
}

//公共部分接口
fun getFollowUrl(): String { // 关注
    // The follow and unfollow paths have no trailing '?'.
    return String.format("%s/bdlive/user/follow", HOST_URL)
}

fun getUnFollowUrl(): String { // 取消关注
    return String.format("%s/bdlive/user/unfollow", HOST_URL)
}

fun getYYSiwtchUrl(): String { // 查询YY跳转开关
    return String.format("%s/yylive/switch?", HOST_URL)
}

fun getRelationUrl(): String { // 获取最新关注状态
    // This endpoint uses the fixed SEARCH_BOX_HOST_URL, not HOST_URL, even though it sits in the
    // shared group.
    return String.format("%s//api/subscribe/v1/relation/receive?", SEARCH_BOX_HOST_URL)
}

/**
 * 图文问答
 */

val onlineRankListInfo: String get() { //在线观众榜
    return String.format("%s/bdlive/room/online/list?", HOST_URL)
}

val consultListInfo: String get() { //问答排队列表
    return String.format("%s/bdlive/ask_answer/consultQueue?", HOST_URL)
}

val consultRankListInfo: String get() { //问答排行榜
    return String.format("%s/bdlive/ask_answer/rankList?", HOST_URL)
}

fun getConsultReceiveCouponUrl(): String { //图文问答领取优惠券
    return String.format("%s/bdlive/coupon/takeBaseCoupon?", HOST_URL)
}

val couponOrGoodsJumpSchemeUrl: String get() { //购买优惠券或者商品获取跳转scheme的配置接口
    return String.format("%s/bdlive/taskpopcoupon/getpopslink?", HOST_URL)
}

fun getConsultCouponListInfoUrl(): String { //问答优惠券列表
    return String.format("%s/bdlive/ask_answer/coupon_list?", HOST_URL)
}

val consultQaList: String get() { //问答回答列表
    return String.format("%s/bdlive/ask_answer/answer_list?", HOST_URL)
}

val singleCouponInfoUrl: String get() { //优惠券弹框数据
    return String.format("%s/bdlive/taskpopcoupon/newpopcoupon?", HOST_URL)
}

fun getConsultApplyUrl(): String { //图文问答发起申请
    // The consult and connect calls in this part use the /liveconnect prefix on HOST_URL instead
    // of /bdlive.
    return String.format("%s/liveconnect/consult/apply?", HOST_URL)
}

fun getChatCancelConsultInfo(): String { //图文问答取消问答
    return String.format("%s/liveconnect/cancelAsk?", HOST_URL)
}

val consultCommentTagsUrl: String get() { //图文问答评论标签拉取接口
    return String.format("%s/bdlive/ask_answer/tagList?", HOST_URL)
}

fun sumbitConsultComment(): String { //提交评论
    return String.format("%s/bdlive/ask/evaluate?", HOST_URL)
}

val exclusiveConsultListInfo: String get() {
    return String.format("%s/bdlive/ask_answer/goodsInfo?", HOST_URL)
}
fun getAudioChatWaitConnectQueueUrl(): String { //获取排队数据
    // The queue, apply, cancel, mute and pay endpoints below all share the /liveconnect/connect or
    // /liveconnect/pay prefix, and each ends in '?'.
    return String.format("%s/liveconnect/connect/queue?", HOST_URL)
}

fun getAudioChatWaitConnectApplyUrl(): String { //发起连线申请
    return String.format("%s/liveconnect/connect/apply?", HOST_URL)
}

fun getAudioChatWaitConnectCancelUrl(): String { //取消排队
    return String.format("%s/liveconnect/connect/cancel?", HOST_URL)
}

fun getAudioChatMuteUrl(): String { //连线静音
    return String.format("%s/liveconnect/connect/mute?", HOST_URL)
}

fun getAudioChatPayApplyUrl(): String { //申请支付
    return String.format("%s/liveconnect/pay/apply?", HOST_URL)
}

fun getAudioChatPayApplyRefundUrl(): String { //申请退款
    return String.format("%s/liveconnect/pay/refund?", HOST_URL)
}

fun getSubscriptionUrl(): String { //预约直播
    return String.format("%s/bdlive/user/subscription?", HOST_URL)
}

fun getUnSubscriptionUrl(): String { //取消预约
    return String.format("%s/bdlive/user/unsubscription?", HOST_URL)
}

/**
 * 直播任务相关
 */
val liveTaskUrl: String get() {
    // This task path has no trailing '?', while the report path after it has one.
    return String.format("%s/bdlive/task/info", HOST_URL)
}

val liveReport: String get() {
    return String.format("%s/bdlive/report/task?", HOST_URL)
}

val liveTaskReportUrl: String get() {
    return String.format("%s/bdlive/task/upload", HOST_URL)
}

fun getVoteListInfo():String{
    return String.format("%s/bdlive/room/vote_list?", HOST_URL)
}

fun getVoteInfo():String{
    return String.format("%s/bdlive/room/push_vote?", HOST_URL)
}

/**
 * 连麦推流回调
 */
fun getLianmaiMediaReport(): String{
    // The result is a bare path with no '?', on the same /liveconnect prefix as the calls above.
    return String.format("%s/liveconnect/receive/mediaReport", HOST_URL)
}

fun getGenTokenUrl():String{
    // There is no space after the comma, but the formatting works the same: HOST_URL fills %s.
    return String.format("%s/liveconnect/rtc/genToken",HOST_URL)
}

/**
 *打开宝箱
 */
val openTreasureChest: String get() {
    // Both treasure-chest paths sit under /bdlive/sdk/v1/open and end in '?'.
    return String.format("%s/bdlive/sdk/v1/open/get_bear_paw_reward?",HOST_URL)
}

/**
 *获取宝箱状态
 */
val treasureChestStatus: String get() {
    // This is a getter, so it is rebuilt from the current HOST_URL on each read.
    return String.format("%s/bdlive/sdk/v1/open/bear_paw_box_status?",HOST_URL)
}
