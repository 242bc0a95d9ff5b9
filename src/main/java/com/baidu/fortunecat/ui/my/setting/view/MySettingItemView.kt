/*
 * A settings row view that inflates its own layout into itself and exposes properties that write
 * straight through to child views: text, colours, icons, arrow, switch, tips badge and divider.
 * Each setter looks the child up by id on every call and then stores the value, so a getter
 * returns the last assigned value rather than reading the view. The switch is wired once at
 * construction, and each tap reports the new state through onSwitchChangedCallback.
 */
package com.baidu.fortunecat.ui.my.setting.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.utils.extensions.dip2px
import com.baidu.fortunecat.utils.extensions.textColor

class MySettingItemView : LinearLayout {

    private val leftPadding: Int by lazy(LazyThreadSafetyMode.NONE) {
        dip2px(12f).toInt()
    }
    private val rightPadding: Int by lazy(LazyThreadSafetyMode.NONE) {
        dip2px(14f).toInt()
    }

    /**
     * Receives the switch state after a tap has already flipped it. It stays null until a caller
     * sets it, and changing the switch in code never invokes it.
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
        // Inflation must come before any findViewById here or in the setters; both constructors
        // call this, so the children exist before callers can set properties.
        View.inflate(context, R.layout.setting_item_view, this)
        orientation = VERTICAL

        // Flips the switch from its current state, for example off becomes on, then passes the new
        // value to the callback.
        findViewById<SettingsSwitchButton>(R.id.switch_btn).setOnClickListener {
            findViewById<SettingsSwitchButton>(R.id.switch_btn).isEnable = !findViewById<SettingsSwitchButton>(R.id.switch_btn).isEnable
            onSwitchChangedCallback?.invoke(findViewById<SettingsSwitchButton>(R.id.switch_btn).isEnable)
        }
    }

    /**
     * Initial values on these properties go only to the backing field and do not run the setters,
     * so the child views keep what the layout defines until a caller assigns something.
     */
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
	    // Null and empty strings both hide the description with GONE, and its previous text is
	    // left in place.
	    if (!TextUtils.isEmpty(value)) {
            findViewById<TextView>(R.id.item_desc).text = value
            findViewById<TextView>(R.id.item_desc).visibility = View.VISIBLE
	    } else {
        	findViewById<TextView>(R.id.item_desc).visibility = View.GONE
	    }
	    field = value
	}

    var descColor: Int = 0
	set(value) {
	    findViewById<TextView>(R.id.item_desc).textColor = value
	    field = value
	}

    var showArrow: Boolean = true
    	set(value) {
			// Hiding the arrow also adds an ALIGN_PARENT_END rule to the description, but only if its
			// params are RelativeLayout params. Showing the arrow again removes that rule.
			findViewById<FCImageView>(R.id.item_arrow).visibility = if (value) {
                (findViewById<TextView>(R.id.item_desc).layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    removeRule(RelativeLayout.ALIGN_PARENT_END)
                    findViewById<TextView>(R.id.item_desc).layoutParams = this
                }
                View.VISIBLE
            } else {
                // wrap right
                (findViewById<TextView>(R.id.item_desc).layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    findViewById<TextView>(R.id.item_desc).layoutParams = this
                }
                View.GONE
            }
			field = value
    	}

    var showTextDes: Boolean = false
    	set(value) {
	    	if (value) {
                findViewById<TextView>(R.id.item_desc).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.item_desc).visibility = View.GONE
            }
            field = value
	    }

    var leftIcon: Drawable? = null
	set(value) {
	    // A null drawable leaves the icon as it was, so this setter and rightIcon can show an icon
	    // but never hide one.
	    if (value != null) {
            findViewById<FCImageView>(R.id.item_icon).setImageDrawable(value)
            findViewById<FCImageView>(R.id.item_icon).visibility = View.VISIBLE
	    }
	    field = value
	}

    var rightIcon: Drawable? = null
	set(value) {
	    if (value != null) {
            findViewById<NetImgView>(R.id.right_icon).setImageDrawable(value)
            findViewById<NetImgView>(R.id.right_icon).visibility = View.VISIBLE
	    }
	    field = value
	}


    var showSwitch: Boolean = false
    	set(value) {
	    	// Shares item_arrow with showArrow, and whichever is assigned later wins. This setter
	    	// leaves the description's alignment rule unchanged.
	    	findViewById<SettingsSwitchButton>(R.id.switch_btn).visibility = if (value) View.VISIBLE else View.GONE
	    	findViewById<FCImageView>(R.id.item_arrow).visibility = if (value) View.GONE else View.VISIBLE
            field = value
	    }

	var showTips: Boolean = false
        set(value) {
            findViewById<ImageView>(R.id.iv_tips)?.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    var showTopDivider: Boolean = true
        set(value) {
            findViewById<View>(R.id.item_divider).visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    val rightImageView: NetImgView
        get() {
            return findViewById(R.id.right_icon)
        }
}
