package com.baidu.searchbox.live.shopping

import android.os.Handler
import android.os.Looper
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

/**
 * The shopping room's likes: each double-tap like (LikeAction.PraiseCount, after its Clicked) leaves its click with the
 * room's like middleware, which sends the clicks at most once per interval; once the taps pause for that interval, and
 * when the room is left, this plugin has the clicks still waiting sent (LikeAction.LikeSync).
 * LiveShoppingComponentFactory hands out its one shared instance.
 */
class LivePraisePlugin : AbsPlugin(), Subscription<LiveState> {

    private var store: Store<LiveState>? = null
    private val handler = Handler(Looper.getMainLooper())
    private val sync = Runnable { store?.dispatch(LiveAction.LikeAction.LikeSync) }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        handler.removeCallbacks(sync)
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.LikeAction.PraiseCount -> {
                handler.removeCallbacks(sync)
                handler.postDelayed(sync, SYNC_DELAY_MS)
            }
            is LiveAction.CoreAction.Detach -> {
                handler.removeCallbacks(sync)
                sync.run()
            }
            else -> {}
        }
    }

    companion object {
        /** The like middleware's interval between two sends. */
        private const val SYNC_DELAY_MS = 1200L

        private val INSTANCE: LivePraisePlugin by lazy { LivePraisePlugin() }

        @JvmStatic
        fun getInstance(): LivePraisePlugin = INSTANCE
    }
}
