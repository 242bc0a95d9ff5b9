/*
 * Room table linking a resource's original URL and md5 to a local file path; it has no unique
 * index, so nothing stops duplicate URLs.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "resource_table")
class ResTable {
    @PrimaryKey(autoGenerate = true)
    var _id:Long?= null

    @ColumnInfo(name = "origin_url")
    var originalURL:String? = null

    @ColumnInfo(name = "md5")
    var md5:String? = null

    @ColumnInfo(name = "local_path")
    var localFilePath:String? = null
}
