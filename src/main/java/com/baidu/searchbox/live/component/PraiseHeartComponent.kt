/*
 * Shows a heart animation where the user double-taps and reports the like to the store. The
 * component subscribes to the `LiveState` store, and each double-tap action, from gestures or from
 * the player, goes through `dealDoubleClick`. That method plays a Lottie heart centred on the tap
 * and then dispatches three like actions. The hearts come from a pool of animation views that only
 * grows. A `ResSuccess` action turns the feature on or off and resets the first-click flag.
 */
package com.baidu.searchbox.live.component

import android.animation.Animator
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.gesture.GestureAction
import java.util.ArrayList

class PraiseHeartComponent : UiComponent(), Subscription<LiveState> {

    var store: Store<LiveState>? = null

    /**
     * The value is 150dp converted to pixels. It is lazy because `context` is needed, and it sets
     * both the heart's size and its centring offset.
     */
    private val praiseSize: Float by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            150f,
            context.resources.displayMetrics
        )
    }

    private val root: FrameLayout by lazy {
        FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = R.id.liveshow_screen_heart_root
        }
    }

    /**
     * Stays true until a `ResSuccess` action recomputes it, so double taps work before room data
     * arrives.
     */
    private var isEnable: Boolean = true
    /**
     * True only for the first like after each `ResSuccess`; it travels in the `Clicked` action.
     */
    private var isFirst: Boolean = true
    /**
     * Views are added and never removed, so the pool size equals the most hearts that have played
     * at the same time.
     */
    private val aniViews: ArrayList<LottieAnimationView> = ArrayList()

    private fun dealDoubleClick(x: Float, y: Float) {
        if (isEnable) {
            showPraise(x, y)
            // `isFirst` must be read into `Clicked` before it is cleared on the next line; the
            // other two actions follow in this order.
            store?.dispatch(LiveAction.LikeAction.Clicked(1, context.resources.configuration.orientation, isFirst))
            isFirst = false
            store?.dispatch(LiveAction.LikeAction.AddHeartFly(1))
            store?.dispatch(LiveAction.LikeAction.PraiseCount)
        }
    }

    private fun showPraise(px: Float, py: Float) {
        // reuse the first idle animation view, otherwise create a new one
        var newAni: LottieAnimationView? = null
        for (view in aniViews) {
            // An idle view is one whose animation has finished or been cancelled, and the listener
            // below has already hidden it.
            if (!view.isAnimating) {
                newAni = view
                break
            }
        }
        if (null == newAni) {
            newAni = LottieAnimationView(context).apply {
                layoutParams =
                        FrameLayout.LayoutParams(praiseSize.toInt(), praiseSize.toInt(), Gravity.FILL)
                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Hides the finished view, so an idle view in the pool leaves no last
                        // frame on screen.
                        visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        visibility = View.GONE
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                setImageAssetsFolder("praise/images")
                setAnimation("praise/double_click_praise.json")
            }
            root.addView(newAni)
            aniViews.add(newAni!!)
        }
        newAni?.apply {
            // Centres the heart on the tap. For example, at 3x density `praiseSize` is 450px, so a
            // tap at (500, 800) places the view at (275, 575).
            x = px - praiseSize / 2
            y = py - praiseSize / 2
            visibility = View.VISIBLE
            // Draws a reused view above any hearts that are still playing.
            bringToFront()
            playAnimation()
        }
    }

    override fun createView(): View {
        return root
    }

    override fun getViewId(): Int = R.id.liveshow_screen_heart_root

    override fun onCreate() {
        // The store comes from the manager; `dispatch` calls before this point are skipped because
        // `store` is null.
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is GestureAction.DoubleTapAction) {
            dealDoubleClick(action.posX, action.posY)
        } else if (action is LiveAction.PlayerAction.DoubleTap) {
            dealDoubleClick(action.x, action.y)
        } else if (action is LiveAction.CoreAction.ResSuccess) {
            val switchOpen =
                (state.liveBean?.funcSwitchInfo?.isSwitchOpen("feedbacks") == true)
            val isLiveOrPlayBack = (state.liveBean?.isInLive == true)
                    || (state.liveBean?.isPlaybackStatus == true)
            // The feature needs the "feedbacks" switch to be open and the room to be live or in
            // playback; missing `liveBean` data disables it.
            isEnable = switchOpen && isLiveOrPlayBack
            isFirst = true
        }
    }
}
