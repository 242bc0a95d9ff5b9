/*
 * Defines the page events that live-room UI code raises for event tracking, as a sealed subtype
 * tree of LiveAction. An event with no detail is a singleton object, so every use shares one
 * instance. An event that needs detail is a data class, and its constructor properties carry that
 * detail and define its equals, hashCode and toString. Because the class is sealed, all subtypes
 * sit in this file, and any exhaustive when over LiveUbcExtAction must handle a subtype added
 * here. Many events come in Show and Click pairs grouped by feature, with free-form type and value
 * strings and optional bean payloads.
 */
package com.baidu.searchbox.live.ubc

import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveNoticeInfo
import com.baidu.searchbox.live.domain.LiveVoteItemInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate
import com.baidu.searchbox.live.qa.data.LiveAskAnswerItemInfo
import com.baidu.searchbox.live.rank.data.LiveRankItemInfo
import com.baidu.searchbox.live.rank.data.LiveShopRankItemInfo
import com.baidu.searchbox.live.shopping.guochao.model.GuoChaoSimpleGoodData
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestStatus

// 集中定义页面事件，用于埋点
sealed class LiveUbcExtAction : LiveAction() {
    /*ui*/

    //聊天区
    object ClickChat : LiveUbcExtAction()

    //分享
    object ClickShare : LiveUbcExtAction()

    //点击动态卡片
    data class LiveTaskClick(val type: String, val page: String, val value: String) : LiveUbcExtAction()

    //点击关注tab tip
    object ClickFeedTabTip : LiveUbcExtAction()
    /**
     * The feed-tab dialog's show, add and cancel are separate singletons, so a handler tells the
     * outcome by which object arrives rather than by a field.
     */
    object ShowFeedTabDialog : LiveUbcExtAction()
    object ClickFeedTabDialogAdd : LiveUbcExtAction()
    object ClickFeedTabDialogCancel : LiveUbcExtAction()

    /**
     * PaymentPreview and PaymentBuyLayer hold the same two strings, but generated equals checks
     * the class, so instances of the two types never compare equal even with identical fields.
     */
    data class PaymentPreview(val type: String, val value: String) : LiveUbcExtAction()

    data class PaymentBuyLayer(val type: String, val value: String) : LiveUbcExtAction()

    /*商品*/
    //购物袋
    object ShowGoodsCart : LiveUbcExtAction()
    object ClickGoodsCart : LiveUbcExtAction()

    //商品气泡（商品悬浮窗）
    data class ShowGoodsPop(var popModel: LiveGoodsPopModel) : LiveUbcExtAction()
    /**
     * popModel is a var, so reassigning it changes the event's generated equals and hashCode
     * results.
     */
    data class ClickGoodsPop(var popModel: LiveGoodsPopModel) : LiveUbcExtAction()
    data class CloseGoodsPop(var popModel: LiveGoodsPopModel) : LiveUbcExtAction()

    //商品栏
    object ShowGoodsWindow : LiveUbcExtAction()
    object DismissGoodsWindow : LiveUbcExtAction()
    /**
     * The item is held by reference, and these events keep no snapshot of it.
     */
    data class ShowGoodsWindowItem(var item: LiveShoppingItemDate) : LiveUbcExtAction()
    data class ClickGoodsWindowItem(var item: LiveShoppingItemDate) : LiveUbcExtAction()

    //投票
    data class ClickVoteItem(val value: String, var item: LiveVoteItemInfo) : LiveUbcExtAction()
    /**
     * VoteEntrance keeps only the value string, while ClickVoteItem also needs the chosen vote
     * item.
     */
    data class VoteEntrance(val value: String) : LiveUbcExtAction()

    /*问答*/
    object ShowAskAnswerWindow : LiveUbcExtAction()
    object ClickAskButton : LiveUbcExtAction()
    /**
     * item is non-null here, so these events can only be built once an answer item exists.
     */
    data class ShowAskAnswerItem(val item: LiveAskAnswerItemInfo) : LiveUbcExtAction()
    data class ClickAskAnswerItemPraise(val item: LiveAskAnswerItemInfo) : LiveUbcExtAction()
    object ClickAnsweredSet : LiveUbcExtAction()

    /*打赏*/
    object ShowAnchorRankEntrance : LiveUbcExtAction()
    object ClickAnchorRankEntrance : LiveUbcExtAction()
    /**
     * rankType is a plain Int with no range check here, so any value is accepted, including zero
     * or a negative number.
     */
    data class ShowAnchorRankWindow(val rankType: Int) : LiveUbcExtAction()
    /**
     * itemInfo is nullable, so a handler of this click must cope with an event that has no rank
     * item.
     */
    data class ClickAnchorRankWindow(val rankType: Int, val itemInfo: LiveRankItemInfo?, val value: String) : LiveUbcExtAction()
    data class ShowUserRankWindow(val rankType: Int) : LiveUbcExtAction()
    /**
     * Unlike ClickAnchorRankWindow, this click carries no rankType, only the optional item and the
     * value.
     */
    data class ClickUserRankWindow(val itemInfo: LiveRankItemInfo?, val value: String) : LiveUbcExtAction()

    //在线热度
    data class ShowOnlineRankWindow(val rankType: Int) : LiveUbcExtAction()
    /**
     * The online heat click keeps only value, while its show event keeps only rankType.
     */
    data class ClickOnlineRankWindow(val value: String) : LiveUbcExtAction()

    //宝箱
    object ShowTreasureChestPop : LiveUbcExtAction()
    /**
     * The treasure chest pop's show, click and close are payload-free singletons, so they carry
     * nothing about which chest was involved.
     */
    object ClickTreasureChestPop : LiveUbcExtAction()
    object CloseTreasureChestPop : LiveUbcExtAction()

    //兑换礼物
    object ShowBearPawExchangeGiftGuide : LiveUbcExtAction()
    object ClickBearPawExchangeGiftGuide : LiveUbcExtAction()

    //宝箱胸针
    object ShowTreasureChestPendant : LiveUbcExtAction()
    /**
     * The click carries the chest status along with type, so it records the state the pendant was
     * in when tapped.
     */
    data class ClickTreasureChestPendant(val type: String,
                                         val chestStatus: LiveTreasureChestStatus) : LiveUbcExtAction()

    /*问答*/
    data class ShowAskAnswerSection(val status: Int, val value: String, val cardInfoBean: LiveQaCardInfoBean?) : LiveUbcExtAction()
    /**
     * The show and click variants have identical fields, and cardInfoBean may be null.
     */
    data class ClickAskAnswerSection(val status: Int, val value: String, val cardInfoBean: LiveQaCardInfoBean?) : LiveUbcExtAction()

    /*导购*/
    //导购榜
    object ShowShoppingRankEntrance : LiveUbcExtAction()
    object ClickShoppingRankEntrance : LiveUbcExtAction()
    data class ShowShoppingRankWindow(val rankType: Int) : LiveUbcExtAction()
    /**
     * Mirrors ClickAnchorRankWindow but carries a LiveShopRankItemInfo, so anchor and shopping
     * rank clicks stay distinct types.
     */
    data class ClickShoppingRankWindow(val rankType: Int, val itemInfo: LiveShopRankItemInfo?, val value: String) : LiveUbcExtAction()
    //订单
    object ShowOrderEntrance : LiveUbcExtAction()
    object ClickOrderEntrance : LiveUbcExtAction()
    //导购问答
    data class ShowGoodsWindowAskExplainItem(var item: LiveShoppingItemDate) : LiveUbcExtAction()
    /**
     * These hold the same payload as the goods-window item events, and only the class tells a
     * handler that the item came from the ask-explain list.
     */
    data class ClickGoodsWindowAskExplainItem(var item: LiveShoppingItemDate) : LiveUbcExtAction()

    /*导购*/
    //商品气泡（商品悬浮窗),新版
    data class ShowGoodsPopNew(val value: String, val count: Int, var popModel: LiveGoodsPopModel) : LiveUbcExtAction()
    /**
     * The newer bubble events add value and count to the pop model. For example,
     * ClickGoodsPopNew("a", 2, m) equals another built from the same three arguments, while a
     * count of 3 makes them unequal.
     */
    data class ClickGoodsPopNew(val value: String, val count: Int, var popModel: LiveGoodsPopModel) : LiveUbcExtAction()

    //点击须知按钮
    data class ShowBBarConsultItem(val value: String) : LiveUbcExtAction()
    data class ClickBBarConsultItem(val value: String) : LiveUbcExtAction()

    //问答榜
    data class ShowConsultRankWindow(val value: String) : LiveUbcExtAction()
    data class ClickConsultRankWindow(val value: String) : LiveUbcExtAction()

    //卡片折叠操作
    data class ConsultCardFold(val type: String) : LiveUbcExtAction()

    //点击查看主题卡片
    data class ConsultThemeCard(val type: String) : LiveUbcExtAction()

    //点击查看招生文案卡片
    data class ConsultIntroduceCard(val type: String) : LiveUbcExtAction()

    //退送返回
    data class ConsultReturn(val type: String) : LiveUbcExtAction()

    //展示弹窗
    data class ConsultBeginAnswerDialog(val type: String) : LiveUbcExtAction()

    //tip
    data class ConsultFailTip(val type: String, val value: String) : LiveUbcExtAction()

    // 直播公告
    data class ShowNoticeContent(val liveNoticeInfo: LiveNoticeInfo?) : LiveUbcExtAction()
    /**
     * Both notice events accept a null LiveNoticeInfo, so they can be raised before notice data is
     * present.
     */
    data class ClickNotice(val value: String, val liveNoticeInfo: LiveNoticeInfo?) : LiveUbcExtAction()

    /*国潮优惠券*/
    //弹窗
    data class GuoChaoCouponPop(
            val type: String, val value: String, val couponItemInfo: LiveCouponItemInfo?) : LiveUbcExtAction()

    //胸针
    data class GuoChaoCouponPendant(
            val type: String, val value: String, val couponItemInfo: LiveCouponItemInfo?) : LiveUbcExtAction()

    //bar
    data class GuoChaoCouponPanel(
            val type: String, val value: String, val couponItemInfo: LiveCouponItemInfo?) : LiveUbcExtAction()

    /**
     * Follows the coupon events' type and value shape but carries a GuoChaoSimpleGoodData instead
     * of a coupon item.
     */
    data class GuoChaoShopPop(
            val type: String, val value: String, val shopItemInfo: GuoChaoSimpleGoodData?) : LiveUbcExtAction()

    // 优惠券弹窗埋点
    data class LiveCouponDialog(val key: String, val action: Int, val type: String) : LiveUbcExtAction()

    // 优惠券胸针埋点
    data class LiveCouponPendant(val key: String, val pendantAction: String, val type: String) : LiveUbcExtAction()

    // 优惠券悬浮埋点
    data class LiveCouponPreviewEnter(val key: String, val type: String) : LiveUbcExtAction()

    // 定时爆款商品卡片
    data class LiveFlashGoodsPopCard(val key: String, val type: String,
                                    val value: String, val ext: String) : LiveUbcExtAction()

    // 直播间竞拍
    data class LiveAuction(val type: String, val value: String,
                           val goodsCard: String, val screen: Int, val liveBean: LiveBean?) : LiveUbcExtAction()

    /*咨询引导*/
    data class ShowConsultFollowGuide(val value: String) : LiveUbcExtAction()

    /**
     * Each consult guide event wraps a single value string, so the class name alone tells which
     * guide it was and whether it was shown or clicked.
     */
    data class ClickConsultFollowGuide(val value: String) : LiveUbcExtAction()

    data class ShowConsultNoviceGuide(val value: String) : LiveUbcExtAction()

    data class ShowQuestionConsultGuide(val value: String) : LiveUbcExtAction()

    data class ClickQuestionConsultGuide(val value: String) : LiveUbcExtAction()

    data class ShowConsultLiveEndOneToOneGuide(val value: String) : LiveUbcExtAction()

    data class ClickConsultLiveEndOneToOneGuide(val value: String) : LiveUbcExtAction()
}
