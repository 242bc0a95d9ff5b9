package com.baidu.fortunecat.ui.floatmessage

/**
 * Holds optional callbacks to run when a float message is shown or clicked.
 */
open class BaseParams(
    var showCallback: (() -> Unit)?,
    var clickCallback: (() -> Unit)?
)
