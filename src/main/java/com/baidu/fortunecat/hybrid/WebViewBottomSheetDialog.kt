/*
 * Shows a web page and its title in a bottom sheet that takes 67% of the screen height. onCreate
 * inflates the layout, sizes it, and sets the sheet's peek height to the same value. It then makes
 * the container transparent, installs a state callback, and sets up the close button, title and
 * page. The callback keeps the sheet fixed in place: a drag snaps it back to expanded, and a
 * collapsed or hidden state dismisses the dialog.
 */
package com.baidu.fortunecat.hybrid

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.utils.extensions.getScreenHeight
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class WebViewBottomSheetDialog(context: Context, private var url: String?, private var title: String?) : BottomSheetDialog(context) {

    private var rootView: View? = null
    /**
     * For example, a 2000 px tall screen gives a height of 1340 px.
     */
    private val heightRatio = 0.67

    private fun resizeBehavior() {
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                        dismiss()
                    }
                    BottomSheetBehavior.STATE_DRAGGING ->
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        })
    }

    private fun setupView() {
        findViewById<FCImageView>(R.id.btn_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_title)?.text = title
        // A null url loads nothing. A null title leaves the title text empty.
        url?.let {
            findViewById<FCWebView>(R.id.web_view)?.loadUrl(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        rootView = View.inflate(context, R.layout.web_view_bottom_sheet_dialog_layout, null)
        val height = (getScreenHeight() * heightRatio).toInt()
        val layoutParam = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        behavior.peekHeight = height
        if (rootView != null) {
            setContentView(rootView!!, layoutParam)
        }
        (rootView?.parent as View).setBackgroundColor(Color.TRANSPARENT)
        resizeBehavior()
        setupView()
        super.onCreate(savedInstanceState)
    }
}
