/*
 * Turns live-room state changes into statistics reports. The plugin saves the frame store and
 * subscribes to it in onCreate, and unsubscribes from that same saved store in onDestroy. In
 * between, each state the store passes to subscribe is matched on its action. The matching branch
 * forwards the action's fields, the cached room bean and often the whole state or the current
 * screen to a report helper. The bean is cached only by the successful core resource action, so
 * reports sent before that action carry a null bean and null room ids. Orientation goes to the
 * statistics manager both on that action and on each orientation action.
 */
package com.baidu.searchbox.live.ubc

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.utils.LiveUbc
import java.io.IOException
import org.json.JSONException

/**
 * A plugin that also acts as a store subscriber, so the store calls back into subscribe with every
 * state it hands to its subscribers.
 */
class LiveUbcExtPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * The room bean from the most recent successful resource load. It replaces any earlier bean on
     * each new load and stays null until the first one. Nearly every report branch reads this
     * field rather than the state's own bean.
     */
    private var liveBean: LiveBean? = null

    /**
     * Null until onCreate assigns it. The payment and goods cart branches also read the screen
     * from this store's current state rather than from the state passed into subscribe.
     */
    var store: Store<LiveState>? = null

    /**
     * Maps the screen in the given state to an orientation code and hands it to the statistics
     * manager. It reads the bean carried by the state, not the cached field. For example, a
     * vertical full screen whose bean reports landscape video gives 2, while the same screen with
     * no bean gives 1.
     */
    private fun updateScreen(state: LiveState) {
        // 3: horizontal full screen, 2: vertical full screen with landscape video, 1: otherwise
        UbcStatisticManager.getInstance().updateOrientation(when (state.screen) {
            is Screen.HFull -> 3
            is Screen.VFull -> {
                // Comparing with true makes a null bean count as not landscape, so the vertical
                // full screen case falls back to 1 instead of failing.
                if (state.liveBean?.isVideoLand() == true) {
                    2
                } else {
                    1
                }
            }
            else -> 1
        })
    }

    /**
     * The store is saved before subscribing, so onDestroy later releases the same instance. If
     * manager.store is null, nothing is subscribed and every later store call is skipped.
     */
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    /**
     * The annotation declares these checked exceptions for Java callers. The body itself only runs
     * the superclass teardown and then drops the subscription.
     */
    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        // The safe call makes a destroy without a prior onCreate do nothing.
        store?.unsubscribe(this)
    }

    /**
     * Dispatches on the action type. Only the first branch whose type matches runs, and actions
     * with no branch are ignored because the when has no else. Except for the resource and
     * orientation branches, each branch only reports and never changes plugin state.
     */
    override fun subscribe(state: LiveState) {
        when (state.action) {

            is LiveAction.CoreAction.ResSuccess -> {
                // Caches the loaded bean so that all later report branches can attach room data to
                // their events.
                liveBean = state.action.data
                // Each id is read through a null-safe chain, so a missing detail object yields
                // null for that argument. The live id is turned into a string before it is passed
                // on.
                UbcStatisticManager.getInstance().updateLiveRoom(
                        liveBean?.liveRoomDetailInfo?.liveId?.toString(),
                        liveBean?.roomId,
                        liveBean?.liveRoomDetailInfo?.feedId,
                        liveBean?.source)
                // Runs after the bean is cached, so a newly loaded room reports its orientation
                // right away instead of waiting for the next orientation action.
                updateScreen(state)
            }

            is LiveAction.Orientation -> {
                // An orientation change re-sends only the orientation code. The room ids sent on
                // load stay as they were.
                updateScreen(state)
            }

            //ubc
            is LiveUbcExtAction.ClickChat -> {
                // Chat and share clicks go to the LiveUbc singleton rather than to
                // UbcStatisticManager, and they carry no room data.
                LiveUbc.getInstance().clickChat()
            }
            is LiveUbcExtAction.LiveTaskClick -> {
                val action = state.action as LiveUbcExtAction.LiveTaskClick
                // Passes the task's type, page and value together with the room id taken from the
                // cached bean.
                reportLiveTask(liveBean?.roomId, action.type, action.page, action.value)
            }
            is LiveUbcExtAction.ClickShare -> {
                LiveUbc.getInstance().clickShare()
            }
            is LiveUbcExtAction.ClickFeedTabTip -> {
                // The feed tab tip and dialog branches pass only the cached room id, which is null
                // before the first successful load.
                reportClickFeedTabTip(liveBean?.roomId)
            }
            is LiveUbcExtAction.ShowFeedTabDialog -> {
                reportShowFeedTabDialog(liveBean?.roomId)
            }
            is LiveUbcExtAction.ClickFeedTabDialogAdd -> {
                reportClickFeedTabDialogAdd(liveBean?.roomId)
            }
            is LiveUbcExtAction.ClickFeedTabDialogCancel -> {
                reportClickFeedTabDialogCancel(liveBean?.roomId)
            }
            is LiveUbcExtAction.PaymentPreview -> {
                val action = state.action as LiveUbcExtAction.PaymentPreview
                // Takes the screen from the store's current state, which may differ from the state
                // that carried this action if the two are not the same object.
                reportPaymentPreview(action.type, action.value, liveBean, store?.state?.screen)
            }
            is LiveUbcExtAction.PaymentBuyLayer -> {
                val action = state.action as LiveUbcExtAction.PaymentBuyLayer
                reportPaymentBuyLayer(action.type, action.value, liveBean, store?.state?.screen)
            }
            is LiveUbcExtAction.ShowGoodsCart -> {
                // Show and click reports for the goods cart differ only in their first string.
                reportGoodsCart("show", store?.state?.screen, liveBean)
            }
            is LiveUbcExtAction.ClickGoodsCart -> {
                reportGoodsCart("click", store?.state?.screen, liveBean)
            }
            is LiveUbcExtAction.ShowGoodsPop -> {
                val action = state.action as LiveUbcExtAction.ShowGoodsPop
                // Pop reports pair an event type with a target string. Here show goes with
                // "fuceng", click with "shop", and close also uses the type "click" but with
                // "close".
                reportGoodsPop("show", "fuceng", liveBean, action.popModel)
            }
            is LiveUbcExtAction.ClickGoodsPop -> {
                val action = state.action as LiveUbcExtAction.ClickGoodsPop
                reportGoodsPop("click", "shop", liveBean, action.popModel)
            }
            is LiveUbcExtAction.CloseGoodsPop -> {
                val action = state.action as LiveUbcExtAction.CloseGoodsPop
                reportGoodsPop("click", "close", liveBean, action.popModel)
            }
            is LiveUbcExtAction.ShowGoodsWindow -> {
                // The window-level reports take no item. The item-level branches below pass the
                // action's item to a separate list-item helper.
                reportGoodsPopList("show", "fuceng", liveBean)
            }
            is LiveUbcExtAction.DismissGoodsWindow -> {
                reportGoodsPopList("click", "close", liveBean)
            }
            is LiveUbcExtAction.ShowGoodsWindowItem -> {
                val action = state.action as LiveUbcExtAction.ShowGoodsWindowItem
                reportGoodsPopListItem("show", "shangping", liveBean, action.item)
            }
            is LiveUbcExtAction.ClickGoodsWindowItem -> {
                val action = state.action as LiveUbcExtAction.ClickGoodsWindowItem
                reportGoodsPopListItem("click", "shop", liveBean, action.item)
            }
            is LiveUbcExtAction.ClickVoteItem -> {
                val action = state.action as LiveUbcExtAction.ClickVoteItem
                // Passes the vote action's value and item with the cached bean.
                reportVoteListItem(action.value, liveBean, action.item)
            }
            is LiveUbcExtAction.VoteEntrance -> {
                // The action is already smart-cast by the branch, so its value is read directly
                // without an explicit cast.
                reportVoteEntrance(state.action.value, liveBean)
            }
            is LiveAction.LikeAction.Clicked -> {
                // The like report takes its orientation from the action, not from the state's
                // screen.
                reportDoubleClickPraiseClick(liveBean, state.action.orientation)
            }
            is LiveUbcExtAction.ShowAskAnswerWindow -> {
                // Window and button level ask-answer events pass a null item and the whole state,
                // leaving the helper to take any further details from the state.
                reportAskAnswer("show", "float", liveBean, null, state)
            }
            is LiveUbcExtAction.ClickAskButton -> {
                reportAskAnswer("click", "ask", liveBean, null, state)
            }
            is LiveAction.LiveAskAnswerPageAction.ClickSendQuestionButton -> {
                reportAskAnswer("click", "send", liveBean, null, state)
            }
            is LiveUbcExtAction.ShowAskAnswerItem -> {
                val action = state.action as LiveUbcExtAction.ShowAskAnswerItem
                // A type of 2 is reported as "answered", and any other type is reported as
                // "asked". For example, an item of type 1 gives "asked".
                when (action.item.type) {
                    2 -> {
                        reportAskAnswer("show", "answered", liveBean, action.item, state)
                    }
                    else -> {
                        reportAskAnswer("show", "asked", liveBean, action.item, state)
                    }
                }
            }
            is LiveUbcExtAction.ClickAskAnswerItemPraise -> {
                val action = state.action as LiveUbcExtAction.ClickAskAnswerItemPraise
                // The branch follows the item's checked flag as carried by the action. True is
                // reported as "like" and false as "cancel".
                if (action.item.checked) {
                    reportAskAnswer("click", "like", liveBean, action.item, state)
                } else {
                    reportAskAnswer("click", "cancel", liveBean, action.item, state)
                }
            }
            is LiveUbcExtAction.ClickAnsweredSet -> {
                reportAskAnswer("click", "group", liveBean, null, state)
            }
            is LiveUbcExtAction.ShowAnchorRankEntrance -> {
                // Both anchor rank entrance reports pass the fixed number 1. The window show below
                // passes the action's own rank type instead.
                reportAnchorRank("show", "rank_icon", 1, liveBean, null, state)
            }
            is LiveUbcExtAction.ClickAnchorRankEntrance -> {
                reportAnchorRank("click", "rank_icon", 1, liveBean, null, state)
            }
            is LiveUbcExtAction.ShowAnchorRankWindow -> {
                val action = state.action as LiveUbcExtAction.ShowAnchorRankWindow
                reportAnchorRank("show", "rank_list", action.rankType, liveBean, null, state)
            }
            is LiveUbcExtAction.ClickAnchorRankWindow -> {
                val action = state.action as LiveUbcExtAction.ClickAnchorRankWindow
                // The click event name comes from the action's value and is passed along with the
                // clicked item info. The number stays fixed at 1.
                reportAnchorRank("click", action.value, 1, liveBean, action.itemInfo, state)
            }
            is LiveUbcExtAction.ShowUserRankWindow -> {
                val action = state.action as LiveUbcExtAction.ShowUserRankWindow
                reportUserRank("show", "rank_list", action.rankType, liveBean, null, state)
            }
            is LiveUbcExtAction.ClickUserRankWindow -> {
                val action = state.action as LiveUbcExtAction.ClickUserRankWindow
                // User rank clicks pass 0 where the anchor rank clicks pass 1.
                reportUserRank("click", action.value, 0, liveBean, action.itemInfo, state)
            }
            is LiveUbcExtAction.ShowOnlineRankWindow -> {
                val action = state.action as LiveUbcExtAction.ShowOnlineRankWindow
                reportOnlineRank("show", "rank_list", action.rankType, liveBean, state)
            }
            is LiveUbcExtAction.ClickOnlineRankWindow -> {
                val action = state.action as LiveUbcExtAction.ClickOnlineRankWindow
                // Online rank clicks pass -1, and this helper takes no item info.
                reportOnlineRank("click", action.value, -1, liveBean, state)
            }
            is LiveUbcExtAction.ClickAskAnswerSection -> {
                val action = state.action as LiveUbcExtAction.ClickAskAnswerSection
                // Passes the section's value, status and card info along with the state.
                reportAskAnswerSection("click", action.value, action.status, action.cardInfoBean, liveBean, state)
            }
            is LiveUbcExtAction.ShowTreasureChestPop -> {
                // Show, click and close of the treasure chest pop all share the same target string
                // and differ only in the event type.
                reportTreasureChestPop("show", "treasurepopup", liveBean, state)
            }
            is LiveUbcExtAction.ClickTreasureChestPop -> {
                reportTreasureChestPop("click", "treasurepopup", liveBean, state)
            }
            is LiveUbcExtAction.CloseTreasureChestPop -> {
                reportTreasureChestPop("close", "treasurepopup", liveBean, state)
            }
            is LiveUbcExtAction.ShowBearPawExchangeGiftGuide -> {
                // The gift guide show and click reports share the target "tips".
                reportBearPawExchangeGiftGuide("show", "tips", liveBean, state)
            }
            is LiveUbcExtAction.ClickBearPawExchangeGiftGuide -> {
                reportBearPawExchangeGiftGuide("click", "tips", liveBean, state)
            }
            is LiveUbcExtAction.ShowTreasureChestPendant -> {
                // The show report has no chest status, so it passes null. The click branch below
                // takes both the event type and the status from the action.
                reportTreasureChestPendant("show", "treasureicon", null, liveBean, state)
            }
            is LiveUbcExtAction.ClickTreasureChestPendant -> {
                val action = state.action as LiveUbcExtAction.ClickTreasureChestPendant
                reportTreasureChestPendant(action.type, "treasureicon", action.chestStatus, liveBean, state)
            }
            is LiveUbcExtAction.ShowAskAnswerSection -> {
                val action = state.action as LiveUbcExtAction.ShowAskAnswerSection
                // Same arguments as the click version, but the event type is "show".
                reportAskAnswerSection("show", action.value, action.status, action.cardInfoBean, liveBean, state)
            }
            is LiveUbcExtAction.ClickAskAnswerSection -> {
                val action = state.action as LiveUbcExtAction.ClickAskAnswerSection
                reportAskAnswerSection("click", action.value, action.status, action.cardInfoBean, liveBean, state)
            }
            is LiveUbcExtAction.ShowShoppingRankEntrance -> {
                // The shopping rank entrance uses the fixed number 2, and the click on the
                // shopping rank window below keeps 2 as well.
                reportShoppingRank("show", "rank_icon", 2, liveBean, null, state)
            }
            is LiveUbcExtAction.ClickShoppingRankEntrance -> {
                reportShoppingRank("click", "rank_icon", 2, liveBean, null, state)
            }
            is LiveUbcExtAction.ShowShoppingRankWindow -> {
                val action = state.action as LiveUbcExtAction.ShowShoppingRankWindow
                reportShoppingRank("show", "rank_list", action.rankType, liveBean, null, state)
            }
            is LiveUbcExtAction.ClickShoppingRankWindow -> {
                val action = state.action as LiveUbcExtAction.ClickShoppingRankWindow
                reportShoppingRank("click", action.value, 2, liveBean, action.itemInfo, state)
            }
            is LiveUbcExtAction.ShowOrderEntrance -> {
                // The order entrance show and click share the target "horder".
                reportGoodsOrderEntrance("show", "horder", liveBean)
            }
            is LiveUbcExtAction.ClickOrderEntrance -> {
                reportGoodsOrderEntrance("click", "horder", liveBean)
            }
            is LiveUbcExtAction.ShowGoodsWindowAskExplainItem -> {
                val action = state.action as LiveUbcExtAction.ShowGoodsWindowAskExplainItem
                // Ask-explain items reuse the goods list-item helper with the target "forgood" in
                // both the show and the click case.
                reportGoodsPopListItem("show", "forgood", liveBean, action.item)
            }
            is LiveUbcExtAction.ClickGoodsWindowAskExplainItem -> {
                val action = state.action as LiveUbcExtAction.ClickGoodsWindowAskExplainItem
                reportGoodsPopListItem("click", "forgood", liveBean, action.item)
            }
            is LiveUbcExtAction.ShowGoodsPopNew -> {
                val action = state.action as LiveUbcExtAction.ShowGoodsPopNew
                // The new goods pop also passes the action's count, which the older pop report
                // above does not.
                reportShoppingGoodsPop("show", action.value, action.count, liveBean, action.popModel)
            }
            is LiveUbcExtAction.ClickGoodsPopNew -> {
                val action = state.action as LiveUbcExtAction.ClickGoodsPopNew
                reportShoppingGoodsPop("click", action.value, action.count, liveBean, action.popModel)
            }
            is LiveUbcExtAction.ShowBBarConsultItem -> {
                val action = state.action as LiveUbcExtAction.ShowBBarConsultItem
                // Consult item show and click forward the action's value and the state.
                reportSBbarConsultItem("show", action.value, liveBean, state)
            }
            is LiveUbcExtAction.ClickBBarConsultItem -> {
                val action = state.action as LiveUbcExtAction.ClickBBarConsultItem
                reportSBbarConsultItem("click", action.value, liveBean, state)
            }
            is LiveUbcExtAction.ShowConsultRankWindow -> {
                val action = state.action as LiveUbcExtAction.ShowConsultRankWindow
                // The consult rank window reports show and click through one helper.
                reportConsultRankShow("show", action.value, liveBean, state)
            }
            is LiveUbcExtAction.ClickConsultRankWindow -> {
                val action = state.action as LiveUbcExtAction.ClickConsultRankWindow
                reportConsultRankShow("click", action.value, liveBean, state)
            }
            is LiveUbcExtAction.ConsultCardFold -> {
                val action = state.action as LiveUbcExtAction.ConsultCardFold
                // Each consult card branch from here to the fail tip uses the action's own type as
                // the event type instead of a literal.
                reportConsultCardFold(action.type, liveBean, state)
            }
            is LiveUbcExtAction.ConsultThemeCard -> {
                val action = state.action as LiveUbcExtAction.ConsultThemeCard
                reportConsultThemeCard(action.type, liveBean, state)
            }
            is LiveUbcExtAction.ConsultIntroduceCard -> {
                val action = state.action as LiveUbcExtAction.ConsultIntroduceCard
                reportConsultIntroduceCard(action.type, liveBean, state)
            }
            is LiveUbcExtAction.ConsultReturn -> {
                val action = state.action as LiveUbcExtAction.ConsultReturn
                reportConsultReturn(action.type, liveBean, state)
            }
            is LiveUbcExtAction.ConsultBeginAnswerDialog -> {
                val action = state.action as LiveUbcExtAction.ConsultBeginAnswerDialog
                reportConsultBeginAnswerDialog(action.type, liveBean, state)
            }
            is LiveUbcExtAction.ConsultFailTip -> {
                val action = state.action as LiveUbcExtAction.ConsultFailTip
                // The fail tip is the only consult branch in this group that also passes a value.
                reportConsultFailTip(action.type, action.value, liveBean, state)
            }
            is LiveUbcExtAction.ShowNoticeContent -> {
                val action = state.action as LiveUbcExtAction.ShowNoticeContent
                // The notice show always uses the target "notice". The click below takes its
                // target from the action.
                reportNotice("show", "notice", liveBean, action.liveNoticeInfo, state)
            }
            is LiveUbcExtAction.ClickNotice -> {
                val action = state.action as LiveUbcExtAction.ClickNotice
                reportNotice("click", action.value, liveBean, action.liveNoticeInfo, state)
            }
            is LiveUbcExtAction.GuoChaoCouponPop -> {
                val action = state.action as LiveUbcExtAction.GuoChaoCouponPop
                // The coupon pop, panel and pendant all call one helper and differ only in the
                // final code string each passes.
                reportGuoChaoCoupon(action.type, action.value, liveBean, action.couponItemInfo, state, "3316")
            }
            is LiveUbcExtAction.GuoChaoCouponPanel -> {
                val action = state.action as LiveUbcExtAction.GuoChaoCouponPanel
                reportGuoChaoCoupon(action.type, action.value, liveBean, action.couponItemInfo, state, "3318")
            }
            is LiveUbcExtAction.GuoChaoCouponPendant -> {
                val action = state.action as LiveUbcExtAction.GuoChaoCouponPendant
                reportGuoChaoCoupon(action.type, action.value, liveBean, action.couponItemInfo, state, "3315")
            }
            is LiveUbcExtAction.GuoChaoShopPop -> {
                val action = state.action as LiveUbcExtAction.GuoChaoShopPop
                // The shop pop passes shop item info where the coupon branches pass coupon item
                // info.
                reportGuoChaoShop(action.type, action.value, liveBean, action.shopItemInfo, state, "3317")
            }
            is LiveUbcExtAction.LiveCouponDialog -> {
                val action = state.action as LiveUbcExtAction.LiveCouponDialog
                // The coupon dialog report receives the cached bean but not the state.
                reportCouponPop(action.key, action.action, action.type, liveBean)
            }
            is LiveUbcExtAction.LiveAuction -> {
                val action = state.action as LiveUbcExtAction.LiveAuction
                // The auction report uses the screen and bean carried by the action, not the
                // cached bean or the store's screen.
                reportAuction(action.type, action.value, action.goodsCard, action.screen, action.liveBean)
            }
            is LiveUbcExtAction.LiveCouponPendant -> {
                val action = state.action as LiveUbcExtAction.LiveCouponPendant
                // Passes the pendant's key, action and type with the cached bean and the state.
                reportCouponPendant(action.key, action.pendantAction, action.type, liveBean, state)
            }
            is LiveUbcExtAction.LiveCouponPreviewEnter -> {
                val action = state.action as LiveUbcExtAction.LiveCouponPreviewEnter
                // The preview entry passes its key and type with the cached bean and the state.
                reportCouponPreviewEnter(action.key, action.type, liveBean, state)
            }

            is LiveUbcExtAction.LiveFlashGoodsPopCard -> {
                val action = state.action as LiveUbcExtAction.LiveFlashGoodsPopCard
                // Forwards the flash goods card's key, type and value.
                reportFlashGoodsClick(action.key, action.type, action.value, liveBean, state)
            }
            is LiveUbcExtAction.ShowConsultFollowGuide -> {
                // Each guide branch from here to the end passes its own code string first, then
                // show or click, then the action's value taken through the smart cast.
                reportConsultGuide("3716",
                    "show", state.action.value, liveBean, state)
            }
            is LiveUbcExtAction.ClickConsultFollowGuide -> {
                reportConsultGuide("3717",
                    "click", state.action.value, liveBean, state)
            }
            is LiveUbcExtAction.ShowConsultNoviceGuide -> {
                reportConsultGuide("3718",
                    "show", state.action.value, liveBean, state)
            }
            is LiveUbcExtAction.ShowQuestionConsultGuide -> {
                reportConsultGuide("3719",
                    "show", state.action.value, liveBean, state)
            }
            is LiveUbcExtAction.ClickQuestionConsultGuide -> {
                reportConsultGuide("3720",
                    "click", state.action.value, liveBean, state)
            }
            is LiveUbcExtAction.ShowConsultLiveEndOneToOneGuide -> {
                // The one-to-one guide at live end follows the same pattern with its own pair of
                // codes for show and click.
                reportConsultGuide("3723",
                        "show", state.action.value, liveBean, state)
            }
            is LiveUbcExtAction.ClickConsultLiveEndOneToOneGuide -> {
                reportConsultGuide("3724",
                        "click", state.action.value, liveBean, state)
            }
        }
    }

}
