/*
 * Renders an anchor's avatar in one of several skins chosen by an Int status, each built by
 * inflating its own layout into this LinearLayout. updateStatue clears the children, inflates the
 * layout for the status, re-binds the public view references to the new children and starts the
 * border or icon animation that skin needs. setImageURI then loads the corner icon into whichever
 * icon view the current skin bound. onAttachedToWindow resizes that icon and restarts the pulse
 * for the pulsing skins, while darkMode, fixed at construction, picks the placeholders and the
 * avatar's dark mode.
 */
package com.baidu.fortunecat.ui.live.widget.avatar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.ui.live.widget.identify.LiveIdentityView
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.imageResource
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 这里是主播头像右下角自定义icon的View
 * 根据状态切换不同的布局和动画
 */
class AnchorAvatarView : LinearLayout {

    /**
     * Last status passed to updateStatue; onAttachedToWindow reads it to decide whether to restart
     * the icon pulse.
     */
    private var status = ANCHOR_AVATAR_NONE
    /**
     * Fixed once in the constructor, so every skin built later uses the same light or dark
     * placeholders.
     */
    private val darkMode:Boolean

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AnchorAvatarView)
        // Index 0 is the first attribute of the AnchorAvatarView styleable; when it is absent the
        // result is false, meaning light mode.
        darkMode = a.getBoolean(0, false)
        a.recycle()
    }

    /**
     * Icon side length in dp, applied to the icon's layout params only in onAttachedToWindow; null
     * keeps the layout's own size, and a value set after attach takes effect only at the next
     * attach.
     */
    var customIconSize: Int? = null
    /**
     * These references are overwritten by each updateStatue branch from the freshly inflated
     * layout; the border and identity views are assigned only by the two border skins.
     */
    var anchorIconSimpleDraweeView: SimpleDraweeView? = null
    var userAvatarView: FCUserAvatarView? = null
    var borderLottieView: LottieAnimationView? = null
    var identityView: LiveIdentityView? = null

    /**
     * Starts an endless pulse on the corner icon and does nothing when no icon view is bound; the
     * old animation is cleared first so the new set replaces it.
     */
    private fun iconAnim() {
        anchorIconSimpleDraweeView?.apply {
            clearAnimation()
            // false lets the scale keep its own interpolator rather than a shared one; the set's
            // 465 ms duration is pushed down to the scale.
            val animationSet = AnimationSet(false)
            val mScaleAnimation = ScaleAnimation(
                1.0f,
                0.85f,
                1.0f,
                0.85f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            // With REVERSE, each cycle shrinks the icon to 85% about its centre over 465 ms, then
            // grows it back over 465 ms.
            mScaleAnimation.repeatCount = Animation.INFINITE
            mScaleAnimation.repeatMode = Animation.REVERSE
            animationSet.addAnimation(mScaleAnimation)
            animationSet.duration = 465
            setAnimation(animationSet)
            animationSet.start()
        }
    }

    // 设置头像的用户信息、尺寸和深色模式
    // @see UserAvatarBaiJiaTagSizeType
    private fun setUserAvatarViewBasicType(
        userAvatarBaiJiaTagSizeType: UserAvatarBaiJiaTagSizeType?,
        userInfoEntity: UserEntity?
    ) {
        userAvatarView?.userEntity = userInfoEntity
        userAvatarView?.userAvatarSize = userAvatarBaiJiaTagSizeType
        userAvatarView?.darkMode = darkMode
    }

    override fun onAttachedToWindow() {
        customIconSize?.run {
            anchorIconSimpleDraweeView?.layoutParams?.width = this.dp2px()
            anchorIconSimpleDraweeView?.layoutParams?.height = this.dp2px()
        }
        // Only the two pulsing skins, 0x5 and 0x7, restart the pulse here, so a skin built before
        // attach pulses once it is attached.
        if (status == ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG || status == ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM) {
            iconAnim()
        }
        super.onAttachedToWindow()
    }

    fun setImageURI(uri: String?) {
        anchorIconSimpleDraweeView?.apply {
            // TextUtils.isEmpty is true for null as well, so both a null and an empty uri fall
            // back to the bundled default portrait instead of a network load.
            if (!TextUtils.isEmpty(uri)) {
                // 深色模式使用深色占位图
                val placeholderDrawable = if (darkMode) DARK_IMAGE_PLACEHOLDER_DRAWABLE else COMMON_IMAGE_PLACEHOLDER_DRAWABLE
                NetImgUtils.getMInstance()
                    .displayImage(
                        uri,
                        this,
                        placeholderDrawable
                    )
            } else {
                val placeholdRes = if (darkMode) R.mipmap.my_default_portrait_dark else R.mipmap.my_default_portrait
                imageResource = placeholdRes
            }
        }
    }

    /**
     * 实现直播间头像不同的皮肤
     * @param status @see [ANCHOR_AVATAR_NONE] 等一系列Int常量
     */
    fun updateStatue(
        status: Int,
        isIdentifyLiving: Boolean? = null,
        userEntity: UserEntity? = null,
        userAvatarBaiJiaTagSizeType: UserAvatarBaiJiaTagSizeType? = null
    ) {
        this.status = status
        // Dropping all children first rebuilds the skin from scratch; a status with no branch
        // below (0x0, 0x2, 0x3, 0x4, 0x6 or any other value) leaves the view empty.
        removeAllViews()
        when (status) {
            // 默认状态，无动画
            ANCHOR_AVATAR_NORMAL -> {
                // This skin keeps the tag visible and finds the icon directly in this layout,
                // whereas the other skins look it up inside the avatar view.
                inflate(context, R.layout.live_anchor_avatar_normal, this)
                userAvatarView = findViewById(R.id.avatar_view)
                setUserAvatarViewBasicType(userAvatarBaiJiaTagSizeType, userEntity)
                userAvatarView?.setBaiJiaTagVisibility(true)
                anchorIconSimpleDraweeView = findViewById(R.id.anchor_icon)
                anchorIconSimpleDraweeView?.apply {
                    // 清除之前状态残留的动画
                    setAnimation(null)
                    clearAnimation()
                }
            }
            // 头像icon缩放动画
            ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG -> {
                inflate(context, R.layout.live_anchor_avatar_border_icon_anim, this)
                userAvatarView = findViewById(R.id.avatar_view)
                setUserAvatarViewBasicType(userAvatarBaiJiaTagSizeType, userEntity)
                userAvatarView?.setBaiJiaTagVisibility(false)
                // The icon is searched inside the avatar view, so it stays null when no avatar
                // view was found.
                anchorIconSimpleDraweeView = userAvatarView?.findViewById(R.id.anchor_icon)
                iconAnim()
            }
            // 边框lottie动画，头像icon缩放动画
            ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM -> {
                inflate(
                    context,
                    R.layout.live_anchor_avatar_live_identity_border,
                    this
                )
                userAvatarView = findViewById(R.id.avatar_view)
                setUserAvatarViewBasicType(userAvatarBaiJiaTagSizeType, userEntity, )
                userAvatarView?.setBaiJiaTagVisibility(false)
                anchorIconSimpleDraweeView = userAvatarView?.findViewById(R.id.anchor_icon)
                borderLottieView = findViewById(R.id.borderLottieView)
                identityView = findViewById(R.id.view_identify)
                // A null isIdentifyLiving counts as false, so the badge shows the plain living
                // text.
                identityView?.setIdentifyLiving(isIdentifyLiving == true)
                borderLottieView?.playAnimation()
                iconAnim()
            }
            // 边框lottie动画，头像icon无动画
            ANCHOR_AVATAR_LIVE_BORDER_WITH_NO_HEAD_ANIM -> {
                // Same layout as the previous skin but without iconAnim; 0x8 is not a pulsing
                // status, so the icon also stays still after attach.
                inflate(
                    context,
                    R.layout.live_anchor_avatar_live_identity_border,
                    this
                )
                userAvatarView = findViewById(R.id.avatar_view)
                setUserAvatarViewBasicType(userAvatarBaiJiaTagSizeType, userEntity)
                userAvatarView?.setBaiJiaTagVisibility(false)
                anchorIconSimpleDraweeView = userAvatarView?.findViewById(R.id.anchor_icon)
                borderLottieView =
                    findViewById(R.id.borderLottieView)
                identityView = findViewById(R.id.view_identify)
                identityView?.setIdentifyLiving(isIdentifyLiving == true)
                borderLottieView?.playAnimation()
            }
        }
    }

}

/**
 * 主播icon动画状态
 * **/

const val ANCHOR_AVATAR_NONE = 0x0

// 正常头像状态，无动画
const val ANCHOR_AVATAR_NORMAL = 0x1

/**
 * This value, like 0x3, 0x4 and 0x6, has no branch in updateStatue, so passing it clears the view.
 */
const val ANCHOR_AVATAR_LIVE_NO_ANIMATE = 0x2

const val ANCHOR_AVATAR_LIVE_BORDER_ICON_WAVE_ANIMATE = 0x3

const val ANCHOR_AVATAR_LIVE_IDENTITY_ANIMATE = 0x4

// 头像icon缩放动画，不显示百家号标识
const val ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG = 0x5

const val ANCHOR_AVATAR_LIVE_ONLY_WAVE_ANIMATE = 0x6

// 边框lottie动画，头像icon缩放动画
const val ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM = 0x7

// 边框lottie动画，头像icon无动画
const val ANCHOR_AVATAR_LIVE_BORDER_WITH_NO_HEAD_ANIM = 0x8
