/*
 * Shows or hides a centred tip over the player in response to actions on the shared live state
 * store. The component subscribes to the store in onCreate and unsubscribes in onDestroy. Each
 * state goes through subscribe, which caches the player when it is created and toggles the tip for
 * play-tip, end and detach actions. The container and its tip view are built lazily on first use
 * and both start hidden, and the show and hide methods set their visibilities together.
 */
package com.baidu.searchbox.live.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.player.PlayloadData
import com.baidu.searchbox.live.player.RecyclePlayer
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.view.player.PlayerTipView
import java.io.IOException
import org.json.JSONException

class PlayerTipViewComponent @JvmOverloads constructor() : UiComponent(), Subscription<LiveState> {
    private var store: Store<LiveState>? = null
    private var player: LivePlayer? = null
    /**
     * This container is the view returned by createView; it holds the tip view, filling it and
     * centred.
     */
    private val container by lazy {
        FrameLayout(context).apply {
            visibility = View.GONE
            val childLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            childLp.gravity = Gravity.CENTER
            addView(playerTipView, childLp)
        }
    }

    private val playerTipView by lazy {
        PlayerTipView(context).apply {
            visibility = View.GONE
        }
    }

    override fun createView(): View {
        return container
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_player_tip
    }

    fun hidePlayerTipView(){
        playerTipView.visibility = View.GONE
        container.visibility = View.GONE
    }

    override fun onCreate() {
        // The store comes from the manager; if it is null, no states arrive and the tip never
        // changes.
        store = manager.store
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    fun showPlayerTip(text: String?) {
        // Null or empty text leaves both views as they are, so a tip already shown stays shown.
        if (text != null && text.isNotEmpty()) {
            playerTipView.setTipsText(text)
            playerTipView.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
        }
    }

    override fun subscribe(state: LiveState) {
        with(state) {
            when (action) {
                is LiveAction.PlayerAction.Created -> {
                    // The player is taken here once; tip actions that arrive before Created see a
                    // null player and skip the room check.
                    player = manager.getService(LivePlayerService::class.java)?.player
                }
                is LiveAction.PlayerAction.OnPlayTipInfo -> {
                    val info = action.info
                    if(info is PlayloadData) {
                        if(player is RecyclePlayer) {
                            val playerRoomId = (player as RecyclePlayer).mediaSource?.roomId
                            val actionRoomId = (action.info as PlayloadData).room_id
                            // Ignore tips that belong to a different room than the one being played
                            if (!playerRoomId.isNullOrEmpty() && !actionRoomId.isNullOrEmpty() && playerRoomId != actionRoomId) {
                                return
                            }
                        }
                        // stream_fg hides the tip and stream_bg shows its text, while any other
                        // content type changes nothing. For example, a stream_bg tip for room A
                        // while room B plays is dropped above, but if either room id is missing
                        // the tip is shown.
                        when(info.content_type) {
                            "stream_fg" -> {
                                hidePlayerTipView()
                            }
                            "stream_bg" -> {
                                showPlayerTip(info.text)
                            }
                        }
                    }
                }
                is LiveAction.PlayerAction.OnEnd -> {
                    hidePlayerTipView()
                }
                is LiveAction.CoreAction.Detach -> {
                    hidePlayerTipView()
                }
            }
        }
    }
}
