/*
 * Shows the anchor's avatar, a shortened nickname and a follow button, all driven by LiveState
 * through render. Player creation and resource success fill the identity fields and views via
 * setData, Detach clears them, and follow Result, Error and Intercept actions move the button
 * between states only when their id equals the stored followId. Clicks go the other way: the
 * follow button dispatches a Follow request and shows a spinner until one of those actions
 * arrives, while the author area either opens an info card page or dispatches a Clicked action.
 * Every dispatch goes through liveStore with a safe call, so nothing is sent until the owner
 * assigns it.
 */
package com.baidu.searchbox.live.view.commonbar.topbar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.FollowType
import com.facebook.drawee.view.SimpleDraweeView

import kotlin.jvm.JvmOverloads

open class TopBarAuthorView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState>{

    /**
     * Read during construction by inflateLayout, before a subclass's own fields are set; any
     * replacement layout must still contain the ids that initView looks up.
     */
    open val layoutId: Int
        get() = R.layout.liveshow_topbar_authorview_layout

    private lateinit var authorAvatar: SimpleDraweeView
    private lateinit var authorName: TextView
    private lateinit var followBtn: View
    private lateinit var followBtnText: TextView
    private lateinit var followProgress: View
    private lateinit var authorContainer: View
    /**
     * Avatar URL set by setData and loaded by updateRes; it is null during init, so the first
     * updateRes loads nothing.
     */
    var portraitImage: String? = null
    var liveStore: LiveStore? = null
    /**
     * These identity fields are copied from anchorUserInfo by setData and read by the click
     * listeners, which send null as an empty string; uid and hostId hold the same value.
     */
    private var uid: String? = null
    private var followId: String? = null
    private var followType: String? = null
    private var uk: String? = null
    private var followName: String? = null
    private var hostId: String? = null
    /**
     * While false, state 0 leaves the follow button as it is instead of showing it; only a
     * ResSuccess changes it.
     */
    private var followSwitch: Boolean = true
    private var isFullScreen: Boolean = false
    /**
     * initView must run first because updateRes uses authorAvatar and followProgress, which are
     * lateinit.
     */
    init {
        initView()
        updateRes()
    }

    private val followAnim by lazy {
        // One full turn around the view's centre every 500 ms, repeating while a follow request
        // is pending.
        val followAnim = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        followAnim.duration = 500
        followAnim.repeatCount = Animation.INFINITE
        followAnim.repeatMode = Animation.RESTART
        return@lazy followAnim
    }

    /**
     * Only the name, avatar and text visibility are reset; the identity fields and the follow
     * button state are kept.
     */
    private fun clearData() {
        authorName.text = ""
        followBtnText.setVisibility(View.VISIBLE)
        authorAvatar.setImageResource(R.drawable.liveshow_menu_login_portrait)
    }

    /**
     * Names over 7 characters keep their first 6 plus "...": "abcdefgh" (8) becomes "abcdef...", a
     * 7-character name is kept whole and null passes through.
     */
    private fun getShowNameString(str: String?): String? {
        str ?: return str
        if (str.length > 7) {
            val nameStr = str.substring(0, 6)
            return "$nameStr..."
        }
        return str
    }

    private fun initView() {
        // With attachToRoot true the inflater returns the root, so by default authorContainer is
        // this view itself.
        authorContainer = inflateLayout()
        authorAvatar = findViewById(R.id.liveshow_host_avatar_iv)
        authorName = findViewById(R.id.liveshow_host_name_iv)
        followBtn = findViewById(R.id.liveshow_host_follow_btn)
        followBtnText = findViewById(R.id.liveshow_host_follow_tv)
        followProgress = findViewById(R.id.liveshow_following)
        if (LiveSdkRuntime.isHaokan()) {
            followBtn.background = resources.getDrawable(R.drawable.liveshow_topbar_item_bg_14dp_hk)
        } else {
            followBtn.background = resources.getDrawable(R.drawable.liveshow_topbar_item_bg_14dp)
        }
        // The selected state of the text, set by setFollow, is the current follow state, so the
        // request asks for its opposite; the click event then reports the state from before the
        // click.
        followBtn.setOnClickListener {
            if (FastClickHelper.isFastClick()) {
                return@setOnClickListener
            }
            val followId = followId ?: ""
            val followType = followType ?: ""
            val isFollow = followBtnText.isSelected
            val uid = uid ?: ""
            liveStore?.dispatch(LiveAction.FollowAction.Follow(followId, uid, uk?: "", followType, !isFollow))
            // 2: follow request in progress
            setFollowState(2)
            liveStore?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnClick(hostId ?: "",
                    isFollow, 1))
        }
        authorContainer.setOnClickListener {
            if (FastClickHelper.isFastClick()) {
                return@setOnClickListener
            }
            // Consult lives with a non-empty info card open it as a web page; any other case
            // dispatches Clicked with the host details.
            if (liveStore?.state?.liveBean?.isConsultLive == true
                    && !TextUtils.isEmpty(liveStore?.state?.liveBean?.anchorUserInfo?.advisoryInfo?.infoCard)) {
                liveStore?.state?.liveBean?.anchorUserInfo?.advisoryInfo?.infoCard?.let {
                    liveStore?.dispatch(LiveAction.CommonWebAction("", 1, it, true, true))
                }
            } else {
                liveStore?.dispatch(LiveAction.FollowAction.Clicked(hostId ?: "",
                        followName ?: "", false, null, followId, followType, uk))
            }
        }
    }

    /**
     * A followStatus of 1 maps to the followed state; any other value, including a missing
     * relation info, maps to not followed.
     */
    private fun setData(bean: LiveBean) {
        portraitImage = bean.anchorUserInfo?.portraitInfo?.image33
        followId = bean.anchorUserInfo?.followId
        uid = bean.anchorUserInfo?.uid
        followType = bean.anchorUserInfo?.followType
        uk = bean.anchorUserInfo?.uk
        followName = bean.anchorUserInfo?.userName
        hostId = bean.anchorUserInfo?.uid
        authorName.text =  getShowNameString(bean.anchorUserInfo?.nickname)
        val followState = if (bean.liveRelationInfo?.followStatus == 1) 1 else 0

        setFollowState(followState)
    }

    /**
     * Marks text and button selected together and hides the spinner that setFollowing showed.
     */
    private fun setFollow(@StringRes titleId: Int, isFollowed: Boolean) {
        followBtnText.setText(titleId)
        followBtnText.setSelected(isFollowed)
        followBtn.setSelected(isFollowed)
        followBtnText.setVisibility(View.VISIBLE)
        followProgress.visibility = View.GONE
    }

    /**
     * The spinner is stopped before every branch, so any new state ends the progress animation;
     * unknown types do nothing more.
     */
    private fun setFollowState(@FollowType type: Int) {
        if (followProgress != null) {
            followProgress.clearAnimation()
        }
        followAnim.cancel()
        when (type) {
            // not followed
            0 -> {
                if (followSwitch) {
                    setFollow(R.string.liveshow_follow, false)
                    followBtn.visibility = View.VISIBLE
                }
            }
            // followed
            1 -> {
                followBtn.visibility = View.GONE
            }
            // following in progress
            2 -> {
                setFollowing()
            }
            else -> {
            }
        }
    }

    /**
     * Hides the text and spins the loading image; the button stays visible and unselected until a
     * Result, Error or Intercept arrives.
     */
    private fun setFollowing() {
        followBtnText.visibility = View.GONE
        followProgress.visibility = View.VISIBLE
        followProgress.startAnimation(followAnim)
        followBtn.setSelected(false)
    }

    /**
     * Open so subclasses can build their own view tree; the views found in initView must end up
     * under this layout.
     */
    open fun inflateLayout(): View {
        val view = LayoutInflater.from(context).inflate(layoutId, this, true)
        return view
    }

    /**
     * Replaces the background chosen in initView.
     */
    fun setFollowBtnBackground(@DrawableRes drawableId: Int) {
        followBtn.background = ContextCompat.getDrawable(context, drawableId)
    }

    /**
     * Clears any colour filter on the avatar before loading portraitImage; if followProgress is
     * not an ImageView, the cast yields null.
     */
    fun updateRes() {
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(authorAvatar, false)
        val drawable = authorAvatar.drawable
        if (drawable != null) {
            drawable.colorFilter = null
        }
        authorAvatar.setImageURI(portraitImage)
        LiveUIUtils.setImageResource(followProgress as? ImageView, R.drawable.liveshow_follow_loading)
    }

    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.PlayerAction.Created -> {
                state.liveBean?.also {
                    setData(it)
                    updateRes()
                }
            }
            is LiveAction.CoreAction.ResSuccess -> {
                setData(state.action.data)
                // setData above already ran setFollowState with the previous switch value, so when
                // the switch is off the button is hidden afterwards; missing switch info counts as
                // off.
                followSwitch = state.liveBean?.funcSwitchInfo?.isSwitchOpen("follow") ?: false
                if (followSwitch) {
                    liveStore?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnShow(hostId?: "",
                            state.action.data.liveRelationInfo?.followStatus == 1,
                            1))
                } else {
                    followBtn.setVisibility(View.GONE)
                }
            }
            is LiveAction.CoreAction.Detach -> {
                clearData()
            }
            is LiveAction.FollowAction.Result -> {
                // A successful request leaves the state it asked for: isFollow true hides the
                // button, false shows it again.
                if (followId?:"" == state.action.action.id) {
                    setFollowState(if (state.action.action.isFollow) 1 else 0)
                }
            }
            is LiveAction.FollowAction.Error -> {
                // A failed request returns to the state from before it: asking to follow restores
                // the unfollowed button.
                if (followId?:"" == state.action.action.id) {
                    setFollowState(if (state.action.action.isFollow) 0 else 1)
                }
            }
            is LiveAction.Intercept -> {
                // An intercepted Follow request also returns to the earlier state, matched by the
                // same id check.
                if (state.action.action is LiveAction.FollowAction.Follow
                        && followId?:"" == (state.action.action as LiveAction.FollowAction.Follow).id) {
                    setFollowState(if ((state.action.action as LiveAction.FollowAction.Follow).isFollow) 0 else 1)
                }
            }
        }
    }
}
