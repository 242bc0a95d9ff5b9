/*
 * Shows a small centered pop with a bidder's avatar, nickname and bid price. The constructor sets
 * up the window and inflates the layout, updateUi fills the views from raw strings, and showDialog
 * attaches the layout and shows it. The window does not dim the screen or take input focus.
 */
package com.baidu.searchbox.live.auction

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.baidu.live.arch.frame.Store
import com.baidu.live.utils.StringHelper
import com.baidu.live.utils.TextHelper
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.facebook.drawee.view.SimpleDraweeView

class LiveAuctionBidDialog(context: Context) : Dialog(context) {

    /**
     * Passed to the nickname format string when no nickname is given, so the text still gets its
     * argument.
     */
    private val EMPTY_NICKNAME = ""

    private val mContext = context

    /**
     * Passed as the length limit to TextHelper.interceptString before the nickname is shown.
     */
    private val NICKNAME_LIMIT = 12

    /**
     * A dim amount of zero leaves the content behind the dialog undarkened.
     */
    private val NO_DIM_AMOUNT = 0.0f

    /**
     * Inflated once in initView, but only attached to the window in showDialog.
     */
    private var view: View? = null

    private var userAvatar : SimpleDraweeView? = null

    private var username : TextView? = null

    var liveStore : Store<LiveState>? = null

    private var goodsPrice : TextView? = null

    /**
     * Window setup runs first because requestWindowFeature must be called before any content is
     * added.
     */
    init {
        initDialogWindow()
        initView()
    }

    private fun initDialogWindow() {
        setCanceledOnTouchOutside(true)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent background, so only the layout's own drawing shows.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setGravity(Gravity.CENTER)
        window?.setDimAmount(NO_DIM_AMOUNT)
        // FLAG_NOT_FOCUSABLE keeps input focus on the window behind the dialog.
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    private fun initView(){
        view = LayoutInflater.from(mContext).inflate(R.layout.liveshow_auction_bid_dialog, null)
        view?.let {
            userAvatar = it.findViewById(R.id.liveshow_auction_bid_user_avatar)

            username = it.findViewById(R.id.liveshow_auction_user_name)

            goodsPrice = it.findViewById(R.id.liveshow_auction_goods_price)
        }
    }

    /**
     * cancel runs only while the dialog is showing, so calling close on a hidden dialog does
     * nothing.
     */
    fun close(){
        if(isShowing){
            cancel()
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Content is set again on each call, and a dialog that is already visible is cancelled first
     * and then shown again.
     */
    fun showDialog(){
        window?.setContentView(view)
        close()
        show()
    }

    /**
     * A null portrait or price leaves that view unchanged, but the nickname line is always
     * rewritten.
     */
    fun updateUi(user_portrait: String?, user_nickname: String?, goods_price: String?) {
        user_portrait?.let {
            userAvatar?.setImageURI(it)
        }
        // A null or empty nickname takes the else branch and is formatted with EMPTY_NICKNAME.
        if (!TextUtils.isEmpty(user_nickname)) {
            val nickname = TextHelper.interceptString(user_nickname, NICKNAME_LIMIT)
            username?.setText(String.format(context.getString(R.string.liveshow_auction_username_bid_txt), nickname))
        } else
            username?.setText(String.format(context.getString(R.string.liveshow_auction_username_bid_txt), EMPTY_NICKNAME))
        goods_price?.also { priceNow ->
            if (!TextUtils.isEmpty(priceNow)) {

                // A non-numeric price string throws NumberFormatException here.
                val price = priceNow.toDouble()

                val priceFormat = StringHelper.numFormatWanNa(price)
                    val priceTxt = String.format(context.getString(R.string.liveshow_auction_bid_price_txt), priceFormat)

                // For example, with a 6-character text, characters 1 to 5 are enlarged and the
                // first character keeps its normal size.
                val spannableStr = SpannableStringBuilder(priceTxt)
                // 从位置 1 到结尾的文字放大 1.5 倍, 包括首位不包括结尾
                spannableStr.setSpan(RelativeSizeSpan(1.5f), 1, priceTxt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                goodsPrice?.setText(spannableStr)
            }
        }
    }

}
