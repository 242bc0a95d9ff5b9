/*
 * Builds the live room's table of UI components. Each string key in the companion names a slot,
 * and collectComponent pairs each key with a lambda that constructs one component class. register
 * wraps that lambda in an IComponentTemplate whose name is the key and passes it to
 * ComponentFactory, so what gets stored is a creator, not a component. Nothing is registered until
 * collectComponent is called on an instance. After that, each create() on a template runs its
 * lambda again, and because every lambda shown ends in a constructor call, each call yields a new
 * component. The only choice made at run time is for the booking slot, and LiveSdkRuntime decides
 * it once, while collection runs.
 */
package com.baidu.searchbox.live.show

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.api.ComponentFactory
import com.baidu.live.arch.api.IComponentTemplate
import com.baidu.searchbox.live.component.PrePlayerComponent
import com.baidu.searchbox.live.component.commonbar.topbar.LiveTopBarBgComponent
import com.baidu.searchbox.live.component.commonbar.topbar.LiveTopBarComponent
import com.baidu.searchbox.live.component.commonbar.topbar.TopbarAuthorViewComponent
import com.baidu.searchbox.live.component.commonbar.topbar.TopbarOnlineAudienceViewComponent
import com.baidu.searchbox.live.component.commonbar.topbar.TopbarViewerNumberComponent
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.live.chat.LiveAudioChatComponent
import com.baidu.live.chat.VoicePendantComponent
import com.baidu.live.giftshow.components.GiftShowPanelComponent
import com.baidu.live.tbeanmedia.ActiveFristChargeComponent
import com.baidu.searchbox.live.auction.LiveFlashGoodsComponent
import com.baidu.searchbox.live.component.ActiveBannerComponent
import com.baidu.searchbox.live.component.CloseBtnComponent
import com.baidu.searchbox.live.component.LiveBackgroundComponent
import com.baidu.searchbox.live.component.LiveBookComponent
import com.baidu.searchbox.live.component.LiveBookNewComponent
import com.baidu.searchbox.live.component.LiveChatComponent
import com.baidu.searchbox.live.component.LiveDanmakuComponent
import com.baidu.searchbox.live.component.LiveEndComponent
import com.baidu.searchbox.live.component.PaymentComponent
import com.baidu.searchbox.live.component.PaymentTipsComponent
import com.baidu.searchbox.live.component.PaymentTipsHFullComponent
import com.baidu.searchbox.live.component.PlayerControlBtnComponent
import com.baidu.searchbox.live.component.PlayerGestureComponent
import com.baidu.searchbox.live.component.PlayerLockBtnComponent
import com.baidu.searchbox.live.component.PlayerMaskComponent
import com.baidu.searchbox.live.component.PlayerMultiSpeedPanelComponent
import com.baidu.searchbox.live.component.PlayerMultiSpeedTipComponent
import com.baidu.searchbox.live.component.PlayerNetTipComponent
import com.baidu.searchbox.live.component.PlayerThumbSeekbarComponent
import com.baidu.searchbox.live.component.PraiseHeartComponent
import com.baidu.searchbox.live.component.ScreenBtnComponent
import com.baidu.searchbox.live.component.SeekbarComponent
import com.baidu.searchbox.live.component.ShoppingTipsComponent
import com.baidu.searchbox.live.component.SwipeClickBgComponent
import com.baidu.searchbox.live.component.TaskEntryComponent
import com.baidu.searchbox.live.component.VotingEntranceComponent
import com.baidu.searchbox.live.component.WelfareWeekWidgetComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarAskAnswerComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarDanmukuComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarGiftComponentNew
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarInputShowItemComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarMoreComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarReportComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarSettingsComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarShareComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarShopComponentNew
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarShopTipComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarShrinkComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarSpeedComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarStarComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.BbarVoiceComponent
import com.baidu.searchbox.live.component.commonbar.bottombar.LiveBottombarComponent
import com.baidu.searchbox.live.component.commonbar.topbar.TopBarAuthenComponent
import com.baidu.searchbox.live.component.commonbar.topbar.TopbarAuthorViewComponentNew
import com.baidu.searchbox.live.component.commonbar.topbar.TopbarLiveInfoComponent
import com.baidu.searchbox.live.component.commonbar.topbar.TopbarLiveInfoComponentNew
import com.baidu.searchbox.live.component.commonbar.topbar.TopbarMoreLiveTvComponent
import com.baidu.searchbox.live.component.commonbar.topbar.TopbarTitleViewHorizontalComponent
import com.baidu.searchbox.live.consult.component.bottombar.BottomBarBackToLiveComponent
import com.baidu.searchbox.live.consult.pendant.ConsultCouponPendantComponent
import com.baidu.searchbox.live.coupon.LiveCouponPendantComponent
import com.baidu.searchbox.live.goods.LiveBackToLiveComponent
import com.baidu.searchbox.live.goods.playback.GoodsPlayBackEntranceComponent
import com.baidu.searchbox.live.goods.playback.LivePlayBackGoodsListComponent
import com.baidu.searchbox.live.guide.AskAndAudioChatGuideComponent
import com.baidu.searchbox.live.notice.LiveNoticeComponent
import com.baidu.searchbox.live.qa.LiveAskAnswerBubbleComponent
import com.baidu.searchbox.live.qacard.LiveQACardComponent
import com.baidu.searchbox.live.qacard.QaPlayBackEntranceComponent
import com.baidu.searchbox.live.rank.anchor.TopAnchorRankEntranceComponent
import com.baidu.searchbox.live.shopping.goods.ShoppingGoodsPopComponent
import com.baidu.searchbox.live.shopping.guochao.pendant.GuoChaoCouponPendantComponent
import com.baidu.searchbox.live.sticker.LiveStickerComponent
import com.baidu.searchbox.live.treasurechest.BearPawExchangeGiftGuideComponent
import com.baidu.searchbox.live.treasurechest.TreasureChestPendantComponent
import com.baidu.searchbox.live.view.PlayerTipViewComponent

/**
 * Holds no state of its own. The instance exists only to run collectComponent, while the keys and
 * register sit in the companion so callers can reach them without an instance.
 */
class LiveComponentFactory {
    companion object {
        /**
         * register receives the string value, not the constant's name, as the template name.
         * Anything that refers to a slot must therefore use exactly these values, and several of
         * them differ from the wording of their constant.
         */
        const val PLAYER_COMPONENT: String = "player_component"
        const val PLAYER_BG_COMPONENT: String = "player_bg_component"
        const val PRE_PLAYER_COMPONENT: String = "pre_player_component"
        const val PLAYER_GESTURE_COMPONENT: String = "player_gesture_component"
        const val PLAYER_TIP_COMPONENT: String = "player_tip_component"
        const val PLAYER_CONTROL_COMPONENT: String = "player_control_component"
        const val PLAYER_LOCK_COMPONENT: String = "player_lock_component"
        const val PLAYER_NET_TIP_COMPONENT: String = "player_net_tip_component"
        const val PLAYER_THUMB_SEEKBAR_COMPONENT: String = "player_thumb_seekbar_component"
        /**
         * The constant says TEMP_SCREEN_BTN but the value is "toggle_screen_component".
         * collectComponent maps this key to ScreenBtnComponent.
         */
        const val TEMP_SCREEN_BTN: String = "toggle_screen_component"
        const val GIFT_PPANEL_COMPONENT: String = "gift_panel_component"
        const val TOP_BAR_COMPONENT: String = "top_bar_component"
        const val TOP_BAR_BG_COMPONENT: String = "top_bar_bg_component"
        const val TOP_BAR_VIEWERS_COMPONENT: String = "top_bar_viewers_component"
        const val TOP_BAR_ONLINE_AUDIENCE_COMPONENT: String = "top_bar_online_audience_component"
        const val TOP_BAR_AUTHORVIEW_COMPONENT: String = "top_bar_authorview_component"
        /**
         * The old and _NEW author-view keys are different strings mapped to different classes,
         * TopbarAuthorViewComponent and TopbarAuthorViewComponentNew. Both are registered side by
         * side, and neither replaces the other.
         */
        const val TOP_BAR_AUTHORVIEW_COMPONENT_NEW: String = "top_bar_authorview_component_new"
        const val TOP_BAR_LIVEINFO_COMPONENT: String = "top_bar_liveinfo_component"
        /**
         * As with the author view, the plain and _NEW live-info keys are both registered, mapping
         * to TopbarLiveInfoComponent and TopbarLiveInfoComponentNew respectively.
         */
        const val TOP_BAR_LIVEINFO_COMPONENT_NEW: String = "top_bar_liveinfo_component_new"
        const val TOP_BAR_MORE_LIVETV_COMPONENT: String = "top_bar_more_livetv_component"
        const val TOP_BAR_TASK_SDK_ROOT_VIEW_COMPONENT: String = "top_bar_task_sdk_root_view_component"
        const val TOP_BAR_TITLEBACK_COMPONENT: String = "top_bar_titleback_component"
        /**
         * Unlike the author-view and live-info pairs, collectComponent maps both title-back keys,
         * plain and _NEW, to the same TopbarTitleViewHorizontalComponent class.
         */
        const val TOP_BAR_TITLEBACK_COMPONENT_NEW: String = "top_bar_titleback_component_new"
        /**
         * This line and several below omit the String type. const val infers String from the
         * literal, so these keys pass to register exactly like the typed ones.
         */
        const val TOP_BAR_ANCHOR_RANK_ENTRANCE_COMPONENT = "top_bar_anchor_rank_entrance_component"
        const val BOTTOM_BAR_COMPONENT: String = "bottom_bar_component"
        const val BOTTOM_BAR_INPUTMESSAGE_COMPONENT: String = "bottom_bar_intputmessage_component"
        const val BOTTOM_BAR_DANMUKU_COMPONENT: String = "bottom_bar_danmuku_component"
        const val BOTTOM_BAR_SHARE_COMPONENT: String = "bottom_bar_share_component"
        const val BOTTOM_BAR_SPEED_COMPONENT: String =
            "bottom_bar_speed_component"
        const val BOTTOM_BAR_MORE_COMPONENT: String =
            "bottom_bar_more_component"
        const val BOTTOM_BAR_SHRINK_COMPONENT: String = "bottom_bar_shrink_component"
        /**
         * The value ends in "_new" although the constant has no NEW suffix. It is the key under
         * which BbarShopComponentNew is registered.
         */
        const val BOTTOM_BAR_SHOP_COMPONENT: String = "bottom_bar_shop_component_new"
        const val BOTTOM_BAR_REFRESH_COMPONENT: String = "bottom_bar_refresh_component"
        const val BOTTOM_BAR_SETTINGS_COMPONENT: String = "bottom_bar_settings_component"
        const val BOTTOM_BAR_REPORT_COMPONENT: String = "bottom_bar_report_component"
        /**
         * As with the shop key, the value carries "_new" while the constant does not, and it maps
         * to BbarGiftComponentNew.
         */
        const val BOTTOM_BAR_GIFT_COMPONENT: String = "bottom_bar_gift_component_new"
        const val BOTTOM_BAR_VOICE_COMPONENT: String = "bottom_bar_voice_component"
        const val IM_LIST_COMPONENT: String = "im_list_component"
        const val LIVE_SHOPPING_TIPS_NEW: String = "live_shopping_tips_new"
        const val LIVE_ASK_ANSWER_BUBBLE: String = "live_ask_answer_bubble"
        const val PRAISE_HEART_COMPONENT: String = "praise_heart_component"
        const val BANNER_COMPONENT: String = "banner_component"
        const val SEEK_BAR_COMPONENT: String = "seek_bar_component"
        const val LIVE_END_COMPONENT: String = "live_end_component"
        const val SWIPE_CLICK_BG_COMPONENT: String = "swipe_click_bg_component"
        const val LIVE_BACKGROUND_COMPONENT: String = "live_background_component"
        const val PLAYER_MULTISPEED_PANEL_COMPONENT = "player_multispeed_panel_component"
        const val PLAYER_MULTISPEED_TIP_COMPONENT = "player_multispeed_tip_component"
        const val ACTIVE_BANNER_COMPONENT: String = "active_banner_component"
        const val ACTIVE_FRIST_CHARGE_BANNER_COMPONENT: String =
            "active_first_charge_banner_component"
        const val LIVE_DANMAKU_COMPONENT: String = "live_danmaku_component"
        const val LIVE_CLOSE_COMPONENT: String = "live_close_component"
        const val PLAYER_MASK_COMPONENT: String = "player_mask_component"
        /**
         * This one key has two possible classes. Which class collectComponent registers under
         * "book_cmp" depends on the host check made there.
         */
        const val LIVE_BOOK_CMP: String = "book_cmp"
        // 问答框组件
        const val BOTTOM_BAR_ASK_ANSWER_COMPONENT: String = "bottom_bar_ask_answer_component"
        const val LIVE_VOTE_ENTRANCE_CMP = "vote_entrance_cmp"
        const val BOTTOM_BAR_STAR_COMPONENT: String = "bottom_bar_star_component"
        const val PAYMENT_LAYER_CMP = "payment_layer_cmp"
        const val PAYMENT_TIPS_LAYER_V = "payment_tips_layer_vertical"
        /**
         * The vertical and horizontal payment tips use separate keys. They map to
         * PaymentTipsComponent and PaymentTipsHFullComponent, so the layer built depends on which
         * key the caller asks for.
         */
        const val PAYMENT_TIPS_LAYER_H = "payment_tips_layer_horizontal"

        const val TASK_ENTRY_COMPONENT: String = "task_entry_component"
        /**
         * The value starts with "live_" even though the constant starts with PLAYER_. It maps to
         * LiveAudioChatComponent from the chat package.
         */
        const val PLAYER_AUDIO_CHAT_RENDER_COMPONENT = "live_audio_chat_render_component"
        const val ASK_AUDIOCHAT_COMPONENT = "ask_audiochat_component"
        const val VOICE_BANNER_COMPONENT = "voice_banner_component"
        const val WELFARE_WIDGET_COMPONENT = "welfare_widget_component"
        const val TREASURE_CHEST_PENDANT_COMPONENT = "treasure_chest_pendent_component"
        const val BEAR_PAW_EXCHANGE_GIFT_COMPONENT = "bear_paw_exchange_gift_component"


        //b端新的视频框管理相关 start
        const val B_BAR_SHOP_TIP_COMPONENT = "b_bar_shop_tip_component"
        const val TOP_BAR_AUTHEN_INFO_COMPONENT = "top_bar_authen_info_component"
        const val GOODS_PLAY_BACK_ENTRANCE_COMPONENT = "goods_play_back_entrance_component"
        const val GOODS_BACK_TO_LIVE_COMPONENT = "goods_back_to_live_component"
        const val QA_PLAY_BACK_ENTRANCE_COMPONENT = "qa_play_back_entrance_component"
        const val LIVE_GOODS_SLICES_COMPONENT = "live_goods_slices_component"
        const val LIVE_QA_CARDS_COMPONENT = "live_qa_cards_component"
        const val SHOPPING_GOODS_POP_COMPONENT = "shopping_goods_pop_component"
        /**
         * Unlike most keys, the value "bottom_bar_back_to_live" has no "_component" suffix. It
         * maps to BottomBarBackToLiveComponent, whereas GOODS_BACK_TO_LIVE_COMPONENT maps to the
         * separate LiveBackToLiveComponent.
         */
        const val BOTTOM_BACK_TO_LIVE_COMPONENT = "bottom_bar_back_to_live"
        const val LIVE_NOTICE_COMPONENT = "live_notice_component"
        const val GUOCHAO_COUPON_LIVE_COMPONENT = "guochao_coupon_live_component"
        const val CONSULT_COUPON_PENDANT_COMPONENT = "consult_coupon_pendant_component"
        const val LIVE_STICK_COMPONENT = "live_stick_component"
        const val LIVE_COUPON_PENDANT_COMPONENT = "live_coupon_pendant_component"
        /**
         * This key is declared inside the block marked by the start and end comments.
         * collectComponent, however, registers it after the matching end marker, as its very last
         * call.
         */
        const val FLASH_GOODS_POP_COMPONENT = "flash_goods_pop_component"

        //b端新的视频框管理相关 end

        fun register(name: String, creator: () -> UiComponent) {
            // Wraps creator in an anonymous IComponentTemplate and hands that to
            // ComponentFactory.register. The lambda is captured but not called, so no component
            // object is built at registration time.
            ComponentFactory.register(object : IComponentTemplate {
                // The template's name is the key given to register. That string is the only link
                // between a slot and its creator.
                override val name = name
                // Runs creator on every call. With lambdas like those in collectComponent, each of
                // which ends in a constructor, two create() calls give two distinct component
                // objects, never one shared instance.
                override fun create(): UiComponent {
                    return creator.invoke()
                }
            })
        }

    }

    /**
     * Registers one template per key by calling register in sequence. The calls do not depend on
     * each other's results, and every mapping except the booking slot is fixed. Running this
     * method again calls register again with the same keys and fresh lambdas.
     */
    fun collectComponent() {
        //player start
        register(PRE_PLAYER_COMPONENT) {
            PrePlayerComponent()
        }

        register(PLAYER_GESTURE_COMPONENT) {
            PlayerGestureComponent()
        }

        register(PLAYER_TIP_COMPONENT) {
            PlayerTipViewComponent()
        }

        register(PLAYER_CONTROL_COMPONENT) {
            PlayerControlBtnComponent()
        }
        register(PLAYER_LOCK_COMPONENT) {
            PlayerLockBtnComponent()
        }
        register(PLAYER_NET_TIP_COMPONENT) {
            PlayerNetTipComponent()
        }

        register(PLAYER_THUMB_SEEKBAR_COMPONENT) {
            PlayerThumbSeekbarComponent()
        }

        //popup start
        register(GIFT_PPANEL_COMPONENT) {
            GiftShowPanelComponent()
        }
        //popup end

        register(TEMP_SCREEN_BTN) {
            ScreenBtnComponent()
        }

        //player end
        //top bar start
        register(TOP_BAR_COMPONENT) {
            LiveTopBarComponent()
        }
        register(TOP_BAR_BG_COMPONENT) {
            LiveTopBarBgComponent()
        }
        register(TOP_BAR_VIEWERS_COMPONENT) {
            TopbarViewerNumberComponent()
        }
        register(TOP_BAR_ONLINE_AUDIENCE_COMPONENT) {
            TopbarOnlineAudienceViewComponent()
        }

        register(TOP_BAR_AUTHORVIEW_COMPONENT) {
            TopbarAuthorViewComponent()
        }

        register(TOP_BAR_AUTHORVIEW_COMPONENT_NEW) {
            TopbarAuthorViewComponentNew()
        }
        register(TOP_BAR_LIVEINFO_COMPONENT) {
            TopbarLiveInfoComponent()
        }
        register(TOP_BAR_LIVEINFO_COMPONENT_NEW) {
            TopbarLiveInfoComponentNew()
        }
        register(TOP_BAR_MORE_LIVETV_COMPONENT) {
            TopbarMoreLiveTvComponent()
        }

        register(TOP_BAR_TITLEBACK_COMPONENT) {
            TopbarTitleViewHorizontalComponent()
        }

        // This is the same class as TOP_BAR_TITLEBACK_COMPONENT. A create() under either key still
        // returns a fresh TopbarTitleViewHorizontalComponent, so the two slots never share one
        // object.
        register(TOP_BAR_TITLEBACK_COMPONENT_NEW) {
            TopbarTitleViewHorizontalComponent()
        }

        register(TOP_BAR_ANCHOR_RANK_ENTRANCE_COMPONENT) {
            TopAnchorRankEntranceComponent()
        }
        //top bar end
        //bottom bar start
        register(BOTTOM_BAR_COMPONENT) {
            LiveBottombarComponent()
        }
        register(BOTTOM_BAR_INPUTMESSAGE_COMPONENT) {
            BbarInputShowItemComponent()
        }
        register(BOTTOM_BAR_SHARE_COMPONENT) {
            BbarShareComponent()
        }
        register(BOTTOM_BAR_SHRINK_COMPONENT) {
            BbarShrinkComponent()
        }
        register(BOTTOM_BAR_DANMUKU_COMPONENT) {
            BbarDanmukuComponent()
        }
            register(BOTTOM_BAR_SHOP_COMPONENT) {
                BbarShopComponentNew()
            }
        register(BOTTOM_BAR_SPEED_COMPONENT) {
            BbarSpeedComponent()
        }
        register(BOTTOM_BAR_MORE_COMPONENT) {
            BbarMoreComponent()
        }


        register(BOTTOM_BAR_SETTINGS_COMPONENT) {
            BbarSettingsComponent()
        }
        register(BOTTOM_BAR_REPORT_COMPONENT) {
            BbarReportComponent()
        }
        register(BOTTOM_BAR_GIFT_COMPONENT) {
            BbarGiftComponentNew()
        }
        //bottom bar end
        //im start
        register(IM_LIST_COMPONENT) {
            LiveChatComponent()
        }
        //im end

        register(LIVE_SHOPPING_TIPS_NEW) {
            ShoppingTipsComponent()
        }

        register(LIVE_ASK_ANSWER_BUBBLE) {
            LiveAskAnswerBubbleComponent()
        }

        register(PRAISE_HEART_COMPONENT) {
            PraiseHeartComponent()
        }
        register(SEEK_BAR_COMPONENT) {
            SeekbarComponent()
        }

        register(LIVE_END_COMPONENT) {
            LiveEndComponent()
        }

        // The live background and the swipe-click background below are separate keys with separate
        // classes.
        register(LIVE_BACKGROUND_COMPONENT) {
            LiveBackgroundComponent()
        }

        register(SWIPE_CLICK_BG_COMPONENT) {
            SwipeClickBgComponent()
        }

        // The multi-speed panel and its tip are registered as two keys, so each has its own
        // creator and its own instance on create().
        register(PLAYER_MULTISPEED_PANEL_COMPONENT) {
            PlayerMultiSpeedPanelComponent()
        }

        register(PLAYER_MULTISPEED_TIP_COMPONENT) {
            PlayerMultiSpeedTipComponent()
        }

        register(ACTIVE_BANNER_COMPONENT) {
            ActiveBannerComponent()
        }
        // The value "active_first_charge_banner_component" maps to ActiveFristChargeComponent from
        // the tbeanmedia package, not to ActiveBannerComponent.
        register(ACTIVE_FRIST_CHARGE_BANNER_COMPONENT) {
            ActiveFristChargeComponent()
        }

        register(LIVE_DANMAKU_COMPONENT) {
            LiveDanmakuComponent()
        }

        register(LIVE_CLOSE_COMPONENT) {
            CloseBtnComponent()
        }

        register(PLAYER_MASK_COMPONENT) {
            PlayerMaskComponent()
        }
        //预约功能
        if (LiveSdkRuntime.isMobileBaidu()) {
            register(LIVE_BOOK_CMP) {
                LiveBookComponent()
            }
        } else {
            register(LIVE_BOOK_CMP) {
                LiveBookNewComponent()
            }
        }

//移动态和接入方都是使用问答框组件
        register(BOTTOM_BAR_ASK_ANSWER_COMPONENT) {
            BbarAskAnswerComponent()
        }

        register(LIVE_ASK_ANSWER_BUBBLE) {
            LiveAskAnswerBubbleComponent()
        }

        register(LIVE_VOTE_ENTRANCE_CMP) {
            VotingEntranceComponent()
        }

        register(BOTTOM_BAR_STAR_COMPONENT) {
            BbarStarComponent()
        }

        // The payment layer and the two tips layers below are three keys with three classes.
        register(PAYMENT_LAYER_CMP) {
            PaymentComponent()
        }

        register(PAYMENT_TIPS_LAYER_V) {
            PaymentTipsComponent()
        }

        register(PAYMENT_TIPS_LAYER_H) {
            PaymentTipsHFullComponent()
        }

        register(TASK_ENTRY_COMPONENT) {
            TaskEntryComponent()
        }

        register(PLAYER_AUDIO_CHAT_RENDER_COMPONENT) {
            LiveAudioChatComponent()
        }

        // The "ask_audiochat_component" key maps to AskAndAudioChatGuideComponent from the guide
        // package.
        register(ASK_AUDIOCHAT_COMPONENT) {
            AskAndAudioChatGuideComponent()
        }

        //直播间的语音条
            register(BOTTOM_BAR_VOICE_COMPONENT) {
                BbarVoiceComponent()
            }

        //直播间的语音条
            register(VOICE_BANNER_COMPONENT) {
                VoicePendantComponent()
            }

        //直播间福利组件
        register(WELFARE_WIDGET_COMPONENT) {
            WelfareWeekWidgetComponent()
        }

        //直播间宝藏杯圆球
        register(TREASURE_CHEST_PENDANT_COMPONENT) {
            TreasureChestPendantComponent()
        }
        //熊掌兑换礼物气泡弹窗
        register(BEAR_PAW_EXCHANGE_GIFT_COMPONENT) {
            BearPawExchangeGiftGuideComponent()
        }


        // b端直播新的商详边播边看的相关组件start
        register(B_BAR_SHOP_TIP_COMPONENT) {
            BbarShopTipComponent()
        }

        register(TOP_BAR_AUTHEN_INFO_COMPONENT) {
            TopBarAuthenComponent()
        }

        register(GOODS_PLAY_BACK_ENTRANCE_COMPONENT) {
            GoodsPlayBackEntranceComponent()
        }

        register(GOODS_BACK_TO_LIVE_COMPONENT) {
            LiveBackToLiveComponent()
        }

        register(QA_PLAY_BACK_ENTRANCE_COMPONENT) {
            QaPlayBackEntranceComponent()
        }

        // The key speaks of goods slices while the class is a playback goods list, so
        // LIVE_GOODS_SLICES_COMPONENT yields LivePlayBackGoodsListComponent.
        register(LIVE_GOODS_SLICES_COMPONENT) {
            LivePlayBackGoodsListComponent()
        }

        register(LIVE_QA_CARDS_COMPONENT) {
            LiveQACardComponent()
        }

        register(SHOPPING_GOODS_POP_COMPONENT) {
            ShoppingGoodsPopComponent()
        }

        register(BOTTOM_BACK_TO_LIVE_COMPONENT){
            BottomBarBackToLiveComponent()
        }

        register(LIVE_NOTICE_COMPONENT) {
            LiveNoticeComponent()
        }

        // Three coupon pendant keys, this one, CONSULT_COUPON_PENDANT_COMPONENT and
        // LIVE_COUPON_PENDANT_COMPONENT, map to three different classes. Each key must be paired
        // with its own class.
        register(GUOCHAO_COUPON_LIVE_COMPONENT) {
            GuoChaoCouponPendantComponent()
        }

        register(CONSULT_COUPON_PENDANT_COMPONENT) {
            ConsultCouponPendantComponent()
        }

        //直播间置顶组件
        register(LIVE_STICK_COMPONENT) {
            LiveStickerComponent()
        }

        register(LIVE_COUPON_PENDANT_COMPONENT) {
            LiveCouponPendantComponent()
        }

        // b端直播新的商详边播边看的相关组件 end

        register(FLASH_GOODS_POP_COMPONENT) {
            LiveFlashGoodsComponent()
        }
    }
}
