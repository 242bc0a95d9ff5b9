package com.baidu.searchbox

/**
 * What the feed module asks of the app: the base URL that its list requests go to.
 */
interface IFortuneCatFeedContext {
    fun getBaseUrl(): String
}
