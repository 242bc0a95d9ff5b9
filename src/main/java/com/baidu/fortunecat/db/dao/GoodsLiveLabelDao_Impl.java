/*
 * Stores and reads product live-stream labels in the `live_label_table` SQLite table through Room,
 * with each row keyed by a page number and a `buid` string. The insertion adapter turns each
 * `GoodsLiveLabelTable` into one row and uses the shared converter to turn the label entity into
 * text. The delete and query methods select rows by the same `page`/`buid` pair. The list-level
 * methods run the interface's `DefaultImpls` bodies inside one database transaction, so any DAO
 * calls those bodies make commit or roll back together.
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

import com.baidu.fortunecat.db.conver.GoodsLiveLabelConverter;
import com.baidu.fortunecat.db.table.GoodsLiveLabelTable;
import com.baidu.fortunecat.model.GoodsLiveLabelEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class GoodsLiveLabelDao_Impl implements GoodsLiveLabelDao {
  private final RoomDatabase __db;

  /**
   * Writes rows with the insert SQL below; `insertAllData` is its only caller here.
   */
  private final EntityInsertionAdapter<GoodsLiveLabelTable> __insertionAdapterOfGoodsLiveLabelTable;

  /**
   * One converter instance serves both directions: `toString` when binding the `label` column and
   * `toData` when reading it back.
   */
  private final GoodsLiveLabelConverter __goodsLiveLabelConverter = new GoodsLiveLabelConverter();

  /**
   * Holds a compiled delete statement that is reused, so each call must acquire it and release it
   * when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLabelByPage;

  public GoodsLiveLabelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGoodsLiveLabelTable = new EntityInsertionAdapter<GoodsLiveLabelTable>(__db) {
      @Override
      public String createQuery() {
        // With `OR REPLACE`, a row that breaks a primary-key or unique constraint overwrites the
        // existing row instead of failing the whole batch.
        return "INSERT OR REPLACE INTO `live_label_table` (`_id`,`page`,`buid`,`labelId`,`label`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoodsLiveLabelTable value) {
        // The boxed getters may return null, and `bindLong`/`bindString` need a value, so each
        // null column is bound as SQL NULL instead.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getPage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPage());
        }
        if (value.getBuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBuid());
        }
        if (value.getLabelId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLabelId());
        }
        final String _tmp;
        // The label object is stored as one text column; a null string from the converter is
        // stored as NULL.
        _tmp = __goodsLiveLabelConverter.toString(value.getLabelEntity());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteLabelByPage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from live_label_table where page = ? and buid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllData(final List<GoodsLiveLabelTable> data) {
    __db.assertNotSuspendingTransaction();
    // All rows in the list go in under one transaction, so one failing row rolls back the rows
    // already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGoodsLiveLabelTable.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLabelByPage(final int page, final String buid) {
    __db.assertNotSuspendingTransaction();
    // Acquiring hands out the shared statement; the `finally` block releases it even if the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLabelByPage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, page);
    _argIndex = 2;
    // A null `buid` is bound as NULL, and `buid = NULL` is never true in SQL, so a null `buid`
    // deletes no rows.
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
      __preparedStmtOfDeleteLabelByPage.release(_stmt);
    }
  }

  @Override
  public List<GoodsLiveLabelTable> queryLabelByPage(final int page, final String buid) {
    // Rows come back in ascending `_id` order; with a null `buid` the result is an empty list, not
    // null.
    final String _sql = "select * from live_label_table where page = ? and buid = ? order by _id asc";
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
    // Runs the query without copying the cursor and without a cancellation signal; the cursor must
    // be closed in `finally`.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfBuid = CursorUtil.getColumnIndexOrThrow(_cursor, "buid");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "labelId");
      final int _cursorIndexOfLabelEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      // The list is sized up front from the row count, so it does not have to grow while rows are
      // read.
      final List<GoodsLiveLabelTable> _result = new ArrayList<GoodsLiveLabelTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GoodsLiveLabelTable _item;
        _item = new GoodsLiveLabelTable();
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmp);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPage);
        }
        _item.setPage(_tmp_1);
        final String _tmp_2;
        // `getString` yields null for a NULL column, so a row stored without a `buid` reads back
        // with a null `buid`.
        _tmp_2 = _cursor.getString(_cursorIndexOfBuid);
        _item.setBuid(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLabelId)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLabelId);
        }
        _item.setLabelId(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabelEntity);
        final GoodsLiveLabelEntity _tmp_5;
        // The stored text is turned back into a `GoodsLiveLabelEntity`, the reverse of the
        // `toString` call in `bind`.
        _tmp_5 = __goodsLiveLabelConverter.toData(_tmp_4);
        _item.setLabelEntity(_tmp_5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool; using `_statement` after this is not allowed.
      _statement.release();
    }
  }

  @Override
  public void saveGoodsLiveTabList(final List<GoodsLiveLabelEntity> data, final boolean isOnlyFortune) {
    __db.beginTransaction();
    try {
      // Any DAO methods the default body calls open their own nested transactions inside this one,
      // so all of them commit or roll back as a unit.
      GoodsLiveLabelDao.DefaultImpls.saveGoodsLiveTabList(this, data, isOnlyFortune);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveList(final int page, final String buid, final List<GoodsLiveLabelEntity> data) {
    __db.beginTransaction();
    try {
      GoodsLiveLabelDao.DefaultImpls.saveList(this, page, buid, data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GoodsLiveLabelEntity> queryGoodsLiveTabList(final boolean isOnlyFortune) {
    __db.beginTransaction();
    try {
      List<GoodsLiveLabelEntity> _result = GoodsLiveLabelDao.DefaultImpls.queryGoodsLiveTabList(this, isOnlyFortune);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
