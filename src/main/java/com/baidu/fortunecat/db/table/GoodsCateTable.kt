/*
 * Room row in goods_cate_table that caches one GoodsCateEntity for a page and account. The
 * secondary constructor copies cateId out of the entity so the unique index on page, buid and
 * cateId can hold one row per category per page per account.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.baidu.fortunecat.db.conver.GoodsCateConverter
import com.baidu.fortunecat.model.FcObjectEntity
import com.baidu.fortunecat.model.GoodsCateEntity

@Entity(tableName = "goods_cate_table", indices = [Index(value = ["page", "buid", "cateId"], unique = true)])
class GoodsCateTable() : FcObjectEntity() {

    @PrimaryKey(autoGenerate = true)
    var _id: Long? = null

    @ColumnInfo(name = "page")
    var page: Int? = -1

    @ColumnInfo(name = "buid")
    var buid: String? = null

    /**
     * SQLite treats NULLs in a unique index as distinct, so rows whose cateId is null are not held
     * to one per key.
     */
    @ColumnInfo(name = "cateId")
    var cateId: Long? = null

    @ColumnInfo(name = "cate")
    @TypeConverters(GoodsCateConverter::class)
    var cate: GoodsCateEntity? = null

    constructor(page: Int, buid: String, cateEntity: GoodsCateEntity) : this() {
        this.page = page
        this.buid = buid
        this.cateId = cateEntity.cateId
        this.cate = cateEntity
    }
}
