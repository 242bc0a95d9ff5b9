/*
 * Room entity for praise messages, stored in the msg_praised table. It adds the praise type and
 * the related card and comment to the fields inherited from MsgEntity.
 */
package com.baidu.fortunecat.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverters
import com.baidu.fortunecat.db.conver.CardConverter
import com.baidu.fortunecat.db.conver.CommentConverter

/**
 * The unique index on msgID, a column not declared in this class, allows at most one row per
 * message id.
 */
@Entity(indices = arrayOf(Index(
                value = arrayOf("msgID"),
                unique = true)), tableName = "msg_praised")
/**
 * These converters let Room store the CardEntity and CommentEntity objects in the relatedCard and
 * relatedComment columns.
 */
@TypeConverters(CardConverter::class, CommentConverter::class)
class PraisedMsgEntity : MsgEntity() {

    @ColumnInfo(name = "praisedType")
    var praisedType: String? = null

    @ColumnInfo(name = "relatedCard")
    var relatedCard: CardEntity? = null
    @ColumnInfo(name = "relatedComment")
    var relatedComment: CommentEntity? = null

}
