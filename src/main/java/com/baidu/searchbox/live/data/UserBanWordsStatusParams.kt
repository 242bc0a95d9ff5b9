/*
 * Parameter holder pairing a room id with an author, extending BaseParams.
 */
package com.baidu.searchbox.live.data

data class UserBanWordsStatusParams
    @JvmOverloads constructor(val room_id : String, val author : String) : BaseParams()
