package com.baidu.yimei.publisher

/**
 * Pairs an Int type with any payload; both fields can be reassigned.
 */
internal data class onPublishSuccessEvent(var type: Int, var data: Any)
