/*
 * Models a topic parsed field by field from JSON, including counts, follow status, cover, share
 * data and activity details. Follow state is kept as an Int where 1 means followed; isFollowed and
 * setFollowState read and write it in that form, and isValid gates use on a real topic id.
 */
package com.baidu.fortunecat.model

import android.text.TextUtils
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class TopicEntity : FcObjectEntity {

    /**
     * Not parsed from JSON; it starts false.
     */
    var isDoingFollowRequest: Boolean = false

    @SerializedName("topic_id")
    var topicId: String? = null

    @SerializedName("title")
    var name: String? = null

    @SerializedName("abstract")
    var desc: String? = null

    @SerializedName("count")
    var contentNum: Int? = null

    @SerializedName("p_num")
    var joinNum: Int? = null

    @SerializedName("follow_status")
    var followState: Int? = null

    @SerializedName("cover")
    var cover: ImageEntity? = null

    @SerializedName("share")
    var shareData: ShareEntity? = null

    @SerializedName("rules_title")
    var rulesTitle: String? = null

    @SerializedName("is_activity")
    var isActivity: Int? = null

    @SerializedName("remain_time")
    var remainTime: Long? = null

    @SerializedName("activity_jump_url")
    var activityJumpUrl: String? = null

    @SerializedName("activity_cover")
    var activityCover: String? = null

    constructor(jsonItem: JsonObject) {
        topicId = JsonUtil.getString(jsonItem, "topic_id")
        name = JsonUtil.getString(jsonItem, "title")

        desc = JsonUtil.getString(jsonItem, "abstract")

        contentNum = JsonUtil.getInt(jsonItem, "count")

        joinNum = JsonUtil.getInt(jsonItem, "p_num")

        followState = JsonUtil.getInt(jsonItem, "follow_status")

        // Nested objects go through ModelUtil.parseModel to build the ImageEntity cover and
        // ShareEntity.
        cover = ModelUtil.parseModel(jsonItem, "cover", ImageEntity::class.java)

        shareData = ModelUtil.parseModel(jsonItem, "share", ShareEntity::class.java)

        rulesTitle = JsonUtil.getString(jsonItem, "rules_title")

        isActivity = JsonUtil.getInt(jsonItem, "is_activity")

        remainTime = JsonUtil.getLong(jsonItem, "remain_time")

        activityJumpUrl = JsonUtil.getString(jsonItem, "activity_jump_url")

        activityCover = JsonUtil.getString(jsonItem, "activity_cover")
    }

    constructor()

    fun isFollowed(): Boolean {
        // Null or any value other than 1 counts as not followed.
        return followState != null && followState as Int == 1
    }

    fun setFollowState(followed: Boolean) {
        // Writes 1 or 0, so isFollowed returns the flag just set.
        followState = (if (followed) 1 else 0)
    }

    override fun isValid(): Boolean {
        // Rejects null, empty and the exact string "0"; equals with ignoreCase false compares
        // case-sensitively.
        return (topicId != null && !TextUtils.isEmpty(topicId) && !topicId.equals(
            "0",
            false
        ))
    }
}
