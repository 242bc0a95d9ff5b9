/*
 * Helpers for the immersive detail feed: they decide whether a card may be shown, read visible
 * positions from a RecyclerView layout manager, detect the loading view at either end of the list,
 * map content types to analytics type strings and run the like animation. The public like helper
 * first records where the filled like icon sits on screen and swaps it for the normal icon. It
 * then passes that rect to the private helper. That helper plays the Lottie animation and swaps it
 * for a static last-frame image, which flies and shrinks onto the rect over 300 ms. Only after
 * that does it call back into the function bar.
 */
package com.baidu.fortunecat.ui.detail.immersive

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.modelconst.CARD_DELETED
import com.baidu.fortunecat.modelconst.CARD_VERIFY_FAIL
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.detail.immersive.video.ImmersiveDetailFooterLoadingView
import com.baidu.fortunecat.ui.templates.doFeedLikeRequest
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.utils.extensions.removeFromParent

/**
 * A null entity counts as illegal; otherwise only a verifyStatus of CARD_VERIFY_FAIL or
 * CARD_DELETED does.
 */
fun entityIsIllegal(entity: CardEntity?): Boolean {
    return if (entity == null) {
        true
    } else {
        entity.verifyStatus == CARD_VERIFY_FAIL || entity.verifyStatus == CARD_DELETED
    }
}

/**
 * A null manager gives 0. An unrecognised manager gives itemCount - 1, which is -1 for an empty
 * adapter.
 */
fun RecyclerView.LayoutManager?.getLastVisiblePosition(): Int {
    if (this == null) {
        return 0
    }
    return when (this) {
        is LinearLayoutManager -> this.findLastVisibleItemPosition()
        is GridLayoutManager -> this.findLastVisibleItemPosition()
        is StaggeredGridLayoutManager -> {
            // Staggered grids report one last-visible position per span, so the array is sized to
            // spanCount and the largest entry wins, e.g. spans [7, 9] give 9.
            val lastPositions = this.findLastVisibleItemPositions(IntArray(this.spanCount))
            getMaxPosition(lastPositions)
        }
        else -> this.itemCount - 1
    }
}

/**
 * Needs at least one element, because lastPositions[0] is read before the loop.
 */
private fun getMaxPosition(lastPositions: IntArray): Int {
    var maxPosition = lastPositions[0]
    for (position in lastPositions) {
        if (position > maxPosition) {
            maxPosition = position
        }
    }
    return maxPosition
}

/**
 * The mapping itself lives in the FortuneCatUbcUtils singleton; ubcType() below routes through
 * here.
 */
fun getUbcType(contentType: Int): String {
    return FortuneCatUbcUtils.mInstance.switchContentPage(contentType)
}

/**
 * 带动画的点赞行为
 * */
fun immersiveLikeWithAnimation(
        entity: CardEntity?,
        lottieView: LottieAnimationView?,
        functionBar: VerticalFunctionBar?
) {
    // The bounds are read while the filled icon is still visible, because a GONE view reports no
    // visible rect. If functionBar is null the rect stays empty.
    val rect = Rect()
    functionBar?.findViewById<FCImageView?>(R.id.iv_like_icon)?.getGlobalVisibleRect(rect)
    // The normal icon shows during the flight; the callback later animates the filled icon back in
    // through doLikeAnimation.
    functionBar?.findViewById<FCImageView?>(R.id.iv_like_icon)?.visibility = View.GONE
    functionBar?.findViewById<FCImageView?>(R.id.iv_like_icon_normal)?.visibility = View.VISIBLE
    immersiveLikeWithAnimation(entity, lottieView, rect) {
        functionBar?.doLikeAnimation(functionBar.findViewById<FCImageView?>(R.id.iv_like_icon))
    }
}

/**
 * 带动画 的 点赞行为
 * */
private fun immersiveLikeWithAnimation(
        entity: CardEntity?,
        lottieView: LottieAnimationView?,
        endViewRect: Rect,
        onFinishCallback: (() -> Unit)?
) {
    // Nothing happens without an entity.
    if (entity == null) {
        return
    }
    // Repeat taps are dropped while the Lottie view is still animating or a like request for this
    // card is in flight.
    if (lottieView?.isAnimating == true || entity.isDoingLikeRequest) {
        return
    }
    // Both the animation and the like request sit inside this block, so a null lottieView means no
    // request is sent either.
    lottieView?.let { lottieView1 ->
        lottieView1.playAnimation()
        lottieView1.visibility = View.VISIBLE
        // The listener removes itself on end, so repeated likes on the same view don't stack
        // listeners.
        lottieView1.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                lottieView1.removeAnimatorListener(this)
                // The last Lottie frame stays on screen for 80 ms before the static image replaces
                // it.
                lottieView1.postDelayed({
                    lottieView1.cancelAnimation()
                    lottieView1.visibility = View.GONE
                    // Only a FrameLayout parent gets the last-frame image. With any other parent,
                    // lastFrameView stays null and onFinishCallback never runs.
                    val parent = lottieView1.parent as? FrameLayout
                    var lastFrameView: View? = null
                    parent?.let { frameLayout ->
                        val imageView = ImageView(lottieView1.context)
                        imageView.imageResource = R.mipmap.ic_immersive_like_last_frame
                        // The image is 98dp wide with its height following the drawable, centred
                        // and lifted by a 17dp bottom margin.
                        val layoutParams = FrameLayout.LayoutParams(98.dp2px(), ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutParams.gravity = Gravity.CENTER
                        layoutParams.bottomMargin = 17.dp2px()
                        imageView.layoutParams = layoutParams
                        lastFrameView = imageView
                        // The view's tag keeps a reference to the added image.
                        lottieView1.tag = imageView
                        frameLayout.addView(lastFrameView)
                    }
                    lastFrameView?.let { lastView ->
                        if (!ViewCompat.isLaidOut(lastView) || lastView.isLayoutRequested) {
                            lastView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    // The listener is removed on its first call so the flight
                                    // starts only once.
                                    v.removeOnLayoutChangeListener(this)
                                    v.pivotX = (v.width / 2).toFloat()
                                    v.pivotY = (v.height / 2).toFloat()
                                    val rect = Rect()
                                    v.getGlobalVisibleRect(rect)
                                    val alphaAnimation = AlphaAnimation(1f, 0.21f)
                                    // The target is the icon's width over this view's width. For
                                    // example, a 24px icon and a 294px image (98dp at density 3)
                                    // give about 0.082.
                                    val scaleFactor =
                                        endViewRect.width() * 1.0f / v.width * 1.0f
                                    val scaleAnimation = ScaleAnimation(
                                        1.0f,
                                        scaleFactor,
                                        1.0f,
                                        scaleFactor,
                                        (v.width / 2).toFloat(),
                                        (v.height / 2).toFloat()
                                    )
                                    // The shift moves this view's centre onto the icon's centre,
                                    // both in global coordinates. For example, centres at x 540
                                    // and x 980 give +440.
                                    val translateAnimation = TranslateAnimation(
                                        0f,
                                        (endViewRect.centerX() - rect.centerX()).toFloat(),
                                        0f,
                                        (endViewRect.centerY() - rect.centerY()).toFloat()
                                    )
                                    // Passing true shares one interpolator, and the 300 ms
                                    // duration set below applies to all three child animations.
                                    val set = AnimationSet(true)
                                    set.addAnimation(alphaAnimation)
                                    set.addAnimation(scaleAnimation)
                                    set.addAnimation(translateAnimation)
                                    set.duration = 300
                                    // The set is attached to the view rather than started
                                    // explicitly.
                                    v.animation = set
                                    // The 300 ms delay matches the set's duration, so the icon
                                    // animation takes over just as the flying image is removed.
                                    dispatchMainLoopWork({ // 结束动画  成功
                                        onFinishCallback?.invoke()
                                        lastFrameView?.let { it.removeFromParent() }
                                    }, 300)
                                }
                            })
                        } else {
                            // Same geometry and timing as the layout branch, using the current
                            // size.
                            lastView.pivotX = (lastView.width / 2).toFloat()
                            lastView.pivotY = (lastView.height / 2).toFloat()
                            val rect = Rect()
                            lastView.getGlobalVisibleRect(rect)
                            val alphaAnimation = AlphaAnimation(1f, 0.21f)
                            val scaleFactor = endViewRect.width() * 1.0f / lastView.width * 1.0f
                            val scaleAnimation = ScaleAnimation(
                                1.0f,
                                scaleFactor,
                                1.0f,
                                scaleFactor,
                                (lastView.width / 2).toFloat(),
                                (lastView.height / 2).toFloat()
                            )
                            val translateAnimation = TranslateAnimation(
                                0f,
                                (endViewRect.centerX() - rect.centerX()).toFloat(),
                                0f,
                                (endViewRect.centerY() - rect.centerY()).toFloat()
                            )
                            val set = AnimationSet(true)
                            set.addAnimation(alphaAnimation)
                            set.addAnimation(scaleAnimation)
                            set.addAnimation(translateAnimation)
                            set.duration = 300
                            lastView.animation = set
                            dispatchMainLoopWork({ // 结束动画  成功
                                onFinishCallback?.invoke()
                                lastFrameView?.let { it.removeFromParent() }
                            }, 300)
                        }
                    }
                }, 80)
            }
        })
        // Sent right after playback starts, independent of when the animation ends. It needs a
        // logged-in user, a card not already liked (null counts as not liked), no request in
        // flight and an active card.
        if (PassportManager.isLogin() && entity.isLike != true && !entity.isDoingLikeRequest && entity.isActive) {
            doFeedLikeRequest(entity, true)
        }
    }
}

/**
 * True when the view at the last visible position is the loading view. Managers that aren't linear
 * always give false, and an unresolvable position finds no view, so it also gives false.
 */
fun RecyclerView.LayoutManager?.isImmersiveLoadFooterShow(): Boolean {
    return if (this is LinearLayoutManager) {
        val lastFindVisibleItemPosition = findLastVisibleItemPosition()
        val findView = findViewByPosition(lastFindVisibleItemPosition)
        findView is ImmersiveDetailFooterLoadingView
    } else false
}

/**
 * Same check at the first visible position, using the same loading view class for the head.
 */
fun RecyclerView.LayoutManager?.isImmersiveLoadHeadShow(): Boolean {
    return if (this is LinearLayoutManager) {
        val lastFindVisibleItemPosition = findFirstVisibleItemPosition()
        val findView = findViewByPosition(lastFindVisibleItemPosition)
        findView is ImmersiveDetailFooterLoadingView
    } else false
}

/**
 * 通用卡片打点-ubcType
 */
fun CardEntity?.ubcType(): String {
    // A null card maps to an empty string instead of calling into the analytics mapping.
    if (this == null) {
        return ""
    }
    return getUbcType(contentType)
}

/**
 * 沉浸视频打点
 * */
fun videoDetailUbcEvent(cardEntity: CardEntity, event: String) {

    // The event is reported under the card's content-type string, so a card with no known mapping
    // still sends the event.
    val ubcType = cardEntity.ubcType()

    FortuneCatUbcUtils.mInstance.ubcVideoPlay(
        ubcType,
        event
    )
}
