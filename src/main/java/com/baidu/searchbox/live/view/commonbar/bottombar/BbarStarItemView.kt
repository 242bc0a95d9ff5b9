/*
 * Drives a line-type favorite ("star") bottom-bar button whose look follows the private isStared
 * flag. The bar icon, the cloud-icon code and the "more" panel icon (with a night-mode variant)
 * all switch on that flag. The button shows only when the "star" switch is open and the room has
 * favorite info. A click dispatches StarActionClicked with the inverted flag; render picks that
 * action up, asks starService to log in and toggle the favorite, and results from the toggle and
 * from queries after ResSuccess or onResume feed back through setStarState. starService must be
 * assigned from outside, otherwise queries and toggles are skipped.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.baidu.searchbox.live.data.LiveOperatorMsgParams
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.bd.IFavorStateService
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.AccountManager

import org.json.JSONObject

class BbarStarItemView(context: Context) : BaseCloudIconBbarItemView(context) {

    /**
     * Holds the current favorite state. Only setStarState changes it, from service callbacks,
     * never directly on click.
     */
    private var isStared = false

    var starService: IFavorStateService? = null

    /**
     * Builds the statistics payload passed with the favorite toggle: room id, detail status (0
     * when detail info is absent), landscape flag and log id.
     */
    private fun generateUbcJson(liveBean: LiveBean): JSONObject {
        val json = JSONObject()
        json.put("room_id", liveBean.roomId)
        json.put("live_status", liveBean.liveRoomDetailInfo?.status ?: 0)
        json.put(
                "is_land",
                liveBean.isVideoLand()
        )
        json.put("logid", liveBean.logid)
        return json
    }

    override fun getViewTitle(): String {
        return "收藏"
    }

    override fun getIconIdForMore(): Int {
        return if (isStared)
            if (LiveSdkRuntime.getLiveContext().isNightMode) R.drawable.liveshow_bottom_more_collect_star_night else R.drawable.liveshow_bottom_more_collect_star
        else
            if (LiveSdkRuntime.getLiveContext().isNightMode) R.drawable.liveshow_bottom_more_collect_night else R.drawable.liveshow_bottom_more_collect
    }

    override fun getPriority(): Long {
        // A missing or empty priority map gives 40. A non-empty map lacking PRIORITY_COLLECT gives
        // 0.
        return liveStore?.state?.liveBean?.bottomBarPriority?.takeIf { it.isNotEmpty() }?.let { it["PRIORITY_COLLECT"] ?: 0L } ?: 40L
    }

    override fun getType(): IBottomPriorityBar.BarType {
        return IBottomPriorityBar.BarType.LINE
    }

    override fun isForHFullScreenUse(): Boolean {
        return false
    }

    override fun needShow(state: LiveState): Boolean {
        return (state.liveBean?.funcSwitchInfo?.isSwitchOpen("star") == true) && state.liveBean?.liveFavoriteInfo != null
    }

    override fun getClickEvent() {
        // Passes the desired new state. isStared itself stays unchanged until the service reports
        // the result in render's callback.
        liveStore?.dispatch(LiveAction.BottomBarAction.StarActionClicked(!isStared))
    }

    override fun getCloudIconCode(): String? {
        return if (isStared) LiveCloudIconConfig.CLOUDICON_STAR_YES else LiveCloudIconConfig.CLOUDICON_STAR_NO
    }

    override fun getItemSrcId(): Int {
        return if (isStared) R.drawable.liveshow_bottombar_stared_new else R.drawable.liveshow_bottombar_star_new
    }

    override fun render(state: LiveState) {
        super.render(state)
        val action = state.action
        if (action is LiveAction.CoreAction.ResSuccess) {
            val liveBean = state.liveBean
            if (liveBean != null && needShow(state)) {
                // Queries the stored favorite state once resources load, then sends the icon-show
                // event with that state.
                starService?.queryFavorState(
                        liveBean.liveFavoriteInfo?.ukey ?: "",
                        object : IFavorStateService.OnQueryFavorResultListener {
                            override fun onResult(favor: Boolean) {
                                setStarState(favor)
                                liveStore?.dispatch(LiveAction.CommonbarUbcAction.StarIconShow(favor))
                            }
                        })
            }
        } else if (action is LiveAction.BottomBarAction.StarActionClicked) {
            val liveBean = state.liveBean

            if (liveBean != null) {

                starService?.checkLogAndFav(context as Activity,
                        liveBean.liveRoomDetailInfo!!.feedId,
                        liveBean.liveFavoriteInfo!!.jsonString,
                        "",
                        object : IFavorStateService.OnFavorResultListener {
                            override fun onResult(favor: Boolean) {
                                // Only a successful favorite by a logged-in user, with a known
                                // anchor uid and room id, triggers the "mix_favore" operator
                                // message. Unfavoring only updates the icon.
                                if (favor && AccountManager.isLogin() && !TextUtils.isEmpty(liveBean.anchorUserInfo.uid) && !TextUtils.isEmpty(liveBean.roomId)) {
                                    liveStore?.dispatch(LiveAction.RequestAction(LiveOperatorMsgParams(liveBean.roomId, liveBean.anchorUserInfo.uid, "mix_favore")))
                                }
                                setStarState(favor)
                            }
                        },
                        generateUbcJson(liveBean))
            }
        }
    }

    /**
     * Re-queries the favorite state for the current room on resume and updates the icon, without
     * the StarIconShow event that follows ResSuccess.
     */
    fun onResume() {
        currentLiveState?.liveBean?.let { liveBean ->
            starService?.queryFavorState(
                    liveBean.liveFavoriteInfo?.ukey ?: "",
                    object : IFavorStateService.OnQueryFavorResultListener {
                        override fun onResult(favor: Boolean) {
                            setStarState(favor)
                        }
                    })
        }
    }

    internal fun setStarState(isFav: Boolean) {
        isStared = isFav
        // Redraws the image from the last rendered state. Nothing is redrawn while
        // currentLiveState is still null.
        currentLiveState?.let { setImage(it) }
    }
}
