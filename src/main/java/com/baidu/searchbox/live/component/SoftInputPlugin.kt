/*
 * Opens and closes the soft keyboard on store requests and reports its visibility back through the
 * store. onCreate must run first: it picks the first child of the activity's content view as the
 * focus target and attaches KeyboardHelper to it. The helper's show and hide callbacks become
 * OnInputMethodShow and OnInputMethodHide actions. isSoftKeyShowing makes each change dispatch
 * once, and currentSource carries the requester's source into the show action until the keyboard
 * hides.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.KeyboardHelper
import com.baidu.searchbox.live.utils.LiveUIUtils

class SoftInputPlugin : AbsPlugin(), Subscription<LiveState> {

    private lateinit var contentView: View
    private var store: Store<LiveState>? = null
    private var isSoftKeyShowing = false
    /**
     * Empty means no request is pending; it is set by RequestShowSoftInput and cleared on hide or
     * RequestHideSoftInput.
     */
    private var currentSource = ""

    private val onKeyboardVisibleListener = object : KeyboardHelper.OnKeyboardVisibleListener {
        override fun onHide() {
            if (isSoftKeyShowing){
                isSoftKeyShowing = false
                currentSource = ""
                store?.let {
                    it.dispatch(LiveAction.InputAction.OnInputMethodHide)
                }
            }
        }

        // Repeated onShow calls while already showing are ignored. The first one sends the height,
        // the source and two fixed sizes, 67dp and 38dp, converted to pixels.
        override fun onShow(height: Int) {
            if (!isSoftKeyShowing){
                isSoftKeyShowing = true
                store?.let {
                    it.dispatch(LiveAction.InputAction.OnInputMethodShow(height, currentSource, LiveUIUtils.dp2px(67.0f), LiveUIUtils.dp2px(38.0f)))
                }
            }
        }
    }

    /**
     * Hides only while the input method is active, using the window token of contentView.
     */
    private fun hideInput() {

        val imm = LiveSdkRuntime.getAppContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(contentView.applicationWindowToken, 0)
        }
    }

    /**
     * The view is made focusable and focused first, because InputMethodManager shows the keyboard
     * only for a focused view.
     */
    private fun showInput() {
        contentView.isFocusableInTouchMode = true
        contentView.requestFocus()

        val imm = LiveSdkRuntime.getAppContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(contentView, 0)
    }

    private val keyBoardHelper by lazy {
        val keyboardHelper = KeyboardHelper()
                .apply {
                    listener = onKeyboardVisibleListener
                }
        return@lazy keyboardHelper
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
        // This assumes context is an Activity, and takes the first child of android.R.id.content.
        contentView = (context as Activity).findViewById<View>(android.R.id.content).let {content ->
            (content as ViewGroup).let { contentGroup ->
                contentGroup.getChildAt(0)
            }
        }
        keyBoardHelper.onCreate(contentView)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        keyBoardHelper.onDestroy()
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.InputAction.RequestShowSoftInput -> {
                // The keyboard opens only when banWordsStatus is exactly 0. If it is null or any
                // other value, the request is dropped and currentSource is left unchanged.
                if(state.banWordsStatus != null && state.banWordsStatus == 0){
                    currentSource = state.action.source
                    showInput()
                }
            }

            is LiveAction.InputAction.RequestHideSoftInput -> {
                currentSource = ""
                hideInput()
            }
        }
    }
}
