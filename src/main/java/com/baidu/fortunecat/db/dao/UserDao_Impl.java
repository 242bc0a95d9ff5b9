/*
 * Stores UserTable rows in Room's user_table and reads them back. One insertion adapter writes
 * rows with INSERT OR REPLACE, four shared delete statements remove rows (all of them, those whose
 * buid differs, those matching a page and buid, or those matching a userId), and queryUserByPage
 * reads rows back in _id order. The user column holds a UserEntity as text, produced and parsed by
 * one shared UserConverter. Each write runs in its own transaction. The follow, fans and
 * focus-follow methods wrap the interface's default bodies in a single transaction, so what those
 * bodies do through this DAO commits or rolls back as one unit.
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

import com.baidu.fortunecat.db.conver.UserConverter;
import com.baidu.fortunecat.db.table.UserTable;
import com.baidu.fortunecat.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database that every statement, query and transaction in this class runs against.
  private final RoomDatabase __db;

  // insert(list) binds each element in turn to the same compiled INSERT statement from
  // createQuery.
  private final EntityInsertionAdapter<UserTable> __insertionAdapterOfUserTable;

  // Shared by the insert binding and queryUserByPage, so the user column is written and read in
  // the same text form.
  private final UserConverter __userConverter = new UserConverter();

  // Each SharedSQLiteStatement caches one compiled statement handed out by acquire() and returned
  // by release(); if it is already in use, acquire compiles a fresh one.
  private final SharedSQLiteStatement __preparedStmtOfClearAllData;

  private final SharedSQLiteStatement __preparedStmtOfClearDataNotUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserByPage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserById;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserTable = new EntityInsertionAdapter<UserTable>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes with an existing primary or unique key replaces the old row instead
        // of aborting the insert.
        return "INSERT OR REPLACE INTO `user_table` (`_id`,`page`,`buid`,`userId`,`user`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserTable value) {
        // Placeholders are 1-based and follow the column order above; the null check keeps
        // bindLong from unboxing a null Long, which would throw.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        // page is a primitive int, so it is always bound and never NULL.
        stmt.bindLong(2, value.getPage());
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
        final String _tmp;
        // The converter's text form is stored; a null result is bound as SQL NULL.
        _tmp = __userConverter.toString(value.getUser());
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
        final String _query = "delete from user_table";
        return _query;
      }
    };
    this.__preparedStmtOfClearDataNotUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, "buid != NULL" is never true, so passing a null buid deletes nothing, and rows
        // whose buid is NULL are never deleted here.
        final String _query = "delete from user_table where buid != ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserByPage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold; a null buid matches no row, so nothing is deleted.
        final String _query = "delete from user_table where page = ? and buid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from user_table where userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllData(List<UserTable> list) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: if any insert throws, setTransactionSuccessful is
    // skipped and none of the rows are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserTable.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if the transaction was marked successful; otherwise it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllData() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns to the cache even when the delete throws.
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
  public void clearDataNotUser(String buid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDataNotUser.acquire();
    int _argIndex = 1;
    // A null buid is bound as NULL; with "!=" that means no rows match.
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
  public void deleteUserByPage(int page, String buid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserByPage.acquire();
    int _argIndex = 1;
    // For example, page 2 and buid "a" delete only the rows with page = 2 and buid = 'a'.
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
      __preparedStmtOfDeleteUserByPage.release(_stmt);
    }
  }

  @Override
  public void deleteUserById(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserById.acquire();
    int _argIndex = 1;
    // A null userId binds NULL, and "userId = NULL" matches no row.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserById.release(_stmt);
    }
  }

  @Override
  public List<UserTable> queryUserByPage(int page, String buid) {
    // Rows come back in ascending _id order, so the list keeps the order in which the rows were
    // stored.
    final String _sql = "select * from user_table where page = ? and buid = ? order by _id asc";
    // Takes a pooled query object sized for 2 arguments; release() in finally returns it to the
    // pool.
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
    // No cursor copy and no cancellation signal; the cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop; getColumnIndexOrThrow throws if a column
      // is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfBuid = CursorUtil.getColumnIndexOrThrow(_cursor, "buid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      // Presized to the row count; when no rows match, an empty list is returned, not null.
      final List<UserTable> _result = new ArrayList<UserTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpPage;
        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        final String _tmpBuid;
        _tmpBuid = _cursor.getString(_cursorIndexOfBuid);
        final UserEntity _tmpUser;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUser);
        _tmpUser = __userConverter.toData(_tmp);
        final UserTable _item;
        // The constructor takes only page, buid and the parsed user; _id and userId are set
        // through setters below.
        _item = new UserTable(_tmpPage,_tmpBuid,_tmpUser);
        final Long _tmpId;
        // Checked with isNull because getLong would return 0 for NULL; a NULL _id stays null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void saveFollowList(String buid, List<? extends UserEntity> list, boolean isClearAll) {
    // The default implementation runs on this DAO inside one outer transaction; if it throws,
    // nothing it wrote is committed.
    __db.beginTransaction();
    try {
      UserDao.DefaultImpls.saveFollowList(UserDao_Impl.this, buid, list, isClearAll);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<UserEntity> queryFollowList(String buid) {
    __db.beginTransaction();
    try {
      // The result is captured, the transaction is marked successful, and the result is returned
      // only after endTransaction runs in finally.
      ArrayList<UserEntity> _result = UserDao.DefaultImpls.queryFollowList(UserDao_Impl.this, buid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFollowList(String buid) {
    __db.beginTransaction();
    try {
      // The delete runs in the same kind of outer transaction and rolls back if the default body
      // throws.
      UserDao.DefaultImpls.deleteFollowList(UserDao_Impl.this, buid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveFansList(String buid, List<? extends UserEntity> list, boolean isClearAll) {
    __db.beginTransaction();
    try {
      // Same transaction wrapping as saveFollowList, applied to the fans default implementation.
      UserDao.DefaultImpls.saveFansList(UserDao_Impl.this, buid, list, isClearAll);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<UserEntity> queryFansList(String buid) {
    __db.beginTransaction();
    try {
      // Same capture-then-commit order as queryFollowList.
      ArrayList<UserEntity> _result = UserDao.DefaultImpls.queryFansList(UserDao_Impl.this, buid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFansList(String buid) {
    __db.beginTransaction();
    try {
      UserDao.DefaultImpls.deleteFansList(UserDao_Impl.this, buid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveFocusFollowList(String buid, List<? extends UserEntity> list,
      boolean isClearAll) {
    __db.beginTransaction();
    try {
      // Same transaction wrapping, applied to the focus-follow default implementation.
      UserDao.DefaultImpls.saveFocusFollowList(UserDao_Impl.this, buid, list, isClearAll);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<UserEntity> queryFocusFollowList(String buid) {
    __db.beginTransaction();
    try {
      // Same capture-then-commit order as the other query wrappers.
      ArrayList<UserEntity> _result = UserDao.DefaultImpls.queryFocusFollowList(UserDao_Impl.this, buid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFocusFollowList(String buid) {
    __db.beginTransaction();
    try {
      UserDao.DefaultImpls.deleteFocusFollowList(UserDao_Impl.this, buid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
