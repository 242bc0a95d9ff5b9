/*
 * Room table "msg_comment" for comment messages. It extends MsgEntity with the comment's ID, text
 * and type, plus the related card, which CardConverter turns into a storable column.
 */
package com.baidu.fortunecat.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverters
import com.baidu.fortunecat.db.conver.CardConverter

/**
 * msgID is a column inherited from MsgEntity and must be unique, so inserting a second row with
 * the same msgID conflicts.
 */
@Entity(tableName = "msg_comment",
        indices = [Index(value = ["msgID"], unique = true)])
@TypeConverters(CardConverter::class)
class CommentMsgEntity : MsgEntity() {
    /**
     * 评论Id， 因为用户提交的ID和返回的评论ID不是一个东西， 因此这里保存当前的评论ID
     */
    @ColumnInfo(name = "commentID")
    var commentID: String? = null

    /**
     * 评论内容
     */
    @ColumnInfo(name = "commentContent")
    var commentContent: String? = null

    /**
     * 评论类型（comment or replied）
     */
    @ColumnInfo(name = "commentType")
    var commentType: String? = null

    @ColumnInfo(name = "relatedCard")
    var relatedCard: CardEntity? = null
}
