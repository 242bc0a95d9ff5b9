/*
 * Event asking to delete a feed card at a list position; RecommendPageView deletes it only if it
 * is cached.
 */
package com.baidu.searchbox.pages

import com.baidu.searchbox.feed.model.FeedBaseModel

data class RecommendItemDeleteEvent(val model: FeedBaseModel, val pos: Int)
