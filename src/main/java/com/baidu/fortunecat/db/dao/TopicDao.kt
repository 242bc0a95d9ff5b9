/*
 * Keeps each user's followed topics in topic_table under page 4, filed by buid. Each TopicEntity
 * is stored as Gson JSON in the content column, next to its topicId. Writes go saveFollowList,
 * saveList, coverToTable, insertAllData; reads go queryFollowList, queryList, queryUserByPage,
 * coverToTopic. Topics failing isValid are dropped on write, and rows that fail isValid or JSON
 * parsing are dropped on read. Other queries delete by topicId, clear the table, or keep only one
 * buid.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.baidu.fortunecat.db.table.TopicTable
import com.baidu.fortunecat.model.TopicEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@Dao
interface TopicDao {
    @Transaction
    fun saveFollowList(buid: String, list: List<TopicEntity>, needRemoveAll: Boolean = false ) {
        val page = 4
        if(needRemoveAll){
            deleteUserByPage(page, buid)
        }
        saveList(page, buid, list)
    }

    @Transaction
    fun queryFollowList(buid: String): ArrayList<TopicEntity> {
        val page = 4
        return queryList(page, buid)
    }

    @Transaction
    fun deleteFollowList(buid: String) {
        val page = 4
        deleteUserByPage(page, buid)
    }

    @Transaction
    private fun saveList(page: Int, buid: String, list: List<TopicEntity>) {
        // An empty buid or an empty list inserts nothing.
        if (buid.isEmpty() || list.isEmpty()) {
            return
        }

        val newList = ArrayList<TopicTable>()
        list.forEach { follow ->
            coverToTable(page, buid, follow)?.let { entity ->
                newList.add(entity)
            }
        }
        insertAllData(newList)
    }

    @Transaction
    private fun coverToTable(
        page: Int,
        buid: String,
        topic: TopicEntity
    ): TopicTable? {
        if (topic.isValid()) {
            // The TypeToken gives Gson the full TopicEntity type for serializing.
            val topicType = object:TypeToken<TopicEntity>(){}.type
            val messageJsonStr = Gson().toJson(topic, topicType)
            return TopicTable(
                page = page,
                buid = buid,
                topicId = topic.topicId ?: "",
                content = messageJsonStr
            )
        }

        return null
    }

    @Transaction
    private fun coverToTopic(table: TopicTable): TopicEntity? {
        // Any exception while checking or parsing returns null, so queryList leaves that row out.
        try {
            if (table.isValid()) {
                val topicType = object:TypeToken<TopicEntity>(){}.type
                return Gson().fromJson<TopicEntity>(table.content, topicType)
            }
        } catch (e: Exception) {

        }

        return null
    }

    @Transaction
    private fun queryList(page: Int, buid: String): ArrayList<TopicEntity> {
        val list = ArrayList<TopicEntity>()
        // An empty buid returns an empty list without querying.
        if(buid.isEmpty()){
            return list
        }

        queryUserByPage(page, buid).forEach { topic ->
            coverToTopic(topic)?.let { entity ->
                list.add(entity)
            }
        }

        return list
    }

    @Query("select * from topic_table where page = :page and buid = :buid order by _id asc" )
    fun queryUserByPage(page: Int, buid: String): List<TopicTable>

    @Query("delete from topic_table where page = :page and buid = :buid")
    fun deleteUserByPage(page: Int, buid: String)

    /**
     * Deletes matching rows under every page and buid.
     */
    @Query("delete from topic_table where topicId = :topicId")
    fun deleteUserById(topicId: String)

    @Query("delete from topic_table")
    fun clearAllData()

    /**
     * Deletes rows of every other buid, keeping only this user's rows.
     */
    @Query("delete from topic_table where buid != :buid")
    fun clearDataNotUser(buid: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(mixMsgEntities: List<TopicTable>)
}
