/*
 * Shows a live anchor's avatar, name and visit count, plus a follow button that tracks whether the
 * viewer follows that anchor. setEntity loads a LiveUserInfoEntity: it reads buid from the
 * entity's ext, fills in the avatar and name, and for other users' entities passes the relation
 * status to updateFollow. Tapping the button logs the user in if needed, then plays the button
 * animation through followAnchor and sends the request through requestFollowAnchor. A failed
 * request puts the button back to NON_FOLLOW. While attached, the view listens on the default
 * EventBus for follow and cancel events whose uid matches buid, so register in onAttachedToWindow
 * and unregister in onDetachedFromWindow must stay paired.
 */
package com.baidu.fortunecat.ui.live.widget.avatar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.live.getLiveUserAvatarUrl
import com.baidu.fortunecat.ui.live.getLiveUserNickName
import com.baidu.fortunecat.ui.live.getUserEntity
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.utils.extensions.getScreenWidth
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit
import com.baidu.lemon.live.model.LiveRelationEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.util.Base64Encoder
import kotlinx.android.synthetic.main.live_anchor_avatar_follow.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnchorAvatarFollowView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The last status passed to updateFollow; only NON_FOLLOW (0) and FOLLOW (1) have a branch, so
     * any other value leaves the button unchanged.
     */
    private var follow = 0

    /**
     * Read from the entity's ext under "buid". It is sent as the follow target and compared with
     * the uid of incoming events.
     */
    private var buid: String? = ""

    /**
     * Taken from the first entity and written back into later ones, so a follow state changed here
     * survives when setEntity is called again with isFirst false.
     */
    private var relationEntity: LiveRelationEntity? = null

    private var liveUserInfoEntity: LiveUserInfoEntity? = null

    init {
        initView()
    }


    private fun initView() {
        View.inflate(context, R.layout.live_anchor_avatar_follow, this)
        anchorAvatarView.updateStatue(ANCHOR_AVATAR_NORMAL)
    }


    /**
     * NON_FOLLOW shows the button rewound to its first frame and installs the tap handler. FOLLOW
     * hides the button only when it is not animating; during a tap, the end listener from
     * followAnchor hides it once the animation finishes. Both branches copy the status into
     * relationEntity.
     */
    fun updateFollow(status: Int, userId: String? = null) {
        follow = status

        when (follow) {
            NON_FOLLOW -> {
                followBtnVs?.takeIf { it.parent != null }?.inflate() // a stub inflates once: a rebound item has it inflated
                followView?.visibility = View.VISIBLE
                relationEntity?.followStatus = NON_FOLLOW

                if (followView?.isAnimating == true) {
                    followView?.cancelAnimation()
                }
                followView?.progress = 0f
                // The userId captured here is what gets followed; a null id is sent as "". In the
                // login branch, followAnchor and the request run only after a successful login.
                followView?.setOnClickListener {
                    if (isFastClick()) {
                        return@setOnClickListener
                    }

                    if (PassportManager.isLogin()) {
                        followAnchor()
                        requestFollowAnchor(userId ?: "")
                    } else {
                        PassportManager.login({ isLoginSuccess ->
                            if (isLoginSuccess) {
                                followAnchor()
                                requestFollowAnchor(userId ?: "")
                            }
                        })
                    }
                }
            }
            FOLLOW -> {
                if (followView?.isAnimating == false) {
                    followView?.visibility = View.GONE
                }
                relationEntity?.followStatus = FOLLOW
            }
        }
    }

    /**
     * Example: the first call with followStatus 1 stores that relation and hides the button. A
     * later call with isFirst false, whose entity says 0, has its relationInfo replaced by the
     * stored one (still 1), so the button stays hidden.
     */
    fun setEntity(entity: LiveUserInfoEntity?, isFirst: Boolean) {
        liveUserInfoEntity = entity
        entity?.let {
            buid = it.ext?.optString("buid")

            getUserEntity(it)?.let {
                setUserInfo(it)
            }

            getLiveUserAvatarUrl(it)?.let {
                setImageURI(it)
            }

            getLiveUserNickName(it)?.let {
                setName(it)
            }

            // When the anchor is the logged-in account, the follow button and relationEntity are
            // left untouched.
            if (!PassportManager.isOwnPassUid(it.userId.toString())) {
                if (isFirst) {
                    relationEntity = entity.relationInfo
                } else {
                    it.relationInfo = relationEntity
                }
                it.relationInfo?.let {
                    updateFollow(it.followStatus, buid)
                }
            }
        }
    }


    /**
     * Clears the view for reuse. The stub is inflated first so that followView exists before it is
     * hidden.
     */
    fun resetUserInfo() {
        anchorAvatarView.setImageURI("")
        visitNumTv.text = "0观看"
        nameTv.text = ""

        followBtnVs?.takeIf { it.parent != null }?.inflate()
        followView.visibility = View.GONE
    }

    fun setUserInfo(userEntity: UserEntity?) {
        userEntity?.let {
            anchorAvatarView.updateStatue(ANCHOR_AVATAR_NORMAL, userEntity = userEntity, userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.NORMAL)
        }
    }

    fun setImageURI(uri: String) {
        anchorAvatarView.setImageURI(uri)
    }

    @SuppressLint("SetTextI18n")
    fun setName(name: String) {
        // Caps the name at a quarter of the screen width; for example, a 1080px screen allows
        // 270px.
        nameTv?.maxWidth = getScreenWidth() / 4
        nameTv?.text = name
    }

    /**
     * A null count is shown as 0 before it is formatted with toWanCharacterUnit.
     */
    fun setVisitNumber(number: Number?) {
        val num = number ?: 0
        visitNumTv.text = "${num.toWanCharacterUnit()} 观看"
    }

    /**
     * Old listeners are removed first so that repeated taps do not stack end handlers. At the end
     * of the animation, a LayoutTransition is set on the parent only for the GONE change, so the
     * siblings animate into the freed space. It is then cleared so that later layout changes are
     * not animated.
     */
    internal fun followAnchor() {
        followView?.removeAllAnimatorListeners()
        followView?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                followView?.cancelAnimation()
                val layoutTransition = LayoutTransition()
                val parentGroup = followView?.parent as ViewGroup
                parentGroup.layoutTransition = layoutTransition
                followView?.visibility = View.GONE
                parentGroup.layoutTransition = null
            }
        })
        followView?.playAnimation()
    }

    /**
     * On success, only a toast is shown, because the animation already hid the button. On failure,
     * the button is restored to NON_FOLLOW. The last argument is the Base64 of the entity's userId
     * string.
     */
    internal fun requestFollowAnchor(uid: String) {
        FCHttpRequestUtility.reqFollowOpt(uid, true, {
            UniversalToast.makeText(context, R.string.followed_success).showToast()
        }, {
            UniversalToast.makeText(context, R.string.followed_failed).showToast()
            updateFollow(NON_FOLLOW, buid)
        }, String(Base64Encoder.b64Encode(liveUserInfoEntity?.userId.toString().toByteArray())))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    /**
     * The handlers run on the main thread because updateFollow touches views; events for other
     * uids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccesEvent(event: FollowSuccessEvent) {
        if (event.uid == buid) {
            updateFollow(FOLLOW, buid)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        if (event.uid == buid) {
            updateFollow(NON_FOLLOW, buid)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}

/**
 * These are the followStatus codes shared with LiveRelationEntity.
 */
const val NON_FOLLOW = 0

const val FOLLOW = 1
