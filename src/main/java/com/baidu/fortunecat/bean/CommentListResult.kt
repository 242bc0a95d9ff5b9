/*
 * Paged comment list reply whose Data also carries an optional pinned comment alongside the page
 * items.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.CommentEntity

import java.util.ArrayList

class CommentListResult : BaseBean() {
    var data = Data()

    class Data {
        var totalCount = 0
        var hasMore = false
        var base: String = ""
        var list = ArrayList<CommentEntity>()
        /**
         * 置顶评论
         */
        var topComment: CommentEntity? = null
    }
}
