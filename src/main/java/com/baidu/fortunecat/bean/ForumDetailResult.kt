/*
 * Holds nullable live and forum cards; Data and its properties are open, so subclasses may
 * override them.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.LiveCardEntity

class ForumDetailResult : BaseBean() {
    var data: Data = Data()

    open class Data {
        open var liveCard: LiveCardEntity? = null
        open var forumCard: ForumCardEntity? = null
    }
}
