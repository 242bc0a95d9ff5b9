/*
 * Helpers for dp conversion, toasts, the main-thread check, keyboard hiding and screen size, each
 * tolerating a null context: toasts and keyboard hiding then do nothing, dip2px uses density 1 and
 * the screen size is 0 by 0.
 */
package com.baidu.live.utils

import android.content.Context
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

object BdUtilHelper {

    @JvmStatic
    fun dip2px(context: Context?, dip: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5 rather than 4.
        return (dip * density + 0.5f).toInt()
    }

    @JvmStatic
    fun showToast(context: Context?, text: String?) {
        // Empty text shows nothing, including a string resource that resolves to empty.
        if (context == null || text.isNullOrEmpty()) {
            return
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context?, resId: Int) {
        context ?: return
        showToast(context, context.getString(resId))
    }

    @JvmStatic
    fun showShortToast(context: Context?, text: String?) {
        showToast(context, text)
    }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun hideSoftKeyPad(context: Context?, view: View?) {
        if (context == null || view == null) {
            return
        }
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Flags 0 hide the keyboard however it was opened; it goes through the window token of the
        // given view.
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Width and height of the screen in pixels.
     */
    @JvmStatic
    fun getScreenDimensions(context: Context?): IntArray {
        val metrics: DisplayMetrics = context?.resources?.displayMetrics ?: return intArrayOf(0, 0)
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}
