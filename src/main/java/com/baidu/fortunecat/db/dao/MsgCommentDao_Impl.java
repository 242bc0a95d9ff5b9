/*
 * Keeps comment-message records in the msg_comment table. It supports bulk insert with returned
 * row ids, marking one message or all messages as read, clearing the table, and listing every row
 * with the largest msgDate first. The relatedCard property is stored as a string made by a
 * CardConverter, and the same converter rebuilds it when rows are read. The constructor creates
 * one insertion adapter and three shared compiled statements against the same database, and every
 * call reuses them. Each write runs in its own transaction and returns its shared statement
 * afterwards.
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
import com.baidu.fortunecat.model.CommentMsgEntity;

import java.util.ArrayList;
import java.util.List;

public final class MsgCommentDao_Impl implements MsgCommentDao {
  /**
   * Database shared by the adapter, the three statements and the list query.
   */
  private final RoomDatabase __db;

  /**
   * Binds all fifteen CommentMsgEntity columns in the order named in its INSERT statement.
   */
  private final EntityInsertionAdapter<CommentMsgEntity> __insertionAdapterOfCommentMsgEntity;

  /**
   * Marks the rows with one msgID as read; acquired per call and released after the transaction
   * ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRead;

  /**
   * Marks every row as read with a single statement that takes no parameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllRead;

  /**
   * Deletes every row in msg_comment.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearData;

  /**
   * Serialises relatedCard for storage and parses it back in getAllData; the same instance handles
   * both directions.
   */
  private final CardConverter __cardConverter = new CardConverter();

  public MsgCommentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommentMsgEntity = new EntityInsertionAdapter<CommentMsgEntity>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the parameter indices in bind: relatedCard is 1, _id is 5 and
        // contacterId is 15. OR REPLACE overwrites a conflicting row rather than failing the
        // batch.
        return "INSERT OR REPLACE INTO `msg_comment` (`relatedCard`,`commentType`,`commentContent`,`commentID`,`_id`,`userName`,`userID`,`userPortrait`,`userType`,`followState`,`msgDate`,`msgID`,`type`,`readStatus`,`contacterId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommentMsgEntity value) {
        // The related card is converted to a string first; a null conversion result stores NULL.
        final String _tmp = __cardConverter.toString(value.getRelatedCard());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getCommentType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCommentType());
        }
        if (value.getCommentContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCommentContent());
        }
        if (value.getCommentID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCommentID());
        }
        // _id sits at index 5, not first, so the bind order must follow the column list above; a
        // null id binds NULL.
        if (value.get_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.get_id());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserName());
        }
        if (value.getUserID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserID());
        }
        if (value.getUserPortrait() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserPortrait());
        }
        if (value.getUserType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUserType());
        }
        // followState, msgDate, type and readStatus are bound directly, with no null check, unlike
        // the nullable columns around them.
        stmt.bindLong(10, value.getFollowState());
        stmt.bindLong(11, value.getMsgDate());
        if (value.getMsgID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMsgID());
        }
        stmt.bindLong(13, value.getType());
        stmt.bindLong(14, value.getReadStatus());
        // contacterId is bound as NULL when absent.
        if (value.getContacterId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getContacterId());
        }
      }
    };
    this.__preparedStmtOfUpdateRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets readStatus to 1 on every row with this msgID; a null msgID binds NULL and matches
        // nothing.
        final String _query = "update msg_comment set readStatus = 1 where msgID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update msg_comment set readStatus = 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from msg_comment";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAllData(final List<CommentMsgEntity> data) {
    // Inserts the whole list in one transaction and returns one row id per entity, in list order;
    // if any insert throws, nothing is committed and no list is returned.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfCommentMsgEntity.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows matched the msgID: 0 when none does, and more than 1 if several rows
   * share it. A row that is already read still counts, because the update sets the value
   * regardless.
   */
  @Override
  public int updateRead(final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRead.acquire();
    int _argIndex = 1;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    // The parameter is bound before the transaction opens; the statement is released after
    // endTransaction so it returns to the shared slot even on failure.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRead.release(_stmt);
    }
  }

  /**
   * Returns the number of rows touched, which is every row in the table; an empty table returns 0.
   */
  @Override
  public int updateAllRead() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllRead.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllRead.release(_stmt);
    }
  }

  /**
   * Removes all rows in one transaction and returns how many were deleted; an empty table returns
   * 0.
   */
  @Override
  public int clearData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearData.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearData.release(_stmt);
    }
  }

  @Override
  public List<CommentMsgEntity> getAllData() {
    // Sorted by msgDate descending, so the largest date comes first; rows with equal msgDate have
    // no guaranteed order.
    final String _sql = "select * from msg_comment order by msgDate desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction; false skips copying the cursor, and null supplies no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All fifteen column indices are resolved up front; a missing column throws before any row
      // is read.
      final int _cursorIndexOfRelatedCard = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedCard");
      final int _cursorIndexOfCommentType = CursorUtil.getColumnIndexOrThrow(_cursor, "commentType");
      final int _cursorIndexOfCommentContent = CursorUtil.getColumnIndexOrThrow(_cursor, "commentContent");
      final int _cursorIndexOfCommentID = CursorUtil.getColumnIndexOrThrow(_cursor, "commentID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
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
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<CommentMsgEntity> _result = new ArrayList<CommentMsgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommentMsgEntity _item;
        _item = new CommentMsgEntity();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRelatedCard);
        // The stored string is rebuilt into the related card by the converter used on insert.
        _item.setRelatedCard(__cardConverter.toData(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCommentType);
        _item.setCommentType(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCommentContent);
        _item.setCommentContent(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCommentID);
        _item.setCommentID(_tmp_3);
        final Long _tmp_4;
        // _id, userType and contacterId are checked with isNull, so a NULL column stays null
        // instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfUserID);
        _item.setUserID(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfUserPortrait);
        _item.setUserPortrait(_tmp_7);
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfUserType)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfUserType);
        }
        _item.setUserType(_tmp_8);
        final int _tmp_9;
        // followState, msgDate, type and readStatus are read straight into primitives, with no
        // isNull check.
        _tmp_9 = _cursor.getInt(_cursorIndexOfFollowState);
        _item.setFollowState(_tmp_9);
        final long _tmp_10;
        _tmp_10 = _cursor.getLong(_cursorIndexOfMsgDate);
        _item.setMsgDate(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfMsgID);
        _item.setMsgID(_tmp_11);
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmp_12);
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfReadStatus);
        _item.setReadStatus(_tmp_13);
        final Long _tmp_14;
        if (_cursor.isNull(_cursorIndexOfContacterId)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getLong(_cursorIndexOfContacterId);
        }
        _item.setContacterId(_tmp_14);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
