/*
 * Dispatches the start-ranking-entrance top bar action to the view's store, and does nothing when
 * the store is null.
 */
package com.baidu.searchbox.live.view.commonbar.topbar.consult

import com.baidu.searchbox.live.consult.ConsultAction

class StartRankingEntranceRunnable(val setData: SetDataRunnable): Runnable {
    override fun run() {
        setData.view.liveStore?.dispatch(ConsultAction.TopBarAction.StartShowRankingEntrance)
    }

}
