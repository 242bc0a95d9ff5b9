/*
 * Parameter holder for a user id, room type and anchor flag; source defaults to 0.
 */
package com.baidu.searchbox.live.data

data class UserParams
    constructor(val id : String, val room_type: Int, val is_anchor: Int, val source : Int = 0)
    : BaseParams() {

    companion object {
        const val SOURCE_MEDAL = 10
    }
}
