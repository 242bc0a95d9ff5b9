/*
 * Helpers for player views to find the hosting Activity from a View or Context and to toggle
 * fullscreen system bars. The Activity lookups walk ContextWrapper base contexts until they hit
 * the wanted type, returning null otherwise. hideSystemBar hides the support action bar and sets
 * immersive flags on the decor view. showSystemBar clears exactly those flags and reshows the bar.
 * Both do nothing when no Activity is found.
 */
package com.baidu.fortunecat.videoplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity

/**
 * Returns the first Activity in the base-context chain; a context that is not a ContextWrapper,
 * such as the application context, ends the loop with null.
 */
fun View.getActivity(): Activity? {
    var context: Context = context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * This getter and View.getActivity() both compile to a static getActivity(View), so the distinct
 * JvmName keeps their JVM signatures apart; the same holds for the three names below.
 */
val View.activity: Activity?
    @JvmName("activityOf") get() = getActivity()

val Context.activity: Activity?
    @JvmName("activityOfContext") get() = getActivity()

@JvmName("activityFrom")
fun getActivity(context: Context?): Activity? = context?.getActivity()

@JvmName("activityFromView")
fun getActivity(view: View?): Activity? = view?.getActivity()

/**
 * Uses the Context version, which unwraps only androidx ContextThemeWrapper, so it can return null
 * where getActivity() finds an Activity.
 */
fun View.getAppCompActivity(): AppCompatActivity? {
    return context.getAppCompActivity()
}

fun Context.getActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Same walk as getActivity, but a plain Activity is not matched and the loop continues to its base
 * context.
 */
fun Context.getFragmentActivity(): FragmentActivity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

private fun hideNavigationBar(context: Context) {
    val decorView = context.getActivity()?.window?.decorView
    // Lays content out behind the bars and hides them; sticky immersive lets a swipe show the bars
    // briefly without clearing these flags.
    decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
}

fun View.hideSystemBar() = context.hideSystemBar()

private fun showNavigationBar(context: Context) {
    val decorView = context.getActivity()?.window?.decorView
    // ANDs with the inverse of the same five-flag mask, so only those bits are cleared and any
    // other visibility flags are kept.
    val currentFlag = (decorView?.systemUiVisibility ?: 0) and
            (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).inv()
    decorView?.systemUiVisibility = currentFlag
}

fun View.showSystemBar() = context.showSystemBar()

/**
 * Any other wrapper type, including android.view.ContextThemeWrapper, yields null; tailrec turns
 * the recursion into a loop.
 */
tailrec fun Context?.getAppCompActivity(): AppCompatActivity? {
    return when (this) {
        null -> null
        is AppCompatActivity -> this
        is ContextThemeWrapper -> baseContext.getAppCompActivity()
        else -> null
    }
}

@SuppressLint("RestrictedApi")
fun Context.hideSystemBar() {
    getAppCompActivity()?.apply {
        supportActionBar?.apply {
            if (isShowing) {
                // Animation is turned off so the bar disappears at once, and isShowing avoids a
                // redundant hide.
                setShowHideAnimationEnabled(false)
                hide()
            }
        }
    }
    hideNavigationBar(this)
}

@SuppressLint("RestrictedApi")
fun Context.showSystemBar() {
    // This reverses the order used in hideSystemBar: navigation flags are cleared first, then the
    // action bar is shown.
    showNavigationBar(this)
    getAppCompActivity()?.apply {
        supportActionBar?.apply {
            if (!isShowing) {
                setShowHideAnimationEnabled(false)
                show()
            }
        }
    }
}
