/*
 * Builds the UI components and plugins of a consult live room: each string key is mapped to a
 * lambda that constructs the matching component, and a fixed list of plugin creators is registered
 * with the base factory. The companion keeps one shared factory that is built lazily, and
 * `collect()`, inherited from the base class, is run on it before it is stored. `create(name)` and
 * `getPlugins()` delegate to that shared instance, so the first call to either one pays for the
 * whole registration. Callers ask for components by the key constants declared in the companion.
 */
package com.baidu.searchbox.live.consult

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.api.AbsComponentFactory
import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.component.commonbar.topbar.consult.ConsultTopbarAuthorViewComponentNew
import com.baidu.searchbox.live.consult.component.ConsultQaCardListLivingComponent
import com.baidu.searchbox.live.consult.paylink.ConsultIntruducePlugin
import com.baidu.searchbox.live.consult.paylink.ConsultPayPlugin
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
     * Each entry pairs a companion key with a lambda, so no component is constructed here;
     * construction waits until a lookup runs the lambda. A key that has no entry here gets no
     * builder from this factory.
     */
    override fun collectComponent() {
        // The new and the older author view are registered under separate keys, so the key the
        // caller passes decides which of the two it gets.
        register(TOP_BAR_AUTHORVIEW_COMPONENT_NEW) { ConsultTopbarAuthorViewComponentNew() }
        register(TOP_BAR_AUTHORVIEW_COMPONENT) { ConsultTopbarAuthorViewComponent() }
        register(TOP_BAR_REPLAY_ICON_COMPONENT) { TopReplayComponent() }
        // The key string ends in `_new` even though the constant name does not, so callers must
        // use the constant rather than type the string themselves.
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
     * The creators are passed by reference and are not called here. Adding or removing a line
     * changes the set of plugins that `getPlugins()` can return for this room type.
     */
    override fun collectPlugin() {
        register(liveBeanPluginCreator)
        register(bindDataPluginCreator)
        register(authorPopPluginCreator)
        register(loginPluginCreator)
        register(authorExtPluginCreator)
        register(brifCollectionPopPluginCreator)
        register(liveShowGeneralSettingsPopPluginCreator)
        register(followHelperPluginCreator)
        register(sendMessagePluginCreator)
        register(liveSharePluginCreator)
        register(shortcutBubblePluginCreator)
        register(chatShortcutPluginCreator)
        register(routerExtPluginCreator)
        register(liveUbcPluginCreator)
        register(liveUbcExtPluginCreator)
        register(liveUbcArrivalPluginCreator)
        register(floatingPluginCreator)
        register(backPluginCreator)
        register(liveBroadcastPluginCreator)
        register(networkPluginCreator)
        register(liveGoodsListPluginCreator)
        register(playerImmersivePluginCreator)
        register(liveFollowGuidePluginCreator)
        register(mobileNetworToastPluginCreator)
        register(globalToastPluginCreator)
        register(swipeToViewMoreLiveGuidePluginCreator)
        register(giftUbcPluginCreator)
        register(giftPanelPluginCreator)
        register(freeGiftManagerPluginCreator)
        register(giftGuidePluginCreator)
        register(rechargeGiftTipPluginCreator)
        register(giftImPluginCreator)
        register(liveGiftShowPluginCreator)
        register(graffitiGiftPanelPluginCreator)
        register(imServicePluginCreator)
        register(imUbcLogPluginCreator)
        register(buyTBeanPluginCreator)
        register(liveCommonWebPluginCreator)
        register(alaSdkWalletActivityCreator)
        register(liveShopRankPagerPluginCreator)
        register(liveOnlineRankPluginCreator)
        register(liveRankIntroductionPluginCreator)
        register(liveCouponPluginCreator)
        register(exitFollowPluginCreator)
        register(exitGuidPluginCreator)
        register(liveViolationReportPluginCreator)
        register(welfareWeekTaskPluginCreator)
        register(treasureChestWebBridgePluginCreator)
        register(liveTreasureChestPopPluginCreator)
        register(goodsIntroduceSectionPluginCreator)
        register(sendQuestionPluginCreator)
        register(liveHistoryPluginCreator)
        register(livePayPluginCreator)
        register(liveAskAnswerPluginCreator)
        register(liveVoteListPluginCreator)
        register(liveAudioChatUbcPluginCreator)
        register(liveAudioChatPluginCreator)
        register(liveAudioChatPopListPluginCreator)
        register(liveAudioChatDialogPluginCreator)
        register(livePayAudioChatPluginCreator)
        register(liveChatServicePluginCreator)
        register(liveAccelerateAudioChatTipPluginCreator)
        register(qaCardHFullScreenShowPluginCreator)
        register(authorLevelCardPluginCreator)
        register(consultQaCardPluginCreator)
        register(liveConsultListPluginCreator)
        register(consultAskPluginCreator)
        register(consultPluginCreator)
        register(liveExclusiveConsultListPluginCreator)
        register(liveConsultCouponPluginCreator)
        register(liveConsultCouponDialogPluginCreator)
        register(unitedPopSchemeDisPatcherPluginCreator)
        register(playerIMReceiverCreator)
        register(liveCouponDialogPluginCreator)
        register(consultFollowGuidePluginCreator)
        register(consultNoviceGuidePluginCreator)
        register(consultEndLiveRoomPluginCreator)
        register(liveYYMoneyChangeDialogPluginCreator)
        // the consult list's chat choice and the paid question's and paid chat's pay panel, which nothing else registers
        register { ConsultIntruducePlugin() }
        register { ConsultPayPlugin() }
    }

    /**
     * Holds the component keys and the single lazily built factory that backs the static-style
     * `create` and `getPlugins` entry points.
     */
    companion object {

        /**
         * Only some of these keys are registered in `collectComponent`. A lookup with any of the
         * others gets no builder from this factory. Each key is matched by its exact string,
         * including spellings such as `intputmessage`.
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
         * Like the voice key below, this string carries a `_new` suffix that its constant name
         * does not have.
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
         * Of these four QA keys, the entrance, living card and tip keys are registered. The replay
         * card key is not.
         */
        const val CONSULT_QA_ENTRANCE_COMPONENT = "consult_qa_entrance_component"
        const val CONSULT_QA_CARD_LIVING_COMPONENT = "consult_qa_card_living_component"
        const val CONSULT_QA_CARD_REPLAY_COMPONENT = "consult_qa_card_replay_component"
        const val CONSULT_QA_TIP_COMPONENT = "consult_qa_tip_component"


        /**
         * The seek bar, goods popup and player background keys have no builder in
         * `collectComponent`. The titleback key below does have one.
         */
        const val SEEK_BAR_COMPONENT = "seek_bar_component"// 拖动条

        const val GOODS_POP_COMPONENT = "goods_pop_component"// 商品popup
        const val PLAYER_BG_COMPONENT = "player_bg_component"// 播放区背景
        const val CONSULT_TOP_BAR_TITLEBACK_COMPONENT = "consult_top_bar_titleback_component"// 返回

        /**
         * The first call triggers the lazy construction and collection of the shared factory. The
         * result is nullable, so callers must handle the case where no component is produced for
         * the name.
         */
        fun create(name: String): UiComponent? {
            return factory.create(name)
        }

        /**
         * This shares the same lazily built instance as `create`, so whichever of the two runs
         * first performs the one-time collection.
         */
        fun getPlugins(): List<IPlugin> {
            return factory.getPlugins()
        }

        /**
         * Kotlin's default `lazy` is synchronized, so concurrent first calls run the initializer
         * once. Because `apply` runs `collect()` before the instance is returned, no caller ever
         * sees a factory with nothing registered. If `collect()` throws, no value is cached, and
         * the next access tries again.
         */
        private val factory: LiveConsultComponentFactory by lazy {
            LiveConsultComponentFactory().apply {
                collect()
            }
        }
    }
}
