/*
 * Shows a follow button for a live host whose look follows three states: not followed, followed,
 * or a spinning progress view while a request is pending. setData sets the starting state from a
 * LiveBean, a click switches to the pending state and tells the listener, and setState settles it
 * from follow actions whose id matches the stored followId. Every state change goes through
 * setFollowState, which stops the spinner first. updateRes stores the full-screen flag, which
 * picks the text colour on later state changes.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes

import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.SkinUtils

class LiveFollowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * State codes passed to setFollowState; STATE_FOLLOWING is the pending state, with the
         * spinner shown and the text hidden.
         */
        const val STATE_UN_FOLLOW = 0
        const val STATE_FOLLOWED = 1
        const val STATE_FOLLOWING = 2
    }

    private var isFullScreen = false
    /**
     * Id from the last setData call; setState ignores any action whose id differs from it.
     */
    private var followId: String? = null

    interface OnClickListener {
        fun onClickFollow()

        fun onClickAvatar()

        fun onFollowSuccess()
    }

    private var listener: OnClickListener? = null

    fun setListener(listener: OnClickListener?) {
        this.listener = listener
    }

    /**
     * Turns the progress view about its own centre, one full circle every 500 ms, until it is
     * cancelled. It is created on the first state change.
     */
    private val followAnim: RotateAnimation by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 500L
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }
    }

    private lateinit var followBtn: View
    private lateinit var followBtnText: TextView
    private lateinit var followProgress: View

    init {
        initView()
    }

    private fun initView() {
        // Inflates into this view, so the lookups below find the children and the lateinit fields
        // are set before any other method runs.
        LayoutInflater.from(context).inflate(R.layout.liveshow_follow_view, this, true)
        followBtn = findViewById(R.id.liveshow_follow_btn)
        followBtnText = findViewById(R.id.liveshow_follow_tv)
        followProgress = findViewById(R.id.liveshow_following)
        // The listener is told first, then the spinner is shown; it keeps spinning until setState
        // or setData sets a settled state.
        followBtn.setOnClickListener {
            listener?.onClickFollow()
            setFollowState(STATE_FOLLOWING)
        }
        if (LiveSdkRuntime.isHaokan()) {
            followBtn.background = SkinUtils.getDrawable(context.resources,
                R.drawable.liveshow_follow_guide_follow_bg_hk)
        } else {
            followBtn.background = SkinUtils.getDrawable(context.resources,
                R.drawable.liveshow_follow_guide_follow_bg)
        }
        SkinUtils.setViewTextColor(followBtnText, R.color.liveshow_alc72)
    }

    private fun setFollowState(@FollowType state: Int) {
        // Stops any running spinner first, so a pending state never keeps spinning after being
        // replaced.
        followProgress?.clearAnimation()
        followAnim.cancel()
        when (state) {
            STATE_UN_FOLLOW -> {
                setUnFollowRes()
                setFollow(R.string.liveshow_follow, false)
            }

            STATE_FOLLOWED -> {
                setFollowRes()
                setFollow(R.string.liveshow_has_followed, true)
            }

            STATE_FOLLOWING -> {
                setFollowing()
            }
        }
    }

    private fun setFollowing() {
        // The text's selected flag is left as it was, so isFollowed still reports the last settled
        // state while the spinner shows.
        followBtnText.visibility = View.GONE
        followProgress.visibility = View.VISIBLE
        followProgress.startAnimation(followAnim)
        followBtn.isSelected = false
    }

    private fun setFollow(@StringRes text: Int, follow: Boolean) {
        followBtnText.setText(text)
        // The text's selected flag is what isFollowed reads back, so it must match the state
        // shown.
        followBtnText.isSelected = follow
        followBtn.isSelected = follow
        followBtnText.visibility = View.VISIBLE
        followProgress.visibility = View.GONE
    }


    private fun setUnFollowRes() {
        // Uses the isFullScreen value stored by the last updateRes call.
        if (isFullScreen) {
            LiveUIUtils.setTextColor(followBtnText, R.color.liveshow_land_host_follow)
        } else {
            LiveUIUtils.setTextColor(followBtnText, R.color.liveshow_host_follow)
        }
    }

    private fun setFollowRes() {
        if (isFullScreen) {
            LiveUIUtils.setTextColor(followBtnText, R.color.liveshow_land_host_follow)
        } else {
            LiveUIUtils.setTextColor(followBtnText, R.color.liveshow_host_follow)
        }
    }

    private fun setFullRes() {
    }

    private fun setHalfRes() {
        if (followBtnText.isSelected) {
            LiveUIUtils.setTextColor(followBtnText, R.color.liveshow_host_follow)
        } else {
            LiveUIUtils.setTextColor(followBtnText, R.color.liveshow_host_follow)
        }
    }

    fun isFollowed(): Boolean {
        // Returns true only after a followed state has been set, and keeps that value during the
        // pending spinner.
        return followBtnText.isSelected
    }

    fun setData(bean: LiveBean?) {
        followId = bean?.anchorUserInfo?.followId
        // Only followStatus 1 counts as followed; a null bean, null relation info or any other
        // value shows the not-followed state.
        setFollowState(
            if (1 == bean?.liveRelationInfo?.followStatus) {
                STATE_FOLLOWED
            } else {
                STATE_UN_FOLLOW
            }
        )
    }

    fun setState(action: Action) {
        when {
            action is LiveAction.FollowAction.Result -> {
                // A null followId is replaced with an empty string before comparing. On success
                // the shown state takes the action's isFollow value.
                if (followId ?: "" == action.action.id) {
                    setFollowState(if (action.action.isFollow) STATE_FOLLOWED else STATE_UN_FOLLOW)
                }
            }

            action is LiveAction.FollowAction.Error -> {
                if (followId ?: "" == action.action.id) {
                    // On error the view goes back to the state before the request: a failed follow
                    // (isFollow true) shows not followed again.
                    setFollowState(if (action.action.isFollow.not()) STATE_FOLLOWED else STATE_UN_FOLLOW)
                }
            }

            // An intercepted follow request is undone the same way as an error.
            action is LiveAction.Intercept && action is LiveAction.FollowAction.Follow -> {
                if (followId ?: "" == action.id) {
                    setFollowState(if (action.isFollow.not()) STATE_FOLLOWED else STATE_UN_FOLLOW)
                }
            }
        }
    }

    fun updateRes(isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
        if (isFullScreen) {
            setFullRes()
        } else {
            setHalfRes()
        }
        // Sets the spinner image only when the progress view is an ImageView.
        LiveUIUtils.setImageResource(followProgress as? ImageView, R.drawable.liveshow_follow_loading)
    }
}
