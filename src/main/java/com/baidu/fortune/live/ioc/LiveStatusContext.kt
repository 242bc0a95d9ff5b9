/*
 * Lets the live module report a follow or unfollow of an id and type.
 */
package com.baidu.fortune.live.ioc

interface LiveStatusContext {
    fun followStatusChange(isFollow: Boolean, id: String, type: String)
}
