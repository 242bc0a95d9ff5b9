/*
 * Keeps small app settings and flags in one SharedPrefsWrapper, built from the app package name
 * and reached through a lazily created singleton in the companion. Callers get the instance, pick
 * one of the KEY_ constants and call a typed setter or getter with it. The string value of each
 * constant, not its name, is what gets stored, so changing a value loses data already saved under
 * the old one. Getters without a default return false, 0, 0L or an empty string for a missing key,
 * and isSet tells a missing key apart from a stored value equal to that default.
 */
package com.baidu.fortunecat.data

import android.content.Context
import com.baidu.android.util.sp.SharedPrefsWrapper
import com.baidu.searchbox.common.runtime.AppRuntime

/**
 * 轻量KV存储
 */
class KvStorge private constructor(context: Context) {

    companion object {

        /**
         * Created with SYNCHRONIZED lazy, so the first access from any thread builds the only
         * KvStorge, using the context from AppRuntime.getAppContext(). Every later access reuses
         * it, so the private constructor runs at most once per process.
         */
        private val mInstance: KvStorge by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KvStorge(AppRuntime.getAppContext())
        }

        val instance: KvStorge
            get() = mInstance

        /**
         * The property above compiles to a JVM getter named getInstance(), which would clash with
         * this function; JvmName renames this one to obtainInstance for Java callers, while Kotlin
         * still calls it getInstance().
         */
        @JvmName("obtainInstance")
        fun getInstance(): KvStorge = mInstance

        /**
         * Two constants must never share a string value, or they would read and write the same
         * stored entry.
         */
        const val KEY_PRIVACY_POLICY_AGREED = "key_privacy_policy_agreed"

        const val KEY_TTS_SWITCH = "key_tts_switch"

        const val KEY_IDENTIFY_DETAIL_SHOW_COUNTS = "key_identify_detail_show_counts"

        const val KEY_RECOMMEND_DIALOG_SHOW_COUNTS = "key_recommend_dialog_show_counts"

        const val KEY_RECOMMEND_DIALOG_SHOW_TIME = "key_recommend_dialog_show_time"

        const val KEY_FLOAT_MESSAGE_SHOW_COUNTS = "key_float_message_show_counts"

        const val KEY_FLOAT_MESSAGE_SHOW_LAST_TIME = "key_float_message_show_last_time"

        const val KEY_IS_SHOWED_LOGIN_GUIDE = "login_guide_is_showed"

        const val KEY_LOGIN_GUIDE_LAST_SHOW_TIME = "login_guide_last_show_time"

        const val KEY_HOT_SEARCH_KEYWORD = "key_hot_search_keyword"

        const val KEY_LIVE_ROOM_IDENTIFY_GUIDE = "key_live_room_identify_guide"

        const val KEY_VIDEO_DETAIL_GUIDE = "key_video_detail_guide"

        const val KEY_LIVE_ROOM_GUIDE = "key_live_room_guide"

        const val KEY_PUBLISH_GUIDE_SHOW = "publish_guide_show"

        const val KEY_LIVE_ROOM_ID = "key_live_room_id"

        const val KEY_PUSH_LAST_STATUS = "key_push_last_status"

        const val KEY_PUSH_LAST_TIME = "key_push_last_time"

        const val KEY_PUSH_CLOSE_LAST_TIME = "key_push_close_last_time"

        const val KEY_SHOP_SEARCH_IS_ONE_COLUMN = "key_shop_search_is_one_column"

        const val KEY_USER_LAST_SELECTED_ADDRESS = "key_user_last_selected_address"

        const val KEY_MESSAGE_SESSION = "key_message_session"

        const val KEY_MESSAGE_NOTICE = "key_message_notice"

        const val KEY_MESSAGE_FANS = "key_message_fans"

        const val KEY_MESSAGE_LIKE = "key_message_like"

        const val KEY_MESSAGE_COMMENT = "key_message_comment"

        const val KEY_MESSAGE_HELPER = "key_message_helper"

        const val KEY_PUSH_DEL_IS_CLICK = "key_push_del_is_click"

        const val KEY_HAS_REDIRECT_DETAIL_FIRST_INSTALL = "key_has_redirect_detail_first_install"

        const val KEY_NOTIFICATION_IS_ENABLE_FIRST_INSTALL =
            "key_notification_is_enable_first_install"

        const val KEY_RES_VERSION_SPLASH = "key_res_ver_splash"

        const val KEY_RES_TIME_SPLASH = "key_res_time_splash"

        const val KEY_RES_INDEX_SPLASH = "key_res_index_splash"

        const val KEY_RES_VERSION_POPUP = "key_res_ver_popup"

        const val KEY_RES_TIME_POPUP = "key_res_time_popup"

        const val KEY_RES_INDEX_POPUP = "key_res_index_popup"

        const val KEY_RES_VERSION_FLOATING = "key_res_ver_floating"

        const val KEY_RES_TIME_FLOATING = "key_res_time_floating"

        const val KEY_RES_INDEX_FLOATING = "key_res_index_floating"

        const val KEY_RES_UNCOMPLETED_FILES = "key_res_uncompleted_files"

        const val KEY_LAST_CHOOSE_CITY_NAME = "key_last_choose_city_name"

        const val KEY_LAST_CHOOSE_CITY_CODE = "key_last_choose_city_code"

        const val KEY_LAST_CHOOSE_CITY_ID = "key_last_choose_city_id"

        const val KEY_LAST_CHOOSE_CITY_PID = "key_last_choose_city_pid"

        const val KEY_LOCATION_ENTITY = "key_location_entity"

        const val KEY_IS_ALREADY_OPEN_APP = "key_is_already_open_app"

        const val KEY_DEV_SERVER_IM_ENV = "key_dev_server_im_env"

        const val KEY_DEV_CLOUD_CONTROL_ENV = "key_dev_cloud_control_env"

        /**
         * The stored string is key_debug_url_info, not the constant's name, so search by this
         * value when tracing saved data.
         */
        const val KEY_DEV_SERVER_URL_INFO = "key_debug_url_info"

        const val KEY_DEV_SWAN_SUFFIX = "key_dev_swan_suffix"

        const val KEY_LAST_LOCATION_TIME = "key_last_location_time"

        const val KEY_LAST_LOCATION = "key_last_location"

        const val KEY_LAST_START_LOCATION_TIME = "key_last_start_location_time"

        /**
         * Unlike the other keys, this value is upper case and must be used exactly as written.
         */
        const val KEY_IS_FIRST_LAUNCH_APP = "KEY_IS_FIRST_LAUNCH_APP"

        const val KEY_MAIN_TAB_MINE_RED_DOT = "key_main_tab_mine_red_dot"

        // 选中的项目标签
        const val KEY_SELECTED_PROJECT_TAGS = "key_selected_project_tags"

        const val KEY_SHOW_NEW_USER_AWARD_DIALOG_TIME = "key_show_new_user_award_dialog_time"

        // 图片编辑 - 添加的几个可选项
        const val KEY_PIC_EDIT_OPTIONAL = "key_pic_edit_optional"

        // 图片编辑 - 开关弹框提示
        const val KEY_PIC_EDIT_SWITCH_ALERT = "key_pic_edit_switch_alert"
    }

    /**
     * All keys here share this one wrapper, so clear() removes every one of them together.
     */
    private val mSharedPrefsWrapper = SharedPrefsWrapper(context.packageName)

    /**
     * 存在判断
     * @param key 键
     * @return
     */
    fun isSet(key: String): Boolean {
        // True for any stored value, including false or 0. For example, getBoolean(KEY_TTS_SWITCH)
        // returns false both before and after setBoolean(KEY_TTS_SWITCH, false), but isSet turns
        // from false to true.
        return mSharedPrefsWrapper.contains(key)
    }

    /**
     * 清空
     */
    fun clear() {
        // Removes every key in this store, not only the KEY_ constants, by calling clear() and
        // then apply() on the editor.
        mSharedPrefsWrapper.edit().clear().apply()
    }

    /**
     * 存布尔值
     * @param key 键
     * @param value 值
     */
    fun setBoolean(key: String, value: Boolean) {
        mSharedPrefsWrapper.putBoolean(key, value)
    }

    /**
     * 取布尔值
     * @param key 键
     * @return 值
     */
    fun getBoolean(key: String): Boolean {
        // A missing key reads as false; use the defValue overload when a missing key should mean
        // true.
        return mSharedPrefsWrapper.getBoolean(key, false)
    }

    /**
     * 存整型
     * @param key 键
     * @param value 值
     */
    fun setInt(key: String, value: Int) {
        mSharedPrefsWrapper.putInt(key, value)
    }

    /**
     * 取整型
     * @param key 键
     * @return 值
     */
    fun getInt(key: String): Int {
        // A missing key reads as 0, so a counter such as KEY_FLOAT_MESSAGE_SHOW_COUNTS starts at
        // 0: read 0 and write 1, and the next read gives 1.
        return mSharedPrefsWrapper.getInt(key, 0)
    }

    /**
     * 存长整
     * @param key 键
     * @param value 值
     */
    fun setLong(key: String, value: Long) {
        mSharedPrefsWrapper.putLong(key, value)
    }

    /**
     * 取长整
     * @param key 键
     * @return 值
     */
    fun getLong(key: String): Long {
        return mSharedPrefsWrapper.getLong(key, 0)
    }

    /**
     * 存字符串
     * @param key 键
     * @param value 值
     */
    fun setString(key: String, value: String) {
        mSharedPrefsWrapper.putString(key, value)
    }

    /**
     * 取字符串
     * @param key 键
     * @return 值
     */
    fun getString(key: String): String? {
        // A missing key falls back to an empty default, yet the result is declared nullable, so
        // callers still need a null check.
        return mSharedPrefsWrapper.getString(key, "")
    }

    /**
     * 取布尔值
     * @param key 键
     * @return 值
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        // These overloads return the caller's default for a missing key; the one-argument getters
        // above are these same calls with false, 0, 0L and an empty string.
        return mSharedPrefsWrapper.getBoolean(key, defValue)
    }

    /**
     * 取整型
     * @param key 键
     * @return 值
     */
    fun getInt(key: String, defValue: Int): Int {
        return mSharedPrefsWrapper.getInt(key, defValue)
    }

    /**
     * 取长整
     * @param key 键
     * @return 值
     */
    fun getLong(key: String, defValue: Long): Long {
        return mSharedPrefsWrapper.getLong(key, defValue)
    }

    /**
     * 取字符串
     * @param key 键
     * @return 值
     */
    fun getString(key: String, defaultValue: String): String? {
        return mSharedPrefsWrapper.getString(key, defaultValue)
    }
}
