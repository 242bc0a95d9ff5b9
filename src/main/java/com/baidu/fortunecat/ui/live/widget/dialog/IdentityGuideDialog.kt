/*
 * Shows a modal guide that explains the appraisal steps as styled HTML text. The constructor
 * inflates the layout and fills the content view with markup from buildStr, parsed by
 * Html.fromHtml through the overload that suits the API level. The confirm view dismisses by
 * default, but setOnClickListener replaces that handler, so a caller that swaps it must dismiss
 * the dialog itself. show clears the window background and fixes the width after super.show().
 */
package com.baidu.fortunecat.ui.live.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.R
import kotlinx.android.synthetic.main.live_identity_guide.*

class IdentityGuideDialog(context: Context) : Dialog(context) {
    /**
     * 宝片内容字体大小
     */
    private val contentTextSize:Float = 36.5f

    init {
        initView()
    }

    // Wraps a step heading in bold black font tags so every heading is styled the same.
    private fun addTitleFont(sb : StringBuilder,title:String){
        sb.append("<strong><font color=#000000>")
        sb.append(title)
        sb.append("</font></strong>")
    }

    private fun buildStr(): String {
        val sb = StringBuilder()
        // The size is 36.5 / 3 ≈ 12.17 dp converted to pixels; this outer font tag stays open
        // until the end of the last step.
        sb.append("<font size=\""+DeviceUtil.ScreenInfo.dp2px(context, contentTextSize/3)+"\">")
        addTitleFont(sb,"申请鉴宝: ")
        // HTML parsing collapses the bare newline, so the empty paragraph is what separates the
        // steps.
        sb.append("直播间下方点击申请鉴宝按钮，在充足的光源下拍摄清晰的宝物照片，申请鉴宝").append("\n").append("<p></p>")
        addTitleFont(sb,"等待鉴宝: ")
        sb.append("<font color=#CCAA8B>").append("申请鉴宝后，请保持在申请鉴宝的直播间内，等待专家与您连线").append("</font>").append("\n").append("<p></p>")
        addTitleFont(sb,"连麦鉴宝: ")
        sb.append("保持手机镜头稳定，与专家交流并配合展示宝物").append("\n").append("<p></p>")
        addTitleFont(sb,"交流宝贝: ")
        sb.append("向专家描述宝贝的获得来历、尺寸、细节特征，有助于专家帮您鉴定").append("</font>")
        return sb.toString()
    }
    private fun initView() {
        setContentView(layoutInflater.inflate(R.layout.live_identity_guide, null))
        // FROM_HTML_MODE_LEGACY exists only on API 24 and up; older devices fall back to the
        // deprecated single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            identityGuideContentTv.text = Html.fromHtml(buildStr(), Html.FROM_HTML_MODE_LEGACY)
        }else{
            @Suppress("DEPRECATION")
            identityGuideContentTv.text = Html.fromHtml(buildStr())
        }
        // Default action; a view holds one click listener, so setOnClickListener below overwrites
        // it.
        positiveTv.setOnClickListener { dismiss() }
    }

    fun setOnClickListener(clickListener: View.OnClickListener){
        positiveTv.setOnClickListener(clickListener)
    }

    override fun show() {
        super.show()
        // A transparent background lets the layout's own shape show, and the width is fixed at 262
        // dp in pixels.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes?.run {
            width = DeviceUtil.ScreenInfo.dp2px(context,262f)
        }
        window?.setAttributes(window?.attributes)
    }
}
