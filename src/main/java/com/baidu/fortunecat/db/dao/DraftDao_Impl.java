/*
 * Implements DraftDao with Room against the draft table, whose rows carry _id, buid, createTs,
 * updateTs, type and content. The constructor builds one insertion adapter and five reusable
 * delete statements once. Each single-query method binds its arguments, runs inside a transaction,
 * and returns a row count, a new row id or a list of mapped DraftEntity objects. The last five
 * methods run the interface's default bodies inside one transaction and pass this instance, so any
 * calls those bodies make back into this DAO join that transaction.
 */
package com.baidu.fortunecat.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.baidu.fortunecat.db.table.DraftEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftDao_Impl implements DraftDao {
  // Database handle that every method runs its statements and transactions against.
  private final RoomDatabase __db;

  // Writes one DraftEntity as a row; insertDraft uses it and gets back the new row id.
  private final EntityInsertionAdapter<DraftEntity> __insertionAdapterOfDraftEntity;

  // Reusable statements, one per fixed delete query: each call acquires one, binds it and must
  // release it afterwards so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDraft;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftNotUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftByType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftByCts;

  public DraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraftEntity = new EntityInsertionAdapter<DraftEntity>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row whose key clashes with an existing row replaces that row
        // instead of making the insert fail.
        return "INSERT OR REPLACE INTO `draft` (`_id`,`buid`,`createTs`,`updateTs`,`type`,`content`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftEntity value) {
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
        if (value.getCreateTs() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCreateTs());
        }
        if (value.getUpdateTs() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getUpdateTs());
        }
        // type is bound directly as a number with no null branch, so rows written through this
        // adapter always get a type value.
        stmt.bindLong(5, value.getType());
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
      }
    };
    this.__preparedStmtOfDeleteAllDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from draft";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDraftUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Room recompiles nothing per call for these fixed strings; only the bound values change
        // between calls.
        final String _query = "delete from draft where buid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDraftNotUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // buid != ? never matches rows whose buid is NULL, and a NULL argument makes the
        // comparison unknown for every row, so nothing is deleted then.
        final String _query = "delete from draft where buid != ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDraftByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from draft where buid = ? and type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDraftByCts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from draft where buid = ? and createTs = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertDraft(final DraftEntity value) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id SQLite assigned to the row is returned; if the insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls it back.
      long _result = __insertionAdapterOfDraftEntity.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllDraft() {
    __db.assertNotSuspendingTransaction();
    // Acquire before the transaction and release in finally after endTransaction, so the shared
    // statement is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDraft.acquire();
    __db.beginTransaction();
    try {
      // Number of rows removed, 0 when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDraft.release(_stmt);
    }
  }

  @Override
  public int deleteDraftUser(final String buid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftUser.acquire();
    int _argIndex = 1;
    // A null buid is bound as NULL, and buid = NULL is never true in SQL, so deleteDraftUser(null)
    // removes nothing and returns 0.
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDraftUser.release(_stmt);
    }
  }

  @Override
  public int deleteDraftNotUser(final String buid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftNotUser.acquire();
    int _argIndex = 1;
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDraftNotUser.release(_stmt);
    }
  }

  @Override
  public int deleteDraftByType(final String buid, final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftByType.acquire();
    int _argIndex = 1;
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    // Placeholders are bound in SQL order: buid at 1 and type at 2.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDraftByType.release(_stmt);
    }
  }

  @Override
  public int deleteDraftByCts(final String buid, final long createTs) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftByCts.acquire();
    int _argIndex = 1;
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, createTs);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDraftByCts.release(_stmt);
    }
  }

  @Override
  public int deleteMultiDraftByCts(final String buid, final List<Long> createTsList) {
    __db.assertNotSuspendingTransaction();
    // The IN list needs one placeholder per element, so the SQL is assembled on every call instead
    // of coming from a shared statement.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from draft where buid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and createTs in (");
    // A null list throws here, before any SQL is compiled or run.
    final int _inputSize = createTsList.size();
    // For three timestamps this yields "delete from draft where buid = ? and createTs in (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh each call, because the placeholder count changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    // Timestamps start at index 2 because index 1 holds buid: three items fill 2, 3 and 4, and a
    // null element is bound as NULL, which matches no row.
    _argIndex = 2;
    for (Long _item : createTsList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DraftEntity> queryDraft(final String buid) {
    // Sorted by descending _id: for example, ids 3, 7 and 5 come back as 7, 5, 3.
    final String _sql = "select * from draft where buid = ? order by _id desc";
    // Pooled query sized for one bind argument; it goes back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (buid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, buid);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, so the column order of select
      // * does not matter; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfBuid = CursorUtil.getColumnIndexOrThrow(_cursor, "buid");
      final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "createTs");
      final int _cursorIndexOfUpdateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTs");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // Sized to the row count; no matching rows gives an empty list, never null.
      final List<DraftEntity> _result = new ArrayList<DraftEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DraftEntity _item;
        final Long _tmp;
        // getLong cannot return null, so NULL is checked first to keep a missing _id as null
        // rather than a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfId);
        }
        _item = new DraftEntity();
        _item.set_id(_tmp);
        _item.setBuid(_cursor.getString(_cursorIndexOfBuid));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreateTs)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreateTs);
        }
        _item.setCreateTs(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdateTs)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdateTs);
        }
        _item.setUpdateTs(_tmp_2);
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally keeps both from leaking when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DraftEntity> queryDraftByType(final String buid, final int type) {
    // Same mapping as queryDraft but with no ORDER BY, so rows come back in whatever order SQLite
    // yields.
    final String _sql = "select * from draft where buid = ? and type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (buid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, buid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfBuid = CursorUtil.getColumnIndexOrThrow(_cursor, "buid");
      final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "createTs");
      final int _cursorIndexOfUpdateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTs");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<DraftEntity> _result = new ArrayList<DraftEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DraftEntity _item;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfId);
        }
        _item = new DraftEntity();
        _item.set_id(_tmp);
        _item.setBuid(_cursor.getString(_cursorIndexOfBuid));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreateTs)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreateTs);
        }
        _item.setCreateTs(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdateTs)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdateTs);
        }
        _item.setUpdateTs(_tmp_2);
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteMultiDraft(String userId, List<DraftEntity> delList) {
    // Runs the default deleteMultiDraft in one transaction. Passing this lets that body call this
    // DAO, and those calls join the open transaction, so all of its changes commit together or, if
    // it throws, none do.
    __db.beginTransaction();
    try {
      int _result = DraftDao.DefaultImpls.deleteMultiDraft(DraftDao_Impl.this, userId, delList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteDraft(String userId, DraftEntity delDraft) {
    // Same transaction wrapper, here around the default deleteDraft; the count is returned only
    // after the transaction is marked successful.
    __db.beginTransaction();
    try {
      int _result = DraftDao.DefaultImpls.deleteDraft(DraftDao_Impl.this, userId, delDraft);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean saveDraft(String userId, DraftEntity saveDraft) {
    // The default saveDraft runs in one transaction, so every write it makes through this DAO
    // commits or rolls back as a unit.
    __db.beginTransaction();
    try {
      boolean _result = DraftDao.DefaultImpls.saveDraft(DraftDao_Impl.this, userId, saveDraft);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearDraft(String userId, Integer type) {
    // The default clearDraft runs in one transaction; if it throws, endTransaction rolls back
    // whatever it had already deleted.
    __db.beginTransaction();
    try {
      int _result = DraftDao.DefaultImpls.clearDraft(DraftDao_Impl.this, userId, type);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DraftEntity> getDraftList(String userId, Integer type) {
    // Reads also go through a transaction here, so the default getDraftList sees one consistent
    // state across the queries it makes.
    __db.beginTransaction();
    try {
      List<DraftEntity> _result = DraftDao.DefaultImpls.getDraftList(DraftDao_Impl.this, userId, type);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
