/*
 * Room DAO for praise messages in msg_praised. It batch-inserts with replace-on-conflict, reads by
 * msgDate descending, deletes every row, and marks one message or all of them read.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.baidu.fortunecat.model.PraisedMsgEntity

@Dao
interface MsgPraisedDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(msgList: List<PraisedMsgEntity>): List<Long>

    @Query("select * from msg_praised order by msgDate desc")
    fun getAllData(): List<PraisedMsgEntity>

    /**
     * Returns how many rows were deleted.
     */
    @Query("delete from msg_praised")
    fun clearData(): Int

    @Query("update msg_praised set readStatus = 1 where msgID = :msgID")
    fun updateRead(msgID: String): Int

    @Query("update msg_praised set readStatus = 1")
    fun updateAllRead(): Int
}
