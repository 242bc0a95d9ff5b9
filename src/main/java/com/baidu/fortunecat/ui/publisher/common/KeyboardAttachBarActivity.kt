/*
 * Pins a bar above the soft keyboard while it is open and tells subclasses how much bottom space
 * to keep clear. When the keyboard opens or changes height, the bar gets a bottom margin equal to
 * the keyboard height. Subclasses then receive that height plus dip2px(45f). When the keyboard
 * closes, the bar is hidden and subclasses receive 0. A button in the bar hides the keyboard
 * through hideKeyboard.
 */
package com.baidu.fortunecat.ui.publisher.common

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.utils.extensions.dip2px

abstract class KeyboardAttachBarActivity : PublisherActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate so it is already in place while the base class's
        // onCreate runs.
        enableKeyboardWatcher = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publisher_common_activity)
        findViewById<FCImageView>(R.id.close_keyboard_btn)?.visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.close_keyboard_btn)?.setOnClickListener { hideKeyboard() }
    }

    override fun onKeyboardShown(height: Int) {
        super.onKeyboardShown(height)
        updateAttachBar(height)
        // The bar's extra height is added here, so with a 600 px keyboard and dip2px(45f) giving
        // 90, the content receives 690.
        updateContentView(height + dip2px(45f).toInt())
    }

    override fun onKeyboardClosed() {
        findViewById<ConstraintLayout>(R.id.keyboard_attach_container)?.visibility = View.GONE
        // Zero tells the subclass that no bottom space needs to be kept clear.
        updateContentView(0)
        super.onKeyboardClosed()
    }

    override fun onKeyboardShowHeightChanged(newHeight: Int) {
        super.onKeyboardShowHeightChanged(newHeight)
        updateAttachBar(newHeight)
        updateContentView(newHeight + dip2px(45f).toInt())
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * New params are built on every call and applied as FrameLayout params, with gravity BOTTOM
     * and a margin that lifts the bar keyboardHeight pixels off the bottom edge.
     */
    private fun updateAttachBar(keyboardHeight: Int) {
        val attachBarLayoutParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        attachBarLayoutParams.bottomMargin = keyboardHeight
        attachBarLayoutParams.gravity = Gravity.BOTTOM

        findViewById<ConstraintLayout>(R.id.keyboard_attach_container)?.let {
            it.layoutParams = attachBarLayoutParams
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Receives the keyboard height plus the bar's height while the keyboard is shown, and 0 once
     * it closes.
     */
    abstract fun updateContentView(keyboardHeight: Int)

    fun showKeyboard() {
        // With as?, a service that is not an InputMethodManager gives null, and both calls below
        // are then skipped.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val focused = currentFocus
        // The keyboard is shown for the focused view. With no focused view, toggleSoftInput shows
        // the keyboard if it is hidden, and hides it if it is shown.
        if (focused != null) {
            imm?.showSoftInput(focused, 0)
        } else {
            imm?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Nothing is hidden without a focused view, because the window token comes from that view.
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
