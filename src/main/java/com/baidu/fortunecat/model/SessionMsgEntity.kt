/*
 * Room entity for one chat session per user in the msg_session table. It adds the category, last
 * message, message type, publish status and unread count to MsgEntity.
 */
package com.baidu.fortunecat.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * The unique index on userID keeps a single session row per user.
 */
@Entity(indices = arrayOf(Index(
                value = arrayOf("userID"),
                unique = true)), tableName = "msg_session")
class SessionMsgEntity : MsgEntity() {

    @ColumnInfo(name = "category")
    var category: Int? = null
    @ColumnInfo(name = "lastMsg")
    var lastMsg: String? = null
    @ColumnInfo(name = "msgType")
    var msgType: Int? = null
    @ColumnInfo(name = "publishStatus")
    var publishStatus: Int? = null
    @ColumnInfo(name = "unreadCount")
    var unreadCount: Long? = null

    // Copies only the time, last message, unread count and publish status from the newer entity.
    // Category, msgType and the inherited ids stay as they were, and null values in the source
    // overwrite existing ones.
    fun updateInfo(entity: SessionMsgEntity) {
        msgDate = entity.msgDate
        lastMsg = entity.lastMsg
        unreadCount = entity.unreadCount

        this.publishStatus = entity.publishStatus
    }
}
