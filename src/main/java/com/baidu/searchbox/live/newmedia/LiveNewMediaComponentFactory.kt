/*
 * Builds one shared registry of view components and plugins for the new-media live room screen.
 * The class fills it in two passes: collectComponent pairs a string key with a lambda that
 * constructs a top-bar view component, and collectPlugin hands register one keyless lambda per
 * plugin. The companion object holds a single lazily built instance on which collect() has already
 * been run, and exposes it only through plugins and create(name). Callers look components up by
 * the string constants at the end of the companion object, so a lookup works only with the exact
 * constant value.
 */
package com.baidu.searchbox.live.newmedia

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.api.AbsComponentFactory
import com.baidu.live.arch.api.IPlugin
import com.baidu.live.chat.LiveAudioChatDialogPlugin
import com.baidu.live.chat.LiveAudioChatPlugin
import com.baidu.live.chat.LiveAudioChatPopListPlugin
import com.baidu.live.chat.LiveChatServicePlugin
import com.baidu.live.chat.LivePayAudioChatPlugin
import com.baidu.live.chat.ubc.LiveAudioChatUbcPlugin
import com.baidu.live.chat.view.LiveAccelerateAudioChatTipPlugin
import com.baidu.live.gift.FreeGiftManagerPlugin
import com.baidu.live.giftpanel.component.GiftGuidePlugin
import com.baidu.live.giftpanel.component.GiftPanelPlugin
import com.baidu.live.giftpanel.component.GraffitiGiftPanelPlugin
import com.baidu.live.giftpanel.component.RechargeGiftTipPlugin
import com.baidu.live.giftshow.LiveGiftShowPlugin
import com.baidu.live.sdkwalletmedia.AlaSdkWalletActivity
import com.baidu.live.tbeanmedia.BuyTBeanPlugin
import com.baidu.livegift.GiftImPlugin
import com.baidu.livegift.GiftUbcPlugin
import com.baidu.searchbox.live.author.AuthorLevelCardPlugin
import com.baidu.searchbox.live.component.AuthorExtPlugin
import com.baidu.searchbox.live.component.AuthorPopPlugin
import com.baidu.searchbox.live.component.BackPlugin
import com.baidu.searchbox.live.component.BindDataPlugin
import com.baidu.searchbox.live.component.BrifCollectionPopPlugin
import com.baidu.searchbox.live.component.ChatShortcutPlugin
import com.baidu.searchbox.live.component.ExitFollowPlugin
import com.baidu.searchbox.live.component.FloatingPlugin
import com.baidu.searchbox.live.component.FollowHelperPlugin
import com.baidu.searchbox.live.component.GlobalToastPlugin
import com.baidu.searchbox.live.component.IMUbcLogPlugin
import com.baidu.searchbox.live.component.ImServicePlugin
import com.baidu.searchbox.live.component.LiveBeanPlugin
import com.baidu.searchbox.live.component.LiveBroadcastPlugin
import com.baidu.searchbox.live.component.LiveCommonWebPlugin
import com.baidu.searchbox.live.component.LiveFollowGuidePlugin
import com.baidu.searchbox.live.component.LiveHistoryPlugin
import com.baidu.searchbox.live.component.LivePayPlugin
import com.baidu.searchbox.live.component.LiveShowGeneralSettingsPopPlugin
import com.baidu.searchbox.live.component.LiveSharePlugin
import com.baidu.searchbox.live.component.LiveUbcArrivalPlugin
import com.baidu.searchbox.live.component.LiveUbcPlugin
import com.baidu.searchbox.live.component.LiveViolationReportPlugin
import com.baidu.searchbox.live.component.LiveVoteListPlugin
import com.baidu.searchbox.live.component.LoginPlugin
import com.baidu.searchbox.live.component.MobileNetworToastPlugin
import com.baidu.searchbox.live.component.NetworkPlugin
import com.baidu.searchbox.live.component.PlayerImmersivePlugin
import com.baidu.searchbox.live.component.RouterExtPlugin
import com.baidu.searchbox.live.component.SendMessagePlugin
import com.baidu.searchbox.live.component.SendQuestionPlugin
import com.baidu.searchbox.live.component.ShortcutBubblePlugin
import com.baidu.searchbox.live.component.SwipeToViewMoreLiveGuidePlugin
import com.baidu.searchbox.live.component.UnitedPopSchemeDisPatcherPlugin
import com.baidu.searchbox.live.component.commonbar.topbar.TopbarMoreLiveTvComponent
import com.baidu.searchbox.live.coupon.LiveCouponDialogPlugin
import com.baidu.searchbox.live.coupon.LiveCouponPlugin
import com.baidu.searchbox.live.goods.LiveGoodsListPlugin
import com.baidu.searchbox.live.guide.exit.ExitGuidPlugin
import com.baidu.searchbox.live.newmedia.component.LiveNewMediaTopBarLiveStatusComponent
import com.baidu.searchbox.live.newmedia.component.LiveNewMediaTopBarTitleComponent
import com.baidu.searchbox.live.newmedia.component.LiveNewMediaTopbarAuthorViewComponent
import com.baidu.searchbox.live.newmedia.component.LiveNewMediaViewerNumberComponent
import com.baidu.searchbox.live.player.im.PlayerIMReceiver
import com.baidu.searchbox.live.qa.LiveAskAnswerPlugin
import com.baidu.searchbox.live.rank.LiveRankIntroductionPlugin
import com.baidu.searchbox.live.rank.online.LiveOnlineRankPlugin
import com.baidu.searchbox.live.rank.shop.LiveShopRankPagerPlugin
import com.baidu.searchbox.live.ubc.LiveUbcExtPlugin
import com.baidu.searchbox.live.yy.LiveYYMoneyChangeDialogPlugin

/**
 * The companion keeps the one instance it uses, so an instance built elsewhere is a separate
 * object and anything registered on it is not seen through plugins or create.
 */
class LiveNewMediaComponentFactory : AbsComponentFactory() {

    /**
     * Each key is one of the companion's constants, and the lambda body is the only place the
     * concrete class for that key is named, so swapping an implementation means changing just that
     * lambda.
     */
    override fun collectComponent() {
        // The key is named for viewers while the class is the viewer-number component, so search
        // by either name when tracing this entry.
        register(NEW_MEDIA_TOP_BAR_VIEWERS_COMPONENT) {
            LiveNewMediaViewerNumberComponent()
        }
        register(TOP_BAR_AUTHORVIEW_NEW_MEDIA_COMPONENT) {
            LiveNewMediaTopbarAuthorViewComponent()
        }
        register(TOP_BAR_NEW_MEDIA_TITLE_COMPONENT) {
            LiveNewMediaTopBarTitleComponent()
        }
        // This component comes from the common top-bar package, not from newmedia.component like
        // the other four registered here.
        register(TOP_BAR_MORE_LIVETV_COMPONENT) {
            TopbarMoreLiveTvComponent()
        }
        // The constant is named with _INFO but its string value ends in _component; lookups go by
        // the string, so callers must pass the constant rather than a name built from the
        // identifier.
        register(TOP_BAR_NEW_MEDIA_LIVE_STATUS_INFO) {
            LiveNewMediaTopBarLiveStatusComponent()
        }
    }

    /**
     * Plugins get no key here, unlike components, so they are reached as a group through the
     * companion's plugins property rather than by name through create.
     */
    override fun collectPlugin() {
        // Each register call is a separate statement, so the calls run top to bottom in the
        // written order; adding a plugin means one more register block whose lambda returns the
        // new instance.
        register {
            LiveBeanPlugin()
        }
        register {
            BindDataPlugin()
        }
        register {
            AuthorPopPlugin()
        }
        register {
            LoginPlugin()
        }
        register {
            UnitedPopSchemeDisPatcherPlugin()
        }
        register {
            AuthorExtPlugin()
        }
        register {
            BrifCollectionPopPlugin()
        }
        register {
            LiveShowGeneralSettingsPopPlugin()
        }
        register {
            FollowHelperPlugin()
        }
        register {
            SendMessagePlugin()
        }
        register {
            SendQuestionPlugin()
        }
        register {
            LiveSharePlugin()
        }
        register {
            ShortcutBubblePlugin()
        }
        register {
            ChatShortcutPlugin()
        }
        register {
            RouterExtPlugin()
        }
        // The UBC-named plugins are registered together in this run: LiveUbcPlugin,
        // LiveAudioChatUbcPlugin, LiveUbcExtPlugin and LiveUbcArrivalPlugin.
        register {
            LiveUbcPlugin()
        }
        register {
            LiveAudioChatUbcPlugin()
        }
        register {
            LiveUbcExtPlugin()
        }
        register {
            LiveUbcArrivalPlugin()
        }
        register {
            LiveHistoryPlugin()
        }
        register {
            FloatingPlugin()
        }
        register {
            BackPlugin()
        }
        register {
            LiveBroadcastPlugin()
        }
        register {
            NetworkPlugin()
        }
        register {
            LivePayPlugin()
        }
        register {
            LiveGoodsListPlugin()
        }
        // The audio chat plugins, from the com.baidu.live.chat package, run consecutively from
        // here through LivePayAudioChatPlugin.
        register {
            LiveAudioChatPlugin()
        }
        register {
            LiveAudioChatPopListPlugin()
        }
        register {
            LiveAudioChatDialogPlugin()
        }
        register {
            LiveChatServicePlugin()
        }
        register {
            LivePayAudioChatPlugin()
        }

        register {
            PlayerImmersivePlugin()
        }
        register {
            LiveFollowGuidePlugin()
        }
        register {
            MobileNetworToastPlugin()
        }
        register {
            GlobalToastPlugin()
        }

        register {
            LiveAskAnswerPlugin()
        }
        register {
            LiveVoteListPlugin()
        }
        register {
            SwipeToViewMoreLiveGuidePlugin()
        }
        // Gift plugins from several packages are registered in this run, with
        // LiveAccelerateAudioChatTipPlugin placed between them.
        register {
            GiftUbcPlugin()
        }
        register {
            GiftPanelPlugin()
        }
        register {
            FreeGiftManagerPlugin()
        }
        register {
            GiftGuidePlugin()
        }
        register {
            RechargeGiftTipPlugin()
        }
        register {
            LiveAccelerateAudioChatTipPlugin()
        }
        register {
            GiftImPlugin()
        }
        register {
            LiveGiftShowPlugin()
        }
        register {
            GraffitiGiftPanelPlugin()
        }
        register {
            ImServicePlugin()
        }
        register {
            IMUbcLogPlugin()
        }
        register {
            BuyTBeanPlugin()
        }
        register {
            LiveCommonWebPlugin()
        }
        // This class goes through the same register as the plugins around it, so it has to satisfy
        // whatever type register's lambda is declared to return.
        register {
            AlaSdkWalletActivity()
        }
        register {
            LiveShopRankPagerPlugin()
        }
        register {
            LiveOnlineRankPlugin()
        }
        register {
            LiveRankIntroductionPlugin()
        }
        register {
            LiveCouponPlugin()
        }
        register {
            ExitFollowPlugin()
        }
        register {
            ExitGuidPlugin()
        }
        register {
            LiveViolationReportPlugin()
        }
        register {
            AuthorLevelCardPlugin()
        }
        // PlayerIMReceiver comes from the player.im package, yet it is registered here in the same
        // way as the plugins.
        register {
            PlayerIMReceiver()
        }

        register {
            LiveCouponDialogPlugin()
        }
        register {
            LiveYYMoneyChangeDialogPlugin()
        }
    }

    /**
     * The rest of the screen reaches the registry only through this object: one factory, built
     * once, read through two accessors.
     */
    companion object {
        /**
         * Kotlin's lazy defaults to synchronized initialization, so the factory is built and
         * collect() runs once even if plugins and create are first used from different threads;
         * apply hands back the instance only after collect() returns, so no reader sees it half
         * filled.
         */
        private val factory by lazy { LiveNewMediaComponentFactory().apply { collect() } }
        /**
         * A getter, not a stored list: each read calls factory.getPlugins() again, and the first
         * read of either accessor triggers the lazy build.
         */
        val plugins: List<IPlugin>
            get() = factory.getPlugins()

        /**
         * Forwards the key unchanged to the shared factory; the return type is nullable, so
         * callers must handle null for a key the factory does not serve.
         */
        fun create(name: String): UiComponent? = factory.create(name)

        /**
         * Of these eighteen keys, collectComponent above registers five: the author-view,
         * more-live-tv, viewers, title and live-status keys; the other thirteen have no register
         * call in this file.
         */
        const val BOTTOM_BAR_STAR_COMPONENT = "bottom_bar_star_component"
        const val BOTTOM_BAR_MORE_COMPONENT = "bottom_bar_more_component"
        const val BOTTOM_BAR_REPORT_COMPONENT = "bottom_bar_report_component"
        const val BOTTOM_BAR_SHRINK_COMPONENT = "bottom_bar_shrink_component"
        /**
         * The value spells intputmessage while the constant says INPUTMESSAGE; only the value is
         * compared, so use the constant.
         */
        const val BOTTOM_BAR_INPUTMESSAGE_COMPONENT = "bottom_bar_intputmessage_component"
        const val BOTTOM_BAR_SHARE_COMPONENT = "bottom_bar_share_component"
        const val BOTTOM_BAR_SPEED_COMPONENT = "bottom_bar_speed_component"
        const val BOTTOM_BAR_SETTINGS_COMPONENT = "bottom_bar_settings_component"
        const val BOTTOM_BAR_DANMUKU_COMPONENT = "bottom_bar_danmuku_component"
        const val PLAYER_BG_COMPONENT = "player_bg_component"
        /**
         * Registered above to LiveNewMediaTopbarAuthorViewComponent.
         */
        const val TOP_BAR_AUTHORVIEW_NEW_MEDIA_COMPONENT = "top_bar_authorview_new_media_component"
        const val TOP_BAR_TASK_SDK_ROOT_VIEW_COMPONENT = "top_bar_task_sdk_root_view_component"
        const val TOP_BAR_TITLEBACK_COMPONENT = "top_bar_titleback_component"
        const val SEEK_BAR_COMPONENT = "seek_bar_component"
        const val TOP_BAR_MORE_LIVETV_COMPONENT = "top_bar_more_livetv_component"
        /**
         * Registered above to LiveNewMediaViewerNumberComponent; note the prefix order differs
         * from the other top-bar keys.
         */
        const val NEW_MEDIA_TOP_BAR_VIEWERS_COMPONENT = "new_media_top_bar_viewers_component"
        const val TOP_BAR_NEW_MEDIA_TITLE_COMPONENT = "top_bar_new_media_title_component"
        /**
         * Registered above to LiveNewMediaTopBarLiveStatusComponent.
         */
        const val TOP_BAR_NEW_MEDIA_LIVE_STATUS_INFO = "top_bar_new_media_live_status_component"
    }
}
