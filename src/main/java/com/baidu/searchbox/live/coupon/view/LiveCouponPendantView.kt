/*
 * Shows a coupon badge holding an amount with a smaller currency symbol in front of it, plus a
 * status text. Taps report that status text and the current type to a registered listener. As an
 * IPriorityPendant it has priority 95 at the FIRST position, and it asks to be shown only while it
 * is visible. So show and hide decide whether the pendant system displays it.
 */
package com.baidu.searchbox.live.coupon.view

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.live.utils.BdLog
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.IPriorityPendant

class LiveCouponPendantView(context: Context) : FrameLayout(context), IPriorityPendant {

    private lateinit var tvCouponNum: TextView
    private lateinit var tvCouponState: TextView
    private var rlContainer: RelativeLayout? = null
    private var mOnCouponClickListener: OnCouponClickListener? = null
    /**
     * Sent to the click listener as an empty string while null.
     */
    private var currentType: String? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.liveshow_coupon_pendant_layout, this, true)
        tvCouponNum = findViewById(R.id.tv_coupon_num)
        tvCouponState = findViewById(R.id.tv_state)
        rlContainer = findViewById(R.id.liner_container)
        rlContainer?.setOnClickListener {
            mOnCouponClickListener?.onClick(tvCouponState.text.toString(), currentType.orEmpty())
        }
        // If the font asset is missing or unreadable, the error is logged and the number keeps its
        // default typeface.
        try {
            val typedFace = Typeface.createFromAsset(context.assets, "fonts/dinalternate.ttf")
            tvCouponNum.typeface = typedFace
        } catch (e: Exception) {
            BdLog.e(e.message)
        }
    }

    interface OnCouponClickListener {
        fun onClick(text: String, type: String)
    }

    /**
     * Recomputed on every read. It falls back to an empty string if parsing throws, and then the
     * span in setCouponNum covers zero characters.
     */
    private val yen: String
        get() {
            try {
                return Html.fromHtml("&yen").toString()
            } catch (e: Exception) {
                return ""
            }
        }

    fun setOnCouponClickListener(mOnCouponClickListener: OnCouponClickListener?) {
        this.mOnCouponClickListener = mOnCouponClickListener
    }

    /**
     * Only GONE becomes VISIBLE; an INVISIBLE pendant stays as it is.
     */
    fun show() {
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
        }
    }

    /**
     * Only VISIBLE becomes GONE; INVISIBLE is left untouched.
     */
    fun hide() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    fun setState(state: String?) {
        tvCouponState.text = state
    }

    fun setState(res: Int) {
        val state = context?.resources?.getString(res)
        tvCouponState.text = state
    }

    fun setCurrentType(currentType: String?) {
        this.currentType = currentType
    }

    fun getCurrentType(): String? {
        return this.currentType
    }

    /**
     * For num "20" the text is the symbol followed by "20". The span runs from 0 to yen.length, so
     * only the symbol is drawn at 11 dp and the digits keep the view's own size.
     */
    fun setCouponNum(num: String) {
        val spanText = SpannableString.valueOf(yen + num)
        spanText.setSpan(
            AbsoluteSizeSpan(LiveUIUtils.dp2px(11f)),
            0, yen.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvCouponNum.text = spanText
    }

    override fun getPriority(): Int = 95

    /**
     * The live state is ignored; the answer depends only on the current visibility.
     */
    override fun needShow(state: LiveState): Boolean {
        return visibility == View.VISIBLE
    }

    override fun getPosition() = IPriorityPendant.PendantPosition.FIRST

    override fun getView() = listOf(this as View)

}
