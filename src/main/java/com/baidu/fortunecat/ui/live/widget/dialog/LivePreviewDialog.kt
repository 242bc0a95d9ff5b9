/*
 * Shows a preview card for a scheduled live session with the signed-in user's portrait, the title
 * and the formatted start time. It also has two buttons whose actions the caller supplies. The
 * layout is inflated in the constructor, so setEntity and the listener setters can find their
 * views before show. show makes the window background transparent and stretches the window to the
 * display width.
 */
package com.baidu.fortunecat.ui.live.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.extensions.timestampToCustomFormatString

class LivePreviewDialog(context: Context) : Dialog(context) {

    init {
        initView()
    }

    private fun initView() {
        setContentView(layoutInflater.inflate(R.layout.live_preview_dialog, null))
    }

    private fun setPrevTime(time: String) {
        // Prefixes the formatted time with a fixed label.
        findViewById<TextView>(R.id.livePrevTimeTv).text = "时间：$time"
    }
    private fun setPrevTitle(title:String) {
        findViewById<TextView>(R.id.livePrevTitleTv).text = title
    }

    /**
     * A null entity leaves every field as the layout defines it.
     */
    fun setEntity(entity: LiveCardEntity?) {

        entity?.run {
            // The portrait comes from the logged-in account through PassportManager, not from the
            // entity.
            NetImgUtils.mInstance.displayCircleImage(
                PassportManager.getPortraitUrl(),
                findViewById<NetImgView>(R.id.anchor_portrait),
                COMMON_IMAGE_PLACEHOLDER_DRAWABLE
            )

            // A null title keeps the layout's existing text.
            title?.run {
                setPrevTitle(this)
            }

            // Formats liveYugaoTime with the pattern into a year-month-day hours:minutes string.
            val time = liveYugaoTime.timestampToCustomFormatString("yyyy-MM-dd HH:mm")
            setPrevTime(time)
        }
    }

    fun setNegativeListener(l:(view:View?)->Unit){
        findViewById<TextView>(R.id.negativeBtn).setOnClickListener {l.invoke(it)}
    }

    fun setPositiveListener(l:(view:View?)->Unit){
        findViewById<TextView>(R.id.positiveBtn).setOnClickListener {l.invoke(it)}
    }

    override fun show() {
        super.show()
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes?.run {
            // Unlike the guide dialog's fixed 262 dp, this window spans the full display width.
            width = DeviceUtil.ScreenInfo.getDisplayWidth(context)
        }
        window?.setAttributes(window?.attributes)
    }
}
