/*
 * Stores and reads banner lists in banner_table, where each list is keyed by a page number and a
 * buid. Callers use saveList and queryList, and each runs in one Room transaction. They wrap the
 * generated query, delete and insert methods and convert between BannerEntity objects and
 * BannerTable rows.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.baidu.fortunecat.db.table.BannerTable
import com.baidu.fortunecat.model.BannerEntity

@Dao
interface BannerDao {
    /**
     * Rows come back in ascending _id order, and the result may be null, which queryList treats as
     * no rows.
     */
    @Query("select * from banner_table where page = :page and buid = :buid order by _id asc")
    fun queryBannerByPage(page: Int, buid: String): List<BannerTable>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(list: List<BannerTable>)

    @Query("delete from banner_table where page = :page and buid = :buid")
    fun deleteBannerByPage(page: Int,buid: String)

    // 获取Banner
    @Transaction
    fun queryList(page: Int, buid: String): List<BannerEntity> {
        val bannerList: MutableList<BannerEntity> = mutableListOf()
        // An empty buid skips the query and returns an empty list, and rows whose bannerEntity is
        // null are dropped.
        if (buid.isNotEmpty()) {
            val bannerEntityTableList = queryBannerByPage(page, buid)
            bannerEntityTableList?.forEach { bannerTable ->
                bannerTable.bannerEntity?.let {
                    bannerList.add(it)
                }
            }
        }
        return bannerList
    }

    @Transaction
    fun saveList(page: Int, buid: String, list: List<BannerEntity>, needRemoveAll: Boolean = false) {
        if (buid.isNotEmpty()) {
            // This returns before the delete, so needRemoveAll with no new items leaves the old
            // rows in place.
            if (list.isNullOrEmpty()) {
                return
            }
            // The delete runs before the insert so that the new rows are not removed along with
            // the old ones.
            if (needRemoveAll) {
                deleteBannerByPage(page,buid)
            }

            val bannerTableList = mutableListOf<BannerTable>()
            list.forEach {
                bannerTableList.add(BannerTable(page, buid, it))
            }
            insertAllData(bannerTableList)
        }

    }
}
