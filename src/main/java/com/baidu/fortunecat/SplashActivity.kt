/*
 * Shows a splash image for five seconds with a skip label that counts down, then opens
 * MainActivity. The image and an optional jump scheme come from an OperationItemsEntity passed as
 * the "splash_res" extra, and the picture loads from a locally cached file. The skip tap, an image
 * tap with a scheme and the timer's finish all go through setJumpMainActivity. It cancels the
 * timer and starts MainActivity with this activity's action, data and extras. mIsStopTimer keeps a
 * cancelled timer from jumping a second time.
 */
package com.baidu.fortunecat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.fortunecat.model.OperationItemsEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.utils.extensions.getIntentSerializable
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

/**
 * 闪屏页
 */
class SplashActivity : FCActivity() {

    // 是否已经跳转首页
    private var isJumpMainActivity: Boolean = false
    // 手动停止计时器
    private var mIsStopTimer: Boolean = false
    // 计时器
    private var mCountDownTimer: SplashCountDownTimer? = null
    // 本地已准备好当前闪屏需要的结果
    private var fetchReadySplashRes: OperationItemsEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoneStyle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        setPaddingStatusBarHeight(findViewById<RelativeLayout>(R.id.login_guide_root))
        // A missing or differently typed extra leaves this null, and setupViews then sets up only
        // the countdown and skip button.
        fetchReadySplashRes = getIntentSerializable("splash_res") as? OperationItemsEntity
        setupViews()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.start_skip_count_down)?.text = "跳过 5s"
        // 5000 ms in total with 1000 ms ticks; onTick truncates the division, so 3999 ms remaining
        // shows "跳过 3s".
        mCountDownTimer = SplashCountDownTimer(5 * 1000L, 1000L)
        mCountDownTimer?.start()

        //跳过的点击事件
        findViewById<TextView>(R.id.start_skip_count_down)?.setOnClickListener {
            setJumpMainActivity(true)
        }

        val jumpScheme = fetchReadySplashRes?.scheme
        // Without an image URL the method returns here, so neither the picture click listener nor
        // the image is set up.
        val picUrl = fetchReadySplashRes?.image?.imageUrl ?: return
        val targetPath: String? = OperationResourcesManager.getLocalImgPathByUrl(picUrl)

        findViewById<SimpleDraweeView>(R.id.iv_splash_picture)?.setOnClickListener {
            // 有跳转 scheme 时点击图片进入首页并打开该 scheme
            try {
                if (!jumpScheme.isNullOrEmpty()) {
                    setJumpMainActivity(true)
                    // The scheme is parsed as an intent URI and handed to parseSchemeIntentData
                    // after MainActivity has been started; any parse error is caught and only
                    // printed.
                    val pendingIntent = Intent.parseUri(jumpScheme, Intent.URI_INTENT_SCHEME)
                    parseSchemeIntentData(FortuneCatApplication.context, pendingIntent)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        val simpleDraweeView = findViewById<SimpleDraweeView?>(R.id.iv_splash_picture)
        // The picture is shown only when a local file path exists for the URL, and animated images
        // play automatically.
        if (simpleDraweeView != null && !targetPath.isNullOrEmpty()) {
            val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.fromFile(File(targetPath)))
                    .setAutoPlayAnimations(true)
                    .build()
            simpleDraweeView.controller = controller
        }
    }

    /**
     * 是否跳转首页
     * @param value true 跳转  false 不跳转
     */
    internal fun setJumpMainActivity(value: Boolean) {
        isJumpMainActivity = value
        // Passing false only records the flag; no timer cancel or navigation happens.
        if (value) {
            stopDownTimer()
            enterMainPage()
        }
    }

    override fun isLightStatusBar() = false

    private fun enterMainPage() {
        val intent = Intent(this, MainActivity::class.java)
        intent.action = this.intent.action
        intent.data = this.intent.data
        if (this.intent.extras != null) {
            intent.putExtras(this.intent.extras!!)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Cancel errors are printed and ignored, and mIsStopTimer is still set so onFinish will not
     * navigate.
     */
    private fun stopDownTimer() {
        try {
            mCountDownTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mIsStopTimer = true
    }

    // 闪屏显示的计时器
    inner class SplashCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            // Skipped if the activity is finishing or the timer was stopped by hand, so a jump
            // already made is not repeated.
            if (!this@SplashActivity.isFinishing && !this@SplashActivity.mIsStopTimer) {
                this@SplashActivity.setJumpMainActivity(true)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            this@SplashActivity.findViewById<TextView>(R.id.start_skip_count_down)?.text = "跳过 ${millisUntilFinished / 1000}s"
        }
    }

    override fun onDestroy() {
        // Stopping here keeps onFinish from navigating after the activity is destroyed.
        stopDownTimer()
        super.onDestroy()
    }
}
