/*
 * Records viewed cards per user buid in history_table with a millisecond timestamp, and reading a
 * user's history also prunes it. getHistoryList returns rows newer than the 90-day cutoff, newest
 * first, and then deletes that user's rows older than the cutoff.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.baidu.fortunecat.db.table.HistoryEntity
import com.baidu.fortunecat.model.CardEntity

@Dao
interface HistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertData(history: HistoryEntity):Long
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(list:List<HistoryEntity>)

    @Transaction
    fun saveHistory(buid: String, card: CardEntity): Boolean {
        // An empty buid or a card failing isValid writes nothing and returns false. Otherwise the
        // row is stamped with the current time.
        return if (buid.isEmpty() || !card.isValid()) {
            false
        } else {
            val cTime = System.currentTimeMillis()
            insertData(HistoryEntity(buid, cTime, card)) > 0L
        }
    }

    @Query("select * from history_table where buid = :buid and date > :date order by date desc")
    fun queryData(buid: String, date: Long): List<HistoryEntity>

    @Query("delete from history_table where buid = :buid and date < :date")
    fun clearDataByDate(buid: String, date: Long)

    @Transaction
    fun getHistoryList(buid: String):ArrayList<HistoryEntity>{
        val list = arrayListOf<HistoryEntity>()
        if(buid.isEmpty()){
            return list
        }
        val curTime = System.currentTimeMillis()
        // keep the last 90 days of history
        val limitTime = curTime - 7776000000L
        queryData(buid,limitTime)?.forEach {
            list.add(it)
        }
        // A row dated exactly at the cutoff matches neither query, so it is neither returned nor
        // deleted.
        clearDataByDate(buid,limitTime)
        return list
    }

    @Query("delete from history_table where buid = :buid")
    fun clearDataByUser(buid: String)

    @Query("delete from history_table where buid != :buid")
    fun clearDataNotUser(buid: String)

    @Query("delete from history_table")
    fun clearAllData()

    @Query("delete from history_table where buid = :buid and cardId = :cardId")
    fun deleteDataById(buid: String, cardId: String): Int
}
