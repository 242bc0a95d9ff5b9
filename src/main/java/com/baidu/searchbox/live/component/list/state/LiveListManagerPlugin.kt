/*
 * Manages list-wide resources. onCreate subscribes and sets up the image memory cache with 30 and
 * 30. onDestroy unsubscribes, clears cached pictures and photos, and releases the gift manager and
 * dynamic gift storage.
 */
package com.baidu.searchbox.live.component.list.state

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.giftdata.IAlaGiftManager
import com.baidu.live.ui.bitmap.TbImageMemoryCache
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.gift.IDynamicGift

open class LiveListManagerPlugin : AbsPlugin(), Subscription<LiveListState> {
    var store: Store<LiveListState>? = null

    override fun onCreate() {
        store = manager?.store as? Store<LiveListState>?
        store?.subscribe(this)
        //初始化图片内存缓存
        TbImageMemoryCache.getInstance().initial(30, 30)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        TbImageMemoryCache.getInstance().clearPicAndPhoto()

        IAlaGiftManager.onDestroyImpl()
        IDynamicGift.Impl.get().releaseStorageCleanUp()
    }

    /**
     * The plugin subscribes to the store but ignores every state.
     */
    override fun subscribe(state: LiveListState) {

    }
}
