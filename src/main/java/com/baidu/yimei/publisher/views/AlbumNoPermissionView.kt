/*
 * Shows a prompt while album storage access is missing. Its request button either asks for
 * ALBUM_PERMISSIONS at runtime or sends the user to the app's permission settings. When every
 * permission is granted, the view hides itself and calls onPermissionGranted. The close button
 * only forwards to onCloseClick.
 */
package com.baidu.yimei.publisher.views

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.utils.PermissionSettingUtils
import com.baidu.fortunecat.utils.andRequestPermissions
import com.baidu.fortunecat.utils.hasAlwaysDeniedPermission
import com.baidu.yimei.lib.publisher.R
import org.greenrobot.eventbus.EventBus

val ALBUM_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

class AlbumNoPermissionView:ConstraintLayout {
    private var permissions:Array<String> = ALBUM_PERMISSIONS
    var onPermissionGranted:(()->Unit)? = null
    var onCloseClick:(()->Unit)? = null
    // The owner sets this. While it is true, the next tap goes straight to settings and clears the
    // flag, so a later tap requests permissions again.
    var isPermissionDeniedNotBySystem = false

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_publisher_album_no_permission, this)
        findViewById<TextView>(R.id.btn_req)?.let { reqBtn ->
            reqBtn.setOnClickListener {
                (context as? FragmentActivity)?.let { ctx ->
                    if (isPermissionDeniedNotBySystem) {
                        startAppSettings(ctx)
                        isPermissionDeniedNotBySystem = false
                    } else {
                        // On denial, settings open only when hasAlwaysDeniedPermission reports a
                        // lasting refusal. Otherwise the prompt stays visible for another try.
                        andRequestPermissions(
                            ctx,
                            permissions,
                            onAllGranted = {
                                visibility = View.GONE
                                onPermissionGranted?.invoke()
                            },
                            onDenied = {
                                if (hasAlwaysDeniedPermission(ctx, it)) startAppSettings(ctx)
                            }
                        )
                    }
                }
            }
        }

        findViewById<FCImageView>(R.id.btn_close)?.setOnClickListener { onCloseClick?.invoke() }
    }

    private fun startAppSettings(ctx: FragmentActivity) {
        PermissionSettingUtils.gotoPermissionSetting(ctx)
        // Lets EventBus subscribers know the user was sent to the system settings screen.
        EventBus.getDefault().post(OnStartSystemConfigEvent())
    }
}
