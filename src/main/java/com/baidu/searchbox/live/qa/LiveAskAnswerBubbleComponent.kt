/*
 * Shows a floating question bubble in a live room, driven only by store state changes. The
 * component subscribes to the store in onCreate and unsubscribes in onDestroy. Each new state is
 * then routed by the type of its action. Pushed IM messages and answer-list results may schedule
 * the bubble to show after 200 ms, while live-close, detach and close actions hide it. Two flags,
 * one for the notice and one for the pendant, decide whether the bubble may appear. Clicking the
 * bubble dispatches a request to open the ask-answer page for its question id.
 */
package com.baidu.searchbox.live.qa

import android.text.TextUtils
import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.qa.view.LiveAskAnswerBubbleView

import org.json.JSONObject

class LiveAskAnswerBubbleComponent : UiComponent() , Subscription<LiveState> {

    /**
     * Set from NoticeViewShow. While it is true, the bubble is kept hidden and no new show is
     * scheduled.
     */
    private var isNoticeShow: Boolean = false
    /**
     * Set from ThreePendantHide and blocks the bubble the same way isNoticeShow does. Both flags
     * are reset only on IMPushLiveClose.
     */
    private var isThreePendantShow: Boolean = false
    /**
     * Assigned in onCreate and null before then, so a click that happens earlier dispatches
     * nothing.
     */
    var store: Store<LiveState>? = null

    /**
     * Because the view is lazy, this block runs on first access, after onClickListener below has
     * been initialised.
     */
    internal val view: LiveAskAnswerBubbleView by lazy {
        LiveAskAnswerBubbleView(context).apply {
            listener = onClickListener
        }
    }

    private val onClickListener = object : LiveAskAnswerBubbleView.OnClickListener {
        override fun onRootClick(questionId: String) {
            store?.dispatch(LiveAction.LiveAskAnswerPageAction.RequestShowAskAnswerPage(questionId))
        }
    }

    override fun createView(): View {
        return view
    }

    /**
     * Matches a message on two fixed values: its type must equal the string "107" and its data's
     * serviceType must equal 421. A message with null data yields false.
     */
    private fun isAskAnswerMsg(bean: LiveMessageBean): Boolean {
        if (TextUtils.equals(107.toString(), bean.type)) {
            bean.data?.let { imxMessageBean ->
                if (imxMessageBean.serviceType == 421) {
                    return true
                }
            }
        }
        return false
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops later state changes from reaching the view once view.onDestroy() has
        // run.
        store?.unsubscribe(this)
        view.onDestroy()
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.IMAction.IMPushServer) {
            val liveDataBean = state.liveBean
            // Pushes are ignored when there is no live data or when the room is in the shop goods
            // white list.
            if (liveDataBean != null && !liveDataBean.isLiveShopGoodWhiteList) {
                // A push whose actionType is FetchFirstMessage is ignored entirely, so it can
                // neither show nor hide the bubble.
                if (action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                    return
                }
                val msgList: List<LiveMessageBean> = action.data
                // The messages are filtered first and then handled in list order, so the later
                // message in a batch wins. For example, status 1 followed by status 2 schedules a
                // show and then a hide, both at 200 ms, so the bubble ends up hidden.
                val askAnswerMsgList = mutableListOf<LiveMessageBean>()
                for (liveMessage in msgList) {
                    if (isAskAnswerMsg(liveMessage)) {
                        askAnswerMsgList.add(liveMessage)
                    }
                }
                for (liveMessage in askAnswerMsgList) {
                    // taskServiceInfo is parsed as JSON. Status 1 shows "content" with its
                    // "ask_id", and status 2 hides the bubble. Any other status, or empty content,
                    // does nothing.
                    if (!TextUtils.isEmpty(liveMessage.data.taskServiceInfo)) {
                        try {
                            // Malformed JSON throws an exception that is caught below, inside the
                            // loop, so it skips only this one message.
                            val jsonObject = JSONObject(liveMessage.data?.taskServiceInfo ?: "")
                            val status = jsonObject.optInt("status")
                            val showContent = jsonObject.optString("content")
                            if (!TextUtils.isEmpty(showContent)) {
                                if (status == 1) {
                                    // The flags are read when the show is scheduled, not when the
                                    // delayed block runs.
                                    if (!isNoticeShow && !isThreePendantShow) {
                                        // The show runs 200 ms later. A status 2 message in the
                                        // same batch posts its hide with the same delay, so the
                                        // hide runs after this show.
                                        view.postDelayed({
                                            view.executeInto(showContent, jsonObject.optString("ask_id"))
                                        }, 200)
                                    }

                                } else if (status == 2) {
                                    // The hide does not check the flags, so it is scheduled even
                                    // when a show was blocked.
                                    view.postDelayed({
                                        view.visibility = View.GONE
                                        view.executeOuter()
                                    }, 200)
                                }
                            }
                        }catch (e: Exception) {
                            // Exceptions are swallowed, and the stack trace is printed only in
                            // debug builds.
                            if (LiveSdkRuntime.isDebug()) {
                                e.printStackTrace()
                            }
                        }


                    }
                }
            }
        } else if (action is LiveAction.IMAction.IMPushLiveClose){
            view.executeOuter()
            view.visibility = View.GONE
            // A live close also clears both flags, so a later show is not blocked by an earlier
            // notice or pendant state.
            isThreePendantShow = false
            isNoticeShow = false
        } else if (action is LiveAction.CoreAction.Detach) {
            // Detach and CloseAskAnswer hide the bubble but leave both flags unchanged.
            view.executeOuter()
            view.visibility = View.GONE
        } else if (action is LiveAction.LiveAskAnswerPageAction.CloseAskAnswer) {
            view.executeOuter()
            view.visibility = View.GONE

        } else if (action is LiveAskAnswerAction.AskAnswerListResultSuccess) {
            val liveBean = state.liveBean
            if (liveBean != null) {
                val liveAskAnswerItemInfoList = action.liveAskAnswerListModel
                // isAskAnswerOpen() may return null, and comparing with == true treats that as
                // closed. The room must also be live.
                if (state.isAskAnswerOpen() == true
                        && liveBean.isInLive) {
                    // Any answering item dispatches the query guide, and the bubble uses the first
                    // item with status 1. For example, an answering list with statuses [2, 1]
                    // shows the second item.
                    if (liveAskAnswerItemInfoList.answeringList.size > 0) {
                        store?.dispatch(LiveAction.QueryAskAction.ShowQueryGuide)
                        val itemInfos = liveAskAnswerItemInfoList.answeringList.filter {
                            it?.status == 1
                        }
                        if (!itemInfos.isEmpty()) {
                            val itemInfo = itemInfos[0]
                            itemInfo?.let { info ->
                                val showContent = info.content
                                // An item with null content schedules no bubble, though the guide
                                // has already been dispatched.
                                if (null != showContent) {
                                    if (!isNoticeShow && !isThreePendantShow) {
                                        view.postDelayed({
                                            view.executeInto(showContent, "${info.askId}")
                                        }, 200)
                                    }
                                }
                            }
                        }
                    }else if (liveAskAnswerItemInfoList.unAnsweredList.size > 0 || liveAskAnswerItemInfoList.answeredList.size > 0) {
                        // With no answering items but some unanswered or answered ones, only the
                        // guide is dispatched and no bubble is scheduled.
                        store?.dispatch(LiveAction.QueryAskAction.ShowQueryGuide)
                    }

                }
            }

        }else if (action is LiveAction.InputAction.OnInputMethodShow) {
            view.setGone()
        }else if (action is LiveAction.InputAction.OnInputMethodHide) {
            // When the input method closes, the bubble is restored only if neither the notice nor
            // the pendant is showing.
            if (!isNoticeShow && !isThreePendantShow) {
                view.showBubbleView()
            }
        }else if (action is LiveAction.NoticeAction.NoticeViewShow) {
            isNoticeShow = action.isShow
            // Both the notice and pendant handlers re-check the combined condition, so the bubble
            // returns only once both overlays are gone.
            if (isNoticeShow || isThreePendantShow) {
                view.setGone()
            } else {
                view.showBubbleView()
            }
        }else if (action is LiveAction.ThreePendantHide) {
            // isHide is inverted here: isHide false means the pendant is showing.
            isThreePendantShow = !action.isHide
            if (isNoticeShow || isThreePendantShow) {
                view.setGone()
            } else {
                view.showBubbleView()
            }
        }
    }
}
