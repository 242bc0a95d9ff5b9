@file:JvmName("NewUserAwardDialogKt")

package com.baidu.fortunecat.ui.goods

import com.baidu.fortunecat.HomeDialogShowManager
import com.baidu.fortunecat.data.KvStorge
import java.util.Calendar

//新人专享显示控制
fun canShowNewUserAwardDialog(): Boolean {
    // Show only if none of the three home dialogs has appeared and the last display was on another
    // calendar day in the default time zone.
    val lastShowTime = Calendar.getInstance()
    lastShowTime.timeInMillis =
        KvStorge.getInstance().getLong("key_show_new_user_award_dialog_time")
    val now = Calendar.getInstance()
    now.timeInMillis = System.currentTimeMillis()
    //今天已经显示过活动弹框就不显示
    //每天只显示一次
    //词条弹窗
    return HomeDialogShowManager.isAlreadyShowHomeActivityDialog()
            .not() && HomeDialogShowManager.isAlreadyShowHomePopup()
        .not() && HomeDialogShowManager.isAlreadyShowWordCommandDialog()
        .not() && (lastShowTime[Calendar.DAY_OF_MONTH] != now[Calendar.DAY_OF_MONTH] || lastShowTime[Calendar.YEAR] != now[Calendar.YEAR] || lastShowTime[Calendar.MONTH] != now[Calendar.MONTH])
}
