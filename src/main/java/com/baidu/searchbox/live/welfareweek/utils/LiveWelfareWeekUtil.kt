/*
 * Stores per-user welfare-week task data in shared preferences and reads it back for the current
 * day. A scheme launch's "welfareWeek" JSON is stamped with the current epoch seconds and saved
 * under a task prefix plus uid. A separate Long counter under that key plus "_Value" accumulates
 * task progress. getTaskInfo returns the saved activity only while its stamp falls on the current
 * day, clearing it otherwise. handleCompleteStatus clears both entries or only the counter,
 * depending on the status code.
 */
package com.baidu.searchbox.live.welfareweek.utils

import android.text.TextUtils
import com.baidu.live.utils.sp.SharedPrefHelper
import com.baidu.searchbox.live.frame.IntentData
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.log
import org.json.JSONException
import org.json.JSONObject

class LiveWelfareWeekUtil {
    companion object {
        private const val SUFFIX_TASK_VALUE = "_Value"

        // 每天的秒数
        private const val SEC_IN_DAY = 60 * 60 * 24

        private const val ARG_ACT_KEY = "welfareWeek"
        private const val ARG_ACT_NAME = "activity_name"
        private const val ARG_TYPE = "type"
        private const val ARG_PARAM = "param"
        private const val ARG_TS_SEC = "timeSec"

        /**
         * 存放任务的KEY
         * 1、登录用户
         * 2、一天一清理
         */
        private const val KEY_PRE_TASK_WATCH = "K_WWeek_Watch_"   // 观看直播
        private const val KEY_PRE_TASK_FOLLOW = "K_WWeek_Follow_"  // 关注主播
        private const val KEY_PRE_TASK_GIFT = "K_WWeek_Gift_"    // 体验礼物
        private const val KEY_PRE_TASK_MIC = "K_WWeek_Mic_"    // 连麦
        private const val KEY_PRE_TASK_SHARE = "K_WWeek_Share_"   // 分享
        private const val KEY_PRE_TASK_LIKE = "K_WWeek_Like_"    // 点赞
        private const val KEY_PRE_TASK_COMMENT = "K_WWeek_Comment_" // 评论

        /**
         * Builds the key as prefix plus current uid, e.g. TASK_GIFT (3) with uid "u1" gives
         * "K_WWeek_Gift_u1"; 4 and any other undefined type give null, so callers skip storage.
         */
        private fun getTaskSpKey(taskType: Int): String? {
            val uid = AccountManager.getUid()
            return when (taskType) {
                TaskType.TASK_WATCH -> "$KEY_PRE_TASK_WATCH$uid"   // 观看直播
                TaskType.TASK_FOLLOW -> "$KEY_PRE_TASK_FOLLOW$uid"  // 关注主播
                TaskType.TASK_GIFT -> "$KEY_PRE_TASK_GIFT$uid"    // 体验礼物
                TaskType.TASK_MIC -> "$KEY_PRE_TASK_MIC$uid"      // 连麦游戏
                TaskType.TASK_SHARE -> "$KEY_PRE_TASK_SHARE$uid"   // 分享
                TaskType.TASK_LIKE -> "$KEY_PRE_TASK_LIKE$uid"    // 点赞
                TaskType.TASK_COMMENT -> "$KEY_PRE_TASK_COMMENT$uid"  // 评论
                else -> null
            }
        }

        /**
         * The counter key is the info key plus "_Value", e.g. "K_WWeek_Gift_u1_Value"; it is null
         * when the type is unknown.
         */
        private fun getTaskValueSpKey(taskType: Int): String? {
            val taskKey = getTaskSpKey(taskType)
            if (!taskKey.isNullOrEmpty()) {
                return taskKey + SUFFIX_TASK_VALUE
            }
            return null;
        }

        /**
         * Both checks are needed because keys embed the uid; without them an empty id would still
         * produce a key.
         */
        private fun isLoginAndUid(): Boolean {
            return (AccountManager.isLogin() && !TextUtils.isEmpty(AccountManager.getUid()))
        }

        /**
         * scheme打开的活动，将活动对应的key value存储到本地
         */
        fun parseIntentActivityParams(intentData: IntentData?) {
            if (!isLoginAndUid()) {
                return
            }
            val ext = intentData?.model?.ext
            // json : {"type":..., "param":..., "activity_name":..., "timeSec": "<本地时间戳>"}
            val jsonObj = ext?.optJSONObject(ARG_ACT_KEY)
            if (jsonObj != null) {
                log("LiveWelfareWeekUtil", ">>>>>> $jsonObj")
                // 记录当前时间的秒数，用于按天清理
                jsonObj.put(ARG_TS_SEC, (System.currentTimeMillis() / 1000))
                // optInt gives 0 for a missing type, which maps to a null key, so such payloads
                // are dropped; a new launch for the same task replaces the previous entry.
                val taskSpKey = getTaskSpKey(jsonObj.optInt(ARG_TYPE))
                if (taskSpKey != null) {
                    SharedPrefHelper.getInstance().putString(taskSpKey, jsonObj.toString())
                }
            }
        }

        /**
         * 任务完成状态，处理数据保存逻辑
         */
        fun handleCompleteStatus(completeStatus: Int?, @TaskType taskType: Int) {
            // 任务信息 清理
            when (completeStatus) {
                // Status 2 removes both the info and the counter; 1 and 3 reset only the counter
                // and keep the activity info; null or any other value changes nothing.
                2 -> {
                    clearTaskInfo(taskType)
                }
                3, 1 -> {
                    clearTaskValue(taskType)
                }
            }
        }

        fun getTaskValue(@TaskType taskType: Int): Long {
            val taskSpKey = getTaskValueSpKey(taskType)
            // Returns 0 when nothing has been saved for this user and task.
            return SharedPrefHelper.getInstance().getLong(taskSpKey, 0L)
        }

        /**
         * Adds to the stored total rather than replacing it, e.g. a stored 30 plus
         * saveTaskValue(type, 20) leaves 50; unknown types are ignored.
         */
        fun saveTaskValue(@TaskType taskType: Int, value: Long) {
            val taskSpKey = getTaskValueSpKey(taskType)
            if (taskSpKey != null) {
                val oldValue = SharedPrefHelper.getInstance().getLong(taskSpKey, 0L)
                val newValue = oldValue + value
                SharedPrefHelper.getInstance().putLong(taskSpKey, newValue)
            }
        }

        // 移除数据 任务信息
        private fun clearTaskInfo(@TaskType taskType: Int) {
            getTaskSpKey(taskType)?.apply {
                SharedPrefHelper.getInstance().remove(this)
            }
            getTaskValueSpKey(taskType)?.apply {
                SharedPrefHelper.getInstance().remove(this)
            }
        }

        // 移除 任务值数据
        private fun clearTaskValue(@TaskType taskType: Int) {
            getTaskValueSpKey(taskType)?.apply {
                SharedPrefHelper.getInstance().remove(this)
            }
        }

        fun getTaskInfo(@TaskType taskType: Int): LiveWelfareWeekBean? {
            if (!isLoginAndUid()) {
                return null
            }
            // A null key leaves jsonStr null, and an absent entry reads as an empty string; both
            // return null below.
            val jsonStr: String? = getTaskSpKey(taskType)?.let {
                SharedPrefHelper.getInstance().getString(it, "")
            }
            if (jsonStr.isNullOrEmpty()) {
                return null
            }
            try {
                val jsonObj = JSONObject(jsonStr)
                // A missing timeSec throws JSONException, which ends in a null result without
                // clearing the entry.
                val timeSec: Long = jsonObj.getLong(ARG_TS_SEC)
                // A stale entry is removed together with its counter, so progress does not carry
                // into a new day.
                if (isAnotherDay(timeSec)) {
                    // 不是同一天
                    clearTaskInfo(taskType)
                    return null
                }
                // Missing type, activity_name or param also throw and lead to null.
                val type = jsonObj.getInt(ARG_TYPE)
                val activityName = jsonObj.getString(ARG_ACT_NAME)
                val param = jsonObj.getInt(ARG_PARAM)
                return LiveWelfareWeekBean(type, activityName, param)
            } catch (e: JSONException) {

            }
            return null
        }

        /**
         * Compares whole-day indices of epoch seconds, e.g. old 86399 (day 0) against now 86400
         * (day 1) gives true, so days roll over at UTC midnight; only a later day counts, and a
         * clock moved back gives false.
         */
        private fun isAnotherDay(oldTimeSec: Long): Boolean {
            val newTimeSec = System.currentTimeMillis() / 1000
            return (newTimeSec / SEC_IN_DAY) > (oldTimeSec / SEC_IN_DAY)
        }
    }

    /**
     * Source-only marker for Int parameters carrying these task codes; the code 4 is not defined.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class TaskType {
        companion object {
            const val TASK_WATCH = 1    // 观看直播
            const val TASK_FOLLOW = 2   // 关注主播
            const val TASK_GIFT = 3     // 体验礼物
            const val TASK_MIC = 5      // 连麦游戏
            const val TASK_SHARE = 6    // 分享
            const val TASK_LIKE = 7     // 点赞
            const val TASK_COMMENT = 8  // 评论
        }
    }

    /**
     * Parsed stored JSON: type, activity_name as name, and param.
     */
    data class LiveWelfareWeekBean(val type: Int, val name: String, val param: Int)
}
