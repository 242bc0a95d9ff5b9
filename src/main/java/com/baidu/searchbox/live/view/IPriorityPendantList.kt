/*
 * Exposes the pendants a class owns as a list of IPriorityPendant.
 */
package com.baidu.searchbox.live.view

/**
 * 需要实现该接口 的类用来管理身上的挂件
 */
interface IPriorityPendantList {
    fun getPriorityPendantList() : List<IPriorityPendant>
}
