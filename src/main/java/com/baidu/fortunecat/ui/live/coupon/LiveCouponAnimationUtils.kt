/*
 * Builds frame-by-frame AnimationDrawables for the live-room coupon from image assets: an appear
 * sequence, a coin sequence and a grab sequence. Each call opens and decodes every frame again and
 * returns a new, unstarted drawable. Frames play in the order they were added, each for the given
 * number of milliseconds. Callers such as LiveCouponView set isOneShot and call start themselves.
 */
package com.baidu.fortunecat.ui.live.coupon

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable

/**
 * 直播间优惠券出现动画每帧时长
 */
const val LIVE_COUPON_APPEAR_ANIMATION_DURATION = 44

/**
 * 金币图片集显示时间
 */
const val LIVE_COUPON_COIN_ANIMATION_DURATION = 22

/**
 * 加载直播间优惠券出现帧图
 *
 */
fun Context.loadLiveCouponAppearAnimation(): AnimationDrawable {
    // Paths are relative to the assets folder; assets.open throws IOException if a file is
    // missing, so one absent frame makes the whole call fail.
    val assets = this.resources.assets
    // A fresh AnimationDrawable loops by default, so callers that want a single run must set
    // isOneShot.
    val animationDrawable = AnimationDrawable()
    // Frames img_0 to img_11 form the appear sequence: 12 frames × 44 ms = 528 ms in total.
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_0.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    // Every frame uses the same duration constant, so the timing scales linearly: frame n starts
    // at n × 44 ms, e.g. img_5 starts at 220 ms.
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_1.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_2.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_3.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_4.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_5.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_6.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_7.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_8.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_9.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_10.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    // img_11 is the last appear frame; the grab sequence continues from img_12 in the same folder.
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_11.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    // Returned unstarted; starting it is left to the caller, which also attaches it to a view.
    return animationDrawable
}


/**
 * 加载直播间优惠券金币动画
 *
 */
fun Context.loadLiveCouponCoinAnimation(): AnimationDrawable {
    // Coin frames come from a separate folder, as PNGs named sb00 to sb11.
    val assets = this.resources.assets
    // Follows the same pattern as the appear loader: a new drawable on each call, with no caching.
    val animationDrawable = AnimationDrawable()
    // 12 frames × 22 ms = 264 ms, half the appear sequence's 528 ms.
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb00.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb01.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb02.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb03.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb04.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb05.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb06.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb07.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb08.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb09.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb10.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    // sb11 starts at 11 × 22 = 242 ms and is shown until 264 ms.
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/coin/sb11.png"), null),
        LIVE_COUPON_COIN_ANIMATION_DURATION
    )
    // LiveCouponView starts this 264 ms after the grab frames begin, matching the delay it posts.
    return animationDrawable
}

/**
 * 加载直播间优惠券抢券帧图
 *
 */
fun Context.loadLiveCouponGrabAnimation(): AnimationDrawable {
    // Shares the appear frame duration and asset folder, but uses the later frames img_12 to
    // img_21.
    val assets = this.resources.assets
    val animationDrawable = AnimationDrawable()
    // 10 frames × 44 ms = 440 ms; LiveCouponView plays them on the card image, replacing whatever
    // drawable the card held.
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_12.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_13.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_14.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_15.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_16.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_17.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_18.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_19.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_20.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    // img_21 starts at 9 × 44 = 396 ms into the grab sequence.
    animationDrawable.addFrame(
        Drawable.createFromStream(assets.open("lottie/live/coupon/open/img_21.webp"), null),
        LIVE_COUPON_APPEAR_ANIMATION_DURATION
    )
    // Changing LIVE_COUPON_APPEAR_ANIMATION_DURATION retimes both this sequence and the appear
    // sequence, while the delays posted in LiveCouponView stay fixed.
    return animationDrawable
}
