/*
 * Declares the paging contract for the immersive detail feed: one call loads the first card, and
 * two callback-based calls load the cards after or before a boundary entity. The backward call
 * does nothing unless an implementation overrides it.
 */
package com.baidu.fortunecat.ui.detail.immersive

import com.baidu.fortunecat.model.CardEntity

interface ImmersiveRequestInterface {
    /**
     * 请求首页的第一页详情
     */
    fun requestFirstDetail(callback: (success: Boolean, initEntity: CardEntity?) -> Unit)

    /**
     * 请求指定详情页的下一页
     */
    fun requestNextData(lastEntity: CardEntity? = null,
                        callback: (success: Boolean, hasMore: Boolean, data: List<CardEntity>?) -> Unit)

    /**
     * 请求指定详情页的上一页
     */
    fun requestPreData(firstEntity: CardEntity? = null,
                       callback: (success: Boolean, hasMore: Boolean, data: List<CardEntity>?) -> Unit) {
    }
}
