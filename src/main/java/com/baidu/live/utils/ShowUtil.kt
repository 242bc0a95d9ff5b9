/*
 * Wraps PopupWindow show and dismiss calls in checks and a RuntimeException catch, and returns
 * whether the call went through. Showing needs the parent or anchor to have a window token, so a
 * view not attached to a window is turned away before the call. Dismissing needs the popup to be
 * showing, and the activity variant also needs the activity not to be finishing.
 */
package com.baidu.live.utils

import android.app.Activity
import android.view.View
import android.widget.PopupWindow

/**
 * Shows and dismisses popup windows without crashing when their window is already gone (a
 * finishing activity, a detached anchor).
 */
object ShowUtil {

    @JvmStatic
    fun dismissPopupWindow(popupWindow: PopupWindow?): Boolean {
        // A popup that is not showing gives false, so callers can tell a real dismiss from a
        // no-op.
        if (popupWindow == null || !popupWindow.isShowing) return false
        return try {
            popupWindow.dismiss()
            true
        } catch (e: RuntimeException) {
            false
        }
    }

    /** Dismisses only while the activity that shows the popup is alive. */
    @JvmStatic
    fun dismissPopupWindow(popupWindow: PopupWindow?, activity: Activity?): Boolean {
        if (activity == null || activity.isFinishing) return false
        return dismissPopupWindow(popupWindow)
    }

    @JvmStatic
    fun showPopupWindowAtLocation(popupWindow: PopupWindow?, parent: View?, gravity: Int, x: Int, y: Int): Boolean {
        // windowToken is null until the view is attached to a window, so the show is skipped and
        // false returned.
        if (popupWindow == null || parent == null || parent.windowToken == null) return false
        return try {
            popupWindow.showAtLocation(parent, gravity, x, y)
            true
        } catch (e: RuntimeException) {
            false
        }
    }

    @JvmStatic
    fun showPopupWindowAsDropDown(popupWindow: PopupWindow?, anchor: View?, xOff: Int, yOff: Int): Boolean {
        // Same token check as showPopupWindowAtLocation, here on the anchor the dropdown hangs
        // from.
        if (popupWindow == null || anchor == null || anchor.windowToken == null) return false
        return try {
            popupWindow.showAsDropDown(anchor, xOff, yOff)
            true
        } catch (e: RuntimeException) {
            false
        }
    }
}
