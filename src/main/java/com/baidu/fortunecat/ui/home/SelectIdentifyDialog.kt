package com.baidu.fortunecat.ui.home

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.identify.identifierList.IdentifierListActivity
import com.baidu.fortunecat.ui.startApplyIdentifyActivity
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.internalStartActivity

/**
 * Offers normal or live appraisal. identifierCount decides whether the live option can go on to
 * the identifier list.
 */
class SelectIdentifyDialog(
        ctx: Context,
        var identifierCount: Int = 0
) : Dialog(ctx, R.style.live_default_dialog_style){

    init {
        setContentView(R.layout.dialog_select_identify)

        findViewById<LinearLayout>(R.id.btn_normal)?.setOnClickListener {
            context.startApplyIdentifyActivity()
            dismiss()
        }

        findViewById<LinearLayout>(R.id.btn_live)?.setOnClickListener {
            // With no identifiers counted, the live option only shows a toast. The dialog is
            // dismissed in both cases.
            if (identifierCount == 0) {
                UniversalToast.makeText(context, R.string.apply_identify_no_identifier_online).showToast()
            } else {
                context.internalStartActivity(
                        IdentifierListActivity::class.java,
                        "from" to "dialog"
                )
            }

            dismiss()
        }
    }

    private fun resizeWindow() {

        window?.let { win ->
            val params = win.attributes ?: return@let

            params.width = dp2px(330)
            params.height = dp2px(182)

            // Padding is cleared so the content fills the fixed 330x182 dp window.
            win.decorView.setPadding(0, 0, 0, 0)

            win.attributes = params
        }
    }

    private fun updateIdentifierNum(num : Int) {
        var n = num

        // Negative counts are shown as zero.
        if (n < 0) n = 0

        findViewById<TextView>(R.id.tv_identifier_num)?.let {
            it.text = context.resources?.getString(R.string.apply_identify_identifier_num_format, n)
        }
    }


    override fun show() {
        super.show()

        // Size and count label are applied on every show, so a changed identifierCount appears the
        // next time it is shown.
        resizeWindow()
        updateIdentifierNum(identifierCount)
    }
}
