/*
 * Shows the YY money change dialog one second after core data loads, when the live bean asks for
 * it, and closes the dialog on a result, an error or a detach. The plugin subscribes to the store
 * in onCreate and keeps the money change data from ResSuccess. A delayed runnable on the main
 * handler then shows the dialog with that data.
 */
package com.baidu.searchbox.live.yy

import android.os.Handler
import android.os.Looper
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.pojo.LiveMoneyChangeData
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class LiveYYMoneyChangeDialogPlugin : AbsPlugin(), Subscription<LiveState> {

    var store: Store<LiveState>? = null

    private val handler = Handler(Looper.getMainLooper())

    private var showYYMoneyChangeDialogRunnable: ShowYYMoneyChangeDialogRunnable? = null

    /**
     * Read by the runnable when it fires. A successful change sets its enable to "0".
     */
    private var liveMoneyChangeData: LiveMoneyChangeData? = null

    /**
     * Built on first access and given whatever store is set at that moment.
     */
    private val mYYMoneyChangeDialog: LiveYYMoneyChangeDialog by lazy {
        LiveYYMoneyChangeDialog(context).apply {
            liveStore = store
        }
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        mYYMoneyChangeDialog.close()
        removeRunnable()
    }

    /**
     * The pending show is cancelled only by onDestroy, Detach or a new ResSuccess.
     */
    override fun onPause() {
        super.onPause()
        //do not remove runnable
    }

    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            //get data from action
            is LiveAction.CoreAction.ResSuccess -> {
                liveMoneyChangeData = action.data.liveMoneyChangeData
                // A missing liveBean counts as false, so nothing is scheduled, but the data above
                // is still kept.
                val showToYYMoney = state.liveBean?.isNeedChangeToYYMoney ?: false
                if (showToYYMoney) {
                    removeRunnable()
                    val runnable = ShowYYMoneyChangeDialogRunnable()
                    showYYMoneyChangeDialogRunnable = runnable
                    // An earlier post is cancelled first, so removeRunnable covers the only pending one.
                    handler.postDelayed(runnable,1000)
                }
            }
            is LiveYYMoneyChangeAction.YYMoneyChangeResultSuccess -> {
                // The dialog closes either way. Only success also updates the data and dispatches
                // the two follow-up actions.
                if (action.liveYYChangeModel.hasChangeSuccess()) {
                    liveMoneyChangeData?.enable = "0"
                    store?.dispatch(LiveAction.LiveRankAction.ShowGiftPanel)
                    store?.dispatch(LiveAction.TScoreAction.TDouInit)
                    mYYMoneyChangeDialog.close()
                }else {
                    mYYMoneyChangeDialog.close()
                }
            }
            is LiveYYMoneyChangeAction.YYMoneyChangeResultError -> {
                mYYMoneyChangeDialog.close()
            }
            is LiveAction.CoreAction.Detach -> {
                mYYMoneyChangeDialog.close()
                removeRunnable()
            }
        }
    }

    /**
     * Cancels the pending show, if any. The reference stays set, so a repeat call has nothing left
     * to remove.
     */
    private fun removeRunnable() {
        showYYMoneyChangeDialogRunnable?.let {
            handler.removeCallbacks(it)
        }
    }

    /**
     * Shows the dialog first, then fills it only if data is present, reading the plugin's fields
     * when it runs.
     */
    inner class ShowYYMoneyChangeDialogRunnable : Runnable {
        override fun run() {
            mYYMoneyChangeDialog.showDialog()
            liveMoneyChangeData?.let {
                mYYMoneyChangeDialog.updateUi(it)
            }
        }
    }
}
