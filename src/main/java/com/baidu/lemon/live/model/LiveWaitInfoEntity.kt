/*
 * Queue waiting state: status starts as NONE, the numbers at zero, statusMsg null.
 */
package com.baidu.lemon.live.model

/**
 * 连麦排队状态.
 */
enum class WaitStatus {
    NONE, WAITING, REFUSED, CANCELED
}

/**
 * 连麦排队信息.
 */
class LiveWaitInfoEntity {
    var status: WaitStatus = WaitStatus.NONE
    var statusMsg: String? = null
    var rank: Int = 0
    var queueFrontNum: Int = 0
    var needTimeMinute: Long = 0L
}
