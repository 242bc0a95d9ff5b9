/*
 * Orders chat messages by msgId, smallest first; messages with equal ids compare as 0.
 */
package com.baidu.searchbox.live.component

import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean

object MsgIdComparator : Comparator<LiveMessageBean> {
    override fun compare(first: LiveMessageBean, second: LiveMessageBean): Int = when {
        first.msgId < second.msgId -> -1
        first.msgId > second.msgId -> 1
        else -> 0
    }

}
