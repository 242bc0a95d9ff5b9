/*
 * Shows the appraisal-queue dialog and keeps its texts in step with four properties whose setters
 * write straight into the inflated views. queueNum and lastMinutes render queue length and wait
 * time only while showQueueNum is true. Switching showQueueNum off puts fixed waiting texts in
 * both fields, and switching it back on reassigns both values so their setters redraw them.
 * showCancel chooses between a visible cancel button with a waiting title and a hidden button with
 * a success title, and the window is sized and dimmed on each show().
 */
package com.baidu.fortunecat.ui.live.widget.dialog.identify

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.setPadding

/**
 * 申请鉴定排队弹框
 */
class LiveIdentifyQueueDialog(ctx: Context) : Dialog(ctx,R.style.live_default_dialog_style){

    var queueNum : Int = 0
        set(v) {
            field = v
            if(showQueueNum) {
                val tvQueueNum: TextView? = findViewById(R.id.tv_queue_num)

                val builder = SpannableStringBuilder()

                builder.append("前方排队")

                // Negative counts are clamped here, after the field was set, so the stored value
                // is corrected too; for -3 the text reads 前方排队0人.
                if (field < 0) {
                    field = 0
                }
                val span = ForegroundColorSpan(
                    Color.parseColor("#CCAA8B")
                )

                val queueNum = SpannableString(
                    field.toString()
                )
                // Only the number is colored, because the span runs from 0 to the length of the
                // digits, e.g. 0 to 2 for 12.
                queueNum.setSpan(span, 0, queueNum.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                builder.append(queueNum)

                builder.append("人")

                tvQueueNum?.text = builder
            }
        }

    var lastMinutes : Int = 0
        set(v) {
            field = v
            if(showQueueNum) {
                // From 60 minutes on, a fixed over-an-hour text is shown and the stored value is
                // kept as given. Below that, a negative value is stored and shown as 0, so -5
                // gives 预计需等待0分钟.
                if (v >= 60) {
                    val tvLastMin: TextView? = findViewById(R.id.tv_last_min)
                    tvLastMin?.text = "预计等待时间超过 1 小时，请保持在直播间等待"

                } else {
                    if (v < 0) {
                        field = 0
                    }

                    val tvLastMin: TextView? = findViewById(R.id.tv_last_min)
                    tvLastMin?.text = "预计需等待${field}分钟，请保持在直播间等待"
                }
            }
        }

    var showQueueNum : Boolean = true
        set(v ) {
            field = v
            if(!v) {
                val tvQueueNum: TextView? = findViewById(R.id.tv_queue_num)
                val tvLastMin: TextView? = findViewById(R.id.tv_last_min)
                tvQueueNum?.text = "鉴定师即将为您鉴定"
                tvLastMin?.text = "请在直播间耐心等待"
            }else{
                // Self-assignment re-runs the two setters above, which now pass their showQueueNum
                // check and rebuild both texts from the stored values.
                this.queueNum = this.queueNum
                this.lastMinutes = this.lastMinutes
            }
        }

    var showCancel : Boolean = true
        set(v ) {
            field = v
            if(v) {
                val btnCancel: TextView? = findViewById(R.id.btn_cancel)
                btnCancel?.visibility = View.VISIBLE
                val tvTitle: TextView? = findViewById(R.id.tv_title)
                tvTitle?.text = "在线等待专家连线"
            }else{

                val btnCancel: TextView? = findViewById(R.id.btn_cancel)
                btnCancel?.visibility = View.GONE
                val tvTitle: TextView? = findViewById(R.id.tv_title)
                tvTitle?.text = "鉴宝申请成功"
            }
        }

    /**
     * 点击取消按钮回调
     */
    var onCancelApplyClickCallback: (()-> Unit)? = null

    private fun resizeWindow() {
        window?.let {
            // Without window attributes nothing is resized, dimmed or made transparent.
            val attributes = it.attributes ?: return
            attributes.width = dp2px(287)
            attributes.height = dp2px(191)

            val decorView = it.decorView
            decorView?.setPadding(0)
            it.attributes = attributes
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setDimAmount(0.65f)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_identify_queue)

        val tvConfirm : TextView? = findViewById(R.id.btn_confirm)
        tvConfirm?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        val btnCancel : TextView? = findViewById(R.id.btn_cancel)
        btnCancel?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Dismissal is requested before the cancel callback runs; the confirm button only
                // dismisses and calls nothing.
                dismiss()
                onCancelApplyClickCallback?.invoke()
            }
        })
    }

    override fun show() {
        super.show()
        // Runs after super.show() on every show, so the size from dp2px(287) by dp2px(191), the
        // transparent background and the 0.65 dim are applied to the window being shown.
        resizeWindow()
    }
}
