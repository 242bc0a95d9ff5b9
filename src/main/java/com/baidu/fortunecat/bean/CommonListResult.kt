/*
 * Generic paged list reply where list starts empty rather than null, alongside count, more flag
 * and base.
 */
package com.baidu.fortunecat.bean

import java.util.ArrayList

open class CommonListResult<T> : BaseBean() {
    var data = Data<T>()

    open class Data<T> {
        var totalCount = 0
        var hasMore = false
        var base: String = ""
        var list: List<T> = ArrayList()
    }
}
