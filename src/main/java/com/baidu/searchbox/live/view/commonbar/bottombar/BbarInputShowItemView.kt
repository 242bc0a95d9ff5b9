/*
 * An input-box item for the live bottom bar that shows a comment hint and, when tapped, asks the
 * live store to show the soft keyboard. render is driven by store actions. Room data decides the
 * hint, whether comments are allowed and whether a ban-words status request is sent. IM pushes
 * update the user's own ban-words status, and replay actions hide the box and block clicks until
 * the matching back-to-live action. canClick, canComment and hasAttach jointly gate the tap path,
 * and mShowTextLeftMargin carries the hint's original margin between a BackToLive SHOW and the
 * later HIDE or Detach. initViews must run before render, because it assigns mContainerView and
 * mShowText.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.data.UserBanWordsStatusParams
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.service.LiveNickNameService
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastDoubleClickUtils
import com.baidu.searchbox.live.utils.LiveUtils

import org.json.JSONObject

class BbarInputShowItemView(context: Context) : BaseBarItemView(context) {
    /**
     * Cleared while a goods-card or question replay covers the live stream; the click listener
     * drops taps while it is false.
     */
    private var canClick : Boolean = true
    /**
     * Tracks CoreAction Attach/Detach; openCommentInputPanel does nothing while detached.
     */
    private var hasAttach = true
    /**
     * Limits the horizontal full-screen InputBoxShow report to once per attach; Detach resets it.
     */
    private var hasReportUbcShow = false
    /**
     * Holds the hint's left margin from before the back-to-live button shifted it; zero means
     * nothing saved, so nothing is restored.
     */
    private var mShowTextLeftMargin = 0

    companion object {
        /**
         * In dp and converted to pixels when the back-to-live button shows.
         */
        const val LEFT_MARGIN_BACK_TO_LIVE_BTN_SHOW = 10f
        /**
         * Passed to the nickname guide dialog as its request code.
         */
        const val REQUEST_CODE_SHOW_NICK_NAME_GUIDE = 10001
    }

    private lateinit var mShowText: TextView

    private var canComment = false
    /**
     * Switches colour and hint text together, then rebinds the click listener, so both allowed and
     * blocked states still react to taps; canComment is checked later in openCommentInputPanel.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun changeCommentState(canComment: Boolean) {
        this.canComment = canComment
        if (canComment) {
            mShowText.setTextColor(context.resources.getColorStateList(R.color.liveshow_bottombar_input_textcolor_selector))
            mShowText.text = context.getString(R.string.liveshow_bottombar_inputbox_can_commment)
        } else {
            mShowText.setTextColor(context.resources.getColor(R.color.liveshow_white_transparent30))
            mShowText.text = context.getString(R.string.liveshow_bottombar_inputbox_cannot_commment)
        }
        initClieckListener()
    }

    private fun initClieckListener() {
        // Prefers the container's parent so the whole enclosing area takes taps; falls back to the
        // container itself when it has no View parent.
        if (mContainerView.parent != null && (mContainerView.parent is View)) {
            (mContainerView.parent as View).setOnClickListener(clickListener)
        } else {
            mContainerView.setOnClickListener(clickListener)
        }
    }

    private val clickListener = OnClickListener {
        // Taps during a replay are ignored here, before the nickname guide is even considered.
        if (!canClick) return@OnClickListener
        showNickNameGuideIfNeedAndThen {
            openCommentInputPanel()
        }
    }

    // Room task push (type 107) whose service type 430 carries a ban-words switch
    private fun isBanWordsSwitchMsg(bean: LiveMessageBean): Boolean {
        if (TextUtils.equals(107.toString(), bean.type)) {
            if (bean.data?.serviceType == 430) {
                return true
            }
        }
        return false
    }

    internal fun openCommentInputPanel() {
        // All three gates must pass: attached, not a fast repeat tap, and comments allowed for
        // this room.
        if (hasAttach && !FastDoubleClickUtils.isFastDoubleClick() && canComment) {
            val bean = LiveMessageBean()
            // Sends an empty message bean with offset 0 along with the source label, then reports
            // the input-box click.
            getLiveStore()?.dispatch(LiveAction.InputAction.RequestShowSoftInput(context.getString(R.string.liveshow_bottombar_softboart_source), 0, bean))
            getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.InputBoxClick)
        }
    }

    /**
     * Without an activity the dialog cannot be shown, so the action runs at once.
     */
    internal fun showNickNameGuideIfNeedAndThen(andThen: () -> Unit) {
        val activity = LiveUtils.getActivity(context)
        if (activity == null) {
            andThen()
            return
        }
        // When the service exists, the dialog is shown and andThen is not run here; the panel is
        // opened afterwards through onShowNickNameGuideResponse. Only a missing service runs
        // andThen directly.
        val nickNameService = ServiceManager.getService(LiveNickNameService.SERVICE_REFERENCE)
        nickNameService?.let {
            it.showNickNameGuideDialog(activity, LiveNickNameService.NICKNAME_DIALOG_TYPE_DISTRIBUTE, "meiti_zhibo", REQUEST_CODE_SHOW_NICK_NAME_GUIDE)
        } ?: run {
            andThen()
        }
    }

    /**
     * Reopens through the same gates as a direct tap, so a detached view or a room with comments
     * closed still shows nothing.
     */
    fun onShowNickNameGuideResponse() {
        openCommentInputPanel()
    }

    override fun getViewTitle() = "input"
    /**
     * Attaches to this view, so initViews can find the inner views with findViewById.
     */
    override fun inflateLayout(): View = LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar_inputview, this, true)

    override fun initViews() {
        mContainerView = findViewById(R.id.liveshow_bottombar_inputview_layout)
        mShowText = findViewById(R.id.liveshow_bottombar_inputshow_text)
        hideRightDivider()
    }

    override fun needShow(state: LiveState) = true


    override fun isForHFullScreenUse() = false

    override fun getClickEvent() {

    }

    override fun getIconIdForMore(): Int {
        return 0
    }

    override fun getType(): IBottomPriorityBar.BarType {
        return IBottomPriorityBar.BarType.LINE
    }

    override fun getPriority(): Long {
        // Falls back to 100 when there is no store, no room data, no priority map or no
        // PRIORITY_CHAT entry.
        return getLiveStore()?.state?.liveBean?.bottomBarPriority?.get("PRIORITY_CHAT") ?: 100
    }

    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.BackToLive.SHOW -> {
                // Only margin layout params carry a leftMargin; other types leave the layout
                // untouched.
                val layoutParams = mShowText.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    mShowTextLeftMargin = layoutParams.leftMargin
                    // Example: a saved margin of 24 px is replaced by 10 dp, for instance 30 px on
                    // a 3x screen, and HIDE later puts back 24 px.
                    layoutParams.leftMargin = DeviceUtil.ScreenInfo.dp2px(context, LEFT_MARGIN_BACK_TO_LIVE_BTN_SHOW)
                    mShowText.requestLayout()
                }
            }

            is LiveAction.BackToLive.HIDE -> {
                val layoutParams = mShowText.layoutParams
                // A saved value of 0 counts as nothing saved, so an original margin of 0 is never
                // written back.
                if (layoutParams is ViewGroup.MarginLayoutParams && mShowTextLeftMargin > 0) {
                    layoutParams.leftMargin = mShowTextLeftMargin
                    mShowText.requestLayout()
                }
                // Cleared even when nothing was restored, so a stale value cannot be applied by a
                // later HIDE or Detach.
                mShowTextLeftMargin = 0
            }

            is LiveAction.CoreAction.ResSuccess -> {
                visibility = View.VISIBLE
                getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.InputBoxShow)
                val liveBean = state.liveBean
                if (liveBean != null) {
                    // Comments are allowed only when the IM join check passes and the chat room
                    // service is open.
                    changeCommentState(state.canJoinIM() && liveBean.isChatRoomServiceOpen)
                    liveBean.liveImBean?.run {
                        // A non-null room-specific tip replaces the default hint text set by
                        // changeCommentState just above.
                        if (commentTips != null) {
                            mShowText.text = commentTips
                        }
                    }
                    // Resets the ban status to 0 for the new room before any server answer
                    // arrives.
                    getLiveStore()?.dispatch(LiveAction.LiveUserBanWordsStatus.UserBanWordsStatus(0))
                    if (liveBean.isBanUserServiceOpen) {
                        getLiveStore()?.dispatch(
                            LiveAction.RequestAction(
                                UserBanWordsStatusParams(
                                    liveBean.roomId,
                                    liveBean.anchorUserInfo?.uid ?: ""
                                )
                            )
                        )
                    }
                }
            }

            is LiveAction.Orientation -> {
                // Each horizontal full-screen switch reaches here, but only the first since attach
                // is reported.
                if (state.screen == Screen.HFull) {
                    if (!hasReportUbcShow) {
                        getLiveStore()?.dispatch(LiveAction.CommonbarUbcAction.InputBoxShow)
                        hasReportUbcShow = true
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {
                // Puts every flag back to its start value and undoes any back-to-live margin
                // shift, so the next room starts clean.
                hasAttach = false
                hasReportUbcShow = false
                canClick = true

                val layoutParams = mShowText.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams && mShowTextLeftMargin > 0) {
                    layoutParams.leftMargin = mShowTextLeftMargin
                    mShowText.requestLayout()
                }
                mShowTextLeftMargin = 0
            }
            is LiveAction.CoreAction.Attach -> {
                hasAttach = true
            }
            is LiveAction.IMAction.IMPushServer-> {
                // Pushes delivered as a first-message fetch are skipped, as are pushes with no
                // room data.
                if (state.liveBean != null && state.action.actionType !is LiveAction.IMAction.FetchFirstMessage) {
                    var msgList = ArrayList<LiveMessageBean>()
                    for (msg in state.action.data) {
                        if (isBanWordsSwitchMsg(msg)) {
                            msgList.add(msg)
                        }
                    }
                    for (bean in msgList) {
                        // Each matching message carries a JSON payload; an empty payload is
                        // skipped.
                        if (!TextUtils.isEmpty(bean.data?.taskServiceInfo)) {
                            try {
                                val taskServiceInfo = bean.data?.taskServiceInfo
                                val imInfoObj = JSONObject(taskServiceInfo)
                                // Missing keys read as 0 or an empty string, so a payload without
                                // status matches neither branch below.
                                val banType = imInfoObj.optInt("ban_type")
                                val status = imInfoObj.optInt("status")
                                val uid = imInfoObj.optString("uid")
                                // Messages aimed at other users are ignored.
                                if (LiveUtils.isSelfByUid(uid)) {
                                    // Status 0 clears the ban to 0, status 1 publishes the given
                                    // ban type, and any other status leaves the current state as
                                    // it is.
                                    if (status == 0) {
                                        getLiveStore()?.dispatch(LiveAction.LiveUserBanWordsStatus.UserBanWordsStatus(0))
                                    } else if (status == 1) {
                                        getLiveStore()?.dispatch(LiveAction.LiveUserBanWordsStatus.UserBanWordsStatus(banType))
                                    }
                                }
                            } catch (e: Exception) {
                                // Bad JSON is dropped quietly; the trace is printed only in debug
                                // builds.
                                if (LiveSdkRuntime.isDebug()) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
            //==== Replay confluence ====//
            is LiveAction.GoodsCardSection.ClickReplay -> {
                val liveBean = state.liveBean
                // The box hides only when the room is live. It stays laid out, because INVISIBLE
                // keeps its space.
                if (null != liveBean && liveBean.isInLive) {
                    visibility = View.INVISIBLE
                    canClick = false
                }
            }
            is LiveAction.GoodsCardSection.BackToLive -> {
                // Restores visibility and clicks without checking the room, undoing either replay
                // branch.
                visibility = View.VISIBLE
                canClick = true
            }
            //=== Question card Replay =====//
            is LiveAction.LiveAskAnswerPageAction.QuestionReplayClick -> {
                val liveBean = state.liveBean
                if (null != liveBean && liveBean.isInLive) {
                    visibility = View.INVISIBLE
                    canClick = false
                }
            }
            is LiveAction.LiveAskAnswerPageAction.QuestionBackToLiveClick -> {
                visibility = View.VISIBLE
                canClick = true
            }
        }
    }
}
