/*
 * Card list response whose extra data object also carries a nullable live info entity.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.LiveInfoEntity

open class LiveInfoCardListResult : CardListResult() {
    var liveInfoCardData: LiveInfoCardData = LiveInfoCardData()

    class LiveInfoCardData : Data() {
        var liveInfo: LiveInfoEntity? = null
    }
}
