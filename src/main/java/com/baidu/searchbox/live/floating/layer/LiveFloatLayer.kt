/*
 * Draws the overlay on a floating live-video window and switches its controls between playing,
 * paused, ended and error looks as the bound player reports status and events. Status changes and
 * control, player, layer and system events arrive through the LiveBaseLayer overrides. These
 * toggle views in one inflated layout and drive the loading spinner. Taps on close, scale, pause
 * and the error panel go through onClick, which calls the bound player and its
 * IFloatingPlayerContext to resume, restart, resize or dismiss the window. The first close may
 * instead open a one-time system dialog that points to a settings activity, and every path that
 * dismisses the window also ends float timing for the current live bean and clears the exit bean.
 */
package com.baidu.searchbox.live.floating.layer

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.live.utils.UtilHelper
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.floating.config.ScaleMode
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.floating.IFloatingPlayerContext
import com.baidu.searchbox.live.floating.LiveFloatingData
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoCacheView
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.interfaces.service.FloatingService
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.payment.layer.LiveBaseLayer
import com.baidu.searchbox.live.utils.LivePreferenceUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.widget.LiveDialog
import com.baidu.searchbox.player.constants.PlayerStatus
import com.baidu.searchbox.player.event.VideoEvent

/**
 * mStore is read only for its state, which is passed along with the settings-guide analytics
 * events.
 */
class LiveFloatLayer(val mStore: LiveStore?) : LiveBaseLayer(), View.OnClickListener {
    /**
     * Both services are looked up once in init and may stay null. A null toastImpl means network
     * toasts are skipped, and a null floatingService means close always dismisses directly.
     */
    private var toastImpl: ToastService?
    private var floatingService: FloatingService?
    private val mContainer: RelativeLayout by lazy { RelativeLayout(mContext) }
    /**
     * Each child view is resolved on first access by id inside mContainer. The non-null cast
     * throws if the inflated layout lacks that id.
     */
    private val mIvClose: ImageView by lazy { mContainer.findViewById<ImageView>(R.id.liveshow_floating_close) as ImageView }
    private val mIvScale: ImageView by lazy { mContainer.findViewById<ImageView>(R.id.liveshow_floating_scale) as ImageView }
    private val mIvPause: ImageView by lazy { mContainer.findViewById<ImageView>(R.id.liveshow_floating_pause) as ImageView }
    private val mViewCover: View by lazy { mContainer.findViewById<View>(R.id.liveshow_float_cover) }
    private val mTxvEnd: TextView by lazy { mContainer.findViewById<TextView>(R.id.liveshow_float_end) as TextView }
    private val mLayoutError: LinearLayout by lazy { mContainer.findViewById<LinearLayout>(R.id.liveshow_float_error) as LinearLayout }
    private val tvError: TextView by lazy { mContainer.findViewById<TextView>(R.id.liveshow_video_error_text) as TextView }
    private val mPreviewEndContainer: LinearLayout by lazy { mContainer.findViewById<LinearLayout>(R.id.liveshow_float_payment_container) as LinearLayout }
    private val loadingView: BdVideoCacheView by lazy { mContainer.findViewById<BdVideoCacheView>(R.id.liveshow_floating_loading) as BdVideoCacheView }
    /**
     * Re-read from the service on every access, and false when the service is absent.
     */
    private val authState: Boolean
        get() {
            val floatingService = floatingService
            return floatingService?.getAlertAuthState() ?: false
        }

    /**
     * Always the same container instance, so views toggled by the setUi methods are the ones on
     * screen.
     */
    override fun getContentView(): View {
        return mContainer
    }

    /**
     * The inflate must run before the setOnClickListener calls, because those calls trigger the
     * lazy findViewById lookups on mContainer.
     */
    init {
        toastImpl = ServiceManager.getService(ToastService.SERVICE_REFERENCE)
        floatingService = ServiceManager.getService(FloatingService.SERVICE_REFERENCE)
        LayoutInflater.from(mContext).inflate(R.layout.liveshow_float_layout, mContainer)
        // The container takes the id that the floating video player's resources define for its
        // click view.
        mContainer.id = com.baidu.searchbox.videoplayer.floating.R.id.floating_click_view_id
        mIvClose.setOnClickListener(this)
        mIvScale.setOnClickListener(this)
        mIvPause.setOnClickListener(this)
        mLayoutError.setOnClickListener(this)
    }

    /**
     * Ended look: the cover and end text are shown, close is the only button left, and the spinner
     * is stopped and hidden.
     */
    private fun setUiEnd() {
        mViewCover.visibility = View.VISIBLE
        mTxvEnd.visibility = View.VISIBLE
        mLayoutError.visibility = View.GONE
        mIvPause.visibility = View.GONE
        mIvClose.visibility = View.VISIBLE
        mIvScale.visibility = View.GONE
        loadingView.hideLoadingView()
        loadingView.visibility = View.GONE
    }

    /**
     * Same as the ended look, except the tappable error panel replaces the end text, and onClick
     * uses that panel to restart playback.
     */
    private fun setUiError() {
        mViewCover.visibility = View.VISIBLE
        mTxvEnd.visibility = View.GONE
        mLayoutError.visibility = View.VISIBLE
        mIvPause.visibility = View.GONE
        mIvClose.visibility = View.VISIBLE
        mIvScale.visibility = View.GONE
        loadingView.hideLoadingView()
        loadingView.visibility = View.GONE
    }

    /**
     * Public, and also used by initLayer as the starting state: the overlays are hidden, close and
     * scale are shown, and the spinner is stopped.
     */
    fun setUiPlaying() {
        mViewCover.visibility = View.GONE
        mTxvEnd.visibility = View.GONE
        mLayoutError.visibility = View.GONE
        mIvPause.visibility = View.GONE
        mIvClose.visibility = View.VISIBLE
        mIvScale.visibility = View.VISIBLE
        loadingView.hideLoadingView()
        loadingView.visibility = View.GONE
    }

    /**
     * Only the overlays and buttons change here, so the loading view keeps whatever state it
     * already had.
     */
    private fun setUiPause() {
        mViewCover.visibility = View.GONE
        mTxvEnd.visibility = View.GONE
        mLayoutError.visibility = View.GONE
        mIvPause.visibility = View.VISIBLE
        mIvClose.visibility = View.VISIBLE
        mIvScale.visibility = View.VISIBLE
    }

    /**
     * Returns without showing anything when mContext is null. Both dialog buttons dismiss the
     * floating window and end float timing, and only the positive button also opens
     * settingActivity.
     */
    private fun showSettingTipsGuide(settingActivity: String) {
        val context: Context = mContext ?: return
        val message =
            context.resources.getString(R.string.liveshow_floating_close_setting_tips_content)
        val messageTextView = TextView(context)
        messageTextView.textSize = 14f
        messageTextView.text = message
        messageTextView.setSingleLine(false)
        messageTextView.gravity = Gravity.LEFT
        val messageLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        messageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        messageLayoutParams.leftMargin = LiveUIUtils.dp2px(27f)
        messageLayoutParams.rightMargin = LiveUIUtils.dp2px(27f)

        // Marked as a system dialog, so it can appear while the window floats over other apps.
        // Each button reports its choice, "close" or "later", with the store state.
        val build = LiveDialog.Builder(context).setSystemDialog(true)
            .setTitle(R.string.liveshow_floating_close_setting_tips_title)
            .setPositiveButton(R.string.liveshow_floating_close_setting_tips_positive) { dialog: DialogInterface?, which: Int ->
                LiveUbc.getInstance()
                    .reportFloatPlaySettingGuideAskEvent(LiveUbc.UBC_CLICK, "close", mStore?.state)
                val intent = Intent()
                // The activity is addressed by class name inside this app's package.
                // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
                // non-Activity context.
                intent.setClassName(mContext.packageName, settingActivity)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                var floatingPlayerContext =
                    bindPlayer.getPlayerContext(IFloatingPlayerContext::class.java)
                floatingPlayerContext?.dismiss(true)
                val liveBean = LiveFloatingData.getsLiveBean()
                liveBean?.let {
                    LiveUbc.getInstance().endFloatTiming(it)
                    LiveFloatingData.setExitLiveBean(null)
                }
            }
            .setNegativeButton(R.string.liveshow_floating_close_setting_tips_negative) { dialog: DialogInterface?, which: Int ->
                LiveUbc.getInstance()
                    .reportFloatPlaySettingGuideAskEvent(LiveUbc.UBC_CLICK, "later", mStore?.state)
                var floatingPlayerContext =
                    bindPlayer.getPlayerContext(IFloatingPlayerContext::class.java)
                floatingPlayerContext?.dismiss(true)
                val liveBean = LiveFloatingData.getsLiveBean()
                liveBean?.let {
                    LiveUbc.getInstance().endFloatTiming(it)
                    LiveFloatingData.setExitLiveBean(null)
                }
            }
        val dialog = build
            .setTitleTextColorValue(context.resources.getColor(R.color.liveshow_alc51))
            .setMessageTextColorValue(context.resources.getColor(R.color.liveshow_alc52))
            .setNegativeTextColorValue(context.resources.getColor(R.color.liveshow_alc51))
            .setPositiveTextColorValue(context.resources.getColor(R.color.liveshow_alc51))
        // The show event is reported with an empty value right after show(). The message view and
        // width are applied to the dialog after it is already showing.
        dialog.show()
        LiveUbc.getInstance().reportFloatPlaySettingGuideAskEvent(LiveUbc.UBC_SHOW, "", mStore?.state)
        dialog.setView(messageTextView, messageLayoutParams)

        // The margin is 32dp on each side, taken from the screen height in landscape. For example,
        // a 1080px-wide portrait screen at density 3 gives 1080 - 96 * 2 = 888px.
        val width =
            if (UtilHelper.getRealScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                LiveUIUtils.getScreenHeight() - LiveUIUtils.dp2px(32f) * 2
            } else {
                LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(32f) * 2
            }
        dialog.setDialogLayoutWidth(width)
    }

    /**
     * Only the case where the second element of the scale-mode pair is ScaleMode.L changes the
     * icon, to the small one. Any other mode, or a missing player context, leaves the icon
     * untouched.
     */
    private fun updateScaleIcon() {
        val floatingPlayerContext =
            bindPlayer.getPlayerContext(IFloatingPlayerContext::class.java)
        if (floatingPlayerContext?.getScaleMode()?.second == ScaleMode.L) {
            mIvScale.setImageResource(R.drawable.liveshow_float_scale_small)
        }

    }

    override fun getSubscribeEvent(): IntArray? {
        return intArrayOf(4, 5, 2, 3, 1)
    }

    /**
     * Statuses other than these four, including null, leave the overlay as it is.
     */
    override fun onPlayerStatusChanged(oldStatus: PlayerStatus?, newStatus: PlayerStatus?) {
        when (newStatus) {
            PlayerStatus.PLAYING -> {
                setUiPlaying()
            }
            PlayerStatus.PAUSE -> {
                setUiPause()
            }
            PlayerStatus.COMPLETE -> setUiEnd()
            PlayerStatus.ERROR -> {
                setUiError()
            }
            else -> {
            }
        }
    }

    /**
     * Views are matched by identity against the lazily resolved children.
     */
    override fun onClick(v: View?) {
        if (v === mIvClose) {
            val showTips = LivePreferenceUtils.getBoolean(FLOATING_CLOSE_SETTING_TIPS, true)
            val floatingService = floatingService
            val activityString = floatingService?.getSettingTipsGuideActivity()
            // The guide shows at most once: it needs the preference still true, a non-empty
            // activity name, and floatFromRequestPermission false. Otherwise the close button
            // dismisses straight away. When floatingService is null, tapping close also
            // dismisses straight away.
            if (showTips && !floatFromRequestPermission && !activityString.isNullOrEmpty()) {
                // The let always runs here, because the guard already requires a non-empty name.
                // Clearing the preference after showing the dialog means later closes take the
                // direct dismiss branch.
                var hasShowTips = false
                activityString?.let {
                    showSettingTipsGuide(it)
                    hasShowTips = true
                }
                if (hasShowTips) {
                    LivePreferenceUtils.putBoolean(FLOATING_CLOSE_SETTING_TIPS, false)
                }
            } else {
                val floatingPlayerContext =
                    bindPlayer.getPlayerContext(IFloatingPlayerContext::class.java)
                floatingPlayerContext?.dismiss(true)
                val liveBean = LiveFloatingData.getsLiveBean()
                liveBean?.let {
                    LiveUbc.getInstance().endFloatTiming(it)
                    LiveFloatingData.setExitLiveBean(null)
                }
            }
        } else if (v === mIvScale) {
            // nextScale reports the new size: true sets the large icon and false the small one.
            // Nothing changes when the player has no floating context.
            val floatingPlayerContext =
                bindPlayer.getPlayerContext(IFloatingPlayerContext::class.java)
            floatingPlayerContext?.let {
                if (it.nextScale()) {
                    mIvScale.setImageResource(R.drawable.liveshow_float_scale_large)
                } else {
                    mIvScale.setImageResource(R.drawable.liveshow_float_scale_small)
                }
            }
        } else if (v === mIvPause) {
            // The pause icon is visible only in the paused look, so tapping it resumes playback.
            bindPlayer.resume()
        } else if (v === mLayoutError) {
            // The URL is written back to itself before start() so that the player retries the same
            // stream from the error state.
            bindPlayer.videoUrl = bindPlayer.getVideoUrl()
            bindPlayer.start()
        }
    }

    /**
     * On a connectivity change, Wi-Fi is checked first, then mobile data. With neither connected,
     * no toast is shown.
     */
    override fun onSystemEventNotify(event: VideoEvent) {
        if (event.getAction() == "system_event_connect_changed") {
            if (NetWorkUtils.isWifiNetworkConnected()) {
                if (toastImpl != null) {
                    toastImpl?.showToastBottom(
                        appContext,
                        appContext.getString(R.string.liveshow_message_network_wifi)
                    )
                }
            } else if (NetWorkUtils.isMobileNetworkConnected()) {
                if (toastImpl != null) {
                    toastImpl?.showToastBottom(
                        appContext,
                        appContext.getString(R.string.liveshow_message_network_3g)
                    )
                }
            }
        }
    }

    /**
     * A stop turns on the ended look, and a start spins the loader with 0. The payment preview
     * event swaps the end text for the payment container but leaves the cover as it was.
     */
    override fun onControlEventNotify(event: VideoEvent) {
        when (event.getAction()) {
            "control_event_stop" -> {
                setUiEnd()
            }
            "control_event_start" -> {
                loadingView.startCacheRotation(0)
            }
            "action_live_payment_floating_preview_view" -> {
                mPreviewEndContainer.visibility = View.VISIBLE
                mTxvEnd.visibility = View.GONE
            }
        }
    }

    /**
     * Keeps the scale icon in line with the mode after the player switches into floating.
     */
    override fun onLayerEventNotify(event: VideoEvent) {
        when (event.getAction()) {
            "layer_event_switch_floating" -> updateScaleIcon()
        }
    }

    /**
     * Prepared and error pass 4 to the spinner. For info events, the extra stored under key 1 must
     * be an Int or the cast throws. 701 passes 0, while 702, 904 and 956 pass 4, and any other
     * extra leaves the spinner as is.
     */
    override fun onPlayerEventNotify(event: VideoEvent) {
        when (event.getAction()) {
            "player_event_on_prepared", "player_event_on_error" -> {
                loadingView.startCacheRotation(4)
            }
            "player_event_on_info" -> {
                val extra: Int = event.getExtra(1) as Int
                if (701 == extra) {
                    loadingView.startCacheRotation(0)
                } else if (702 == extra) {
                    loadingView.startCacheRotation(4)
                } else if (904 == extra || 956 == extra) {
                    loadingView.startCacheRotation(4)
                }
            }
        }
    }

    /**
     * Picks which of two error texts the error panel shows, and is applied only when called.
     */
    fun reverse(reverse: Boolean) {
        if (reverse) {
            tvError.setText(R.string.liveshow_star_video_play_error)
        } else {
            tvError.setText(R.string.liveshow_video_play_error)
        }
    }

    /**
     * Every layer starts in the playing look until the first status change arrives.
     */
    override fun initLayer() {
        setUiPlaying()
    }

    companion object {
        /**
         * Shared by all instances. While true, closing skips the settings guide and dismisses
         * directly.
         */
        var floatFromRequestPermission = false
        /**
         * Preference key for the one-time guide. It is read with a default of true, so the guide
         * can appear until the first time it is shown.
         */
        const val FLOATING_CLOSE_SETTING_TIPS = "floating_close_setting_tips"
    }
}
