/*
 * Small Android helpers for the live room: the screen orientation from the display size, whether a
 * package is installed, whether the app's process is in the foreground, a digits-only check, and a
 * span set on a substring. A null argument gives a default result instead of an exception.
 */
package com.baidu.live.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.text.Spannable
import android.text.Spanned

object UtilHelper {

    /**
     * The orientation the screen shows now: Configuration.ORIENTATION_PORTRAIT (1) or
     * ORIENTATION_LANDSCAPE (2).
     */
    @JvmStatic
    fun getRealScreenOrientation(context: Context?): Int {
        // Without a context or its resources the answer is portrait.
        val metrics = context?.resources?.displayMetrics ?: return Configuration.ORIENTATION_PORTRAIT
        // Only a strictly wider display counts as landscape, so a square one (1080 by 1080) gives
        // portrait.
        return if (metrics.widthPixels > metrics.heightPixels) {
            Configuration.ORIENTATION_LANDSCAPE
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }
    }

    @JvmStatic
    fun isInstallApk(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) {
            return false
        }
        return try {
            // Flags 0 asks only for the basic package info; a package that is not found throws
            // NameNotFoundException, which becomes false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Whether one of the app's activities is in the foreground. */
    @JvmStatic
    fun isAppForeground(): Boolean {
        val am = ApplicationUtils.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val pkg = ApplicationUtils.getApplication().packageName
        // A null process list falls through "== true" to false.
        return am.runningAppProcesses?.any {
            it.processName == pkg && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }

    /**
     * isDigit also accepts non-ASCII Unicode digits, but a sign or decimal point fails the check,
     * so "-1" and "1.5" give false.
     */
    @JvmStatic
    fun isNumeric(str: String?): Boolean = !str.isNullOrEmpty() && str.all { it.isDigit() }

    @JvmStatic
    fun setSpan(builder: Spannable, text: String?, target: String?, span: Any) {
        if (text.isNullOrEmpty() || target.isNullOrEmpty()) {
            return
        }
        // Only the first occurrence gets the span, and the indices are taken from text, so builder
        // must hold the same text: "ab cd" with "cd" spans 3 to 5.
        val start = text.indexOf(target)
        if (start >= 0) {
            builder.setSpan(span, start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
