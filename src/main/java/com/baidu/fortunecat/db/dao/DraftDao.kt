/*
 * Stores card drafts per user buid by turning each CardEntity into JSON text plus its card type,
 * and rebuilds the cards when listing. saveDraft and getDraftList wrap the raw Room insert and
 * queries with that conversion. Both directions pick the Gson type from the card type, so the two
 * must stay in step. Deletes match on buid plus a draft's createTs rather than its row id, and the
 * wrapper deletes return -1 when no createTs is available.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.utils.getCardModelType
import com.google.gson.Gson

@Dao
interface DraftDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDraft(data: DraftEntity): Long

    @Transaction
    fun saveDraft(buid: String, dr: DraftEntity): Boolean {
        // A draft with a null card writes nothing and yields false. Otherwise only its card and
        // timestamps carry over into a freshly built row, and a positive row id from the insert
        // counts as success.
        return dr.card?.run {
            insertDraft(coverToDraft(buid, this, dr.createTs, dr.updateTs)) > 0L
        } ?: false
    }

    @Query("select * from draft where buid = :buid order by _id desc")
    fun queryDraft(buid: String): List<DraftEntity>

    @Query("select * from draft where buid = :buid and type = :type")
    fun queryDraftByType(buid: String, type: Int): List<DraftEntity>

    @Transaction
    fun getDraftList(buid: String, cardType: Int? = null): List<DraftEntity> {
        val list = if (cardType == null) {
            queryDraft(buid)
        } else {
            queryDraftByType(buid, cardType)
        }
        if (list.isNotEmpty()) {
            for (draft in list) {
                draft.card = coverToCard(draft)
            }
        }
        return list
    }

    @Transaction
    fun deleteDraft(buid: String, draft: DraftEntity): Int {
        // A result of -1 marks a draft without createTs, as distinct from 0 rows deleted.
        return if (null != draft.createTs) {
            deleteDraftByCts(buid, draft.createTs!!)
        } else -1
    }

    @Transaction
    fun deleteMultiDraft(buid: String, list: List<DraftEntity>): Int {
        val cts = ArrayList<Long>()
        // Drafts without createTs are skipped; if none remain, no query runs and the result is -1.
        for (draft in list) {
            if (null != draft.createTs) {
                cts.add(draft.createTs!!)
            }
        }
        if (cts.size > 0) {
            return deleteMultiDraftByCts(buid, cts)
        }
        return -1
    }

    @Query("delete from draft where buid = :buid and createTs = :cts")
    fun deleteDraftByCts(buid: String, cts: Long): Int

    @Query("delete from draft where buid = :buid and createTs in (:cts)")
    fun deleteMultiDraftByCts(buid: String, cts: List<Long>): Int

    @Transaction
    fun clearDraft(buid: String, cardType: Int? = null): Int {
        return if (cardType == null) {
            deleteDraftUser(buid)
        } else {
            deleteDraftByType(buid, cardType)
        }
    }

    @Query("delete from draft where buid = :buid and type = :type")
    fun deleteDraftByType(buid: String, type: Int): Int

    @Query("delete from draft where buid = :buid")
    fun deleteDraftUser(buid: String): Int

    @Query("delete from draft where buid != :buid")
    fun deleteDraftNotUser(buid: String): Int

    @Query("delete from draft")
    fun deleteAllDraft(): Int

    @Transaction
    private fun coverToDraft(buid: String, entity: CardEntity, createTs: Long? = null, updateTs: Long? = null): DraftEntity {
        val draft = DraftEntity()
        val card = Gson().toJson(entity, getCardModelType(entity.cardType))
        draft.content = card
        draft.buid = buid
        draft.type = entity.cardType
        // With both timestamps null at time T, createTs and updateTs both become T; values that
        // are passed in are kept as given.
        draft.createTs = createTs ?: System.currentTimeMillis()
        draft.updateTs = updateTs ?: draft.createTs
        return draft
    }

    @Transaction
    private fun coverToCard(draft: DraftEntity): CardEntity? {
        // Uses the same type mapping as coverToDraft, so the JSON is read back into the card class
        // it was written from.
        val model = getCardModelType(draft.type)
        return Gson().fromJson(draft.content, model)
    }

}
