/*
 * Saves, deletes and reads resource_table rows, each pairing an origin URL with an md5 value and a
 * local path, as ResTable objects. The constructor prepares one insert-or-replace adapter and one
 * shared delete-by-URL statement. Writes run in their own transaction. The two queries map every
 * cursor row into a new ResTable the same way, differing only in whether rows are filtered by URL.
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

import com.baidu.fortunecat.db.table.ResTable;

import java.util.ArrayList;
import java.util.List;

public final class ResDao_Impl implements ResDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ResTable> __insertionAdapterOfResTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRes;

  public ResDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Placeholder indices 1 to 4 follow the column list in the INSERT text; keep them in step when
    // columns change.
    this.__insertionAdapterOfResTable = new EntityInsertionAdapter<ResTable>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing key overwrites it instead of
        // making the insert fail.
        return "INSERT OR REPLACE INTO `resource_table` (`_id`,`origin_url`,`md5`,`local_path`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResTable value) {
        // Each null field is bound as SQL NULL rather than passed to a typed bind call.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getOriginalURL() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginalURL());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMd5());
        }
        if (value.getLocalFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLocalFilePath());
        }
      }
    };
    // A shared compiled delete, acquired and released on each deleteRes call.
    this.__preparedStmtOfDeleteRes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from resource_table where origin_url = ?";
        return _query;
      }
    };
  }

  /**
   * Every bean is written in one transaction, so if any insert throws, nothing from the batch is
   * committed.
   */
  @Override
  public void insertAllData(List<ResTable> beans) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfResTable.insert(beans);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Single-row form of insertAllData, with the same transaction and replace behaviour.
   */
  @Override
  public void insertData(ResTable ResTable) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfResTable.insert(ResTable);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes every row whose origin_url equals the argument, so all duplicates for one URL go
   * together; a null URL matches nothing, because = NULL is never true in SQL.
   */
  @Override
  public void deleteRes(String origin_url) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRes.acquire();
    int _argIndex = 1;
    if (origin_url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, origin_url);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // The statement is handed back after the transaction ends, even on failure.
      __preparedStmtOfDeleteRes.release(_stmt);
    }
  }

  /**
   * Returns every stored resource in no guaranteed order, or an empty list for an empty table.
   */
  @Override
  public List<ResTable> queryAllRes() {
    final String _sql = "select * from resource_table";
    // Zero arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Throws before any row is read if one of these columns is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOriginalURL = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_url");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
      final List<ResTable> _result = new ArrayList<ResTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ResTable _item;
        _item = new ResTable();
        final Long _tmpId;
        // The NULL check keeps a missing id as null rather than turning it into a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final String _tmpOriginalURL;
        _tmpOriginalURL = _cursor.getString(_cursorIndexOfOriginalURL);
        _item.setOriginalURL(_tmpOriginalURL);
        final String _tmpMd5;
        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        _item.setMd5(_tmpMd5);
        final String _tmpLocalFilePath;
        _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _item.setLocalFilePath(_tmpLocalFilePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a list rather than one row because nothing here stops several rows from sharing an
   * origin_url; a null URL yields an empty list.
   */
  @Override
  public List<ResTable> queryResByURL(String originalUrl) {
    final String _sql = "select * from resource_table where origin_url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (originalUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, originalUrl);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOriginalURL = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_url");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
      final List<ResTable> _result = new ArrayList<ResTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ResTable _item;
        _item = new ResTable();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final String _tmpOriginalURL;
        _tmpOriginalURL = _cursor.getString(_cursorIndexOfOriginalURL);
        _item.setOriginalURL(_tmpOriginalURL);
        final String _tmpMd5;
        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        _item.setMd5(_tmpMd5);
        final String _tmpLocalFilePath;
        _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _item.setLocalFilePath(_tmpLocalFilePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
