package com.baidu.searchbox

import com.baidu.searchbox.feed.model.FeedBaseModel

/**
 * A feed item changed (like, read, delete mark); the page of its channel stores it again.
 */
data class OnFeedUpdateEvent(val feedModel: FeedBaseModel?)
