/*
 * Runs a task on the constructing thread's Looper after delay, then repeats it every period while
 * period is above zero. cancel removes any pending run, and each schedule call starts another
 * chain.
 */
package com.baidu.fortunecat.utils

import android.os.Handler

class FcTimer(
    private val task: () -> Unit,
    private val delay: Long = 0L,
    private val period: Long = 0L
) {
    /**
     * The no-argument Handler binds to the current thread's Looper, so the timer must be created
     * on a Looper thread.
     */
    private val handler = Handler()
    private val runnable = object : Runnable {
        override fun run() {
            task()
            if (period > 0L) {
                // The runnable re-posts itself after each run, so the period is measured from when
                // one run ends to the next.
                handler.postDelayed(this, period)
            }
        }
    }

    fun cancel() {
        handler.removeCallbacks(runnable)
    }

    fun schedule() {
        handler.postDelayed(runnable, delay)
    }
}
