package com.baidu.livegift.giftmanager

/**
 * A countdown that ticks every [countDownInterval] ms until [millisInFuture] ms have passed; the
 * end is told with the time that was left (0 when it ran out).
 */
abstract class CountDownTimer(private val millisInFuture: Long, private val countDownInterval: Long) {

    private var timer: android.os.CountDownTimer? = null

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish(millisUntilFinished: Long)

    fun start(): CountDownTimer {
        cancel()
        timer = object : android.os.CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                this@CountDownTimer.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                this@CountDownTimer.onFinish(0)
            }
        }.start()
        return this
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
