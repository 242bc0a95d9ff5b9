/*
 * Wraps a pooled LivePlayer for one MediaSource and forwards nearly every LivePlayer call to it.
 * The underlying player is created lazily from LivePlayerPool the first time `play` is read. On
 * creation it gets this class's own progress, callback, info and media-source-changed listeners,
 * and each event is fanned out to the listener sets callers registered here, so callers can
 * subscribe before the real player exists. A SEIProcessor receives string info payloads, and a
 * PlayReportProcessor is told of prepare, start, stop and release and is itself one of the player
 * callbacks. Player errors pass through a cloud-configured retry path before listeners see them.
 */
package com.baidu.searchbox.live.player

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.data.pojo.LiveMultirateInfo
import com.baidu.searchbox.live.interfaces.player.IMultirateSetting
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.interfaces.service.ILivePlayerService
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.player.config.ABUtils
import com.baidu.searchbox.live.player.config.CloudConfigUtils
import com.baidu.searchbox.live.player.config.SDCardProperties
import com.baidu.searchbox.player.callback.IVideoPlayerCallback
import com.baidu.searchbox.player.callback.UniversalPlayerCallbackManager
import com.baidu.searchbox.player.context.IPlayerContext
import com.baidu.searchbox.player.event.VideoEvent
import com.baidu.searchbox.player.helper.IPlayerStyleSwitchHelper
import com.baidu.searchbox.player.layer.BaseKernelLayer
import java.lang.ref.WeakReference

class RecyclePlayer : LivePlayer {
    /**
     * When true, SEI payloads come from mockSEI on a private handler thread instead of the player,
     * and infoListener stops forwarding real payloads to seiProcessor.
     */
    val isMockSEI = false

    /**
     * Counts mockSEI calls and is incremented before use to pick the payload.
     */
    var mocktTime = 0
    private fun mockSEI() {
        // Picks one of three fixed payloads by (count / 5) % 3. Counts 1–4 give 0, 5–9 give 1,
        // 10–14 give 2 and 15 wraps back to 0, so after the first four calls each payload repeats
        // for five calls.
        val seiJson = when (++mocktTime / 5 % 3) {
            0 -> "eyJwbGF5bG9hZCI6eyJ0eXBlIjoxMDcsImRhdGEiOnsic2VydmljZV90eXBlIjoiMTAwMTMiLCJzZXJ2aWNlX2luZm8iOnsiY29udGVudCI6eyJjb250ZW50X3R5cGUiOiJzdHJlYW1fYmciLCJ0ZXh0Ijoi5Li75pKt5pqC5pe256a75byA772eIiwiaGFzX3NlaSI6IjEiLCJudW0iOjF9LCJtc2dfdHlwZSI6IjEzIiwicm9vbV9pZCI6IjQxNTY1MjU3NDgiLCJ1c2VyX2lkIjoiOTcxNjA0NDQxIn19fSwidHlwZSI6IjUiLCJ1dWlkIjoiQUFBQTAxRjhEODE4RTYyMjEyRUI4OEU0M0MzNTUxQzcifQ=="
            1 -> "eyJwbGF5bG9hZCI6eyJ0eXBlIjoxMDcsImRhdGEiOnsic2VydmljZV90eXBlIjoiMTAwMTMiLCJzZXJ2aWNlX2luZm8iOnsiY29udGVudCI6eyJjb250ZW50X3R5cGUiOiJzdHJlYW1fYmciLCJ0ZXh0Ijoi6L+Z5pysYmFp5p2l5bCx5piv5b6I5bm96buYZHUg5LiA55u05rKh5rOV6aKG5oKfemhp77yM5aS55oyB552A5pym6IOn5pe25Yi75bCx5aSx6JC977yM5pyJ5rKhZGFv5pyJ5oOz5oiRIOS9oOayoeacieaDs+aIke+8jOWKquWKm+WkjeWQiOi/meWvguWvniDmiJjmlpcg5a6D5piv5LiN6ZyA6KaB5rip5p+U77yM5aaC5LuK55qE546w5a6eIOWBmumUmeeahOS4jeeul+WkquWkmgrlj6rmmK/lkIjpgILkvKTkuobmiJEg6L+Y6KaB5LuA5LmI5YGa5Lqb5LuA5LmICuS9oOivtOeahOWkseiQvSDlpb3lg4/mmK/lnKjlgYfoo4XnnYDlpLHljrvkuobmnIvlj4sK5oSf5Yqo5Lmf6K645LiN5pmT5b6X5oul5pyJIOiHs+WwkeS4lueVjOS9oOi/mOacieaIkQrkvYbmnIDlkI7kvaDov5jmmK/pgInmi6npgIPpgb/miJEK5Yiw5ZOq6YeM77yI5oiR5oS/5oSP77yJ5oOz5Yiw5ZOq6YeM77yI5Lya6Zmq5L2g77yJCueIseimgeaAjuS5iOW8gOWPo+aIkeivtOeahOivpue7hu+8iOWlveWDj+S9oOS4jeeQhu+8iQrnnJ/nmoTmnJ/lvoXvvIjkvaDkuI3mmI7nmb3vvInmiJHov5jmnJ/lvoXvvIjov5jkuI3mmI7nmb3vvIkK5rWB5rOq5pe25Yi75bey5LiN6YCC5ZCI5oiR5Zue5p2lIiwiaGFzX3NlaSI6IjEiLCJudW0iOjF9LCJtc2dfdHlwZSI6IjEzIiwicm9vbV9pZCI6IjQxNTY1MjU3NDgiLCJ1c2VyX2lkIjoiOTcxNjA0NDQxIn19fSwidHlwZSI6IjUiLCJ1dWlkIjoiQUFBQTAxRjhEODE4RTYyMjEyRUI4OEU0M0MzNTUxQzcifQ=="
            else -> "eyJwbGF5bG9hZCI6eyJ0eXBlIjoxMDcsImRhdGEiOnsic2VydmljZV90eXBlIjoiMTAwMTMiLCJzZXJ2aWNlX2luZm8iOnsiY29udGVudCI6eyJjb250ZW50X3R5cGUiOiJzdHJlYW1fZmciLCJ0ZXh0Ijoi5Li75pKt5Zue5p2l5ZWm772eIiwiaGFzX3NlaSI6IjEiLCJudW0iOjF9LCJtc2dfdHlwZSI6IjEzIiwicm9vbV9pZCI6IjQxNTY1MjU3NDgiLCJ1c2VyX2lkIjoiOTcxNjA0NDQxIn19fSwidHlwZSI6IjUiLCJ1dWlkIjoiQUFBQTAxRjhEODE4RTYyMjEyRUI4OEU0M0MzNTUxQzcifQ=="
        }
        // Feeds the payload through the same seiProcessor.onInfo entry that real player info uses,
        // tagged with SEI_ONINFO_WHAT.
        seiProcessor.onInfo(OnExtraInfoCallback.SEI_ONINFO_WHAT, 0, seiJson)
        // Re-posts itself every 3000 ms; stop and release remove the pending message, which ends
        // the loop.
        mockPlayHandler?.sendEmptyMessageDelayed(MOCK_WHAT_MOCK_SEI, 3000)
    }

    /**
     * Callback for extra info events; as a fun interface it can be supplied as a lambda. In this
     * class it is invoked only from playerCb.onInfo, always with a null msg.
     */
    fun interface OnExtraInfoCallback {
        fun onInfo(what: Int, ext: Int, msg: Any?): Boolean

        companion object {
            const val SEI_ONINFO_WHAT = 10103
            const val MEDIA_INFO_VIDEO_CARLTON = 10009
        }

    }
    companion object {
        /**
         * Weak reference to the instance that most recently received onStart. release clears it
         * only if it still points at the releasing instance, so releasing an older player does not
         * clear a newer one.
         */
        var currentPlayer: WeakReference<RecyclePlayer>? =null
        private val DEBUG: Boolean
            get() = false
        private const val TAG = "lp_recyle"
        /**
         * Reloads SD card properties once per class load, only when DEBUG is true; setVideoInfo
         * reads SDCardProperties.properties afterwards.
         */
        init {
            if (DEBUG) {
                SDCardProperties.update()
            }
        }
    }

    fun d(msg: String) {
    }

    /**
     * Starts the play report before handing the URL on; reading `play` here creates the underlying
     * player if none exists yet.
     */
    override fun play(url: String?) {
        if (DEBUG) d("play$url, player:$play, service:$service")
        playReportProcessor?.start()
        play?.play(url)
    }

    /**
     * Lazily created underlying player. Every delegating method reaches it through this getter, so
     * the first call of any of them triggers creation.
     */
    var play: LivePlayer? = null
        get() {
            if (field == null) {
                if (DEBUG) d("createPlayer...1")
                // Requires mediaSource.roomId to be non-null at first access, because `!!` throws
                // NullPointerException otherwise. isBackPlay chooses which pool factory supplies
                // the player.
                field = if (mediaSource.isBackPlay) {
                    LivePlayerPool.instance.createBackPlayer(mediaSource.roomId!!)
                } else {
                    LivePlayerPool.instance.createPlayer(mediaSource.roomId!!)
                }
                // field is already assigned at this point, so these reads of `play` return it
                // without entering creation again. The listeners are wired once, at creation.
                play?.addProgressListener(progressListener)
                play?.setPlayerListener(playerCb)
                play?.addOnInfoListener(infoListener)
                val player = play
                // Only players implementing IMultirateSetting support clarity switching. Until
                // such a player is created, multirateSetting stays null and setClarityInfo and
                // switchMediaSource do nothing.
                if (player is IMultirateSetting) {
                    multirateSetting = player
                    player.setOnMediaSourceChangedListener(onMediaSourceChangedListener)
                }
            }
            return field
        }
    private val service: ILivePlayerService by lazy {
        ServiceManager.getService(ILivePlayerService.SERVICE_REFERENCE)
    }
    /**
     * Main-thread handler used to schedule retryRunnable after errors.
     */
    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * A single shared instance, so release() can cancel a pending retry with removeCallbacks by
     * identity.
     */
    val retryRunnable: Runnable by lazy {
        Runnable {
            play?.resumeFromError()
        }
    }
    /**
     * The listener sets ignore duplicates and dispatch in insertion order. A listener that adds or
     * removes entries while being dispatched would make forEach throw
     * ConcurrentModificationException.
     */
    val playerCbList = mutableSetOf<IVideoPlayerCallback>()
    val onInfoCbList = mutableSetOf<LivePlayer.OnInfoListener>()
    override fun addOnInfoListener(onInfoListener: LivePlayer.OnInfoListener) {
        onInfoCbList.add(onInfoListener)
    }

    override fun removeOnInfoListener(onInfoListener: LivePlayer.OnInfoListener) {
        onInfoCbList.remove(onInfoListener)
    }

    /**
     * Listeners are kept here rather than on the underlying player, so they can be added before
     * that player is created; progressListener relays updates to them.
     */
    override fun addProgressListener(listener: LivePlayer.OnProgressChangeListener) {
        if (DEBUG) d("addProgressListener:$listener, player:$play")
        progressLstnList.add(listener)
    }

    override fun attachKernelLayer(kernelLayer: BaseKernelLayer) {
        if (DEBUG) d("attachKernelLayer$kernelLayer, player:$play")
        play?.attachKernelLayer(kernelLayer)
    }

    override fun attachToContainer(holder: ViewGroup) {
        if (DEBUG) d("attachToContainer:$holder, player:$play")
        play?.attachToContainer(holder)
    }

    override fun checkMode(mode: String): Boolean {
        val checkMode = play?.checkMode(mode) ?: false
        if (DEBUG) d("checkMode:$mode->$checkMode, player:$play")
        return checkMode
    }

    override fun detachFromContainer() {
        if (DEBUG) d("detachFromContainer, player:$play")
        play?.detachFromContainer()
    }

    override fun detachKernelLayer(): BaseKernelLayer? {
        val bKernel = play?.detachKernelLayer()
        if (DEBUG) d("detachKernelLayer:$bKernel, player:$play")
        return bKernel
    }

    override fun disableOrientationEventHelper() {
        if (DEBUG) d("disableOrientationEventHelper, player:$play")
        play?.disableOrientationEventHelper()
    }

    override fun enableOrientationEventHelper() {
        if (DEBUG) d("enableOrientationEventHelper, player:$play")
        play?.enableOrientationEventHelper()
    }

    override fun getCurrentMode(): String? {
        val currentMode = play?.getCurrentMode()
        if (DEBUG) d("getCurrentMode->$currentMode, player:$play")
        return currentMode
    }

    override fun getDuration(): Int {
        val duration = play?.getDuration() ?: 0
        if (DEBUG) d("getDuration->$duration, player:$play")
        return duration
    }

    /**
     * Returns null when no underlying player is available.
     */
    override fun getInfo(key: Any, param: Any?, cb: LivePlayer.InfoCallback?): Any? {
        val info = play?.getInfo(key, param, cb)
        return info
    }

    /**
     * Unlike the other delegates, this one requires a player: `!!` throws if `play` yields null.
     */
    override fun getPlayerCallbackManager(): UniversalPlayerCallbackManager {
        val playerCallbackManager = play!!.getPlayerCallbackManager()
        if (DEBUG) d("getPlayerCallbackManager->$playerCallbackManager, player:$play")
        return playerCallbackManager
    }

    override fun <T : IPlayerContext?> getPlayerContext(clazz: Class<T>?): T? {
        val playerContext: T? = play?.getPlayerContext(clazz)
        if (DEBUG) d("getPlayerContext$clazz->$playerContext, player:$play")
        return playerContext
    }

    override fun getPlayerKernelLayer(): BaseKernelLayer? {
        val bKernel = play?.getPlayerKernelLayer()
        if (DEBUG) d("getPlayerKernelLayer:$bKernel, player:$play")
        return bKernel
    }

    override fun getPosition(): Int {
        val position = play?.getPosition() ?: 0
        if (DEBUG) d("resetDefaultSwitchHelper->$position, player:$play")
        return position
    }

    override fun getServerIpInfo(): String? {
        val serverIpInfo = play?.getServerIpInfo()
        if (DEBUG) d("getServerIpInfo:$serverIpInfo, player:$play")
        return serverIpInfo
    }

    /**
     * For a URI ending in "live/stream_bduid_42.flv" the result is "42". Without the marker,
     * substringAfterLast returns the whole string, so a URI like "a/b.m3u8" comes back unchanged.
     * The slash fallback applies only when the id is empty: "x/stream_bduid_.flv" yields
     * "stream_bduid_.flv". Returns null if getInfo("getUri") is not a String.
     */
    fun getStreamId(): String? {
        return (play?.getInfo("getUri", null, null) as? String)?.let { str ->
            val uid = str.substringAfterLast("stream_bduid_").substringBeforeLast(".flv")
            uid.ifEmpty {
                str.substringAfterLast('/')
            }.ifEmpty {
                str
            }
        }
    }

    override fun getVideoUrl(): String? {
        val videoUrl = play?.getVideoUrl()
        if (DEBUG) d("getVideoUrl:$videoUrl, player:$play")
        return videoUrl
    }

    /**
     * Last state passed to goBackOrForeground; it is true until the first call.
     */
    var isForeground = true
    override fun goBackOrForeground(isForeground: Boolean) {
        if (DEBUG) d("goBackOrForeground:$isForeground, player:$play")
        this.isForeground = isForeground
        play?.goBackOrForeground(isForeground)
    }

    override fun imCloseTimeStatistics() {
        if (DEBUG) d("imCloseTimeStatistics, player:$play")
        play?.imCloseTimeStatistics()
    }

    override fun isComplete(): Boolean {
        val complete = play?.isComplete() ?: false
        if (DEBUG) d("isComplete:$complete, player:$play")
        return complete
    }

    override fun isError(): Boolean {
        val error = play?.isError() ?: false
        if (DEBUG) d("isError:$error, player:$play")
        return error
    }

    override fun isFloatingMode(): Boolean {
        val floatingMode = play?.isFloatingMode() ?: false
        if (DEBUG) d("isFloatingMode:$floatingMode, player:$play")
        return floatingMode
    }

    override fun isPause(): Boolean {
        val pause = play?.isPause() ?: false
        if (DEBUG) d("isPause:$pause, player:$play")
        return pause
    }

    override fun isPlaying(): Boolean {
        val playing = play?.isPlaying() ?: false
        if (DEBUG) d("isPlaying->$playing, player:$play")
        return playing
    }

    override fun isReverseLandscape(): Boolean {
        val reverseLandscape = play?.isReverseLandscape() ?: false
        if (DEBUG) d("isReverseLandscape->$reverseLandscape, player:$play")
        return reverseLandscape
    }

    override fun mute(mute: Boolean) {
        if (DEBUG) d("mute$mute, player:$play")
        play?.mute(mute)
    }

    override fun pause() {
        if (DEBUG) d("pause, player:$play")
        play?.pause()
    }

    override fun pauseInternal(isUserClick: Boolean) {
        if (DEBUG) d("pauseInternal$isUserClick, player:$play")
        play?.pauseInternal(isUserClick)
    }

    /**
     * Set to true by playerCb.onInfo when what is 904; nothing in this class resets it.
     */
    var isFirstDisp = false
    override fun prepare() {
        if (DEBUG) d("prepare, player:$play")
        // The report is told of prepare before the player prepares.
        playReportProcessor?.prepare()
        play?.prepare()
    }

    override fun registerContext(key: Class<out IPlayerContext?>?, context: IPlayerContext) {
        if (DEBUG) d("registerContext$key, context:$context, player:$play")
        play?.registerContext(key, context)
    }

    /**
     * Cancels a pending error retry first, so it cannot call resumeFromError after the underlying
     * player is released.
     */
    override fun release() {
        if (DEBUG) d("release, player:$play")
        mainHandler.removeCallbacks(retryRunnable)
        if (currentPlayer?.get() == this) {
            currentPlayer = null
        }
        mockPlayHandler?.removeMessages(MOCK_WHAT_MOCK_SEI)
        // The underlying player is released before the report gets onRelease and the SEI processor
        // is stopped.
        play?.release()
        playReportProcessor?.onRelease()
        seiProcessor.onStop()
    }

    override fun removeProgressListener(listener: LivePlayer.OnProgressChangeListener) {
        if (DEBUG) d("removeProgressListener:$listener, player:$play")
        progressLstnList.remove(listener)
    }

    override fun resetDefaultSwitchHelper() {
        if (DEBUG) d("resetDefaultSwitchHelper, player:$play")
        play?.resetDefaultSwitchHelper()
    }

    override fun resume() {
        if (DEBUG) d("resume, player:$play")
        play?.resume()
    }

    override fun resume(isForce: Boolean) {
        if (DEBUG) d("resume isForce:$isForce, player:$play")
        play?.resume(isForce)
    }

    override fun resumeFromError() {
        if (DEBUG) d("resumeFromError, player:$play")
        play?.resumeFromError()
    }

    override fun resumePlayer(isClearPos: Boolean) {
        if (DEBUG) d("resumePlayer:$isClearPos, player:$play")
        play?.resumePlayer(isClearPos)
    }

    @Deprecated("宿主独立处理，不需要依赖插件")
    override fun saveProgressToDb() {
        if (DEBUG) d("saveProgressToDb, player:$play")
        play?.saveProgressToDb()
    }

    override fun seekTo(msec: Int) {
        if (DEBUG) d("seekTo$msec, player:$play")
        play?.seekTo(msec)
    }

    override fun seekTo(msec: Int, seekmode: Int) {
        play?.seekTo(msec, seekmode)
    }

    override fun sendEvent(event: VideoEvent) {
        if (DEBUG) d("sendEvent:$event, player:$play")
        play?.sendEvent(event)
    }

    /**
     * Gated by the multirate A/B switch. The rate list is sent as a JSON string, or as null when
     * multirateInfo is null.
     */
    fun setClarityInfo(multirateInfo: LiveMultirateInfo?) {
        if (DEBUG) d("multiRate-setClarityInfo ${ABUtils.multirateAb.switch} ${multirateInfo?.multirateListToJsonObj()}")
        if (ABUtils.multirateAb.switch) {
            multirateSetting?.setClarityInfo(multirateInfo?.multirateListToJsonObj()?.toString())
        }
    }

    override fun setExtInfoStatistics(extInfo: HashMap<String?, String?>?) {
        play?.setExtInfoStatistics(extInfo)
    }

    override fun setMode(mode: String) {
        if (DEBUG) d("setMode$mode, player:$play")
        play?.setMode(mode)
    }

    override fun setOrientationLock(lock: Boolean) {
        if (DEBUG) d("setOrientationLock$lock, player:$play")
        play?.setOrientationLock(lock)
    }

    override fun setParameter(key: String?, value: Int) {
        if (DEBUG) d("setParameter($key, $value), player:$play")
        play?.setParameter(key, value)
    }

    /**
     * null callbacks are ignored. Callbacks added here receive playerCb's fan-out after
     * playReportProcessor, which the constructor adds first.
     */
    override fun setPlayerListener(callback: IVideoPlayerCallback?) {
        if (DEBUG) d("setPlayerListener:$callback, player:$play")
        if (callback != null) {
            playerCbList.add(callback)
        }
    }

    override fun setSpeed(speed: Float) {
        if (DEBUG) d("setSpeed:$speed, player:$play")
        play?.setSpeed(speed)
    }

    override fun setStyleSwitchHelper(helper: IPlayerStyleSwitchHelper) {
        if (DEBUG) d("setStyleSwitchHelper$helper, player:$play")
        play?.setStyleSwitchHelper(helper)
    }

    override fun setUserAgent(agent: String?) {
        if (DEBUG) d("setUserAgent$agent, player:$play")
        play?.setUserAgent(agent)
    }

    override fun setVideoInfo(videoInfo: HashMap<Int, String?>?) {
        if (DEBUG) d("setVideoInfo${videoInfo?.map { println("${it.key}:${it.value}") }}, player:$play")
        // A "force_url" property from SDCardProperties replaces entry 0 of videoInfo before the
        // map is stored and forwarded; with a null map the override is skipped.
        SDCardProperties.properties?.getProperty("force_url")?.apply {
            videoInfo?.set(0, this)
        }
        // The map is kept on mediaSource before the report begins and the player receives it.
        mediaSource.videoInfo = videoInfo
        playReportProcessor?.begin()
        play?.setVideoInfo(videoInfo)
    }

    override fun setVideoRotation(rotation: Int) {
        if (DEBUG) d("setVideoRotation$rotation, player:$play")
        play?.setVideoRotation(rotation)
    }

    override fun setVideoScalingMode(scale: Int) {
        if (DEBUG) d("setVideoScalingMode$scale, player:$play")
        play?.setVideoScalingMode(scale)
    }

    override fun setVideoUrl(url: String?) {
        if (DEBUG) d("setVideoUrl$url, player:$play, service:$service")
        play?.setVideoUrl(url)
    }

    /**
     * Like play(url), this marks the report start before the player starts.
     */
    override fun start() {
        if (DEBUG) d("start, player:$play  ${play?.getVideoUrl()}")
        playReportProcessor?.start()
        play?.start()
    }

    /**
     * The player stops before the report and the SEI processor are stopped, and any queued mock
     * SEI message is dropped so that loop ends.
     */
    override fun stop() {
        if (DEBUG) d("stop, player:$play")
        play?.stop()
        playReportProcessor?.onStop()
        mockPlayHandler?.removeMessages(MOCK_WHAT_MOCK_SEI)
        seiProcessor.onStop()
    }

    override fun stopTimeStatistics() {
        if (DEBUG) d("stopTimeStatistics, player:$play")
        play?.stopTimeStatistics()
    }

    /**
     * Does nothing until a multirate-capable player has been created through `play`. The log line
     * doesn't read `play`, so calling this alone creates no player.
     */
    fun switchMediaSource(id: Int) {
        if (DEBUG) d("switchMediaSource rank:$id on $multirateSetting")
        multirateSetting?.switchMediaSource(id)
    }

    override fun switchToHalf() {
        if (DEBUG) d("switchToHalf, player:$play")
        play?.switchToHalf()
    }

    /**
     * Assigned by the `play` getter when the created player implements IMultirateSetting.
     */
    var multirateSetting: IMultirateSetting? = null

    /**
     * Message id for the mock SEI loop.
     */
    val MOCK_WHAT_MOCK_SEI = 1
    /**
     * Registered on the underlying player. Passes non-null String payloads to seiProcessor unless
     * mocking, and lets playReportProcessor supply the return value for every event, including
     * those with a null obj.
     */
    private var infoListener = object : LivePlayer.OnInfoListener {
        override fun onInfo(what: Int, extra: Int, obj: Any?): Any? {
            if (DEBUG) d("onReceive $what -> ${extra} -> $obj")
            if (!isMockSEI && obj != null) {
                if (obj is String) {
                    seiProcessor.onInfo(what, extra, obj)
                }
            }
            return playReportProcessor.onInfo(what, extra, obj)
        }
    }

    /**
     * JvmName renames the accessors, so the generated JVM getter doesn't clash with the explicit
     * getMediaSource() below.
     */
    @get:JvmName("mediaSourceValue")
    @set:JvmName("mediaSourceValue")
    lateinit var mediaSource: MediaSource

    fun getMediaSource(): MediaSource = mediaSource

    /**
     * Both processors are created in the constructor and given a back-reference to this player.
     */
    private lateinit var seiProcessor: SEIProcessor
    private lateinit var playReportProcessor: PlayReportProcessor
    var mockPlayHandlerThread: HandlerThread? = null
    var mockPlayHandler: Handler? = null

    /**
     * Property initializers run before this body, so every listener object and set already exists
     * here. playReportProcessor is added to playerCbList first, so it receives each callback
     * before listeners added through setPlayerListener.
     */
    constructor(data: MediaSource) {
        mediaSource = data
        seiProcessor = SEIProcessor()
        seiProcessor.player = this
        playReportProcessor = PlayReportProcessor()
        playReportProcessor.player = this
        playerCbList.add(playReportProcessor)
        if (DEBUG) d("RecyclePlayer modekSEI:$isMockSEI ClickTime: ${data.clickTime}")
        // When mocking, a dedicated HandlerThread runs mockSEI, so payloads arrive off the main
        // thread; the loop is started from playerCb.onStart.
        if (isMockSEI) {
            mockPlayHandlerThread = HandlerThread("playHander").apply {
                this.start()
            }
            mockPlayHandler = object : Handler(mockPlayHandlerThread?.looper) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == MOCK_WHAT_MOCK_SEI) {
                        mockSEI()
                    }
                    super.handleMessage(msg)
                }

            }
        } else {
            mockPlayHandler = null
            mockPlayHandlerThread = null
        }
    }

    val progressLstnList: MutableSet<LivePlayer.OnProgressChangeListener> = mutableSetOf()
    /**
     * Relays progress to progressLstnList. It is registered on the underlying player at creation
     * and is also called from playerCb.onUpdateProgress.
     */
    private var progressListener = object : LivePlayer.OnProgressChangeListener {
        override fun onUpdateProgress(progress: Int, buffer: Int, max: Int) {
            if (DEBUG) d("porgress progress=$progress, buffer=$buffer, max=$max")
            progressLstnList.forEach {
                it.onUpdateProgress(progress, buffer, max)
            }
        }
    }
    /**
     * Fans media-source changes out to listeners added through addOnMediaSourceChangedListener and
     * always returns false.
     */
    private val onMediaSourceChangedListener = object : IMultirateSetting.OnMediaSourceChangedListener {
        override fun onMediaSourceChanged(result: Int, rank: Int, obj: Any?): Boolean {
            if (DEBUG) d("onMediaSourceChanged result: ${result}, rank: ${rank}, obj: ${obj}")
            onMediaSourceChangedListenerLs?.forEach {
                it.onMediaSourceChanged(result, rank, obj)
            }
            return false
        }
    }
    private val onMediaSourceChangedListenerLs = mutableSetOf<IMultirateSetting.OnMediaSourceChangedListener>()

    fun addOnMediaSourceChangedListener(l: IMultirateSetting.OnMediaSourceChangedListener) {
        onMediaSourceChangedListenerLs.add(l)
    }
    /**
     * Registered as the underlying player's listener. Most methods just fan out to playerCbList,
     * while onError, onInfo, onStart and onUpdateProgress add their own handling.
     */
    private val playerCb = object : IVideoPlayerCallback {
        override fun goBackOrForeground(isForeground: Boolean) {
            if (DEBUG) d("cb.goBackOrForeground:$isForeground")
            playerCbList.forEach {
                it.goBackOrForeground(isForeground)
            }
        }

        override fun onBufferEnd() {
            if (DEBUG) d("cb.onBufferEnd")
            playerCbList.forEach {
                it.onBufferEnd()
            }
        }

        override fun onBufferStart() {
            if (DEBUG) d("cb.onBufferStart")
            playerCbList.forEach {
                it.onBufferStart()
            }
        }

        override fun onEnd(code: Int) {
            if (DEBUG) d("cb.onEnd:$code")
            playerCbList.forEach {
                it.onEnd(code)
            }
        }

        override fun onError(what: Int, ext: Int, msg: String?) {
            if (DEBUG) d("cb.onError:$what, ext:$ext, msg:$msg")
            // Records "onError" as the click source on mediaSource before the retry decision.
            mediaSource.clickFrom = "onError"
            // Retries only when cloud config allows it for this error code and room and the
            // network is connected. In that case listeners are not told of the error, and
            // retryRunnable calls resumeFromError after the configured delay. Otherwise listeners
            // get the error, SEI processing stops and the room's retry state is reset.
            if (CloudConfigUtils.isRetryPlay(what.toString(),mediaSource.roomId) && NetWorkUtils.isNetworkConnected()) {
                val delay = CloudConfigUtils.getRetryDelay()
                mainHandler.postDelayed(retryRunnable, delay)
            } else {
                playerCbList.forEach {
                    it.onError(what, ext, msg)
                }
                seiProcessor.onStop()
                CloudConfigUtils.resetRetryTime(mediaSource.roomId)
            }
        }

        override fun onInfo(what: Int, ext: Int) {
            if (DEBUG) d("cb.onInfo:[$what, $ext]")
            // Every listener gets the event before the 904 handling below.
            playerCbList.forEach {
                it.onInfo(what, ext)
            }
            when (what) {
                // On 904, isFirstDisp is set, each extra-info callback gets (904, ext, null) and
                // the room's retry state is reset through resetRetryTime.
                904 -> {
                    isFirstDisp = true
                    onExtraInfoCbList?.forEach {
                        it.onInfo(what, ext, null)
                    }
                    CloudConfigUtils.resetRetryTime(mediaSource.roomId)
                }
            }
        }

        override fun onNetworkSpeedUpdate(speed: Int) {
            if (DEBUG) d("cb.onNetworkSpeedUpdate:$speed")
            playerCbList.forEach {
                it.onNetworkSpeedUpdate(speed)
            }
        }

        override fun onPause() {
            if (DEBUG) d("cb.onPause")
            playerCbList.forEach {
                it.onPause()
            }
        }

        override fun onPrepared() {
            if (DEBUG) d("cb.onPrepared")
            playerCbList.forEach {
                it.onPrepared()
            }
        }

        override fun onResume() {
            if (DEBUG) d("cb.onResume")
            playerCbList.forEach {
                it.onResume()
            }
        }

        override fun onSeekEnd() {
            if (DEBUG) d("cb.onSeekEnd")
            playerCbList.forEach {
                it.onSeekEnd()
            }
        }

        override fun onStart() {
            if (DEBUG) d("cb.onStart ${play?.getInfo("getUri", null, null)}")
            // Marks this instance as currentPlayer before notifying listeners, and starts the mock
            // SEI loop when mocking.
            currentPlayer = WeakReference(this@RecyclePlayer)
            playerCbList.forEach {
                it.onStart()
            }
            if (isMockSEI) {
                mockPlayHandler?.sendEmptyMessage(MOCK_WHAT_MOCK_SEI)
            }
        }

        override fun onUpdateProgress(progress: Int, buffer: Int, max: Int) {
            if (DEBUG) d("cb.onUpdateProgress:$progress, buffer:$buffer, max:$max")
            // Progress reaches playerCbList first; then progressListener relays it to
            // progressLstnList.
            playerCbList.forEach {
                it.onUpdateProgress(progress, buffer, max)
            }
            progressListener.onUpdateProgress(progress, buffer, max)
        }

        override fun onVideoSizeChanged(w: Int, h: Int) {
            if (DEBUG) d("cb.onVideoSizeChanged:[$w, $h]")
            playerCbList.forEach {
                it.onVideoSizeChanged(w, h)
            }
        }
    }

    /**
     * Extra-info callbacks; they are dispatched only from playerCb.onInfo, for what 904.
     */
    val onExtraInfoCbList = mutableSetOf<OnExtraInfoCallback>()

    fun addOnExtraInfoCallback(cb: OnExtraInfoCallback) {
        onExtraInfoCbList.add(cb)
    }

    fun removeOnExtraInfoCallback(cb: OnExtraInfoCallback) {
        onExtraInfoCbList.remove(cb)
    }

}
