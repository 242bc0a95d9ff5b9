/*
 * Holds a user's profile, counters, live-stream and appraisal data. Instances are filled either by
 * Gson through the SerializedName keys or by the JsonObject constructor, which reads its own keys
 * by hand (for example "buid", "nickname", "avatar"). A field can therefore be set on one path and
 * left at its default on the other. Fields marked @Ignore are left out of Room storage. The checks
 * isLiving, canCreateLive and isValid read the parsed fields, and isLiving also reads a global
 * config value.
 */
package com.baidu.fortunecat.model

import android.text.TextUtils
import androidx.room.Ignore
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.configs.KEY_SP_SHOW_LIVE
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

open class UserEntity() : FcObjectEntity() {
    /**
     * Not stored by Room; the manual path fills it from "is_anchor" as a boolean.
     */
    @SerializedName("is_anchor")
    @Ignore
    var isAnchor: Boolean = false

    // ------------- BEGIN ID Entity Fields ---------------
    @SerializedName("appraisal_index")
    var appraisalScheme: String? = null

    @SerializedName("appraisal_share_url")
    var appraisalShareUrl: String? = null

    /**
     * Kept as an Int rather than a Boolean; the manual path defaults it to 0 when the key is
     * absent.
     */
    @SerializedName("has_wait_appraisal")
    var hasWaitAppraisal: Int = 0

    /**
     * Both paths read the list from "appraisal_cate"; the manual path goes through
     * ModelUtil.parseModelList with IdCateEntity elements.
     */
    @SerializedName("appraisal_cate")
    var appraisalCateList: ArrayList<IdCateEntity>? = null

    /**
     * A non-empty value here is one of the two conditions for isLiving.
     */
    @SerializedName("cmd")
    @Ignore
    var liveScheme: String? = null
    // ------------- END ID Entity Fields ---------------

    /**
     * 生日时间戳
     */
    @SerializedName("birthDate")
    var birthDate: Long = 0

    /**
     * 年龄
     */
    @SerializedName("age")
    var age: Int = 0

    /**
     * parUserInfo never sets this or phoneNum, so they stay null on the JsonObject path.
     */
    @SerializedName("address")
    var address: String? = null

    @SerializedName("phone")
    var phoneNum: String? = null

    /**
     * 用户ID
     */
    @SerializedName("userID")
    var userID: String? = null

    /**
     * 用户类型
     */
    @SerializedName("userType")
    var userType: Int = 0

    /**
     * 用户名称
     */
    @SerializedName("name")
    var name: String? = null

    /**
     * 用户头像
     */
    @SerializedName("iconUrl")
    var iconUrl: String? = null

    /**
     * 性别
     */
    @SerializedName("sex")
    var sex: Int = 0

    /**
     * 用户个性签名
     */
    @SerializedName("sign")
    var sign: String? = null

    /**
     * 关注状态
     */
    @SerializedName("followState")
    var followState: Int = 0

    /**
     * 关注数
     */
    @SerializedName("followNum")
    var followNum: Int = 0

    /**
     * 粉丝数
     */
    @SerializedName("fansNum")
    var fansNum: Int = 0

    /**
     * 点赞数
     */
    @SerializedName("praisedNum")
    var praisedNum: Int = 0

    /**
     * 话题数
     */
    @SerializedName("forumNum")
    var forumNum: Int = 0

    /**
     * 优惠券数
     */
    @SerializedName("couponNum")
    var couponNum: Int = 0

    /**
     * 优惠券未读角标
     */
    @SerializedName("couponUnread")
    var couponUnread: Boolean = false

    /**
     * On the manual path it is true only when "is_shield" equals 1; for example 2 gives false.
     */
    @SerializedName("isShield")
    var isShield: Boolean = false

    /**
     * 直播类型
     */
    @Ignore
    @SerializedName("live_type")
    var liveType: Int? = 0

    /**
     * 用户直播认证
     */
    @Ignore
    @SerializedName("live_auth")
    var liveAuths: List<Int>? = null

    /**
     * 是否可编辑，默认为 1
     */
    @Ignore
    @SerializedName("can_edit")
    var canEdit: Int? = 1

    // 用户资料的一些补充信息
    @SerializedName("bai_jia_type")
    var baiJiaType: Int? = 0

    /**
     * Filled from "v_sign" on the manual path, while Gson uses "bai_jia_sign".
     */
    @SerializedName("bai_jia_sign")
    var baiJiaSign: String? = null // 用户资料的附加信息

    @SerializedName("feed_type")
    var feedType: Int = 1

    @SerializedName("third_id")
    var thirdId: String? = null // 第三方平台的id

    /**
     * this() runs the field initializers first; parUserInfo then overwrites most of them.
     */
    constructor(jsonItem: JsonObject) : this() {
        parUserInfo(jsonItem)
    }

    /**
     * Gson and this method use different keys for several fields: userID is "userID" for Gson but
     * "buid" here, and appraisalScheme is "appraisal_index" for Gson but "appraisal_scheme" here.
     */
    private fun parUserInfo(jsonItem: JsonObject) {
        // Defaults to 1 when the key is missing, while the field initializer is 0.
        userType = JsonUtil.getInt(jsonItem, "user_type", 1)
        userID = JsonUtil.getString(jsonItem, "buid")
        name = JsonUtil.getString(jsonItem, "nickname")
        iconUrl = JsonUtil.getString(jsonItem, "avatar")
        sign = JsonUtil.getString(jsonItem, "brief")
        followState = JsonUtil.getInt(jsonItem, "follow_status", 0)
        followNum = JsonUtil.getInt(jsonItem, "follow_num", 0)
        fansNum = JsonUtil.getInt(jsonItem, "fans_num", 0)
        praisedNum = JsonUtil.getInt(jsonItem, "like_num", 0)
        isShield = JsonUtil.getInt(jsonItem, "is_shield") == 1
        isAnchor = JsonUtil.getBoolean(jsonItem, "is_anchor")
        liveType = JsonUtil.getInt(jsonItem, "live_type")
        liveAuths = JsonUtil.getIntArray(jsonItem, "live_auth")
        // Uses the same default of 1 as the field initializer, so a missing key keeps editing
        // enabled.
        canEdit = JsonUtil.getInt(jsonItem, "can_edit", 1)
        baiJiaType = JsonUtil.getInt(jsonItem, "vip", 0)
        baiJiaSign = JsonUtil.getString(jsonItem, "v_sign")
        feedType = JsonUtil.getInt(jsonItem, "feed_type", 1)
        liveScheme = JsonUtil.getString(jsonItem, "cmd")
        thirdId = JsonUtil.getString(jsonItem, "third_id")

        // 鉴定相关参数
        appraisalScheme = JsonUtil.getString(jsonItem, "appraisal_scheme")
        appraisalShareUrl = JsonUtil.getString(jsonItem, "appraisal_share_url")
        hasWaitAppraisal = JsonUtil.getInt(jsonItem, "has_wait_appraisal", 0)
        appraisalCateList =
            ModelUtil.parseModelList(jsonItem, "appraisal_cate", IdCateEntity::class.java)
    }

    /**
     * Needs both the "sp_key_show_live" config value to equal the string "true" (case-sensitive)
     * and a non-empty live scheme.
     */
    // Kotlin callers also read it as a property.
    @get:JvmName("isLivingValue")
    val isLiving: Boolean
        get() = isLiving()

    /**
     * The config is read on every call, so the result can change while the entity stays the same.
     */
    fun isLiving(): Boolean {
        return (GlobalConfigManager.getValueByKey(KEY_SP_SHOW_LIVE) == true.toString()
                && !liveScheme.isNullOrEmpty())
    }

    /**
     * Counts entries, not their values; for example liveAuths = [0] still returns true.
     */
    fun canCreateLive(): Boolean {
        return liveAuthCount() > 0
    }

    /**
     * A null list counts as 0.
     */
    fun liveAuthCount(): Int {
        return liveAuths?.size ?: 0
    }

    /**
     * Rejects null, "" and exactly "0"; values such as "00" or " " pass.
     */
    override fun isValid(): Boolean {
        return userID != null && !TextUtils.isEmpty(userID)&& "0" != userID
    }


}
