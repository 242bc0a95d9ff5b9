/*
 * A settings row like MySettingItemView, but its description goes in a separate item_desc_below
 * text view from its own layout. Setters write to child views looked up by id and then store the
 * value. Initial values skip the setters, so the layout's defaults hold until something is
 * assigned. The switch is wired once at construction and reports each tapped state through
 * onSwitchChangedCallback.
 */
package com.baidu.fortunecat.ui.my.setting.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.textColor

/**
 * item也带更多简介
 */
class MySettingItemViewMore : LinearLayout {
    /**
     * Null until a caller assigns it. It is called only after a tap, never when the switch is
     * changed in code.
     */
    var onSwitchChangedCallback: ((isOpen: Boolean) -> Unit)? = null

    @SuppressLint("InflateParams")
    constructor(context: Context?) : super(context) {
        setupViews()
    }

    @SuppressLint("InflateParams")
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.setting_item_more_view, this)
        orientation = VERTICAL

        // A tap inverts the switch's current state, then passes the new state to the callback if
        // one is set.
        findViewById<SettingsSwitchButton>(R.id.switch_btn).setOnClickListener {
            findViewById<SettingsSwitchButton>(R.id.switch_btn).isEnable = !findViewById<SettingsSwitchButton>(R.id.switch_btn).isEnable
            onSwitchChangedCallback?.invoke(findViewById<SettingsSwitchButton>(R.id.switch_btn).isEnable)
        }
    }

    var title: String? = null
        set(value) {
            findViewById<TextView>(R.id.item_title).text = value
            field = value
        }

    var titleColor: Int = 0
        set(value) {
            findViewById<TextView>(R.id.item_title).textColor = value
            field = value
        }

    var desc: String? = null
        set(value) {
            // Empty or null text hides the below-description with GONE and keeps its previous
            // text.
            if (!TextUtils.isEmpty(value)) {
                findViewById<TextView>(R.id.item_desc_below).text = value
                findViewById<TextView>(R.id.item_desc_below).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.item_desc_below).visibility = View.GONE
            }
            field = value
        }

    var descColor: Int = 0
        set(value) {
            findViewById<TextView>(R.id.item_desc_below).textColor = value
            field = value
        }

    var showTextDes: Boolean = false
        set(value) {
            if (value) {
                findViewById<TextView>(R.id.item_desc_below).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.item_desc_below).visibility = View.GONE
            }
            field = value
        }


    var showSwitch: Boolean = false
        set(value) {
            // Only the switch's visibility changes here; no other child is touched.
            findViewById<SettingsSwitchButton>(R.id.switch_btn).visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

}
