/*
 * Room row in card_table that caches one CardEntity for a page and account. The unique index on
 * page, buid and cardId lets a card appear at most once per page per account. The full card is
 * stored through CardConverter.
 */
package com.baidu.fortunecat.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.baidu.fortunecat.db.conver.CardConverter
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.FcObjectEntity

@Entity(indices = [Index(value = ["page", "buid", "cardId"], unique = true)], tableName = "card_table")
class CardTable(page: Int, buid: String, card: CardEntity) : FcObjectEntity() {

    @PrimaryKey(autoGenerate = true)
    var _id: Long? = null

    @ColumnInfo(name = "page")
    var page: Int = -1

    @ColumnInfo(name = "buid")
    var buid: String? = null

    @ColumnInfo(name = "cardId")
    var cardId: String? = null

    @ColumnInfo(name = "card")
    @TypeConverters(CardConverter::class)
    var card: CardEntity? = null

    /**
     * Property initializers above run first, so these assignments overwrite the defaults. cardId
     * is copied out of the entity so the unique index can see it.
     */
    init {
        this.page = page
        this.buid = buid
        this.cardId = card.cardID
        this.card = card
    }

}
