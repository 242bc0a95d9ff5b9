/*
 * Room table of string key-value pairs; the unique index on key allows only one row per key, and
 * leaving _id null lets SQLite assign it.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "key_value_table", indices = [Index(value = ["key"], unique = true)])
class KvTable {
    @PrimaryKey(autoGenerate = true)
    var _id:Long? = null

    @ColumnInfo(name = "key")
    var key:String? = null

    @ColumnInfo(name = "value")
    var value:String? = null
}
