/*
 * Backs the live module's floating-player service with this app's own pieces: two on/off switches
 * kept in the default shared preferences, the permission check and guide dialog from
 * FloatPermissionUtil, notification building, and a toast for devices without floating support.
 * The switch getters and setters share one preference store keyed by the constants below. A value
 * written by a setter is what the matching getter reads next.
 */
package com.baidu.fortune.live.impl

import android.app.Activity
import android.app.Notification
import android.content.Context
import android.preference.PreferenceManager

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortune.live.permission.FloatPermissionUtil
import com.baidu.fortune.live.permission.getNotification
import com.baidu.fortune.live.permission.showLiveGuideDialog
import com.baidu.lib_live.R
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.live.interfaces.service.FloatingService

private const val FLOATING_ENABLE = "live_floating"

private const val AUTH_ENABLE = "pref_key_live_auth"

private const val SETTING_ENABLE = "pref_key_live_floating_play"

public class FloatingServiceImpl : FloatingService {


    /**
     * Reads a switch from the app-wide default preferences. A key that was never written counts as
     * true, so both the auth alert and the setting switcher start enabled.
     */
    private fun getBoolean(type: String): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(AppRuntime.getAppContext())
        return preferences.getBoolean(type, true)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getBoolean already sees the new value.
     */
    private fun setBoolean(type: String, switcher: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(AppRuntime.getAppContext()).edit().putBoolean(type, switcher).apply()
    }

    override fun checkPermission(context: Context): Boolean {
        return FloatPermissionUtil.checkPermission(context)
    }

    /**
     * Always reports the floating feature as enabled; nothing is read from preferences.
     */
    override fun getFloatingAbState(): Boolean {
        return true
    }

    override fun getAlertAuthState(): Boolean {
        return getBoolean(AUTH_ENABLE)
    }

    override fun getFloatingNotification(context: Context, icon: Int, channelId: String?, channelName: String, title: String, content: String): Notification? {
        // The live room's floating player names no channel (null): the floating player's own channel then.
        return if (channelId == null) getNotification(context, icon, channelName = channelName, title = title, content = content)
        else getNotification(context, icon, channelId, channelName, title, content)
    }

    override fun getSettingSwitcherState(): Boolean {
        return getBoolean(SETTING_ENABLE)
    }

    override fun getSettingTipsGuideActivity(): String? {
        return null
    }

    override fun registerFloatingLifecycle() {
    }



    override fun setAlertAuthState(enable: Boolean) {
        setBoolean(AUTH_ENABLE, enable)
    }

    override fun setSettingSwitcher(enable: Boolean) {
        setBoolean(SETTING_ENABLE, enable)
    }

    override fun showFloatingNotSupport(activity: Activity) {
        UniversalToast.makeText(activity, R.string.liveshow_floating_not_support).setDuration(5).showToastBottom()
    }

    /**
     * Opens the permission guide dialog and maps its two callbacks, result and dismiss, onto the
     * live module's listeners.
     */
    override fun showGuideDialog(activity: Activity, resultListener: FloatingService.OnPermissionResultListener, cancelListener: FloatingService.OnPermissionCancelListener) {
        showLiveGuideDialog(activity, object : FloatPermissionUtil.OnPermissionResult{
            override fun onResult(result: Int) {
                //2：权限状态未知，直接回调unknow
                if(result == 2){
                    resultListener.onResultUnknown()
                } else {
                    // Any other result re-checks the real permission. Success is reported only
                    // when the permission is now granted; otherwise neither listener is called.
                    if(FloatPermissionUtil.checkPermission(activity)){
                        resultListener.onResultSuccess()
                    }
                }
            }
        },
            object : FloatPermissionUtil.OnPermissionResult{
            override fun onResult(result: Int) {
                // The dismiss path ignores the result code and always reports a cancel.
                cancelListener.onCancel()
            }

        })
    }

    override fun unregisterFloatingLifecycle() {
    }

    override fun reportFloatingAuthShow(roomId: String?) {
    }

    override fun reportFloatingAuthClickOpen(roomId: String?) {
    }

    override fun reportFloatingAuthClickLater(roomId: String?) {
    }
}
