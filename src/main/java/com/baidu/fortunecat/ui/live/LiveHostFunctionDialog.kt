/*
 * A bottom-sheet panel gives the live host four controls over a HostLiveRoom: switch camera,
 * flashlight, mirror and mute. onCreate inflates the panel and draws each icon from the room's
 * current state. It also registers callbacks so that later state reports from the room redraw
 * those icons. A tap only asks the room to switch; the icon changes when the room calls back. The
 * flashlight and mirror flags are written by the callbacks and read by onClick, and initView must
 * run before resizeBehavior because the latter reads the lateinit content view.
 */
package com.baidu.fortunecat.ui.live

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.utils.extensions.getScreenHeight
import com.baidu.fortunecat.utils.extensions.getScreenWidth
import com.baidu.lemon.live.room.HostLiveRoom
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class LiveHostFunctionDialog(
    context: Context,
    private val mHostLiveRoom: HostLiveRoom
) : BottomSheetDialog(context), View.OnClickListener {

    private lateinit var mContentView: View
    /**
     * Starts true and becomes false only when the room reports the flashlight unavailable; onClick
     * reads it to choose between calling the room and showing a toast.
     */
    private var mFlashingLightEnable: Boolean = true
    /**
     * Same role as mFlashingLightEnable, for the mirror control.
     */
    private var mMirrorEnable: Boolean = true

    private fun initCamera() {
        mHostLiveRoom.setCameraCallback({

        }, {

        })
    }

    private fun initFlashingLight() {
        // Availability is checked before open state, so an unavailable flashlight shows the
        // disabled icon whatever its open state.
        if (!mHostLiveRoom.isFlashingLightEnable()) {
            mFlashingLightEnable = false
            findViewById<FCImageView>(R.id.flashlight_iv)?.let {
                it.setImageDrawable(context.getDrawable(R.mipmap.flashlight_disable))
            }
        } else if (mHostLiveRoom.isFlashingLightOpen()) {
            mFlashingLightEnable = true
            findViewById<FCImageView>(R.id.flashlight_iv)?.let {
                it.setImageDrawable(context.getDrawable(R.mipmap.flashlight_open))
            }
        } else {
            mFlashingLightEnable = true
            findViewById<FCImageView>(R.id.flashlight_iv)?.let {
                it.setImageDrawable(context.getDrawable(R.mipmap.flashlight_close))
            }
        }
        // The callback applies the same three-way icon mapping as the initial check, so later
        // reports keep the icon and the enable flag in step.
        mHostLiveRoom.setFlashingLightCallback({
            enable, open ->
            if (!enable) {
                mFlashingLightEnable = false
                findViewById<FCImageView>(R.id.flashlight_iv)?.let {
                    it.setImageDrawable(context.getDrawable(R.mipmap.flashlight_disable))
                }
            } else {
                if (open) {
                    mFlashingLightEnable = true
                    findViewById<FCImageView>(R.id.flashlight_iv)?.let {
                        it.setImageDrawable(context.getDrawable(R.mipmap.flashlight_open))
                    }
                } else {
                    mFlashingLightEnable = true
                    findViewById<FCImageView>(R.id.flashlight_iv)?.let {
                        it.setImageDrawable(context.getDrawable(R.mipmap.flashlight_close))
                    }
                }
            }
        }, {

        })
    }

    private fun initMirror() {
        // Unavailable and closed both show mirror_left, so only mMirrorEnable tells them apart.
        if (!mHostLiveRoom.isMirrorEnable()) {
            mMirrorEnable = false
            findViewById<FCImageView>(R.id.mirror_iv)?.let {
                it.setImageDrawable(context.getDrawable(R.mipmap.mirror_left))
            }
        } else if (mHostLiveRoom.isMirrorOpen()) {
            mMirrorEnable = true
            findViewById<FCImageView>(R.id.mirror_iv)?.let {
                it.setImageDrawable(context.getDrawable(R.mipmap.mirror_right))
            }
        } else {
            mMirrorEnable = true
            findViewById<FCImageView>(R.id.mirror_iv)?.let {
                it.setImageDrawable(context.getDrawable(R.mipmap.mirror_left))
            }
        }
        // Each report with enable true shows a two-line toast, so the host is told whenever the
        // room reports an on or off state.
        mHostLiveRoom.setMirrorCallback({
            enable, open ->
            if (!enable) {
                mMirrorEnable = false
                findViewById<FCImageView>(R.id.mirror_iv)?.let {
                    it.setImageDrawable(context.getDrawable(R.mipmap.mirror_left))
                }
            } else {
                if (open) {
                    UniversalToast
                        .makeText(context, "镜像已开启\n观众看到的画面和你左右相反")
                        .setMaxLines(2).showToast()
                    mMirrorEnable = true
                    findViewById<FCImageView>(R.id.mirror_iv)?.let {
                        it.setImageDrawable(context.getDrawable(R.mipmap.mirror_right))
                    }
                } else {
                    UniversalToast
                        .makeText(context, "镜像已关闭\n观众看到的画面也你一样")
                        .setMaxLines(2).showToast()
                    mMirrorEnable = true
                    findViewById<FCImageView>(R.id.mirror_iv)?.let {
                        it.setImageDrawable(context.getDrawable(R.mipmap.mirror_left))
                    }
                }
            }
        }, { })
    }

    private fun initMute() {
        // The initial icon is set without a toast; only onMute, reached through the callbacks,
        // shows one.
        if (mHostLiveRoom.isMute()) {
            findViewById<FCImageView>(R.id.mute_iv)?.let {
                it.setImageDrawable(context.getDrawable(R.mipmap.mute_on))
            }
        } else {
            findViewById<FCImageView>(R.id.mute_iv)?.let {
                it.setImageDrawable(context.getDrawable(R.mipmap.mute_off))
            }
        }
        // The first two handlers pass the reported value straight to onMute. The third handler
        // shows a failure toast, then still calls onMute with its value, so the icon follows
        // whatever state the room reports.
        mHostLiveRoom.setMuteCallback(
            { mute -> onMute(mute)},
            { mute -> onMute(mute)},
            { mute -> UniversalToast.makeText(context, "静音设置失败").showToast() ; onMute(mute) },
            {})
    }

    private fun initView() {
        // Inflated with a null parent; setContentView on the next line attaches it.
        mContentView = View.inflate(context, R.layout.dialog_live_host_function_panel_layout, null)
        setContentView(mContentView)
        (mContentView.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
        val attr: WindowManager.LayoutParams? = window?.attributes
        // A dim amount of 0 leaves the screen behind the sheet undimmed.
        attr?.dimAmount = 0f
        window?.attributes = attr

        // These run after setContentView because findViewById finds nothing before it; the ?.let
        // calls would then skip every icon silently.
        initCamera()
        initFlashingLight()
        initMirror()
        initMute()

        findViewById<LinearLayout>(R.id.switch_camera)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.switch_flashlight)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.switch_mirror)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.switch_mute)?.setOnClickListener(this)
    }


    /**
     * Sets the mute icon and always shows a two-line toast for the new state.
     */
    private fun onMute(isMute: Boolean) {
        if (isMute) {
            findViewById<FCImageView>(R.id.mute_iv)?.let {
                it.setImageDrawable(context.getDrawable(R.mipmap.mute_on))
            }
            UniversalToast.makeText(context, "静音模式已开启\n现在观众无法听到你的声音")
                .setMaxLines(2).showToast()
        } else {
            findViewById<FCImageView>(R.id.mute_iv)?.let {
                it.setImageDrawable(context.getDrawable(R.mipmap.mute_off))
            }
            UniversalToast.makeText(context, "静音模式已关闭\n观众可以听到你的声音啦")
                .setMaxLines(2).showToast()
        }
    }

    /**
     * Width is the full screen width. Height and peek height are both half the screen height,
     * truncated by toInt; for example, 2000 px gives 1000 and 1999 px gives 999.
     */
    private fun resizeBehavior() {
        window?.let {
            val attr = it.attributes
            attr.width = getScreenWidth()
            attr.height = (getScreenHeight() * 0.5).toInt()
            // Bottom gravity keeps the half-height window against the bottom edge.
            it.setGravity(Gravity.BOTTOM)
            it.attributes = attr
            // The sheet opens fully expanded instead of at its peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            mContentView.measure(0,0)
            behavior.peekHeight = (getScreenHeight() * 0.5).toInt()
        }

    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped before any switch call reaches the room.
        if (isFastClick()) {
            return
        }
        when (v?.id) {
            // Camera and mute taps always reach the room. Flashlight and mirror taps reach it only
            // while their flag is true; otherwise a toast is shown.
            R.id.switch_camera -> {
                mHostLiveRoom.switchCamera()
            }
            R.id.switch_flashlight -> {
                if (mFlashingLightEnable) {
                    mHostLiveRoom.switchFlashingLight()
                } else {
                    UniversalToast
                        .makeText(context, "闪光灯不可用")
                        .showToast()
                }
            }
            R.id.switch_mirror -> {
                if (mMirrorEnable) {
                    mHostLiveRoom.switchMirror()
                } else {
                    UniversalToast
                        .makeText(context, "镜像不可用")
                        .showToast()
                }
            }
            R.id.switch_mute -> {
                mHostLiveRoom.switchMute()
            }
            else -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // initView runs first so that mContentView is set before resizeBehavior reads it; reading
        // it earlier would throw for an uninitialized lateinit property.
        initView()
        super.onCreate(savedInstanceState)
        // Sizing is applied after super.onCreate, once the dialog's window setup has run.
        resizeBehavior()
    }
}
