/*
 * Generic single-entity detail reply for any type T; entity stays null until set.
 */
package com.baidu.fortunecat.bean

open class CommonDetailResult<T> : BaseBean() {
    var data = Data<T>()

    class Data<T> {
        var entity: T? = null
    }
}
