package com.baidu.fortunecat.ui.goods.detail

import android.view.View
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.ui.base.FCFragment

/**
 * The "living" badge of the goods detail: opens the shop's live room.
 */
class GoodsLiveStateClickListener(private val liveRoomUrl: String?, private val fragment: FCFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val url = liveRoomUrl ?: return
        val context = fragment.context ?: return
        enterLiveRoom(context, url)
    }
}
