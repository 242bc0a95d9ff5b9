package com.baidu.lemon.live

import android.content.Context
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.model.LiveCardEntity

/**
 * The live room entered last: its id and type ask for the rooms to swipe to next, its zcm extra
 * goes with the room's goods requests.
 */
var enterLiveId: Long = 0L

var enterLiveType: Int = 0

var liveZcmExtra: String = ""

private var needShowApplyIdentifyDialog = false

fun getNeedShowApplyIdentifyDialog(): Boolean = needShowApplyIdentifyDialog

fun setNeedShowApplyIdentifyDialog(need: Boolean) {
    needShowApplyIdentifyDialog = need
}

/**
 * Remembers the card's room and opens it through the card's live scheme.
 */
fun enterLiveRoomFromCard(context: Context, card: LiveCardEntity) {
    enterLiveId = card.liveId?.toLongOrNull() ?: 0L
    enterLiveType = card.liveType ?: 0
    liveZcmExtra = card.zcmExtra ?: ""
    card.liveScheme?.takeIf { it.isNotEmpty() }?.let { enterLiveRoom(context, it) }
}
