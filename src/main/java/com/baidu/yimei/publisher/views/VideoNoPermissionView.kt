/*
 * Shows a panel asking for camera and microphone access, with one request button per permission
 * and a close button. Either constructor inflates the layout and wires the buttons. Each button
 * requests its permission, or opens the app settings screen when its flag says it was denied
 * without a system dialog. Any grant, and any call that makes the view visible, runs
 * checkIfAllPermissionGranted. That method shows a card for each granted permission and fires
 * onPermissionGranted once both are held.
 */
package com.baidu.yimei.publisher.views

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.utils.PermissionSettingUtils
import com.baidu.fortunecat.utils.andRequestPermissions
import com.baidu.fortunecat.utils.hasAlwaysDeniedPermission
import com.baidu.fortunecat.utils.isPermissionGranted
import com.baidu.yimei.lib.publisher.R

import org.greenrobot.eventbus.EventBus

class VideoNoPermissionView : ConstraintLayout {

    var onCloseClick: (() -> Unit)? = null
    var onPermissionGranted: (() -> Unit)? = null

    /**
     * Callers set these flags. When one is true, the next tap on the matching button opens
     * settings instead of requesting, and that tap clears the flag so later taps request normally.
     */
    var isAudioPermissionDeniedNotBySystem: Boolean = false
    var isCameraPermissionDeniedNotBySystem: Boolean = false

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * Does nothing unless the context is a FragmentActivity. Example: with camera granted and mic
     * not, only view_camera_grant becomes visible and no callback fires.
     */
    internal fun checkIfAllPermissionGranted() {
        val activity = context as? FragmentActivity
        activity?.also { ctx ->
            val isCameraPermissionGranted = ctx.isPermissionGranted(Manifest.permission.CAMERA)
            val isAudioPermissionGranted = ctx.isPermissionGranted(Manifest.permission.RECORD_AUDIO)

            if (isCameraPermissionGranted && isAudioPermissionGranted) {
                // Setting GONE here does not re-enter the check, because the override below only
                // checks on VISIBLE.
                visibility = View.GONE
                onPermissionGranted?.invoke()
            } else {
                if (isCameraPermissionGranted)
                    findViewById<CardView>(R.id.view_camera_grant)?.visibility = View.VISIBLE
                if (isAudioPermissionGranted)
                    findViewById<CardView>(R.id.view_mic_grant)?.visibility = View.VISIBLE
            }
        }
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_publisher_video_no_permission, this)
        findViewById<TextView>(R.id.btn_req)?.setOnClickListener {
            (context as? FragmentActivity)?.let { ctx ->
                if (isCameraPermissionDeniedNotBySystem) {
                    // Denied earlier without a system dialog: only the settings screen can grant it
                    startAppSettings(ctx)
                    isCameraPermissionDeniedNotBySystem = false
                } else {
                    // The positional lambda shows the camera card and then rechecks, so whichever
                    // permission is granted second completes the flow.
                    andRequestPermissions(ctx, Manifest.permission.CAMERA, {
                        findViewById<CardView>(R.id.view_camera_grant)?.visibility = View.VISIBLE
                        checkIfAllPermissionGranted()
                    }, onDenied = {
                        if (hasAlwaysDeniedPermission(ctx, it)) startAppSettings(ctx)
                    })
                }
            }
        }
        findViewById<TextView>(R.id.btn_req_mic)?.setOnClickListener {
            (context as? FragmentActivity)?.let { ctx ->
                if (isAudioPermissionDeniedNotBySystem) {
                    startAppSettings(ctx)
                    isAudioPermissionDeniedNotBySystem = false
                } else {
                    // Same flow as the camera button. A denial leads to settings only when
                    // hasAlwaysDeniedPermission reports that the denial is permanent.
                    andRequestPermissions(ctx, Manifest.permission.RECORD_AUDIO, {
                        findViewById<CardView>(R.id.view_mic_grant)?.visibility = View.VISIBLE
                        checkIfAllPermissionGranted()
                    }, onDenied = {
                        if (hasAlwaysDeniedPermission(ctx, it)) startAppSettings(ctx)
                    })
                }
            }
        }
        findViewById<FCImageView>(R.id.btn_close)?.setOnClickListener {
            onCloseClick?.invoke()
        }
    }

    internal fun startAppSettings(ctx: FragmentActivity) {
        PermissionSettingUtils.gotoPermissionSetting(ctx)
        // The event is posted on the default EventBus after the settings screen has been launched.
        EventBus.getDefault().post(OnStartSystemConfigEvent())
    }

    override fun setVisibility(visibility: Int) {
        // The check runs before the super call, so the card state is refreshed each time the view
        // is shown.
        if (visibility == View.VISIBLE) checkIfAllPermissionGranted()
        super.setVisibility(visibility)
    }
}

/**
 * Holds the same two permissions that this view checks.
 */
val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
