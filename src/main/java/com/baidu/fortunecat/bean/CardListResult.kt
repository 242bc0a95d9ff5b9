/*
 * Paged CardEntity list reply; data and Data are open, so subclasses can override or extend them.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.CardEntity

import java.util.ArrayList

open class CardListResult : BaseBean() {
    open var data = Data()

    open class Data {
        var totalCount = 0
        var hasMore = false
        var base: String = ""
        var list = ArrayList<CardEntity>()
    }
}
