/*
 * Room row in live_label_table that caches one GoodsLiveLabelEntity for a page and account. The
 * constructor copies labelId out of the entity so the unique index on page, buid and labelId keeps
 * each label to one row per page and account.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.baidu.fortunecat.db.conver.GoodsLiveLabelConverter
import com.baidu.fortunecat.model.FcObjectEntity
import com.baidu.fortunecat.model.GoodsLiveLabelEntity

@Entity(tableName = "live_label_table", indices = [Index(value = ["page", "buid", "labelId"], unique = true)])
class GoodsLiveLabelTable() : FcObjectEntity() {

    @PrimaryKey(autoGenerate = true)
    var _id: Long? = null

    @ColumnInfo(name = "page")
    var page: Int? = -1

    @ColumnInfo(name = "buid")
    var buid: String? = null

    /**
     * A null labelId is never seen as a duplicate by the unique index, since SQLite treats NULLs
     * there as distinct.
     */
    @ColumnInfo(name = "labelId")
    var labelId: Long? = null

    @ColumnInfo(name = "label")
    @TypeConverters(GoodsLiveLabelConverter::class)
    var labelEntity: GoodsLiveLabelEntity? = null

    constructor(page: Int, buid: String, entity: GoodsLiveLabelEntity) : this() {
        this.page = page
        this.buid = buid
        this.labelId = entity.labelId
        this.labelEntity = entity
    }
}
