/*
 * Stores topic_table rows, each holding a page number, buid, topicId and content string, and reads
 * them back as TopicTable objects. The constructor prepares an insert-or-replace adapter and four
 * shared delete statements: all rows, rows for other buids, one buid's page, and one topicId. The
 * follow-list methods wrap the interface's default implementations in a transaction and pass this
 * DAO in, so whatever those defaults do through it commits or rolls back together. Page reads
 * rebuild each object through the TopicTable constructor and set the id afterwards.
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

import com.baidu.fortunecat.db.table.TopicTable;
import com.baidu.fortunecat.model.TopicEntity;

import java.util.ArrayList;
import java.util.List;

public final class TopicDao_Impl implements TopicDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<TopicTable> __insertionAdapterOfTopicTable;

  private final SharedSQLiteStatement __preparedStmtOfClearAllData;

  private final SharedSQLiteStatement __preparedStmtOfClearDataNotUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserByPage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserById;

  public TopicDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Indices 1 to 5 in bind follow the column list of the INSERT text.
    this.__insertionAdapterOfTopicTable = new EntityInsertionAdapter<TopicTable>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing key overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `topic_table` (`_id`,`page`,`buid`,`topicId`,`content`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicTable value) {
        // Nullable fields, including page, are bound as SQL NULL when absent.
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
        if (value.getTopicId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTopicId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
      }
    };
    this.__preparedStmtOfClearAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from topic_table";
        return _query;
      }
    };
    // Removes rows whose buid differs from the given one.
    this.__preparedStmtOfClearDataNotUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from topic_table where buid != ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserByPage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from topic_table where page = ? and buid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from topic_table where topicId = ?";
        return _query;
      }
    };
  }

  /**
   * The whole list shares one transaction; if any insert throws, none of it is committed.
   */
  @Override
  public void insertAllData(List<TopicTable> list) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfTopicTable.insert(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * setTransactionSuccessful runs only if the default saveFollowList returns normally; an
   * exception skips it, so endTransaction rolls back everything that call wrote.
   */
  @Override
  public void saveFollowList(String buid, List<TopicEntity> list, boolean isRefresh) {
    db.beginTransaction();
    try {
      TopicDao.DefaultImpls.saveFollowList(TopicDao_Impl.this, buid, list, isRefresh);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * The result is kept and the transaction marked successful, and endTransaction in finally runs
   * before the list reaches the caller.
   */
  @Override
  public ArrayList<TopicEntity> queryFollowList(String buid) {
    db.beginTransaction();
    try {
      final ArrayList<TopicEntity> _result = TopicDao.DefaultImpls.queryFollowList(TopicDao_Impl.this, buid);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Same wrapping as saveFollowList: if the default deleteFollowList throws, what it had done is
   * rolled back.
   */
  @Override
  public void deleteFollowList(String buid) {
    db.beginTransaction();
    try {
      TopicDao.DefaultImpls.deleteFollowList(TopicDao_Impl.this, buid);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Empties the whole table in one statement, with no arguments to bind.
   */
  @Override
  public void clearAllData() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllData.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClearAllData.release(_stmt);
    }
  }

  /**
   * Keeps only rows whose buid equals the argument; with buid "a", rows for "b" are deleted. Rows
   * with a NULL buid stay, because a NULL comparison is never true in SQL, and for the same reason
   * a null argument deletes nothing.
   */
  @Override
  public void clearDataNotUser(String buid) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDataNotUser.acquire();
    int _argIndex = 1;
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClearDataNotUser.release(_stmt);
    }
  }

  /**
   * Deletes rows that match both page and buid; page is bound first and buid second, matching the
   * placeholder order.
   */
  @Override
  public void deleteUserByPage(int page, String buid) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserByPage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, page);
    _argIndex = 2;
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteUserByPage.release(_stmt);
    }
  }

  /**
   * Deletes every row with this topicId, whatever its page or buid; a null id matches nothing.
   */
  @Override
  public void deleteUserById(String topicId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserById.acquire();
    int _argIndex = 1;
    if (topicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topicId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteUserById.release(_stmt);
    }
  }

  /**
   * Returns one buid's rows for one page in ascending _id order, or an empty list; a null buid
   * matches nothing.
   */
  @Override
  public List<TopicTable> queryUserByPage(int page, String buid) {
    final String _sql = "select * from topic_table where page = ? and buid = ? order by _id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, page);
    _argIndex = 2;
    if (buid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, buid);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfBuid = CursorUtil.getColumnIndexOrThrow(_cursor, "buid");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<TopicTable> _result = new ArrayList<TopicTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicTable _item;
        // page is checked for NULL so that a missing page stays null instead of becoming a number.
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        final String _tmpBuid;
        _tmpBuid = _cursor.getString(_cursorIndexOfBuid);
        final String _tmpTopicId;
        _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        // The constructor takes page, buid, topicId and content but not the id, which is set
        // separately below.
        _item = new TopicTable(_tmpPage,_tmpBuid,_tmpTopicId,_tmpContent);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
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
