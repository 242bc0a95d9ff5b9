/*
 * Room DAO for comment messages in msg_comment. It batch-inserts with replace-on-conflict, reads
 * newest first by msgDate, clears every row, and marks one or all rows read.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.baidu.fortunecat.model.CommentMsgEntity

@Dao
interface MsgCommentDao {
    /**
     * Returns the row id of each inserted message, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(msgList: List<CommentMsgEntity>): List<Long>

    @Query("select * from msg_comment order by msgDate desc")
    fun getAllData(): List<CommentMsgEntity>

    @Query("delete from msg_comment")
    fun clearData(): Int

    /**
     * Returns the count of rows changed, 0 when no msgID matches.
     */
    @Query("update msg_comment set readStatus = 1 where msgID = :msgID")
    fun updateRead(msgID: String): Int

    @Query("update msg_comment set readStatus = 1")
    fun updateAllRead(): Int
}
