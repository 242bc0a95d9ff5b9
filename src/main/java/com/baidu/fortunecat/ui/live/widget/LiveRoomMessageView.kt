/*
 * Keeps messageList as the adapter's backing list: addLastMessage appends and scrolls to the new
 * end, clearMessageList empties it, and the host setters change how the adapter renders rows.
 */
package com.baidu.fortunecat.ui.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.message.ControlSpeedLinearLayoutManager
import com.baidu.fortunecat.ui.live.message.LiveRoomMessageAdapter
import com.baidu.lemon.live.model.LiveMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity

/**
 * 直播间消息列表：新消息追加在末尾并滚动到最后一条.
 */
class LiveRoomMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The same list instance is held by the adapter, so every change here must be followed by a
     * notify call.
     */
    private val messageList = arrayListOf<LiveMessageEntity>()
    private val adapter = LiveRoomMessageAdapter(messageList)
    private val recyclerView: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.live_room_message, this, true)
        recyclerView = findViewById(R.id.rv_live_room_message)
        recyclerView.layoutManager = ControlSpeedLinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    /**
     * liveType defaults to the adapter's current value, so passing only hostInfo keeps the type.
     */
    fun setLiveRoomHostInfo(hostInfo: LiveUserInfoEntity?, liveType: Int? = adapter.liveType) {
        adapter.liveUserInfoEntity = hostInfo
        adapter.liveType = liveType
    }

    fun setOnLiveRoomMessageItemListener(listener: (LiveMessageEntity) -> Unit) {
        adapter.onMessageItemClickListener = listener
    }

    fun addLastMessage(list: List<LiveMessageEntity>?) {
        // Null or empty input returns early, which also avoids scrolling to position -1.
        if (list.isNullOrEmpty()) {
            return
        }
        messageList.addAll(list)
        adapter.notifyDataSetChanged()
        // Scrolls to the last index; e.g. 10 rows plus 3 new ones scroll to position 12.
        recyclerView.smoothScrollToPosition(messageList.size - 1)
    }

    fun clearMessageList() {
        messageList.clear()
        adapter.notifyDataSetChanged()
    }
}
