/*
 * Registers a fixed set of live-shopping UI components under string keys, and a list of plugins,
 * with a shared component factory base class. Components are stored as constructor lambdas keyed
 * by the companion's name constants, so a caller looks one up by name and gets a fresh instance.
 * Plugins are registered in two ways: lambdas that return either a shared instance or a new
 * object, and creator objects passed directly. The companion keeps one lazily built factory that
 * has run collect() before use, and exposes only name-based creation and the plugin list.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.api.AbsComponentFactory
import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.auction.LiveAuctionComponent
import com.baidu.searchbox.live.auction.LiveFlashGoodsComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarGiftComponentNew
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarVoiceComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.shopping.ShoppingBbarShopComponent
import com.baidu.searchbox.live.component.LivePayPlugin
import com.baidu.searchbox.live.component.LiveSharePlugin
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.like.HeartFlyComponent
import com.baidu.searchbox.live.rank.shop.LiveShopRankPagerPlugin
import com.baidu.searchbox.live.shopping.goods.ShoppingGoodsPopComponent
import com.baidu.searchbox.live.shopping.topbar.ShoppingTopBarRankEntranceComponent
import com.baidu.searchbox.live.shopping.topbar.ShoppingTopReplayComponent
import com.baidu.searchbox.live.shopping.topbar.ShoppingTopbarAuthorViewComponent
import com.baidu.searchbox.live.shopping.topbar.ShoppingTopbarViewerNumberComponent

/**
 * The class itself holds no state. Every registration goes through the inherited register
 * overloads, and all outside use runs through the single instance kept in the companion.
 */
class LiveShoppingComponentFactory : AbsComponentFactory() {

    /**
     * Maps each of the eleven keys used here to a lambda that constructs a new component.
     * Instances are built only when the lambda is called, not at registration.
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
        // The key's stored text ends in "_new" while the constant does not. Lookups compare the
        // string value, so callers must pass this constant rather than a string built from its
        // name.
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
        // Auction and flash-goods components sit in another package but are keyed with the
        // shopping constants defined below.
        register(SHOPPING_AUCTION_COMPONENT) {
            LiveAuctionComponent()
        }
        register(FLASH_GOODS_POP_COMPONENT) {
            LiveFlashGoodsComponent()
        }
    }

    /**
     * Holds the key strings and the one shared factory. Only keys that are passed to register in
     * collectComponent have a component behind them in this class.
     */
    companion object {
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
        const val BOTTOM_BAR_GIFT_COMPONENT = "bottom_bar_gift_component_new"
        const val BOTTOM_BAR_ASK_ANSWER_COMPONENT = "bottom_bar_ask_answer_component"
        const val BOTTOM_BAR_MORE_COMPONENT = "bottom_bar_more_component"
        const val BOTTOM_BAR_SPEED_COMPONENT = "bottom_bar_speed_component"
        const val BOTTOM_BAR_DANMUKU_COMPONENT = "bottom_bar_danmuku_component"
        const val BOTTOM_BAR_SETTINGS_COMPONENT = "bottom_bar_settings_component"
        /**
         * The stored text is spelled differently from the constant's name, so any lookup has to
         * use the constant and not retyped text.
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
         * This is a separate key from TOP_BAR_AUTHORVIEW_COMPONENT, and only this one is
         * registered here. It maps to ShoppingTopbarAuthorViewComponent.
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
         * The value is built once, on the first access from create or plugins. Kotlin's default
         * lazy mode synchronizes that first build. apply runs collect() before the value is handed
         * back, so every later caller sees a factory that has already gone through collection.
         */
        private val factory: LiveShoppingComponentFactory by lazy {
            LiveShoppingComponentFactory().apply { collect() }
        }

        /**
         * Passes the name to the shared factory. The result is nullable, so callers must handle a
         * name that yields no component.
         */
        fun create(name: String): UiComponent? {
            return factory.create(name)
        }

        /**
         * The getter runs on every read and asks the factory again each time. Callers that need a
         * stable list should keep the result themselves.
         */
        val plugins: List<IPlugin>
            get() = factory.getPlugins()
    }

    /**
     * Plugins are registered in a fixed order, and getPlugins returns them from the same factory.
     * Lambdas ending in instance or getInstance() hand back a shared object, while lambdas that
     * call a constructor build a new one each time the lambda runs.
     */
    override fun collectPlugin() {
        register { LiveBusinessPlugin.instance }
        register { LivePageObserverPlugin() }
        register { LiveBdPayPlugin.instance }
        register { LiveSharePlugin.instance }
        register { LiveAudioManagerPlugin.instance }
        register { LiveKeyboardPlugin.getInstance() }
        // the list's creators 7-9 and 62-73 stand beside this file as ShoppingRoom<Plugin>Creator
        register(ShoppingRoomLiveShowGeneralSettingsPopPluginCreator)
        register(ShoppingRoomFollowHelperPluginCreator)
        register(ShoppingRoomSendMessagePluginCreator)
        // The orientation check sits inside the lambda, so isPortrait is read from the host when
        // the factory calls the lambda, not when collectPlugin runs.
        register {
            if (LiveSdkRuntime.getHost().isPortrait) {
                LiveBackLandscapePlugin()
            } else {
                LiveBackPortraitPlugin()
            }
        }

        // A new TopBarTaskRootViewPlugin is built on each call of this lambda, unlike the
        // singletons registered just after it.
        register { TopBarTaskRootViewPlugin() }
        register { LiveBottomBarGiftPlugin.getInstance() }
        register { LiveSoundEffectPlugin.getInstance() }
        register { LivePraisePlugin.getInstance() }

        register { LiveOperateLibPlugin() }
        register { LiveBehaviorPlugin() }
        register { LiveSettingsPlugin.getInstance() }
        register { LiveChargePlugin.getInstance() }

        register { StarCardSkinHelpPlugin.getInstance() }

        register { LiveRebirthPlugin.getInstance() }
        register { YunshangTeamPlugin() }

        register { LiveNetWotchPlugin.instance }
        register { LiveNetPageListPlugin.getInstance() }

        register { LiveCmdHelpPlugin.getInstance() }
        register { LiveMultiSpeedPlugin() }
        register { LiveTaskHelpPlugin.getInstance() }
        register { LiveGiftTaskPlugin.getInstance() }
        register { LiveReservePlugin.instance }
        register { ForbidUnLoginSendMessagePlugin.instance }
        register { LiveGiftDataPlugin.getInstance() }

        register { PrevueCommonListPlugin.getInstance() }
        register { LiveHttpRequestPlugin.getInstance() }
        register { ZeusHostLibPlugin.getInstance() }
        register { LiveSchemePlugin.getInstance() }
        register { LiveDataTimeOutPlugin.getInstance() }
        register { GodFullScreenPlugin.getInstance() }
        register { LiveRoomControlDialogPlugin.instance }
        register { LiveShopPlugin.getInstance() }
        // the shop rank that the room's rank entrance opens (TopShopRankEntranceClicked; the list named no plugin for it)
        register { LiveShopRankPagerPlugin() }

        // From here on, most entries reuse singletons. LiveFloatWindowPlugin, LiveHeartFlyPlugin
        // and PrintRoomDataPlugin are the exceptions, built new in their lambdas.
        register { LiveZompActionPlugin.getInstance() }
        register { LiveUbcEventPlugin.getInstance() }
        register { LiveBackgroundPrePlugin.getInstance() }
        register { LiveBackgroundLivingPlugin.getInstance() }
        register { LiveBackgroundEndPlugin.getInstance() }
        register { LiveBetaMiddlePlugin.getInstance() }
        register { LiveFollowPlugin.getInstance() }
        register { PrevuePreloadPlugin.instance }
        register { LiveDownloadPlugin.getInstance() }
        register { LiveFloatWindowPlugin() }
        // LivePayPlugin comes from the component package and is registered alongside
        // LiveBdPayPlugin above. Both go into the same plugin list.
        register { LivePayPlugin.getInstance() }
        register { ShoppingSharePlugin.getInstance() }
        register { ShoppingGoodsShowLogActionPlugin.getInstance() }
        register { ShoppingGoodsLogActionPlugin.getInstance() }
        register { ShoppingRoomShowLogActionPlugin.getInstance() }
        register { ShoppingRoomLogActionPlugin.getInstance() }
        register { ShoppingScreenModePlugin.getInstance() }
        register { ShoppingTopReplayPlugin.instance }
        register { ShoppingPlugin.getInstance() }
        register { PanelStatusPlugin.getInstance() }
        register { ShoppingTaskCenterPlugin.getInstance() }
        register { ShoppingPrintLogPlugin.getInstance() }
        register { LiveHeartFlyPlugin() }
        register { LiveShellPlugin.getInstance() }
        register { LiveAuctionPlugin.getInstance() }
        register { LiveATBPlugin.getInstance() }
        register { PrintRoomDataPlugin() }
        // The closing group is creator objects again, registered after every lambda-based plugin.
        // They appear in getPlugins in this order, after those plugins.
        register(ShoppingRoomLiveTreasureChestPopPluginCreator)
        register(ShoppingRoomGoodsIntroduceSectionPluginCreator)
        register(ShoppingRoomQaCardHFullScreenShowPluginCreator)
        register(ShoppingRoomAuthorLevelCardPluginCreator)
        register(ShoppingRoomPlayerIMReceiverCreator)
        register(ShoppingRoomGuoChaoShopCardPluginCreator)
        register(ShoppingRoomGuoChaoCouponCardPluginCreator)
        register(ShoppingRoomLiveCouponDialogPluginCreator)
        register(ShoppingRoomLiveAuctionDialogPluginCreator)
        register(ShoppingRoomLiveQuestionFromSearchPluginCreator)
        register(ShoppingRoomLiveQuestionSectionPluginCreator)
        register(ShoppingRoomLiveYYMoneyChangeDialogPluginCreator)
    }

}
