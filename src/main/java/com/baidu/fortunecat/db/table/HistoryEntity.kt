/*
 * Room row in history_table that records a CardEntity for an account together with a
 * caller-supplied date. The unique index on buid and cardId allows one history row per card per
 * account. The full card is stored through CardConverter.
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

@Entity(indices = [Index(value = ["buid", "cardId"], unique = true)], tableName = "history_table")
class HistoryEntity(buid: String, date: Long, card: CardEntity) : FcObjectEntity() {

    @PrimaryKey(autoGenerate = true)
    var _id: Long? = null

    @ColumnInfo(name = "buid")
    var buid: String? = null

    @ColumnInfo(name = "date")
    var date: Long? = null

    @ColumnInfo(name = "cardId")
    var cardId: String? = null

    @ColumnInfo(name = "card")
    @TypeConverters(CardConverter::class)
    var card: CardEntity? = null

    /**
     * This runs after the property defaults above. cardId is taken from the card so the unique
     * index can enforce one row per card.
     */
    init {
        this.buid = buid
        this.cardId = card.cardID
        this.date = date
        this.card = card
    }

}
