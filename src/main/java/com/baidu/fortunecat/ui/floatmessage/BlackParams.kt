package com.baidu.fortunecat.ui.floatmessage

/**
 * A float message's title, content and cover URL, with required show and click callbacks.
 */
data class BlackParams (
    var title: String?,
    var content: String?,
    var coverUrl: String?,
    val showEvent: () -> Unit,
    val clickEvent: () -> Unit
) : BaseParams(showEvent, clickEvent)
