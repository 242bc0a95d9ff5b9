package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.UserListResult

class ReqFollowListAction(
    private val data: UserListResult.Data,
    private val callback: (UserListResult.Data, Boolean) -> Unit,
    private val cb: (UserListResult) -> Unit,
    private val failCb: (ErrorInfo) -> Unit,
    private val buid: String,
    private val base: String
) : Function0<Unit> {
    override fun invoke() {
        // Hand out the data already held (flagged true) before requesting fresh data
        if (data.list.size > 0) {
            callback(data, true)
        }
        // The request runs whether or not held data was handed out; an empty held list gets no
        // early callback.
        FCRequest({ service.reqFollowList(buid, base) }, cb, failCb)
    }
}
