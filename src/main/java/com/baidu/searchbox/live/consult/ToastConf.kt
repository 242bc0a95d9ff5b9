/*
 * Holds the coupon toast's texts, image addresses and colours as strings, all filled by one
 * parseJson call from a JSONObject whose keys match the field names.
 */
package com.baidu.searchbox.live.consult

import org.json.JSONObject

/**
 * The texts and images of the consult room's coupon toasts, from the same config object as CouponConf.
 */
class ToastConf {

    /**
     * Every field is a non-null String from construction, so readers never need a null check, even
     * before parseJson runs.
     */
    var bottom_title = ""
    /**
     * Button titles exist for the get-now, immediate-use and not-enough states; there is no
     * countdown button title, only a countdown button background colour further down.
     */
    var button_title_get_now_status = ""
    var button_title_immediate_use_status = ""
    var button_title_not_enough_status = ""
    var coupon_describe = ""
    var coupon_discount_types = ""
    var coupon_sub_describe = ""
    var coupon_sub_describe_expiration = ""
    var coupon_title = ""
    /**
     * The two background addresses split toasts into a success image and an image for the other
     * cases; this class does not choose between them.
     */
    var toast_other_background_url_android = ""
    /**
     * Toast titles and subtitles each come in four states: countdown, get-now, immediate-use and
     * not-enough.
     */
    var toast_sub_title_countdown_status = ""
    var toast_sub_title_get_now_status = ""
    var toast_sub_title_immediate_use_status = ""
    var toast_sub_title_not_enough_status = ""
    var toast_success_background_url_android = ""
    var toast_title_countdown_status = ""
    var toast_title_get_now_status = ""
    var toast_title_immediate_use_status = ""
    var toast_title_not_enough_status = ""
    /**
     * Colours are kept as raw strings and are not validated here, so a malformed value only shows
     * up where something turns it into a colour.
     */
    var bottom_title_color_android = ""
    var button_background_color_end_android = ""
    var button_background_color_start_android = ""
    var button_countdown_background_color_android = ""
    var button_title_color_android = ""
    var toast_sub_title_color_android = ""
    var toast_title_color_android = ""

    /**
     * Overwrites every field on each call, so a key missing from a later object resets that field
     * to the empty string instead of keeping the earlier value.
     */
    fun parseJson(jsonObject: JSONObject) {
        // optString also turns a number or boolean stored under a key into its text, so values
        // that are not strings are accepted without error.
        bottom_title = jsonObject.optString("bottom_title")
        button_title_get_now_status = jsonObject.optString("button_title_get_now_status")
        button_title_immediate_use_status = jsonObject.optString("button_title_immediate_use_status")
        button_title_not_enough_status = jsonObject.optString("button_title_not_enough_status")
        coupon_describe = jsonObject.optString("coupon_describe")
        coupon_discount_types = jsonObject.optString("coupon_discount_types")
        coupon_sub_describe = jsonObject.optString("coupon_sub_describe")
        coupon_sub_describe_expiration = jsonObject.optString("coupon_sub_describe_expiration")
        coupon_title = jsonObject.optString("coupon_title")
        toast_other_background_url_android = jsonObject.optString("toast_other_background_url_android")
        toast_sub_title_countdown_status = jsonObject.optString("toast_sub_title_countdown_status")
        toast_sub_title_get_now_status = jsonObject.optString("toast_sub_title_get_now_status")
        toast_sub_title_immediate_use_status = jsonObject.optString("toast_sub_title_immediate_use_status")
        toast_sub_title_not_enough_status = jsonObject.optString("toast_sub_title_not_enough_status")
        toast_success_background_url_android = jsonObject.optString("toast_success_background_url_android")
        toast_title_countdown_status = jsonObject.optString("toast_title_countdown_status")
        toast_title_get_now_status = jsonObject.optString("toast_title_get_now_status")
        toast_title_immediate_use_status = jsonObject.optString("toast_title_immediate_use_status")
        toast_title_not_enough_status = jsonObject.optString("toast_title_not_enough_status")
        bottom_title_color_android = jsonObject.optString("bottom_title_color_android")
        button_background_color_end_android = jsonObject.optString("button_background_color_end_android")
        button_background_color_start_android = jsonObject.optString("button_background_color_start_android")
        button_countdown_background_color_android = jsonObject.optString("button_countdown_background_color_android")
        button_title_color_android = jsonObject.optString("button_title_color_android")
        toast_sub_title_color_android = jsonObject.optString("toast_sub_title_color_android")
        toast_title_color_android = jsonObject.optString("toast_title_color_android")
    }
}
