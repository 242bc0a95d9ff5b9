/*
 * A status button for a card's identification result. Assigning cardEntity picks the image that
 * shows the status. A tap opens IdentifyResultDialog with the card's idResult, or shows a queue
 * toast when the result cannot be shown yet. Both constructors install the layout params and the
 * click handler.
 */
package com.baidu.fortunecat.ui.identify.report.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_CANNOT
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_FAKE
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_REAL
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_WAITING
import com.baidu.fortunecat.utils.extensions.setImageResource
import com.baidu.searchbox.common.runtime.AppRuntime

/**
 * Button showing the identification status of a card; tapping it opens the result dialog.
 */
class IdentifyResultView : ImageView {
    /**
     * The image is chosen from identifyStatus_2. A null card or any status outside the four
     * constants leaves the current image as it is, so it does not reset.
     */
    var cardEntity: CardEntity? = null
        set(value) {
            field = value
            when (value?.identifyStatus_2) {
                CARD_IDENTIFY_STATUS_REAL -> setImageResource(R.mipmap.identify_status_btn_real)
                CARD_IDENTIFY_STATUS_FAKE -> setImageResource(R.mipmap.identify_status_btn_fake)
                CARD_IDENTIFY_STATUS_CANNOT -> setImageResource(R.mipmap.identify_status_btn_cannot)
                CARD_IDENTIFY_STATUS_WAITING -> setImageResource(R.mipmap.identify_status_btn_waiting)
                else -> {}
            }
        }

    constructor(context: Context) : super(context) {
        setViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setViews()
    }


    private fun setViews() {

        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        // The dialog opens only when the card is non-null, active and not in the waiting status. A
        // null card, an inactive card or a waiting status all show the same queue toast instead.
        setOnClickListener {
            // Status 4 means the card is still waiting to be identified
            if ((cardEntity != null && cardEntity!!.isActive)
                    && cardEntity?.identifyStatus_2 != CARD_IDENTIFY_STATUS_WAITING) {
                IdentifyResultDialog(context, cardEntity?.idResult).show()
            } else {
                UniversalToast.makeText(AppRuntime.getAppContext(), "排队等待鉴定中")
                        .showToast()
            }
        }
    }
}
