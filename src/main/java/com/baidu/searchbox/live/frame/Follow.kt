/*
 * Follow results kept as State: Success carries the isFollow flag read under KEY, UpdateUserInfo
 * carries the user bean read under KEY_USER_INFO, and Error marks a failure.
 */
package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.data.bean.UserInfoBean

sealed class Follow : State {
    data class Success(val id: String, val type: String, val isFollow: Boolean = false) : Follow()
    object Error : Follow()
    data class UpdateUserInfo(val bean: UserInfoBean) : Follow()

    companion object {
        const val KEY = "follow"
        const val KEY_USER_INFO = "user_info"
    }
}
