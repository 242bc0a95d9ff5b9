/*
 * Builds a bottom sheet in code, created only through its Builder: optional title lines, a
 * horizontally scrolling row of icon-and-title cells (one per action) and a cancel button. A cell
 * click only forwards the action id, and the caller then closes the sheet. Closing through
 * shareSuccess marks an action as taken, and the dismiss listener runs the cancel callback unless
 * that mark was set.
 */
package com.baidu.fortunecat.share

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The share sheet: one row of share/menu actions (icon and title, view id = the action's menu id)
 * and a cancel button. A click hands the action's id to the item listener; closing the sheet
 * without any action (cancel, back, outside) runs the cancel callback.
 */
class ShareBottomSheetDialog private constructor(
    context: Context,
    private val title: String?,
    private val subTitle: String?,
    private val cancelCallback: (() -> Unit)?,
    private val actions: List<ActionType>,
    private val itemClickListener: OnItemClickListener?
) : BottomSheetDialog(context) {

    /**
     * Set only by shareSuccess, before it dismisses, and read by the dismiss listener; once set it
     * stays true, so no later dismissal counts as a cancel.
     */
    private var actionDone = false

    init {
        val density = context.resources.displayMetrics.density
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // A null or empty title or subtitle is skipped; when both are given, the title comes
        // first.
        listOfNotNull(title, subTitle).filter { it.isNotEmpty() }.forEach {
            root.addView(TextView(context).apply {
                text = it
                gravity = Gravity.CENTER
                setPadding(0, (12 * density).toInt(), 0, 0)
            })
        }
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        actions.forEach { action ->
            row.addView(LinearLayout(context).apply {
                id = action.id
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                // Sizes are in dp multiplied by the density: at density 3, 12 dp gives 36 pixels
                // of padding.
                setPadding((12 * density).toInt(), (16 * density).toInt(), (12 * density).toInt(), (16 * density).toInt())
                addView(ImageView(context).apply { setImageResource(action.dreableRes) },
                    LinearLayout.LayoutParams((48 * density).toInt(), (48 * density).toInt()))
                addView(TextView(context).apply { text = action.title; gravity = Gravity.CENTER })
                // A click neither closes the sheet nor sets actionDone; the listener decides, for
                // example by calling shareSuccess.
                setOnClickListener { itemClickListener?.onItemClick(this@ShareBottomSheetDialog, action.id) }
            })
        }
        // The scroll view lets a row wider than the screen be swiped instead of squeezed.
        root.addView(HorizontalScrollView(context).apply { addView(row) })
        root.addView(TextView(context).apply {
            id = R.id.cancel
            text = "取消"
            gravity = Gravity.CENTER
            setPadding(0, (14 * density).toInt(), 0, (14 * density).toInt())
            // Cancel is a plain dismiss, so it reaches the cancel callback through the dismiss
            // listener.
            setOnClickListener { dismiss() }
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        // Back, a tap outside and dismiss() all end here, so the cancel callback has one place to
        // run from.
        setOnDismissListener {
            if (!actionDone) {
                cancelCallback?.invoke()
            }
        }
    }

    /** An action of the sheet has been taken: the sheet closes without counting as cancelled. */
    fun shareSuccess() {
        actionDone = true
        dismiss()
    }

    class Builder(
        private val context: Context,
        private val title: String?,
        private val subTitle: String?,
        private val cancelCallback: (() -> Unit)?
    ) {
        private var actions: List<ActionType> = emptyList()
        private var itemClickListener: OnItemClickListener? = null

        fun actionType(actions: List<ActionType>): Builder {
            this.actions = actions
            return this
        }

        fun itemClickListener(listener: OnItemClickListener): Builder {
            this.itemClickListener = listener
            return this
        }

        fun build(): ShareBottomSheetDialog =
            ShareBottomSheetDialog(context, title, subTitle, cancelCallback, actions, itemClickListener)
    }
}
