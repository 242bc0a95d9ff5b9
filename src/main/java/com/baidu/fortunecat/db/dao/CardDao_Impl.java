/*
 * Stores card lists in card_table through Room; rows are partitioned by page and buid and
 * identified within a page by cardId. CardConverter serializes each CardEntity to a string for the
 * card column and parses it back on read. Four shared delete statements cover clearing everything,
 * clearing other users' rows, clearing one page and removing one card. The list-specific save,
 * query and delete methods hand off to the interface's default bodies inside one transaction, so
 * the raw insert, delete and query calls those bodies make commit or roll back as a unit.
 */
package com.baidu.fortunecat.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.baidu.fortunecat.db.conver.CardConverter;
import com.baidu.fortunecat.db.table.CardTable;
import com.baidu.fortunecat.model.CardEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class CardDao_Impl implements CardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CardTable> __insertionAdapterOfCardTable;

  /**
   * One converter instance is used both for binding on insert and for mapping rows on read.
   */
  private final CardConverter __cardConverter = new CardConverter();

  /**
   * Each SharedSQLiteStatement compiles its query once and is borrowed per call with acquire and
   * returned with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllData;

  private final SharedSQLiteStatement __preparedStmtOfClearDataNotUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCardByPage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCardById;

  public CardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCardTable = new EntityInsertionAdapter<CardTable>(__db) {
      @Override
      public String createQuery() {
        // A row that collides on a key or unique constraint overwrites the stored row instead of
        // aborting the batch insert.
        return "INSERT OR REPLACE INTO `card_table` (`_id`,`page`,`buid`,`cardId`,`card`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CardTable value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        // page is bound directly as a number with no null branch. The other columns bind SQL NULL
        // when their value is null.
        stmt.bindLong(2, value.getPage());
        if (value.getBuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBuid());
        }
        if (value.getCardId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCardId());
        }
        // The card string comes from CardConverter, and the column gets NULL when the converter
        // yields null.
        final String _tmp = __cardConverter.toString(value.getCard());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__preparedStmtOfClearAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from card_table";
        return _query;
      }
    };
    this.__preparedStmtOfClearDataNotUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL argument makes != never true, and rows whose buid is NULL never match either, so
        // such rows survive this delete.
        final String _query = "delete from card_table where buid != ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCardByPage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from card_table where page = ? and buid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCardById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows equal on all three of page, buid and cardId are removed, so a null buid or
        // cardId matches nothing.
        final String _query = "delete from card_table where page = ? and buid = ? and cardId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllData(final List<CardTable> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The batch runs in one transaction, so a failure on any row discards the whole list.
      __insertionAdapterOfCardTable.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollectList(final String buid) {
    __db.beginTransaction();
    try {
      // DAO calls made by the default body join this transaction. An exception skips
      // setTransactionSuccessful, and endTransaction then rolls back every delete and insert the
      // body made.
      CardDao.DefaultImpls.deleteCollectList(CardDao_Impl.this, buid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLikeList(final String buid) {
    __db.beginTransaction();
    try {
      CardDao.DefaultImpls.deleteLikeList(CardDao_Impl.this, buid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMasterIdentifyList(final String buid) {
    __db.beginTransaction();
    try {
      CardDao.DefaultImpls.deleteMasterIdentifyList(CardDao_Impl.this, buid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMyIdentifyList(final String buid) {
    __db.beginTransaction();
    try {
      CardDao.DefaultImpls.deleteMyIdentifyList(CardDao_Impl.this, buid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMyIdentifyListById(final String buid, final String cardId) {
    __db.beginTransaction();
    try {
      // cardId is passed through unchanged alongside buid. Which rows are removed is decided by
      // the default body.
      CardDao.DefaultImpls.deleteMyIdentifyListById(CardDao_Impl.this, buid, cardId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePublishItem(final String buid, final String cardId) {
    __db.beginTransaction();
    try {
      // Both identifiers reach the default body as given; this wrapper adds only the transaction
      // around it.
      CardDao.DefaultImpls.deletePublishItem(CardDao_Impl.this, buid, cardId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTabGoodsList(final Unit unit) {
    __db.beginTransaction();
    try {
      // The Unit argument carries no data and is forwarded as is. The default body gets no user or
      // page from the caller here.
      CardDao.DefaultImpls.deleteTabGoodsList(CardDao_Impl.this, unit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTabGoodsLiveList(final Unit unit) {
    __db.beginTransaction();
    try {
      CardDao.DefaultImpls.deleteTabGoodsLiveList(CardDao_Impl.this, unit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTabIdentifyList(final Unit unit) {
    __db.beginTransaction();
    try {
      CardDao.DefaultImpls.deleteTabIdentifyList(CardDao_Impl.this, unit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<CardEntity> queryCollectList(final String buid) {
    __db.beginTransaction();
    try {
      // The result is captured before the finally block runs, so the transaction ends before the
      // list reaches the caller. Reads made by the default body see one consistent state.
      final ArrayList<CardEntity> _result = CardDao.DefaultImpls.queryCollectList(CardDao_Impl.this, buid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<CardEntity> queryLikeList(final String buid) {
    __db.beginTransaction();
    try {
      final ArrayList<CardEntity> _result = CardDao.DefaultImpls.queryLikeList(CardDao_Impl.this, buid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<CardEntity> queryMasterIdentifyList(final String buid) {
    __db.beginTransaction();
    try {
      final ArrayList<CardEntity> _result = CardDao.DefaultImpls.queryMasterIdentifyList(CardDao_Impl.this, buid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<CardEntity> queryMyIdentifyList(final String buid) {
    __db.beginTransaction();
    try {
      final ArrayList<CardEntity> _result = CardDao.DefaultImpls.queryMyIdentifyList(CardDao_Impl.this, buid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<CardEntity> queryPublishList(final String buid, final int type) {
    __db.beginTransaction();
    try {
      // type is forwarded with buid. How it selects rows is decided by the default body.
      final ArrayList<CardEntity> _result = CardDao.DefaultImpls.queryPublishList(CardDao_Impl.this, buid, type);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<CardEntity> queryTabGoodsList(final Unit unit) {
    __db.beginTransaction();
    try {
      // The returned list is whatever ArrayList the default body builds. The Unit value passes
      // through untouched.
      final ArrayList<CardEntity> _result = CardDao.DefaultImpls.queryTabGoodsList(CardDao_Impl.this, unit);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<CardEntity> queryTabGoodsLiveList(final Unit unit) {
    __db.beginTransaction();
    try {
      final ArrayList<CardEntity> _result = CardDao.DefaultImpls.queryTabGoodsLiveList(CardDao_Impl.this, unit);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<CardEntity> queryTabIdentifyList(final Unit unit) {
    __db.beginTransaction();
    try {
      final ArrayList<CardEntity> _result = CardDao.DefaultImpls.queryTabIdentifyList(CardDao_Impl.this, unit);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveCollectList(final String buid, final List<? extends CardEntity> list,
      final boolean isRefresh) {
    __db.beginTransaction();
    try {
      // isRefresh is passed through unchanged, and what it changes is decided by the default body.
      // All writes the body makes share this transaction.
      CardDao.DefaultImpls.saveCollectList(CardDao_Impl.this, buid, list, isRefresh);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveLikeList(final String buid, final List<? extends CardEntity> list,
      final boolean isRefresh) {
    __db.beginTransaction();
    try {
      CardDao.DefaultImpls.saveLikeList(CardDao_Impl.this, buid, list, isRefresh);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveMasterIdentifyList(final String buid, final List<? extends CardEntity> list,
      final boolean isRefresh) {
    __db.beginTransaction();
    try {
      CardDao.DefaultImpls.saveMasterIdentifyList(CardDao_Impl.this, buid, list, isRefresh);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveMyIdentifyList(final String buid, final List<? extends CardEntity> list,
      final boolean isRefresh) {
    __db.beginTransaction();
    try {
      CardDao.DefaultImpls.saveMyIdentifyList(CardDao_Impl.this, buid, list, isRefresh);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void savePublishList(final String buid, final int type,
      final List<? extends CardEntity> list, final boolean isRefresh) {
    __db.beginTransaction();
    try {
      // buid, type and isRefresh all reach the default body unchanged, and its writes commit
      // together.
      CardDao.DefaultImpls.savePublishList(CardDao_Impl.this, buid, type, list, isRefresh);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveTabGoodsList(final List<? extends CardEntity> list, final boolean isRefresh) {
    __db.beginTransaction();
    try {
      // Tab lists take no buid, so the default body receives only the list and the refresh flag.
      CardDao.DefaultImpls.saveTabGoodsList(CardDao_Impl.this, list, isRefresh);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveTabGoodsLiveList(final List<? extends CardEntity> list,
      final boolean isRefresh) {
    __db.beginTransaction();
    try {
      CardDao.DefaultImpls.saveTabGoodsLiveList(CardDao_Impl.this, list, isRefresh);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveTabIdentifyList(final List<? extends CardEntity> list,
      final boolean isRefresh) {
    __db.beginTransaction();
    try {
      CardDao.DefaultImpls.saveTabIdentifyList(CardDao_Impl.this, list, isRefresh);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllData() {
    __db.assertNotSuspendingTransaction();
    // Deletes every row of card_table regardless of page or user, in one transaction. The
    // statement is returned in finally for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllData.release(_stmt);
    }
  }

  @Override
  public void clearDataNotUser(final String buid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDataNotUser.acquire();
    int _argIndex = 1;
    // A null buid binds NULL, and with the != comparison nothing is then deleted.
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDataNotUser.release(_stmt);
    }
  }

  @Override
  public void deleteCardByPage(final int page, final String buid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCardByPage.acquire();
    int _argIndex = 1;
    // Positions follow the query text: page at 1, buid at 2.
    _stmt.bindLong(_argIndex, page);
    _argIndex = 2;
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCardByPage.release(_stmt);
    }
  }

  @Override
  public void deleteCardById(final int page, final String buid, final String cardId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCardById.acquire();
    int _argIndex = 1;
    // Three positional parameters: page at 1, buid at 2, cardId at 3. A null for either string
    // binds NULL.
    _stmt.bindLong(_argIndex, page);
    _argIndex = 2;
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    _argIndex = 3;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCardById.release(_stmt);
    }
  }

  @Override
  public List<CardTable> queryCardByPage(final int page, final String buid) {
    final String _sql = "select * from card_table where page = ? and buid = ? order by _id asc";
    // The 2 sizes the pooled query's bind arguments for page and buid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, page);
    _argIndex = 2;
    if (buid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, buid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before the loop. A missing column throws instead of
      // reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfBuid = CursorUtil.getColumnIndexOrThrow(_cursor, "buid");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
      // The list is presized to the row count, and rows are ordered by _id ascending.
      final List<CardTable> _result = new ArrayList<CardTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CardTable _item;
        final int _tmpPage;
        // page is read with getInt, so a NULL page becomes 0. The buid and card strings stay null
        // when NULL, and the converter decides what a null card string yields.
        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        final String _tmpBuid;
        _tmpBuid = _cursor.getString(_cursorIndexOfBuid);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCard);
        final CardEntity _tmpCard;
        _tmpCard = __cardConverter.toData(_tmp);
        // page, buid and card go through the constructor, while _id and cardId are set afterwards
        // by setters.
        _item = new CardTable(_tmpPage,_tmpBuid,_tmpCard);
        final Long _tmp_1;
        // _id is checked with isNull because getLong returns 0 for NULL, so a NULL _id stays null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmp_1);
        _item.setCardId(_cursor.getString(_cursorIndexOfCardId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released in finally, even when a column lookup or a
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }
}
