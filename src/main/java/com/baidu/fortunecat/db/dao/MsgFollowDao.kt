/*
 * Room DAO for follow messages in msg_follow. It batch-inserts with replace-on-conflict, reads
 * newest first by msgDate, clears the table, and sets readStatus to 1 for one or all rows.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.baidu.fortunecat.model.FollowMsgEntity

@Dao
interface MsgFollowDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(msgList: List<FollowMsgEntity>): List<Long>

    @Query("select * from msg_follow order by msgDate desc")
    fun getAllData(): List<FollowMsgEntity>

    @Query("delete from msg_follow")
    fun clearData(): Int

    /**
     * Returns the number of rows updated.
     */
    @Query("update msg_follow set readStatus = 1 where msgID = :msgID")
    fun updateRead(msgID: String): Int

    @Query("update msg_follow set readStatus = 1")
    fun updateAllRead(): Int
}
