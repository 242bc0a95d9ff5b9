/*
 * Serves both as a Gson parse target for operation settings and as a Room row, storing the
 * activities list in one column through OperationConverter and every other field in its own
 * column.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.baidu.fortunecat.db.conver.OperationConverter
import com.baidu.fortunecat.model.OperationItemsEntity
import com.google.gson.annotations.SerializedName

@Entity(tableName = "operation_table")
class OperationTable {

    @PrimaryKey(autoGenerate = true)
    var _id:Long? = null

    @ColumnInfo(name = "activities")
    @SerializedName("activities")
    @TypeConverters(OperationConverter::class)
    var activitiesList:List<OperationItemsEntity>? = null

    @ColumnInfo(name = "op_name")
    var operationName: String? = null

    /**
     * The class has no constructor parameters, so Gson can use the no-argument constructor, and
     * keys missing from the JSON keep these defaults of true and 0.
     */
    @ColumnInfo(name = "is_enable")
    @SerializedName("is_enable")
    var isEnable: Boolean? = true

    @ColumnInfo(name = "version")
    @SerializedName("version")
    var version: Long? = 0

    @ColumnInfo(name = "start_ts")
    @SerializedName("start_ts")
    var startTime: Long? = 0

    @ColumnInfo(name = "end_ts")
    @SerializedName("end_ts")
    var endTime: Long? = 0
}
