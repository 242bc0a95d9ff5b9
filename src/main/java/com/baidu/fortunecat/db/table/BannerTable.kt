/*
 * Room row in banner_table that stores one BannerEntity for a page and account, with the whole
 * entity serialized into one column by BannerConverter. There is no unique index, so each insert
 * adds a new row under a fresh _id.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.baidu.fortunecat.db.conver.BannerConverter
import com.baidu.fortunecat.model.BannerEntity
import com.baidu.fortunecat.model.FcObjectEntity

@Entity(tableName = "banner_table")
class BannerTable() : FcObjectEntity() {

    @PrimaryKey(autoGenerate = true)
    var _id: Long? = null

    /**
     * Stays -1 when only the no-argument constructor is used.
     */
    @ColumnInfo(name = "page")
    var page: Int? = -1

    @ColumnInfo(name = "buid")
    var buid: String? = null

    @ColumnInfo(name = "banner")
    @TypeConverters(BannerConverter::class)
    var bannerEntity: BannerEntity? = null

    constructor(page: Int, buid: String, entity: BannerEntity) : this() {
        this.page = page
        this.buid = buid
        this.bannerEntity = entity
    }
}
