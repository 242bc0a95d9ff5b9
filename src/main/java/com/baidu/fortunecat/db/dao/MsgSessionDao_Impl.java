/*
 * Stores and reads chat-session rows of the msg_session table through Room, mapping each row to
 * and from a SessionMsgEntity. The constructor builds one insertion adapter and four reusable SQL
 * statements, all tied to the same RoomDatabase held in __db. Each write method follows one order:
 * check it is not inside a suspending transaction, acquire and bind a statement, begin a
 * transaction, execute, mark it successful, then end the transaction and release the statement in
 * finally. The two read methods run the same newest-first SELECT and the same column-to-field
 * mapping, keeping SQL NULL as Java null for boxed fields.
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

import com.baidu.fortunecat.model.SessionMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method blocks the calling thread, because each one runs its SQL directly on __db
 * rather than deferring it.
 */
public final class MsgSessionDao_Impl implements MsgSessionDao {
  /**
   * Every statement and every transaction in this class goes through this one database, so all
   * writes here share its transaction and locking rules.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement; both insertChatSession overloads use it, so a change to
   * its column list affects both.
   */
  private final EntityInsertionAdapter<SessionMsgEntity> __insertionAdapterOfSessionMsgEntity;

  /**
   * Each SharedSQLiteStatement is compiled once and reused; callers must pair acquire with release
   * so the cached statement is freed for the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatSessionByContacter;

  private final SharedSQLiteStatement __preparedStmtOfClearChatSession;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRead;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllRead;

  public MsgSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionMsgEntity = new EntityInsertionAdapter<SessionMsgEntity>(__db) {
      @Override
      public String createQuery() {
        // On a key conflict the existing row is replaced instead of the insert failing; the column
        // order here fixes the 1-based indices used in bind, so category is 1 and contacterId is
        // 16.
        return "INSERT OR REPLACE INTO `msg_session` (`category`,`lastMsg`,`msgType`,`publishStatus`,`unreadCount`,`_id`,`userName`,`userID`,`userPortrait`,`userType`,`followState`,`msgDate`,`msgID`,`type`,`readStatus`,`contacterId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionMsgEntity value) {
        // Boxed fields are checked for null and bound as SQL NULL; calling bindLong on a null
        // Integer would throw on unboxing.
        if (value.getCategory() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCategory());
        }
        if (value.getLastMsg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastMsg());
        }
        if (value.getMsgType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getMsgType());
        }
        if (value.getPublishStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPublishStatus());
        }
        if (value.getUnreadCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUnreadCount());
        }
        if (value.get_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.get_id());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserName());
        }
        if (value.getUserID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserID());
        }
        if (value.getUserPortrait() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserPortrait());
        }
        if (value.getUserType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getUserType());
        }
        // followState, msgDate, type and readStatus are bound without a null check, so their
        // getters must yield numeric values, and int values are widened to long by bindLong.
        stmt.bindLong(11, value.getFollowState());
        stmt.bindLong(12, value.getMsgDate());
        if (value.getMsgID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMsgID());
        }
        stmt.bindLong(14, value.getType());
        stmt.bindLong(15, value.getReadStatus());
        if (value.getContacterId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getContacterId());
        }
      }
    };
    // Bound in deleteChatSessionByContacter with the contacter id as its only argument.
    this.__preparedStmtOfDeleteChatSessionByContacter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from msg_session where contacterId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearChatSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every session row.
        final String _query = "delete from msg_session";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null msgID bound here matches no row, because in SQL the comparison msgID = NULL is
        // never true.
        final String _query = "update msg_session set readStatus = 1 where msgID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks every row read regardless of its current readStatus.
        final String _query = "update msg_session set readStatus = 1";
        return _query;
      }
    };
  }

  @Override
  public long insertChatSession(final SessionMsgEntity session) {
    // Room rejects blocking DAO calls made while this thread is inside a suspending transaction;
    // the check fails fast before any work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSessionMsgEntity.insertAndReturnId(session);
      // Without setTransactionSuccessful before leaving the try, endTransaction in finally would
      // roll the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertChatSession(final ArrayList<SessionMsgEntity> session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction: if any insert throws,
      // setTransactionSuccessful is skipped and none of the rows stay. The ids come back in list
      // order, and an empty list gives an empty id list.
      List<Long> _result = __insertionAdapterOfSessionMsgEntity.insertAndReturnIdsList(session);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteChatSessionByContacter(final long contacter) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it is never handed to another caller mid-execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatSessionByContacter.acquire();
    int _argIndex = 1;
    // The id is bound as a long at index 1, the only placeholder in the delete.
    _stmt.bindLong(_argIndex, contacter);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, for example 0 when no session has
      // this contacterId.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement stays owned by this call until the
      // transaction has closed, on both success and failure.
      __preparedStmtOfDeleteChatSessionByContacter.release(_stmt);
    }
  }

  @Override
  public int clearChatSession() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChatSession.acquire();
    __db.beginTransaction();
    try {
      // The returned count is the number of rows that existed before the clear.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearChatSession.release(_stmt);
    }
  }

  @Override
  public int updateRead(final String msgID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRead.acquire();
    int _argIndex = 1;
    // A null msgID is bound as NULL instead of calling bindString, so the call runs and reports 0
    // rows.
    if (msgID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgID);
    }
    __db.beginTransaction();
    try {
      // SQLite counts every row matched by the WHERE clause, so a row already at readStatus 1
      // still adds 1 to the result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRead.release(_stmt);
    }
  }

  @Override
  public int updateAllRead() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllRead.acquire();
    __db.beginTransaction();
    try {
      // The result equals the total number of rows in the table, since every row matches.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllRead.release(_stmt);
    }
  }

  @Override
  public List<SessionMsgEntity> queryChatSession() {
    final String _sql = "select * from msg_session order by msgDate desc";
    // The query has 0 bind arguments; the pooled RoomSQLiteQuery is returned to its pool in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false and null mean the cursor is not copied and the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once, before the loop; getColumnIndexOrThrow fails right away
      // if the table lacks any of these columns.
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsg");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfPublishStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "publishStatus");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndex_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfUserPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "userPortrait");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfFollowState = CursorUtil.getColumnIndexOrThrow(_cursor, "followState");
      final int _cursorIndexOfMsgDate = CursorUtil.getColumnIndexOrThrow(_cursor, "msgDate");
      final int _cursorIndexOfMsgID = CursorUtil.getColumnIndexOrThrow(_cursor, "msgID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "readStatus");
      final int _cursorIndexOfContacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "contacterId");
      // The list is sized from the row count; an empty table yields an empty list, never null.
      final List<SessionMsgEntity> _result = new ArrayList<SessionMsgEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SessionMsgEntity _item;
        _item = new SessionMsgEntity();
        final Integer _tmpCategory;
        // Boxed columns are tested with isNull first, so a NULL category becomes null instead of
        // the 0 that getInt would return.
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final String _tmpLastMsg;
        // getString already returns null for a NULL column, so text fields need no isNull check.
        _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        _item.setLastMsg(_tmpLastMsg);
        final Integer _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        }
        _item.setMsgType(_tmpMsgType);
        final Integer _tmpPublishStatus;
        if (_cursor.isNull(_cursorIndexOfPublishStatus)) {
          _tmpPublishStatus = null;
        } else {
          _tmpPublishStatus = _cursor.getInt(_cursorIndexOfPublishStatus);
        }
        _item.setPublishStatus(_tmpPublishStatus);
        final Long _tmpUnreadCount;
        if (_cursor.isNull(_cursorIndexOfUnreadCount)) {
          _tmpUnreadCount = null;
        } else {
          _tmpUnreadCount = _cursor.getLong(_cursorIndexOfUnreadCount);
        }
        _item.setUnreadCount(_tmpUnreadCount);
        final Long _tmp_id;
        if (_cursor.isNull(_cursorIndex_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getLong(_cursorIndex_id);
        }
        _item.set_id(_tmp_id);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final String _tmpUserID;
        _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
        _item.setUserID(_tmpUserID);
        final String _tmpUserPortrait;
        _tmpUserPortrait = _cursor.getString(_cursorIndexOfUserPortrait);
        _item.setUserPortrait(_tmpUserPortrait);
        final Integer _tmpUserType;
        if (_cursor.isNull(_cursorIndexOfUserType)) {
          _tmpUserType = null;
        } else {
          _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        }
        _item.setUserType(_tmpUserType);
        // Primitive fields are read without an isNull check, so a NULL followState, msgDate, type
        // or readStatus comes back as 0.
        final int _tmpFollowState;
        _tmpFollowState = _cursor.getInt(_cursorIndexOfFollowState);
        _item.setFollowState(_tmpFollowState);
        final long _tmpMsgDate;
        // msgDate is the sort key of the SELECT, so the list runs from the largest msgDate to the
        // smallest.
        _tmpMsgDate = _cursor.getLong(_cursorIndexOfMsgDate);
        _item.setMsgDate(_tmpMsgDate);
        final String _tmpMsgID;
        _tmpMsgID = _cursor.getString(_cursorIndexOfMsgID);
        _item.setMsgID(_tmpMsgID);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpReadStatus;
        _tmpReadStatus = _cursor.getInt(_cursorIndexOfReadStatus);
        _item.setReadStatus(_tmpReadStatus);
        final Long _tmpContacterId;
        if (_cursor.isNull(_cursorIndexOfContacterId)) {
          _tmpContacterId = null;
        } else {
          _tmpContacterId = _cursor.getLong(_cursorIndexOfContacterId);
        }
        _item.setContacterId(_tmpContacterId);
        // Each row gets its own new SessionMsgEntity, so the returned objects share no state with
        // one another.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SessionMsgEntity> getAllData() {
    final String _sql = "select * from msg_session order by msgDate desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Like queryChatSession, this reads outside any explicit transaction and uses neither cursor
    // copying nor cancellation.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsg");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfPublishStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "publishStatus");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndex_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfUserPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "userPortrait");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfFollowState = CursorUtil.getColumnIndexOrThrow(_cursor, "followState");
      final int _cursorIndexOfMsgDate = CursorUtil.getColumnIndexOrThrow(_cursor, "msgDate");
      final int _cursorIndexOfMsgID = CursorUtil.getColumnIndexOrThrow(_cursor, "msgID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "readStatus");
      final int _cursorIndexOfContacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "contacterId");
      // Capacity comes from getCount, so the list does not grow while it is filled.
      final List<SessionMsgEntity> _result = new ArrayList<SessionMsgEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SessionMsgEntity _item;
        _item = new SessionMsgEntity();
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final String _tmpLastMsg;
        _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        _item.setLastMsg(_tmpLastMsg);
        final Integer _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        }
        _item.setMsgType(_tmpMsgType);
        final Integer _tmpPublishStatus;
        if (_cursor.isNull(_cursorIndexOfPublishStatus)) {
          _tmpPublishStatus = null;
        } else {
          _tmpPublishStatus = _cursor.getInt(_cursorIndexOfPublishStatus);
        }
        _item.setPublishStatus(_tmpPublishStatus);
        final Long _tmpUnreadCount;
        if (_cursor.isNull(_cursorIndexOfUnreadCount)) {
          _tmpUnreadCount = null;
        } else {
          _tmpUnreadCount = _cursor.getLong(_cursorIndexOfUnreadCount);
        }
        _item.setUnreadCount(_tmpUnreadCount);
        final Long _tmp_id;
        if (_cursor.isNull(_cursorIndex_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getLong(_cursorIndex_id);
        }
        _item.set_id(_tmp_id);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final String _tmpUserID;
        _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
        _item.setUserID(_tmpUserID);
        final String _tmpUserPortrait;
        _tmpUserPortrait = _cursor.getString(_cursorIndexOfUserPortrait);
        _item.setUserPortrait(_tmpUserPortrait);
        final Integer _tmpUserType;
        if (_cursor.isNull(_cursorIndexOfUserType)) {
          _tmpUserType = null;
        } else {
          _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        }
        _item.setUserType(_tmpUserType);
        final int _tmpFollowState;
        _tmpFollowState = _cursor.getInt(_cursorIndexOfFollowState);
        _item.setFollowState(_tmpFollowState);
        final long _tmpMsgDate;
        _tmpMsgDate = _cursor.getLong(_cursorIndexOfMsgDate);
        _item.setMsgDate(_tmpMsgDate);
        final String _tmpMsgID;
        _tmpMsgID = _cursor.getString(_cursorIndexOfMsgID);
        _item.setMsgID(_tmpMsgID);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpReadStatus;
        _tmpReadStatus = _cursor.getInt(_cursorIndexOfReadStatus);
        _item.setReadStatus(_tmpReadStatus);
        final Long _tmpContacterId;
        // contacterId keeps NULL as null here, while the delete by contacter binds a primitive
        // long and so never matches a NULL contacterId.
        if (_cursor.isNull(_cursorIndexOfContacterId)) {
          _tmpContacterId = null;
        } else {
          _tmpContacterId = _cursor.getLong(_cursorIndexOfContacterId);
        }
        _item.setContacterId(_tmpContacterId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so both are freed
      // even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
