/*
 * Stores and reads lists of IdCateEntity in identify_cate_table, where each row tags one entity
 * with a page number and a buid. The public query and save methods fix the page at 6 or 7 and the
 * buid at "-1", then call queryList or saveList. Those two wrap or unwrap each entity in an
 * IdCateTable row and call the Room queries at the bottom. Lists read back ordered by _id
 * ascending.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.baidu.fortunecat.db.table.IdCateTable
import com.baidu.fortunecat.model.IdCateEntity

@Dao
interface IdCateDao {
    /**
     * Returns an empty list when page 6 has no rows under buid "-1".
     */
    @Transaction
    fun queryIdentifyTabList(isDebug: Boolean = false): List<IdCateEntity> {
        val page = 6
        val buid = "-1"
        return queryList(page, buid)
    }

    @Transaction
    fun queryIdentifyPublishList(isDebug: Boolean = false): List<IdCateEntity> {
        val page = 7
        val buid = "-1"
        return queryList(page, buid)
    }

    /**
     * Runs as one Room transaction. With needRemoveAll and an empty list, the page is still
     * cleared, because the delete runs before saveList returns early. Without it, new rows are
     * added beside the old ones.
     */
    @Transaction
    fun saveIdentifyTabList(list: List<IdCateEntity>, needRemoveAll: Boolean = false ) {
        val page = 6
        val buid = "-1"
        if(needRemoveAll){
            deleteCateByPage(page, buid)
        }
        saveList(page, buid, list)
    }

    @Transaction
    fun saveIdentifyPublishList(list: List<IdCateEntity>, needRemoveAll: Boolean = false ) {
        val page = 7
        val buid = "-1"
        if(needRemoveAll){
            deleteCateByPage(page, buid)
        }
        saveList(page, buid, list)
    }

    @Transaction
    private fun queryList(page: Int, buid: String): List<IdCateEntity> {
        val list = ArrayList<IdCateEntity>()
        // An empty buid returns an empty list without a query, and rows whose cate is null are
        // skipped.
        if(buid.isNotEmpty()){
            queryCateByPage(page, buid)?.forEach { entity ->
                entity.cate?.let { cate -> list.add(cate) }
            }
        }

        return list
    }

    @Transaction
    fun saveList(page: Int, buid: String, list: List<IdCateEntity>) {
        // An empty buid or an empty list writes nothing.
        if (buid.isEmpty() || list.isEmpty()) {
            return
        }

        val newList = ArrayList<IdCateTable>()
        list.forEach { cate ->
            newList.add(
                IdCateTable(
                    page = page,
                    buid = buid,
                    cateEntity = cate
                )
            )
        }
        // One batch insert; under REPLACE, a row that conflicts with a stored one replaces it
        // instead of failing.
        insertAllData(newList)
    }

    /**
     * Declared nullable, so queryList reads it with a safe call.
     */
    @Query("select * from identify_cate_table where page = :page and buid = :buid order by _id asc" )
    fun queryCateByPage(page: Int, buid: String): List<IdCateTable>?

    @Query("delete from identify_cate_table where page = :page and buid = :buid")
    fun deleteCateByPage(page: Int, buid: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(mixMsgEntities: List<IdCateTable>)
}
