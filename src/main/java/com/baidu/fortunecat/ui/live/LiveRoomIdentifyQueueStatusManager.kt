package com.baidu.fortunecat.ui.live

import com.baidu.fortunecat.data.KvStorge

/**
 * Keeps a single live room id under one fixed key.
 */
object LiveRoomIdentifyQueueStatusManager {

    fun saveLiveRoomStatus(liveID: String?) {
        // A null id leaves any stored id unchanged.
        if (liveID == null) {
            return
        }
        KvStorge.getInstance()?.setString(KvStorge.KEY_LIVE_ROOM_ID, liveID)
    }

    fun clear() {
        KvStorge.getInstance()?.setString(KvStorge.KEY_LIVE_ROOM_ID, "")
    }

    /**
     * The viewer is now linked with the anchor, so the room is no longer kept as queued.
     */
    fun notifyCurrentAnchorIsIdentifying() {
        clear()
    }
}
