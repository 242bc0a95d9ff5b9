// Stand-in for the floating window SDK's animator (com.baidu.searchbox.floating.animator): how the floating view comes
// in and goes out; the default is no animation.
package com.baidu.searchbox.floating.animator

import android.view.View

interface FloatViewAnimator {
    fun enter(view: View) {}

    fun exit(view: View, end: () -> Unit) {
        end()
    }
}
