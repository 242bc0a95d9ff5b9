/*
 * A clickable LinearLayout inflates the rank entrance layout into itself and forwards any tap on
 * its root to an optional listener. It starts hidden until showView is called.
 */
package com.baidu.searchbox.live.shopping.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.baidu.searchbox.live.business.R

class ShoppingTopBarRankEntranceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    var listener: OnClickListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_shopping_rank_entrance_view_layout, this)
        setOnClickListener {
            listener?.onRootClick()
        }
        // Starting as GONE means the entrance takes no space until the owning component decides to
        // show it.
        visibility = View.GONE
    }

    fun hideView() {
        visibility = View.GONE
    }

    fun showView() {
        visibility = View.VISIBLE
    }

    interface OnClickListener {
        fun onRootClick()
    }
}
