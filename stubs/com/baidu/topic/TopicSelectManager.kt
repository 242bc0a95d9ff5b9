// Stand-in for the topic module's selection holder (com.baidu.topic): the topic picked for the post being written, kept
// until the publish flow clears it.
package com.baidu.topic

import com.baidu.fortunecat.model.TopicEntity

object TopicSelectManager {
    @Volatile
    private var topicEntity: TopicEntity? = null

    fun getTopicEntity(): TopicEntity? = topicEntity

    fun setTopicEntity(entity: TopicEntity) {
        topicEntity = entity
    }

    fun clearSelectTopicData() {
        topicEntity = null
    }
}
