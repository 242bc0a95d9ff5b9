package com.baidu.lemon.live

import android.content.Context
import com.baidu.tieba.sdk.TbLiveSdk

/** The client params of the live being created: the host side reads them when it prepares to push. */
var createLiveClientParams: String? = null

/** The share link of the live being created. */
var liveRoomShareUrl: String = ""
    private set

fun setLiveRoomShareUrl(url: String?) {
    liveRoomShareUrl = url ?: ""
}

fun setLiveZcmExtra(extra: String?) {
    liveZcmExtra = extra ?: ""
}

/**
 * Starts a live as host: the params and the zcm extra are kept for the room, then the live SDK
 * opens its host page.
 */
fun createLiveRoom(context: Context, clientParams: String?, zcmExtra: String?) {
    createLiveClientParams = clientParams
    setLiveZcmExtra(zcmExtra)
    TbLiveSdk.getInstance().createLiveRoom(context)
}

/** Enters the room of [liveId] (of live type [type]) as audience, through the live SDK. */
fun enterLiveRoomFromIdType(context: Context, liveId: Long, type: Int) {
    enterLiveId = liveId
    enterLiveType = type
    TbLiveSdk.getInstance().enterLiveRoomByLiveId(context, liveId, true, "", null)
}
