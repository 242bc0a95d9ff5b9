/*
 * Declares the plugin set for a live media show screen and keeps one shared, lazily built instance
 * of it. collectPlugin hands AbsComponentFactory one creation lambda per plugin, in the order
 * written, and wraps six of them in a host check. collectComponent adds no components here. The
 * companion builds the factory and runs its inherited collect() the first time create or
 * getPlugins is called. Every later call from anywhere in the process reuses that same instance.
 */
package com.baidu.searchbox.live.show

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.api.AbsComponentFactory
import com.baidu.live.arch.api.IPlugin
import com.baidu.live.chat.LiveAudioChatPlugin
import com.baidu.live.chat.LiveAudioChatPopListPlugin
import com.baidu.live.chat.LiveAudioChatDialogPlugin
import com.baidu.live.chat.LivePayAudioChatPlugin
import com.baidu.live.chat.LiveChatServicePlugin
import com.baidu.live.chat.view.LiveAccelerateAudioChatTipPlugin
import com.baidu.live.chat.ubc.LiveAudioChatUbcPlugin
import com.baidu.live.giftpanel.component.GiftPanelPlugin
import com.baidu.live.giftpanel.component.GiftGuidePlugin
import com.baidu.live.giftpanel.component.RechargeGiftTipPlugin
import com.baidu.live.giftpanel.component.GraffitiGiftPanelPlugin
import com.baidu.live.gift.FreeGiftManagerPlugin
import com.baidu.live.giftshow.LiveGiftShowPlugin
import com.baidu.live.tbeanmedia.BuyTBeanPlugin
import com.baidu.live.sdkwalletmedia.AlaSdkWalletActivity
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.component.LiveBeanPlugin
import com.baidu.searchbox.live.component.BindDataPlugin
import com.baidu.searchbox.live.component.AuthorPopPlugin
import com.baidu.searchbox.live.component.LoginPlugin
import com.baidu.searchbox.live.component.AuthorExtPlugin
import com.baidu.searchbox.live.component.BrifCollectionPopPlugin
import com.baidu.searchbox.live.component.LiveShowGeneralSettingsPopPlugin
import com.baidu.searchbox.live.component.FollowHelperPlugin
import com.baidu.searchbox.live.component.SendMessagePlugin
import com.baidu.searchbox.live.component.LiveSharePlugin
import com.baidu.searchbox.live.component.ShortcutBubblePlugin
import com.baidu.searchbox.live.component.ChatShortcutPlugin
import com.baidu.searchbox.live.component.RouterExtPlugin
import com.baidu.searchbox.live.component.LiveUbcPlugin
import com.baidu.searchbox.live.ubc.LiveUbcExtPlugin
import com.baidu.searchbox.live.component.LiveUbcArrivalPlugin
import com.baidu.searchbox.live.component.FloatingPlugin
import com.baidu.searchbox.live.component.BackPlugin
import com.baidu.searchbox.live.component.LiveBroadcastPlugin
import com.baidu.searchbox.live.component.NetworkPlugin
import com.baidu.searchbox.live.goods.LiveGoodsListPlugin
import com.baidu.searchbox.live.component.PlayerImmersivePlugin
import com.baidu.searchbox.live.component.LiveFollowGuidePlugin
import com.baidu.searchbox.live.component.MobileNetworToastPlugin
import com.baidu.searchbox.live.component.GlobalToastPlugin
import com.baidu.searchbox.live.component.SwipeToViewMoreLiveGuidePlugin
import com.baidu.livegift.GiftUbcPlugin
import com.baidu.livegift.GiftImPlugin
import com.baidu.searchbox.live.component.ImServicePlugin
import com.baidu.searchbox.live.component.IMUbcLogPlugin
import com.baidu.searchbox.live.component.LiveCommonWebPlugin
import com.baidu.searchbox.live.component.ExitFollowPlugin
import com.baidu.searchbox.live.guide.exit.ExitGuidPlugin
import com.baidu.searchbox.live.component.LiveViolationReportPlugin
import com.baidu.searchbox.live.component.WelfareWeekTaskPlugin
import com.baidu.searchbox.live.treasurechest.TreasureChestWebBridgePlugin
import com.baidu.searchbox.live.treasurechest.LiveTreasureChestPopPlugin
import com.baidu.searchbox.live.component.GoodsIntroduceSectionPlugin
import com.baidu.searchbox.live.qacard.QaCardHFullScreenShowPlugin
import com.baidu.searchbox.live.author.AuthorLevelCardPlugin
import com.baidu.searchbox.live.component.SendQuestionPlugin
import com.baidu.searchbox.live.component.LiveHistoryPlugin
import com.baidu.searchbox.live.component.LivePayPlugin
import com.baidu.searchbox.live.qa.LiveAskAnswerPlugin
import com.baidu.searchbox.live.component.LiveVoteListPlugin
import com.baidu.searchbox.live.component.UnitedPopSchemeDisPatcherPlugin
import com.baidu.searchbox.live.rank.shop.LiveShopRankPagerPlugin
import com.baidu.searchbox.live.rank.online.LiveOnlineRankPlugin
import com.baidu.searchbox.live.rank.LiveRankIntroductionPlugin
import com.baidu.searchbox.live.coupon.LiveCouponPlugin
import com.baidu.searchbox.live.coupon.LiveCouponDialogPlugin
import com.baidu.searchbox.live.player.im.PlayerIMReceiver
import com.baidu.searchbox.live.yy.LiveYYMoneyChangeDialogPlugin

/**
 * Subclass of AbsComponentFactory that only fills in the two collection hooks; creation and lookup
 * logic come from the base class.
 */
class LiveMediaComponentFactory : AbsComponentFactory() {
    /**
     * Each register call passes a lambda rather than a built plugin, so this method only lists
     * plugin types; when each lambda runs is up to the base class. The calls run top to bottom in
     * the order shown. To add or drop a plugin, change its register line here.
     */
    override fun collectPlugin(){
        register{ LiveBeanPlugin() }
        register{ BindDataPlugin() }//数据绑定
        register{ AuthorPopPlugin() }//作者卡片
        register{ LoginPlugin() }//登录
        register{ AuthorExtPlugin() }
        register{ BrifCollectionPopPlugin() }//简介
        register{ LiveShowGeneralSettingsPopPlugin() }//更多设置
        register{ FollowHelperPlugin() }//关注
        register{ SendMessagePlugin() }//发消息
        register{ LiveSharePlugin() }
        register{ ShortcutBubblePlugin() }
        register{ ChatShortcutPlugin() }
        register{ RouterExtPlugin() }
        register{ LiveUbcPlugin() }
        register{ LiveUbcExtPlugin() }
        register{ LiveUbcArrivalPlugin() }
        register{ FloatingPlugin() }
        register{ BackPlugin() }
        register { LiveBroadcastPlugin() }
        register { NetworkPlugin() }
        register { LiveGoodsListPlugin() }
        register { PlayerImmersivePlugin() }
        register { LiveFollowGuidePlugin() }
        register { MobileNetworToastPlugin() }
        register { GlobalToastPlugin() }
        register{ SwipeToViewMoreLiveGuidePlugin() }
        register{ GiftUbcPlugin() }
        register{ GiftPanelPlugin() }
        register{ FreeGiftManagerPlugin() }
        register{ GiftGuidePlugin() }
        register{ RechargeGiftTipPlugin() }
        register { GiftImPlugin() }
        register{ LiveGiftShowPlugin() }
        register{ GraffitiGiftPanelPlugin() }
        register { ImServicePlugin() }
        register { IMUbcLogPlugin() }
        register{ BuyTBeanPlugin() }
        register { LiveCommonWebPlugin() }
        // AlaSdkWalletActivity is registered through the same register call as the plugins, so it
        // counts as one entry in this list.
        register { AlaSdkWalletActivity() }

        // Ranking entries (shop pager, online rank, rank introduction) followed by the coupon
        // plugin. The coupon dialog plugin is registered separately near the end.
        register { LiveShopRankPagerPlugin() }
        register { LiveOnlineRankPlugin() }
        register { LiveRankIntroductionPlugin() }
        register { LiveCouponPlugin() }

        // Exit-related entries: ExitFollowPlugin and ExitGuidPlugin are registered one after the
        // other.
        register { ExitFollowPlugin() }
        register { ExitGuidPlugin() }
        register{ LiveViolationReportPlugin() }
        register{ WelfareWeekTaskPlugin() }
        register{ TreasureChestWebBridgePlugin() }
        register{ LiveTreasureChestPopPlugin() }
        register { GoodsIntroduceSectionPlugin() }
        register { QaCardHFullScreenShowPlugin() }
        register { AuthorLevelCardPlugin() }
        // The host check is read each time collectPlugin runs, and its result decides whether
        // these six entries are added. Through the companion, that happens while the single lazy
        // instance is being built, so later calls see whatever the check returned then.
        if (LiveSdkRuntime.isMobileBaidu()) {
            register { SendQuestionPlugin() }
            register { LiveHistoryPlugin() }
            register { LivePayPlugin() }
            register { LiveAskAnswerPlugin() }
            register { LiveVoteListPlugin() }
            register { UnitedPopSchemeDisPatcherPlugin() }
        }
        // Registered without the host check, so every host gets it, just like the audio-chat group
        // that follows.
        register { LiveAudioChatUbcPlugin() }

        // 连麦
        register { LiveAudioChatPlugin() }
        // 连麦列表弹窗
        register { LiveAudioChatPopListPlugin() }
        // 连麦弹窗
        register { LiveAudioChatDialogPlugin() }
        // 连麦付费
        register { LivePayAudioChatPlugin() }
        // 连麦服务
        register { LiveChatServicePlugin() }
        // 连麦提速
        register { LiveAccelerateAudioChatTipPlugin() }

        // PlayerIMReceiver is registered after the whole audio-chat group and before the coupon
        // dialog.
        register { PlayerIMReceiver() }
        
        register { LiveCouponDialogPlugin() }
        // YY
        register { LiveYYMoneyChangeDialogPlugin() }
    }

    /**
     * Left empty, so this factory adds no UiComponent entries of its own. Whether create(name) can
     * still return a non-null value depends only on AbsComponentFactory.
     */
    override fun collectComponent() {
    }

    /**
     * Process-wide access point; callers use these static-style functions instead of making their
     * own factory.
     */
    companion object {

        /**
         * Kotlin's default lazy is synchronized, so the factory is built and collect() is run at
         * most once, even if create and getPlugins are first called from different threads at the
         * same time. Any later call gets the already collected instance.
         */
        private val factory: LiveMediaComponentFactory by lazy {
            LiveMediaComponentFactory().apply {
                collect()
            }
        }
        
        /**
         * Forces the lazy factory to initialize, then passes the name to the base create. The
         * result is nullable, so callers must handle a name that does not resolve to a component.
         */
        fun create(name: String): UiComponent? {
            return factory.create(name)
        }

        /**
         * Also triggers the one-time build, so the returned list reflects the registrations made
         * in collectPlugin, including whether the six host-specific entries were added.
         */
        fun getPlugins(): List<IPlugin> {
            return factory.getPlugins()
        }

        /**
         * Compile-time string constant, reachable as LiveMediaComponentFactory.SEEK_BAR_COMPONENT
         * without touching the lazy factory.
         */
        const val SEEK_BAR_COMPONENT = "seek_bar_component"
    }
}
