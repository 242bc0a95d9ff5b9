/*
 * Stores and reads follow-message rows in the SQLite table msg_follow through Room, mapping each
 * FollowMsgEntity to eleven columns and back. The constructor builds one insertion adapter and
 * three shared statements on the same RoomDatabase. Each write method borrows one of them, runs it
 * inside a database transaction and hands it back. insertAllData writes a whole list at once,
 * updateRead and updateAllRead set readStatus to 1 for one msgID or for every row, and clearData
 * deletes all rows. getAllData returns every row, newest msgDate first.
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

import com.baidu.fortunecat.model.FollowMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MsgFollowDao against one RoomDatabase; every public method runs on the calling thread
 * and returns only after its statement or query has finished.
 */
public final class MsgFollowDao_Impl implements MsgFollowDao {
    /**
     * Every statement, transaction and query in this class goes through this database.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FollowMsgEntity> __insertionAdapterOfFollowMsgEntity;

    private final SharedSQLiteStatement __preparedStmtOfUpdateRead;

    private final SharedSQLiteStatement __preparedStmtOfUpdateAllRead;

    private final SharedSQLiteStatement __preparedStmtOfClearData;

    public MsgFollowDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The column list in the SQL and the 1-based indexes in bind must match one to one, so a
        // new column has to be added to both and to the read mapping in getAllData. OR REPLACE
        // makes a row that clashes with an existing key or unique constraint overwrite that row
        // instead of failing the insert.
        this.__insertionAdapterOfFollowMsgEntity = new EntityInsertionAdapter<FollowMsgEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `msg_follow` (`_id`,`userName`,`userID`,`userPortrait`,`userType`,`followState`,`msgDate`,`msgID`,`type`,`readStatus`,`contacterId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FollowMsgEntity value) {
                // Each boxed or string field (_id, userName, userID, userPortrait, userType,
                // msgID, contacterId) is checked first, so a null value is written as SQL NULL
                // instead of being unboxed or passed to bindString.
                if (value.get_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.get_id());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserName());
                }
                if (value.getUserID() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserID());
                }
                if (value.getUserPortrait() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserPortrait());
                }
                if (value.getUserType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getUserType());
                }
                // followState, msgDate, type and readStatus come from primitive getters, so they
                // are always bound as numbers and never as NULL.
                stmt.bindLong(6, value.getFollowState());
                stmt.bindLong(7, value.getMsgDate());
                if (value.getMsgID() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMsgID());
                }
                stmt.bindLong(9, value.getType());
                stmt.bindLong(10, value.getReadStatus());
                if (value.getContacterId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getContacterId());
                }
            }
        };
        // Each SharedSQLiteStatement compiles its SQL once and hands out that statement again
        // while it is idle, so every acquire below is paired with a release in finally.
        this.__preparedStmtOfUpdateRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is the msgID that updateRead binds; only readStatus is
                // changed.
                final String _query = "update msg_follow set readStatus = 1 where msgID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateAllRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "update msg_follow set readStatus = 1";
                return _query;
            }
        };
        this.__preparedStmtOfClearData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from msg_follow";
                return _query;
            }
        };
    }

    /**
     * Either every entity in the list is written or, if any insert throws, none are kept. The
     * returned list holds the row id of each entity in the order of the input list.
     */
    @Override
    public List<Long> insertAllData(final List<FollowMsgEntity> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfFollowMsgEntity.insertAndReturnIdsList(list);
            // Marking success before endTransaction is what commits. If insertion throws, this
            // line is skipped and endTransaction in finally rolls the whole batch back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * A null msgId is bound as NULL, and "msgID = NULL" is never true in SQL, so no rows change
     * and 0 is returned.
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
        __db.beginTransaction();
        try {
            // The result counts every row whose msgID matched, so duplicate msgID values are all
            // updated and all counted.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Runs after the transaction ends, even when execution threw, so the shared statement
            // is free for the next call.
            __preparedStmtOfUpdateRead.release(_stmt);
        }
    }

    @Override
    public int updateAllRead() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllRead.acquire();
        __db.beginTransaction();
        try {
            // Every row in the table is counted, including rows already at 1: with 5 rows of which
            // 2 were already read, this returns 5.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateAllRead.release(_stmt);
        }
    }

    @Override
    public int clearData() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearData.acquire();
        __db.beginTransaction();
        try {
            // Returns how many rows were removed, which is 0 on an empty table.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearData.release(_stmt);
        }
    }

    @Override
    public List<FollowMsgEntity> getAllData() {
        // Rows come back newest first by msgDate, so dates 300, 100, 200 are returned as 300, 200,
        // 100. Rows with equal msgDate have no fixed order.
        final String _sql = "select * from msg_follow order by msgDate desc";
        // The pooled query takes zero bind arguments and is released in finally together with the
        // cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so once started the query runs to the end.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop, so a missing column
            // throws here rather than on each row.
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
            // The list is sized to the row count up front. An empty table yields an empty list,
            // never null.
            final List<FollowMsgEntity> _result = new ArrayList<FollowMsgEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FollowMsgEntity _item;
                _item = new FollowMsgEntity();
                final Long _tmp;
                // _id, userType and contacterId are checked with isNull, so a stored NULL becomes
                // a null field rather than a number read from NULL.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfId);
                }
                _item.set_id(_tmp);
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
                // The primitive fields are read straight into int or long, so a NULL in these
                // columns cannot come back as null.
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
            // Closing the cursor and releasing the query run even if mapping a row throws, so
            // neither is left open.
            _cursor.close();
            _statement.release();
        }
    }
}
