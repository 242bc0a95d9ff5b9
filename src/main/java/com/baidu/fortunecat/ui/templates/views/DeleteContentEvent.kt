package com.baidu.fortunecat.ui.templates.views

/**
 * 删除内容Event
 */
data class DeleteContentEvent(
    /**
     * 删除的内容ID
     */
    var cardId: String?,
    /**
     * 删除的类型
     */
    var contentType: Int
)
