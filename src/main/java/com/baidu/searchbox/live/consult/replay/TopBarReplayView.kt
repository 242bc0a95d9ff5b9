/*
 * Holds a replay icon inflated from a layout. It starts hidden and is shown or hidden only through
 * showRePlayIconView and hideRePlayIconView.
 */
package com.baidu.searchbox.live.consult.replay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.baidu.searchbox.live.business.R

import kotlin.jvm.JvmOverloads

class TopBarReplayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var root:LinearLayout
    init {
        initViews()
    }

    private fun initViews(){
        LayoutInflater.from(context).inflate(R.layout.liveshow_top_bar_replay_view_layout,this)
        root=findViewById(R.id.live_show_replay_icon_root)
        // Both this view and the inner root start hidden, so showing needs both set visible again,
        // as showRePlayIconView does.
        visibility=View.GONE
        root.visibility=View.GONE
    }

    var listener: OnClickListener?=null

    fun hideRePlayIconView() {
        visibility=View.GONE
        root.visibility=View.GONE
    }

    fun showRePlayIconView() {
        visibility=View.VISIBLE
        root.visibility=View.VISIBLE
    }
}
