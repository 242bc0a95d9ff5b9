/*
 * Shows the anchor ranking entrance with the current rank and keeps the rank up to date. On
 * ResSuccess it shows the rank from anchorRankInfo when the rank service is open, but hides the
 * entrance in consult rooms. Consult rooms show it only after StartShowRankingEntrance sets
 * consultLiveRankingCanShow. Later IM pushes of the ranking message type update the marquee. A
 * click dispatches the entrance-click action plus a log action.
 */
package com.baidu.searchbox.live.rank.anchor

import android.text.TextUtils
import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.consult.ConsultAction
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.rank.anchor.view.TopAnchorRankEntranceView
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.widget.LiveContainer

import org.json.JSONObject

class TopAnchorRankEntranceComponent : UiComponent(), Subscription<LiveState> {
    /**
     * Set true only by StartShowRankingEntrance in a consult room with the rank service open; the
     * shown code never resets it.
     */
    var consultLiveRankingCanShow: Boolean = false
    /**
     * Built on first use by createView or subscribe; the click listener is attached at creation.
     */
    private val view by lazy {
        TopAnchorRankEntranceView(context).apply {
            listener = onClickListener
        }
    }
    var store: Store<LiveState>? = null
    
    private val onClickListener = object : TopAnchorRankEntranceView.OnClickListener {
        override fun onRootClick() {
            store?.dispatch(LiveAction.LiveRankAction.TopAnchorRankEntranceClicked)
            store?.dispatch(LiveUbcExtAction.ClickAnchorRankEntrance)
        }
    }

    override fun createView(): View {
        return view
    }
    override fun getViewId() = com.baidu.searchbox.live.sdk.R.id.liveshow_anchor_ranking_entrance

    override fun onCreate() {
        super.onCreate()
        store = manager.getStore<LiveState>()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Fills liveItemModel from the state map when missing, so the consult check below
                // can read it.
                if (state.liveBean?.liveItemModel == null) {
                    state.liveBean?.liveItemModel = state.states["LiveItemModel"] as LiveContainer.LiveItemModel
                }

                state.liveBean?.let {
                    // The entrance needs both an open rank service and rank info; without either
                    // it is hidden.
                    if (it.isAnchorRankServiceOpen() && it.anchorRankInfo != null) {
                        if (it.liveItemModel?.isConsultLive() == true) {
                            //咨询直播间不展示主播榜单入口
                            view.hideAnchorRankView()
                            return
                        }

                        view.setMarqueeData(it.anchorRankInfo?.rank.toString())
                        store?.dispatch(LiveUbcExtAction.ShowAnchorRankEntrance)
                    } else {
                        view.hideAnchorRankView()
                    }
                }

            }

            is ConsultAction.TopBarAction.StartShowRankingEntrance -> {
                // 咨询直播间主播榜单入口打开
                state.liveBean?.liveItemModel?.let {
                    // Non-consult rooms ignore this action; ResSuccess already handled them.
                    if (it.isConsultLive()) {
                        state.liveBean?.let {
                            if (it.isAnchorRankServiceOpen() && it.anchorRankInfo != null) {
                                consultLiveRankingCanShow = true
                                view.setMarqueeData(it.anchorRankInfo?.rank.toString())
                                store?.dispatch(LiveUbcExtAction.ShowAnchorRankEntrance)
                            }
                        }
                    }
                }
            }

            is LiveAction.IMAction.IMPushServer -> {
                state.liveBean?.let {
                    // The action is re-read into a local so the type check below can smart-cast
                    // it.
                    val action = state.action
                    if (it.isAnchorRankServiceOpen()) {
                        if(action is LiveAction.IMAction.IMPushServer) {
                            // Messages from a first-message fetch are skipped.
                            if(action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                                //ignore
                            } else {
                                // Only messages that isAnchorRankingMsg accepts are parsed.
                                val messageList = action.data.filter {
                                    isAnchorRankingMsg(it)
                                }

                                messageList.forEach {
                                    if (!TextUtils.isEmpty(it.data.taskServiceInfo)) {
                                        try {
                                            // Expects JSON such as
                                            // {"content":{"content_type":"mix_room_rank_anchor","rank":5}},
                                            // which sets the marquee to "5"; a missing rank gives
                                            // "0" via optInt.
                                            val contentObject =
                                                JSONObject(it.data.taskServiceInfo).optJSONObject(
                                                    "content"
                                                )
                                            if (contentObject != null && TextUtils.equals(
                                                    "mix_room_rank_anchor",
                                                    contentObject.optString("content_type")
                                                )
                                            ) {
                                                state.liveBean?.let {
                                                    if (it.liveItemModel?.isConsultLive() == true) {
                                                        //免费咨询直播间需要注意：进来开播时状态，存在开播后才打开上榜通道，所以有这么一个判断
                                                        //非咨询直播间不用关注这个
                                                        if (consultLiveRankingCanShow)
                                                            view.setMarqueeData(contentObject.optInt("rank").toString())
                                                        // Moves to the next message, so a consult room
                                                        // updates only when the flag is set and never
                                                        // reaches the update below.
                                                        return@forEach
                                                    }
                                                }
                                                view.setMarqueeData(contentObject.optInt("rank").toString())
                                            }
                                        } catch (e: Exception) {
                                            // A malformed payload is skipped (printed only in
                                            // debug), and the remaining messages are still
                                            // processed.
                                            if (LiveSdkRuntime.isDebug()) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                // The entrance is hidden when the live stream closes.
                view.hideAnchorRankView()
            }
            else -> {

            }
        }
    }
    private fun isAnchorRankingMsg(it: LiveMessageBean): Boolean {
        // Accepts only type "107" with serviceType 10013; a null data field yields false.
        if(TextUtils.equals(it.type, 107.toString()) && it.data?.serviceType == 10013) {
            return true
        }
        return false
    }
}
