/*
 * Reflectively calls hidden Activity methods to switch an activity's window to or from
 * translucent, and offers a lookup-only check for whether those methods resolve. Each reflective
 * helper reports failure as false instead of throwing. The rest are small helpers: reading an int
 * from a JSON string, opening the dialer, checking activity liveness, finding the Activity behind
 * a Context, padding a view below the status bar, and validating a phone number.
 */
package com.baidu.fortunecat.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.baidu.searchbox.common.util.UIUtils
import org.json.JSONObject
import java.lang.reflect.Method

@SuppressLint("PrivateApi")
fun convertActivityToTranslucent(activity: Activity): Boolean {
    try {
        // Pick the listener class, skipping the Samsung-specific variant
        var translucentConversionListenerClazz: Class<*>? = null
        // If no nested class matches, the listener type stays null, no method lookup can match it,
        // and the catch returns false.
        val clazzArray = Activity::class.java.declaredClasses
        for (clazz in clazzArray) {
            if (!clazz.simpleName.contains("SemTranslucentConversionListener") && clazz.simpleName.contains("TranslucentConversionListener")) {
                translucentConversionListenerClazz = clazz
                break
            }
        }
        val convertToTranslucent: Method
        // From Lollipop on, the hidden method also takes ActivityOptions, so the activity's
        // current options are fetched first and passed through.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val getActivityOptions = Activity::class.java.getDeclaredMethod("getActivityOptions")
            getActivityOptions.isAccessible = true
            val options = getActivityOptions.invoke(activity)
            convertToTranslucent = Activity::class.java.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions::class.java)
            convertToTranslucent.isAccessible = true
            // The listener argument is passed as null.
            convertToTranslucent.invoke(activity, null, options)
        } else {
            convertToTranslucent = Activity::class.java.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz)
            convertToTranslucent.isAccessible = true
            convertToTranslucent.invoke(activity, null)
        }
        return true
    } catch (throwable: Throwable) {
        return false
    }

}

@SuppressLint("PrivateApi")
fun convertActivityFromTranslucent(activity: Activity): Boolean {
    try {
        // This method takes no arguments, so no listener class lookup is needed.
        val method = Activity::class.java.getDeclaredMethod("convertFromTranslucent")
        method.isAccessible = true
        method.invoke(activity)
        return true
    } catch (throwable: Throwable) {
        return false
    }

}

// support means this method exists, not it can be used successful
@SuppressLint("PrivateApi")
fun supportConvertActivityTranslucent(): Boolean {
    try {
        // Resolves the same methods the two converters use but invokes none, so true only means
        // that every lookup succeeded.
        Activity::class.java.getDeclaredMethod("convertFromTranslucent")

        var translucentConversionListenerClazz: Class<*>? = null
        val clazzArray = Activity::class.java.declaredClasses
        for (clazz in clazzArray) {
            if (!clazz.simpleName.contains("SemTranslucentConversionListener") && clazz.simpleName.contains("TranslucentConversionListener")) {
                translucentConversionListenerClazz = clazz
                break
            }
        }
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Activity::class.java.getDeclaredMethod("getActivityOptions")
            Activity::class.java.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions::class.java)
        } else {
            Activity::class.java.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz)
        }
        return true
    } catch (throwable: Throwable) {
    }

    // Reached only after the catch has swallowed a failed lookup.
    return false
}

/**
 * Returns 0 for malformed JSON, a missing key, or a value optInt cannot convert. For example, info
 * {"a":5} gives 5 for key "a" and 0 for key "b", so a stored 0 cannot be told apart from a
 * failure.
 */
fun queryParamInt(info: String, key: String): Int {
    try {
        val jsonObject = JSONObject(info)
        return if (jsonObject.has(key)) {
            jsonObject.optInt(key)
        } else {
            0
        }
    } catch (e: java.lang.Exception) {
        return 0
    }
}

fun openDialActivity(context: Context?, phone: String?) {
    context ?: return
    if (TextUtils.isEmpty(phone)) {
        return
    }
    // ACTION_DIAL opens the dialer with the number filled in. For example, phone "123" becomes the
    // URI "tel:123".
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    // The caller may pass a non-Activity context, and starting an activity from one needs
    // FLAG_ACTIVITY_NEW_TASK.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
}

/**
 * The JvmName keeps this extension from clashing on the JVM with the top-level function, since
 * both would compile to a static method with one Activity parameter.
 */
@JvmName("isActivityActiveExt")
fun Activity?.isActivityActive(): Boolean = isActivityActive(this)

/**
 * Returns false for null, finishing or destroyed activities, and true otherwise.
 */
fun isActivityActive(activity: Activity?): Boolean {
    if (activity == null || activity.isFinishing) {
        return false
    }
    if (activity.isDestroyed) {
        return false
    }

    return true
}

/**
 * Recursively unwraps ContextWrapper layers through baseContext until an Activity appears. It
 * returns null if the chain ends in some other kind of Context.
 */
fun findActivity(ctx: Context?): Activity? {
    return if (ctx == null) {
        null
    } else if (ctx is Activity) {
        ctx
    } else if (ctx !is ContextWrapper) {
        null
    } else {
        findActivity(ctx.baseContext)
    }
}

/**
 * Adds the status bar height to the existing top padding, so calling it twice on the same view
 * doubles the offset.
 */
fun setPaddingStatusBarHeight(view: View?) {
    view?.let {
        val statusBarHeight = UIUtils.getStatusBarHeight()
        it.setPadding(
            it.paddingLeft,
            it.paddingTop + statusBarHeight,
            it.paddingRight,
            it.paddingBottom
        )
    }
}

@JvmName("setPaddingStatusBarHeightExt")
fun View?.setPaddingStatusBarHeight() = setPaddingStatusBarHeight(this)

/**
 * Accepts only exactly 11 digits starting with "1". For example, "12345678901" passes, while
 * "22345678901" and "1234567890" fail.
 */
fun checkPhoneNumber(num: String?):Boolean {
    num?.let {
        if (TextUtils.isEmpty(num)) {
            return false
        } else if (!TextUtils.isDigitsOnly(num)) {
            return false
        } else if (num.length != 11) {
            return false
        } else {
            if (!num.startsWith("1")) {
                return false
            }
            return true
        }
    }?: return false
}
