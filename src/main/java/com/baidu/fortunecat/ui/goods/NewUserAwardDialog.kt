/*
 * Builds a dialog that shows a goods image, a struck-through original price and a receive button;
 * clicking the button logs an event and opens a scheme URI, logging the user in first when needed.
 * Callers set ubcPage and call the setters before show. Show logs a display event, sizes the
 * window and saves the show time to KvStorge. canShowNewUserAwardDialog reads that time back and
 * allows the dialog only on a new calendar day, and only when no other home dialog has shown.
 */
package com.baidu.fortunecat.ui.goods

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.HomeDialogShowManager
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.databinding.DialogNewUserAwardBinding
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.ui.utils.toYuan
import com.baidu.fortunecat.utils.extensions.dp2px
import java.util.Calendar

/**
 * @Description: 新人专享弹窗
 */
class NewUserAwardDialog(context: Context) : Dialog(context) {

    /**
     * Inflated and set as the content view on first access, which the init block triggers during
     * construction; NONE skips locking, so access must stay on one thread.
     */
    private val viewBinding: DialogNewUserAwardBinding? by lazy(LazyThreadSafetyMode.NONE) {
        DialogNewUserAwardBinding.inflate(LayoutInflater.from(context)).also {
            setContentView(it.root)
        }
    }

    /**
     * Sent as the value of both the display and the click event, so set it before show or any
     * click.
     */
    var ubcPage = ""

    init {
        setCanceledOnTouchOutside(false)

        viewBinding?.ivClose?.setOnClickListener { dismiss() }
        // Assigning flags replaces all existing paint flags, which is why anti-aliasing is
        // switched back on afterwards.
        viewBinding?.tvOriginalPrice?.paint?.apply {
            flags = Paint.STRIKE_THRU_TEXT_FLAG
            isAntiAlias = true
        }
    }

    fun setGoodsImgUrl(url: String?) {
        viewBinding?.ivGoods?.let {
            NetImgUtils.getMInstance()
                .displayRoundImage(url, it, DARK_IMAGE_PLACEHOLDER_DRAWABLE, dp2px(3))
        }
    }

    fun setGoodsOrgPrice(orgPrice: Long?) {
        if (orgPrice == null) return
        // The price is in hundredths: 1999 becomes 19.99 before toYuan formats it into the
        // origin_price string.
        val string = SpannableString(
            context?.getString(
                R.string.origin_price,
                toYuan(orgPrice / 100.0)
            )
        )
        // Both spans start at index 4 of the formatted text, so that string must be at least five
        // characters long.
        string.setSpan(AbsoluteSizeSpan(9, true), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(
            StrikethroughSpan(),
            4,
            string.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewBinding?.tvOriginalPrice?.text = string
    }

    fun setScheme(uri: String?) {
        // A null or empty uri leaves the receive button without any click listener.
        if (uri.isNullOrEmpty()) return
        viewBinding?.ivClickReceive?.setOnClickListener {
            //领取点击打点
            FortuneCatUbcUtils.getMInstance()
                .clickEvent("4092", value = ubcPage, page = "Newup")

            if (PassportManager.isLogin()) {
                dismiss()
                Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
                    ?.let { parseSchemeIntentData(context, it) }
            } else {
                //登录
                PassportManager.login {
                    // Only a true login result proceeds; a false or null result keeps the dialog
                    // open.
                    if (it == true) {
                        dismiss()
                        Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
                            ?.let { parseSchemeIntentData(context, it) }
                    }
                }
            }

        }
    }

    override fun show() {
        super.show()
        FortuneCatUbcUtils.getMInstance()
            .ubcDisplay(
                "4090",
                value = ubcPage,
                page = "Newup"
            )
        // Window changes come after super.show so they apply to the shown window; the width is
        // 262dp converted to pixels.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes = window?.attributes?.apply {
            width = DeviceUtil.ScreenInfo.dp2px(context, 262F)
        }
        Calendar.getInstance().time.time
        // canShowNewUserAwardDialog reads this timestamp to limit the dialog to once per calendar
        // day.
        KvStorge.getInstance().setLong(
            KvStorge.KEY_SHOW_NEW_USER_AWARD_DIALOG_TIME,
            System.currentTimeMillis()
        )
    }
}

//新人专享显示控制
fun canShowNewUserAwardDialog(): Boolean {
    // Day, month and year are compared separately, so the same day of the month in another month
    // still counts as a new day.
    val lastShowTime = Calendar.getInstance()
    lastShowTime.timeInMillis =
        KvStorge.getInstance().getLong(KvStorge.KEY_SHOW_NEW_USER_AWARD_DIALOG_TIME)
    val now = Calendar.getInstance()
    now.timeInMillis = System.currentTimeMillis()
    //今天已经显示过活动弹框就不显示
    //每天只显示一次
    //词条弹窗
    return HomeDialogShowManager.isAlreadyShowHomeActivityDialog()
            .not() && HomeDialogShowManager.isAlreadyShowHomePopup()
        .not() && HomeDialogShowManager.isAlreadyShowWordCommandDialog()
        .not() && (lastShowTime[Calendar.DAY_OF_MONTH] != now[Calendar.DAY_OF_MONTH] || lastShowTime[Calendar.YEAR] != now[Calendar.YEAR] || lastShowTime[Calendar.MONTH] != now[Calendar.MONTH])
}
