/*
 * Room row for an account's draft in the draft table. The unique index on buid and createTs
 * forbids two drafts with the same creation time for one account. card and isSelected are ignored
 * by Room, so after a query they are back at null and false.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.FcObjectEntity

@Entity(tableName = "draft", indices = [Index(value = ["buid", "createTs"], unique = true)])
class DraftEntity : FcObjectEntity() {

    @PrimaryKey(autoGenerate = true)
    var _id: Long? = null

    @ColumnInfo(name = "buid")
    var buid: String? = null

    @ColumnInfo(name = "type")
    var type = 0

    /**
     * 暂存卡的 cardEntity
     */
    @Ignore
    var card: CardEntity? = null

    @ColumnInfo(name = "updateTs")
    var updateTs: Long? = null

    @ColumnInfo(name = "createTs")
    var createTs: Long? = null

    /**
     * Persisted column, an empty string unless it is set.
     */
    @ColumnInfo(name = "content")
    var content = ""

    @Ignore
    var isSelected = false
}
