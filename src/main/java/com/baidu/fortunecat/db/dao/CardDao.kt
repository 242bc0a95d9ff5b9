/*
 * Caches card lists in card_table, where each list is identified by a page number and a buid. Each
 * public method fixes the page number for one list and delegates to the private queryList or
 * saveList, or to the generated delete queries. Tab lists use the buid "-1" instead of a user id.
 * With needRemoveAll, the save methods delete the list's rows before inserting, all inside one
 * Room transaction.
 */
package com.baidu.fortunecat.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.baidu.fortunecat.db.table.CardTable
import com.baidu.fortunecat.model.CardEntity

@Dao
interface CardDao {

    /**
     * Returns the page's rows in ascending _id order, and the private queryList turns them into
     * CardEntity objects.
     */
    @Query("select * from card_table where page = :page and buid = :buid order by _id asc")
    fun queryCardByPage(page: Int, buid: String): List<CardTable>

    /**
     * With REPLACE, an inserted row whose primary key already exists overwrites the old row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllData(list: List<CardTable>)

    @Query("delete from card_table where page = :page and buid = :buid")
    fun deleteCardByPage(page: Int, buid: String)

    /**
     * Removes one card only from the given page and buid, and the same cardId on other pages
     * stays.
     */
    @Query("delete from card_table where page = :page and buid = :buid and cardId = :cardId")
    fun deleteCardById(page: Int, buid: String, cardId: String)

    @Query("delete from card_table")
    fun clearAllData()

    /**
     * Keeps only the given buid's rows, so passing a user id also deletes the tab rows stored
     * under "-1", and passing "-1" deletes every user's rows.
     */
    @Query("delete from card_table where buid != :buid")
    fun clearDataNotUser(buid: String)

    // 首页tab
    @Transaction
    fun queryTabIdentifyList(e: Unit? = null): ArrayList<CardEntity> {
        return queryList(6, "-1")
    }

    @Transaction
    fun queryTabGoodsList(e: Unit? = null): ArrayList<CardEntity> {
        return queryList(12, "-1")
    }

    @Transaction
    fun queryTabGoodsLiveList(e: Unit? = null): ArrayList<CardEntity> {
        return queryList(13, "-1")
    }

    // 我的--鉴定大师
    @Transaction
    fun queryMasterIdentifyList(buid: String): ArrayList<CardEntity> {
        return queryList(8, buid)
    }

    // 我的--我的鉴定
    @Transaction
    fun queryMyIdentifyList(buid: String): ArrayList<CardEntity> {
        return queryList(5, buid)
    }

    // 我的--我的收藏
    @Transaction
    fun queryCollectList(buid: String): ArrayList<CardEntity> {
        return queryList(14, buid)
    }

    // 我的--我的点赞
    @Transaction
    fun queryLikeList(buid: String): ArrayList<CardEntity> {
        return queryList(1, buid)
    }

    @Transaction
    private fun queryList(page: Int, buid: String): ArrayList<CardEntity> {
        val cardList = arrayListOf<CardEntity>()
        // An empty buid returns an empty list without a query, and rows whose card is null are
        // skipped, so the result can be shorter than the row count.
        if (buid.isEmpty()) {
            return cardList
        }
        val cardEntityTableList = queryCardByPage(page, buid)
        cardEntityTableList.forEach { cardEntityTable ->
            cardEntityTable.card?.let {
                cardList.add(it)
            }
        }
        return cardList
    }

    @Transaction
    fun saveTabIdentifyList(list: List<CardEntity>, needRemoveAll: Boolean = false) {
        // The delete runs before saveList, so with needRemoveAll and an empty list the tab is
        // cleared and nothing new is written.
        if (needRemoveAll) {
            deleteTabIdentifyList()
        }
        saveList(6, "-1", list)
    }

    @Transaction
    fun saveTabGoodsList(list: List<CardEntity>, needRemoveAll: Boolean = false) {
        if (needRemoveAll) {
            deleteTabGoodsList()
        }
        saveList(12, "-1", list)
    }

    @Transaction
    fun saveTabGoodsLiveList(list: List<CardEntity>, needRemoveAll: Boolean = false) {
        if (needRemoveAll) {
            deleteTabGoodsLiveList()
        }
        saveList(13, "-1", list)
    }

    @Transaction
    fun deleteTabIdentifyList(e: Unit? = null) {
        deleteCardByPage(6, "-1")
    }

    @Transaction
    fun deleteTabGoodsList(e: Unit? = null) {
        deleteCardByPage(12, "-1")
    }

    @Transaction
    fun deleteTabGoodsLiveList(e: Unit? = null) {
        deleteCardByPage(13, "-1")
    }

    @Transaction
    fun saveMasterIdentifyList(buid: String, list: List<CardEntity>, needRemoveAll: Boolean = false) {
        // Uses the same order as the tab saves: the old rows of page 8 for this buid go first,
        // then the new cards.
        if (needRemoveAll) {
            deleteCardByPage(8, buid)
        }
        saveList(8, buid, list)
    }

    @Transaction
    fun saveMyIdentifyList(buid: String, list: List<CardEntity>, needRemoveAll: Boolean = false) {
        if (needRemoveAll) {
            deleteCardByPage(5, buid)
        }
        saveList(5, buid, list)
    }

    @Transaction
    fun saveCollectList(buid: String, list: List<CardEntity>, needRemoveAll: Boolean = false) {
        if (needRemoveAll) {
            deleteCardByPage(14, buid)
        }
        saveList(14, buid, list)
    }

    @Transaction
    fun saveLikeList(buid: String, list: List<CardEntity>, needRemoveAll: Boolean = false) {
        if (needRemoveAll) {
            deleteCardByPage(1, buid)
        }
        saveList(1, buid, list)
    }

    @Transaction
    fun deleteMasterIdentifyList(buid: String) {
        deleteCardByPage(8, buid)
    }

    @Transaction
    fun deleteMyIdentifyList(buid: String) {
        deleteCardByPage(5, buid)
    }

    @Transaction
    fun deleteMyIdentifyListById(buid: String, cardId: String) {
        // Removes only the card's row on page 5, and its rows on other pages, such as the publish
        // pages, stay.
        deleteCardById(5, buid, cardId)
    }

    @Transaction
    fun deleteCollectList(buid: String) {
        deleteCardByPage(14, buid)
    }

    @Transaction
    fun deleteLikeList(buid: String) {
        deleteCardByPage(1, buid)
    }

    // 我的发布 页 --【发布、鉴定、筛选】
    @Transaction
    fun queryPublishList(buid: String, publishType: Int): ArrayList<CardEntity> {
        // publishType is used directly as the page number, so it must match the value that was
        // passed to savePublishList.
        return queryList(publishType, buid)
    }

    @Transaction
    fun savePublishList(buid: String, publishType: Int, list: List<CardEntity>, needRemoveAll: Boolean = false) {
        if (needRemoveAll) {
            deleteCardByPage(publishType, buid)
        }
        saveList(publishType, buid, list)
    }

    // Removes the card from every publish page
    @Transaction
    fun deletePublishItem(buid: String, cardId: String) {
        // Deletes the card from pages 0, 9, 10 and 11 under this buid, and rows of the same card
        // on other pages are left untouched.
        deleteCardById(0, buid, cardId)
        deleteCardById(9, buid, cardId)
        deleteCardById(10, buid, cardId)
        deleteCardById(11, buid, cardId)
    }

    @Transaction
    private fun saveList(page: Int, buid: String, list: List<CardEntity>) {
        // An empty buid or an empty list writes nothing, and each card becomes one CardTable row
        // tagged with the page and buid.
        if (buid.isNotEmpty()) {
            if (list.isNullOrEmpty()) {
                return
            }
            val cardTableList = mutableListOf<CardTable>()
            list.forEach {
                cardTableList.add(CardTable(page, buid, it))
            }
            insertAllData(cardTableList)
        }
    }

}
