package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.data.bean.UserInfoBean
import com.baidu.searchbox.live.data.pojo.LiveBean

open class LiveAction : Action {

    interface Login : Action

    /**
     * Being sealed, a when over FollowAction can be exhaustive without an else branch.
     */
    sealed class FollowAction : LiveAction() {
        /**
         * Follow also implements Login, so it matches checks against Login as well as
         * FollowAction. Equality includes the callback, so copies with different lambdas are never
         * equal.
         */
        data class Follow(val id: String,
                          val uid: String,
                          val uk: String, val type: String, val isFollow: Boolean, val callback: ((Boolean) -> Unit)? = null) : FollowAction(),
                Login
        
        data class Clicked @JvmOverloads constructor(val id: String,
                                                     val name: String,
                                                     val isAnchor: Boolean,
                                                     val msg: LiveMessageBean? = null,
                                                     val followId: String? = null,
                                                     val followType: String? = null,
                                                     val uk: String? = null) : FollowAction()
        /**
         * Result and Error carry the original Follow, so its ids, isFollow flag and callback stay
         * available with the outcome.
         */
        data class Result(val action: Follow) : FollowAction()
        data class Error(val action: Follow) : FollowAction()
        data class ShowAuthor(val bean: UserInfoBean) : FollowAction()
        data class ShowGuide(val id: String, val name: String) : FollowAction()
        object DismissGuide : FollowAction()
        data class ShowFollowGuide(val bean: LiveBean?) : FollowAction()
        object WillShowGuide : FollowAction()
        object DidShowGuide : FollowAction()
        data class ShowExitFollowGuide(val bean: LiveBean?): FollowAction()
    }

}
