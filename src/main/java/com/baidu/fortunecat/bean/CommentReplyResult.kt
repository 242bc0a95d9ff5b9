/*
 * Comment reply response whose Data carries only a nullable comment id.
 */
package com.baidu.fortunecat.bean

class CommentReplyResult : BaseBean() {
    var data = Data()

    class Data {
        /**
         * 评论id
         */
        var commentId: String? = null
    }
}
