/*
 * Fills the !(complete), !(total) and !(left) placeholders in a message from a TaskSingleProcess's
 * total and curRate, returning "" for an empty message and the message unchanged when there is no
 * process data.
 */
package com.baidu.bdtask.utils

import android.text.TextUtils
import com.baidu.bdtask.component.buoy.TaskSingleProcess
import com.baidu.bdtask.framework.annotation.SourceKeep

@SourceKeep
object TaskStringTemplateFormat {
    @JvmStatic
    fun getFormatString(msg: String, processData: TaskSingleProcess?): String {
        if (TextUtils.isEmpty(msg)) {
            return ""
        }

        if (processData == null) {
            return msg
        }

        // 计算总步数
        val totalDoubleVal = processData.total
        // 剩余步数的还原
        val currentDoubleVal = totalDoubleVal * (1 - processData.curRate)
        // Left steps round up: total 10 with curRate 0.25 gives 7.5, so left is 8 and complete is
        // total minus 8; negative results are clamped to 0.
        val left = Math.ceil(currentDoubleVal)
        val leftCount = left.toFloat().toInt().coerceAtLeast(0)
        val currentCount = (totalDoubleVal - leftCount).coerceAtLeast(0)

        // Replacement is case-sensitive, and !(total) is truncated to an integer.
        return msg.replace("!(complete)", currentCount.toString(), false)
            .replace("!(total)", totalDoubleVal.toInt().toString(), false)
            .replace("!(left)", leftCount.toString(), false)
    }
}
