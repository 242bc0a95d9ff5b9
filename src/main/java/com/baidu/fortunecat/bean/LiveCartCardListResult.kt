/*
 * Card list response with a second data object that adds a string path.
 */
package com.baidu.fortunecat.bean

open class LiveCartCardListResult : CardListResult() {
    var liveCartData: LiveCardData = LiveCardData()

    class LiveCardData : Data() {
        var imPath: String = ""
    }
}
