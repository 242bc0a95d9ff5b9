/*
 * Holds a user record that Gson fills from JSON, each property bound to its SerializedName key and
 * left null when that key is absent; the converters in FeedModels.kt map it to a UserEntity and
 * back.
 */
package com.baidu.searchbox.feedmodels

import com.google.gson.annotations.SerializedName

class Author {
    @SerializedName("buid")
    var uid: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("avatar")
    var avatar: String? = null
    /**
     * Read as a flag: toUserEntity treats only 1 as true, and convertUserEntityToAuthor writes
     * back 1 or 0.
     */
    @SerializedName("is_anchor")
    var isAnchor: Int? = null
    @SerializedName("user_type")
    var userType: Int? = null
    @SerializedName("live_auth")
    var liveAuth:List<Int>? = null
    @SerializedName("live_type")
    var liveType: Int? = null
    @SerializedName("third_id")
    var thirdId: String? = null
    @SerializedName("v_sign")
    var baijiaSign: String? = null
    @SerializedName("vip")
    var baijiaType: Int? = null
    @SerializedName("feed_type")
    var feedType: Int? = null
    @SerializedName("follow_status")
    var followStatus: Int? = null
    @SerializedName("cmd")
    var liveScheme: String? = null
}
