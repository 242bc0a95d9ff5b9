/*
 * Caches the live label tab list in live_label_table under page 13 and the fixed buid "-1". It
 * uses the same flow as the goods category cache: entities are wrapped into rows on save and
 * unwrapped on read. saveGoodsLiveTabList can delete that page's rows before inserting, and
 * queryGoodsLiveTabList returns the labels in ascending row id order.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.baidu.fortunecat.db.table.GoodsLiveLabelTable
import com.baidu.fortunecat.model.GoodsLiveLabelEntity

@Dao
interface GoodsLiveLabelDao {
    @Transaction
    fun saveList(page: Int, buid: String, list: List<GoodsLiveLabelEntity>) {
        // An empty buid or list is a no-op, so clearing first and then saving an empty list leaves
        // the page empty.
        if (buid.isEmpty()) {
            return
        }
        if (list.isEmpty()) {
            return
        }
        val ret = ArrayList<GoodsLiveLabelTable>()
        for (item in list) {
            ret.add(GoodsLiveLabelTable(page, buid, item))
        }
        insertAllData(ret)
    }

    @Transaction
    private fun queryList(type: Int, buid: String): List<GoodsLiveLabelEntity> {
        val ret = ArrayList<GoodsLiveLabelEntity>()
        if (buid.isNotEmpty()) {
            queryLabelByPage(type, buid)?.apply {
                for (item in this) {
                    // Rows with a null labelEntity are skipped rather than returned as nulls.
                    item.labelEntity?.let {
                        ret.add(it)
                    }
                }
            }
        }
        return ret
    }

    @Transaction
    fun queryGoodsLiveTabList(owner: Boolean = false): List<GoodsLiveLabelEntity> {
        // page key of the live label tab list
        val type = 13
        val uid = "-1"
        val ret = queryList(type, uid)
        return ret
    }

    @Transaction
    fun saveGoodsLiveTabList(list: List<GoodsLiveLabelEntity>, needRemoveAll: Boolean = false) {
        val type = 13
        val uid = "-1"
        // Deleting first makes the stored list match the new one exactly; without it, the new rows
        // are added alongside the old ones.
        if (needRemoveAll) {
            deleteLabelByPage(type, uid)
        }
        saveList(type, uid, list)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(list: List<GoodsLiveLabelTable>)

    @Query("select * from live_label_table where page = :page and buid = :buid order by _id asc")
    fun queryLabelByPage(page: Int, buid: String): List<GoodsLiveLabelTable>?

    @Query("delete from live_label_table where page = :page and buid = :buid")
    fun deleteLabelByPage(page: Int, buid: String)
}
