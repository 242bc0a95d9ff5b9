/*
 * Moves the live player between its normal page view and a floating small window, and runs the
 * floating-window permission dialog. The plugin listens to the store. When the player is created,
 * it picks a floating context, registers it on the player and switches back to normal mode. onStop
 * calls switchToFloating, which goes ahead only after isNeedSwitchFloating has checked the A/B
 * switch, playback, the settings switch, the stored auth state and the system permission, in that
 * order. The dialog listeners record the auth state and report the user's choice. Some outcomes
 * also turn the settings switch off and dispatch a back action.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.floating.IFloatingPlayerContext
import com.baidu.searchbox.live.floating.LiveFloatingContext
import com.baidu.searchbox.live.floating.LiveFloatingData
import com.baidu.searchbox.live.floating.LivePaymentFloating
import com.baidu.searchbox.live.floating.layer.LiveFloatLayer
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.interfaces.service.FloatingService
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.service.FloatingPlayService
import com.baidu.searchbox.live.service.impl.FloatingPlayServiceImpl
import com.baidu.searchbox.live.utils.LiveAbUtils
import com.baidu.searchbox.live.utils.LivePreferenceUtils
import com.baidu.searchbox.live.utils.getLiveFloatingStatueFromSetting
import com.baidu.searchbox.live.utils.setLiveFloatingStatueFromSetting
import com.baidu.searchbox.live.utils.LiveUbc
import java.io.IOException
import org.json.JSONException

class FloatingPlugin : AbsPlugin(), Subscription<LiveState> {
    /**
     * Assigned in onCreate from the manager and null before that, so every use goes through a safe
     * call.
     */
    var store: Store<LiveState>? = null
    /**
     * Taken from LivePlayerService when PlayerAction.Created arrives. Until then every player
     * check returns false and every player call is skipped.
     */
    private var player: LivePlayer? = null
    private val toastImpl: ToastService? = ServiceManager.getService(
            ToastService.SERVICE_REFERENCE)
    /**
     * When this service is null, onStart and onStop do nothing and getAuthState reports false.
     */
    private val floatingService: FloatingService? = ServiceManager.getService(
            FloatingService.SERVICE_REFERENCE)
    /**
     * Reset to true in onCreate and cleared only in subscribe on PlayerAction.Created. onStop is
     * its only reader, so a cleared flag stops the automatic switch on stop for the rest of this
     * plugin's life.
     */
    private var isSupportFloatFlag = true
    override fun injectService() {
        // Exposes this plugin through the FloatingPlayService interface, so other plugins can
        // reach it through the manager.
        manager.registerServices(FloatingPlayService::class.java, FloatingPlayServiceImpl(this))
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    isSupportFloatFlag = true

    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        // The callback manager is released only if the player is still in floating mode when the
        // page is destroyed.
        player?.takeIf { it.isFloatingMode }?.let { player -> player.playerCallbackManager?.release() }
        store?.unsubscribe(this)
    }

    override fun onStart() {
        //如果支持，则关闭小窗
        floatingService?.let { switchToNormal() }
    }

    override fun onStop() {
        //如果支持，则进入小窗
        floatingService?.let { if (isSupportFloatFlag) switchToFloating() }

    }

    private fun isSettingsFloatingEnable(): Boolean {
        return getLiveFloatingStatueFromSetting(context)
    }

    /**
     * Both callbacks mark the alert as shown and set floatFromRequestPermission. The unknown
     * result also turns the settings switch off, shows the not-supported toast and leaves the
     * page.
     */
    private val resultListener = object : FloatingService.OnPermissionResultListener {
        override fun onResultSuccess() {
            // Uses "0" as the room id when no LiveBean has been loaded.
            val liveId = (store?.state?.liveBean)?.roomId ?: "0"
            reportFloatingAuthClickOpen(liveId)
            setAuthState(true)
            LiveFloatLayer.floatFromRequestPermission = true
        }

        override fun onResultUnknown() {
            val liveId = (store?.state?.liveBean)?.roomId ?: "0"
            reportFloatingAuthClickOpen(liveId)
            setAuthState(true)
            LiveFloatLayer.floatFromRequestPermission = true
            setLiveFloatingStatueFromSetting(context, false)
            showFloatingNotSupport(context)
            dispatchBack()
        }
    }

    /**
     * Cancelling also marks the alert as shown, so getAuthState will not ask again. It turns the
     * settings switch off and then leaves the page.
     */
    private val cancelListener = object : FloatingService.OnPermissionCancelListener {
        override fun onCancel() {
            val liveId = (store?.state?.liveBean)?.roomId ?: "0"
            setAuthState(true)
            setLiveFloatingStatueFromSetting(context, false)
            reportFloatingAuthClickLater(liveId)
            dispatchBack()
        }
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.PlayerAction.Created -> {
                // For example, a room that is cleared or over clears the flag. So does a preview,
                // or a paid live or playback room, when the host is not isMobileBaidu. A normal
                // live room in either host keeps the flag true.
                if (!(state.liveBean?.status == LiveConstants.STATUS_LIVE_CLEAR || state.liveBean?.status == LiveConstants.STATUS_LIVE_OVER)) {
                    if (!LiveSdkRuntime.isMobileBaidu() && (state.liveBean?.status == LiveConstants.STATUS_LIVE_PREVIEW || state.liveBean?.isLivingPayment() == true || state.liveBean?.isPlayBackPayment() == true)) {
                        isSupportFloatFlag = false
                    }
                } else {
                    isSupportFloatFlag = false
                }
                floatingService?.let {
                    it.apply {
                        state.liveBean?.let {
                            val floatingContext =
                                    if (it.isPayServiceOpen() && !it.isLivePaid()) {
                                        LivePaymentFloating(store as? LiveStore, it)
                                    } else {
                                        LiveFloatingContext(store as? LiveStore, it)
                                    }
                            // The player reference is refreshed each time a player is created, so
                            // the registration above applies to the newest player.
                            player = manager.getService(
                                    LivePlayerService::class.java)?.player
                            player?.registerContext(IFloatingPlayerContext::class.java, floatingContext)
                            // Starts in normal mode right after the context is registered.
                            switchToNormal()
                        }
                    }
                }
            }
            is LiveAction.LoginAction.Result -> {
                // After a login result, any floating window of the current player is dismissed.
                floatingService?.let { player?.getPlayerContext(IFloatingPlayerContext::class.java)?.dismiss(true) }
            }
        }
    }

    fun showFloatingNotSupport(context: Context) {
        toastImpl?.showToastBottom(context, context.getString(R.string.liveshow_floating_not_support),
                5)
    }

    /**
     * Returns true only when every check passes: A/B switch on, player present and playing, not
     * already floating, settings switch on, alert already shown, and system permission granted.
     * Any failing check, or a missing service, gives false.
     */
    fun isNeedSwitchFloating(): Boolean {
        if (!LiveAbUtils.floatingEnable()) {
            return false
        }
        player?.let {
            if (it.isPlaying) {
                if (it.isFloatingMode) {
                    return false
                }
                if (!isSettingsFloatingEnable()) {
                    return false
                }
                val authState = getAuthState()
                if (!authState) {
                    return false
                }
                if (floatingService?.checkPermission(context) == true) {
                    return true
                }
            } else {
                return false
            }
        }
        return false
    }


    /**
     * Opens the permission dialog and returns true when the A/B and settings switches are on but
     * the alert has not been shown yet; otherwise it returns false without side effects.
     */
    fun needAlertFloatingPermission(): Boolean {
        val floatingEnable = LiveAbUtils.floatingEnable()
        val settingFloatingEnable = isSettingsFloatingEnable()
        val authState = getAuthState()
        if (floatingEnable && settingFloatingEnable && !authState) {
            requestPermission()
            return true
        }
        return false
    }

    private fun dispatchBack() {
        store?.dispatch(LiveAction.BackAction.NormalBack)
    }

    /**
     * Panels are hidden before the player context switches to floating mode.
     */
    private fun switchToFloating() {
        if (!isNeedSwitchFloating()) {
            return
        }
        store?.dispatch(LiveAction.PanelVisibleAction.Hide)
        player?.getPlayerContext(IFloatingPlayerContext::class.java)?.switchToFloating()
        //记录退出时的直播信息，并开始小窗计时
        Handler(Looper.getMainLooper()).post {
            store?.state?.liveBean?.let {
                LiveFloatingData.setExitLiveBean(it)
                LiveUbc.getInstance().beginFloatingTiming()
            }
        }

    }

    fun switchToNormal() {
        player?.getPlayerContext(IFloatingPlayerContext::class.java)?.switchToNormal()
    }

    /**
     * Always clears floatFromRequestPermission first. It returns true when the dialog was
     * requested, and false when the alert had already been shown, in which case nothing else
     * happens.
     */
    fun requestPermissionOrSwitchToFloating(): Boolean {
        LiveFloatLayer.floatFromRequestPermission = false
        val authState = getAuthState()
        if (!authState) {
            requestPermission()
            return true
        }
        return false
    }

    /**
     * A looser check than isNeedSwitchFloating. It ignores floating mode, auth state and system
     * permission, and needs only a playing player plus the A/B and settings switches.
     */
    fun canSwitchFloatingMode(): Boolean {
        val player = player ?: return false
        if (player.isPlaying && LiveAbUtils.floatingEnable() && isSettingsFloatingEnable()) {
            return true
        }
        return false

    }

    private fun requestPermission() {
        // Without an Activity context, nothing is reported, no dialog appears and the preference
        // is left untouched.
        val activity = context as? Activity ?: return
        val liveId = (store?.state?.liveBean)?.roomId ?: "0"
        reportFloatingAuthShow(liveId)
        floatingService?.showGuideDialog(activity, resultListener, cancelListener)
        // Set to true on every request that reaches this line, whatever the user later chooses.
        LivePreferenceUtils.putBoolean("floating_permission_auth", true)
    }

    private fun setAuthState(enable: Boolean) {
        floatingService?.setAlertAuthState(enable)
    }

    private fun getAuthState(): Boolean {
        // Reports false when the floating service is missing, which makes
        // needAlertFloatingPermission and requestPermissionOrSwitchToFloating treat the alert as
        // not yet shown.
        return floatingService?.getAlertAuthState() ?: false
    }

    private fun reportFloatingAuthClickOpen(liveId: String) {
        floatingService?.reportFloatingAuthClickOpen(liveId)
    }

    private fun reportFloatingAuthClickLater(liveId: String) {
        floatingService?.reportFloatingAuthClickLater(liveId)
    }

    private fun reportFloatingAuthShow(liveId: String) {
        floatingService?.reportFloatingAuthShow(liveId)
    }

}
