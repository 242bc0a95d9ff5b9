/*
 * Keeps a per-user browsing history of cards in `history_table`, where each row holds a `buid`, a
 * card id, a numeric date and the card stored as text through `CardConverter`. Rows are written
 * through one insert-or-replace adapter. Five reusable delete statements remove all rows, other
 * users' rows, one user's rows, one user's rows older than a date, or one user's row for a card.
 * `queryData` reads one user's rows newer than a date, newest first. `getHistoryList` and
 * `saveHistory` run the interface's default bodies inside one transaction, so the reads and writes
 * they make stay consistent.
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
import com.baidu.fortunecat.db.table.HistoryEntity;
import com.baidu.fortunecat.model.CardEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  /**
   * Shared by `insertAllData` and `insertData`; both use the same replace-on-conflict SQL.
   */
  private final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

  private final CardConverter __cardConverter = new CardConverter();

  /**
   * Each shared statement is compiled once and reused, so callers pair `acquire` with `release` in
   * a `finally` block.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllData;

  private final SharedSQLiteStatement __preparedStmtOfClearDataNotUser;

  private final SharedSQLiteStatement __preparedStmtOfClearDataByDate;

  private final SharedSQLiteStatement __preparedStmtOfClearDataByUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDataById;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // A conflicting key replaces the old row rather than raising an error.
        return "INSERT OR REPLACE INTO `history_table` (`_id`,`buid`,`cardId`,`date`,`card`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getBuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBuid());
        }
        if (value.getCardId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCardId());
        }
        if (value.getDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDate());
        }
        final String _tmp;
        // The card object goes into the `card` column as text; a null result from the converter is
        // stored as NULL.
        _tmp = __cardConverter.toString(value.getCard());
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
        final String _query = "delete from history_table";
        return _query;
      }
    };
    this.__preparedStmtOfClearDataNotUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose `buid` differs from the argument. Rows whose `buid` is NULL are
        // kept, because `NULL != x` is not true in SQL, and a null argument deletes nothing.
        final String _query = "delete from history_table where buid != ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDataByDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The cutoff is strict: with `date` 1000, a row dated 999 is removed and a row dated 1000
        // stays.
        final String _query = "delete from history_table where buid = ? and date < ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDataByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from history_table where buid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDataById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on both user and card, so only that user's entry for the card is removed.
        final String _query = "delete from history_table where buid = ? and cardId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllData(final List<HistoryEntity> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertData(final HistoryEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row; with REPLACE this is the id of the new row that
      // took the old one's place.
      long _result = __insertionAdapterOfHistoryEntity.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearDataNotUser(final String buid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDataNotUser.acquire();
    int _argIndex = 1;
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
  public void clearDataByDate(final String buid, final long date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDataByDate.acquire();
    int _argIndex = 1;
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    _argIndex = 2;
    // The date is a primitive `long`, so it has no null branch, unlike `buid`.
    _stmt.bindLong(_argIndex, date);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDataByDate.release(_stmt);
    }
  }

  @Override
  public void clearDataByUser(final String buid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDataByUser.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfClearDataByUser.release(_stmt);
    }
  }

  @Override
  public void clearAllData() {
    // Has no parameters to bind, so the shared statement runs as acquired.
    __db.assertNotSuspendingTransaction();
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
  public int deleteDataById(final String buid, final String cardId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDataById.acquire();
    int _argIndex = 1;
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    _argIndex = 2;
    if (cardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is returned to the caller; 0 means no row matched the
      // `buid`/`cardId` pair.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDataById.release(_stmt);
    }
  }

  @Override
  public List<HistoryEntity> queryData(final String buid, final long date) {
    // Uses `date > ?`, the opposite of the strict `<` in `clearDataByDate`. With 1000 as the
    // argument, a row dated exactly 1000 is neither returned here nor deleted there.
    final String _sql = "select * from history_table where buid = ? and date > ? order by date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (buid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, buid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, date);
    __db.assertNotSuspendingTransaction();
    // The cursor is closed in `finally`, and the query object is released back to Room's pool
    // there too.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfBuid = CursorUtil.getColumnIndexOrThrow(_cursor, "buid");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
      final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryEntity _item;
        final String _tmpBuid;
        _tmpBuid = _cursor.getString(_cursorIndexOfBuid);
        final Long _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
        final CardEntity _tmpCard;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCard);
        _tmpCard = __cardConverter.toData(_tmp);
        // `HistoryEntity` takes `buid`, date and card in its constructor, while `_id` and `cardId`
        // are filled in afterwards through setters.
        _item = new HistoryEntity(_tmpBuid,_tmpDate,_tmpCard);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final String _tmpCardId;
        // `getString` gives null for a NULL `cardId`, and that null is passed on to the entity
        // unchanged.
        _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
        _item.setCardId(_tmpCardId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArrayList<HistoryEntity> getHistoryList(final String buid) {
    __db.beginTransaction();
    try {
      // Any DAO calls made by the default body join this outer transaction, so the list it builds
      // reads from one consistent state.
      ArrayList<HistoryEntity> _result = HistoryDao.DefaultImpls.getHistoryList(this, buid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean saveHistory(final String buid, final CardEntity entity) {
    __db.beginTransaction();
    try {
      // The default body's writes either all commit or all roll back; its boolean result is passed
      // through unchanged.
      boolean _result = HistoryDao.DefaultImpls.saveHistory(this, buid, entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
