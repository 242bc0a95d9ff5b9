/*
 * Shows a bottom-anchored popup with two switches, one for background playback and one for the
 * floating window, and passes each change to the supplied listener. Construction inflates the
 * layout, loads the switch states through refresh and only then attaches the change listeners.
 * Turning the floating switch on enables floating right away when the service reports both auth
 * state and permission. Otherwise it opens the service's guide dialog, whose unknown and cancel
 * results turn the switch back off. When no FloatingService is registered, the floating row is
 * hidden.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView
import com.baidu.live.arch.ComponentArchManager
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.FloatingService
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LivePreferenceUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LocalConfig
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.utils.setLiveFloatingStatueFromSetting

class LiveShowGeneralSettingsPopWindow @JvmOverloads constructor(
    val manager: ComponentArchManager,
    val listener: OnGeneralSettingCheckedListener,
    val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr) {

    private lateinit var mSwitchBehind: Switch
    private lateinit var mSwitchFloat: Switch
    private var mSwitchTitle: TextView? = null

    /**
     * Looked up once at construction; null hides the floating row and makes every auth and
     * permission check read as false.
     */
    private var mServiceFloat: FloatingService? = ServiceManager.getService(FloatingService.SERVICE_REFERENCE)

    /**
     * On an unknown result, floating is stored as off, the switch is unchecked and a not-supported
     * toast is shown; unchecking fires the switch listener again, so the owner also receives
     * false.
     */
    private val resultListener = object : FloatingService.OnPermissionResultListener {
        override fun onResultSuccess() {
        }

        override fun onResultUnknown() {
            setLiveFloatingStatueFromSetting(context, false)
            mSwitchFloat.isChecked = false
            showFloatingNotSupport()
        }
    }

    /**
     * Stores floating as off and unchecks the switch, which in turn reports false through the
     * switch listener.
     */
    private val cancelListener = object : FloatingService.OnPermissionCancelListener {
        override fun onCancel() {
            setLiveFloatingStatueFromSetting(context, false)
            mSwitchFloat.isChecked = false
        }
    }

    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.liveshow_general_settings_pop, null, false)
        mSwitchFloat = view.findViewById(R.id.liveshow_general_settings_pop_switch_float)
        mSwitchBehind = view.findViewById(R.id.liveshow_general_settings_pop_switch_behind)
        mSwitchTitle = view.findViewById(R.id.liveshow_general_settings_pop_tv_float)
        contentView = view
        // Runs before the listeners below are attached, so restoring the saved states neither
        // writes settings nor notifies the owner.
        refresh()

        mSwitchBehind.setOnCheckedChangeListener { _, isChecked ->
            LocalConfig.setPlayBackgroundEnable(isChecked)
            listener.onBehindPlayChecked(isChecked)
        }

        mSwitchFloat.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Auth state is written as true first; floating is enabled only if the service
                // then reports it and permission is granted, otherwise the guide dialog's
                // listeners decide the final state.
                setAuthState(true)
                val hasPermission = mServiceFloat?.checkPermission(context) ?: false
                if (getAuthState() && hasPermission) {
                    setLiveFloatingStatueFromSetting(context, true)
                } else {
                    requestPermission()
                }
            } else {
                setLiveFloatingStatueFromSetting(context, false)
            }
            // Reports the raw switch value even while a permission request is still pending.
            listener.onFloatChecked(isChecked)
        }

        // 悬浮服务不可用时隐藏悬浮开关
        if (null == mServiceFloat) {
            mSwitchTitle?.visibility = View.GONE
            mSwitchFloat.visibility = View.GONE
        }
    }

    private fun getAuthState() = mServiceFloat?.getAlertAuthState() ?: false
    private fun getDecorView() = (context as? Activity)?.window?.decorView
    /**
     * Does nothing unless context is an Activity, since the guide dialog is shown on one; each
     * time the dialog is shown, true is stored under floating_permission_auth.
     */
    private fun requestPermission() {
        (context as? Activity)?.let {
            mServiceFloat?.showGuideDialog(it, resultListener, cancelListener)
            LivePreferenceUtils.putBoolean("floating_permission_auth", true)
        }
    }
    private fun setAuthState(state: Boolean) = mServiceFloat?.setAlertAuthState(state)
    private fun showFloatingNotSupport() {
        val msg = context.getString(R.string.liveshow_floating_not_support)
        ToastUtils.show(msg, 5)
    }

    public override fun dismiss() {
        super.dismiss()
    }

    /**
     * The floating switch is on only when permission is granted and the service's setting switch
     * is on; both read false with no service. When called after init, any state that changes fires
     * the switch listeners.
     */
    fun refresh() {
        val isOpenFloating = (mServiceFloat?.checkPermission(context) ?: false)
                && (mServiceFloat?.getSettingSwitcherState() ?: false)
        mSwitchFloat.isChecked = isOpenFloating
        mSwitchBehind.isChecked = LocalConfig.isPlayBackgroundEnable()
    }

    /**
     * Anchors full width with wrapped height at the bottom of the Activity's decor view; if
     * context is not an Activity or has no window, nothing is shown.
     */
    fun show() {
        getDecorView()?.let {
            this@LiveShowGeneralSettingsPopWindow.isTouchable = true
            this@LiveShowGeneralSettingsPopWindow.isFocusable = true
            this@LiveShowGeneralSettingsPopWindow.setBackgroundDrawable(LiveUIUtils.getDrawable(R.drawable.liveshow_bg_drawable_transparent))
            animationStyle = R.style.liverecord_layer_bottom_anim
            this@LiveShowGeneralSettingsPopWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
            this@LiveShowGeneralSettingsPopWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this@LiveShowGeneralSettingsPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)
        }
    }

    interface OnGeneralSettingCheckedListener {
        fun onFloatChecked(isChecked: Boolean)
        fun onBehindPlayChecked(isChecked: Boolean)
    }
}
