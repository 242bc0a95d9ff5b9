/*
 * Gson-mapped topic reference with a title and id, both null when absent.
 */
package com.baidu.searchbox.feedmodels

import com.google.gson.annotations.SerializedName

class TopicInfo {
    /**
     * title
     */
    @SerializedName("title")
    var title: String? = null

    /**
     * topic_id
     */
    @SerializedName("topic_id")
    var topicId: String? = null
}
