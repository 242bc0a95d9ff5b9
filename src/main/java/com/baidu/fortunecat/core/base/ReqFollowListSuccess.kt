/*
 * Deferred action that passes the result's data to callback with the flag false, unlike the true
 * used when already-held follow data is replayed.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.UserListResult

class ReqFollowListSuccess(
    private val callback: (UserListResult.Data, Boolean) -> Unit,
    private val result: UserListResult
) : Function0<Unit> {
    override fun invoke() {
        callback(result.data, false)
    }
}
