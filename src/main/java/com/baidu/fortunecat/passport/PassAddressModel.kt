/*
 * Holds one shipping address as a Gson-serializable model, each property mapped to a JSON key of
 * the same name. PassportManager.chooseAddress fills the first seven properties from the SDK's
 * address result map, and every other property is left at its default.
 */
package com.baidu.fortunecat.passport

import com.google.gson.annotations.SerializedName

/**
 * The first six properties have no default, so callers must pass them in order, as chooseAddress
 * does; isDefault defaults to false and the rest to null.
 */
data class PassAddressModel(
    @SerializedName("addressId")
    var addressId: String?,
    @SerializedName("addressDetail")
    var addressDetail: String?,
    @SerializedName("addressRegion")
    var addressRegion: String?,
    @SerializedName("phoneNumber")
    var phoneNumber: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("tag")
    var tag: String?,
    @SerializedName("isDefault")
    var isDefault: Boolean = false,
    @SerializedName("secretPhoneNum")
    var secretPhoneNum: String? = null,
    @SerializedName("nationalCode")
    var nationalCode: String? = null,
    @SerializedName("postalCode")
    var postalCode: String? = null,
    @SerializedName("provinceCode")
    var provinceCode: String? = null,
    @SerializedName("provinceName")
    var provinceName: String? = null,
    @SerializedName("cityCode")
    var cityCode: String? = null,
    @SerializedName("cityName")
    var cityName: String? = null,
    @SerializedName("countyCode")
    var countyCode: String? = null,
    @SerializedName("countyName")
    var countyName: String? = null,
    @SerializedName("townCode")
    var townCode: String? = null,
    @SerializedName("townName")
    var townName: String? = null,
    @SerializedName("detailInfo")
    var detailInfo: String? = null
)
