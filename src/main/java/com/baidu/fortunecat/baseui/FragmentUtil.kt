/*
 * Creates a fragment through its class's no-argument constructor, setting arguments only when a
 * bundle is given.
 */
package com.baidu.fortunecat.baseui

import android.os.Bundle
import androidx.fragment.app.Fragment

fun <T : Fragment> createFragment(fragmentClass: Class<T>, arguments: Bundle? = null): T {
    val fragment: Fragment = fragmentClass.newInstance()
    if (arguments != null) {
        fragment.arguments = arguments
    }
    return fragment as T
}
