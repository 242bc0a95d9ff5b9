/*
 * Keeps a list of IdentifierEntity in identifier_table under page 6 and buid "-1".
 * saveIdentifyTabList can first delete that page, then wraps each entity in an IdentifierTable row
 * and batch-inserts them. queryIdentifyTabList reads the rows back in ascending _id order and
 * unwraps them.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.baidu.fortunecat.db.table.IdentifierTable
import com.baidu.fortunecat.model.IdentifierEntity

@Dao
interface IdentifierDao {
    @Transaction
    fun queryIdentifyTabList(isDebug: Boolean = false): List<IdentifierEntity> {
        val page = 6
        val buid = "-1"
        return queryList(page, buid)
    }

    @Transaction
    fun saveIdentifyTabList(list: List<IdentifierEntity>, needRemoveAll: Boolean = false ) {
        val page = 6
        val buid = "-1"
        // The delete and the insert share one transaction. With an empty list and needRemoveAll,
        // the page ends up cleared.
        if(needRemoveAll){
            deleteIdentifierByPage(page, buid)
        }
        saveList(page, buid, list)
    }

    @Transaction
    fun queryList(page: Int, buid: String): List<IdentifierEntity> {
        val list = ArrayList<IdentifierEntity>()
        // An empty buid skips the query, and rows whose identifier is null are left out of the
        // result.
        if(buid.isNotEmpty()){
            queryIdentifierByPage(page, buid).forEach { entity ->
                entity.identifier?.let { identifier -> list.add(identifier) }
            }
        }

        return list
    }

    @Transaction
    private fun saveList(page: Int, buid: String, list: List<IdentifierEntity>) {
        // Returns before inserting when buid or list is empty.
        if (buid.isEmpty() || list.isEmpty()) {
            return
        }

        val newList = ArrayList<IdentifierTable>()
        list.forEach { identifier ->
            newList.add(
                IdentifierTable(
                    page = page,
                    buid = buid,
                    identifierEntity = identifier
                )
            )
        }
        // With REPLACE, a conflicting row overwrites the stored one.
        insertAllData(newList)
    }

    @Query("select * from identifier_table where page = :page and buid = :buid order by _id asc" )
    fun queryIdentifierByPage(page: Int, buid: String): List<IdentifierTable>

    @Query("delete from identifier_table where page = :page and buid = :buid")
    fun deleteIdentifierByPage(page: Int, buid: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(mixMsgEntities: List<IdentifierTable>)
}
