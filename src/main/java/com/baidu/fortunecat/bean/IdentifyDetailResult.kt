/*
 * Wraps one nullable CardEntity in an open Data class that subclasses may extend.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.CardEntity

class IdentifyDetailResult : BaseBean() {
    var data: Data = Data()

    open class Data {
        open var cardEntity: CardEntity? = null
    }
}
