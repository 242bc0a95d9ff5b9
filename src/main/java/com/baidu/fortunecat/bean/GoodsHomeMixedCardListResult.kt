/*
 * Extends MixedCardListResult with one extra nullable liveBase string.
 */
package com.baidu.fortunecat.bean

class GoodsHomeMixedCardListResult : MixedCardListResult() {

    var liveBase: String? = null
}
