/*
 * Defines the contract each bottom bar item implements: its kind, its main view, a numeric
 * priority, whether it shows for a given LiveState, and a second view, icon, title and click used
 * when the item sits in the horizontal-scroll (横滑) area. setShowInMore and setMoreBarView store
 * what isShowInMore and getMoreBarView hand back. The companion holds the JSON key names and
 * default priority numbers, and parseBottom turns a priority JSON object into a map from key to
 * number.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.view.View
import com.baidu.searchbox.live.frame.LiveState
import org.json.JSONObject

interface IBottomPriorityBar {

    /**
     * bar itemView 的类型
     * BarType
     */
    fun getType(): BarType

    /**
     * bar itemView
     */
    fun getView(): View?

    /**
     * bar itemView 对应的优先级
     */
    fun getPriority(): Long

    /**
     * 判断是否需要显示
     * @param state LiveShow全局状态
     */
    fun needShow(state: LiveState): Boolean

    /**
     * 设置是否在横滑里显示
     * @param isShow Boolean
     */
    fun setShowInMore(isShow: Boolean)

    /**
     * 是否在横滑里显示
     */
    fun isShowInMore(): Boolean

    /**
     * 设置在横滑里的 View
     * @param moreBarView View
     */
    fun setMoreBarView(moreBarView: View?)

    /**
     * 获取在横滑里的 View
     */
    fun getMoreBarView(): View?

    /**
     * 在横滑中对应的图标id
     */
    fun getIconIdForMore(): Int

    /**
     * 获取标题
     */
    fun getViewTitle(): String

    /**
     * 在横滑中的点击事件
     */
    fun moreItemClick()

    /**
     * Sealed with exactly two singleton kinds, so a when over BarType can be exhaustive without an
     * else branch.
     */
    sealed class BarType {
        // 如果是line的类型
        object LINE : BarType()
        // 如果是surface的类型
        object SURFACE : BarType()
    }

    companion object {

        /**
         * bottomBar item 在优先级 json 中的 key
         */
        const val PRIORITY_CHAT_KEY = "PRIORITY_CHAT"
        const val PRIORITY_BARRAGE_KEY = "PRIORITY_BARRAGE"
        const val PRIORITY_SPEED_KEY = "PRIORITY_SPEED"
        const val PRIORITY_SHARE_KEY = "PRIORITY_SHARE"
        const val PRIORITY_MORE_KEY = "PRIORITY_MORE"
        const val PRIORITY_GOODS_KEY = "PRIORITY_GOODS"
        const val PRIORITY_GIFT_KEY = "PRIORITY_GIFT"
        const val PRIORITY_VOICE_KEY = "PRIORITY_VOICE"
        const val PRIORITY_ASK_KEY = "PRIORITY_ASK"
        const val PRIORITY_COLLECT_KEY = "PRIORITY_COLLECT"
        const val PRIORITY_REPORT_KEY = "PRIORITY_REPORT"
        /**
         * 小窗图标的优先级
         */
        const val PRIORITY_SHRINK_KEY = "PRIORITY_SHRINK"
        /**
         * 优先级常量
         */
        const val PRIORITY_CHAT = 100L
        /**
         * The defaults run from CHAT at 100 down to MORE at 0. SHRINK at 20 falls between COLLECT
         * and SETTINGS, and SETTINGS has no matching key constant.
         */
        const val PRIORITY_BARRAGE = 95L
        const val PRIORITY_SPEED = 90L
        const val PRIORITY_GIFT = 80L
        const val PRIORITY_GOODS = 70L
        const val PRIORITY_VOICE = 60L
        const val PRIORITY_ASK = 50L
        const val PRIORITY_SHARE = 45L
        const val PRIORITY_COLLECT = 40L
        const val PRIORITY_SETTINGS = 10L
        const val PRIORITY_REPORT = 5L
        const val PRIORITY_MORE = 0L
        const val PRIORITY_SHRINK = 20L

        /**
         * Returns null, not an empty map, when the JSON is null. Otherwise it always fills ten
         * entries, and optLong yields 0 for a key that is absent or not numeric. So
         * {"PRIORITY_CHAT":3} gives CHAT 3 and the nine others 0, the same value as PRIORITY_MORE.
         * The report and shrink keys are not read.
         */
        fun parseBottom(priorityJson: JSONObject?): Map<String, Long>? {
            if (priorityJson == null) return null
            return mutableMapOf<String, Long>().apply {
                this[PRIORITY_CHAT_KEY] = priorityJson.optLong(PRIORITY_CHAT_KEY)
                this[PRIORITY_BARRAGE_KEY] = priorityJson.optLong(PRIORITY_BARRAGE_KEY)
                this[PRIORITY_SPEED_KEY] = priorityJson.optLong(PRIORITY_SPEED_KEY)
                this[PRIORITY_SHARE_KEY] = priorityJson.optLong(PRIORITY_SHARE_KEY)
                this[PRIORITY_MORE_KEY] = priorityJson.optLong(PRIORITY_MORE_KEY)
                this[PRIORITY_GIFT_KEY] = priorityJson.optLong(PRIORITY_GIFT_KEY)
                this[PRIORITY_GOODS_KEY] = priorityJson.optLong(PRIORITY_GOODS_KEY)
                this[PRIORITY_VOICE_KEY] = priorityJson.optLong(PRIORITY_VOICE_KEY)
                this[PRIORITY_ASK_KEY] = priorityJson.optLong(PRIORITY_ASK_KEY)
                this[PRIORITY_COLLECT_KEY] = priorityJson.optLong(PRIORITY_COLLECT_KEY)
            }
        }
    }

    interface ClickHook {
        /**
         * bar 点击事件的Hook函数
         */
        fun onClick()
    }
}
