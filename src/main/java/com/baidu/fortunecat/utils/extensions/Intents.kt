/*
 * Builds explicit intents for activity classes, with extras given as key-value pairs, and starts
 * them. Every vararg, extension and reified overload ends in one of the two array-taking
 * functions. Those call createIntent, which calls fillIntentArguments when pairs are present. A
 * context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, and starting for a result needs an
 * Activity.
 */
package com.baidu.fortunecat.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Starting the app's own screens with extras given as key-value pairs.
 */

/** An intent for [activity] that carries [params] as extras. */
fun createIntent(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(ctx, activity)
    if (params.isNotEmpty()) {
        fillIntentArguments(intent, params)
    }
    return intent
}

/** Puts each pair into [intent] under its own type; an unsupported type throws AnkoException. */
fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
    // Pairs are applied in order, so a repeated key keeps the value of its last pair.
    params.forEach {
        // The first matching branch wins. A Bundle value therefore uses the Bundle overload before
        // the Parcelable one, and a value that is both Parcelable and Serializable is stored as
        // Parcelable.
        when (val value = it.second) {
            // The cast picks one putExtra overload for null, so the key is still present, holding
            // null.
            null -> intent.putExtra(it.first, null as Serializable?)
            is Int -> intent.putExtra(it.first, value)
            is Long -> intent.putExtra(it.first, value)
            is CharSequence -> intent.putExtra(it.first, value)
            is String -> intent.putExtra(it.first, value)
            is Float -> intent.putExtra(it.first, value)
            is Double -> intent.putExtra(it.first, value)
            is Char -> intent.putExtra(it.first, value)
            is Short -> intent.putExtra(it.first, value)
            is Boolean -> intent.putExtra(it.first, value)
            is Bundle -> intent.putExtra(it.first, value)
            is Parcelable -> intent.putExtra(it.first, value)
            is Serializable -> intent.putExtra(it.first, value)
            is Array<*> -> when {
                // isArrayOf tests the array's runtime component type. arrayOf<Any>("a") has
                // component Object, so it matches none of these checks and throws.
                value.isArrayOf<CharSequence>() -> intent.putExtra(it.first, value)
                value.isArrayOf<String>() -> intent.putExtra(it.first, value)
                value.isArrayOf<Parcelable>() -> intent.putExtra(it.first, value)
                else -> throw AnkoException("Intent extra ${it.first} has wrong type ${value.javaClass.name}")
            }
            is IntArray -> intent.putExtra(it.first, value)
            is LongArray -> intent.putExtra(it.first, value)
            is FloatArray -> intent.putExtra(it.first, value)
            is DoubleArray -> intent.putExtra(it.first, value)
            is CharArray -> intent.putExtra(it.first, value)
            is ShortArray -> intent.putExtra(it.first, value)
            is BooleanArray -> intent.putExtra(it.first, value)
            else -> throw AnkoException("Intent extra ${it.first} has wrong type ${value.javaClass.name}")
        }
    }
}

/**
 * The vararg overload compiles to the same JVM signature, so this one needs its own JVM name.
 */
@JvmName("internalStartActivityWithArray")
fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
    val intent = createIntent(ctx, activity, params)
    // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
    // Android throw an AndroidRuntimeException.
    if (ctx !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    ctx.startActivity(intent)
}

fun internalStartActivity(ctx: Context, activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    internalStartActivity(ctx, activity, params)

/**
 * As an extension this also compiles to (Context, Class, Pair[]), which clashes with the functions
 * above without the rename.
 */
@JvmName("startActivityFrom")
fun Context.internalStartActivity(activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    internalStartActivity(this, activity, params)

/**
 * Being inline and reified, the activity class is taken from T at the call site.
 */
inline fun <reified T : Activity> Context.internalStartActivity(vararg params: Pair<String, Any?>) =
    internalStartActivity(this, T::class.java, params)

@JvmName("internalStartActivityForResultWithArray")
fun internalStartActivityForResult(
    act: Activity,
    activity: Class<out Activity>,
    requestCode: Int,
    params: Array<out Pair<String, Any?>>
) {
    // No NEW_TASK flag is added here: act is always an Activity, and requestCode comes back in its
    // onActivityResult.
    act.startActivityForResult(createIntent(act, activity, params), requestCode)
}

fun internalStartActivityForResult(
    act: Activity,
    activity: Class<out Activity>,
    requestCode: Int,
    vararg params: Pair<String, Any?>
) = internalStartActivityForResult(act, activity, requestCode, params)

/** Only an Activity can wait for a result: other contexts start nothing. */
fun Context.internalStartActivityForResult(activity: Class<out Activity>, requestCode: Int, vararg params: Pair<String, Any?>) {
    (this as? Activity)?.let { internalStartActivityForResult(it, activity, requestCode, params) }
}
