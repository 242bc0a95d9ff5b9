/*
 * Holds one comment that Gson fills from JSON; toCommentEntity carries over topicId, replyId,
 * content and author, while pubTime and parentId are not copied.
 */
package com.baidu.searchbox.feedmodels

import com.google.gson.annotations.SerializedName

class Comment {
     @SerializedName("pub_time")
     var pubTime: Long? = null
     @SerializedName("reply_id")
     var replyId: String? = null
     @SerializedName("topic_id")
     var topicId: String? = null
     @SerializedName("parent_id")
     var parentId: String? = null
     @SerializedName("content")
     var content: String? = null
     @SerializedName("author")
     var author: Author? = null
}
