/*
 * Holds the room info from the latest RoomInfoResSuccess action and hands it out once through a
 * globally registered DataCacheService.
 */
package com.baidu.searchbox.live.component.list.state

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.ServiceLocator
import com.baidu.live.arch.api.IService
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.list.LiveListState

open class LiveDataCachePlugin : AbsPlugin(), Subscription<LiveListState> {
    var store: Store<LiveListState>? = null

    override fun onCreate() {
        store = manager?.store as? Store<LiveListState>?
        store?.subscribe(this)
        // The service is registered on each onCreate. Its getter returns the cached bean and
        // clears it, so a second call returns null until another RoomInfoResSuccess arrives.
        ServiceLocator.registerGlobalServices(DataCacheService::class.java, object : DataCacheService {
            override fun getTempCacheLiveBean(): LiveBean? {
                val temp = tempCacheLiveBean
                tempCacheLiveBean = null
                return temp
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveListState) {
        when (state.action) {
            is LiveAction.CoreAction.RoomInfoResSuccess -> {
                // A newer result overwrites any bean that has not been taken yet.
                tempCacheLiveBean = (state.action.data)
            }
        }
    }

    private var tempCacheLiveBean: LiveBean? = null

    interface DataCacheService : IService {
        fun getTempCacheLiveBean(): LiveBean?
    }
}
