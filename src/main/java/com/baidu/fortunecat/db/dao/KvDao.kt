/*
 * Room DAO for a string key-value store in key_value_table. getValueByKey and saveValueByKey wrap
 * single-row lookup and replace-on-conflict insert. Other methods list, delete or batch-save rows.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.baidu.fortunecat.db.table.KvTable

@Dao
interface KvDao {

    @Query("select * from key_value_table")
    fun queryAll(): List<KvTable>?

    @Query("select * from key_value_table where `key` = :pKey")
    fun queryByKey(pKey: String?): KvTable?

    @Transaction
    fun getValueByKey(pKey: String?): String? {
        // A null key returns null without querying, and so does a key with no stored row.
        pKey?.let {
            val queryByKey = queryByKey(pKey)
            if (queryByKey != null) {
                return queryByKey.value
            }
        }

        return null
    }

    @Transaction
    fun saveValueByKey(pair: Pair<String, String?>) {
        // Builds a fresh row from the pair; a null second value is stored as a null value.
        val table = KvTable()
        table.key = pair.first
        table.value = pair.second
        save(table)
    }

    @Query("delete from key_value_table where `key` = :pKey")
    fun deleteByKey(pKey: String?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(item: KvTable)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveAll(items: List<KvTable>)
}
