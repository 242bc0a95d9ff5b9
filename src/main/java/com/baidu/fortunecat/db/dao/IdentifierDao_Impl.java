/*
 * Stores identifier records in identifier_table and reads them back, with queries filtered by a
 * page number and a buid string. The constructor builds one insert-or-replace adapter and one
 * shared delete statement against the same database, and every call reuses them. Reads map cursor
 * rows into IdentifierTable objects. They use the same IdentifierConverter instance that turns the
 * identifier into a string on insert. Three methods run IdentifierDao's default logic inside a
 * transaction and pass this DAO, so any calls that logic makes on it commit or roll back together.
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

import com.baidu.fortunecat.db.conver.IdentifierConverter;
import com.baidu.fortunecat.db.table.IdentifierTable;
import com.baidu.fortunecat.model.IdentifierEntity;

import java.util.ArrayList;
import java.util.List;

public final class IdentifierDao_Impl implements IdentifierDao {
  /**
   * Database that runs every statement, query and transaction here; the adapter and shared
   * statement are built against it too.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once and used only by insertAllData; it binds the five IdentifierTable fields in the
   * column order of its INSERT.
   */
  private final EntityInsertionAdapter<IdentifierTable> __insertionAdapterOfIdentifierTable;

  /**
   * Reused compiled statement; each acquire() must be paired with release() so the next call can
   * take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteIdentifierByPage;

  /**
   * One instance serves both bind and read, so the string it writes must be one it can parse back.
   */
  private final IdentifierConverter __identifierConverter = new IdentifierConverter();

  public IdentifierDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIdentifierTable = new EntityInsertionAdapter<IdentifierTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that hits a uniqueness conflict overwrite the stored row instead
        // of aborting the batch.
        return "INSERT OR REPLACE INTO `identifier_table` (`_id`,`page`,`buid`,`userId`,`identifier`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IdentifierTable value) {
        // Boxed nullable fields are bound as SQL NULL rather than unboxed, which would throw
        // NullPointerException.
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
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        // The identifier is serialised first; a null result from the converter stores NULL.
        final String _tmp = __identifierConverter.toString(value.getIdentifier());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteIdentifierByPage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both parameters must match; a null buid binds NULL, and buid = NULL is never true, so
        // nothing is deleted.
        final String _query = "delete from identifier_table where page = ? and buid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllData(final List<IdentifierTable> data) {
    // Refuses to run during a suspending Room transaction, then wraps the whole list in one
    // transaction, so if any insert throws none of the rows are committed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIdentifierTable.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Parameters are bound before the transaction opens; the statement is released only after
   * endTransaction, in finally, so it goes back to the shared slot even when the delete throws.
   */
  @Override
  public void deleteIdentifierByPage(final int page, final String buid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIdentifierByPage.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteIdentifierByPage.release(_stmt);
    }
  }

  /**
   * The flag is passed through unchanged, and the result is returned only after the transaction is
   * marked successful.
   */
  @Override
  public List<IdentifierEntity> queryIdentifyTabList(final boolean flag) {
    __db.beginTransaction();
    try {
      List<IdentifierEntity> _result = IdentifierDao.DefaultImpls.queryIdentifyTabList(IdentifierDao_Impl.this, flag);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IdentifierEntity> queryList(final int page, final String buid) {
    __db.beginTransaction();
    try {
      // An exception from the default logic skips setTransactionSuccessful, so endTransaction
      // rolls back.
      List<IdentifierEntity> _result = IdentifierDao.DefaultImpls.queryList(IdentifierDao_Impl.this, page, buid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveIdentifyTabList(final List<? extends IdentifierEntity> list, final boolean flag) {
    __db.beginTransaction();
    try {
      // Any writes the default logic makes through this DAO commit together or not at all.
      IdentifierDao.DefaultImpls.saveIdentifyTabList(IdentifierDao_Impl.this, list, flag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IdentifierTable> queryIdentifierByPage(final int page, final String buid) {
    // Rows come back in ascending _id order; a null buid matches no row and gives an empty list.
    final String _sql = "select * from identifier_table where page = ? and buid = ? order by _id asc";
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
    // False skips copying the cursor first, and null supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before the loop; a missing column throws
      // IllegalArgumentException before any row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfBuid = CursorUtil.getColumnIndexOrThrow(_cursor, "buid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      // Presized to the row count; no matching rows gives an empty list, never null.
      final List<IdentifierTable> _result = new ArrayList<IdentifierTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IdentifierTable _item;
        _item = new IdentifierTable();
        final Long _tmp;
        // Nullable numeric columns are checked with isNull first, so NULL stays null instead of
        // becoming a number.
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
        _tmp_2 = _cursor.getString(_cursorIndexOfBuid);
        _item.setBuid(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfIdentifier);
        // The stored string goes back through the converter to rebuild the identifier value.
        _item.setIdentifier(__identifierConverter.toData(_tmp_4));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
