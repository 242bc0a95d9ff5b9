/*
 * Saves string key/value pairs in key_value_table and reads them back as KvTable objects. Single
 * saves and batch saves share one insert-or-replace adapter, and deletion by key reuses one
 * compiled statement; the constructor creates both. Reads fetch either the first row for a key or
 * the whole table. getValueByKey and saveValueByKey run KvDao's default logic inside a transaction
 * and pass this DAO, so any calls that logic makes on it share that transaction.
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

import com.baidu.fortunecat.db.table.KvTable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public final class KvDao_Impl implements KvDao {
  /**
   * Database behind every method here; the adapter and shared statement below are built against
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once; it binds _id, key and value in that column order.
   */
  private final EntityInsertionAdapter<KvTable> __insertionAdapterOfKvTable;

  /**
   * Shared delete statement, acquired and released on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  public KvDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKvTable = new EntityInsertionAdapter<KvTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a row that conflicts on a uniqueness constraint overwrite the stored one
        // instead of failing.
        return "INSERT OR REPLACE INTO `key_value_table` (`_id`,`key`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KvTable value) {
        // Each nullable field is bound as SQL NULL when absent rather than unboxed.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from key_value_table where `key` = ?";
        return _query;
      }
    };
  }

  @Override
  public void save(final KvTable vo) {
    // Single-row write in its own transaction; it commits only if insert returns normally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKvTable.insert(vo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final List<KvTable> vos) {
    // All entities go in one transaction, so a failure on any row also rolls back the rows before
    // it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKvTable.insert(vos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByKey(final String key) {
    // Deletes every row whose key equals the argument, not just the first; a null key binds NULL,
    // which `key` = ? never matches.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    int _argIndex = 1;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  @Override
  public String getValueByKey(final String key) {
    // The value is returned only after the commit is marked; an exception from the default logic
    // rolls the transaction back.
    __db.beginTransaction();
    try {
      String _result = KvDao.DefaultImpls.getValueByKey(KvDao_Impl.this, key);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveValueByKey(final Pair<String, String> pair) {
    __db.beginTransaction();
    try {
      // Any changes the default logic makes through this DAO commit together.
      KvDao.DefaultImpls.saveValueByKey(KvDao_Impl.this, pair);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public KvTable queryByKey(final String key) {
    // The key column is quoted with backticks so SQLite reads it as a column name, matching the
    // INSERT.
    final String _sql = "select * from key_value_table where `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final KvTable _result;
      // Only the first matching row is mapped; further rows with the same key are ignored, and no
      // match returns null.
      if(_cursor.moveToFirst()) {
        _result = new KvTable();
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfId);
        }
        _result.set_id(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfKey);
        _result.setKey(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfValue);
        _result.setValue(_tmp_2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KvTable> queryAll() {
    // No WHERE or ORDER BY, so every row comes back in whatever order SQLite yields.
    final String _sql = "select * from key_value_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // Presized to the row count; an empty table gives an empty list.
      final List<KvTable> _result = new ArrayList<KvTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KvTable _item;
        _item = new KvTable();
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmp_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally even if mapping throws, so the pooled query can be reused.
      _cursor.close();
      _statement.release();
    }
  }
}
