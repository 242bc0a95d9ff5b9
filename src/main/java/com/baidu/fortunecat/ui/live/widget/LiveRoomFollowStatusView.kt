/*
 * Live-room variant of the follow button that swaps in its own layout and restyles the add_follow
 * TextView for three states: mutual follow, followed and not followed. Each setter looks the view
 * up by id on every call, so without add_follow in the layout the safe calls make it do nothing,
 * and all three fix the size at 15dip.
 */
package com.baidu.fortunecat.ui.live.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.my.personal.views.FollowStatusView

class LiveRoomFollowStatusView: FollowStatusView {

    constructor(context: Context): super(context)

    constructor(context: Context,attributeSet: AttributeSet?): super(context,attributeSet)

    override fun getLayoutId(): Int {
        return R.layout.room_follow_status_view_layout
    }

    /**
     * Mutual follow and plain followed share color, size and background; only the string differs.
     */
    override fun setDsFollowStatus() {
        this.findViewById<TextView>(R.id.add_follow)?.text  = resources.getString(R.string.followed_each_other)
        this.findViewById<TextView>(R.id.add_follow)?.setTextColor(resources.getColor(R.color.color_C2A560))
        this.findViewById<TextView>(R.id.add_follow)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f)
        this.findViewById<TextView>(R.id.add_follow)?.background = resources.getDrawable(R.drawable.live_room_followed_btn_bg)
    }

    override fun setFollowedStatus() {
        this.findViewById<TextView>(R.id.add_follow)?.text  = resources.getString(R.string.followed)
        this.findViewById<TextView>(R.id.add_follow)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f)
        this.findViewById<TextView>(R.id.add_follow)?.setTextColor(resources.getColor(R.color.color_C2A560))
        this.findViewById<TextView>(R.id.add_follow)?.background = resources.getDrawable(R.drawable.live_room_followed_btn_bg)
    }

    /**
     * Only this state sets white text and the follow background, so returning from either followed
     * state restores both.
     */
    override fun setUnFollowStatus() {
        this.findViewById<TextView>(R.id.add_follow)?.text  = resources.getString(R.string.add_follow)
        this.findViewById<TextView>(R.id.add_follow)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f)
        this.findViewById<TextView>(R.id.add_follow)?.setTextColor(resources.getColor(R.color.color_white))
        this.findViewById<TextView>(R.id.add_follow)?.background = resources.getDrawable(R.drawable.live_room_follow_btn_bg)
    }
}
