/*
 * Binds the three part parsers to their JSON paths, so FeedItemDataParser can route each data
 * subsection to its handler.
 */
@file:JvmName("FeedItemDataPartParsers")
@file:JvmMultifileClass

package com.baidu.searchbox.feed.parser

fun registerPartParsers() {
    FeedItemDataParser.setPartParser("data.diversion_bar", FeedDiversionFollowModelParser)
    FeedItemDataParser.setPartParser("data.top_author_info", FeedTopAuthorInfoParser)
    FeedItemDataParser.setPartParser("data.ad", AdModuleDataParser)
}
