/*
 * Actions for the recommend-more view. The nested actions extend LiveAction directly, not the
 * enclosing sealed class, so a when over LiveRecommendMoreAction does not match them. All but
 * OnEndShow also implement State.
 */
package com.baidu.searchbox.live.frame.recommendmore

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.model.LiveRecommendFollowRoomInfoModel
import com.baidu.searchbox.live.model.LiveRecommendMoreListModel

sealed class LiveRecommendMoreAction : LiveAction() {

    data class RecommendMoreListResultSuccess(val recommendMoreListModel: LiveRecommendMoreListModel) : LiveAction(), State
    data class RecommendFollowRoomInfoResultSuccess(val recommendFollowRoomInfoModel:LiveRecommendFollowRoomInfoModel) : LiveAction(), State

    /**
     * The error actions are singletons and carry no detail of the failure.
     */
    object RecommendMoreListResultError : LiveAction(), State
    object RecommendFollowRoomInfoResultError : LiveAction(), State
    object OnEndShow : LiveAction()

    /**
     * isShow tells whether the recommend-more view should be shown or hidden.
     */
    data class ShowRecommendMoreView(val isShow: Boolean) : LiveAction(), State


}
