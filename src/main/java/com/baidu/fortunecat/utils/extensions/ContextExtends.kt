/*
 * Finds the Activity behind a View or Context by unwrapping ContextWrapper layers through
 * baseContext until a matching type appears. Returns null when the chain ends without one.
 */
package com.baidu.fortunecat.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity

/**
 * description: Context扩展
 */

val View.activity: Activity?
    get() {
        var context: Context? = this.context
        // A view inflated with a themed or otherwise wrapped context may not hold the Activity
        // directly, so the loop checks each layer. A context that is not a wrapper ends the
        // search.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

val View.appCompActivity: AppCompatActivity?
    get() = this.context.appCompActivity

/**
 * 获取 AppCompActivity
 */
val Context?.appCompActivity: AppCompatActivity?
    get() = when (this) {
        null -> null
        is AppCompatActivity -> this
        is ContextThemeWrapper -> baseContext.appCompActivity
        else -> null
    }

val Context.activity: Activity?
    get() {
        var context = this
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

val Context.fragmentActivity: FragmentActivity?
    get() {
        var context = this
        while (context is ContextWrapper) {
            if (context is FragmentActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
