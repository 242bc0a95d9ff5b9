/*
 * Shows a user's avatar with an optional circular border and a small badge picked from a numeric
 * type and a size. Both constructors inflate the same child layout, and every setter then finds
 * the avatar and badge views in it by id. Setting userEntity loads the avatar image using the
 * current darkMode value. Setting userAvatarSize sizes and picks the badge from the current
 * userEntity's baiJiaType. So darkMode and userEntity must be set before userAvatarSize, because
 * neither setter refreshes the other's part.
 */
package com.baidu.fortunecat.ui.my.avatar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.imageResource
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 用户头像 View
 */
class FCUserAvatarView : FrameLayout {

    /**
     * Inflation must run in the constructor, before any property setter, or the findViewById
     * lookups in the setters return null and their safe calls do nothing.
     */
    constructor(context: Context): super(context) {
        setupView()
    }

    /**
     * The attrs are only passed on to FrameLayout; no custom attributes are read here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        setupView()
    }

    /**
     * 黑夜模式
     */
    var darkMode: Boolean = false

    /**
     * 是否显示描边
     */
    var userAvatarStroke: Boolean = false
    set(value) {
        // The backing field is stored for both values, but a false value leaves the current
        // rounding params on the drawee as they are.
        field = value
        if (value){
            val cornersRadius = 0f
            // The corner radius of 0 does not matter because setRoundAsCircle below makes the
            // image a circle; the border is 1dp converted to pixels in the color_5F5751 color.
            val roundingParams: RoundingParams = RoundingParams.fromCornersRadius(cornersRadius)
            roundingParams.setBorder(context.resources.getColor(R.color.color_5F5751), 1f.dp2px().toFloat())
            roundingParams.setRoundAsCircle(true)

            val mAvatarView = findViewById<SimpleDraweeView>(R.id.fc_avatar)
            val hierarchy = mAvatarView?.hierarchy as GenericDraweeHierarchy?
            hierarchy?.roundingParams = roundingParams
        }
    }

    /**
     * 头像百家标简
     */
    var userAvatarSize : UserAvatarBaiJiaTagSizeType? = null
    set(value) {
        // The badge drawable is chosen from the userEntity present at this moment, so a later
        // change to userEntity does not update the badge.
        field = value
        updateUserBaiJiaTag(value)
    }

    /**
     * 用户信息
     */
    var userEntity : UserEntity? = null
    set(value) {
        // A null entity is stored, but the view keeps whatever avatar it showed before.
        field = value
        updateUserInfo(value)
    }

    /**
     * 调整百家标尺寸， 设置百家标宽高
     */
    private fun setBaiJiaSize(width: Int, height: Int){

        // The width and height are only applied when the badge's params are
        // FrameLayout.LayoutParams, meaning the badge sits directly inside this FrameLayout.
        var baijia_container_lp : LayoutParams ?= null
        val params = findViewById<ImageView>(R.id.iv_baijia_type)?.layoutParams
        if (params is LayoutParams){
            baijia_container_lp = params
        }
        // Sizes are given in dp and converted here, so LARGE's 19 becomes 19dp in pixels for the
        // current screen density.
        baijia_container_lp?.width = width.dp2px()
        baijia_container_lp?.height = height.dp2px()
        findViewById<ImageView>(R.id.iv_baijia_type)?.layoutParams = baijia_container_lp
    }

    private fun setupView() {
        // Passing this as the root attaches the layout as a child, so fc_avatar and iv_baijia_type
        // are looked up inside this view.
        inflate(context, R.layout.user_avatar_view, this)
    }

    /**
     * 设置用户百家标志
     * 百家类型：2 蓝色，3 橙色，1 红色
     */
    private fun updateUserBaiJiaTag(sizeType: UserAvatarBaiJiaTagSizeType?){

        // The old drawable is cleared first, so a badge type other than 1, 2 or 3 never leaves a
        // stale icon behind before the view is hidden.
        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = 0

        // Each size applies its own square badge size (LARGE 19, BIG 16, NORMAL 12, SMALL 8 dp)
        // and then picks a drawable from baiJiaType: 2 blue, 3 orange, 1 red. A null size or an
        // unmatched type hides the badge.
        when (sizeType) {
            UserAvatarBaiJiaTagSizeType.LARGE -> {
                setBaiJiaSize(19, 19)
                // If userEntity is null, the safe call yields null, which matches no case and
                // falls through to GONE.
                when (userEntity?.baiJiaType) {
                    2 -> {
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_blue_large
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE
                    }
                    3 ->{
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_orange_large
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE

                    }
                    1 -> {
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_red_large
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE

                    }else -> findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.GONE

                }
            }

            UserAvatarBaiJiaTagSizeType.BIG -> {
                setBaiJiaSize(16, 16)
                when (userEntity?.baiJiaType) {
                    2 -> {
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_blue_big
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE
                    }
                    3 ->{
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_orange_big
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE
                    }
                    1 -> {
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_red_big
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE
                    }else -> findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.GONE
                }
            }

            UserAvatarBaiJiaTagSizeType.NORMAL -> {
                setBaiJiaSize(12, 12)
                when (userEntity?.baiJiaType) {
                    2 -> {
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_blue_normal
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE
                    }
                    3 ->{
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_orange_noraml
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE
                    }
                    1 -> {
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_red_normal
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE
                    }else ->  findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.GONE
                }
            }

            UserAvatarBaiJiaTagSizeType.SMALL -> {
                setBaiJiaSize(8, 8)
                when (userEntity?.baiJiaType) {
                    2 -> {
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_blue_small
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE
                    }
                    3 ->{
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_orange_small
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE
                    }
                    1 -> {
                        findViewById<ImageView>(R.id.iv_baijia_type)?.imageResource = R.drawable.user_baijia_red_small
                        findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE
                    }else ->  findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.GONE
                }
            }else -> findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.GONE
        }
    }

    /**
     * 刷新用户信息
     */
    private fun updateUserInfo(userEntity: UserEntity?) {
        // A null entity returns early, so the avatar view keeps its current image.
        userEntity ?: return

        // 使用网络图片
        val avatarUrl = userEntity.iconUrl
        // TextUtils.isEmpty treats both a null URL and an empty URL as missing, and both use the
        // local default portrait instead of a network load.
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The placeholder is only shown while the network image loads, and it follows darkMode
            // as it is when userEntity is set.
            val placeHolderDrawable = if (darkMode) DARK_IMAGE_PLACEHOLDER_DRAWABLE else COMMON_IMAGE_PLACEHOLDER_DRAWABLE
            NetImgUtils.mInstance.displayImage(avatarUrl, findViewById<SimpleDraweeView>(R.id.fc_avatar), placeHolderDrawable)

        }else {
            // This uses a non-null lookup, unlike the other lookups in this class.
            findViewById<SimpleDraweeView>(R.id.fc_avatar).imageResource = if(darkMode) R.mipmap.my_default_portrait_dark else R.mipmap.my_default_portrait
        }
    }

    /**
     * 设置百家标志
     */
    fun setBaiJiaTagVisibility(visible : Boolean){
        // This only toggles visibility, so it can make the badge visible even when
        // updateUserBaiJiaTag cleared its image, and the next size update can override it.
        if (visible){
            findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.VISIBLE
        }else {
            findViewById<ImageView>(R.id.iv_baijia_type)?.visibility = View.GONE
        }
    }
}
