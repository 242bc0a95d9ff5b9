/*
 * Shows the live author's profile as a popup, using a portrait or a landscape layout depending on
 * the current screen. render reacts to LiveState actions: only FollowAction.Clicked fills and
 * shows the window, while later follow, rank and close actions update or dismiss the view already
 * in place. The popup is shown through PopupExclusionManagerMap under the "live_home" key, and
 * dismiss releases that slot. Rank data and the chat-message marker are kept in fields between
 * calls, so setFromLiveChatMsg has to be called before Clicked is rendered.
 */
package com.baidu.searchbox.live.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.data.bean.UserInfoBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

/**
 * 点击用户头像 弹出主播窗口
 */
class AuthorPopWindow(
        private val context: Context,
        onClick: View.OnClickListener,
        reportListener : AuthorPopView.OnReportOperatorListener,
) : LivePopupWindow(context), ReduxView<LiveState> {

    /**
     * Portrait content view, built once on first use. It shares clickListener and the report
     * listener with the landscape view, so clicks in either orientation reach the same onClick.
     */
    private val verticalView: AuthorPopView by lazy {
        AuthorPopView(context).apply {
            setClickListener(clickListener)
            setOnReportOperatorListener(reportListener)
        }
    }
    /**
     * Landscape variant: an anonymous AuthorPopView subclass that only swaps the inflated layout
     * for the land layout and attaches it to itself.
     */
    private val horizonalView by lazy {
        object : AuthorPopView(context) {
            override fun inflateLayout(): View {
                return LayoutInflater.from(getContext()).inflate(R.layout.liveshow_cmp_author_pop_land, this, true)
            }
        }.apply {
            setClickListener(clickListener)
            setOnReportOperatorListener(reportListener)
        }
    }

    /**
     * Both lazy views read this when first accessed, which happens after construction, so it is
     * already set even though it is declared below them.
     */
    private var clickListener = View.OnClickListener { onClick.onClick(it) }
    /**
     * Set on each Clicked action from the live bean's "follow" switch; it is false when any link
     * in that chain is null.
     */
    private var followSwitch = false
    /**
     * Only whether this is null matters: non-null sets fromLiveChatView on the view.
     */
    private var msg: LiveMessageBean? = null

    /**
     * Any screen other than VFull or HFull shows nothing.
     */
    private fun bindData(state: LiveState, bean: UserInfoBean, screen: Screen) {
        when (screen) {
            is Screen.VFull -> {
                showVFull(state, bean)
            }
            is Screen.HFull -> {
                showLFull(state, bean)
            }
            else -> {}
        }
    }

    /**
     * Returns null when the context is not an Activity; the show methods then stop after filling
     * the view.
     */
    private fun getDecorView(): View? {
        var decorView: View? = null
        if (context is Activity) {
            decorView = context.window?.decorView
        }
        return decorView
    }

    /**
     * The view is filled before the decor check, so its data is current even if nothing is shown.
     * The window is then a 360dp-wide, full-height panel that slides in from the right.
     */
    private fun showLFull(state: LiveState, bean: UserInfoBean) {
        horizonalView.followSwitch = followSwitch
        horizonalView.setScreen(Screen.HFull)
        horizonalView.fromLiveChatView = msg != null
        horizonalView.setData(state, bean)
        horizonalView.setDuValue(rank, duValue, rankType)
        contentView = horizonalView

        val decorView: View = getDecorView() ?: return

        isTouchable = true
        isFocusable = true
        width = LiveUIUtils.dp2px(360f)
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.liverecord_layer_right_anim

        // onShow runs when the exclusion manager lets this LIVE_HOME_PANEL display; dismiss later
        // calls unDisplay with the same key and type.
        PopupExclusionManagerMap.getInstance()
            .display(
                "live_home",
                object : PopupExclusionManagerMap.Operation(
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,
                    3,
                    true, true, true,
                    System.currentTimeMillis()
                ) {
                    override fun onShow(haveWaited: Boolean) {
                        // Skips a second showAtLocation if the window is already up when onShow
                        // fires.
                        if (isShowing) {
                            return
                        }
                        showAtLocation(decorView, Gravity.END, 0, 0)
                    }
                }
            )
    }

    /**
     * Portrait counterpart of showLFull: full width and height, anchored to the bottom with the
     * bottom slide animation, and shown through the same exclusion path.
     */
    private fun showVFull(state: LiveState, bean: UserInfoBean) {
        verticalView.followSwitch = followSwitch
        verticalView.setScreen(Screen.VFull)
        verticalView.fromLiveChatView = msg != null
        verticalView.setData(state, bean)
        verticalView.setDuValue(rank, duValue, rankType)
        contentView = verticalView
        val decorView: View = getDecorView() ?: return
        isTouchable = true
        isFocusable = true
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.liverecord_layer_bottom_anim
        PopupExclusionManagerMap.getInstance()
            .display(
                "live_home",
                object : PopupExclusionManagerMap.Operation(
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,
                    3,
                    true, true, true,
                    System.currentTimeMillis()
                ) {
                    override fun onShow(haveWaited: Boolean) {
                        if (isShowing) {
                            return
                        }
                        showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
                    }
                }
            )
    }

    /**
     * Refreshes the view for the current screen without showing or resizing the window. HFull goes
     * to the landscape view and every other screen goes to the portrait view. Unlike the show
     * paths, it copies rankType into the view and leaves followSwitch untouched.
     */
    private fun updateData(state: LiveState, bean: UserInfoBean, screen: Screen) {
        val isFull = screen is Screen.HFull
        if (isFull) {
            horizonalView.rankType = rankType
            horizonalView.setScreen(screen)
            horizonalView.fromLiveChatView = msg != null
            horizonalView.setData(state, bean)
            horizonalView.setDuValue(rank, duValue, rankType)
        } else {
            verticalView.rankType = rankType
            verticalView.setScreen(screen)
            verticalView.fromLiveChatView = msg != null
            verticalView.setData(state, bean)
            verticalView.setDuValue(rank, duValue, rankType)
        }
    }

    /**
     * After closing, releases the exclusion slot and clears the rank data and chat message, so the
     * next opening starts from rank -1, empty strings and a non-chat origin.
     */
    override fun dismiss() {
        super.dismiss()
        PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
        rank = -1
        duValue = ""
        rankType = ""
        msg = null
    }

    /**
     * A null message marks an opening that did not come from chat.
     */
    fun setFromLiveChatMsg(msg: LiveMessageBean?) {
        this.msg = msg
    }

    /**
     * Filled by TransmitAuthorWindowData and passed to setDuValue on every show and update.
     */
    private var rank = 0;
    private var duValue = ""
    private var rankType = ""

    private var screenWidth = LiveUIUtils.getScreenMinLen()

    /**
     * Dispatches on the state's current action; any action not listed here is ignored.
     */
    override fun render(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.FollowAction.Clicked -> {
                followSwitch = state.liveBean?.funcSwitchInfo?.isSwitchOpen("follow") ?: false
                state.userBean?.let { bindData(state, it, state.screen) }
            }
            is LiveAction.FollowAction.ShowAuthor -> {
                state.userBean?.let { updateData(state, it, state.screen) }
            }
            is LiveAction.FollowAction.Result -> {
                // A result applies only when its id matches the user's uid or followId. For
                // example, fansNum 10 becomes 11 after a follow and 9 after an unfollow, and
                // hasFollowed takes the result.
                val user = state.userBean ?: return
                val id = action.action.id
                val result = action.action.isFollow
                if (user.uid == id || user.followId == id) {
                    user.fansNum = user.fansNum + if (!result) -1 else 1
                    user.hasFollowed = result
                    updateData(state,user, state.screen)
                }
            }
            is LiveAction.FollowAction.Error -> {
                // On error, hasFollowed is set back to the opposite of the requested state when
                // the id matches. The view is refreshed either way.
                val user = state.userBean ?: return
                val id = action.action.id
                val result = action.action.isFollow
                if (user.uid == id || user.followId == id) {
                    user.hasFollowed = !result
                }
                updateData(state, user, state.screen)
            }
            is LiveAction.Intercept -> {
                // An intercepted Follow is rolled back the same way, but the view is refreshed
                // only when the id matches.
                when (val interceptedAction = action.action) {
                    is LiveAction.FollowAction.Follow -> {
                        val user = state.userBean ?: return
                        val id = interceptedAction.id
                        val result = interceptedAction.isFollow
                        if (user.uid == id || user.followId == id) {
                            user.hasFollowed = !result
                            updateData(state,user, state.screen)
                        }
                    }
                }
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                // Dismisses only a visible window, so dismiss's cleanup does not run while the
                // popup is hidden.
                if (isShowing) {
                    dismiss()
                }
            }
            is LiveAction.LiveRankAction.TransmitAuthorWindowData -> {
                // Stores the rank data for later shows and pushes it straight into the view for
                // the current screen; a null duValue becomes an empty string.
                rank = action.rank
                duValue = action.duValue ?: ""
                rankType = action.rankType
                val screen = state.screen
                if (screen is Screen.VFull) {
                    verticalView.setDuValue(rank, duValue, rankType);
                } else if (screen is Screen.HFull) {
                    horizonalView.setDuValue(rank, duValue, rankType);
                }
            }
        }
    }

}
