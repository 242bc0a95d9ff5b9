package com.baidu.searchbox.live.frame

import android.view.View
import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean

// Nested action types for the query-ask panel, the bottom bar and the top bar live-info area.
open class LiveAction : Action {

    /**
     * Marker mixed into a sealed subtype; here only AudioChatActionClicked carries it, so a Login
     * check singles that action out.
     */
    interface Login : Action

    /******************************************************************************************/
    /**************************************** 问答后续动作 ***************************************/
    /******************************************************************************************/
    sealed class QueryAskAction : LiveAction() {
        /**
         * Exhaustive when expressions over QueryAskAction must cover any subtype added here.
         */
        object ShowQueryGuide : QueryAskAction()

        data class QueryAskMessage(val message: LiveMessageBean) : QueryAskAction()

        data class ShowQueryAskView(
            val content: String,
            val value: String,
            val source: String,
            val uid: String
        ) : QueryAskAction()

        /**
         * Same fields as ShowQueryAskView but a distinct type, so a show and a click with equal
         * values never compare equal.
         */
        data class ClickQueryAskView(
            val content: String,
            val value: String,
            val source: String,
            val uid: String
        ) : QueryAskAction()

        /**
         * anchorView may be null; as a data-class field it takes part in equals and hashCode.
         */
        data class ShowAskGuideAboveMore(val userList: List<String>, val anchorView: View?) : QueryAskAction()

        object HideAskGuideAboveMore : QueryAskAction()
    }

    /******************************************************************************************/
    /**************************************** 底bar ********************************************/
    /******************************************************************************************/
    sealed class BottomBarAction : LiveAction() {
        object ShrinkActionClicked : BottomBarAction()

        data class StarActionClicked(val isStar: Boolean) : BottomBarAction()

        /**
         * couPonType is 0 when the caller passes none.
         */
        data class ShopActionClicked(val couPonType: Int = 0) : BottomBarAction()

        object BottomBarRefresh : BottomBarAction()

        object BottomBarSettings : BottomBarAction()

        object BottomBarReport : BottomBarAction()

        object AudioChatActionClicked : BottomBarAction(), Login
    }

    /******************************************************************************************/
    /*********************************** 顶部直播间信息 ********************************************/
    /******************************************************************************************/
    sealed class TopbarLiveInfoAction : LiveAction() {
        data class AuthenInfoClicked(val isShow: Boolean) : TopbarLiveInfoAction()

        data class TitleClicked(val isShow: Boolean) : TopbarLiveInfoAction()

        data class MoreLiveClicked(val isShow: Boolean) : TopbarLiveInfoAction()

        data class CollectionsClicked(val isShow: Boolean) : TopbarLiveInfoAction()
    }

}
