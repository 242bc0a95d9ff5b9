/*
 * Lets the user pick one of four refusal reasons and submit it. Each tap clears all four flags and
 * styles, then marks the tapped button, stores its text and updates the submit colour. Submit
 * sends the stored text to onSubmitClickCallback only while some flag is set.
 */
package com.baidu.fortunecat.ui.live.widget.dialog.identify

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.backgroundResource
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.textColor

class LiveIdentifyDetailRefuseReasonView : LinearLayout, View.OnClickListener {
    /**
     * Both constructors inflate the reason layout into this view and wire up the buttons.
     */
    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private var currentSelectedReason: String? = null
    /**
     * Keyed by reason button id; each value marks whether that button is selected.
     */
    private val selectedMap = hashMapOf(
        R.id.btn_reason_wuguan to false,
        R.id.btn_reason_mohu to false,
        R.id.btn_reason_wuren to false,
        R.id.btn_reason_chaochu to false
    )

    var onSubmitClickCallback: ((String) -> Unit)? = null

    private fun setupViews() {
        View.inflate(context, R.layout.view_live_identify_tail_refuse_reason, this)

        findViewById<TextView>(R.id.btn_reason_chaochu)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_reason_mohu)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_reason_wuguan)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_reason_wuren)?.setOnClickListener(this)

        findViewById<TextView>(R.id.btn_submit)?.setOnClickListener {
            // Submitting needs both a set flag and stored text; before any tap both are missing,
            // so nothing fires.
            if (selectedMap.values.contains(true)) {
                currentSelectedReason?.let {
                    onSubmitClickCallback?.invoke(it)
                }
            }
        }

    }

    override fun onClick(v: View?) {
        if (v == null) return

        // Clears every flag and resets each button to the unselected look, so at most one reason
        // stays highlighted.
        selectedMap.keys.forEach { key ->
            selectedMap[key] = false
            findViewById<TextView>(key)?.let {
                it.backgroundResource = R.drawable.live_identify_refuse_reason_btn_neg_bg
                it.textColor = Color.parseColor("#333333")
            }
        }

        // Ids not in the map read as false.
        val status = selectedMap[v.id] ?: false

        if (!status) {
            (v as? TextView)?.let {
                it.backgroundResource = R.drawable.live_identify_refuse_reason_btn_pos_bg
                it.textColor = Color.parseColor("#AB9250")

                currentSelectedReason = it.text.toString()
            }
        } else {
            (v as? TextView)?.let {
                it.backgroundResource = R.drawable.live_identify_refuse_reason_btn_neg_bg
                it.textColor = Color.parseColor("#333333")
            }
        }

        selectedMap[v.id] = !status

        // Submit text turns black while a reason is selected and grey otherwise.
        if (selectedMap.values.contains(true)) {
            findViewById<TextView>(R.id.btn_submit)?.textColor = Color.BLACK
        } else {
            findViewById<TextView>(R.id.btn_submit)?.textColor = 0xaaaaaa.opaque
        }

    }
}
