/*
 * Saves follow results through FollowStatusService and keeps a local-broadcast FollowReceiver
 * supplied with the current room. onCreate subscribes to the store, wraps the store in a weak
 * reference for the receiver and registers the receiver. onDestroy unregisters both, so onCreate
 * must run first or the lateinit receiver throws.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.interfaces.service.FollowStatusService
import com.baidu.searchbox.live.utils.FollowReceiver
import java.io.IOException
import java.lang.ref.WeakReference
import org.json.JSONException

class FollowHelperPlugin : AbsPlugin(), Subscription<LiveState> {
    var store: Store<LiveState>? = null
    /**
     * The cast yields null if the manager's store is not a LiveStore, so the receiver may hold an
     * empty reference.
     */
    private lateinit var storeReference: WeakReference<LiveStore>
    private val feedLinkageService: FollowStatusService? = ServiceManager.getService(
        FollowStatusService.SERVICE_REFERENCE
    )
    private lateinit var followEventReceiver: FollowReceiver
    /**
     * Null until the first successful room load.
     */
    private var liveBean: LiveBean? = null

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
        storeReference = WeakReference<LiveStore>(store as? LiveStore)
        followEventReceiver = FollowReceiver(null, storeReference)
        registerFollowReceiver()
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        unRegisterFollowReceiver()
        store?.unsubscribe(this)
    }

    private fun registerFollowReceiver() {
        LocalBroadcastManager.getInstance(context).registerReceiver(followEventReceiver, followEventReceiver.intentFilter);
    }

    private fun unRegisterFollowReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(followEventReceiver)
    }

    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Every successful load replaces the bean here and on the receiver, so broadcasts
                // are handled against the latest room.
                liveBean = action.data
                followEventReceiver.liveBean = liveBean
            }
            is LiveAction.FollowAction.Result -> {
                val isFollow = action.action.isFollow
                val followId = action.action.id
                val toUid = action.action.uid
                val uid = action.action.type
                // The follow id is used when it is non-empty; otherwise the target uid is used.
                // For example, an id of "" with uid "42" saves under "42". The action's type is
                // always passed as the third argument.
                if (TextUtils.isEmpty(followId))
                    feedLinkageService?.saveFollowStatus(isFollow, toUid, uid)
                else
                    feedLinkageService?.saveFollowStatus(isFollow, followId, uid)
            }
        }
    }


}
