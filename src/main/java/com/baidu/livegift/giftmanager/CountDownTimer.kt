package com.baidu.livegift.giftmanager

/**
 * A countdown that ticks every [countDownInterval] ms until [millisInFuture] ms have passed; the
 * end is told with the time that was left (0 when it ran out).
 */
abstract class CountDownTimer(private val millisInFuture: Long, private val countDownInterval: Long) {

    private var timer: android.os.CountDownTimer? = null
    private var millisLeft = millisInFuture

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish(millisUntilFinished: Long)

    /** Starts, or goes on from where pause() stopped. */
    fun start(): CountDownTimer {
        timer?.cancel()
        timer = object : android.os.CountDownTimer(millisLeft, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                millisLeft = millisUntilFinished
                this@CountDownTimer.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                millisLeft = millisInFuture
                this@CountDownTimer.onFinish(0)
            }
        }.start()
        return this
    }

    fun cancel() {
        timer?.cancel()
        timer = null
        millisLeft = millisInFuture
    }

    /** Stops the ticks and keeps the time left for the next start(). */
    fun pause() {
        timer?.cancel()
        timer = null
    }
}
