/*
 * Shows the audience count in the top bar and forwards taps on the whole view to a listener set
 * from outside. The constructor inflates the layout into this view and binds the number text, so
 * setTextStyle and setViewerNum can be called any time after that.
 */
package com.baidu.searchbox.live.view.commonbar.topbar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.NumberUtils

class TopbarViewerNumberView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var numberTv: TextView
    /**
     * While null, taps on the view do nothing.
     */
    var listener: OnClickListener? = null

    init {
        inflateLayout()
        numberTv = findViewById(R.id.audienceNumberTv)
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onRootClick()
            }
        })
    }

    fun setTextStyle(@ColorRes colorId: Int, tf: Typeface, textSize: Float) {
        numberTv.setTextColor(ContextCompat.getColor(context, colorId))
        numberTv.setTypeface(tf)
        // textSize is read in dp rather than sp, so it does not follow the user's font scale.
        numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
    }

    fun setViewerNum(num: Int, isInLive: Boolean, isWhitelistRoom: Boolean) {
        // The online wording is used only for a live room that is not whitelisted. For example,
        // isInLive true with isWhitelistRoom true falls through to the back wording. Both strings
        // receive the count formatted by NumberUtils.convertNumber.
        if (isInLive && !isWhitelistRoom) {
            numberTv.text = resources.getString(R.string.liveshow_viewer_number_online, NumberUtils.convertNumber(num))
        } else {
            numberTv.text = resources.getString(R.string.liveshow_viewer_number_back, NumberUtils.convertNumber(num))
        }
    }


    fun inflateLayout(): View {
        val temp = LayoutInflater.from(context).inflate(R.layout.liveshow_topbar_viewer_number_container, this, true)
        return temp
    }

    interface OnClickListener {
        fun onRootClick()
    }

}
