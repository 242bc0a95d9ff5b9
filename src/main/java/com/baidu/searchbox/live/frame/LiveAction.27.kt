package com.baidu.searchbox.live.frame

import android.view.View
import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.data.QuestionDetailParams
import com.baidu.searchbox.live.data.QuestionRewardParams
import com.baidu.searchbox.live.data.bean.LiveQuestionDetailModel

open class LiveAction : Action {

    sealed class PopupWindowViewAction : LiveAction() {
        /**
         * Positions are var, so changing one after the action is stored in a hash set or map
         * changes its hashCode and the entry can no longer be found.
         */
        data class SingleTapAction(var posX: Int, var posY: Int) : PopupWindowViewAction()

        data class DoubleTapAction(var posX: Int, var posY: Int) : PopupWindowViewAction()
    }

    sealed class SlidAction: LiveAction() {
        data class Slid(val i: Int): SlidAction()
    }

    sealed class ConsultAction : LiveAction() {
        /**
         * These objects extend LiveAction directly, so a when over ConsultAction reaches only
         * ShowConsultNoviceGuide; they must be matched on their own.
         */
        object ShowedConsultNoviceGuide : LiveAction()

        object ClickBbarConsult : LiveAction()

        object ShowConsultFollowGuide : LiveAction()

        object OpenConsultListPanel : LiveAction()

        data class ShowConsultNoviceGuide(val consultView: View?) : ConsultAction()
    }

    data class ShowCardEntranceDone(
            val isShow: Boolean
    ) : LiveAction()

    data class CancelConsultImAction(
            val order_type: Int,
            val id: String,
            val orderUrl: String?,
            val cancel_type: Int
    ) : LiveAction()

    data class ShowInfoCardItem(val value:String) : LiveAction()

    data class ClickInfoCardItem(val value: String, val template:String) : LiveAction()

    sealed class NoticeAction: LiveAction() {
        data class NoticeViewShow(val isShow: Boolean, val isFold: Boolean): NoticeAction()
    }

    sealed class QuestionDetailAction :LiveAction() {
        data class Result(
            val model: LiveQuestionDetailModel
        ) : QuestionDetailAction()

        /**
         * Carries the request parameters rather than a cause, so handlers can tell which request
         * failed.
         */
        data class Error(
            val params: QuestionDetailParams
        ):QuestionDetailAction()
    }

    sealed class QuestionRewardAction :LiveAction() {
        data class Result(
            val model: Int
        ) : QuestionRewardAction()

        data class Error(
            val params: QuestionRewardParams
        ):QuestionRewardAction()
    }
}
