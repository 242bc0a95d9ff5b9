/*
 * Hands the data of a user detail result to callback on invoke; unlike the list successes, no flag
 * is passed.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.UserDetailResult

class ReqUserInfoSuccess(
        private val callback: ReqUserInfoCallback,
        private val lr: UserDetailResult
) : () -> Unit {
    override fun invoke() {
        callback(lr.data)
    }
}
