/*
 * Keeps the LiveBean from the latest ResSuccess action and hands it out through an
 * ILiveBeanService that is registered globally on each Attach. Detach clears the field, so the
 * service then returns null until the next ResSuccess.
 */
package com.baidu.searchbox.live.component

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.ServiceLocator
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.service.ILiveBeanService

class LiveBeanPlugin : AbsPlugin(), Subscription<LiveState> {

    var store: Store<LiveState>? = null

    private var liveBean: LiveBean? = null

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                this.liveBean = state.action.data
            }
            is LiveAction.CoreAction.Detach -> {
                this.liveBean = null
            }
            is LiveAction.CoreAction.Attach -> {
                // The service reads the field on every call, so callers always get the current
                // bean rather than a snapshot taken at Attach.
                ServiceLocator.registerGlobalServices(ILiveBeanService::class.java, object : ILiveBeanService {
                    override fun getLiveBean(): LiveBean? {
                        return this@LiveBeanPlugin.liveBean
                    }
                })
            }
            else -> {

            }
        }
    }
}
