/*
 * Defines the module-internal creator functions that the consult room's component factory lists,
 * each typed () -> IPlugin so they can all sit in one list. Most are lambdas that call a plugin's
 * constructor directly; the rest point at this package's ConsultRoom creator objects, which also
 * build a new plugin on every call. Calling a creator is what makes a plugin, so each call yields
 * a distinct instance and nothing here holds plugin state. All these values live in one file-level
 * class and are initialized together the first time any of them is read.
 */
package com.baidu.searchbox.live.consult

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
import com.baidu.searchbox.live.component.AuthorExtPlugin
import com.baidu.searchbox.live.component.AuthorPopPlugin
import com.baidu.searchbox.live.component.BackPlugin
import com.baidu.searchbox.live.component.BindDataPlugin
import com.baidu.searchbox.live.component.BrifCollectionPopPlugin
import com.baidu.searchbox.live.component.ChatShortcutPlugin
import com.baidu.searchbox.live.component.ExitFollowPlugin
import com.baidu.searchbox.live.component.FloatingPlugin
import com.baidu.searchbox.live.component.GlobalToastPlugin
import com.baidu.searchbox.live.component.GoodsIntroduceSectionPlugin
import com.baidu.searchbox.live.component.IMUbcLogPlugin
import com.baidu.searchbox.live.component.ImServicePlugin
import com.baidu.searchbox.live.component.LiveBeanPlugin
import com.baidu.searchbox.live.component.LiveBroadcastPlugin
import com.baidu.searchbox.live.component.LiveCommonWebPlugin
import com.baidu.searchbox.live.component.LiveFollowGuidePlugin
import com.baidu.searchbox.live.component.LiveHistoryPlugin
import com.baidu.searchbox.live.component.LivePayPlugin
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
import com.baidu.searchbox.live.component.SendQuestionPlugin
import com.baidu.searchbox.live.component.ShortcutBubblePlugin
import com.baidu.searchbox.live.component.SwipeToViewMoreLiveGuidePlugin
import com.baidu.searchbox.live.component.WelfareWeekTaskPlugin
import com.baidu.searchbox.live.coupon.LiveCouponPlugin
import com.baidu.searchbox.live.goods.LiveGoodsListPlugin
import com.baidu.searchbox.live.guide.exit.ExitGuidPlugin
import com.baidu.searchbox.live.qa.LiveAskAnswerPlugin
import com.baidu.searchbox.live.rank.LiveRankIntroductionPlugin
import com.baidu.searchbox.live.rank.online.LiveOnlineRankPlugin
import com.baidu.searchbox.live.rank.shop.LiveShopRankPagerPlugin
import com.baidu.searchbox.live.treasurechest.LiveTreasureChestPopPlugin
import com.baidu.searchbox.live.treasurechest.TreasureChestWebBridgePlugin
import com.baidu.searchbox.live.ubc.LiveUbcExtPlugin

/*
 * The creators that LiveConsultComponentFactory.collectPlugin() registers, in the order of its list.
 * Places 7-9 and 63-78 are the ConsultRoom<Plugin>Creator objects beside this file; the others
 * are the room's common plugins in the order of the show room's list (LiveMediaComponentFactory), whose
 * places 1-9 and common tail (player IM, coupon dialog, YY money dialog) the consult list repeats.
 */
internal val liveBeanPluginCreator: () -> IPlugin = { LiveBeanPlugin() }
/**
 * A lambda creator like this captures nothing, so the lambda itself is shared while each
 * invocation constructs a new plugin; the declared type widens the constructed class to IPlugin.
 */
internal val bindDataPluginCreator: () -> IPlugin = { BindDataPlugin() }
internal val authorPopPluginCreator: () -> IPlugin = { AuthorPopPlugin() }
internal val loginPluginCreator: () -> IPlugin = { LoginPlugin() }
internal val authorExtPluginCreator: () -> IPlugin = { AuthorExtPlugin() }
internal val brifCollectionPopPluginCreator: () -> IPlugin = { BrifCollectionPopPlugin() }
/**
 * Assigning an object works because it is itself a () -> LiveShowGeneralSettingsPopPlugin, and
 * function types are covariant in their result, so it fits () -> IPlugin as long as that plugin
 * implements IPlugin; the object is a singleton, but its invoke still returns a fresh plugin.
 */
internal val liveShowGeneralSettingsPopPluginCreator: () -> IPlugin = ConsultRoomLiveShowGeneralSettingsPopPluginCreator
/**
 * Same object-backed form; the creator objects have no fields, so sharing them between rooms
 * carries no state from one plugin to another.
 */
internal val followHelperPluginCreator: () -> IPlugin = ConsultRoomFollowHelperPluginCreator
internal val sendMessagePluginCreator: () -> IPlugin = ConsultRoomSendMessagePluginCreator
/**
 * Each lambda names its class explicitly, so a missing or renamed plugin class fails the build in
 * this file rather than where the factory uses the creator.
 */
internal val liveSharePluginCreator: () -> IPlugin = { LiveSharePlugin() }
internal val shortcutBubblePluginCreator: () -> IPlugin = { ShortcutBubblePlugin() }
internal val chatShortcutPluginCreator: () -> IPlugin = { ChatShortcutPlugin() }
internal val routerExtPluginCreator: () -> IPlugin = { RouterExtPlugin() }
/**
 * The three ubc creators come from two packages: LiveUbcPlugin and LiveUbcArrivalPlugin from the
 * component package, and LiveUbcExtPlugin from com.baidu.searchbox.live.ubc.
 */
internal val liveUbcPluginCreator: () -> IPlugin = { LiveUbcPlugin() }
internal val liveUbcExtPluginCreator: () -> IPlugin = { LiveUbcExtPlugin() }
internal val liveUbcArrivalPluginCreator: () -> IPlugin = { LiveUbcArrivalPlugin() }
internal val floatingPluginCreator: () -> IPlugin = { FloatingPlugin() }
internal val backPluginCreator: () -> IPlugin = { BackPlugin() }
internal val liveBroadcastPluginCreator: () -> IPlugin = { LiveBroadcastPlugin() }
internal val networkPluginCreator: () -> IPlugin = { NetworkPlugin() }
/**
 * LiveGoodsListPlugin comes from the goods package; the five creators after it build
 * component-package plugins.
 */
internal val liveGoodsListPluginCreator: () -> IPlugin = { LiveGoodsListPlugin() }
internal val playerImmersivePluginCreator: () -> IPlugin = { PlayerImmersivePlugin() }
internal val liveFollowGuidePluginCreator: () -> IPlugin = { LiveFollowGuidePlugin() }
internal val mobileNetworToastPluginCreator: () -> IPlugin = { MobileNetworToastPlugin() }
internal val globalToastPluginCreator: () -> IPlugin = { GlobalToastPlugin() }
internal val swipeToViewMoreLiveGuidePluginCreator: () -> IPlugin = { SwipeToViewMoreLiveGuidePlugin() }
/**
 * This creator and the seven after it build classes imported from the gift packages:
 * com.baidu.livegift, com.baidu.live.gift, com.baidu.live.giftpanel.component and
 * com.baidu.live.giftshow.
 */
internal val giftUbcPluginCreator: () -> IPlugin = { GiftUbcPlugin() }
internal val giftPanelPluginCreator: () -> IPlugin = { GiftPanelPlugin() }
internal val freeGiftManagerPluginCreator: () -> IPlugin = { FreeGiftManagerPlugin() }
internal val giftGuidePluginCreator: () -> IPlugin = { GiftGuidePlugin() }
internal val rechargeGiftTipPluginCreator: () -> IPlugin = { RechargeGiftTipPlugin() }
internal val giftImPluginCreator: () -> IPlugin = { GiftImPlugin() }
internal val liveGiftShowPluginCreator: () -> IPlugin = { LiveGiftShowPlugin() }
internal val graffitiGiftPanelPluginCreator: () -> IPlugin = { GraffitiGiftPanelPlugin() }
internal val imServicePluginCreator: () -> IPlugin = { ImServicePlugin() }
internal val imUbcLogPluginCreator: () -> IPlugin = { IMUbcLogPlugin() }
/**
 * BuyTBeanPlugin is imported from com.baidu.live.tbeanmedia, outside the searchbox packages.
 */
internal val buyTBeanPluginCreator: () -> IPlugin = { BuyTBeanPlugin() }
internal val liveCommonWebPluginCreator: () -> IPlugin = { LiveCommonWebPlugin() }
/**
 * The declared type requires AlaSdkWalletActivity to be an IPlugin despite its name, and the
 * lambda calls its no-argument constructor, as every creator here does for its class.
 */
internal val alaSdkWalletActivityCreator: () -> IPlugin = { AlaSdkWalletActivity() }
/**
 * The three rank creators build classes from com.baidu.searchbox.live.rank and its shop and online
 * subpackages.
 */
internal val liveShopRankPagerPluginCreator: () -> IPlugin = { LiveShopRankPagerPlugin() }
internal val liveOnlineRankPluginCreator: () -> IPlugin = { LiveOnlineRankPlugin() }
internal val liveRankIntroductionPluginCreator: () -> IPlugin = { LiveRankIntroductionPlugin() }
/**
 * LiveCouponPlugin is imported from com.baidu.searchbox.live.coupon, a different package from the
 * consult coupon plugins built further down through the LiveConsultCoupon creator objects.
 */
internal val liveCouponPluginCreator: () -> IPlugin = { LiveCouponPlugin() }
internal val exitFollowPluginCreator: () -> IPlugin = { ExitFollowPlugin() }
/**
 * ExitGuidPlugin is imported from com.baidu.searchbox.live.guide.exit, while ExitFollowPlugin just
 * above it is from the component package.
 */
internal val exitGuidPluginCreator: () -> IPlugin = { ExitGuidPlugin() }
internal val liveViolationReportPluginCreator: () -> IPlugin = { LiveViolationReportPlugin() }
internal val welfareWeekTaskPluginCreator: () -> IPlugin = { WelfareWeekTaskPlugin() }
/**
 * Both treasure-chest creators build classes from com.baidu.searchbox.live.treasurechest.
 */
internal val treasureChestWebBridgePluginCreator: () -> IPlugin = { TreasureChestWebBridgePlugin() }
internal val liveTreasureChestPopPluginCreator: () -> IPlugin = { LiveTreasureChestPopPlugin() }
internal val goodsIntroduceSectionPluginCreator: () -> IPlugin = { GoodsIntroduceSectionPlugin() }
internal val sendQuestionPluginCreator: () -> IPlugin = { SendQuestionPlugin() }
internal val liveHistoryPluginCreator: () -> IPlugin = { LiveHistoryPlugin() }
internal val livePayPluginCreator: () -> IPlugin = { LivePayPlugin() }
/**
 * LiveAskAnswerPlugin is imported from com.baidu.searchbox.live.qa, while the plugins on either
 * side of it are component-package ones.
 */
internal val liveAskAnswerPluginCreator: () -> IPlugin = { LiveAskAnswerPlugin() }
internal val liveVoteListPluginCreator: () -> IPlugin = { LiveVoteListPlugin() }
/**
 * This creator and the six after it build classes from com.baidu.live.chat and its ubc and view
 * subpackages.
 */
internal val liveAudioChatUbcPluginCreator: () -> IPlugin = { LiveAudioChatUbcPlugin() }
internal val liveAudioChatPluginCreator: () -> IPlugin = { LiveAudioChatPlugin() }
internal val liveAudioChatPopListPluginCreator: () -> IPlugin = { LiveAudioChatPopListPlugin() }
internal val liveAudioChatDialogPluginCreator: () -> IPlugin = { LiveAudioChatDialogPlugin() }
internal val livePayAudioChatPluginCreator: () -> IPlugin = { LivePayAudioChatPlugin() }
internal val liveChatServicePluginCreator: () -> IPlugin = { LiveChatServicePlugin() }
internal val liveAccelerateAudioChatTipPluginCreator: () -> IPlugin = { LiveAccelerateAudioChatTipPlugin() }
/**
 * From here to the end, every creator is a ConsultRoom creator object, so changing how one of
 * these plugins is built means editing its object in this package; each object's invoke calls the
 * plugin's no-argument constructor.
 */
internal val qaCardHFullScreenShowPluginCreator: () -> IPlugin = ConsultRoomQaCardHFullScreenShowPluginCreator
internal val authorLevelCardPluginCreator: () -> IPlugin = ConsultRoomAuthorLevelCardPluginCreator
internal val consultQaCardPluginCreator: () -> IPlugin = ConsultRoomConsultQaCardPluginCreator
internal val liveConsultListPluginCreator: () -> IPlugin = ConsultRoomLiveConsultListPluginCreator
internal val consultAskPluginCreator: () -> IPlugin = ConsultRoomConsultAskPluginCreator
internal val consultPluginCreator: () -> IPlugin = ConsultRoomConsultPluginCreator
internal val liveExclusiveConsultListPluginCreator: () -> IPlugin = ConsultRoomLiveExclusiveConsultListPluginCreator
internal val liveConsultCouponPluginCreator: () -> IPlugin = ConsultRoomLiveConsultCouponPluginCreator
internal val liveConsultCouponDialogPluginCreator: () -> IPlugin = ConsultRoomLiveConsultCouponDialogPluginCreator
internal val unitedPopSchemeDisPatcherPluginCreator: () -> IPlugin = ConsultRoomUnitedPopSchemeDisPatcherPluginCreator
/**
 * The player IM receiver is held to the same () -> IPlugin type, so PlayerIMReceiver must
 * implement IPlugin like the plugins around it.
 */
internal val playerIMReceiverCreator: () -> IPlugin = ConsultRoomPlayerIMReceiverCreator
internal val liveCouponDialogPluginCreator: () -> IPlugin = ConsultRoomLiveCouponDialogPluginCreator
internal val consultFollowGuidePluginCreator: () -> IPlugin = ConsultRoomConsultFollowGuidePluginCreator
internal val consultNoviceGuidePluginCreator: () -> IPlugin = ConsultRoomConsultNoviceGuidePluginCreator
internal val consultEndLiveRoomPluginCreator: () -> IPlugin = ConsultRoomConsultEndLiveRoomPluginCreator
internal val liveYYMoneyChangeDialogPluginCreator: () -> IPlugin = ConsultRoomLiveYYMoneyChangeDialogPluginCreator
