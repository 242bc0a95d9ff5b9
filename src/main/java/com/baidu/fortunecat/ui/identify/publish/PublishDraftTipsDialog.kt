/*
 * Asks what to do about saved drafts before a new publish, offering new content, continue, or
 * cancel. The continue button's label and action depend on the draft count. With more than one
 * draft it shows the count and opens DraftListActivity; with one or none it shows the plain
 * continue label and runs onGoOnEditClickCallback. Callers assign both callbacks, and every choice
 * dismisses the dialog and logs its own click event.
 */
package com.baidu.fortunecat.ui.identify.publish

import android.content.Context
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.publisher.draft.DraftListActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.safeDismiss

class PublishDraftTipsDialog constructor(ctx: Context, private val list: List<DraftEntity>) :
    Dialog(ctx, R.style.live_default_dialog_style), View.OnClickListener {
    var onGoOnEditClickCallback: (() -> Unit)? = null
    var onNewContentClickCallback: (() -> Unit)? = null

    /**
     * True only for two or more drafts: 0 → false, 1 → false, 3 → true.
     */
    private fun isMultiCount(): Boolean {
        return if (list.isNotEmpty() && list.size != 1) {
            true
        } else false
    }

    private fun resizeWindow() {
        // 设置窗口的大小和透明度
        val params = window?.attributes ?: return
        // Runs from show(), after super.show: 288dp width, no decor padding, a transparent
        // background and a 0.65 dim.
        params.width = dp2px(288)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes = params
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0.65f)
    }

    private fun setupView() {
        if (isMultiCount()) {
            findViewById<TextView>(R.id.publish_go_on)?.text = context.resources.getString(
                R.string.publish_draft_count,
                list.size
            )
        } else {
            findViewById<TextView>(R.id.publish_go_on)?.text =
                context.resources.getString(R.string.publish_draft_tips_go_on)
        }
    }

    override fun onClick(v: View?) {
        if (isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.publish_new_content -> {
                // The callback runs before the dialog is dismissed.
                onNewContentClickCallback?.invoke()
                safeDismiss()
                FortuneCatUbcUtils.mInstance
                    .publishDraftDialogClickUbcEvent("createpost")
            }
            R.id.publish_go_on -> {
                if (isMultiCount()) {
                    // With several drafts the list page opens and neither callback is invoked.
                    context.internalStartActivity<DraftListActivity>()
                    FortuneCatUbcUtils.mInstance
                        .publishDraftDialogClickUbcEvent("draft")
                } else {
                    onGoOnEditClickCallback?.invoke()
                    FortuneCatUbcUtils.mInstance
                        .publishDraftDialogClickUbcEvent("continueedit")
                }
                safeDismiss()
            }
            R.id.publish_cancel -> {
                safeDismiss()
                FortuneCatUbcUtils.mInstance
                    .publishDraftDialogClickUbcEvent("cancel")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.publish_draft_tips_dialog)
        findViewById<TextView>(R.id.publish_cancel)?.setOnClickListener(this)
        findViewById<TextView>(R.id.publish_new_content)?.setOnClickListener(this)
        findViewById<TextView>(R.id.publish_go_on)?.setOnClickListener(this)
        // Runs after setContentView, because the label is looked up in that layout.
        setupView()
    }

    override fun show() {
        super.show()
        resizeWindow()
    }
}
