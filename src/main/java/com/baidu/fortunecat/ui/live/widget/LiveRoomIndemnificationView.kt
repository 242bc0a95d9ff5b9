/*
 * Inflates the top indemnification tag into itself from either constructor, so the tag image
 * exists before any caller toggles it.
 */
package com.baidu.fortunecat.ui.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView

class LiveRoomIndemnificationView : LinearLayout {

    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        // Passing this as root attaches the inflated views as children, which the later
        // findViewById relies on.
        View.inflate(context, R.layout.live_room_top_indemnification_tag, this)
    }

    /**
     * 按角色设置保障标签的显示状态，当前两种角色下均隐藏
     */
    fun setBusinessLiveIndemnificationState(isHost: Boolean) {
        // The tag is found by id on each call; if absent, the safe call skips the change.
        if (isHost) {
            //host角色
            findViewById<FCImageView>(R.id.iv_live_room_top_indemnification_tag)?.visibility = GONE
        } else {
            //非host角色
            findViewById<FCImageView>(R.id.iv_live_room_top_indemnification_tag)?.visibility = GONE
        }
    }

}
