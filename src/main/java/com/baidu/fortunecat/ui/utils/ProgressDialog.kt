/*
 * A dialog that cannot be cancelled, showing a circular progress bar, a percentage label and an
 * optional title. The constructor inflates the layout and sets the bar to a determinate range from
 * 0 to PROGRESS_MAX with "0%" text. onRefreshLoading then posts each progress value to the main
 * loop. show does nothing when no live activity stands behind the context.
 */
package com.baidu.fortunecat.ui.utils

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.findActivity
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.github.rahatarmanahmed.cpv.CircularProgressView

class ProgressDialog(context: Context) :
    Dialog(context, R.style.GuideDialog) {
    private var mContext: Context? = context
    /**
     * 标题
     */
    var dialogTitle: String? = null
        set(value) {
            // A null or empty title hides the view; otherwise the text is set and the view shown.
            findViewById<TextView>(R.id.progress_title).visibility =
                if (TextUtils.isEmpty(value)) View.GONE else {
                    findViewById<TextView>(R.id.progress_title).text = value
                    View.VISIBLE
                }
            field = value
        }

    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.publisher_dialog_circle_loading)
        (findViewById<CircularProgressView>(R.id.progress_bar))?.maxProgress =
            PROGRESS_MAX.toFloat()
        (findViewById<CircularProgressView>(R.id.progress_bar))?.setIndeterminate(false)
        (findViewById<TextView>(R.id.progress_text))?.text = "0%"
        // Neither an outside touch nor back closes it, so it stays up until dismissed in code.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun onRefreshLoading(progress: Int) {
        // Posted to the main loop so progress can be reported from any thread. For example, 42
        // sets the bar to 42 of 100 and the text to "42%"; values are not clamped.
        dispatchMainLoopWork {
            (findViewById<CircularProgressView>(R.id.progress_bar))?.visibility =
                View.VISIBLE
            (findViewById<TextView>(R.id.progress_text))?.visibility = View.VISIBLE
            (findViewById<CircularProgressView>(R.id.progress_bar))?.progress =
                progress.toFloat()
            (findViewById<TextView>(R.id.progress_text))?.setText(progress.toString() + "%")
        }
    }

    override fun show() {
        // Returns without showing when findActivity gives null or the activity is finishing or
        // destroyed, since showing a dialog on such a window can fail.
        val activity = findActivity(context) ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        super.show()
    }
}

/**
 * Upper bound of the bar, so progress values read as percentages.
 */
const val PROGRESS_MAX = 100
