/*
 * Builds a borderless, undimmed, centered dialog showing a user's avatar, highlighted nickname and
 * price. The constructor inflates the layout once and keeps its views in fields. showDialog
 * attaches and shows the view, and updateUi then fills it.
 */
package com.baidu.searchbox.live.auction

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.baidu.live.arch.frame.Store
import com.baidu.live.utils.TextHelper
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.facebook.drawee.view.SimpleDraweeView

class LiveAuctionSuccessDialog(context: Context) : Dialog(context) {

    private var view: View? = null
    private var userAvatar: SimpleDraweeView? = null
    private var username: TextView? = null
    private var goodsPrice: TextView? = null
    private val mContext = context

    /**
     * A zero dim amount leaves the content behind the dialog undarkened.
     */
    private val NO_DIM_AMOUNT = 0f
    var liveStore: Store<LiveState>? = null

    init {
        setCanceledOnTouchOutside(true)
        // Must run before any content is set, because window features cannot be requested after
        // that.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val window = window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.CENTER)
        window?.setDimAmount(NO_DIM_AMOUNT)

        initView()
    }

    private fun initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.liveshow_auction_success_dialog, null)
        view?.let {
            userAvatar = it.findViewById(R.id.liveshow_auction_success_user_avatar)
            username = it.findViewById(R.id.liveshow_auction_user_name)
            goodsPrice = it.findViewById(R.id.liveshow_auction_goods_price)
        }
    }

    /**
     * Cancels only while showing, so calling it on a hidden or never-shown dialog does nothing.
     */
    fun close() {
        if (isShowing) {
            cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun showDialog() {
        // Reattaches the prebuilt view each time; close then show restarts the dialog if it was
        // already visible.
        window?.setContentView(view)
        close()
        show()
    }

    /**
     * A null portrait, or a null or empty nickname or price, leaves the matching view unchanged,
     * so values from an earlier call stay.
     */
    fun updateUi(user_portrait: String?, user_nickname: String?, goods_price: String?) {
        user_portrait?.let {
            userAvatar?.setImageURI(it)
        }

        if (!TextUtils.isEmpty(user_nickname)) {
            // The nickname is passed to TextHelper with the limit 12 before being put into the
            // localized prefix format.
            val interceptStr = TextHelper.interceptString(user_nickname, 12)
            val prefix = context.getString(R.string.liveshow_auction_username_txt)
            val fullName = String.format(prefix, interceptStr)
            val sp = SpannableString(fullName).apply {
                // Colors from index 2 to the end, so the first two characters keep the default
                // color; EXCLUSIVE_INCLUSIVE also extends the span over text appended at the end.
                setSpan(ForegroundColorSpan(Color.parseColor("#FF3355")), 2, fullName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }

            username?.text = sp
        }

        if (!TextUtils.isEmpty(goods_price)) {
            val goodsPriceFormat = context.getString(R.string.liveshow_auction_goods_success_txt)
            // The price string is inserted as is into the resource format; no number formatting
            // happens here.
            val formatPrice = String.format(goodsPriceFormat, goods_price)
            goodsPrice?.text = formatPrice
        }
    }
}
