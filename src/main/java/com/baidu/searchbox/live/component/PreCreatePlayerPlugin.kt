/*
 * Builds live players ahead of time for rooms the user is likely to open next, and hands them over
 * on request. `onCreate` subscribes to the list store, registers a global `PreCreatePlayerService`
 * and builds a player for the room in the store's intent. Scroll actions later add players for the
 * current or the neighbouring list item. All players sit in a map keyed by room id, and the
 * service takes each one out when it is requested. `onDestroy` unregisters the service and
 * releases any players that were never taken.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.ServiceLocator
import com.baidu.live.arch.api.IService
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.component.service.LiveItemModelListService
import com.baidu.searchbox.live.data.LiveFormat
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.interfaces.service.ILivePlayerService
import com.baidu.searchbox.live.player.LivePlayerProvider
import com.baidu.searchbox.live.player.MediaSource
import com.baidu.searchbox.live.player.RecyclePlayer
import com.baidu.searchbox.live.player.VideoSetting
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.LiveSdkAbUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.widget.LiveContainer

class PreCreatePlayerPlugin : AbsPlugin(), Subscription<LiveListState> {

    private var store: Store<LiveListState>? = null
    /**
     * Reloaded from the global `LiveItemModelListService` on every scroll action, so it reflects
     * the list at that moment.
     */
    private var liveItemModels: List<LiveContainer.LiveItemModel>? = null
    /**
     * Used only when the AB switch is off; if the lookup yields null, no player is created on that
     * path.
     */
    private val service: ILivePlayerService? by lazy {
        ServiceManager.getService(ILivePlayerService.SERVICE_REFERENCE) as ILivePlayerService?
    }

    /**
     * Every condition must hold: a non-empty room id, playUrl and format; a status of exactly 0; a
     * liveType of "0" or empty; and screen and template values of at least 0. If parsing falls
     * back to Int.MIN_VALUE, the status, screen and template checks fail, so a room with status
     * "1" or an empty screen is skipped.
     */
    private fun canPreCreatePlayer(liveItemModel: LiveContainer.LiveItemModel?): Boolean {
        return liveItemModel != null
                && !TextUtils.isEmpty(liveItemModel.roomId)
                && NumberUtils.parseInt(liveItemModel.status, Int.MIN_VALUE) == 0
                && !TextUtils.isEmpty(liveItemModel.playUrl)
                && (liveItemModel.liveType == "0" || TextUtils.isEmpty(liveItemModel.liveType))
                && !TextUtils.isEmpty(liveItemModel.format)
                && NumberUtils.parseInt(liveItemModel.screen, Int.MIN_VALUE) >= 0
                && NumberUtils.parseInt(liveItemModel.template, Int.MIN_VALUE) >= 0
    }

    private fun createPlayer(liveItemModel: LiveContainer.LiveItemModel?, playSourceInfo: LiveContainer.PlaySourceInfo?): LivePlayer? {
        if (canPreCreatePlayer(liveItemModel)) {
            // On the AB path `firstJump` goes into the `MediaSource`; on the service path
            // `playSourceInfo` is not used.
            val player = if (LiveSdkAbUtils.liveLogSeiPlayerSwitchEnable()) {
                LivePlayerProvider.getInstance().createPlayer(
                    MediaSource(liveItemModel!!.roomId!!, null, null, playSourceInfo?.firstJump)
                )
            } else {
                service?.createPlayer(liveItemModel!!.roomId!!)
            }
            if (player != null) {
                val liveFormat = LiveFormat()
                liveFormat.format = liveItemModel!!.format
                liveFormat.url = liveItemModel!!.playUrl
                // ext log flag is "1" when the room is the first item of the global list
                val map = VideoSetting().map.apply {
                    // A null url or format is written as an empty string.
                    put(0, liveFormat.url ?: "")
                    put(114, liveFormat.format ?: "")
                    put(301, "live")
                    put(124, "live_landing")
                    put(111,
                        LiveUtils.buildExtLog(context, liveItemModel!!.roomId, if (ServiceLocator.getGlobalService(LiveItemModelListService::class.java)?.liveItemModels?.getOrNull(0)?.roomId == liveItemModel!!.roomId) "1" else "0") ?: "")
                }
                // The video info is set before the player is returned, so a stored player already
                // carries its url and format.
                player?.setVideoInfo(map)
                if (LiveSdkRuntime.isDebug()) {
                    val message = "pre create player roomId = ${liveItemModel!!.roomId}"
                }
            }
            return player
        }
        return null
    }

    /**
     * Holds at most one pre-created player per roomId. Entries leave through
     * getPreCreatePlayer, or are released in onDestroy.
     */
    private val players: HashMap<String?, LivePlayer> = HashMap()

    /**
     * Turns the intent from the store state into a `LiveItemModel`. The room type defaults to "0",
     * so a missing type still passes the liveType check.
     */
    private fun preCreatePlayer() {
        val intent = store?.state?.intent
        if (intent != null && !TextUtils.isEmpty(intent.id)) {
            val type = intent?.model?.roomType
            val liveItemModel = LiveContainer.LiveItemModel(
                intent?.id,
                intent?.model?.cover,
                type ?: "0",
                intent?.scheme,
                intent?.model?.playUrl,
                intent?.model?.status,
                intent?.model?.format,
                intent?.model?.screen,
                intent?.model?.template,
                intent?.model?.templateId,
                "", "", "", "", null
            )
            val player = createPlayer(liveItemModel, null)
            if (player != null) {
                // Stored under the room id, ready for the page that opens this room.
                players[liveItemModel.roomId] = player
            }
        }
    }

    private fun registerService() {
        ServiceLocator.registerGlobalServices(PreCreatePlayerService::class.java,
            object : PreCreatePlayerService {
                override fun getPreCreatePlayer(roomId: String?, playSourceInfo: LiveContainer.PlaySourceInfo?): LivePlayer? {
                    // `remove` hands each player out at most once and moves ownership to the
                    // caller, so `onDestroy` will not release it. An unknown or null id returns
                    // null.
                    val player = players.remove(roomId)
                    // Only a `RecyclePlayer` takes the click information. The fields are then
                    // cleared on `playSourceInfo` and `firstJump` becomes `FIRST_JUMP_NO`, so the
                    // caller's object no longer carries them.
                    if (player is RecyclePlayer) {
                        player.mediaSource.clickTime = playSourceInfo?.clickTime
                        player.mediaSource.clickFrom = playSourceInfo?.clickFrom
                        player.mediaSource.firstJump = playSourceInfo?.firstJump
                        playSourceInfo?.clickTime = null
                        playSourceInfo?.clickFrom = null
                        playSourceInfo?.firstJump = MediaSource.FIRST_JUMP_NO
                    }
                    return player
                }
            }
        )
    }

    /**
     * `store` must be set before `preCreatePlayer` reads its intent, and the service is registered
     * first so the map is reachable once a player lands in it.
     */
    override fun onCreate() {
        super.onCreate()
        store = manager.getStore<LiveListState>()
        store?.subscribe(this)
        registerService()
        preCreatePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        ServiceLocator.unregisterGlobalServices(PreCreatePlayerService::class.java)
        // Releases only the players no caller has taken.
        players.values.forEach { it.release() }
        players.clear()
    }

    override fun subscribe(state: LiveListState) {
        val action = state.action
        // On a scroll away, a player is built for the item at `position` itself. Otherwise it
        // targets the next item when `isUp` is true and the previous one when it is false; for
        // example, position 3 with `isUp` targets 4.
        if (action is LiveAction.PrePlayerAction.PageScrolledAction) {
            var position = action.position
            if (action.isScrollAway) {
                liveItemModels = ServiceLocator.getGlobalService(LiveItemModelListService::class.java)?.liveItemModels
                // Positions outside the list, such as -1 after scrolling down from the first item,
                // are skipped.
                if (liveItemModels.orEmpty().isNotEmpty()
                    && position in liveItemModels!!.indices
                ) {
                    val item = liveItemModels?.getOrNull(position)
                    // An existing player for the same room is kept rather than replaced, so
                    // duplicate scroll events create nothing new.
                    if (!players.containsKey(item?.roomId)) {
                        MediaLivePluginLogger.getInstance().createLaunchInfo(item?.roomId)
                        MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(item?.roomId, "pre_scro_away")
                        val player = createPlayer(
                            item,
                            LiveContainer.PlaySourceInfo(System.currentTimeMillis(), "pre_scro_away")
                        )
                        if (player != null) {
                            players[item?.roomId] = player
                        }
                    }
                }
            } else if (!action.isScrollAway) {
                if (action.isUp) {
                    position++
                } else {
                    position--
                }
                liveItemModels = ServiceLocator.getGlobalService(LiveItemModelListService::class.java)?.liveItemModels
                if (liveItemModels.orEmpty().isNotEmpty()
                    && position in liveItemModels!!.indices
                ) {
                    val item = liveItemModels?.getOrNull(position)
                    if (!players.containsKey(item?.roomId)) {
                        MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(item?.roomId, "pre.scro.away2")
                        // A neighbouring item gets no play source info.
                        val player = createPlayer(item, null)
                        if (player != null) {
                            players[item?.roomId] = player
                        }
                    }
                }
            }
        }
    }

    /**
     * Looked up through `ServiceLocator` by whoever opens a room, and available only between
     * `onCreate` and `onDestroy`.
     */
    interface PreCreatePlayerService : IService {
        fun getPreCreatePlayer(roomId: String?, playSourceInfo: LiveContainer.PlaySourceInfo?): LivePlayer?
    }

    companion object {

        const val TAG = "PreCreatePlayerPlugin"
    }
}
