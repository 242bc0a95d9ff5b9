/*
 * Room DAO for resource_table rows looked up by origin_url. It reads all rows or those for one
 * URL, inserts one or many with replace-on-conflict, and deletes by URL.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.baidu.fortunecat.db.table.ResTable

@Dao
interface ResDao {
    @Query("select * from resource_table" )
    fun queryAllRes(): List<ResTable>

    /**
     * Returns an empty list when no row has that origin_url.
     */
    @Query("select * from resource_table where origin_url = :url" )
    fun queryResByURL(url: String): List<ResTable>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(res: List<ResTable>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertData(res: ResTable)

    /**
     * Deletes every row with that origin_url.
     */
    @Query("delete from resource_table where origin_url = :url")
    fun deleteRes(url: String)
}
