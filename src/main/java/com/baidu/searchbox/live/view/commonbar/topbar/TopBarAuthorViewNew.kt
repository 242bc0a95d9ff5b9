/*
 * Shows a live room's anchor avatar, shortened nickname, follow button and compilation entry in
 * the top bar, all driven by LiveStore state through render. Room data arrives with the Created
 * and ResSuccess actions, and setData copies the anchor ids into fields that the click listeners
 * read later. Clicks never change room data directly; they dispatch actions to liveStore. The one
 * exception is the follow button, which switches to a spinner at once and waits for a Result,
 * Error or Intercept action for the same followId to settle it.
 */
package com.baidu.searchbox.live.view.commonbar.topbar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.view.FollowType
import com.facebook.drawee.view.SimpleDraweeView

class TopBarAuthorViewNew @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    /**
     * While this is null, every dispatch and every state read behind it is skipped through safe
     * calls, so the clicks do nothing.
     */
    var liveStore: LiveStore? = null

    /**
     * Set by setData and loaded only by the no-argument updateRes, so the Created path reloads the
     * avatar but the ResSuccess path does not.
     */
    var portraitImage: String? = null

    private lateinit var authorAvatar: SimpleDraweeView
    private lateinit var authorName: TextView
    private lateinit var followBtn: View
    private lateinit var followBtnText: TextView
    private lateinit var followProgress: View
    private lateinit var authorContainer: View

    private lateinit var liveCollectionTv: TextView
    private lateinit var liveCollectionLy: View

    private var followId: String? = null
    private var followType: String? = null
    private var uk: String? = null
    private var uid: String? = null
    private var followName: String? = null
    private var hostId: String? = null
    private var isFullScreen = false
    /**
     * Only ResSuccess changes this value; while it is false, setFollowState(0) leaves the button's
     * visibility untouched.
     */
    private var followSwitch = true

    /**
     * Spins the progress view one full turn about its centre in 500 ms; repeatCount keeps its
     * default of 0, so each start gives a single turn.
     */
    private val followAnim: RotateAnimation by lazy {
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 500
            repeatMode = Animation.RESTART
        }
    }

    private fun initView() {
        // With attachToRoot set to true, inflate returns the root, so authorContainer is this view
        // itself and its click listener covers the whole bar.
        authorContainer = inflateLayout()
        authorAvatar = findViewById(R.id.liveshow_host_avatar_iv)
        authorName = findViewById(R.id.liveshow_host_name_iv)
        followBtn = findViewById(R.id.liveshow_host_follow_btn)
        followBtnText = findViewById(R.id.liveshow_host_follow_tv)
        followProgress = findViewById(R.id.liveshow_following)
        followBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (FastClickHelper.isFastClick()) {
                    return
                }
                val id = followId ?: ""
                val type = followType ?: ""
                // The dispatched follow flag is the inverse of the text's selected state, which
                // setFollow sets.
                val isFollowState = followBtnText.isSelected

                liveStore?.dispatch(
                    LiveAction.FollowAction.Follow(
                        id,
                        uid ?: "",
                        uk ?: "",
                        type,
                        !isFollowState
                    )
                )
                // 2: following, then report the follow click
                setFollowState(2)
                // Reports the state from before the click, with an empty hostId when no room data
                // has been set.
                liveStore?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnClick(hostId?:"",isFollowState,1))
            }
        })

        authorContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (FastClickHelper.isFastClick()) {
                    return
                }

                val id = hostId ?: ""
                val name = followName ?: ""
                // Uses hostId and followName from the last setData call; both fall back to empty
                // strings.
                liveStore?.dispatch(LiveAction.FollowAction.Clicked(id, name, true));
            }
        })

        liveCollectionTv = findViewById(R.id.liveCollectionTv)
        liveCollectionLy = findViewById(R.id.liveCollectionLy)
        liveCollectionLy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (FastClickHelper.isFastClick()) {
                    return
                }

                // The liveBean passed here comes from the store and is null when liveStore or its
                // bean is absent.
                LiveUbc.getInstance()
                    .reportCollectionEntry("click", liveStore?.state?.liveBean)
                liveStore?.dispatch(LiveAction.TopbarLiveInfoAction.CollectionsClicked(true))
            }
        })
    }

    /**
     * initView must come first, because updateRes reads lateinit views that initView assigns.
     */
    init {
        initView();
        updateRes()
    }

    fun inflateLayout(): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.liveshow_topbar_authorview_layout_new, this, true)
    }

    /**
     * Removes any global colour filter from the avatar before loading portraitImage. The cast
     * yields null when followProgress is not an ImageView.
     */
    fun updateRes() {
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(authorAvatar, false)
        authorAvatar.drawable?.colorFilter = null
        authorAvatar.setImageURI(portraitImage)
        LiveUIUtils.setImageResource(
            followProgress as? ImageView, R.drawable.liveshow_follow_loading
        )
    }

    override fun render(state: LiveState) {
        // Any action not listed below leaves the view unchanged.
        when (state.action) {
            is LiveAction.PlayerAction.Created -> state.liveBean?.let {
                setData(it)
                updateRes()
            }
            is LiveAction.CoreAction.ResSuccess -> {
                // followSwitch is refreshed before setData, so its setFollowState(0) sees this
                // room's switch; when the switch is off, the button is hidden just below.
                // A missing funcSwitchInfo counts as switched off.
                followSwitch = state.liveBean?.funcSwitchInfo?.isSwitchOpen("follow") ?: false
                this.setData(state.action.data)
                if (followSwitch) {
                    liveStore?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnShow(hostId
                            ?:"",state.action.data.liveRelationInfo?.followStatus==1,1))
                } else {
                    followBtn.visibility = View.GONE
                }
                changeVisibleState(state)
            }
            is LiveAction.CoreAction.Detach -> {
                clearData()
            }
            is LiveAction.FollowAction.Result -> {
                // Matching on followId, with null treated as "", ignores results for other
                // anchors. A successful follow gives state 1, which hides the button.
                if ((followId ?: "") == state.action.action.id) {
                    setFollowState(if (state.action.action.isFollow) 1 else 0)
                }
            }
            is LiveAction.FollowAction.Error -> {
                if ((followId ?: "") == state.action.action.id) {
                    // Rolls the button back: a failed follow request returns to state 0, and a
                    // failed unfollow returns to state 1.
                    setFollowState(if (state.action.action.isFollow) 0 else 1)
                }
            }
            is LiveAction.Intercept -> {
                // A Follow action that was blocked for this anchor is rolled back the same way as
                // an Error.
                if (state.action.action is LiveAction.FollowAction.Follow) {
                    if ((followId ?: "") == (state.action.action as LiveAction.FollowAction.Follow).id) {
                        setFollowState(if ((state.action.action as LiveAction.FollowAction.Follow).isFollow) 0 else 1)
                    }
                }
            }
            is LiveAction.Orientation -> changeVisibleState(state)
        }

    }

    private fun changeVisibleState(state: LiveState) {
        // nothing to update in horizontal full screen
        if (state.screen != Screen.HFull) {
            state.liveBean?.apply {
                updateRes(this)
            }
        }
    }

    /**
     * Resets texts, the avatar and the collection entry, but keeps the follow ids and the follow
     * button's current visibility.
     */
    private fun clearData() {
        authorName.text = ""
        followBtnText.visibility = View.VISIBLE
        authorAvatar.setImageResource(R.drawable.liveshow_menu_login_portrait)
        liveCollectionTv.text = ""
        liveCollectionLy.visibility = View.GONE
    }

    private fun setData(liveBean: LiveBean) {
        this.portraitImage = liveBean.anchorUserInfo?.portraitInfo?.image33
        followId = liveBean.anchorUserInfo?.followId
        followType = liveBean.anchorUserInfo?.followType
        uk = liveBean.anchorUserInfo?.uk
        uid = liveBean.anchorUserInfo?.uid
        followName = liveBean.anchorUserInfo?.userName
        // Holds the same value as uid; it is null when anchorUserInfo is missing.
        hostId = liveBean.anchorUserInfo?.let { liveBean.anchorUserInfo.uid }
        authorName.text = getShowNameString(liveBean.anchorUserInfo?.nickname)
        // Only followStatus 1 counts as followed. A missing relation info or any other status
        // gives state 0.
        setFollowState(if (liveBean.liveRelationInfo != null && 1 == liveBean.liveRelationInfo!!.followStatus) 1 else 0)
    }

    private fun getShowNameString(oriString: String?): String? {
        var resultString: String? = oriString
        // Names of up to 7 characters stay whole. An 8-character name such as "abcdefgh" becomes
        // "abcdef...".
        if (oriString != null && oriString.length > 7) {
            val substring = oriString.substring(0, 6)
            resultString = "$substring..."
        }
        return resultString
    }

    // 0: not followed, 1: followed, 2: following in progress
    private fun setFollowState(@FollowType followType: Int) {
        // Stops any running spinner before every state change, so that states 0 and 1 never keep
        // spinning.
        followProgress?.clearAnimation()
        followAnim.cancel()
        when (followType) {
            0 -> {
                if (followSwitch) {
                    setFollow(R.string.liveshow_follow, false)
                    followBtn.visibility = View.VISIBLE
                }
            }
            // Once hidden here, the button comes back only through state 0 while followSwitch is
            // true.
            1 -> followBtn.visibility = View.GONE
            2 -> setFollowing()
        }
    }

    /**
     * Hides the label and shows the spinning progress view in its place until a later
     * setFollowState call replaces it.
     */
    private fun setFollowing() {
        followBtnText.visibility = View.GONE
        followProgress.visibility = View.VISIBLE
        followProgress.startAnimation(followAnim)
        followBtn.isSelected = false
    }

    private fun setFollow(@StringRes resid: Int, hasFollow: Boolean) {
        followBtnText.setText(resid)
        followBtnText.isSelected = hasFollow
        followBtn.isSelected = hasFollow
        followBtnText.visibility = View.VISIBLE
        followProgress.visibility = View.GONE
    }

    /**
     * This public overload refreshes only the compilation entry; the avatar and progress image are
     * left as they are.
     */
    fun updateRes(roomBean: LiveBean) {
        setLiveConnections(roomBean)
    }

    private fun setLiveConnections(roomBean: LiveBean) {
        var showLen = 8
        // A null or empty title hides the entry without sending a show report.
        if (TextUtils.isEmpty(roomBean.compilationTitle)) {
            liveCollectionLy.visibility = View.GONE
            return
        }
        if (roomBean.isCompilationOpen) {
            val resources = context.resources
            val mDisplayMetrics = resources.displayMetrics
            val dpi = mDisplayMetrics.densityDpi
            // Screens at or below DENSITY_XHIGH (320 dpi) show 5 characters; denser screens show
            // 8.
            showLen = if (dpi <= DisplayMetrics.DENSITY_XHIGH) 5 else 8

            liveCollectionLy.visibility = View.VISIBLE
            val compilationTitle: String = roomBean.compilationTitle
            liveCollectionTv.text = getMaxString(compilationTitle, showLen)

            // Sends a "show" report each time this branch runs, that is, on every ResSuccess and
            // on every non-HFull Orientation change while the entry is open.
            LiveUbc.getInstance()
                .reportCollectionEntry("show", liveStore?.state?.liveBean)
        } else {
            liveCollectionLy.visibility = View.GONE
        }
    }

    private fun getMaxString(oriString: String, maxLen: Int): String {
        if (oriString.length <= maxLen) {
            return oriString
        } else {
            // Keeps maxLen - 1 characters plus an ellipsis: "abcdefghij" with maxLen 5 becomes
            // "abcd...". maxLen must be at least 1.
            var substring = oriString.substring(0, maxLen - 1)
            return "$substring..."
        }
    }
}
