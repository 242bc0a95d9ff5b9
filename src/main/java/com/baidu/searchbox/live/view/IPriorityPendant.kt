/*
 * A contract for a pendant: it supplies its views, a priority, one of four positions, and whether
 * it should show in a given LiveState. The companion holds the priority values. Some of them are
 * equal (voice and active are both 100, red and first charge both 90), and welfare has the largest
 * value at 110.
 */
package com.baidu.searchbox.live.view

import android.view.View

import com.baidu.searchbox.live.frame.LiveState

interface IPriorityPendant {

    companion object {
        const val PRIORITY_VOICE = 100
        const val PRIORITY_ACTIVE = 100
        const val PRIORITY_COUPON = 95
        const val PRIORITY_RED = 90
        const val PRIORITY_FIRST_CHARGE = 90
        const val PRIORITY_CONSULT_COUPON_PENDANT = 80
        const val PRIORITY_VOTE = 70
        const val PRIORITY_TREASURE_CHEST = 60
        const val PRIORITY_GUOCHAO_PENDANT = 50
        const val PRIORITY_WELFARE = 110
    }

    /**
     * 获取挂件需要展示的 View
     */

    fun getView() : List<View>

    /**
     * 根据不同的状态返回不同的优先级
     */
    fun getPriority() : Int

    /**
     * 返回挂件所在的位置
     */
    fun getPosition() : PendantPosition

    /**
     * 挂件当前是否需要显示
     */
    fun needShow(state: LiveState): Boolean

    /**
     * A closed set of four singleton positions, so a when over them can be exhaustive.
     */
    sealed class PendantPosition {
        object FIRST : PendantPosition()
        object SECOND : PendantPosition()
        object THREE : PendantPosition()
        object FOUR : PendantPosition()
    }

}
