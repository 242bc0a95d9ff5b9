/*
 * Paged user list response with a has-more flag, a total count, a base string and users; the list
 * is empty by default.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.UserEntity

class UserListResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var hasMore: Boolean = false
        var totalCount: Int = 0
        var base: String = ""
        var list = ArrayList<UserEntity>()
    }
}
