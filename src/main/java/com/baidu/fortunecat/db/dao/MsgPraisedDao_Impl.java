/*
 * Stores and reads praise-message rows in the SQLite table msg_praised through Room. Each
 * PraisedMsgEntity maps to fourteen columns: three of its own (relatedCard, relatedComment,
 * praisedType), followed by the same eleven fields that msg_follow holds. relatedCard and
 * relatedComment are objects turned into strings by CardConverter and CommentConverter on the way
 * in, and rebuilt by the same converter instances on the way out. Writes borrow the insertion
 * adapter or a shared statement and run inside a transaction, and getAllData reads every row
 * newest msgDate first.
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
import com.baidu.fortunecat.db.conver.CommentConverter;
import com.baidu.fortunecat.model.PraisedMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MsgPraisedDao on one RoomDatabase; each method blocks the calling thread until its
 * statement or query is done.
 */
public final class MsgPraisedDao_Impl implements MsgPraisedDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PraisedMsgEntity> __insertionAdapterOfPraisedMsgEntity;
    /**
     * Both converters are created once per DAO and used by the insertion adapter's bind as well as
     * by getAllData, so the same converter objects write and read the stored strings.
     */
    private final CardConverter cardConverter = new CardConverter();

    private final CommentConverter commentConverter = new CommentConverter();

    private final SharedSQLiteStatement __preparedStmtOfUpdateRead;

    private final SharedSQLiteStatement __preparedStmtOfUpdateAllRead;

    private final SharedSQLiteStatement __preparedStmtOfClearData;

    public MsgPraisedDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Placeholders 1 to 14 follow the column list exactly. The three relation columns come
        // first, so the shared fields sit three places later than in msg_follow; msgID, for
        // example, is index 11 here instead of 8. OR REPLACE overwrites a clashing row rather than
        // failing.
        this.__insertionAdapterOfPraisedMsgEntity = new EntityInsertionAdapter<PraisedMsgEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `msg_praised` (`relatedCard`,`relatedComment`,`praisedType`,`_id`,`userName`,`userID`,`userPortrait`,`userType`,`followState`,`msgDate`,`msgID`,`type`,`readStatus`,`contacterId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PraisedMsgEntity value) {
                final String _tmp;
                // The card is stored as whatever string cardConverter.toString returns. Whenever
                // that result is null, SQL NULL is written in its place.
                _tmp = cardConverter.toString(value.getRelatedCard());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                final String _tmp_1;
                // The comment goes through commentConverter the same way, and a null result is
                // likewise stored as NULL.
                _tmp_1 = commentConverter.toString(value.getRelatedComment());
                if (_tmp_1 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp_1);
                }
                // praisedType is already a string and is bound directly, with no converter.
                if (value.getPraisedType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPraisedType());
                }
                if (value.get_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.get_id());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUserName());
                }
                if (value.getUserID() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserID());
                }
                if (value.getUserPortrait() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUserPortrait());
                }
                if (value.getUserType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getUserType());
                }
                // These four values come from primitive getters and are never bound as NULL.
                stmt.bindLong(9, value.getFollowState());
                stmt.bindLong(10, value.getMsgDate());
                if (value.getMsgID() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getMsgID());
                }
                stmt.bindLong(12, value.getType());
                stmt.bindLong(13, value.getReadStatus());
                if (value.getContacterId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getContacterId());
                }
            }
        };
        // This is the same shared-statement pattern: compiled once, reused while idle, and
        // returned by release in the method's finally block.
        this.__preparedStmtOfUpdateRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The one placeholder is filled with updateRead's msgId; no other column is
                // touched.
                final String _query = "update msg_praised set readStatus = 1 where msgID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateAllRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "update msg_praised set readStatus = 1";
                return _query;
            }
        };
        this.__preparedStmtOfClearData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from msg_praised";
                return _query;
            }
        };
    }

    /**
     * One transaction covers the whole list. Ids come back in input order, and a failure on any
     * entity rolls all of them back.
     */
    @Override
    public List<Long> insertAllData(final List<PraisedMsgEntity> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfPraisedMsgEntity.insertAndReturnIdsList(list);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * If msgId is null, NULL is bound, and "msgID = NULL" matches no row, so 0 is returned.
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
            // This is the number of rows whose msgID matched; if several rows share a msgID, each
            // one counts.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction, inside finally, hands the statement back even when
            // the update threw.
            __preparedStmtOfUpdateRead.release(_stmt);
        }
    }

    @Override
    public int updateAllRead() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllRead.acquire();
        __db.beginTransaction();
        try {
            // Every row in msg_praised is counted, not only rows that were unread before.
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
            // Only msg_praised is emptied; rows in msg_follow stay. The result is the number of
            // rows deleted.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearData.release(_stmt);
        }
    }

    @Override
    public List<PraisedMsgEntity> getAllData() {
        // Rows are ordered from the largest msgDate down, and rows with equal msgDate have no
        // fixed order among themselves.
        final String _sql = "select * from msg_praised order by msgDate desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Positions are resolved by column name, so the column order that select * yields does
            // not matter to the mapping below.
            final int _cursorIndexOfRelatedCard = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedCard");
            final int _cursorIndexOfRelatedComment = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedComment");
            final int _cursorIndexOfPraisedType = CursorUtil.getColumnIndexOrThrow(_cursor, "praisedType");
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
            // Pre-sized to the row count. No rows gives an empty list rather than null.
            final List<PraisedMsgEntity> _result = new ArrayList<PraisedMsgEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PraisedMsgEntity _item;
                _item = new PraisedMsgEntity();
                final String _tmpRelatedCard;
                // The value read from relatedCard is passed to cardConverter.toData even when the
                // column is NULL, so that converter decides what a stored NULL turns into.
                _tmpRelatedCard = _cursor.getString(_cursorIndexOfRelatedCard);
                _item.setRelatedCard(cardConverter.toData(_tmpRelatedCard));
                final String _tmpRelatedComment;
                _tmpRelatedComment = _cursor.getString(_cursorIndexOfRelatedComment);
                // relatedComment is rebuilt the same way through commentConverter.toData, with the
                // same NULL handling left to the converter.
                _item.setRelatedComment(commentConverter.toData(_tmpRelatedComment));
                final String _tmpPraisedType;
                _tmpPraisedType = _cursor.getString(_cursorIndexOfPraisedType);
                _item.setPraisedType(_tmpPraisedType);
                final Long _tmpId;
                // The nullable numeric columns (_id, userType, contacterId) are tested with isNull
                // first, so NULL stays null in the entity.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.set_id(_tmpId);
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
                // The primitive fields (followState, msgDate, type, readStatus) are read straight
                // into int or long, with no null case.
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
            // Cursor and pooled query are freed in finally, so they are also released when a
            // converter or a row mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
