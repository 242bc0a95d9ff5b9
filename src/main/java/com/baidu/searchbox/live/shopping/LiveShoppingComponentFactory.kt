package com.baidu.searchbox.live.shopping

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
import com.baidu.searchbox.live.component.UnitedPopSchemeDisPatcherPlugin
import com.baidu.searchbox.live.component.WelfareWeekTaskPlugin
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.api.AbsComponentFactory
import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.auction.LiveAuctionComponent
import com.baidu.searchbox.live.auction.LiveFlashGoodsComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarGiftComponentNew
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarVoiceComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.shopping.ShoppingBbarShopComponent
import com.baidu.searchbox.live.like.HeartFlyComponent
import com.baidu.searchbox.live.shopping.goods.ShoppingGoodsPopComponent
import com.baidu.searchbox.live.shopping.topbar.ShoppingTopBarRankEntranceComponent
import com.baidu.searchbox.live.shopping.topbar.ShoppingTopReplayComponent
import com.baidu.searchbox.live.shopping.topbar.ShoppingTopbarAuthorViewComponent
import com.baidu.searchbox.live.shopping.topbar.ShoppingTopbarViewerNumberComponent

/**
 * Maps fixed string keys to shopping-room UI components and registers the shopping-room plugins.
 * Companion callers reach one shared instance.
 */
class LiveShoppingComponentFactory : AbsComponentFactory() {

    /**
     * Each key below is paired with a lambda, not a built component. Two registrations under the
     * same string would collide, so each key constant must stay unique.
     */
    override fun collectComponent() {
        register(SHOPPING_GOODS_POP_COMPONENT) {
            ShoppingGoodsPopComponent()
        }
        register(SHOPPING_TOP_BAR_VIEWERS_COMPONENT) {
            ShoppingTopbarViewerNumberComponent()
        }
        register(SHOPPING_TOP_BAR_RANK_ENTRANCE_COMPONENT) {
            ShoppingTopBarRankEntranceComponent()
        }
        register(BOTTOM_BAR_VOICE_COMPONENT) {
            BbarVoiceComponent()
        }
        register(BOTTOM_BAR_GIFT_COMPONENT) {
            BbarGiftComponentNew()
        }
        register(SHOPPING_BOTTOM_BAR_SHOP_COMPONENT) {
            ShoppingBbarShopComponent()
        }
        register(LIVE_HEART_FLY_COMPONENT) {
            HeartFlyComponent()
        }
        register(SHOPPING_TOP_REPLAY_COMPONENT) {
            ShoppingTopReplayComponent()
        }
        register(SHOPPING_TOP_BAR_AUTHORVIEW_COMPONENT) {
            ShoppingTopbarAuthorViewComponent()
        }
        register(SHOPPING_AUCTION_COMPONENT) {
            LiveAuctionComponent()
        }
        register(FLASH_GOODS_POP_COMPONENT) {
            LiveFlashGoodsComponent()
        }
    }

    companion object {
        /**
         * The constant's name differs from its value. Lookups use "toggle_screen_component".
         */
        const val TEMP_SCREEN_BTN = "toggle_screen_component"

        const val LIVE_END_COMPONENT = "live_end_component"
        const val LIVE_BACKGROUND_COMPONENT = "live_background_component"
        const val LIVE_BOOK_CMP = "book_cmp"

        //舔屏动画
        const val SWIPE_CLICK_BG_COMPONENT = "swipe_click_bg_component"

        // 弹幕Live模式评论组件
        const val IM_LIST_COMPONENT = "im_list_component"

        //顶部bar
        const val TOP_BAR_AUTHORVIEW_COMPONENT = "top_bar_authorview_component"
        const val TOP_BAR_MORE_LIVETV_COMPONENT = "top_bar_more_livetv_component"
        const val TOP_BAR_TASK_SDK_ROOT_VIEW_COMPONENT = "top_bar_task_sdk_root_view_component"
        const val TOP_BAR_BG_COMPONENT = "top_bar_bg_component"
        const val TOP_BAR_TITLEBACK_COMPONENT = "top_bar_titleback_component"

        //底部bar
        const val BOTTOM_BAR_SHRINK_COMPONENT = "bottom_bar_shrink_component"
        const val BOTTOM_BAR_STAR_COMPONENT = "bottom_bar_star_component"
        const val BOTTOM_BAR_VOICE_COMPONENT = "bottom_bar_voice_component"
        /**
         * The lookup key is the string value, which ends in "_new", not the constant's name.
         * Callers must use this exact value.
         */
        const val BOTTOM_BAR_GIFT_COMPONENT = "bottom_bar_gift_component_new"
        const val BOTTOM_BAR_ASK_ANSWER_COMPONENT = "bottom_bar_ask_answer_component"
        const val BOTTOM_BAR_MORE_COMPONENT = "bottom_bar_more_component"
        const val BOTTOM_BAR_SPEED_COMPONENT = "bottom_bar_speed_component"
        const val BOTTOM_BAR_DANMUKU_COMPONENT = "bottom_bar_danmuku_component"
        const val BOTTOM_BAR_SETTINGS_COMPONENT = "bottom_bar_settings_component"
        /**
         * Lookups compare this exact string, so any code matching on it must use the same
         * spelling.
         */
        const val BOTTOM_BAR_INPUTMESSAGE_COMPONENT = "bottom_bar_intputmessage_component"
        const val BOTTOM_BAR_SHARE_COMPONENT = "bottom_bar_share_component"
        const val BOTTOM_BAR_REPORT_COMPONENT = "bottom_bar_report_component"
        const val SHOPPING_GOODS_POP_COMPONENT = "shopping_goods_pop_component"

        //商品列表顶部展示观看人数组件
        const val SHOPPING_TOP_BAR_VIEWERS_COMPONENT = "shopping_top_bar_viewers_component"

        // 排行榜入口组件
        const val SHOPPING_TOP_BAR_RANK_ENTRANCE_COMPONENT =
            "shopping_top_bar_rank_entrance_component"

        const val PRAISE_HEART_COMPONENT = "praise_heart_component"

        const val BEAR_PAW_EXCHANGE_GIFT_COMPONENT = "bear_paw_exchange_gift_component"

        //底部bar shop
        const val SHOPPING_BOTTOM_BAR_SHOP_COMPONENT = "shopping_bottom_bar_shop_component"

        //心跳动画
        const val LIVE_HEART_FLY_COMPONENT = "live_heart_fly_component"

        //拖动seekbar组件
        const val SEEK_BAR_COMPONENT = "seek_bar_component"

        //电商回放组件
        const val SHOPPING_TOP_REPLAY_COMPONENT = "shopping_top_replay_component"

        /**
         * This key is separate from TOP_BAR_AUTHORVIEW_COMPONENT. Only this one is registered in
         * collectComponent.
         */
        const val SHOPPING_TOP_BAR_AUTHORVIEW_COMPONENT = "shopping_top_bar_authorview_component"

        //拍卖栏
        const val SHOPPING_AUCTION_COMPONENT = "shopping_auction_component"

        const val PRE_PLAYER_COMPONENT = "pre_player_component"

        //电商限时抢购组件
        const val FLASH_GOODS_POP_COMPONENT = "flash_goods_pop_component"

        //倍速播放组件
        const val PLAYER_MULTISPEED_TIP_COMPONENT = "player_multispeed_tip_component"

        //倍速播放组件
        const val PLAYER_MULTISPEED_PANEL_COMPONENT = "player_multispeed_panel_component"

        const val PLAYER_BG_COMPONENT = "player_bg_component"

        /**
         * Kotlin's default lazy is synchronized, so collect() runs at most once, even when the
         * first create() or plugins calls come from several threads. Nothing in this object resets
         * it.
         */
        private val factory: LiveShoppingComponentFactory by lazy {
            LiveShoppingComponentFactory().apply { collect() }
        }

        /**
         * The name is matched against the keys registered in collectComponent. Many constants in
         * this object are never registered by this factory, so their lookups may return null.
         */
        fun create(name: String): UiComponent? {
            return factory.create(name)
        }

        /**
         * This getter reads the shared factory on every access, and the first access starts the
         * one-time collect().
         */
        val plugins: List<IPlugin>
            get() = factory.getPlugins()
    }

    /**
     * Each entry builds a new plugin. The room's own lambdas (LiveShoppingComponentFactoryCollectPluginN)
     * stand at their places; the other places hold the plugins every room shares, as the media room
     * lists them (LiveMediaComponentFactory).
     */
    override fun collectPlugin() {
        register { LiveBeanPlugin() }
        register { BindDataPlugin() }
        register { AuthorPopPlugin() }
        register { LoginPlugin() }
        register { AuthorExtPlugin() }
        register { BrifCollectionPopPlugin() }
        register(LiveShoppingComponentFactoryCollectPlugin7)
        register(LiveShoppingComponentFactoryCollectPlugin8)
        register(LiveShoppingComponentFactoryCollectPlugin9)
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
        register { SendQuestionPlugin() }
        register { LiveHistoryPlugin() }
        register { LivePayPlugin() }
        register { LiveAskAnswerPlugin() }
        register { LiveVoteListPlugin() }
        register { UnitedPopSchemeDisPatcherPlugin() }
        register { LiveAudioChatUbcPlugin() }
        register { LiveAudioChatPlugin() }
        register { LiveAudioChatPopListPlugin() }
        register { LiveAudioChatDialogPlugin() }
        register { LivePayAudioChatPlugin() }
        register { LiveChatServicePlugin() }
        register { LiveAccelerateAudioChatTipPlugin() }
        register(LiveShoppingComponentFactoryCollectPlugin62)
        register(LiveShoppingComponentFactoryCollectPlugin63)
        register(LiveShoppingComponentFactoryCollectPlugin64)
        register(LiveShoppingComponentFactoryCollectPlugin65)
        register(LiveShoppingComponentFactoryCollectPlugin66)
        register(LiveShoppingComponentFactoryCollectPlugin67)
        register(LiveShoppingComponentFactoryCollectPlugin68)
        register(LiveShoppingComponentFactoryCollectPlugin69)
        register(LiveShoppingComponentFactoryCollectPlugin70)
        register(LiveShoppingComponentFactoryCollectPlugin71)
        register(LiveShoppingComponentFactoryCollectPlugin72)
        register(LiveShoppingComponentFactoryCollectPlugin73)
    }

}
