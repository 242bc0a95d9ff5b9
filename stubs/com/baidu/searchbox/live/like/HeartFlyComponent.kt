// Stand-in for the live SDK's HeartFlyComponent (com.baidu.searchbox.live.like): the likes' flying-hearts area of the
// shopping and consult rooms. Each AddHeartFly action sends that many hearts up the area, fading out.
package com.baidu.searchbox.live.like

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class HeartFlyComponent : UiComponent(), Subscription<LiveState> {

    private var store: Store<LiveState>? = null

    private val root: FrameLayout by lazy {
        FrameLayout(context).apply { id = R.id.liveshow_cmp_heart_area }
    }

    override fun createView(): View = root

    override fun getViewId(): Int = R.id.liveshow_cmp_heart_area

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.LikeAction.ShowHeartFlyView -> root.visibility = View.VISIBLE
            is LiveAction.LikeAction.AddHeartFly -> repeat(action.count) { flyHeart() }
            else -> {}
        }
    }

    private fun flyHeart() {
        val heart = TextView(context).apply {
            text = "\u2665"
            textSize = 24f
            setTextColor(Color.parseColor("#FFFF4D6A"))
        }
        root.addView(heart, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        heart.animate().translationY(-root.height.toFloat()).alpha(0f).setDuration(1500)
            .withEndAction { root.removeView(heart) }.start()
    }
}
