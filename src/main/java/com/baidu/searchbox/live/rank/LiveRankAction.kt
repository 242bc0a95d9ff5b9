/*
 * Results of rank list loading, expressed as actions. Each nested type extends LiveAction directly
 * and also implements State. General rank results carry type and scope, so a receiver can tell
 * which list succeeded or failed. Shop, consult and online lists each have their own success and
 * error types. Error cases with no fields are singleton objects.
 */
package com.baidu.searchbox.live.rank

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.rank.data.LiveOnlineRankListModel
import com.baidu.searchbox.live.rank.data.LiveRankListModel
import com.baidu.searchbox.live.rank.data.LiveShopRankListModel

sealed class LiveRankAction : LiveAction() {
    /**
     * type and scope identify which rank list this result belongs to. The error variant carries
     * them too, even though it has no data.
     */
    data class LiveRankListResultSuccess(val type: Int, val scope: String, val liveRankListModel: LiveRankListModel) : State, LiveAction()
    data class LiveRankListResultError(val type: Int, val scope: String) : State, LiveAction()

    //-----------------------------------直播电商榜单-----------------------------------------------
    data class LiveShopRankListResultSuccess(val liveRankListModel: LiveShopRankListModel) : State, LiveAction()

    /**
     * A consult result reuses LiveShopRankListModel as its payload.
     */
    data class LiveConsultRankListResultSuccess(val liveRankListModel: LiveShopRankListModel) : State, LiveAction()

    object LiveShopRankListResultError : State, LiveAction()
    //-----------------------------------直播电商榜单-----------------------------------------------

    object LiveConsultRankListResultError : State, LiveAction()

    /**
     * This success and error pair reports results for the current online list.
     */
    data class LiveOnlineRankListResultSuccess(val liveRankListModel: LiveOnlineRankListModel) : State, LiveAction()
    object LiveOnlineRankListResultError : State, LiveAction()
    //-----------------------------------直播当前在线-----------------------------------------------

}
