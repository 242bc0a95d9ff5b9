package com.baidu.searchbox.live.api.imx.listener

/** The outcome of joining, leaving or messaging a cast; resCode 0 is success. */
interface ResultListener {
    fun onResult(resCode: Int, castId: String, roomId: String)
}
