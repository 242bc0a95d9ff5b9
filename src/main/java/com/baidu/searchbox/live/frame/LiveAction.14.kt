package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.data.pojo.LiveAdPlace

/**
 * Open so each group below can extend it; every group is sealed, so a when over one group's
 * subtypes can be exhaustive without an else branch.
 */
open class LiveAction : Action {

    sealed class WelfareWidgetUbcAction : LiveAction() {
        /**
         * 浮层展示
         */
        data class WelfareWidgetShowClick(
            val type:String,
            val url:String?
        ) : WelfareWidgetUbcAction()
    }

    /**
     * 个人信息卡片
     */
    sealed class PersonCardUbcAction : LiveAction() {
        /**
         * 个人信息卡片
         */
        data class PersonCardShow(val uid: String) : PersonCardUbcAction()

        /**
         * Data classes compare by value, so two events with the same uid are equal and dropping
         * duplicates by equality would merge repeated clicks.
         */
        data class PersonCardAteClick(val uid: String) : PersonCardUbcAction()

        data class PersonCardDismiss(val uid: String) : PersonCardUbcAction()
    }

    sealed class ExtAction : LiveAction() {

        object HidePersonCard: ExtAction()
    }

    sealed class ActiveBannerUbcAction : LiveAction() {

        /**
         * 活动浮层展示点击
         */
        data class ActiveBannerShowClick(val type: String, val data: LiveAdPlace) : ActiveBannerUbcAction()

        /**
         * Holds no data, so one shared instance stands for every close.
         */
        object ActiveBannerClickClose : ActiveBannerUbcAction()
    }

    sealed class FristChargeUbcAction : LiveAction(){

        /** 首充活动icon 展示 */
        object FristChargeActiveShow : FristChargeUbcAction()

        /** 首充活动icon 点击 */
        object FristChargeActiveClick : FristChargeUbcAction()

        /** 礼物面板首充引导入口 展示 */
        object FristChargeGiftPanelEntranceShow : FristChargeUbcAction()

        /** 礼物面板首充引导入口 点击 */
        object FristChargeGiftPanelEntranceClick : FristChargeUbcAction()
    }

    sealed class FollowBtnUbcAction : LiveAction() {

        /**
         * Values for pos; pos is a plain Int, so values outside 1 to 6 pass unchecked.
         */
        companion object {
            //顶部栏
            const val POS_TOP_BAR = 1

            //个人卡片
            const val POS_PERSON_CARD = 2

            //关注页面
            const val POS_FOLLOW_GUIDE = 3

            //退出页面
            const val POS_EXIT_FOLLOW_GUIDE = 4

            //IM关注页面
            const val POS_IM_FOLLOW_GUIDE = 5

            //预约关注
            const val POS_BOOK_FOLLOW_BTN = 6
        }

        data class FollowBtnShow(val uid: String, val hasFollowed: Boolean, val pos: Int) :
            FollowBtnUbcAction()

        data class FollowBtnClick(val uid: String, val hasFollowed: Boolean, val pos: Int) :
            FollowBtnUbcAction()
    }

    sealed class ShareBtnUbcAction : LiveAction() {

        /**
         * These reuse 1 and 2 from FollowBtnUbcAction for other places, so pos only has meaning
         * together with its action type.
         */
        companion object {
            //im页面
            const val POS_IM_SHARE_GUIDE = 1

            //底部栏
            const val POS_BOTTOM_BAR = 2
        }

        data class ShareBtnShow(val pos: Int) : ShareBtnUbcAction()

        data class ShareBtnClick(val pos: Int) : ShareBtnUbcAction()
    }


}
