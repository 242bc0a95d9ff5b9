package com.baidu.fortunecat

import com.baidu.fortunecat.bean.BaseBean

/** Answer of a follow / unfollow: the ids of the user concerned. */
class FollowStatusResult : BaseBean() {
    var data: Data? = null

    class Data {
        var buid: String? = null
        var passId: String? = null
        var thirdId: String? = null
    }
}
