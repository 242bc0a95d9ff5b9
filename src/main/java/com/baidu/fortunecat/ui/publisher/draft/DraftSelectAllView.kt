/*
 * Provides the select-all bar of the draft list: a check box, a select-all label and a delete
 * button, whose taps go out through two callback properties. The checked state and the selected
 * count are fields whose setters also redraw the check icon and the delete button.
 */
package com.baidu.fortunecat.ui.publisher.draft

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.ui.isFastClick

/**
 * 草稿箱界面，选择相关控制
 */
class DraftSelectAllView : LinearLayout, View.OnClickListener {

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    var onSelectAllClickListener: ((Boolean) -> Unit)? = null

    var onDelClickListener: (() -> Unit)? = null
    /**
     * The setter always sets the check-box image, even when the value is unchanged.
     */
    var isSelectAllChecked = false
        set(checked) {
            field = checked
            if (checked) {
                findViewById<FCImageView>(R.id.select_all_check_box)?.setImageResource(R.drawable.draft_selected_ic)
            } else {
                findViewById<FCImageView>(R.id.select_all_check_box)?.setImageResource(R.drawable.draft_uncheck)
            }
        }
    /**
     * Zero hides the delete button; a count of 3 shows it labelled with (3).
     */
    var selectedCount = 0
        set(count) {
            field = count
            if (count == 0) {
                findViewById<TextView>(R.id.btn_del)?.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.btn_del)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_del)?.text = "删除($count)"
            }
        }

    private fun setupViews() {
        View.inflate(context, R.layout.view_draft_select_all, this)
        findViewById<FCImageView>(R.id.select_all_check_box)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_all)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_del)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (isFastClick()) {
            return
        }
        val viewId = v?.id
        // Any other tap, on the check box or the label, flips the check and passes the new state
        // to the listener.
        if (viewId == com.baidu.ugc.R.id.btn_del) {
            onDelClickListener?.invoke()
        } else {
            isSelectAllChecked = !isSelectAllChecked
            onSelectAllClickListener?.invoke(isSelectAllChecked)
        }
    }

    override fun setVisibility(visibility: Int) {
        // Every visibility change, including showing the bar, unchecks the box, so selection mode
        // always starts unchecked.
        isSelectAllChecked = false
        super.setVisibility(visibility)
    }
}
