package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveTypeData

/**
 * Open so other action types can extend it; each sealed group below keeps `when` exhaustive within
 * that group.
 */
open class LiveAction: Action {


    /* ========================== Live Common ============================== */


    sealed class CoreAction: LiveAction() {
        object Attach: CoreAction()
        object LayoutReady: CoreAction()
        object ReqBegin: CoreAction()
        object Loading: CoreAction()
        object OnLiveMediaSelected: CoreAction()
        object OnLiveMediaNotMix: CoreAction()
        data class ResSuccess(val data: LiveBean): CoreAction()
        data class ResSuccessShow(val data: LiveBean): CoreAction()
        data class RoomInfoResSuccess(val data: LiveBean): CoreAction()
        data class ResFail(val exception: Exception): CoreAction()
        /**
         * type is 0 when the sender gives none.
         */
        data class LayoutChanged(val type: Int = 0): CoreAction()
        object Detach: CoreAction()
    }
    /**
     * room type get
     */
    sealed class LiveTypeAction: LiveAction() {
        object ReqLiveType : LiveTypeAction()
        data class ReqLiveTypeSuccess(val liveType: LiveTypeData) : LiveTypeAction()
        object ReqLiveTypeFail : LiveTypeAction()
    }
    /* ========================== Live Book ============================== */

    /**
     * use for login
     */
    interface Login : Action

    sealed class LiveBookAction : LiveAction() {
        object ReLoad : LiveBookAction()
        object LoadSuccess : LiveBookAction()
        /**
         * Also marked Login, so an `is Login` check picks it out; as a data class, two requests
         * with the same roomId and hasBook compare equal.
         */
        data class BookReq(val roomId: String, val hasBook: Boolean) : LiveBookAction(), Login
        /**
         * Keeps the BookReq that produced it, so a handler can match the count to its room and
         * prior booking state.
         */
        data class BookResult(val bookReq: BookReq, val count: Int) : LiveBookAction()
        data class BookError(val bookReq: BookReq) : LiveBookAction()
        data class UBCBookBtnShow(val hasBooked: Boolean) : LiveBookAction()
        data class UBCBookBtnClick(val hasBooked: Boolean): LiveBookAction()

        //share
        object UBCBookShareBtnShow: LiveBookAction()
        object UBCBookShareBtnClick: LiveBookAction()
    }
}
