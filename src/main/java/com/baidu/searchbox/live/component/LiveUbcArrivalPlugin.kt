/*
 * Reports live-room arrival telemetry through UBCManager by reacting to LiveState actions from the
 * component store. A timer and a loading flag are reset on creation and on every Loading action. A
 * resource success sends event 1560 for the landing or replay page, while a resource failure, an
 * IM room join failure or a player error sends event 1561 with its own code. If the plugin is
 * destroyed while still loading, an exit-on-loading 1561 and a 1560 page view are sent before it
 * unsubscribes.
 */
package com.baidu.searchbox.live.component

import com.baidu.android.imsdk.BIMManager
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.api.ubc.LiveUbcEntity
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.imx.utils.NetWorkUtils
import com.baidu.ubc.UBCManager
import org.json.JSONObject

class LiveUbcArrivalPlugin : AbsPlugin(), Subscription<LiveState> {

    private var startTime = 0L
    /**
     * The cast fails at construction if the service lookup returns null.
     */
    private val ubc: UBCManager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE) as UBCManager

    /**
     * Set by onCreate or a Loading action and cleared only by a resource success or failure; IM
     * and player errors leave it set.
     */
    private var isLoading = false

    var store: Store<LiveState>? = null

    /**
     * Whole seconds since the last recordState, using integer division: 2500 ms gives "2".
     */
    private fun duration() = ((System.currentTimeMillis() - startTime) / 1000).toString()

    private fun finishLoading() {
        isLoading = false
    }

    /**
     * Source and room id fall back to "unknown" when the store, state or intent is missing;
     * page-view events use the default code 0 and an empty detail.
     */
    private fun onEvent(
        id: String,
        page: String,
        code: Int = 0,
        detail: String = ""
    ) {
        val ubcEntity = LiveUbcEntity.Builder()
            .from("live")
            .page(page)
            .source(store?.state?.getIntent()?.liveSource ?: "unknown")
            .ext(JSONObject())
            .build()


        ubc.onEvent(
            id,
            ubcEntity.getArrivalUbcContent(
                store?.state?.intent?.id ?: "unknown",
                UBC_SHOW,
                duration(),
                NetWorkUtils.isImConnected(context),
                BIMManager.getVersion(),
                code,
                detail
            )
        )
    }

    private fun recordState() {
        startTime = System.currentTimeMillis()
        isLoading = true
    }

    private fun reportLoading() {
        onEvent(
            UBC_1561,
            "unknown",
            CODE_203,
            "Exit On Loading"
        )
    }

    private fun reportPv() {
        onEvent(UBC_1560, "unknown")
    }


    override fun onCreate() {
        recordState()
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Still loading means no resource result arrived, so the exit is reported as code 203 plus
        // a page view; this runs before unsubscribing.
        if (isLoading) {
            reportLoading()
            reportPv()
        }

        store?.unsubscribe(this)
    }

    /**
     * 1560 carries arrivals and page views, and 1561 carries failures, with code 201 for resource
     * failure, 203 for exit while loading, 204 for player error and 205 for IM join failure.
     */
    companion object {
        const val UBC_SHOW = "show"
        const val UBC_1560 = "1560"
        const val UBC_1561 = "1561"
        const val CODE_201 = 201
        const val CODE_203 = 203
        const val CODE_204 = 204
        const val CODE_205 = 205
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.Loading -> {
                recordState()
            }
            is LiveAction.CoreAction.ResSuccess -> {
                finishLoading()
                // data is asserted non-null, and isInLive selects the landing or replay page.
                onEvent(
                    UBC_1560,
                    if (state.action.data!!.isInLive)
                        "live_landing" else "live_replay"
                )
            }

            // 资源请求失败
            is LiveAction.CoreAction.ResFail -> {
                finishLoading()
                onEvent(
                    UBC_1561,
                    "unknown",
                    CODE_201,
                    state.action.exception?.message ?: ""
                )
                // A failed load also counts as a page view, sent with the unknown page.
                reportPv()
            }

            // IM 加群 失败
            is LiveAction.IMAction.JoinRoomStatus -> {
                // Only nonzero result codes are reported, and only when a LiveBean is present.
                if (state.action.resCode != 0) {
                    val model:LiveBean? = state.getLiveBean()
                    model?.let {
                        onEvent(
                            UBC_1561,
                            if (it.isInLive) "live_landing" else "live_replay",
                            CODE_205,
                            "resCode = ${state.action.resCode}  castId = ${state.action.castId}"
                        )
                    }
                }
            }

            // 视频播放失败
            is LiveAction.PlayerAction.OnError -> {
                val model = state.getLiveBean()
                model?.let {
                    // Example: what = 1 and extra = -2 give the detail "what = 1  extra = -2 info
                    // = $1", because the escaped dollar sign is kept literally.
                    onEvent(
                        UBC_1561,
                        if (it.isInLive) "live_landing" else "live_replay",
                        CODE_204,
                        "what = ${state.action.what}  extra = ${state.action.extra}" +
                                " info = \$${state.action.what}"
                    )
                }
            }
        }
    }
}
