@file:JvmName("BackgroundTaskUtilsKt")

package com.baidu.fortunecat.utils.async

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Posts to the main thread; the task keeps the runnable so that it can be removed again. */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** One worker thread: serial work runs in the order it was queued. */
private val serialExecutor by lazy {
    Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "fc-serial-work").apply { isDaemon = true } }
}

/**
 * Runs [unit] on the main thread after [delayTimeInMs] (at once, in the next loop, with 0).
 */
fun dispatchMainLoopWork(unit: () -> Unit): CommonTask = dispatchMainLoopWork(unit, 0L)

fun dispatchMainLoopWork(unit: () -> Unit, delayTimeInMs: Long): CommonTask {
    val runnable = Runnable { unit() }
    mainHandler.postDelayed(runnable, delayTimeInMs)
    return CommonTask(runnable = runnable)
}

/**
 * Runs [unit] on the serial worker thread after [delayTimeInMs]; its result is dropped.
 */
fun dispatchSerialWork(unit: () -> Any?): CommonTask = dispatchSerialWork(unit, 0L)

/** The same for Kotlin lambdas that end in a statement (an assignment gives no value for `() -> Any?`). */
@JvmName("dispatchSerialUnitWork")
fun dispatchSerialWork(unit: () -> Unit): CommonTask = dispatchSerialWork({ unit() }, 0L)

fun dispatchSerialWork(unit: () -> Any?, delayTimeInMs: Long): CommonTask {
    val future = serialExecutor.schedule({
        try {
            unit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }, delayTimeInMs, TimeUnit.MILLISECONDS)
    return CommonTask(future = future)
}

/**
 * Runs [unit] on a pool thread, beside other concurrent work.
 */
fun dispatchConcurrentWork(unit: () -> Any?): CommonTask = dispatchConcurrentWork(unit, 0L)

fun dispatchConcurrentWork(unit: () -> Any?, delayTimeInMs: Long): CommonTask {
    val job = GlobalScope.launch(Dispatchers.IO) {
        if (delayTimeInMs > 0) {
            delay(delayTimeInMs)
        }
        try {
            unit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return CommonTask(job = job)
}

/** Stops a task that has not run yet (a running one is interrupted). */
fun CommonTask.cancelTask() {
    runnable?.let { mainHandler.removeCallbacks(it) }
    future?.cancel(true)
    job?.cancel()
}

@JvmName("cancelNullableTask")
fun cancelTask(task: CommonTask?) {
    task?.cancelTask()
}

/** As cancelTask(task); a running task is interrupted only with [mayInterruptIfRunning]. */
fun cancelTask(task: CommonTask?, mayInterruptIfRunning: Boolean) {
    task ?: return
    task.runnable?.let { mainHandler.removeCallbacks(it) }
    task.future?.cancel(mayInterruptIfRunning)
    task.job?.cancel()
}
