/*
 * Room DAO for operation_table rows keyed by op_name and version. It reads all versions of one
 * name, reads or deletes one exact name and version, and batch-inserts with replace-on-conflict.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.baidu.fortunecat.db.table.OperationTable

@Dao
interface OperationDao {
    /**
     * Highest version first, so the first element is the latest stored version.
     */
    @Query("select * from operation_table where op_name = :opName order by version desc")
    fun queryOperationByName(opName: String): List<OperationTable>

    /**
     * Returns a list, which is empty when that name and version pair is absent.
     */
    @Query("select * from operation_table where op_name = :opName and version = :version")
    fun queryOperation(opName: String, version: Long): List<OperationTable>

    @Query("delete from operation_table where op_name = :opName and version = :version")
    fun deleteOperation(opName: String, version: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(list: List<OperationTable>)
}
