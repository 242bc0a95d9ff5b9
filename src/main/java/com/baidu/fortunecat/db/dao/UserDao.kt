/*
 * Caches per-account user lists in user_table, keeping the lists apart by a fixed page code. Each
 * public save, query and delete wrapper passes its own code to shared helpers that turn UserEntity
 * objects into UserTable rows and back. Saves append unless needRemoveAll first deletes that page
 * for the account. Queries return rows in insertion (_id) order.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.baidu.fortunecat.db.table.UserTable
import com.baidu.fortunecat.model.UserEntity

@Dao
interface UserDao {

    @Transaction
    private fun queryList(page: Int, buid: String): ArrayList<UserEntity> {
        val entList = ArrayList<UserEntity>()
        // An empty buid returns an empty list without querying the database.
        if (buid.isEmpty()) {
            return entList
        }
        val list = queryUserByPage(page, buid)
        for (item in list) {
            // Rows whose user column is null are skipped, so the result never holds null entries.
            if (item.user != null) {
                entList.add(item.user!!)
            }
        }
        return entList
    }

    // page tells which list a row belongs to: 2 follow, 12 focus follow, 3 fans
    @Query("select * from user_table where page = :page and buid = :buid order by _id asc")
    fun queryUserByPage(page: Int, buid: String): List<UserTable>


    @Transaction
    private fun saveList(page: Int, buid: String, list: List<UserEntity>) {
        // An empty buid or an empty list does nothing, so no empty insert reaches Room.
        if (buid.isEmpty() || list.isEmpty()) {
            return
        }
        val tables = ArrayList<UserTable>()
        for (item in list) {
            tables.add(UserTable(page, buid, item))
        }
        insertAllData(tables)
    }

    @Transaction
    fun saveFollowList(buid: String, list: List<UserEntity>, needRemoveAll: Boolean = false) {
        // The delete runs before the insert, so the list replaces the stored page instead of being
        // appended to it. Passing an empty list with true just clears the page.
        if (needRemoveAll) {
            deleteUserByPage(2, buid)
        }
        saveList(2, buid, list)
    }

    @Transaction
    fun queryFollowList(buid: String): ArrayList<UserEntity> {
        return queryList(2, buid)
    }

    @Transaction
    fun saveFocusFollowList(buid: String, list: List<UserEntity>, needRemoveAll: Boolean = false) {
        if (needRemoveAll) {
            deleteUserByPage(12, buid)
        }
        saveList(12, buid, list)
    }

    @Transaction
    fun queryFocusFollowList(buid: String): ArrayList<UserEntity> {
        return queryList(12, buid)
    }

    @Transaction
    fun saveFansList(buid: String, list: List<UserEntity>, needRemoveAll: Boolean = false) {
        if (needRemoveAll) {
            deleteUserByPage(3, buid)
        }
        saveList(3, buid, list)
    }

    @Transaction
    fun queryFansList(buid: String): ArrayList<UserEntity> {
        return queryList(3, buid)
    }


    @Query("delete from user_table where page = :page and buid = :buid")
    fun deleteUserByPage(page: Int, buid: String)

    @Query("delete from user_table")
    fun clearAllData()

    /**
     * Deletes rows on every page that belong to any account other than buid.
     */
    @Query("delete from user_table where buid != :buid")
    fun clearDataNotUser(buid: String)

    @Query("delete from user_table where userId = :userId")
    fun deleteUserById(userId: String)

    @Transaction
    fun deleteFollowList(buid: String) {
        deleteUserByPage(2, buid)
    }

    @Transaction
    fun deleteFocusFollowList(buid: String) {
        deleteUserByPage(12, buid)
    }

    @Transaction
    fun deleteFansList(buid: String) {
        deleteUserByPage(3, buid)
    }

    /**
     * On a key conflict the existing row is overwritten instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(list: List<UserTable>)
}
