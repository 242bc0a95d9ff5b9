/*
 * Caches two goods category lists in goods_cate_table, keyed by page values 15 and 12, under the
 * fixed buid "-1" rather than a user's buid. Each save wraps every GoodsCateEntity into a table
 * row tagged with page and buid, optionally deleting that page's rows first. Each query reads the
 * page back in ascending row id order and unwraps the entities. With needRemoveAll false, the save
 * only inserts, and conflicts are resolved by REPLACE.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.baidu.fortunecat.db.table.GoodsCateTable
import com.baidu.fortunecat.model.GoodsCateEntity

@Dao
interface GoodsCateDao {
    @Transaction
    fun saveList(page: Int, buid: String, list: List<GoodsCateEntity>) {
        // An empty buid or an empty list returns without touching the table. So a save with
        // needRemoveAll true and an empty list leaves that page empty.
        if (buid.isEmpty()) {
            return
        }
        if (list.isEmpty()) {
            return
        }
        val ret = ArrayList<GoodsCateTable>()
        for (item in list) {
            ret.add(GoodsCateTable(page, buid, item))
        }
        insertAllData(ret)
    }

    @Transaction
    private fun queryList(type: Int, buid: String): List<GoodsCateEntity> {
        val ret = ArrayList<GoodsCateEntity>()
        if (buid.isNotEmpty()) {
            // Rows whose cate is null are dropped, so the result can be shorter than the stored
            // row count.
            queryCateByPage(type, buid)?.apply {
                for (item in this) {
                    item.cate?.let {
                        ret.add(it)
                    }
                }
            }
        }
        return ret
    }

    @Transaction
    fun queryGoodsCateList(owner: Boolean = false): List<GoodsCateEntity> {
        // page key of the goods category list
        val type = 15
        val uid = "-1"
        val ret = queryList(type, uid)
        return ret
    }

    @Transaction
    fun saveGoodsCateList(list: List<GoodsCateEntity>, needRemoveAll: Boolean = false) {
        val type = 15
        val uid = "-1"
        if (needRemoveAll) {
            deleteCateByPage(type, uid)
        }
        saveList(type, uid, list)
    }

    @Transaction
    fun queryGoodsTabList(owner: Boolean = false): List<GoodsCateEntity> {
        // page key of the goods tab list
        val type = 12
        val uid = "-1"
        val ret = queryList(type, uid)
        return ret
    }

    @Transaction
    fun saveGoodsTabList(list: List<GoodsCateEntity>, needRemoveAll: Boolean = false) {
        val type = 12
        val uid = "-1"
        if (needRemoveAll) {
            deleteCateByPage(type, uid)
        }
        saveList(type, uid, list)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(list: List<GoodsCateTable>)

    @Query("select * from goods_cate_table where page = :page and buid = :buid order by _id asc")
    fun queryCateByPage(page: Int, buid: String): List<GoodsCateTable>?

    @Query("delete from goods_cate_table where page = :page and buid = :buid")
    fun deleteCateByPage(page: Int, buid: String)
}
