/*
 * Wraps an untyped entity, so receivers must check or cast its runtime type.
 */
package com.baidu.yimei.publisher

data class OnSearchItemSelectedEvent(val entity: Any)
