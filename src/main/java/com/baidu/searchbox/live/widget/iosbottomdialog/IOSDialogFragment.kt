/*
 * Shows a list of entries in a bottom dialog, with a cancel entry below them. newInstance stores
 * the entries and the listener. onCreateDialog builds one centred, 50 dp tall row per entry in
 * list order, then the cancel row, inside a full-width window pinned to the bottom. An entry
 * reports its index, and cancel only dismisses.
 */
package com.baidu.searchbox.live.widget.iosbottomdialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils

/**
 * A bottom sheet of entries with a cancel entry below them. A click on an entry dismisses the sheet
 * and tells the listener the entry's position in the list.
 */
class IOSDialogFragment : DialogFragment() {

    interface BottomDialogListener {
        fun onIOSBottomDialogClick(position: Int)
    }

    private var items: List<BottomItemInfo> = emptyList()
    private var listener: BottomDialogListener? = null

    companion object {
        @JvmStatic
        fun newInstance(items: List<BottomItemInfo>, listener: BottomDialogListener?): IOSDialogFragment {
            return IOSDialogFragment().apply {
                this.items = items
                this.listener = listener
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        items.forEachIndexed { position, info ->
            root.addView(entry(info.text, info.textColor) {
                // Dismisses before notifying, so the listener runs with the sheet already on its
                // way out. dismissAllowingStateLoss avoids the exception a plain dismiss throws
                // after state is saved.
                dismissAllowingStateLoss()
                // position is the index in items, so the first entry is 0. The cancel row never
                // reaches the listener.
                listener?.onIOSBottomDialogClick(position)
            })
        }
        // Cancel uses the platform's localized label and is always last, even when items is empty.
        root.addView(entry(getString(android.R.string.cancel), Color.BLACK) { dismissAllowingStateLoss() })
        return Dialog(context, R.style.liveshow_dialog).apply {
            setContentView(root)
            // Pins the window to the bottom edge at full width, with a height that wraps the rows.
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun entry(text: String, color: Int, onClick: () -> Unit): TextView {
        return TextView(requireContext()).apply {
            this.text = text
            setTextColor(color)
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LiveUIUtils.dp2px(50f))
            setOnClickListener(View.OnClickListener { onClick() })
        }
    }
}
