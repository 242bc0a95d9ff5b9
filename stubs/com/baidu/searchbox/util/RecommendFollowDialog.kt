// Stand-in for the platform SDK's isShowRecommendFollowDialog (com.baidu.searchbox.util): whether
// the dialog of recommended accounts to follow may show now. It reads the count and time of its
// showings that setRecommendFollowDialogInfo keeps in KvStorge: at most MAX_SHOW_COUNT showings, and
// not twice on one day.
package com.baidu.searchbox.util

import com.baidu.android.util.time.DateTimeUtil
import com.baidu.fortunecat.data.KvStorge

private const val MAX_SHOW_COUNT = 3

fun isShowRecommendFollowDialog(): Boolean {
    val count = KvStorge.instance.getInt("key_recommend_dialog_show_counts")
    val lastTime = KvStorge.instance.getLong("key_recommend_dialog_show_time")
    return count < MAX_SHOW_COUNT &&
        (lastTime == 0L || !DateTimeUtil.isSameDay(lastTime, System.currentTimeMillis()))
}
