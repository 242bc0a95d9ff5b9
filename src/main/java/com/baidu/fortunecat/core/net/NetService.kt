/*
 * Declares the app's backend endpoints as a Retrofit interface. Retrofit turns each suspend
 * function into an HTTP request, sends the annotated arguments as query parameters or as a
 * caller-built body, and parses the reply into the declared result type. The interface holds no
 * state, so calls are independent and nothing here puts them in order. A non-2xx reply makes the
 * call throw Retrofit's HttpException instead of returning. Most data-changing calls add _submit,
 * which defaults to 1. Paths are relative except reqGoodsProductFare's, whose leading slash makes
 * it resolve from the host root rather than below the base URL's path.
 */
package com.baidu.fortunecat.core.net

import com.baidu.fortunecat.FollowStatusResult
import com.baidu.fortunecat.bean.ActivityNewUserAwardPopupResult
import com.baidu.fortunecat.bean.ActivityPopupResult
import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.ColdStartResult
import com.baidu.fortunecat.bean.CommentListResult
import com.baidu.fortunecat.bean.CommentReplyResult
import com.baidu.fortunecat.bean.CommonDetailResult
import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.bean.ConfigListResult
import com.baidu.fortunecat.bean.CouponDetailResult
import com.baidu.fortunecat.bean.CouponEffectiveResult
import com.baidu.fortunecat.bean.CouponReceiveResult
import com.baidu.fortunecat.bean.ForumDetailResult
import com.baidu.fortunecat.bean.GoodsDetailCouponListResult
import com.baidu.fortunecat.bean.GoodsDetailResult
import com.baidu.fortunecat.bean.GoodsEvaluateResult
import com.baidu.fortunecat.bean.GoodsHomeMixedCardListResult
import com.baidu.fortunecat.bean.GoodsLiveCartCountResult
import com.baidu.fortunecat.bean.GoodsLiveSettingsResult
import com.baidu.fortunecat.bean.GoodsProductFareResult
import com.baidu.fortunecat.bean.GoodsTabHomeInfoResult
import com.baidu.fortunecat.bean.GoodsTabLiveInfoResult
import com.baidu.fortunecat.bean.IdentifyDetailResult
import com.baidu.fortunecat.bean.IdentifyTabHomeResult
import com.baidu.fortunecat.bean.LiveCartCardListResult
import com.baidu.fortunecat.bean.LiveCountResult
import com.baidu.fortunecat.bean.LiveCouponCheckResult
import com.baidu.fortunecat.bean.LiveCreateResult
import com.baidu.fortunecat.bean.LiveDetailResult
import com.baidu.fortunecat.bean.LiveEndRecResult
import com.baidu.fortunecat.bean.LiveHomeMarkResult
import com.baidu.fortunecat.bean.LiveInfoCardListResult
import com.baidu.fortunecat.bean.LivePrepareResult
import com.baidu.fortunecat.bean.MixedCardListResult
import com.baidu.fortunecat.bean.MyOrderStatusResult
import com.baidu.fortunecat.bean.OrderDetailResult
import com.baidu.fortunecat.bean.OrderPayResult
import com.baidu.fortunecat.bean.OrderPlaceResult
import com.baidu.fortunecat.bean.OrderProductInfoResult
import com.baidu.fortunecat.bean.PublishArticleResult
import com.baidu.fortunecat.bean.PublishVideoResult
import com.baidu.fortunecat.bean.SearchHotQueryResult
import com.baidu.fortunecat.bean.TopicDetailResult
import com.baidu.fortunecat.bean.TopicListResult
import com.baidu.fortunecat.bean.UserDetailResult
import com.baidu.fortunecat.bean.UserListResult
import com.baidu.fortunecat.bean.VideoDetailResult
import com.baidu.fortunecat.bean.VideoListResult
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.model.GoodsEvaluateEntity
import com.baidu.fortunecat.model.GoodsPreEvaluateEntity
import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.model.IdQualificationEntity
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.model.LivePage
import com.baidu.fortunecat.model.RecFollowEntity
import com.baidu.fortunecat.model.SearchHotWordEntity
import com.baidu.fortunecat.model.SearchPriceTagEntity
import com.baidu.fortunecat.model.UserEntity

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 网络请求接口
 */
interface NetService {

    /*  文章：Article  */
    /* 文章详情 */
    @GET("gapi/article/detail")
    suspend fun reqForumDetail(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("gem_version") cardVersion: String,
        @Query("show_product") showProduct: Int
    ): ForumDetailResult

    /* 文章详情-文章推荐 */
    @GET("gapi/article/rec")
    suspend fun reqArticleRec(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("base") base: String,
    ): CardListResult

    /*  短文章: SArticle  */
    @GET("gapi/sarticle/rec")
    suspend fun reqSArticleRec(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("base") base: String,
    ): CardListResult

    /* 发布短文章 */
    @Headers("Content-Type: application/json")
    @POST("gapi/sarticle/pub")
    suspend fun reqPublishArticle(
        @Body requestBody: RequestBody,
        @Query("_submit") submit: Int = 1,
    ): PublishArticleResult

    /*  视频：Video  */
    /* 视频详情 */
    @GET("gapi/video/detail")
    suspend fun reqVideoDetail(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("gem_version") cardVersion: String,
        @Query("show_product") showProduct: Int
    ): VideoDetailResult

    /* 视频详情 关联商品 */
    @GET("gapi/business/skuabstract")
    suspend fun reqVideoDetailRelatedGood(
        @Query("ids") ids: String
    ): CommonListResult<GoodsCardEntity>

    /* 视频详情-视频推荐 */
    @GET("gapi/video/rec")
    suspend fun reqVideoRec(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("base") base: String,
        @Query("show_product") showProduct: Int,
    ): VideoListResult

    /* 发布短视频 */
    @Headers("Content-Type: application/json")
    @POST("gapi/svideo/pub")
    suspend fun reqPublishVideo(
        @Body requestBody: RequestBody,
        @Query("_submit") submit: Int = 1,
    ): PublishVideoResult

    /*  评论  */
    /* 获取评论列表 */
    @GET("gapi/comment/list")
    suspend fun reqCommentList(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("title") title: String,
        @Query("base") base: String,
        @Query("top_reply_id") topCommentId: String? = null
    ): CommentListResult

    /* 获取评论子列表 */
    @GET("gapi/comment/sublist")
    suspend fun reqCommentSubList(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("title") title: String,
        @Query("reply_id") commentId: String,
        @Query("base") base: String,
    ): CommentListResult

    /* 评论点赞 */
    /*
     * @param gem_type 内容种类
     * @param reply_id 被点赞评论id
     * @param op_type 1:点赞；0:取消点赞
     */
    @GET("gapi/comment/like")
    suspend fun reqCommentLike(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("title") title: String,
        @Query("reply_id") commentId: String,
        @Query("op_type") opType: String,
    ): CommonResult

    /* 评论删除 */
    /*
     * @param gem_type 内容种类
     * @param gem_id 卡片id
     */
    @GET("gapi/comment/del")
    suspend fun reqCommentDelete(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("title") title: String,
        @Query("reply_id") commentId: String,
        @Query("_submit") submit: Int = 1,
    ): CommonResult

    /* 评论举报 */
    /*
     * @param reply_id 评论id
     * @param reason 举报原因
     */
    @GET("gapi/comment/report")
    suspend fun reqCommentReport(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("title") title: String,
        @Query("reply_id") commentId: String,
        @Query("reason") reason: Int,
        @Query("_submit") submit: Int = 1,
    ): CommonResult

    /* 评论回复 */
    /*
     * @param gem_type 内容种类
     * @param gem_id 卡片id
     * @param nid 卡片展现id
     * @param content 评论文本
     * @param at_list @列表数组，保存reply_id
     * @param parent_id 父级评论id
     */
    @Headers("Content-Type: application/json")
    @POST("gapi/comment/reply")
    suspend fun reqCommentReply(
        @Body requestBody: RequestBody,
        @Query("_submit") submit: Int = 1,
    ): CommentReplyResult

    /*  搜索：Search  */
    /* 热词查询 */
    @GET("gapi/query/hotkeys")
    suspend fun reqSearchHotKeywords(
        @Query("category") category: Int
    ): CommonListResult<SearchHotWordEntity>

    @GET("gapi/query/keys")
    suspend fun reqSearchRecKeywords(
        @Query("keyword") keyword: String?,
        @Query("category") category: Int
    ): CommonListResult<SearchHotWordEntity>

    /**
     * Takes no arguments, so every call requests the same URL. The tags come back wrapped in a
     * CommonListResult of SearchPriceTagEntity, the same wrapper reqSearchHotKeywords uses.
     */
    @GET("gapi/query/searchpricefilter")
    suspend fun reqSearchPriceTag(): CommonListResult<SearchPriceTagEntity>

    /**
     * The caller supplies the whole parameter set. Each map entry becomes one query parameter, in
     * the map's iteration order, so mapOf("keyword" to k, "base" to b) yields keyword=…&base=….
     * Retrofit URL-encodes keys and values, and the Map<String, String> type keeps both non-null
     * from Kotlin. reqGoodsSearch works the same way but returns MixedCardListResult.
     */
    @GET("gapi/query/searchlist")
    suspend fun reqSearchResult(@QueryMap params: Map<String, String>): CardListResult

    /* 商品搜索 */
    @GET("gapi/query/searchproductlist")
    suspend fun reqGoodsSearch(@QueryMap query: Map<String, String>): MixedCardListResult

    /**
     * Shares the category argument with reqSearchHotKeywords but calls gapi/query/keyword. It
     * returns a SearchHotQueryResult rather than a list wrapper, so the two calls are not
     * interchangeable where they are called.
     */
    @GET("gapi/query/keyword")
    suspend fun reqSearchHotQuery(
        @Query("category") category: Int
    ): SearchHotQueryResult

    /*
     * 搜索用户
     */
    @GET("gapi/query/searchuserlist")
    suspend fun reqSearchUser(
        @Query("keyword") keyword: String,
        @Query("base") base: String
    ): CommonListResult<UserEntity>


    /*  鉴定：Identify  */
    /*鉴定tab-首页*/
    @GET("gapi/home/appraisal")
    suspend fun reqIdentifyHomeData(): IdentifyTabHomeResult

    /*签约鉴定师鉴定品类列表*/
    @GET("gapi/appraisal/catelist")
    suspend fun reqIdentifyCates(@Query("buid") buid: String?): CommonListResult<IdCateEntity>

    /*鉴定-最近鉴定列表*/
    @GET("gapi/appraisal/list")
    suspend fun reqIdentifyList(
        @Query("cate_id") cateId: Long = 0,
        @Query("base") base: String
    ): CardListResult

    /*鉴定详情-鉴定详情*/
    @GET("gapi/appraisal/detail")
    suspend fun reqIdentifyDetail(
        @Query("gem_id") cardId: String, @Query("gem_type") contentType: Int,
        @Query("gem_version") cardVersion: String
    ): IdentifyDetailResult

    /*鉴定详情-获取鉴定推荐*/
    @GET("gapi/appraisal/rec")
    suspend fun reqIdentifyDetailRecommend(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("from") from: Int,
        @Query("base") base: String
    ): CardListResult

    /*鉴定详情-删除鉴定*/
    @GET("gapi/appraisal/del")
    suspend fun reqIdentifyDel(
        @Query("gem_id") cardId: String, @Query("gem_type") contentType: Int,
        @Query("gem_version") cardVersion: String,
        @Query("_submit") submit: Int = 1,
    ): CommonResult

    /*首页-热门鉴定师*/
    @GET("gapi/appraisal/userlist")
    suspend fun reqIdentifierTypeList(@Query("cate_id") cateId: Long): CommonListResult<IdentifierEntity>

    /*鉴定师标签*/
    @GET("gapi/appraiser/qualification")
    suspend fun reqIdentifyQualification(@Query("buid") buid: String, @Query("pn") pn: Int): CommonListResult<IdQualificationEntity>

    /*鉴定师列表*/
    @GET("gapi/appraiser/list")
    suspend fun reqIdentifierList(@Query("base") base: String): CommonListResult<IdentifierEntity>

    /*发布鉴定*/
    @Headers("Content-Type: application/json")
    @POST("gapi/appraisal/articlepub")
    suspend fun reqIdentifyArticlePub(
        @Body requestBody: RequestBody,
        @Query("_submit") submit: Int = 1,
    ): PublishArticleResult

    /*视频鉴定*/
    @Headers("Content-Type: application/json")
    @POST("gapi/appraisal/videopub")
    suspend fun reqIdentifyVideoPub(
        @Body requestBody: RequestBody,
        @Query("_submit") submit: Int = 1,
    ): PublishVideoResult

    /*直播*/
    @GET("gapi/appraisal/livecnt")
    suspend fun reqLiveAppraisalCnt(): LiveCountResult

    /*登录*/
    @GET("gapi/user/login")
    suspend fun reqUserLogin(
        @Query("_submit") submit: Int = 1,
    ): CommonResult

    /*用户信息短接口*/
    @GET("gapi/user/info")
    suspend fun reqUserInfo(
        @Query("buid") buid: String,
        @Query("bduid") bduid: String
    ): UserDetailResult

    /*用户资料修改*/
    @GET("gapi/user/update")
    suspend fun updateUserInfo(
        @Query("field") field: String,
        @Query("value") value: String
    ): CommonResult

    /*用户主页-我的发布*/
    @GET("gapi/user/appraisallist")
    suspend fun reqMyIdentifyList(
        @Query("buid") buid: String,
        @Query("base") base: String
    ): CardListResult

    /*用户主页-师傅的发布*/
    @GET("gapi/user/masterappraisallist")
    suspend fun reqMasterIdentifyList(
        @Query("buid") buid: String,
        @Query("base") base: String
    ): CardListResult

    /*首页-互动行为-关注 */
    /*
    * op_type 1:关注；0:取消关注
    * */
    @GET("gapi/hudong/follow")
    suspend fun reqFollowOpt(
        @Query("buid") buid: String,
        @Query("op_type") op_type: String,
        @Query("bduid") bduid: String,
        @Query("_submit") submit: Int = 1,
    ): FollowStatusResult

    /*获取用户所有的发布内容*/
    @GET("gapi/user/pub")
    suspend fun reqPubList(
        @Query("buid") buid: String,
        @Query("base") base: String,
        @Query("tab") pubType: Int = 0
    ): CardListResult

    /*获取用户已点赞内容*/
    @GET("gapi/user/like")
    suspend fun reqLikeList(
        @Query("buid") buid: String,
        @Query("base") base: String
    ): CardListResult

    /*互动行为-点赞*/
    @GET("gapi/hudong/like")
    suspend fun reqLikeOpt(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("op_type") op_type: String,
        @Query("_submit") submit: Int = 1
    ): CommonResult

    /*获取用户收藏*/
    @GET("gapi/user/collect")
    suspend fun reqCollectList(
        @Query("buid") buid: String,
        @Query("base") base: String
    ): CardListResult

    /*互动行为-收藏*/
    @GET("gapi/hudong/collect")
    suspend fun reqCollectOpt(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("op_type") op_type: String,
        @Query("_submit") submit: Int = 1,
    ): CommonResult

    /*获取用户粉丝*/
    @GET("gapi/user/fans")
    suspend fun reqFansList(
        @Query("buid") buid: String,
        @Query("base") base: String
    ): UserListResult

    /*获取用户关注*/
    @GET("gapi/user/follow")
    suspend fun reqFollowList(
        @Query("buid") buid: String,
        @Query("base") base: String
    ): UserListResult

    @Headers("Content-Type: application/json")
    @POST("gapi/hudong/followstatus")
    suspend fun reqFollowStatusList(
        @Body requestBody: RequestBody
    ): UserListResult

    /**
     * Parameterless GET that returns ColdStartResult. None of its arguments identifies a user,
     * unlike the buid-keyed user calls around it.
     */
    @GET("gapi/user/coldstart")
    suspend fun reqColdStart(): ColdStartResult

    /**
     * Takes base like the other user lists, plus rn, which is sent as the decimal text of the Int.
     * The result is LiveInfoCardListResult, the same type reqGoodsLiveList returns.
     */
    @GET("gapi/user/live")
    suspend fun reqUserLiveList(
        @Query("buid") buid: String,
        @Query("base") base: String,
        @Query("rn") rn: Int
    ): LiveInfoCardListResult

    /**
     * Sends no _submit flag, unlike reqUserLogin, which defaults _submit to 1. The reply is the
     * generic CommonResult, so no endpoint-specific payload type is declared for it.
     */
    @GET("gapi/user/logout")
    suspend fun reqUserLogout(): CommonResult

    /**
     * Sends delivery_info and deal_vos as JSON text inside the query string, the same encoding the
     * note above reqOrderCalculate describes; that call takes these two values plus coupon fields.
     * Retrofit URL-encodes the JSON, so braces and quotes reach the server escaped. A null
     * argument is left out of the URL rather than sent empty.
     */
    @GET("gapi/coupon/effective")
    suspend fun reqOrderEffective(
        @Query("delivery_info") deliveryInfoJSON: String?,
        @Query("deal_vos") goodsJSON: String?
    ): CouponEffectiveResult

    //delivery_info  deal_vos 采用JSON格式传递
    @GET("gapi/business/calculate")
    suspend fun reqOrderCalculate(
        @Query("delivery_info") deliveryInfoJSON: String?,
        @Query("deal_vos") goodsJSON: String?,
        @Query("coupon_id") userCouponId: String?,
        @Query("use_coupon") isUseCoupon: Int,
        @Query("z") zid: String?
    ): OrderProductInfoResult

    /**
     * Identifies the order only by order_id and sends no _submit. reqOrderDetail,
     * reqOrderPayResult, reqOrderNotice and reqOrderConfirm each take the same single order_id
     * argument, so one id string drives every per-order call here.
     */
    @GET("gapi/business/cancel")
    suspend fun reqOrderCancel(@Query("order_id") orderId: String): CommonResult

    /**
     * 商品详情
     */
    @GET("gapi/business/detail")
    suspend fun reqGoodsDetail(
        @Query("sku_id") skuId: String,
        @Query("activity_name") activityName: String
    ): GoodsDetailResult

    /**
     * 商品详情 商品评价
     */
    @GET("gapi/business/evaluationlist")
    suspend fun reqEvaluateList(
        @Query("sku_id") skuId: String,
        @Query("base") base: String
    ): CommonListResult<GoodsEvaluateEntity>

    /**
     * 商品详情 商品推荐
     */
    @GET("gapi/business/recommend")
    suspend fun reqGoodsDetailRecommend(
        @Query("sku_id") skuId: String,
        @Query("base") base: String
    ): CommonListResult<GoodsCardEntity>

    /**
     * 商品推荐分类列表
     */
    @GET("gapi/business/catelist")
    suspend fun reqGoodsCateList(): CommonListResult<GoodsCateEntity>

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("gapi/business/product")
    suspend fun reqGoodsList(
        @Body requestBody: RequestBody,
        @Query("cate_id") cateId: Long,
        @Query("self_cate_id") selfCateId: Long,
        @Query("base") base: String,
        @Query("live_base") liveBase: String?,
    ): GoodsHomeMixedCardListResult

    /**
     * Lists live entries for one card_id together with a base string. The result is parsed as
     * LiveInfoCardListResult, the type reqUserLiveList also returns.
     */
    @GET("gapi/business/livelist")
    suspend fun reqGoodsLiveList(
        @Query("card_id") cardId: String,
        @Query("base") base: String
    ): LiveInfoCardListResult

    /**
     * 商品tab 首页信息
     */
    @GET("gapi/business/info")
    suspend fun reqGoodsTabHomeInfo(): GoodsTabHomeInfoResult

    /**
     * 商品tab 直播信息
     */
    @GET("gapi/business/liveinfo")
    suspend fun reqGoodsTabLiveInfo(): GoodsTabLiveInfoResult

    //商品订单详情
    @GET("gapi/business/orderdetail")
    suspend fun reqOrderDetail(@Query("order_id") orderId: String): OrderDetailResult

    //商品订单支付结果页
    @GET("gapi/business/payresult")
    suspend fun reqOrderPayResult(@Query("order_id") orderId: String): OrderPayResult

    //下单 delivery_info
    @GET("gapi/business/orderplace")
    suspend fun reqOrderPlace(
        @Query("coupon_id") couponId: String?,
        @Query("biz_channel") bizChannel: String?,
        @Query("remark") remark: String?,
        @Query("delivery_info") orderAddress: String,
        @Query("deal_vos") dealVos: String,
        @Query("addr_id") addressId: String,
        @Query("auto_follow") autoFollow: Int,
        @Query("z") zid: String
    ): OrderPlaceResult

    //展示提交订单页
    @GET("gapi/business/orderproductinfo")
    suspend fun reqOrderProductInfo(
        @Query("sku_id") skuId: String,
        @Query("z") zid: String
    ): OrderProductInfoResult

    //获取预评价草稿
    @GET("gapi/business/preevaluate")
    suspend fun reqPreEvaluate(@Query("order_id") orderId: String): CommonDetailResult<GoodsPreEvaluateEntity>

    /**
     * 提交评价
     */
    @Headers("Content-Type: application/json")
    @POST("gapi/business/evaluate")
    suspend fun reqCreateEvaluate(
        @Body requestBody: RequestBody,
        @Query("_submit") submit: Int = 1
    ): GoodsEvaluateResult

    /*订单声明*/
    @GET("gapi/business/notice")
    suspend fun reqOrderNotice(@Query("order_id") orderId: String): CommonResult

    /*确认收货*/
    @GET("gapi/business/confirm")
    suspend fun reqOrderConfirm(@Query("order_id") orderId: String): CommonResult

    //首页-首页查询入口
    @GET("gapi/home/mark")
    suspend fun reqLiveHomeMark(): LiveHomeMarkResult

    /**
     * Takes a numeric type and returns LivePrepareResult. reqLiveCreate below sends its value
     * under the same type key, though nothing in the interface ties the two calls together.
     */
    @GET("gapi/live/prepare")
    suspend fun reqLivePrepare(@Query("type") type: Int): LivePrepareResult

    /**
     * Uses the same type key as reqLivePrepare plus _submit, which defaults to 1. A plain
     * reqLiveCreate(type) therefore sends both type and _submit=1, and the reply is parsed as
     * LiveCreateResult.
     */
    @GET("gapi/live/create")
    suspend fun reqLiveCreate(
        @Query("type") type: Int,
        @Query("_submit") submit: Int = 1
    ): LiveCreateResult

    /**
     * Keyed only by live_id as a String, like most live endpoints here. reqLiveGoodsHostLive is
     * the one that takes live_id as a Long.
     */
    @GET("gapi/live/endrec")
    suspend fun reqLiveEndRec(@Query("live_id") liveId: String): LiveEndRecResult

    /**
     * Returns CouponDetailResult from gapi/live/couponabstract, the same type reqLiveCouponDetail
     * returns. This call needs only live_id, while the detail call also needs live_coupon_id.
     */
    @GET("gapi/live/couponabstract")
    suspend fun reqLiveCouponEnter(@Query("live_id") liveId: String): CouponDetailResult

    /**
     * Narrows reqLiveCouponEnter's lookup to one coupon by adding live_coupon_id. Both ids are
     * strings, and both are always sent because neither parameter is nullable.
     */
    @GET("gapi/live/coupondetail")
    suspend fun reqLiveCouponDetail(
        @Query("live_id") liveId: String,
        @Query("live_coupon_id") liveCouponId: String
    ): CouponDetailResult

    /**
     * The arguments run live_id, type, live_coupon_id, and the Int named type goes out under
     * live_coupon_type. reqLiveCouponSend takes the same three values in the same order.
     * reqLiveCouponReceive instead puts live_coupon_type last and adds zid first.
     */
    @GET("gapi/live/couponcheck")
    suspend fun reqLiveCouponCheck(
        @Query("live_id") liveId: String,
        @Query("live_coupon_type") type: Int,
        @Query("live_coupon_id") liveCouponId: String
    ): LiveCouponCheckResult

    /**
     * Sends the caller's zid under the key zid, as reqGoodsCouponReceive does. By contrast,
     * reqOrderCalculate, reqOrderPlace and reqOrderProductInfo send their zid argument under the
     * key z. Here live_coupon_type comes after live_coupon_id.
     */
    @GET("gapi/live/couponreceive")
    suspend fun reqLiveCouponReceive(
        @Query("zid") zid: String,
        @Query("live_id") liveId: String,
        @Query("live_coupon_id") liveCouponId: String,
        @Query("live_coupon_type") liveCouponType: Int
    ): CouponReceiveResult

    /**
     * Takes the same three query values as reqLiveCouponCheck, in the same order, but returns only
     * CommonResult. It sends no _submit flag, unlike live write calls such as reqLiveGoodsImport.
     */
    @GET("gapi/live/couponsend")
    suspend fun reqLiveCouponSend(
        @Query("live_id") liveId: String,
        @Query("live_coupon_type") type: Int,
        @Query("live_coupon_id") liveCouponId: String
    ): CommonResult

    /**
     * All six parameters are non-null and always sent, so a caller must supply gem_id, gem_type,
     * live_id, entry and both counts. before_num and after_num are plain integers; for example, 3
     * and 5 produce before_num=3&after_num=5.
     */
    @GET("gapi/live/detail")
    suspend fun reqLiveDetail(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("live_id") liveId: String,
        @Query("entry") entry: Int,
        @Query("before_num") beforeNum: Int,
        @Query("after_num") after_num: Int
    ): LiveDetailResult

    /**
     * Returns a CommonListResult of LivePage keyed by live_id, live_type and pn. pn is an Int sent
     * as its decimal text, under the same key reqIdentifyQualification uses.
     */
    @GET("gapi/live/livingrec")
    suspend fun reqLivingRec(
        @Query("live_id") liveId: String,
        @Query("live_type") liveType: Int,
        @Query("pn") pn: Int
    ): CommonListResult<LivePage>

    //上传scheme
    @GET("gapi/common/notice")
    suspend fun reqUploadSchemeToServer(@Query("msgContent") scheme: String): CommonResult

    /*首页-新用户奖励弹窗*/
    @GET("gapi/login/popup")
    suspend fun reqNewUserAwardPopup(): ActivityNewUserAwardPopupResult

    /*二合一首页统一弹窗接口*/
    @GET("gapi/activity/popup")
    suspend fun reqHomeActivityPopup(@Query("activity_name") name: String): ActivityPopupResult

    /*获取商品运费*/
    @GET("/gapi/business/productfare")
    suspend fun reqGoodsProductFare(
        @Query("sku_id") skuId: String,
        @Query("code") code: Long?,
        @Query("province_name") provinceName : String,
        @Query("city_name") cityName : String,
        @Query("area_name") areaName : String,
    ) : GoodsProductFareResult

    /**
     * 获取订单的状态数量
     */
    @GET("gapi/business/ordercount")
    suspend fun reqMyOrderStatus() : MyOrderStatusResult

    /**
     * GET with live_id and sku_id and no _submit. Both are strings here, and the same two keys
     * also drive reqLiveGoodsSetTop, reqLiveGoodsCancelTop and reqLiveGoodsImport, which add
     * _submit=1 by default.
     */
    @GET("gapi/live/bindnotice")
    suspend fun reqLiveGoodsJumpGoodsDetail(
        @Query("live_id") liveId: String,
        @Query("sku_id") skuId: String,
    ) : CommonResult

    /**
     * 获取直播间购物车
     */
    @GET("gapi/live/cart")
    suspend fun reqLiveGoodsCart(
        @Query("live_id") liveId: String,
        @Query("base") base: String
    ): LiveCartCardListResult

    /**
     * The Kotlin parameter zxmExtra is sent under the key zcm_extra. reqLiveGoodsPost sends its
     * liveId argument under that same key.
     */
    @GET("gapi/live/cartcount")
    suspend fun reqLiveGoodsCartCount(
        @Query("live_id") liveId: String,
        @Query("zcm_extra") zxmExtra: String
    ): GoodsLiveCartCountResult

    /**
     * The only live endpoint here whose live_id is a Long rather than a String, so a caller
     * holding the id as text must convert it before calling. It also sends shop_id and base, and
     * parses the reply as a CardListResult.
     */
    @GET("gapi/live/productlist")
    suspend fun reqLiveGoodsHostLive(
        @Query("live_id") live_id: Long,
        @Query("shop_id") shopId: String,
        @Query("base") base: String
    ): CardListResult

    /**
     * 取消置顶
     */
    @GET("gapi/live/productcanceltop")
    suspend fun reqLiveGoodsCancelTop(
        @Query("live_id") liveId: String,
        @Query("sku_id") skuId: String,
        @Query("_submit") submit: Int = 1
    ): CommonResult

    /**
     * 获取直播标签列表
     */
    @GET("gapi/live/cate")
    suspend fun reqLiveGoodsSettings(): GoodsLiveSettingsResult

    /**
     * Sends live_id and sku_id with _submit defaulting to 1. reqLiveGoodsSetTop and
     * reqLiveGoodsCancelTop use the same three keys in the same order, so only the path decides
     * which operation runs.
     */
    @GET("gapi/live/productimport")
    suspend fun reqLiveGoodsImport(
        @Query("live_id") liveId: String,
        @Query("sku_id") skuId: String,
        @Query("_submit") submit: Int = 1,
    ): CommonResult

    /**
     * The argument named liveId is sent under zcm_extra, not live_id, which is the key
     * reqLiveGoodsCartCount uses. label_ids and sku_ids each take one String, so any list of ids
     * has to be combined into one string by the caller. cate_id is a Long that is always sent.
     */
    @GET("gapi/live/productset")
    suspend fun reqLiveGoodsPost(
        @Query("zcm_extra") liveId: String,
        @Query("cate_id") cateId: Long,
        @Query("label_ids") labelIds: String,
        @Query("sku_ids") skuId: String,
        @Query("_submit") submit: Int = 1,
    ): CommonResult

    /*
     * 置顶
     */
    @GET("gapi/live/producttop")
    suspend fun reqLiveGoodsSetTop(
        @Query("live_id") liveId: String,
        @Query("sku_id") skuId: String,
        @Query("_submit") submit: Int = 1
    ): CommonResult

    /*  话题  */
    /* 话题详情页（含最热/最新） */
    @GET("gapi/topic/detail")
    suspend fun reqTopicDetail(@Query("topic_id") topicId: String): TopicDetailResult

    /* 话题关注未关注 */
    @GET("gapi/topic/follow")
    suspend fun reqTopicFollowOpt(
        @Query("topic_id") topicId: String,
        @Query("op_type") op_type: String,
        @Query("_submit") submit: Int = 1,
    ): CommonResult

    /* 最热信息流 */
    @GET("gapi/topic/hotestlist")
    suspend fun reqTopicHotestList(
        @Query("topic_id") topicId: String,
        @Query("base") base: String
    ): CardListResult

    /* 最新信息流 */
    @GET("gapi/topic/latestlist")
    suspend fun reqTopicLatestList(
        @Query("topic_id") topicId: String,
        @Query("base") base: String
    ): CardListResult

    /* 热门话题推荐 */
    @GET("gapi/topic/sughotlist")
    suspend fun reqTopicSugHotlist(): TopicListResult

    /* 关注的话题 */
    @GET("gapi/topic/myfollow")
    suspend fun reqFollowTopicList(
        @Query("buid") buid: String,
        @Query("base") base: String
    ): TopicListResult

    /* 话题建议 */
    @GET("gapi/topic/suglist")
    suspend fun reqTopicSuglist(@Query("title") word: String): TopicListResult

    /**
     * Parameterless GET for gapi/home/conf. Every call requests the same URL, and the reply is
     * parsed as one ConfigListResult with no argument to narrow it.
     */
    @GET("gapi/home/conf")
    suspend fun reqConfigList(): ConfigListResult

    /**
     * 快速领取优惠券
     * @param requestBody
     * @param submit
     */
    @Headers("Content-Type: application/json")
    @POST("gapi/coupon/batchreceive")
    suspend fun reqCouponListReceive(@Body requestBody: RequestBody, @Query("_submit") submit : Int = 1): CommonResult

    /**
     * Lists coupons for one sku_id together with a base string and returns
     * GoodsDetailCouponListResult. reqGoodsCouponReceive sends a single coupon_id as a Long, while
     * reqCouponListReceive posts a JSON body.
     */
    @GET("gapi/coupon/list")
    suspend fun reqGoodsCouponList(
        @Query("sku_id") skuId: String,
        @Query("base") base: String
    ): GoodsDetailCouponListResult

    /**
     * Non-string values are sent in their toString form. coupon_id 123L becomes coupon_id=123, and
     * amount 9.9 becomes amount=9.9, while a whole amount such as 10.0 goes out as amount=10.0,
     * not 10. zid is sent under the key zid, and _submit defaults to 1.
     */
    @GET("gapi/coupon/receive")
    suspend fun reqGoodsCouponReceive(
        @Query("coupon_id") couponId: Long,
        @Query("zid") zid: String,
        @Query("sku_id") skuId: String,
        @Query("amount") amount: Double,
        @Query("_submit") submit: Int = 1
    ): CouponReceiveResult

    /*
    * 删除用户的发布
    * */
    @GET("gapi/content/delselfpub")
    suspend fun reqDeleteUserPubByType(
        @Query("type") name: Int,
        @Query("_submit") submit: Int = 1
    ): CommonResult

    /*
   * 删除卡片 通用接口
   * */
    @GET("gapi/content/del")
    suspend fun reqContentDel(
        @Query("gem_id") cardId: String,
        @Query("gem_type") contentType: Int,
        @Query("gem_version") cardVersion: String,
        @Query("_submit") submit: Int = 1,
    ): CommonResult

    /*
    * 一键关注
    * */
    @Headers("Content-Type: application/json")
    @POST("gapi/hudong/batchfollow")
    suspend fun reqBatchFollow(@Body requestBody: RequestBody, @Query("_submit") submit: Int = 1): CommonResult

    /*
    * 一键推荐
    * */
    @GET("gapi/hudong/kol")
    suspend fun reqRecFollowDialogList(): CommonListResult<UserEntity>

    /*
    * 推荐关注列表
    * */
    @GET("gapi/hudong/kolpub")
    suspend fun reqRecFollowListPage(@Query("base") base: String): CommonListResult<RecFollowEntity>

}
