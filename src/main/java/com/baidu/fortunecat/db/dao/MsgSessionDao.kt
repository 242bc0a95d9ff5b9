/*
 * Room DAO for chat sessions in msg_session. It inserts one or many sessions with
 * replace-on-conflict, reads them newest first, deletes by contacter or all at once, and marks
 * rows read.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.baidu.fortunecat.model.SessionMsgEntity

@Dao
interface MsgSessionDao {
    /**
     * Runs the same query as queryChatSession, so both return the same rows in the same order.
     */
    @Query("select * from msg_session order by msgDate desc")
    fun getAllData(): List<SessionMsgEntity>

    @Query("select * from msg_session order by msgDate desc")
    fun queryChatSession(): List<SessionMsgEntity>

    /**
     * Batch overload returning one row id per session; the single overload below returns one id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatSession(sessionEntities: ArrayList<SessionMsgEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatSession(sessionEntity: SessionMsgEntity): Long

    /**
     * Removes every session for that contacterId and returns how many rows went.
     */
    @Query("delete from msg_session where contacterId = :contacter")
    fun deleteChatSessionByContacter(contacter: Long): Int

    @Query("delete from msg_session")
    fun clearChatSession(): Int

    @Query("update msg_session set readStatus = 1 where msgID = :msgID")
    fun updateRead(msgID: String): Int

    @Query("update msg_session set readStatus = 1")
    fun updateAllRead(): Int
}
