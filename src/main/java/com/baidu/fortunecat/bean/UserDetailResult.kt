/*
 * User detail response with a nullable user and a nullable list of tabs.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.TabEntity
import com.baidu.fortunecat.model.UserEntity

class UserDetailResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var user: UserEntity? = null
        var tabList: ArrayList<TabEntity>? = null
    }
}
