/*
 * Defers delivery of a user list: invoking it hands lr unchanged to callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.UserListResult

class FollowStatusListSuccess(val callback: (UserListResult) -> Unit, val lr: UserListResult) : () -> Unit {
    override fun invoke() {
        callback.invoke(lr)
    }
}
