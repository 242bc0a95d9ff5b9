/*
 * Inflates a fixed layout into this RelativeLayout and wires its container as the only click
 * target. A click that passes the fast-click check calls the optional listener first and then
 * hides this whole view. The container's background is set once through SkinUtils during
 * construction.
 */
package com.baidu.searchbox.live.goods.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.SkinUtils

class GoodsBackToLiveView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr),
        ReduxView<LiveState>, View.OnClickListener {

    /**
     * Assigned in initView, which runs from init, so it is set before any click can reach onClick.
     */
    private lateinit var mRootView: View

    var listener: OnClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_goods_back_to_live_layout, this)
        mRootView = findViewById(R.id.liveshow_goods_back_to_live_container)
        mRootView.setOnClickListener(this)
        // Must run after mRootView is assigned, since reading a lateinit field earlier throws.
        updateUI()
    }

    override fun render(state: LiveState) {

    }

    private fun updateUI() {
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_goods_back_to_live_view_bg)
    }

    override fun onClick(v: View?) {
        when (v) {
            mRootView -> {
                // Taps that FastClickHelper reports as fast are dropped, so they neither call the
                // listener nor hide the view.
                if (FastClickHelper.isFastClick()) {
                    return
                }
                listener?.onRootClick()
                // Nothing in this class makes the view visible again, so a caller must reset
                // visibility to show it.
                visibility = View.GONE
            }
        }
    }

    interface OnClickListener {
        fun onRootClick()
    }
}
