/*
 * Stores, deletes and reads operation_table rows as OperationTable objects through a Room
 * database. The constructor builds an insert-or-replace adapter and a shared delete statement
 * once. Each write method binds its arguments and runs in its own transaction. The two queries
 * bind their arguments, walk a cursor and rebuild each object field by field. Nullable fields map
 * to SQL NULL in both directions, the Boolean flag is stored as 1 or 0, and the activities list
 * goes through the same OperationConverter on the way in and out, so writing and reading must stay
 * symmetric.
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

import com.baidu.fortunecat.db.conver.OperationConverter;
import com.baidu.fortunecat.db.table.OperationTable;

import java.util.ArrayList;
import java.util.List;

public final class OperationDao_Impl implements OperationDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<OperationTable> __insertionAdapterOfOperationTable;

  /**
   * One converter serves the insert binding and both queries; changing its string format changes
   * what rows already stored turn back into.
   */
  private final OperationConverter operationConverter = new OperationConverter();

  /**
   * Compiled once and shared; each deleteOperation call acquires it, binds it and must release it
   * so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOperation;

  public OperationDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // The column order in the INSERT text fixes the placeholder indices 1 to 7 that bind uses;
    // adding or reordering a column means changing both.
    this.__insertionAdapterOfOperationTable = new EntityInsertionAdapter<OperationTable>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing key overwrites it instead of
        // failing, so re-inserting a list overwrites rather than throws.
        return "INSERT OR REPLACE INTO `operation_table` (`_id`,`op_name`,`is_enable`,`version`,`start_ts`,`end_ts`,`activities`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperationTable value) {
        // Each nullable wrapper is checked first and bound as SQL NULL, since unboxing a null for
        // bindLong would throw.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getOperationName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOperationName());
        }
        final Integer _tmp;
        // The flag has three states: true is stored as 1, false as 0 and null as NULL, so a
        // missing value stays distinct from false.
        if (value.isEnable() == null) {
          _tmp = null;
        } else {
          _tmp = value.isEnable() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getVersion());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getEndTime());
        }
        // The activities list becomes one string column; if the converter returns null, the column
        // is stored as NULL.
        final String _tmp_1 = operationConverter.fromActivitiesListToString(value.getActivitiesList());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDeleteOperation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from operation_table where op_name = ? and version = ?";
        return _query;
      }
    };
  }

  /**
   * The whole list shares one transaction; if any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the batch back.
   */
  @Override
  public void insertAllData(List<OperationTable> bean) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfOperationTable.insert(bean);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Removes rows that match both name and version; a null name is bound as NULL, and since = NULL
   * is never true in SQL, no row is deleted then.
   */
  @Override
  public void deleteOperation(String operationName, long version) {
    db.assertNotSuspendingTransaction();
    // Placeholders are bound before the transaction begins, and the statement is only executed
    // inside it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOperation.acquire();
    int _argIndex = 1;
    if (operationName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, operationName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, version);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released after the transaction ends, even when execution throws, so the shared statement
      // is handed back on every path.
      __preparedStmtOfDeleteOperation.release(_stmt);
    }
  }

  /**
   * Returns every row with this name and exactly this version, in no guaranteed order. The list is
   * empty when nothing matches, and also when the name is null, for the same reason as in
   * deleteOperation.
   */
  @Override
  public List<OperationTable> queryOperation(String operationName, long version) {
    final String _sql = "select * from operation_table where op_name = ? and version = ?";
    // A pooled query object sized for two arguments; it goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (operationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, operationName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, version);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws here before
      // any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOperationName = CursorUtil.getColumnIndexOrThrow(_cursor, "op_name");
      final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enable");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_ts");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_ts");
      final int _cursorIndexOfActivitiesList = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      // getCount presizes the result list to the number of rows.
      final List<OperationTable> _result = new ArrayList<OperationTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OperationTable _item;
        _item = new OperationTable();
        // Checked for NULL before getLong so that a missing id stays null instead of being read as
        // a number.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmp);
        final String _tmpOperationName;
        _tmpOperationName = _cursor.getString(_cursorIndexOfOperationName);
        _item.setOperationName(_tmpOperationName);
        final Boolean _tmpIsEnable;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsEnable)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnable);
        }
        if (_tmp_1 == null) {
          _tmpIsEnable = null;
        } else {
          // Any nonzero integer reads back as true: a stored 2 becomes true, 0 becomes false and
          // NULL stays null.
          _tmpIsEnable = _tmp_1 != 0;
        }
        _item.setEnable(_tmpIsEnable);
        final Long _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        }
        _item.setVersion(_tmpVersion);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final String _tmpActivitiesString;
        _tmpActivitiesString = _cursor.getString(_cursorIndexOfActivitiesList);
        // The stored string goes back through the same converter that wrote it, so the list
        // depends on that round trip.
        _item.setActivitiesList(operationConverter.fromStringToActivitiesList(_tmpActivitiesString));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every path, including an
      // exception during mapping.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same row mapping as queryOperation but filters by name alone, so every version of one
   * operation comes back.
   */
  @Override
  public List<OperationTable> queryOperationByName(String operationName) {
    // version desc puts the highest version first, so versions 3, 1 and 2 come back as 3, 2, 1.
    // SQLite sorts NULL below every number, so rows with no version come last.
    final String _sql = "select * from operation_table where op_name = ? order by version desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (operationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, operationName);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOperationName = CursorUtil.getColumnIndexOrThrow(_cursor, "op_name");
      final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enable");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_ts");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_ts");
      final int _cursorIndexOfActivitiesList = CursorUtil.getColumnIndexOrThrow(_cursor, "activities");
      final List<OperationTable> _result = new ArrayList<OperationTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OperationTable _item;
        _item = new OperationTable();
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmp);
        final String _tmpOperationName;
        _tmpOperationName = _cursor.getString(_cursorIndexOfOperationName);
        _item.setOperationName(_tmpOperationName);
        final Boolean _tmpIsEnable;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsEnable)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnable);
        }
        if (_tmp_1 == null) {
          _tmpIsEnable = null;
        } else {
          _tmpIsEnable = _tmp_1 != 0;
        }
        _item.setEnable(_tmpIsEnable);
        final Long _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        }
        _item.setVersion(_tmpVersion);
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final String _tmpActivitiesString;
        _tmpActivitiesString = _cursor.getString(_cursorIndexOfActivitiesList);
        _item.setActivitiesList(operationConverter.fromStringToActivitiesList(_tmpActivitiesString));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
