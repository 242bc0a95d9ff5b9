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
 * The creators that LiveConsultComponentFactory.collectPlugin() registers, by their place in its list.
 * Places 7-9 and 63-78 are the ConsultRoom<Plugin>Creator objects beside this file; the others
 * are the room's common plugins in the order of the show room's list (LiveMediaComponentFactory), whose
 * places 1-9 and common tail (player IM, coupon dialog, YY money dialog) the consult list repeats.
 */
internal val collectPlugin1: () -> IPlugin = { LiveBeanPlugin() }
internal val collectPlugin2: () -> IPlugin = { BindDataPlugin() }
internal val collectPlugin3: () -> IPlugin = { AuthorPopPlugin() }
internal val collectPlugin4: () -> IPlugin = { LoginPlugin() }
internal val collectPlugin5: () -> IPlugin = { AuthorExtPlugin() }
internal val collectPlugin6: () -> IPlugin = { BrifCollectionPopPlugin() }
internal val collectPlugin7: () -> IPlugin = ConsultRoomLiveShowGeneralSettingsPopPluginCreator
internal val collectPlugin8: () -> IPlugin = ConsultRoomFollowHelperPluginCreator
internal val collectPlugin9: () -> IPlugin = ConsultRoomSendMessagePluginCreator
internal val collectPlugin10: () -> IPlugin = { LiveSharePlugin() }
internal val collectPlugin11: () -> IPlugin = { ShortcutBubblePlugin() }
internal val collectPlugin12: () -> IPlugin = { ChatShortcutPlugin() }
internal val collectPlugin13: () -> IPlugin = { RouterExtPlugin() }
internal val collectPlugin14: () -> IPlugin = { LiveUbcPlugin() }
internal val collectPlugin15: () -> IPlugin = { LiveUbcExtPlugin() }
internal val collectPlugin16: () -> IPlugin = { LiveUbcArrivalPlugin() }
internal val collectPlugin17: () -> IPlugin = { FloatingPlugin() }
internal val collectPlugin18: () -> IPlugin = { BackPlugin() }
internal val collectPlugin19: () -> IPlugin = { LiveBroadcastPlugin() }
internal val collectPlugin20: () -> IPlugin = { NetworkPlugin() }
internal val collectPlugin21: () -> IPlugin = { LiveGoodsListPlugin() }
internal val collectPlugin22: () -> IPlugin = { PlayerImmersivePlugin() }
internal val collectPlugin23: () -> IPlugin = { LiveFollowGuidePlugin() }
internal val collectPlugin24: () -> IPlugin = { MobileNetworToastPlugin() }
internal val collectPlugin25: () -> IPlugin = { GlobalToastPlugin() }
internal val collectPlugin26: () -> IPlugin = { SwipeToViewMoreLiveGuidePlugin() }
internal val collectPlugin27: () -> IPlugin = { GiftUbcPlugin() }
internal val collectPlugin28: () -> IPlugin = { GiftPanelPlugin() }
internal val collectPlugin29: () -> IPlugin = { FreeGiftManagerPlugin() }
internal val collectPlugin30: () -> IPlugin = { GiftGuidePlugin() }
internal val collectPlugin31: () -> IPlugin = { RechargeGiftTipPlugin() }
internal val collectPlugin32: () -> IPlugin = { GiftImPlugin() }
internal val collectPlugin33: () -> IPlugin = { LiveGiftShowPlugin() }
internal val collectPlugin34: () -> IPlugin = { GraffitiGiftPanelPlugin() }
internal val collectPlugin35: () -> IPlugin = { ImServicePlugin() }
internal val collectPlugin36: () -> IPlugin = { IMUbcLogPlugin() }
internal val collectPlugin37: () -> IPlugin = { BuyTBeanPlugin() }
internal val collectPlugin38: () -> IPlugin = { LiveCommonWebPlugin() }
internal val collectPlugin39: () -> IPlugin = { AlaSdkWalletActivity() }
internal val collectPlugin40: () -> IPlugin = { LiveShopRankPagerPlugin() }
internal val collectPlugin41: () -> IPlugin = { LiveOnlineRankPlugin() }
internal val collectPlugin42: () -> IPlugin = { LiveRankIntroductionPlugin() }
internal val collectPlugin43: () -> IPlugin = { LiveCouponPlugin() }
internal val collectPlugin44: () -> IPlugin = { ExitFollowPlugin() }
internal val collectPlugin45: () -> IPlugin = { ExitGuidPlugin() }
internal val collectPlugin46: () -> IPlugin = { LiveViolationReportPlugin() }
internal val collectPlugin47: () -> IPlugin = { WelfareWeekTaskPlugin() }
internal val collectPlugin48: () -> IPlugin = { TreasureChestWebBridgePlugin() }
internal val collectPlugin49: () -> IPlugin = { LiveTreasureChestPopPlugin() }
internal val collectPlugin50: () -> IPlugin = { GoodsIntroduceSectionPlugin() }
internal val collectPlugin51: () -> IPlugin = { SendQuestionPlugin() }
internal val collectPlugin52: () -> IPlugin = { LiveHistoryPlugin() }
internal val collectPlugin53: () -> IPlugin = { LivePayPlugin() }
internal val collectPlugin54: () -> IPlugin = { LiveAskAnswerPlugin() }
internal val collectPlugin55: () -> IPlugin = { LiveVoteListPlugin() }
internal val collectPlugin56: () -> IPlugin = { LiveAudioChatUbcPlugin() }
internal val collectPlugin57: () -> IPlugin = { LiveAudioChatPlugin() }
internal val collectPlugin58: () -> IPlugin = { LiveAudioChatPopListPlugin() }
internal val collectPlugin59: () -> IPlugin = { LiveAudioChatDialogPlugin() }
internal val collectPlugin60: () -> IPlugin = { LivePayAudioChatPlugin() }
internal val collectPlugin61: () -> IPlugin = { LiveChatServicePlugin() }
internal val collectPlugin62: () -> IPlugin = { LiveAccelerateAudioChatTipPlugin() }
internal val collectPlugin63: () -> IPlugin = ConsultRoomQaCardHFullScreenShowPluginCreator
internal val collectPlugin64: () -> IPlugin = ConsultRoomAuthorLevelCardPluginCreator
internal val collectPlugin65: () -> IPlugin = ConsultRoomConsultQaCardPluginCreator
internal val collectPlugin66: () -> IPlugin = ConsultRoomLiveConsultListPluginCreator
internal val collectPlugin67: () -> IPlugin = ConsultRoomConsultAskPluginCreator
internal val collectPlugin68: () -> IPlugin = ConsultRoomConsultPluginCreator
internal val collectPlugin69: () -> IPlugin = ConsultRoomLiveExclusiveConsultListPluginCreator
internal val collectPlugin70: () -> IPlugin = ConsultRoomLiveConsultCouponPluginCreator
internal val collectPlugin71: () -> IPlugin = ConsultRoomLiveConsultCouponDialogPluginCreator
internal val collectPlugin72: () -> IPlugin = ConsultRoomUnitedPopSchemeDisPatcherPluginCreator
internal val collectPlugin73: () -> IPlugin = ConsultRoomPlayerIMReceiverCreator
internal val collectPlugin74: () -> IPlugin = ConsultRoomLiveCouponDialogPluginCreator
internal val collectPlugin75: () -> IPlugin = ConsultRoomConsultFollowGuidePluginCreator
internal val collectPlugin76: () -> IPlugin = ConsultRoomConsultNoviceGuidePluginCreator
internal val collectPlugin77: () -> IPlugin = ConsultRoomConsultEndLiveRoomPluginCreator
internal val collectPlugin78: () -> IPlugin = ConsultRoomLiveYYMoneyChangeDialogPluginCreator
