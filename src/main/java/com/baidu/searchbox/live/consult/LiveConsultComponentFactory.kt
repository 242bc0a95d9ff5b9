package com.baidu.searchbox.live.consult

import com.baidu.live.sdkwalletmedia.AlaSdkWalletActivity
import com.baidu.searchbox.live.component.AuthorExtPlugin
import com.baidu.searchbox.live.component.AuthorPopPlugin
import com.baidu.searchbox.live.component.BackPlugin
import com.baidu.searchbox.live.component.BindDataPlugin
import com.baidu.searchbox.live.component.BrifCollectionPopPlugin
import com.baidu.live.tbeanmedia.BuyTBeanPlugin
import com.baidu.searchbox.live.component.ChatShortcutPlugin
import com.baidu.searchbox.live.component.ExitFollowPlugin
import com.baidu.searchbox.live.guide.exit.ExitGuidPlugin
import com.baidu.searchbox.live.component.FloatingPlugin
import com.baidu.live.gift.FreeGiftManagerPlugin
import com.baidu.live.giftpanel.component.GiftGuidePlugin
import com.baidu.livegift.GiftImPlugin
import com.baidu.live.giftpanel.component.GiftPanelPlugin
import com.baidu.livegift.GiftUbcPlugin
import com.baidu.searchbox.live.component.GlobalToastPlugin
import com.baidu.searchbox.live.component.GoodsIntroduceSectionPlugin
import com.baidu.live.giftpanel.component.GraffitiGiftPanelPlugin
import com.baidu.searchbox.live.component.IMUbcLogPlugin
import com.baidu.searchbox.live.component.ImServicePlugin
import com.baidu.live.chat.view.LiveAccelerateAudioChatTipPlugin
import com.baidu.searchbox.live.qa.LiveAskAnswerPlugin
import com.baidu.live.chat.LiveAudioChatDialogPlugin
import com.baidu.live.chat.LiveAudioChatPlugin
import com.baidu.live.chat.LiveAudioChatPopListPlugin
import com.baidu.live.chat.ubc.LiveAudioChatUbcPlugin
import com.baidu.searchbox.live.component.LiveBeanPlugin
import com.baidu.searchbox.live.component.LiveBroadcastPlugin
import com.baidu.live.chat.LiveChatServicePlugin
import com.baidu.searchbox.live.component.LiveCommonWebPlugin
import com.baidu.searchbox.live.coupon.LiveCouponPlugin
import com.baidu.searchbox.live.component.LiveFollowGuidePlugin
import com.baidu.live.giftshow.LiveGiftShowPlugin
import com.baidu.searchbox.live.goods.LiveGoodsListPlugin
import com.baidu.searchbox.live.component.LiveHistoryPlugin
import com.baidu.searchbox.live.rank.online.LiveOnlineRankPlugin
import com.baidu.live.chat.LivePayAudioChatPlugin
import com.baidu.searchbox.live.component.LivePayPlugin
import com.baidu.searchbox.live.rank.LiveRankIntroductionPlugin
import com.baidu.searchbox.live.component.LiveSharePlugin
import com.baidu.searchbox.live.rank.shop.LiveShopRankPagerPlugin
import com.baidu.searchbox.live.treasurechest.LiveTreasureChestPopPlugin
import com.baidu.searchbox.live.component.LiveUbcArrivalPlugin
import com.baidu.searchbox.live.ubc.LiveUbcExtPlugin
import com.baidu.searchbox.live.component.LiveUbcPlugin
import com.baidu.searchbox.live.component.LiveViolationReportPlugin
import com.baidu.searchbox.live.component.LiveVoteListPlugin
import com.baidu.searchbox.live.component.LoginPlugin
import com.baidu.searchbox.live.component.MobileNetworToastPlugin
import com.baidu.searchbox.live.component.NetworkPlugin
import com.baidu.searchbox.live.component.PlayerImmersivePlugin
import com.baidu.live.giftpanel.component.RechargeGiftTipPlugin
import com.baidu.searchbox.live.component.RouterExtPlugin
import com.baidu.searchbox.live.component.SendQuestionPlugin
import com.baidu.searchbox.live.component.ShortcutBubblePlugin
import com.baidu.searchbox.live.component.SwipeToViewMoreLiveGuidePlugin
import com.baidu.searchbox.live.treasurechest.TreasureChestWebBridgePlugin
import com.baidu.searchbox.live.component.WelfareWeekTaskPlugin
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.api.AbsComponentFactory
import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.component.commonbar.topbar.consult.ConsultTopbarAuthorViewComponentNew
import com.baidu.searchbox.live.consult.component.ConsultQaCardListLivingComponent
import com.baidu.searchbox.live.consult.component.ConsultQaTipComponent
import com.baidu.searchbox.live.consult.component.ConsultTopbarTitleViewHorizontalComponent
import com.baidu.searchbox.live.consult.component.topbar.ConsultTopbarAuthorViewComponent
import com.baidu.searchbox.live.consult.component.topbar.TopReplayComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarGiftComponentNew
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarShopComponentNew
import com.baidu.searchbox.live.like.HeartFlyComponent
import com.baidu.searchbox.live.consult.component.bottombar.BbarConsultItemComponent
import com.baidu.searchbox.live.consult.component.ConsultTipsComponent
import com.baidu.searchbox.live.consult.component.ConsultQaEntranceComponent

/**
 * 构造Component的Factory。
 */
class LiveConsultComponentFactory : AbsComponentFactory() {
    /**
     * Each entry pairs a name constant from the companion with a lambda that constructs the
     * component. The lambda is passed to register rather than called here, so no component is
     * constructed in this method.
     */
    override fun collectComponent() {
        // The old and new author-view components have separate keys with different string values,
        // so both can be registered side by side.
        register(TOP_BAR_AUTHORVIEW_COMPONENT_NEW) { ConsultTopbarAuthorViewComponentNew() }
        register(TOP_BAR_AUTHORVIEW_COMPONENT) { ConsultTopbarAuthorViewComponent() }
        register(TOP_BAR_REPLAY_ICON_COMPONENT) { TopReplayComponent() }
        register(BOTTOM_BAR_GIFT_COMPONENT) { BbarGiftComponentNew() }
        register(BOTTOM_BAR_SHOP_COMPONENT_NEW) { BbarShopComponentNew() }
        register(LIVE_HEART_FLY_COMPONENT) { HeartFlyComponent() }
        register(BOTTOM_BAR_CONSULT_COMPONENT) { BbarConsultItemComponent() }
        register(LIVE_CONSULT_TIPS) { ConsultTipsComponent() }
        register(CONSULT_QA_ENTRANCE_COMPONENT) { ConsultQaEntranceComponent() }
        register(CONSULT_QA_CARD_LIVING_COMPONENT) { ConsultQaCardListLivingComponent() }
        register(CONSULT_QA_TIP_COMPONENT) { ConsultQaTipComponent() }
        register(CONSULT_TOP_BAR_TITLEBACK_COMPONENT) { ConsultTopbarTitleViewHorizontalComponent() }
    }


    /**
     * Every plugin listed here is registered once, when the shared factory is first built. A
     * plugin added here shows up in getPlugins() with no other change.
     */
    override fun collectPlugin() {
        register { LiveBeanPlugin() }
        register { BindDataPlugin() }
        register { AuthorPopPlugin() }
        register { LoginPlugin() }
        register { AuthorExtPlugin() }
        register { BrifCollectionPopPlugin() }
        register(LiveConsultComponentFactoryCollectPlugin7)
        register(LiveConsultComponentFactoryCollectPlugin8)
        register(LiveConsultComponentFactoryCollectPlugin9)
        register { LiveSharePlugin() }
        register { ShortcutBubblePlugin() }
        register { ChatShortcutPlugin() }
        register { RouterExtPlugin() }
        register { LiveUbcPlugin() }
        register { LiveUbcExtPlugin() }
        register { LiveUbcArrivalPlugin() }
        register { FloatingPlugin() }
        register { BackPlugin() }
        register { LiveBroadcastPlugin() }
        register { NetworkPlugin() }
        register { LiveGoodsListPlugin() }
        register { PlayerImmersivePlugin() }
        register { LiveFollowGuidePlugin() }
        register { MobileNetworToastPlugin() }
        register { GlobalToastPlugin() }
        register { SwipeToViewMoreLiveGuidePlugin() }
        register { GiftUbcPlugin() }
        register { GiftPanelPlugin() }
        register { FreeGiftManagerPlugin() }
        register { GiftGuidePlugin() }
        register { RechargeGiftTipPlugin() }
        register { GiftImPlugin() }
        register { LiveGiftShowPlugin() }
        register { GraffitiGiftPanelPlugin() }
        register { ImServicePlugin() }
        register { IMUbcLogPlugin() }
        register { BuyTBeanPlugin() }
        register { LiveCommonWebPlugin() }
        register { AlaSdkWalletActivity() }
        register { LiveShopRankPagerPlugin() }
        register { LiveOnlineRankPlugin() }
        register { LiveRankIntroductionPlugin() }
        register { LiveCouponPlugin() }
        register { ExitFollowPlugin() }
        register { ExitGuidPlugin() }
        register { LiveViolationReportPlugin() }
        register { WelfareWeekTaskPlugin() }
        register { TreasureChestWebBridgePlugin() }
        register { LiveTreasureChestPopPlugin() }
        register { GoodsIntroduceSectionPlugin() }
        register { SendQuestionPlugin() }
        register { LiveHistoryPlugin() }
        register { LivePayPlugin() }
        register { LiveAskAnswerPlugin() }
        register { LiveVoteListPlugin() }
        register { LiveAudioChatUbcPlugin() }
        register { LiveAudioChatPlugin() }
        register { LiveAudioChatPopListPlugin() }
        register { LiveAudioChatDialogPlugin() }
        register { LivePayAudioChatPlugin() }
        register { LiveChatServicePlugin() }
        register { LiveAccelerateAudioChatTipPlugin() }
        register(LiveConsultComponentFactoryCollectPlugin63)
        register(LiveConsultComponentFactoryCollectPlugin64)
        register(LiveConsultComponentFactoryCollectPlugin65)
        register(LiveConsultComponentFactoryCollectPlugin66)
        register(LiveConsultComponentFactoryCollectPlugin67)
        register(LiveConsultComponentFactoryCollectPlugin68)
        register(LiveConsultComponentFactoryCollectPlugin69)
        register(LiveConsultComponentFactoryCollectPlugin70)
        register(LiveConsultComponentFactoryCollectPlugin71)
        register(LiveConsultComponentFactoryCollectPlugin72)
        register(LiveConsultComponentFactoryCollectPlugin73)
        register(LiveConsultComponentFactoryCollectPlugin74)
        register(LiveConsultComponentFactoryCollectPlugin75)
        register(LiveConsultComponentFactoryCollectPlugin76)
        register(LiveConsultComponentFactoryCollectPlugin77)
        register(LiveConsultComponentFactoryCollectPlugin78)
    }

    companion object {

        /**
         * These string values, not the constant names, are the keys that register and create match
         * on. Renaming a constant is harmless, but changing its value changes the name callers
         * must pass to create().
         */
        const val TOP_BAR_ANCHOR_RANK_ENTRANCE_COMPONENT = "top_bar_anchor_rank_entrance_component" // 头部排行榜入口
        const val TOP_BAR_VIEWERS_COMPONENT = "top_bar_viewers_component" // 头部在线人数
        const val TOP_BAR_TASK_SDK_ROOT_VIEW_COMPONENT = "top_bar_task_sdk_root_view_component" // 头部任务按钮
        const val TOP_BAR_MORE_LIVETV_COMPONENT = "top_bar_more_livetv_component" // 头部更多按钮
        const val TOP_BAR_AUTHORVIEW_COMPONENT = "top_bar_consult_authorview_component" // 主播头像
        const val TOP_BAR_AUTHORVIEW_COMPONENT_NEW = "top_bar_consult_authorview_component_new" // 主播头像
        const val TOP_BAR_REPLAY_ICON_COMPONENT = "top_bar_replay_icon_component" // 重播角标

        const val BOTTOM_BAR_INPUTMESSAGE_COMPONENT = "bottom_bar_intputmessage_component" // 输入框
        /**
         * Callers pass the value, which ends in "_new", even though the constant name does not.
         */
        const val BOTTOM_BAR_GIFT_COMPONENT = "bottom_bar_gift_component_new" // 礼物icon
        const val BOTTOM_BAR_SHOP_COMPONENT_NEW = "bottom_bar_shop_component_new" // 购物车
        const val BOTTOM_BAR_CONSULT_COMPONENT = "bottom_bar_consult_component" // 留资
        const val BOTTOM_BAR_STAR_COMPONENT = "bottom_bar_star_component" //点赞
        const val BOTTOM_BAR_DANMUKU_COMPONENT = "bottom_bar_danmuku_component" //弹幕icon
        const val BOTTOM_BAR_SPEED_COMPONENT = "bottom_bar_speed_component" //倍速
        const val BOTTOM_BAR_MORE_COMPONENT = "bottom_bar_more_component" //更多
        const val BOTTOM_BAR_REPORT_COMPONENT = "bottom_bar_report_component" // 举报
        const val BOTTOM_BAR_VOICE_COMPONENT = "bottom_bar_voice_component_new" //音频
        const val BOTTOM_BAR_SHARE_COMPONENT = "bottom_bar_share_component" // 分享
        const val BOTTOM_BAR_SETTINGS_COMPONENT = "bottom_bar_settings_component" // 设置
        const val BOTTOM_BAR_ASK_ANSWER_COMPONENT = "bottom_bar_ask_answer_component" // 问答
        const val BOTTOM_BAR_SHRINK_COMPONENT = "bottom_bar_shrink_component" // 收起
        const val LIVE_HEART_FLY_COMPONENT = "live_heart_fly_component" // 点赞动效
        const val LIVE_CONSULT_TIPS = "live_consult_tips" // 打赏/留资提示框

        /**
         * These keys have no inline labels. Their string values follow the same
         * lowercase-underscore form as the bar keys above.
         */
        const val CONSULT_QA_ENTRANCE_COMPONENT = "consult_qa_entrance_component"
        const val CONSULT_QA_CARD_LIVING_COMPONENT = "consult_qa_card_living_component"
        const val CONSULT_QA_CARD_REPLAY_COMPONENT = "consult_qa_card_replay_component"
        const val CONSULT_QA_TIP_COMPONENT = "consult_qa_tip_component"


        const val SEEK_BAR_COMPONENT = "seek_bar_component"// 拖动条

        const val GOODS_POP_COMPONENT = "goods_pop_component"// 商品popup
        const val PLAYER_BG_COMPONENT = "player_bg_component"// 播放区背景
        const val CONSULT_TOP_BAR_TITLEBACK_COMPONENT = "consult_top_bar_titleback_component"// 返回

        /**
         * The return type is nullable, so callers must handle a null component. The name should be
         * one of the string constants below, since those are the keys used in collectComponent().
         */
        fun create(name: String): UiComponent? {
            return factory.create(name)
        }

        /**
         * Returns the plugins registered by collectPlugin() on the shared factory. The first call
         * here is enough to trigger collection.
         */
        fun getPlugins(): List<IPlugin> {
            return factory.getPlugins()
        }

        /**
         * Built lazily, so collect() runs exactly once, on the first call to create() or
         * getPlugins(). Both calls then share this one factory and its registrations. Kotlin's
         * default lazy is synchronized, so concurrent first calls still build only one instance.
         */
        private val factory: LiveConsultComponentFactory by lazy {
            LiveConsultComponentFactory().apply {
                collect()
            }
        }
    }
}
