/*
 * Keeps one floating-window Config, filled by the init defaults and the setters, and hands it to
 * FloatView when a player is switched into floating mode. setPlayer must come first: with no
 * player, switchToFloating changes nothing and no window is shown. switchToFloating sets the
 * player's mode, sends a layer event and shows a FloatView built from the Config, this context, an
 * empty FrameLayout, mFloatingListener and floatingFilter. The inner listener then attaches the
 * player to the created view, reports scale, click, show and dismiss to the player's stat trigger,
 * and pauses or resumes playback as the window hides or shows. nextScale steps the Config's scale
 * pair and redraws any visible window.
 */
package com.baidu.searchbox.live.floating

import android.app.Notification
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.floating.FloatView
import com.baidu.searchbox.floating.animator.FloatViewAnimator
import com.baidu.searchbox.floating.config.Config
import com.baidu.searchbox.floating.config.ScaleMode
import com.baidu.searchbox.floating.listener.FloatViewListener
import com.baidu.searchbox.floating.listener.SimpleFloatListener
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.floating.util.floatingFilter
import com.baidu.searchbox.live.interfaces.service.FloatingService
import com.baidu.searchbox.player.UniversalPlayer
import com.baidu.searchbox.player.event.LayerEvent

/**
 * Looked up as a drawable by name at runtime; getIdentifier returns 0 if the app has no such
 * resource.
 */
private const val NOTIFICATION_ICON_NAME = "appsearch_notification_icon"

open class FloatingPlayerContext : IFloatingPlayerContext {

    /**
     * Shared by every setter and read by switchToFloating, so settings made before the window is
     * shown apply to that window.
     */
    val mDefaultConfig = Config()

    /**
     * Width half of the initial size pair set in init; setDefaultSize replaces it in the Config.
     */
    private val mDefaultWidth: Int = 167

    private val mDefaultHeight: Int = 94

    private var mDefaultShadow: Int = 0

    var mPlayer: UniversalPlayer? = null

    /**
     * Captured at the start of switchToFloating, before the player is set to FLOATING_MODE.
     */
    var mPlayerOldMode: String? = null

    /**
     * Fetched once in init and may be null, so each use goes through a safe call.
     */
    var floatingService: com.baidu.searchbox.live.interfaces.service.FloatingService? = null

    /**
     * Fills the Config with size (167, 94), location (15, 57) and shadow 0 before any setter can
     * run.
     */
    init {
        floatingService = ServiceManager.getService(FloatingService.SERVICE_REFERENCE)
        mDefaultConfig.setSize(Pair(mDefaultWidth, mDefaultHeight))
        mDefaultConfig.setLocation(Pair(15, 57))
        mDefaultConfig.setShadow(mDefaultShadow)
    }

    override fun setDefaultSize(with: Int, height: Int) {
        mDefaultConfig.setSize(Pair(with, height))
    }

    override fun setLocation(x: Int, y: Int) {
        mDefaultConfig.setLocation(Pair(x, y))
    }

    override fun setBlockOffset(left: Int, top: Int, right: Int, bottom: Int) {
        mDefaultConfig.setBlockOffset(Rect(left, top, right, bottom))
    }

    override fun setScaleMode(mode: Pair<ScaleMode, ScaleMode>) {
        mDefaultConfig.setScaleMode(mode)
    }

    override fun getScaleMode(): Pair<ScaleMode, ScaleMode>
            = mDefaultConfig.getScaleMode()

    override fun setAnimator(animator: FloatViewAnimator) {
        mDefaultConfig.setAnimator(animator)
    }

    override fun reverse(reverse: Boolean) {
       mDefaultConfig.setReverse(reverse)
    }

    override fun setDragEnable(enable: Boolean) {
        mDefaultConfig.setCanDrag(enable)
    }

    /**
     * Because a notification is now set, switchToFloating will not build the default one.
     */
    override fun startForeground(notification: Notification) {
        mDefaultConfig.setForeground(true)
        mDefaultConfig.setNotification(notification)
    }

    /**
     * Added to the Config's own list; mFloatingListener is attached separately when the window is
     * shown.
     */
    override fun addFloatListener(listener: FloatViewListener) {
        mDefaultConfig.getFloatViewListeners().add(listener)
    }

    /**
     * Goes into the Config's filter list, which is separate from floatingFilter passed at show
     * time.
     */
    fun addFilterActivity(activityClassName: String) {
        mDefaultConfig.getFilter().add(activityClassName)
    }

    override fun setPlayer(player: UniversalPlayer) {
        mPlayer = player
    }

    override fun onCreate() {}

    override fun switchToFloating() {
        mPlayerOldMode = mPlayer?.getCurrentMode()
        mPlayer?.setPlayerMode("FLOATING_MODE")
        mPlayer?.sendEvent(LayerEvent.obtainEvent("layer_event_switch_floating"))
        mPlayer?.getLayerContainer()?.also {
            // The window uses the layer container's context, so nothing is shown when the player
            // has no container.
            FloatView.with(it.context).setConfig(mDefaultConfig)
                    .also {
                        // Builds the default notification only when startForeground has not
                        // already set one.
                        if (mDefaultConfig.getNotification() == null)
                            setDefaultNotification()
                    }
                    .bindContext(this)
                    .setFloatingView(FrameLayout(it.context))
                    .addFloatListener(mFloatingListener)
                    .filters(floatingFilter)
                    .show()
        }
    }

    override fun switchToNormal() {}

    override fun onDestroy() {}

    override fun hasFloatingView(): Boolean = FloatView.hasFloatView()

    /**
     * Treats the pair as (previous, current). If first < second it becomes (second,
     * second.next()); if they are equal it becomes (first, first.next()); if first > second it
     * becomes (second, second.pre()). The result is true when the new second is S, or when neither
     * element is L. So a pair containing L returns false unless its second is S.
     */
    override fun nextScale(): Boolean {
        mDefaultConfig.getScaleMode().also {
            when {
                it.first < it.second -> mDefaultConfig.setScaleMode(Pair(it.second, it.second.next()))
                it.first == it.second -> mDefaultConfig.setScaleMode(Pair(it.first, it.first.next()))
                it.first > it.second -> mDefaultConfig.setScaleMode(Pair(it.second, it.second.pre()))
            }
        }
        if (hasFloatingView()) {
            // Throws NullPointerException if a float view exists but appContentView is null.
            FloatView.invalidate(FloatView.appContentView?.context ?: throw NullPointerException())
        }
        // 判断是否能继续变大
        return mDefaultConfig.getScaleMode().second == ScaleMode.S || !(mDefaultConfig.getScaleMode().second == ScaleMode.L || mDefaultConfig.getScaleMode().first == ScaleMode.L)
    }

    override fun dismiss(immediately: Boolean) {
        // Uses the Config's floatingView context and throws NullPointerException if that view is
        // null while a float view exists.
        if (hasFloatingView()) {
            FloatView.dismissAppFloatView(
                    mDefaultConfig.floatingView?.context ?: throw NullPointerException(),
                    immediately)
        }
    }

    /**
     * Does nothing without a player.
     */
    private fun setDefaultNotification() {
        // Sets the notification to null when floatingService is missing or returns null;
        // foreground is turned on only for a non-null notification.
        mPlayer?.appContext?.also { context ->
            val iconId = context.resources.getIdentifier(NOTIFICATION_ICON_NAME, "drawable", context.packageName)
            val channelTitle: String = context.getString(R.string.liveshow_floating_video_notification_channel)
            val title: String = context.getString(R.string.liveshow_floating_video_notification_title)
            val content: String = context.getString(R.string.liveshow_floating_video_notification_content)
            mDefaultConfig.setNotification(floatingService?.getFloatingNotification(context, iconId, null, channelTitle, title, content))
            if (mDefaultConfig.getNotification() != null)
                mDefaultConfig.setForeground(true)
        }

    }

    private fun isMusicActive(context: Context): Boolean {
        // Returns false when no AudioManager is available, so onViewShow then resumes.
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
         return audio?.isMusicActive ?: false
    }

    /**
     * Created once and added again on every switchToFloating; open so a subclass can supply its
     * own listener.
     */
    open val mFloatingListener: CommonFloatListener by lazy { CommonFloatListener() }

    /**
     * Inner so it can reach the outer mPlayer, floatingService and isMusicActive.
     */
    open inner class CommonFloatListener : SimpleFloatListener() {

        override fun onScale(isEnLager: Boolean, scale: ScaleMode, position: Point) {
            mPlayer?.getStatEventTrigger()?.onFloatingScale(isEnLager,
                    getScale(scale), position)
        }

        override fun onViewCreate(isCreate: Boolean, view: View?, scale: ScaleMode, position: Point) {
            // Only a real creation with a view attaches the player; the lifecycle registration
            // here is undone in onViewDismiss.
            if (isCreate && view != null) {
                mPlayer?.attachToContainer(view as ViewGroup)
                mPlayer?.getStatEventTrigger()?.onFloatingShow(getScale(scale), position)
                floatingService?.registerFloatingLifecycle()
            }
        }

        override fun onClick(view: View, scale: ScaleMode, position: Point) {
            mPlayer?.getStatEventTrigger()?.onFloatingClick(getScale(scale), position)
        }

        override fun onViewDismiss(view: View, scale: ScaleMode, position: Point) {
            mPlayer?.getStatEventTrigger()?.onFloatingDismiss(getScale(scale), position)
            floatingService?.unregisterFloatingLifecycle()
        }

        override fun onViewHide(view: View) {
            // Pauses only when the player is still in floating mode, so a window hidden after the
            // player has left floating mode leaves playback alone.
            if (mPlayer?.isFloatingMode() == true) {
                mPlayer?.pause()
            }
        }

        override fun onViewShow(view: View) {
            if (mPlayer?.isFloatingMode() == true) {
                // Skips resume while other audio is playing on the device.
                if (!isMusicActive(view.context)) mPlayer?.resume()
            }
        }

        /**
         * Turns the scale into the string code "1", "2" or "3" that the stat events receive.
         */
        fun getScale(scale: ScaleMode): String = when (scale) {
            ScaleMode.S -> "1"
            ScaleMode.M -> "2"
            ScaleMode.L -> "3"
        }
    }
}
