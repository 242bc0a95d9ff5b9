/*
 * Owns the room's video player. It listens to every store action, creates players, feeds them
 * stream or replay URLs, and turns player callbacks into store actions. There are two ways in. A
 * PrePlayerAction.PlayAction carrying a LivePlayerBean can start playback before the full room
 * data exists. When ResSuccess later delivers the LiveBean, needReplay decides whether that early
 * player is kept or reset and rebuilt through checkLiveStatus. Player events raised during early
 * playback are queued in prePlayerActionList until LayoutChanged flushes them. Every player
 * creation waits for checkPlayerRuntime, so the playback core is loaded first.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.live.arch.ServiceLocator
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.component.service.LiveItemModelListService
import com.baidu.searchbox.live.data.LiveFormat
import com.baidu.searchbox.live.data.VideoState
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveMultirateInfo
import com.baidu.searchbox.live.data.pojo.LiveReplyVideoInfo
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.gesture.GestureAction
import com.baidu.searchbox.live.helper.PlaybackHelper
import com.baidu.searchbox.live.helper.PrePlaybackHelper
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.player.MediaSource
import com.baidu.searchbox.live.player.PlayloadData
import com.baidu.searchbox.live.player.RecyclePlayer
import com.baidu.searchbox.live.player.VideoSetting
import com.baidu.searchbox.live.player.utils.parseClickTime
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.sdk.player.setFullMode
import com.baidu.searchbox.live.service.FloatingPlayService
import com.baidu.searchbox.live.ubc.MediaLivePlayLogger
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.LiveSdkAbUtils
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.LocalConfig
import com.baidu.searchbox.live.utils.StatusBarUtils
import com.baidu.searchbox.live.utils.log
import com.baidu.searchbox.live.utils.requestPortrait
import com.baidu.searchbox.live.view.PlayerView
import com.baidu.searchbox.live.widget.LiveContainer.PlaySourceInfo
import com.baidu.searchbox.player.callback.IVideoPlayerCallback
import com.baidu.searchbox.player.event.LayerEvent
import com.baidu.searchbox.player.layer.BaseKernelLayer

/**
 * Keeps at most one player in `player`. reset(), onDestroy and Detach release it, except that a
 * player in floating mode is left alive by onDestroy and Detach. Every store action reaches
 * subscribe once onCreate has registered the component.
 */
class PrePlayerComponent : UiComponent(), Subscription<LiveState> {
    /**
     * Created on first access and shared by createView and every attachToContainer call. It is
     * hidden on Attach and shown again only by the first-frame info callback.
     */
    val view: PlayerView by lazy { PlayerView(context) }
    /**
     * Full room data from ResSuccess, cleared on Detach. Status, stream URLs and room id for live
     * and playback decisions are read from here.
     */
    var liveBean: LiveBean? = null
    /**
     * Lighter description of what to play, taken from PlayAction or built empty in ResSuccess.
     * needReplay compares its status and roomId with liveBean.
     */
    var livePlayerBean: LivePlayerBean? = null

    /**
     * Created only for status 3 in checkLiveStatus. reset() clears its currPlayUrl, and
     * OnDragProgress tells it about seeks.
     */
    private var playbackHelper: PlaybackHelper? = null
    /**
     * Created only by beginReplayPrePlay. reset() clears its currPlayUrl so the next replay starts
     * from a fresh URL.
     */
    private var prePlaybackHelper: PrePlaybackHelper? = null

    /**
     * True on the live paths (beginPrePlay, checkLiveStatus) and false on playback paths. It gates
     * playError, the play-duration restart in onStart, and the flag carried by
     * PlayerAction.Created.
     */
    private var isLive = false
    /**
     * True between audio-chat connect and disconnect. While set, setVideoSource and beginPrePlay
     * refuse to start, network changes are ignored and onResume does not resume.
     */
    private var isShowChatPlayer = false
    /**
     * Holds the kernel layer detached on audio-chat connect so it can be reattached on disconnect.
     */
    private var kernelLayer: BaseKernelLayer? = null
    internal var store: Store<LiveState>? = null
    var player: LivePlayer? = null
    /**
     * Written only by onConfigurationChanged.
     */
    private var isFullLandScreen = false
    /**
     * Set by onPause and cleared by onResume and reset(). While true no new source is started, and
     * onResume uses it to resume only what onPause paused.
     */
    private var inBackground = false
    /**
     * Written only when muteVideo is called with byUser = true. It then blocks non-user unmute
     * requests.
     */
    private var isVideoMuteByUser: Boolean = false
    /**
     * Updated by the player callbacks. onEnd checks it so playNext runs at most once before the
     * next reset.
     */
    private var videoState: VideoState = VideoState.Idl
    /**
     * Last stream format handed to a player. setVideoSource compares against it to restart the
     * existing player instead of building a new one, and tryPlayLive uses it as its default.
     */
    private var urlFormat: LiveFormat? = null
    private var createdPlayer = false
    /**
     * Set by onPrepared and cleared by playError in live mode. startPlayLive adds the cover entry
     * only while it is false.
     */
    private var isFirstPlaySuccess : Boolean = false
    /**
     * Cleared on Attach and set once LayoutChanged flushes the queue. While false,
     * setPrePlayerCallback queues Start, FirstDisplay and OnError instead of dispatching them.
     */
    private var layoutChanged = false
    /**
     * Set when early live or replay playback has started. While false, needReplay always answers
     * true, so ResSuccess rebuilds the player.
     */
    private var hasPrePlayed = false
    /**
     * Source info from the last PlayAction. ResSuccess reuses it so the original click time
     * survives a rebuild.
     */
    private var playSource: PlaySourceInfo? = null

    companion object {
        const val TAG = "PlayerComponent"
        const val TAG_P = TAG + "P"

        const val DATA_ID_VIDEO_URL = 0
        const val KEY_VIDEO_TITLE = 1
    }

    /**
     * Actions produced before layout is ready, kept in arrival order. LayoutChanged either
     * dispatches them all and clears the list, or just clears it.
     */
    private val prePlayerActionList = ArrayList<LiveAction.PlayerAction>()

    var arrraylist: ArrayList<String> = ArrayList()

    /**
     * The view is made non-clickable. Taps are handled through GestureAction.SingleTapAction in
     * subscribe, which checks the view's bounds instead.
     */
    override fun createView(): View {
        view.isClickable = false
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_player
    }

    /**
     * The store's Orientation action comes back through subscribe, where it switches the player's
     * full mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        isFullLandScreen = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        store?.dispatch(LiveAction.Orientation(newConfig.orientation))
    }

    /**
     * manager comes from UiComponent. After this call every dispatched state is delivered to
     * subscribe.
     */
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    /**
     * A player in floating mode is deliberately left running; any other player is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        if (player?.isFloatingMode() != true) {
            player?.release()
        }
    }

    /**
     * The old player is released here, so the next ResSuccess or PlayAction builds a fresh one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        reset()
    }

    /**
     * Pausing is skipped when there is no room data, when the player has completed or errored, or
     * when background play is enabled, a floating switch is pending, no player exists or it is
     * already paused. The two LiveSdkRuntime host checks override that last group and pause
     * anyway. inBackground is set first, so onResume knows a resume may be due.
     */
    override fun onPause() {
        super.onPause()
        setIsInterRoom(false)
        inBackground = true
        if (liveBean != null && !isLimitedStatus()) {
            val service = manager.getService(FloatingPlayService::class.java)
            val isWillFloatMode = service?.willToFloatingMode() ?: false
            if (LocalConfig.isPlayBackgroundEnable() || isWillFloatMode
                || player == null || player?.isPause() == true) {
                if (!LiveSdkRuntime.isTieba() && !LiveSdkRuntime.isHaokan()) {
                    return
                }
            }
            pauseVideo()
        }
    }

    /**
     * Resumes only if onPause ran since the last resume, no audio chat is shown, and the room
     * status is 0 or 3. Other statuses stay paused.
     */
    override fun onResume() {
        super.onResume()
        setIsInterRoom(true)
        if (inBackground) {
            inBackground = false
            if (!isShowChatPlayer) {
                when (liveBean?.liveRoomDetailInfo?.status) {
                    0, 3 -> {
                        resumePlay()
                    }
                }
            }
        }
    }

    /**
     * Central dispatcher. Each branch reacts to one action type and may dispatch further actions
     * into the same store.
     */
    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Full room data has arrived, possibly after an early player was already started
                // from a PlayAction.
                liveBean = action.data
                // The early player belongs to the same room, so it receives the clarity list that
                // only the full data carries.
                if (livePlayerBean?.roomId == liveBean?.roomId) {
                    (player as? RecyclePlayer)?.setClarityInfo(liveBean?.liveStreamBean?.multirateInfo)
                }
                // Keeps the early player. It returns when either early path still applies and
                // needReplay finds the early bean matching the room: same status, same roomId and
                // a non-empty URL.
                if ((canPrePlay() || canReplayPrePlay()) && !needReplay()) {
                    return
                }
                // Otherwise the player is rebuilt from the full data. reset(), a fresh bean, new
                // launch logging, and a layout request come first, then checkLiveStatus once the
                // runtime is ready.
                if (state.canPlayStream()) {
                    reset()
                    livePlayerBean = LivePlayerBean()
                    MediaLivePluginLogger.getInstance().createLaunchInfo(liveBean?.roomId, false)
                    MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(liveBean?.roomId, "prc_res")
                    // Keeps the click time from an earlier PlayAction. Only without one is a new
                    // timestamp with source "prc_res" made.
                    val playSourceInfoCopy = playSource ?: PlaySourceInfo(System.currentTimeMillis(), "prc_res")
                    livePlayerBean?.playSource = playSourceInfoCopy
                    livePlayerBean?.screen = liveBean?.liveRoomDetailInfo?.screen
                    livePlayerBean?.template = liveBean?.liveRoomDetailInfo?.template
                    // Layout is requested before any player exists. Player events raised before
                    // LayoutChanged are handled by the queue.
                    store?.dispatch(LiveAction.PrePlayerAction.LayoutPlayerAction(livePlayerBean))
                    liveBean?.let {
                        checkPlayerRuntime {
                            checkLiveStatus(it, playSourceInfoCopy)
                        }
                    }
                }
            }
            is LiveAction.PrePlayerAction.PlayAction -> {
                // Early playback request. It stores the bean and its source, then picks live early
                // play or replay early play; when neither applies, nothing else happens.
                livePlayerBean = action.playerBean
                playSource = livePlayerBean?.playSource
                if (canPrePlay()) {
                    reset()
                    store?.dispatch(LiveAction.PrePlayerAction.LayoutPlayerAction(livePlayerBean))
                    if (livePlayerBean != null) {
                        checkPlayerRuntime {
                            MediaLivePluginLogger.getInstance()
                                .startLaunchInfoSigleLine(liveBean?.roomId, "prc_play_act")
                            // Normalizes playSource. With no click time it is replaced by now and
                            // "prc_play_act"; with a click time but no clickFrom, that field
                            // becomes "prc_play_unknow"; a null source gets a new one. This is why
                            // the `!!` below cannot fail.
                            playSource?.let {
                                if (it.clickTime == null) {
                                    playSource = PlaySourceInfo(System.currentTimeMillis(), "prc_play_act")
                                } else {
                                    if (it.clickFrom == null) {
                                        it.clickFrom = "prc_play_unknow"
                                    }
                                }
                            } ?: run {
                                playSource = PlaySourceInfo(System.currentTimeMillis(), "prc_play_act")
                            }
                            beginPrePlay(playSource!!)
                        }
                    }
                } else if (canReplayPrePlay()) {
                    // Replay early play. It uses the same reset and layout order as the live
                    // branch, then lets PrePlaybackHelper drive the player.
                    reset()
                    store?.dispatch(LiveAction.PrePlayerAction.LayoutPlayerAction(livePlayerBean))
                    if (livePlayerBean != null) {
                        checkPlayerRuntime {
                            beginReplayPrePlay()
                        }
                    }
                }
            }
            is LiveAction.PlayerAction.Refresh -> {
                // Restarts the current URL; see refreshPlay.
                refreshPlay()
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                imNotifyEndLive(action.data)
            }
            is LiveAction.IMAction.IMPushRtmpChange -> {
                // Only the first message is inspected, and only one with data and type equal to
                // the string "104". Its RTMP and FLV URLs become a new format without clarity
                // info.
                if (action.data.isNotEmpty()) {
                    val messageBean = action.data[0]
                    if (messageBean.data == null) {
                        return
                    }
                    if (104.toString() != messageBean.type) {
                        return
                    }
                    MediaLivePluginLogger.getInstance().createLaunchInfo(liveBean?.roomId)
                    MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(liveBean?.roomId, "prc_im")
                    val livePlayInfo = PlaySourceInfo(System.currentTimeMillis(), "prc_im")
                    val liveFormat =
                        configLiveBean(messageBean.data.liveRTMPUrl, messageBean.data.liveFLVUrl, null)
                    // tryPlayLive does nothing if the room is closed. setVideoSource then restarts
                    // the existing player if the format equals urlFormat, or builds a new one
                    // otherwise.
                    tryPlayLive(livePlayInfo, liveFormat)
                }
            }
            is LiveAction.PlayerAction.Mute -> {
                muteVideo(action.isMute)
            }
            is LiveAction.Orientation -> {
                // Full mode is on only for Screen.HFull; any other screen turns it off.
                player?.setFullMode(state.screen == Screen.HFull)
            }
            is LiveAction.NetWorkChangeAction -> {
                // Network changes are ignored during audio chat, and a disconnect does nothing.
                if (isShowChatPlayer) {
                    return
                }
                // On reconnect an errored player is resumed from its error. Otherwise the room
                // status is re-evaluated, which may restart the stream through setVideoSource.
                if (action.connect) {
                    if (player?.isError() == true) {
                        player?.resumeFromError()
                    } else {
                        liveBean?.run {
                            checkPlayerRuntime {
                                checkLiveStatus(
                                    this,
                                    PlaySourceInfo(System.currentTimeMillis(), "statusLiving")
                                )
                            }
                        }
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {
                // A floating player keeps playing after detach. Otherwise the player and room data
                // are dropped, and later actions find them null.
                if (player?.isFloatingMode() != true) {
                    player?.release()
                    player = null
                    liveBean = null
                }
            }
            is LiveAction.CoreAction.Attach -> {
                // Hides the view until the next first frame and re-arms queuing (layoutChanged)
                // and rebuilding (hasPrePlayed) for the newly attached room.
                view.visibility = View.GONE
                layoutChanged = false
                hasPrePlayed = false;
            }
            is LiveAction.PlayerAction.OnDragProgress -> {
                // Brings the player out of error, completion or pause before seeking, so the seek
                // applies to a running player. Only the first matching state is handled.
                if (player?.isError() == true) {
                    player?.resumeFromError()
                } else if (player?.isComplete() == true) {
                    player?.resumePlayer(true)
                } else if (player?.isPause() == true) {
                    player?.resume()
                }
                // The playback helper is told about the seek target first; it is null unless a
                // status-3 playback was set up.
                playbackHelper?.needSeekCloset(action.position)
                player?.seekTo(action.position)
            }
            is LiveAction.SpeedAction.OnPlaySpeedChange -> {
                player?.setSpeed(action.speed)
            }
            is LiveAction.VoiceAction.LiveAudioChatConnected -> {
                // Pauses and mutes, then detaches the kernel layer from its container and keeps it
                // in kernelLayer for reattachment on disconnect.
                isShowChatPlayer = true
                player?.pause()
                player?.mute(true)
                val layer = player?.getPlayerKernelLayer()
                if (layer != null) {
                    layer.layerContainer?.detachLayer(layer)
                }
                kernelLayer = layer
            }
            is LiveAction.VoiceAction.LiveAudioChatDisConnected -> {
                // Reattaches the kept layer, if any, and unmutes. Unlike onResume this path
                // refreshes the stream instead of resuming it.
                isShowChatPlayer = false
                kernelLayer?.apply {
                    player?.attachKernelLayer(this)
                }
                player?.mute(false)
                // The player is refreshed only in the foreground, and only for status 0 or 3.
                if (!inBackground) {
                    when (liveBean?.liveRoomDetailInfo?.status) {
                        0, 3 -> {
                            refreshPlay()
                        }
                    }
                }
            }
            is GestureAction.SingleTapAction -> {
                // Taps are ignored once the player has completed or errored. Otherwise the tap's
                // posY is compared with the view's top and bottom. Example: top 200, bottom 800,
                // posY 900 is dropped in half screen but dispatched in vertical full screen when
                // the stream is portrait.
                val posY = action.posY
                val canTouch = (player?.isComplete() != true && player?.isError() != true)
                if (canTouch) {
                    when(state.screen){
                        is Screen.Half -> {
                            //只响应播放器区域内的点击
                            if (view.top <= posY && view.bottom >= posY) {
                                store?.dispatch(LiveAction.PlayerAction.SingleTap)
                            }
                        }
                        is Screen.VFull -> {
                            if (state.liveBean?.isVideoPortrait() == true) {
                                //竖流竖屏任意位置点击都响应
                                store?.dispatch(LiveAction.PlayerAction.SingleTap)
                            } else {
                                if (view.top <= posY && view.bottom >= posY) {
                                    //横流只响应播放器区域内的点击
                                    store?.dispatch(LiveAction.PlayerAction.SingleTap)
                                }
                            }
                        }
                        is Screen.HFull -> {
                            //横屏全屏不处理
                        }
                    }
                }
            }

            is LiveAction.CoreAction.LayoutChanged -> {
                // When early playback is still valid, queued actions are dispatched in arrival
                // order and layoutChanged is set, so later pre-player callbacks dispatch directly.
                // Otherwise the queue is discarded, because the player will be rebuilt.
                if ((canPrePlay() || canReplayPrePlay()) && !needReplay()) {
                    for (act in prePlayerActionList) {
                        store?.dispatch(act)
                    }
                    prePlayerActionList.clear()
                    layoutChanged = true
                } else {
                    prePlayerActionList.clear()
                }
            }
            is LiveAction.PrePlayerAction.ChangePlayUrl -> {
                // setPlayUrl does nothing while no player exists.
                setPlayUrl(action.playUrl)
            }
            is LiveAction.PrePlayerAction.ChangePlayBackUrl -> {
                // Appends the current time in whole seconds, so 123456789 ms becomes
                // "&requesttime=123456". The URL is assumed to already carry a query string.
                setPlayUrl(action.playUrl + "&requesttime=" + System.currentTimeMillis().div(1000))
            }
            is LiveAction.PrePlayerAction.SeekTs -> {
                // The timestamp is absolute; seekTo makes it relative to the room's start time.
                seekTo(action.seekTs)
            }
            is LiveAction.PrePlayerAction.SeekByUrl -> {
                setPlayUrl(action.url)
            }
            is LiveAction.PrePlayerAction.BackToLive -> {
                // Rebuilds the default stream format from the latest state, including clarity
                // info, and plays its chosen URL. Nothing happens when that URL is null.
                val liveFormat =
                    configLiveBean(state.liveBean?.liveStreamBean?.defaultStream?.rtmpUrl, state.liveBean?.liveStreamBean?.defaultStream?.flvUrl, state.liveBean?.liveStreamBean?.multirateInfo)
                liveFormat.url?.let {
                    setPlayUrl(it)
                }
            }
            is LiveAction.GoodsCardSection.ClickSectionItem -> {
                // In a live room the item's jump URL is played with a seconds timestamp appended.
                // Otherwise the player seeks to the item's start timestamp, or 0 when missing.
                if (state.liveBean != null && state.liveBean?.isInLive() == true) {
                    //播放器播放地址
                    val playerUrl = action.item?.jumpUrl
                    setPlayUrl(playerUrl + "&requesttime=" + System.currentTimeMillis().div(1000))
                } else {
                    //seek到time
                    seekTo(action.item?.startTimeTs ?: 0L)
                }
            }
            is LiveAction.GoodsCardSection.ClickReplay -> {
                // Same split as ClickSectionItem: jump URL while live, seek by start timestamp
                // otherwise.
                if (state.liveBean != null && state.liveBean?.isInLive() == true) {
                    //播放器播放地址
                    val playerUrl = action.item?.jumpUrl
                    setPlayUrl(playerUrl + "&requesttime=" + System.currentTimeMillis().div(1000))
                } else {
                    seekTo(action.item?.startTimeTs ?: 0L)
                }
            }
            is LiveAction.GoodsCardSection.BackToLive -> {
                // Same default-stream rebuild as PrePlayerAction.BackToLive.
                val liveFormat =
                    configLiveBean(state.liveBean?.liveStreamBean?.defaultStream?.rtmpUrl, state.liveBean?.liveStreamBean?.defaultStream?.flvUrl, state.liveBean?.liveStreamBean?.multirateInfo)
                liveFormat.url?.let {
                    setPlayUrl(it)
                }
            }
            is LiveAction.AskAnswerSection.ClickSectionItem -> {
                // Items without playerUrl are ignored. Otherwise speed is reset to 1 on the player
                // and announced to the store before the new URL plays.
                action.item?.let {
                    it.playerUrl?.let { playerUrl ->
                        player?.setSpeed(1f)
                        //更新播放速度
                        store?.dispatch(LiveAction.SpeedAction.SetPlaySpeed(1f))
                        store?.dispatch(LiveAction.SpeedAction.OnPlaySpeedChange(1f,false))
                        setPlayUrl(playerUrl)
                    }
                }
            }

            is LiveAction.LiveAskAnswerPageAction.QuestionReplayClick -> {
                // Same split as the goods-card clicks. checkLiveStatus also dispatches this action
                // for an answered question in whitelisted rooms.
                if (state.liveBean != null && state.liveBean?.isInLive() == true) {
                    //播放地址
                    val playerUrl = action.jumpUrl
                    setPlayUrl(playerUrl + "&requesttime=" + System.currentTimeMillis().div(1000))
                } else {
                    //seek到time
                    seekTo(action.startTime.toLong())
                }
            }

            is LiveAction.LiveAskAnswerPageAction.QuestionBackToLiveClick -> {
                // Same default-stream rebuild as PrePlayerAction.BackToLive.
                val liveFormat =
                    configLiveBean(state.liveBean?.liveStreamBean?.defaultStream?.rtmpUrl, state.liveBean?.liveStreamBean?.defaultStream?.flvUrl, state.liveBean?.liveStreamBean?.multirateInfo)
                liveFormat.url?.let {
                    setPlayUrl(it)
                }
            }
        }
    }

    /**
     * Starts replay playback before full room data arrives. screen defaults to 0 and template to 1
     * when the bean lacks them, and the bean's roomId also serves as the video id.
     */
    private fun beginReplayPrePlay() {
        isLive = false
        store?.dispatch(LiveAction.PlayerAction.HideLivingLayer)
        val replayInfo = LiveReplyVideoInfo()
        replayInfo.run {
            screen = livePlayerBean?.screen ?: 0
            template = livePlayerBean?.template ?: 1
            roomId = livePlayerBean?.roomId
            videoUrl = livePlayerBean?.playUrl
            id = livePlayerBean?.roomId
        }
        // The helper asks for a player through getPlayer only when it needs one. tryPlayback
        // receives the current player, which reset() has just set to null.
        prePlaybackHelper = PrePlaybackHelper(context, replayInfo, object :
            PrePlaybackHelper.PlayerComponentCallback {

            override fun menuClick() {
                store?.dispatch(LiveAction.PlayerAction.ClickMenu)
            }

            // Creates a back player for the bean's room, attaches it to the view and installs the
            // queuing callbacks. It leaves landscape full screen first, then queues Created, or
            // Error when creation failed, for the LayoutChanged flush.
            override fun getPlayer(): LivePlayer? {
                livePlayerBean?.apply {
                    //创建播放器
                    player = livePlayerService()?.createBackPlayer(roomId ?: "", null)
                    player?.let {
                        it.attachToContainer(view)
                        setPrePlayerCallback()
                        setIsInterRoom(true)
                    }
                }
                player?.setFullMode(false)
                if (store?.state?.screen == Screen.HFull) {
                    (context as? Activity)?.let {
                        it.requestPortrait()
                        StatusBarUtils.setStatusBarVisible(it, true)
                    }
                    store?.dispatch(LiveAction.PlayerAction.ToNormal)
                    store?.dispatch(LiveAction.Orientation(Configuration.ORIENTATION_PORTRAIT))
                }
                val preAction = LiveAction.PlayerAction.Created(isLive)
                prePlayerActionList.add(if (player == null) {
                    LiveAction.PlayerAction.Error
                } else preAction)
                return player
            }

        })
        prePlaybackHelper?.tryPlayback(player)
        // Set even if the helper never created a player. needReplay then depends only on the
        // bean's URL, status and room id.
        hasPrePlayed = true
    }

    /**
     * Starts live playback from the lightweight bean. Without a network nothing starts, and
     * hasPrePlayed stays false, so the next ResSuccess rebuilds everything.
     */
    private fun beginPrePlay(playSourceInfo: PlaySourceInfo) {
        if (!NetWorkUtils.isNetworkConnected()) {
            return
        }
        isLive = true
        livePlayerBean?.let { it ->
            val streamFormat = LiveFormat().also { format ->
                format.format = it.format
                format.url = it.playUrl
            }
            // Background or audio chat aborts the whole block, including the BeginVideoFirstFrame
            // dispatch, before urlFormat is recorded.
            if (inBackground || isShowChatPlayer) {
                return@let
            }
            urlFormat = streamFormat
            val roomId : String? = it.roomId
            if (TextUtils.isEmpty(roomId)) {
                return@let
            }
            // A globally pre-created player for this room is preferred and registered with the
            // room's player service. Otherwise the service creates a new one.
            player = ServiceLocator.getGlobalService(PreCreatePlayerPlugin.PreCreatePlayerService::class.java)?.run {
                getPreCreatePlayer(roomId!!, playSourceInfo)
            }
            if (player != null) {
                livePlayerService()?.setPreCreatedPlayer(roomId!!, player!!)
            } else {
                player = livePlayerService()?.createPlayer(roomId!!, playSourceInfo)
            }

            if (player != null) {
                // Extra-info code 10103 is forwarded: String payloads become SEI IM messages,
                // PlayloadData payloads become tip info. Returning false is the callback's result
                // for every code.
                val isRecyclePlayer = player is RecyclePlayer
                if (isRecyclePlayer) {
                    (player as RecyclePlayer).addOnExtraInfoCallback { i, _, o ->
                        if (i == 10103) {
                            if (o is String) {
                                store?.dispatch(LiveAction.IMAction.SeiImMessage(0L, o))
                            } else if (o is PlayloadData) {
                                store?.dispatch(LiveAction.PlayerAction.OnPlayTipInfo(i, 0, o))
                            }
                        }
                        false
                    }
                }
                player?.let {
                    it.attachToContainer(view)
                    // Installs the queuing callbacks, so Start, FirstDisplay and OnError wait for
                    // layout.
                    setPrePlayerCallback()
                    setIsInterRoom(true)
                }
                // A new player always starts in normal mode. When the state is landscape full
                // screen, the activity is forced to portrait and the store is told so.
                player?.setFullMode(false)
                if (store?.state?.screen == Screen.HFull) {
                    (context as? Activity)?.let {
                        it.requestPortrait()
                        StatusBarUtils.setStatusBarVisible(it, true)
                    }
                    store?.dispatch(LiveAction.PlayerAction.ToNormal)
                    store?.dispatch(LiveAction.Orientation(Configuration.ORIENTATION_PORTRAIT))
                }
                val preAction = LiveAction.PlayerAction.Created(isLive)
                prePlayerActionList.add(if (player == null) {
                    LiveAction.PlayerAction.Error
                } else preAction)
                // Scaling mode 0 is chosen for vertical full-template video and 2 for everything
                // else; the same choice appears in startPlayLive.
                if (it.isStarVideoVertical()) {
                    player?.setVideoScalingMode(0)
                } else {
                    player?.setVideoScalingMode(2)
                }
                // An invalid URL stops here, after the player was created and attached.
                // hasPrePlayed stays false, so ResSuccess will rebuild the player.
                if (!LiveUtils.checkPlayUrl(streamFormat.url)) {
                    playError()
                    return@let
                }
                videoState = VideoState.Idl
                player?.let {
                    val videoInfo = VideoSetting()
                    videoInfo.map[0] =
                        streamFormat.url ?: "" //播放地址
                    videoInfo.map[114] =
                        streamFormat.format ?: "" //设定码率，播放参数
                    videoInfo.map[301] =
                        "live" //ubc统计类型，统计参数
                    videoInfo.map[124] =
                        "live_landing" //ubc统计从哪里来，统计参数
                    val liveModelList = ServiceLocator.getGlobalService(LiveItemModelListService::class.java)?.liveItemModels
                    // "1" only when this room equals the first item of the global live list. An
                    // empty or missing list gives "0".
                    val recommend = if (liveModelList != null && liveModelList.isNotEmpty() && roomId == liveModelList.getOrElse(0) { null }?.roomId) "1" else "0"
                    videoInfo.map[111] = LiveUtils.buildExtLog(context, roomId, recommend)
                        ?: "" //ubc统计扩展字段，统计参数
                    videoInfo.map[10000] = recommend
                    // Hands the pending launch record for this room to the player's media source;
                    // pop implies it is consumed once.
                    if (isRecyclePlayer) {
                        (player as RecyclePlayer).getMediaSource().launchInfo =
                            MediaLivePluginLogger.getInstance().popLaunchInfo(roomId)
                    }
                    videoInfo.setClarityInfo(liveBean?.liveStreamBean?.multirateInfo)
                    player?.setVideoInfo(videoInfo.map)
                    // A reused pre-created player may already be paused, so it is resumed instead
                    // of started.
                    if (player?.isPause() == true) {
                        player?.resume()
                    } else {
                        player?.start()
                    }
                    hasPrePlayed = true
                }
            }
            store?.dispatch(LiveAction.UbcAction.BeginVideoFirstFrame)
        }
    }

    /**
     * 收到im直播结束消息时结束播放
     */
    private fun imNotifyEndLive(messageList: List<LiveMessageBean>?) {
        if (messageList == null || messageList.size <= 0) {
            return
        }
        val messageBean = messageList[0]
        if (messageBean.data == null || !TextUtils.equals(messageBean.type, 102.toString())) {
            return
        }

        liveBean?.run {
            if (liveRoomDetailInfo != null && liveRoomDetailInfo.status != 2 && liveRoomDetailInfo.status != 3) {
                player?.goBackOrForeground(false)
                player?.imCloseTimeStatistics()
                player?.stop()
                // Clearing the listener after stop keeps the stopped player from dispatching more
                // events. Setting status 2 afterwards makes later close pushes and isLiveClosed
                // see the room as ended.
                player?.setPlayerListener(null)
                showLiveEndLayer(messageBean.data.totalUsers)
                liveRoomDetailInfo.status = 2
            }
        }
    }

    /**
     * Dispatches LiveEnd; the count argument is not used for it.
     */
    private fun showLiveEndLayer(userCountStr: String?) {
        store?.dispatch(LiveAction.PlayerAction.LiveEnd)
    }

    /**
     * Looked up from the component manager on every call, so it may be null.
     */
    private fun livePlayerService(): LivePlayerService? {
        return manager.getService(LivePlayerService::class.java)
    }

    /**
     * LiveFormat.init picks the URL and format from the RTMP and FLV addresses and clarity info.
     */
    private fun configLiveBean(rtmpUrl: String?, flvUrl: String?, multirateInfo: LiveMultirateInfo?): LiveFormat {
        val liveFormat = LiveFormat()
        liveFormat.init(rtmpUrl, flvUrl, multirateInfo)
        return liveFormat
    }

    /**
     * Routes by room status. 2 or 20 create a player and show the end layer. 0 starts the live
     * stream, possibly replaced by a question replay. 3 plays back through PlaybackHelper. Any
     * other status only sets isLive.
     */
    internal fun checkLiveStatus(liveBean: LiveBean, playSourceInfo: PlaySourceInfo?) {
        isLive = true
        when (liveBean.liveRoomDetailInfo.status) {
            20, 2 -> {
                createPlayer(playSourceInfo)
                showLiveEndLayer(liveBean.liveRoomDetailInfo?.joinCount?.toString())

            }
            // With no source info, one is made with source "statusLiving" and the first-jump flag.
            // parseClickTime may rewrite the intent scheme with a click time taken from it.
            0 -> {
                val rtmpUrl = liveBean.liveStreamBean.defaultStream.rtmpUrl
                val flvUrl = liveBean.liveStreamBean.defaultStream.flvUrl
                val multirateInfo = liveBean.liveStreamBean.multirateInfo
                val runPlayInfo = playSourceInfo ?: PlaySourceInfo(System.currentTimeMillis(), "statusLiving",
                    MediaSource.FIRST_JUMP_YES)
                val livePlayIntentInfo = store?.state?.intent?.scheme
                if (!livePlayIntentInfo.isNullOrEmpty()) {
                    val clickTime = parseClickTime(livePlayIntentInfo, runPlayInfo)
                    if (!clickTime.isNullOrEmpty()) {
                        store?.state?.intent?.scheme = clickTime
                    }
                }
                //只有白名单直播间支持：已回答的问题直接播放其回放地址
                val questions = liveBean.skipReplayInfo
                // For whitelisted rooms whose skip-replay question has answerStatus 2, the replay
                // address is used instead of the live stream. The question status update and a
                // QuestionReplayClick are dispatched first.
                val liveFormat =
                    if (liveBean.isLiveShopGoodWhiteList() && questions != null && questions.answerStatus == 2) {
                        val tmpUrl = questions.replayAddress
                        val startTime = questions.startTime.toInt()
                        store?.dispatch(
                            LiveAction.UpdateQuestionStatus(
                                questions.content,
                                1)
                        )
                        store?.dispatch(
                            LiveAction.LiveAskAnswerPageAction.QuestionReplayClick(
                                tmpUrl,
                                startTime)
                        )
                        LiveFormat().apply {
                            this.url = tmpUrl
                        }
                    } else {
                        configLiveBean(rtmpUrl, flvUrl, multirateInfo)
                    }

                // Replay addresses and live streams both go through the same closed-room check and
                // urlFormat comparison.
                tryPlayLive(runPlayInfo, liveFormat)
            }
            // PlaybackHelper obtains its player lazily through createPlayer, so the regular
            // callbacks are installed. tryPlayback receives the current player, possibly null.
            3 -> {
                isLive = false
                store?.dispatch(LiveAction.PlayerAction.HideLivingLayer)
                playbackHelper = PlaybackHelper(context, liveBean, object :
                    PlaybackHelper.PlayerComponentCallback {

                    override fun menuClick() {
                        store?.dispatch(LiveAction.PlayerAction.ClickMenu)
                    }

                    override fun getPlayer(): LivePlayer? {
                        return createPlayer(playSourceInfo)
                    }
                })
                playbackHelper?.tryPlayback(player)
            }
        }

    }

    /**
     * The format defaults to the last one applied. It returns false only when liveBean reports a
     * closed room; a null liveBean still returns true without doing anything.
     */
    private fun tryPlayLive(livePlayInfo: PlaySourceInfo?, liveFormat: LiveFormat? = urlFormat): Boolean{
        liveBean?.apply {
            if (isLiveClosed()) return false
            setVideoSource(liveFormat, livePlayInfo)
        }

        return true
    }

    /**
     * Replaces `player` with a new one from the room's player service. Rooms in live state, or in
     * neither state, get a live player; playback rooms get a back player. Created or Error is
     * dispatched immediately, not queued.
     */
    private fun createPlayer(livePlayInfo: PlaySourceInfo?): LivePlayer? {
        MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(liveBean?.liveRoomDetailInfo?.roomId ?: liveBean?.roomId, "preCrePlay")
        liveBean?.apply {
            player = livePlayerService()?.run {
                return@run if (isInLive()) {
                    createPlayer(liveRoomDetailInfo?.roomId ?: "", livePlayInfo)
                } else if (isPlaybackStatus() && isStarVideoVertical()) {
                    createBackPlayer(liveRoomDetailInfo?.roomId ?: "", livePlayInfo)
                } else if (isPlaybackStatus()) {
                    createBackPlayer(liveRoomDetailInfo?.roomId ?: "", livePlayInfo)
                } else {
                    createPlayer(liveRoomDetailInfo?.roomId ?: "", livePlayInfo)
                }
            }

            if (player is RecyclePlayer) {
                (player as RecyclePlayer).addOnExtraInfoCallback { i, _, o ->
                    if (i == 10103) {
                        if (o is String) {
                            store?.dispatch(LiveAction.IMAction.SeiImMessage(0L, o))
                        } else if (o is PlayloadData) {
                            store?.dispatch(LiveAction.PlayerAction.OnPlayTipInfo(i, 0, o))
                        }
                    }
                    false
                }
            }
            player?.let {
                it.attachToContainer(view)
                // Installs the direct-dispatch callbacks, unlike the early paths.
                setPlayerCallback()
                setIsInterRoom(true)
            }
        }
        player?.setFullMode(false)
        if (store?.state?.screen == Screen.HFull) {
            (context as? Activity)?.let {
                it.requestPortrait()
                StatusBarUtils.setStatusBarVisible(it, true)
            }
            store?.dispatch(LiveAction.PlayerAction.ToNormal)
            store?.dispatch(LiveAction.Orientation(Configuration.ORIENTATION_PORTRAIT))
        }
        player?.let {
            store?.dispatch(LiveAction.PlayerAction.Created(isLive))
        } ?: store?.dispatch(LiveAction.PlayerAction.Error)
        return player
    }

    /**
     * A null format, background or audio chat stops here. Otherwise an existing player with an
     * equal format is only started or resumed, and a new format rebuilds the player through
     * startPlayLive.
     */
    private fun setVideoSource(newLiveFormat: LiveFormat?, livePlayInfo: PlaySourceInfo?) {
        if (newLiveFormat == null) {
            return
        }
        if (inBackground || isShowChatPlayer) {
            return
        }
        MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(liveBean?.roomId, "trySetSrc")
        if (player != null && urlFormat == newLiveFormat) { //多次切换,没有切换地址,判断是否播放中
            if (player?.isPlaying() == true) {
                player?.resume()
            } else if (player?.isPlaying() != true) {
                player?.start()
            }
            return
        }
        urlFormat = newLiveFormat
        //两种情况：1.切换了url
        //2.没有播放
        startPlayLive(newLiveFormat, livePlayInfo)

    }

    /**
     * Stops silently when the room id is missing. createPlayer replaces `player`, so the old
     * instance is dropped without release here.
     */
    private fun startPlayLive(liveFormat: LiveFormat, livePlayInfo: PlaySourceInfo?) {
        if (liveBean?.liveRoomDetailInfo?.roomId.isNullOrEmpty()) {
            return
        }
        liveBean?.apply {
            val newPlayer = createPlayer(livePlayInfo)
            newPlayer?.let {
                if (isStarVideoVertical()) {
                    it.setVideoScalingMode(0)
                } else {
                    it.setVideoScalingMode(2)
                }
                // An invalid URL stops before any setting is built; the created player stays
                // attached but unstarted.
                if (!LiveUtils.checkPlayUrl(liveFormat.url)) {
                    playError()
                    return
                }
                videoState = VideoState.Idl
                val videoInfo = VideoSetting()
                val roomId = liveRoomDetailInfo.roomId
                videoInfo.map[0] =
                    liveFormat.url ?: "" //播放地址
                videoInfo.map[114] =
                    liveFormat.format ?: "" //设定码率，播放参数
                videoInfo.map[301] =
                    "live" //ubc统计类型，统计参数
                videoInfo.map[124] =
                    "live_landing" //ubc统计从哪里来，统计参数
                val liveModelList = ServiceLocator.getGlobalService(LiveItemModelListService::class.java)?.liveItemModels
                val recommend = if (liveModelList != null && liveModelList.isNotEmpty() && roomId == liveModelList.getOrElse(0) { null }?.roomId) "1" else "0"
                videoInfo.map[111] = LiveUtils.buildExtLog(context, roomId, recommend)
                    ?: "" //ubc统计扩展字段，统计参数
                videoInfo.map[10000] = recommend
                // Only landscape video before the first successful prepare gets the cover entry,
                // and only when a cover_100 URL exists.
                if (!isFirstPlaySuccess && isVideoLand()) {
                    liveRoomDetailInfo.cover?.let {
                        if (!it.cover_100.isNullOrEmpty()) {
                            videoInfo.map[107] = liveRoomDetailInfo.cover.cover_100//视频封面
                        }
                    }
                }
                if (player is RecyclePlayer) {
                    (player as RecyclePlayer).getMediaSource().launchInfo =
                        MediaLivePluginLogger.getInstance().popLaunchInfo(roomId)
                }
                videoInfo.setClarityInfo(liveBean?.liveStreamBean?.multirateInfo)
                newPlayer!!.setVideoInfo(videoInfo.map)
                // Resumes a player that reports paused, otherwise starts it.
                if (newPlayer!!.isPause()) {
                    newPlayer!!.resume()
                } else {
                    newPlayer!!.start()
                }
            }
            // Dispatched whenever liveBean is set, even if createPlayer returned null.
            store?.dispatch(LiveAction.UbcAction.BeginVideoFirstFrame)
        }

    }

    /**
     * Direct-dispatch callbacks. Each player event becomes a store action at once, and videoState
     * follows the start, pause, resume, error and end events.
     */
    private fun setPlayerCallback() {
        if (player != null) {
            player!!.setPlayerListener(object : IVideoPlayerCallback {
                override fun onInfo(what: Int, extra: Int) {
                    when (what) {
                        701 -> {
                            store?.dispatch(LiveAction.PlayerAction.BufferStart)
                        }
                        702 -> {
                            store?.dispatch(LiveAction.PlayerAction.BufferEnd)
                        }
                        // Info codes 904 and 956 are both treated as first display. They end
                        // first-frame timing with the server IP and make the view visible.
                        904, 956 -> {
                            player?.also {
                                store?.dispatch(LiveAction.UbcAction.EndVideoFirstFrame(it.getServerIpInfo()))
                                store?.dispatch(LiveAction.PlayerAction.FirstDisplay)
                                view.visibility = View.VISIBLE
                            }
                        }
                    }

                }

                // Marks the error and clears isFirstPlaySuccess when live, so a later
                // startPlayLive adds the cover again.
                override fun onError(what: Int, extra: Int, info: String?) {
                    videoState = VideoState.Error
                    playError()
                    log(TAG, "onError")
                    store?.dispatch(LiveAction.PlayerAction.OnError(what, extra, info))
                }


                override fun onStart() {
                    videoState = VideoState.Playing
                    log(TAG, "onStart")
                    // On a live stream whose current duration type is "unsuccess", the duration
                    // measurement is ended and restarted at this start.
                    if (isLive) {
                        if ("unsuccess" == LiveUbc.getInstance().currPlayDurationType) {
                            store?.dispatch(LiveAction.UbcAction.EndPlayDuration)
                            store?.dispatch(LiveAction.UbcAction.BeginPlayDuration)
                        }
                    }
                    store?.dispatch(LiveAction.PlayerAction.Start)
                }

                override fun onPrepared() {
                    videoState = VideoState.Prepare
                    isFirstPlaySuccess = true
                }

                override fun onBufferStart() {
                    log(TAG, "onBufferStart")
                    store?.dispatch(LiveAction.UbcAction.BeginVideoCarlton)
                    store?.dispatch(LiveAction.PlayerAction.BufferStart)
                }

                override fun onUpdateProgress(progress: Int, buffering: Int, max: Int) {
                }

                override fun onBufferEnd() {
                    log(TAG, "onBufferEnd")
                    store?.dispatch(LiveAction.UbcAction.EndVideoCarlton(player?.getServerIpInfo()))

                    store?.dispatch(LiveAction.PlayerAction.BufferEnd)
                }

                override fun goBackOrForeground(isForeground: Boolean) {


                }

                // Only the first end after a non-error state runs playNext; afterwards videoState
                // is Error, so repeated ends only dispatch OnEnd.
                override fun onEnd(what: Int) {
                    log(TAG, "onEnd")
                    if (videoState != VideoState.Error) {
                        videoState = VideoState.Error
                        playNext()
                    }
                    store?.dispatch(LiveAction.PlayerAction.OnEnd)
                }

                override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
                }

                override fun onSeekEnd() {
                }

                override fun onNetworkSpeedUpdate(speed: Int) {

                }

                override fun onPause() {
                    videoState = VideoState.Pause
                    log(TAG, "onPause")
                    store?.dispatch(LiveAction.PlayerAction.Pause)
                }

                override fun onResume() {
                    videoState = VideoState.Playing
                    log(TAG, "onResume")
                    store?.dispatch(LiveAction.PlayerAction.Resume)
                }
            })
        }
    }

    /**
     * Converts an absolute timestamp into an offset from the room's start time, which is 0 when
     * unknown. Example: 5000 − 2000 gives a seek to 3000. toInt keeps only the low 32 bits, and
     * any exception is swallowed.
     */
    private fun seekTo(beginTs: Long) {
        try {
            val startTime = liveBean?.liveRoomDetailInfo?.liveStartTime ?: 0L
            val seekTs = beginTs - startTime
            player?.seekTo(seekTs.toInt())
        } catch (e: Exception) {
        }
    }

    /**
     * Only the live-mode reset of isFirstPlaySuccess happens here.
     */
    private fun playNext() {
        if (isLive) {
            playError()
        }
    }

    /**
     * Has no effect in playback mode.
     */
    private fun playError() {
        if (isLive) {
            isFirstPlaySuccess = false
        }
    }

    /**
     * Same events as setPlayerCallback, but Start, FirstDisplay and OnError are queued in
     * prePlayerActionList while layoutChanged is false. Buffering, pause and resume are always
     * dispatched at once.
     */
    private fun setPrePlayerCallback() {
        if (player != null) {
            player!!.setPlayerListener(object : IVideoPlayerCallback {
                override fun onInfo(what: Int, extra: Int) {
                    log(TAG, "onInfo what = $what  extra = $extra")
                    when (what) {
                        701 -> {
                            store?.dispatch(LiveAction.PlayerAction.BufferStart)
                        }
                        702 -> {
                            store?.dispatch(LiveAction.PlayerAction.BufferEnd)
                        }
                        // The view is shown and first-frame timing ends immediately, even when
                        // FirstDisplay itself is queued.
                        904, 956 -> {
                            player?.also {
                                view.visibility = View.VISIBLE
                                store?.dispatch(LiveAction.UbcAction.EndVideoFirstFrame(it.getServerIpInfo()))
                                if (layoutChanged) {
                                    store?.dispatch(LiveAction.PlayerAction.FirstDisplay)
                                } else {
                                    prePlayerActionList.add(LiveAction.PlayerAction.FirstDisplay)
                                }
                            }
                        }
                    }

                }

                override fun onError(what: Int, extra: Int, info: String?) {
                    videoState = VideoState.Error
                    playError()
                    log(TAG, "onError")
                    if (layoutChanged) {
                        store?.dispatch(LiveAction.PlayerAction.OnError(what, extra, info))
                    } else {
                        prePlayerActionList.add(LiveAction.PlayerAction.OnError(what, extra, info))
                    }
                }


                override fun onStart() {
                    videoState = VideoState.Playing
                    log(TAG, "onStart")
                    if (isLive) {
                        if ("unsuccess" == LiveUbc.getInstance().currPlayDurationType) {
                            store?.dispatch(LiveAction.UbcAction.EndPlayDuration)
                            store?.dispatch(LiveAction.UbcAction.BeginPlayDuration)
                        }
                    }
                    if (layoutChanged) {
                        store?.dispatch(LiveAction.PlayerAction.Start)
                    } else {
                        prePlayerActionList.add(LiveAction.PlayerAction.Start)
                    }
                }

                override fun onPrepared() {
                    videoState = VideoState.Prepare
                    isFirstPlaySuccess = true
                }

                override fun onBufferStart() {
                    log(TAG, "onBufferStart")
                    store?.dispatch(LiveAction.UbcAction.BeginVideoCarlton)
                    store?.dispatch(LiveAction.PlayerAction.BufferStart)
                }

                override fun onUpdateProgress(progress: Int, buffering: Int, max: Int) {

                }

                override fun onBufferEnd() {
                    log(TAG, "onBufferEnd")
                    store?.dispatch(LiveAction.UbcAction.EndVideoCarlton(player?.getServerIpInfo()))
                    store?.dispatch(LiveAction.PlayerAction.BufferEnd)
                }

                override fun goBackOrForeground(isForeground: Boolean) {


                }

                override fun onEnd(what: Int) {
                    log(TAG, "onEnd")
                    if (videoState != VideoState.Error) {
                        videoState = VideoState.Error
                        playNext()
                    }
                    store?.dispatch(LiveAction.PlayerAction.OnEnd)
                }

                override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {

                }

                override fun onSeekEnd() {

                }

                override fun onNetworkSpeedUpdate(speed: Int) {

                }

                override fun onPause() {
                    videoState = VideoState.Pause
                    log(TAG, "onPause")
                    store?.dispatch(LiveAction.PlayerAction.Pause)
                }

                override fun onResume() {
                    videoState = VideoState.Playing
                    log(TAG, "onResume")
                    store?.dispatch(LiveAction.PlayerAction.Resume)
                }
            })
        }
    }

    /**
     * Stops and restarts the current player with a fresh setting that has no format entry. Clarity
     * info is attached only when the room's clarity list contains this URL. Without a player it
     * does nothing.
     */
    private fun setPlayUrl(url: String?) {
        if (player == null) return
        player?.stop()
        val videoInfo = VideoSetting()
        videoInfo.map[0] = url ?: ""//播放地址
        videoInfo.map[301] =
            "live"//ubc统计类型
        videoInfo.map[124] =
            "live_landing"//ubc统计从哪里来
        videoInfo.map[111] = LiveUtils.buildExtLog(context, liveBean?.roomId)
            ?: "" //ubc统计扩展字段
        if (liveBean?.liveStreamBean?.multirateInfo?.contentUrl(url) == true) {
            videoInfo.setClarityInfo(liveBean?.liveStreamBean?.multirateInfo)
        }
        player?.setVideoInfo(videoInfo.map)
        player?.start()
    }

    /**
     * Completed or errored players are not resumed; onResume relies on this.
     */
    private fun resumePlay() {
        if (!isLimitedStatus()) {
            player?.goBackOrForeground(true)
            player?.resume(false)
        }
    }

    /**
     * Stops and restarts the same URL, doing nothing when the player is missing or has no URL.
     */
    private fun refreshPlay() {
        val url = player?.getVideoUrl()
        if (!TextUtils.isEmpty(url)){
            player?.stop()
            player?.setVideoUrl(url)
            player?.start()
        }
    }

    /**
     * Mute requests always pass, and user requests always pass. A non-user unmute is dropped after
     * the user muted. Example: user mutes (flag true), then Mute(false) from the store evaluates
     * !true || false || false and is skipped. A user unmute also stops other audio.
     */
    private fun muteVideo(isMute: Boolean, byUser: Boolean = false) {
        if (byUser) {
            isVideoMuteByUser = isMute
        }

        if (!isVideoMuteByUser || byUser || isMute) {
            if (!isMute && byUser) {
                store?.dispatch(LiveAction.AudioAction.AudioStopPlay);
            }
            player?.mute(isMute)
        }
    }

    /**
     * Tells the player whether the room is in the foreground; called on resume, pause and after
     * attaching.
     */
    private fun setIsInterRoom(isInterRoom: Boolean) {
        player?.goBackOrForeground(isInterRoom)
    }

    /**
     * True when the player has completed or errored; false with no player.
     */
    private fun isLimitedStatus() = player?.isComplete() == true || player?.isError() == true

    /**
     * When the playback core is not loaded, `start` runs only from onInitEnd after environment
     * setup. When it is loaded, `start` runs immediately on this thread.
     */
    private fun checkPlayerRuntime(start: () -> Unit) {
        if (!CyberPlayerManager.isCoreLoaded(1)) {
            livePlayerService()?.initPlayerEvn(object : LivePlayerService.Callback {
                override fun onInitEnd() {
                    start.invoke()
                }

                override fun onInitStart() {
                }

                override fun onInitSucess() {
                }

                override fun onInitFailed() {
                }

            })
        } else {
            start.invoke()
        }
    }

    /**
     * True unless early playback happened for the same room and status with a non-empty URL.
     * Example: early status 0 and room status 3 returns true, forcing a rebuild.
     */
    private fun needReplay(): Boolean {
         if (!hasPrePlayed){
            return true
        }
        livePlayerBean ?: return true
        if (TextUtils.isEmpty(livePlayerBean!!.playUrl)) {
            return true
        }
        if (livePlayerBean!!.status != liveBean?.status) {
            return true
        }
        if (livePlayerBean!!.roomId != liveBean?.roomId) {
            return true
        }

        return false
    }

    /**
     * Live early play needs a bean with status 0, a non-empty URL and format, and screen and
     * template present and non-negative. A null screen counts as Int.MIN_VALUE, so it fails. Each
     * outcome is logged as 0 or 1 under "canPrePlay".
     */
    private fun canPrePlay(): Boolean {
        if (livePlayerBean == null) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        if (livePlayerBean!!.status != 0) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        if (TextUtils.isEmpty(livePlayerBean!!.playUrl)) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        if (TextUtils.isEmpty(livePlayerBean!!.format)) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        if ((livePlayerBean!!.status ?: Int.MIN_VALUE) < 0) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        if ((livePlayerBean!!.screen ?: Int.MIN_VALUE) < 0) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        if ((livePlayerBean!!.template ?: Int.MIN_VALUE) < 0) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 1)
        return true
    }

    /**
     * Replay early play needs the AB switch, a bean with status 3 and a non-empty URL, screen and
     * template present and non-negative, and no askId in the intent model.
     */
    private fun canReplayPrePlay(): Boolean {
        if (!LiveSdkAbUtils.replayPreFetchEnable()) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        livePlayerBean?: run { return false }

        // An askId in the intent rejects replay early play without logging.
        val tmpUrl = store?.state?.intent?.model?.askId
        if (!TextUtils.isEmpty(tmpUrl)) {
            return false
        }

        if (livePlayerBean?.status != 3) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        if (TextUtils.isEmpty(livePlayerBean?.playUrl)) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        if ((livePlayerBean?.screen ?: Int.MIN_VALUE) < 0) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        if ((livePlayerBean?.template ?: Int.MIN_VALUE) < 0) {
            MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 0)
            return false
        }

        MediaLivePlayLogger.getInstance().put(null, "canPrePlay", 1)
        return true
    }

    /**
     * Floating players are never paused here.
     */
    private fun pauseVideo() {
        if (player == null || player?.isFloatingMode() == true) {
            return
        }
        player?.goBackOrForeground(false)
        player?.pause()
    }

    /**
     * Releases the current player and clears the background flag and both helpers' current URLs.
     * The helpers themselves and livePlayerBean are kept.
     */
    private fun reset() {
        videoState = VideoState.Idl
        player?.switchToHalf()
        player?.release()
        player = null
        inBackground = false
        playbackHelper?.currPlayUrl = null
        prePlaybackHelper?.currPlayUrl = null
    }

    private fun showControls() {
        liveBean?.apply {
            if (!isStarVideoVertical() && !isFullLandScreen) {
                //通知控制面板显示
                val event = LayerEvent.obtainEvent("layer_event_panel_visible_changed")
                //控制面板是否可见
                event.putExtra(9, true)
                player?.sendEvent(event)
            }
        }

    }

    /**
     * Lightweight play description shared by PlayAction and ResSuccess. Every field is nullable,
     * so all checks treat null as a mismatch.
     */
    class LivePlayerBean {
        var playUrl: String? = null
        var format: String? = null
        var screen: Int? = null//0 竖屏 1 横屏
        var template: Int? = null//1全屏
        var status: Int? = null
        var roomId: String? = null
        var cover: String? = null
        var playSource : PlaySourceInfo? = null

        fun isVideoLand() = screen == 1
        fun isVideoVertical() = screen == 0
        fun isFullTemplate() = template == 1
        /**
         * True only for screen 0 with template 1.
         */
        fun isStarVideoVertical() = isVideoVertical() && isFullTemplate()
        /**
         * Status 2 or 3 counts as closed; tryPlayLive uses the LiveBean method of the same name.
         */
        fun isLiveClosed() = status == 2 || status == 3

    }
}
