/*
 * Shows one user row with an avatar, a name, an optional signature and a follow button whose look
 * tracks a cached follow status of 0 or 1. Assigning mUserEntity runs setData, which copies the
 * status and paints the button. Tapping the button logs in if needed and then sends a follow or
 * unfollow request; its success callback updates the entity, the cached status and the button
 * together. While attached, the row also applies follow and unfollow success events from the
 * default EventBus when their uid matches its user. Set isDialog before the entity, because the
 * followed-button style is chosen only when the button is painted.
 */
package com.baidu.fortunecat.ui.home.kol

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.FollowStatusResult
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent

import kotlinx.android.synthetic.main.template_focus_kol_user_info.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Row showing one user with a follow button. Each instance subscribes to EventBus while
 * attached to a window, so a follow or unfollow reported elsewhere for the same uid also updates this row.
 */
class KOLInteractionItemView : LinearLayout {

    /**
     * Every assignment repaints the row through setData, even when the same entity is assigned
     * again. The follow callbacks and event handlers change followState on this same object in
     * place.
     */
    var mUserEntity: UserEntity? = null
        set(value) {
            field = value
            setData(value)
        }

    var fromSource: String? = null

    /**
     * Decides what requestFollow does: 0 sends a follow and 1 sends an unfollow. Null or any other
     * value copied from followState makes a tap send nothing.
     */
    private var mFollowStatus: Int? = 0

    /**
     * The setter changes the name and signature colors only when given true, so setting false
     * keeps the dialog colors. It affects the followed button only through setFollowedStatus, at
     * the next repaint.
     */
    var isDialog: Boolean = false
        set(value) {
            if (value) {
                tv_name?.setTextColor(resources.getColor(R.color.color_3A3430))
                tv_sign?.setTextColor(resources.getColor(R.color.color_999999))
            }
            field = value
        }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * When followState is neither 0 nor 1 (for example, null for a null entity), the button keeps
     * its previous look. A recycled row can therefore show the last user's state.
     */
    fun setData(userEntity: UserEntity?) {
        this.mFollowStatus = userEntity?.followState
        loadUserPortrait(userEntity)
        tv_name?.text = userEntity?.name

        // TextUtils.isEmpty treats both null and "" as empty, so a missing signature is hidden
        // with GONE and takes up no space.
        if (!TextUtils.isEmpty(userEntity?.baiJiaSign)) {
            tv_sign?.visibility = View.VISIBLE
            tv_sign?.text = userEntity?.baiJiaSign
        } else {
            tv_sign?.visibility = View.GONE
        }

        when (userEntity?.followState) {
            0 -> {
                setUnFollowStatus()
            }

            1 -> {
                setFollowedStatus()
            }

            else -> {
            }
        }
    }

    private fun loadUserPortrait(userEntity: UserEntity?) {
        // With a null entity the avatar keeps showing the previous user.
        userEntity ?: return
        iv_kol_avatar?.userEntity = userEntity
        iv_kol_avatar?.userAvatarSize = UserAvatarBaiJiaTagSizeType.NORMAL
        iv_kol_avatar?.darkMode = false
    }

    private fun setupViews() {
        inflate(context, R.layout.template_focus_kol_user_info, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // A tap anywhere outside the follow button opens the user center for the current entity;
        // isFastClick filters out rapid repeat taps.
        setOnClickListener {
            if (!isFastClick()) {
                context?.startUserCenterActivity(mUserEntity)
            }
        }
        follow_btn?.setOnClickListener {
            if (PassportManager.isLogin()) {
                requestFollow()
            } else {
                // After the login prompt, requestFollow runs only when the callback reports
                // success, so a cancelled login sends nothing.
                PassportManager.login({
                    if (it) {
                        requestFollow()
                    }
                })
            }

            // This click event is logged at once: before login finishes, before the request
            // completes, and even when no request is sent.
            if (fromSource == DIALOG_SOURCE) {
                mUserEntity?.run {
                    FortuneCatUbcUtils.mInstance.kolClickEvent(
                        "2611",
                        "followdialog",
                        "clk",
                        "follow",
                        FortuneCatUbcUtils.mInstance.toKOLInteractionUBCExt(this).toString()
                    )
                }
            } else if (fromSource == "kol_recommend_list") {
                FortuneCatUbcUtils.mInstance.kolClickEvent(
                    "2614",
                    "recfollowlist",
                    "clk",
                    "follow"
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check avoids registering twice when the row is reattached, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this, the bus would keep a reference to the detached view and keep repainting
        // it.
        EventBus.getDefault().unregister(this)
    }

    // Follows when currently not followed, unfollows when followed; unknown status does nothing.
    internal fun requestFollow() {
        // The decision uses the cached status at tap time, so a second tap before the first
        // response arrives sends the same request again.
        if (mFollowStatus == 0) {
            mUserEntity?.apply {
                userID?.let {
                    FCHttpRequestUtility.reqFollowOpt(
                        it,
                        true,
                        { _: FollowStatusResult ->
                            if (mUserEntity?.userID == it) {
                                setFollowedStatus()
                                mUserEntity?.followState = 1
                                mFollowStatus = 1
                            }
                            UniversalToast.makeText(context, R.string.followed_success)
                                .showToast()
                        },
                        { _: ErrorInfo ->
                            UniversalToast.makeText(context, R.string.followed_failed)
                                .showToast()
                        }
                    )
                    // Logged as soon as the request is sent, not when it succeeds.
                    ubcForFollow(it, true)
                }
            }
        } else if (mFollowStatus == 1) {
            mUserEntity?.apply {
                userID?.let {
                    FCHttpRequestUtility.reqFollowOpt(
                        it,
                        false,
                        { _: FollowStatusResult ->
                            if (mUserEntity?.userID == it) {
                                setUnFollowStatus()
                                mUserEntity?.followState = 0
                                mFollowStatus = 0
                            }
                            UniversalToast.makeText(context, R.string.cancel_follow_success)
                                .showToast()
                        },
                        { _: ErrorInfo ->
                            UniversalToast.makeText(context, R.string.cancel_follow_failed)
                                .showToast()
                        }
                    )
                    ubcForFollow(it, false)
                }
            }
        }
    }

    private fun ubcForFollow(uid: String, tryToFollow: Boolean) {
        // Only dialog rows log here; recommend-list rows log only in the click handler.
        if (fromSource == DIALOG_SOURCE) {
            FortuneCatUbcUtils.mInstance.ubcInteractionForFollow(
                "followdialog",
                if (tryToFollow) "follow" else "followcancel",
                "",
                uid
            )
        }
    }

    private fun setFollowedStatus() {
        follow_btn?.visibility = View.VISIBLE
        follow_btn?.text = resources.getString(R.string.followed)
        // Dialog rows get grey text and a dialog-specific background. Other rows get a different
        // colour and background.
        if (isDialog) {
            follow_btn?.setTextColor(
                resources.getColor(
                    R.color.color_999999
                )
            )
            follow_btn?.background =
                resources.getDrawable(R.drawable.dialog_followed_btn_bg)
        } else {
            follow_btn?.setTextColor(
                resources.getColor(
                    R.color.color_B9B1A7
                )
            )
            follow_btn?.background =
                resources.getDrawable(R.drawable.followed_btn_bg)
        }

    }

    /**
     * The unfollowed style is the same whether or not isDialog is set.
     */
    private fun setUnFollowStatus() {
        follow_btn?.visibility = View.VISIBLE
        follow_btn?.text = resources.getString(R.string.add_follow)
        follow_btn?.setTextColor(
            resources.getColor(
                R.color.color_C9A687
            )
        )
        follow_btn?.background =
            resources.getDrawable(R.drawable.followed_stroke_btn_bg)
    }

    /**
     * Runs on the main thread, so the button can be repainted directly, whatever thread posted the
     * event. Events for other uids are ignored, and these handlers show no toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        if (mUserEntity?.userID == event.uid) {
            mUserEntity?.followState = 0
            mFollowStatus = 0
            setUnFollowStatus()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccessEvent(event: FollowSuccessEvent) {
        if (mUserEntity?.userID == event.uid) {
            mUserEntity?.followState = 1
            mFollowStatus = 1
            setFollowedStatus()
        }
    }
}
