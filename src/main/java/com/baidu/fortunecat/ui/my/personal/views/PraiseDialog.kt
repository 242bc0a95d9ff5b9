/*
 * Shows a dialog with the desc text and a single button that dismisses it. Touching outside the
 * dialog does not close it, and the window is resized to a fixed width each time it is shown.
 */
package com.baidu.fortunecat.ui.my.personal.views

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.safeDismiss

class PraiseDialog(context: Context, var desc: String) : Dialog(context, R.style.praise_dialog_style) {

    init {
        setContentView(R.layout.dialog_praise_feedback)
        setupView()
    }

    private fun setupView() {
        setCanceledOnTouchOutside(false)
        // desc is read once here, so reassigning it after construction does not update the text.
        findViewById<TextView>(R.id.tv_desc)?.text = desc
        findViewById<TextView>(R.id.btn_know)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@PraiseDialog.safeDismiss()
            }
        })
    }

    private fun resizeWindow() {
        window?.apply {
            val attr = attributes ?: return
            attr.width = dp2px(260)
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT
            decorView.setPadding(0, 0, 0, 0)
            window?.attributes = attr
        }
    }

    override fun show() {
        // Window attributes are adjusted after super.show(), once the window is set up; width
        // becomes 260 dp and height wraps the content.
        super.show()
        resizeWindow()
    }



}
