/*
 * Carries a float message's text, author and cover URL, and passes its show and click callbacks to
 * BaseParams.
 */
package com.baidu.fortunecat.ui.floatmessage

import com.baidu.fortunecat.model.UserEntity

data class WhiteParams(
    var content: String?,
    var author: UserEntity?,
    var coverUrl: String?,
    val showEvent: () -> Unit,
    val clickEvent: (() -> Unit)?
) : BaseParams(showEvent, clickEvent)
