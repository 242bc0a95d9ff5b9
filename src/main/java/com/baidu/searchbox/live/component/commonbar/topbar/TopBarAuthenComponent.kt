/*
 * Shows the authen info entry in the top bar and, when it is tapped, a bottom popup that lists the
 * entry's texts. onCreate subscribes to the manager's LiveStore, and each LiveState is forwarded
 * to TopbarAuthenInfoView.render. The view reports clicks with a JSONArray, which showAuthenDialog
 * turns into content through createContentView and shows in a LivePopupWindow. popWindow keeps the
 * last popup so that onDestroy can dismiss it while it unsubscribes.
 */
package com.baidu.searchbox.live.component.commonbar.topbar

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.view.commonbar.topbar.TopbarAuthenInfoView
import com.baidu.searchbox.live.widget.LivePopupWindow
import org.json.JSONArray

class TopBarAuthenComponent: UiComponent(), Subscription<LiveState>{
    /**
     * liveStore is copied from store once, when view is first accessed, so it holds whatever store
     * is at that moment and later changes to store do not reach it.
     */
    private val view by lazy {
        TopbarAuthenInfoView(context).apply {
            this.liveStore = store
        }
    }

    /**
     * Returns null for a null or empty array, so no popup is shown. Otherwise it builds a vertical
     * column with a centered title followed by one inflated row per entry. Example: three entries
     * give a title plus three rows, each 20dp below the item above it.
     */
    private fun createContentView(authenInfo: JSONArray?): View? {
        if (authenInfo == null || authenInfo.length() <= 0) {
            return null
        }
        val container = LinearLayout(context).apply {
            // Padding is 15dp on the left, top and right, and 25dp at the bottom.
            setPadding(DeviceUtil.ScreenInfo.dp2px(context, 15f), DeviceUtil.ScreenInfo.dp2px(context, 15f), DeviceUtil.ScreenInfo.dp2px(context, 15f), DeviceUtil.ScreenInfo.dp2px(context, 25f))
            SkinUtils.setBackgroundResource(this, R.drawable.liveshow_list_title_bar_bg)
            orientation = LinearLayout.VERTICAL
        }
        val titleTextView = TextView(context).apply {
            text = "主播认证"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            SkinUtils.setViewTextColor(this, R.color.liveshow_alc51)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        container.addView(titleTextView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The same params object is passed for every row, so each row is full width with the same
        // 20dp top margin.
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = DeviceUtil.ScreenInfo.dp2px(context, 20f)
        }
        for (i in 0 until authenInfo.length()) {
            val authenInfoView = LayoutInflater.from(context).inflate(R.layout.liveshow_topbar_authen_info_pop, null) as ViewGroup
            val infoContentView = authenInfoView.findViewById<TextView>(R.id.authen_info_pop_tv)
            infoContentView.text = authenInfo.optString(i)
            container.addView(authenInfoView, layoutParams)
        }
        return container
    }

    private var popWindow: LivePopupWindow? = null
    private var store: LiveStore? = null

    /**
     * Does nothing when createContentView returns null. Otherwise it builds a new focusable,
     * full-width, wrap-height window with a transparent background and the
     * liveshow_goods_list_half_ani animation style, and anchors it to the bottom.
     */
    private fun showAuthenDialog(authenInfo: JSONArray?){
        val contentView = createContentView(authenInfo)
        if (contentView != null) {
            popWindow = LivePopupWindow()
            popWindow?.isFocusable = true
            popWindow?.isTouchable  = true
            popWindow?.isOutsideTouchable = true
            popWindow?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.liveshow_transparent)))
            popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popWindow?.contentView = contentView
            popWindow?.animationStyle= R.style.liveshow_goods_list_half_ani
            if (popWindow != null) {
                // The anchor is the Activity's decor view; with a non-Activity context, null is
                // passed as the anchor.
                val parentView = if (context is Activity) (context as Activity?)!!.window?.decorView else null
                popWindow?.showAtLocation(parentView, Gravity.BOTTOM, 0, 0)
            }
        }

    }
    override fun createView(): View {
        return view
    }

    override fun getViewId() = R.id.liveshow_top_bar_authen_info

    override fun onCreate() {
        super.onCreate()
        store = manager.store as? LiveStore
        store?.subscribe(this)
        view.setAuthenClickListener(object : TopbarAuthenInfoView.OnAuthenClickListener {
            override fun onCLick(authenInfo: JSONArray?) {
                showAuthenDialog(authenInfo)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        // Dismissing the popup and clearing the reference keeps it from staying on screen after
        // the component is destroyed.
        popWindow?.dismiss()
        popWindow = null
    }

    override fun subscribe(state: LiveState) {
        view.render(state)
    }
}
