package com.baidu.searchbox.live.api.imx.listener

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the view's window for the soft keyboard: when its visible height shrinks by more than a
 * quarter of the screen the keyboard is up, with that height.
 */
class KeyboardChangeListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    interface KeyBoardListener {
        fun onKeyboardChange(isKeyBoardShow: Boolean, keyboardHeight: Int)
    }

    private var listener: KeyBoardListener? = null
    private var shown = false

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun setKeyBoardListener(listener: KeyBoardListener?) {
        this.listener = listener
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        val screen = view.rootView.height
        val keyboard = screen - rect.bottom
        val isShow = keyboard > screen / 4
        if (isShow != shown) {
            shown = isShow
            listener?.onKeyboardChange(isShow, if (isShow) keyboard else 0)
        }
    }

    fun destroy() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        listener = null
    }
}
