/*
 * Shows a content author's avatar, name, optional sign line and publish date, plus a follow button
 * whose text and colors track the author's follow state. Assigning userEntity or publishDate
 * redraws the matching child views at once, so these setters hold the binding logic. A follow tap
 * passes a fast-click guard and a login check, then reaches requestFollow, which calls
 * reqFollowOpt and, only on success, updates both the button and userEntity.followState. Follow
 * and cancel-follow events on the EventBus update the same state; the view registers when created
 * or attached and unregisters when detached.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.utils.extensions.timestampToReadableTimeString

import kotlinx.android.synthetic.main.template_author_bar_view.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuthorBarView : LinearLayout {
    /**
     * A null value is stored but leaves the child views showing whatever the previous author set.
     */
    var userEntity : UserEntity? = null
        set(value) {
            field = value
            if (value == null) {
                return
            }
            iv_avatar?.updateStatue(ANCHOR_AVATAR_NORMAL, null, userEntity, UserAvatarBaiJiaTagSizeType.NORMAL)
            tv_name?.text = value.name
            // The sign line shows only when baiJiaType is not 0 and baiJiaSign has text; a sign of
            // "abc" is shown as " | abc".
            if (userEntity?.baiJiaType == 0 || userEntity?.baiJiaSign.isNullOrEmpty()) {
                tv_baijia_des?.visibility = View.GONE
            } else {
                tv_baijia_des?.visibility = View.VISIBLE
                tv_baijia_des?.text = " | ${userEntity?.baiJiaSign}"
            }
            // follow state: 0 = not followed, 1 = followed
            when(userEntity?.followState) {
                0 -> setUnFollowStatus()
                1 -> setFollowedStatus()
            }
            // feed type: 1 hides the follow button, 2 shows it
            when(userEntity?.feedType) {
                1 -> {
                    follow_btn?.visibility = View.GONE
                }
                2 -> {
                    follow_btn?.visibility = View.VISIBLE
                }
                else -> {}
            }
        }

    /**
     * 出处
     */
    var fromSource: String ? = null
    /**
     * 文章的ID
     */
    var contentId: String? = null
    /**
     * 底部时间
     */
    var publishDate: Long  = -1L
        set(value) {
            field = value
            if (value == -1L) {
                tv_date?.visibility = View.GONE
            } else {
                tv_date?.visibility = View.VISIBLE
                tv_date?.text = value.timestampToReadableTimeString()
            }
        }

    /**
     * Only when this is true and the author is live does an avatar tap open the live room instead
     * of the user center.
     */
    var isNeedShowLiveAnim = false

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * 请求关注
     */
    fun requestFollow() {
        // The current followState picks the direction. Nothing is sent when the state is neither 0
        // nor 1 or when userID is null.
        when(userEntity?.followState) {
            0 -> {
                userEntity?.userID?.let {
                    // The tracking call below runs right after the request is issued, before its
                    // result is known.
                    FCHttpRequestUtility.reqFollowOpt(
                        it, true, {
                            setFollowedStatus()
                            // State changes only in the success callback. After a failure the
                            // button and state are unchanged, so the next tap retries the same
                            // direction.
                            userEntity?.followState = 1
                            UniversalToast.makeText(context, R.string.followed_success).showToast()
                        }, {
                            UniversalToast.makeText(context, R.string.followed_failed).showToast()
                        })
                    // The source label is "sarticlelist" for short-recommend content and
                    // "attention" for everything else.
                    FortuneCatUbcUtils.mInstance.ubcInteractionForFollow(if (fromSource == "short_recommend_source") "sarticlelist" else "attention",
                        "follow",contentId, it
                    )
                }
            }
            1 -> {
                userEntity?.userID?.let {
                    FCHttpRequestUtility.reqFollowOpt(
                        it, false, {
                            setUnFollowStatus()
                            userEntity?.followState = 0
                            UniversalToast.makeText(context, R.string.cancel_follow_success).showToast()
                        }, {
                            UniversalToast.makeText(context, R.string.cancel_follow_failed).showToast()
                        })
                    // Same labels as the follow branch, with action "followcancel".
                    FortuneCatUbcUtils.mInstance.ubcInteractionForFollow(if (fromSource == "short_recommend_source") "sarticlelist" else "attention",
                        "followcancel",contentId, it
                    )
                }
            }
            else -> {}
        }
    }

    private fun setFollowedStatus() {
        follow_btn?.apply {
            text = resources.getString(R.string.followed)
            setTextColor(resources.getColor(R.color.color_B9B1A7))
            background = resources.getDrawable(R.drawable.followed_btn_bg)
        }
    }

    private fun setUnFollowStatus() {
        follow_btn?.apply {
            text = resources.getString(R.string.add_follow)
            setTextColor(resources.getColor(R.color.color_C9A687))
            background = resources.getDrawable(R.drawable.followed_stroke_btn_bg)
        }
    }

    private fun setupViews() {
        inflate(context, R.layout.template_author_bar_view, this)
        // An avatar tap is logged first, then opens either the live room or the user center.
        btn_author?.setOnClickListener {
            FortuneCatUbcUtils.mInstance.ubcEventClk("attention", "", "portrait")
            if (isNeedShowLiveAnim && userEntity?.isLiving == true) {
                userEntity?.liveScheme?.let {
                    enterLiveRoom(context, it)
                }
            } else {
                context?.startUserCenterActivity(userEntity)
            }
        }
        follow_btn?.setOnClickListener {
            // Rapid repeat taps are dropped so two follow requests cannot be sent for one intent.
            if (isFastClick()) {
                return@setOnClickListener
            }
            if (PassportManager.isLogin()) {
                requestFollow()
            } else {
                // requestFollow runs only if login reports success. A cancelled login does nothing
                // further.
                PassportManager.login(onLoginResult = {
                    if (it) {
                        requestFollow()
                    }
                })
            }
            // This click event is logged on every accepted tap, whether or not the user ends up
            // logged in.
            if(fromSource != "short_recommend_source") {
                FortuneCatUbcUtils.mInstance.kolClickEvent("2608", "attention", "clk", "recfollowbtn")
            }
        }

        EventBus.getDefault().register(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered check avoids registering twice, because setupViews already registers
        // and a view can be re-attached after detaching.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        // Matches by userID, or by thirdId when the event carries a non-empty one, so an empty
        // event thirdId never matches authors whose thirdId is also empty.
        if (userEntity?.userID == event.uid || (!event.thirdId.isNullOrEmpty()
                        && userEntity?.thirdId == event.thirdId)) {
            userEntity?.followState = 0
            setUnFollowStatus()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccessEvent(event: FollowSuccessEvent) {
        // Same matching rule as the cancel handler. It keeps this bar in step when the author is
        // followed elsewhere.
        if (userEntity?.userID == event.uid || (!event.thirdId.isNullOrEmpty()
                        && userEntity?.thirdId == event.thirdId)) {
            userEntity?.followState = 1
            setFollowedStatus()
        }
    }
}
