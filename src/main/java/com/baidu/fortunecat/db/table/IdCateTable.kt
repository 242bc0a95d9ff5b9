/*
 * Room row in identify_cate_table that caches one IdCateEntity for a page and account. The
 * constructor copies cateId out of the entity so the unique index on page, buid and cateId keeps
 * one row per category per page and account.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.baidu.fortunecat.db.conver.IdCateConverter
import com.baidu.fortunecat.model.FcObjectEntity
import com.baidu.fortunecat.model.IdCateEntity

@Entity(tableName = "identify_cate_table", indices = [Index(value = ["page", "buid", "cateId"], unique = true)])
class IdCateTable() : FcObjectEntity() {

    @PrimaryKey(autoGenerate = true)
    var _id: Long? = null

    @ColumnInfo(name = "page")
    var page: Int? = -1

    @ColumnInfo(name = "buid")
    var buid: String? = null

    /**
     * If the entity's cateId is null, the unique index cannot stop duplicates, because SQLite
     * treats NULLs in a unique index as distinct.
     */
    @ColumnInfo(name = "cateId")
    var cateId: Long? = null

    @ColumnInfo(name = "cate")
    @TypeConverters(IdCateConverter::class)
    var cate: IdCateEntity? = null

    constructor(page: Int, buid: String, cateEntity: IdCateEntity) : this() {
        this.page = page
        this.buid = buid
        this.cateId = cateEntity.cateId
        this.cate = cateEntity
    }
}
