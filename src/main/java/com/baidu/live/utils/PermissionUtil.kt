package com.baidu.live.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The microphone permission that voice chat and voice messages need. */
object PermissionUtil {

    /** Whether the microphone was asked for in this process (before that, no rationale does not mean "never ask again"). */
    private var audioAsked = false

    @JvmStatic
    fun checkRecodeAudio(context: Context?): Boolean = context != null &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun requestRecordAudioPermission(activity: Activity, requestCode: Int) {
        audioAsked = true
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), requestCode)
    }

    /** True when the microphone is refused and the system would no longer ask (so the user must go to settings). */
    @JvmStatic
    fun checkAudioRecodePermissionForbidden(activity: Activity): Boolean = audioAsked && !checkRecodeAudio(activity) &&
        !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
}
