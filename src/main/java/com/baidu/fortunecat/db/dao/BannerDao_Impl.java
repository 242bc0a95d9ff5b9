/*
 * Persists banner lists in banner_table through Room, keyed by page and buid. BannerConverter
 * turns each row's banner entity into a string on insert and back into an entity on read. Inserts
 * and deletes run inside a transaction on the shared RoomDatabase. queryList and saveList wrap the
 * interface's default bodies in one transaction, so the inserts, deletes and queries those bodies
 * call on this DAO commit or roll back together.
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

import com.baidu.fortunecat.db.conver.BannerConverter;
import com.baidu.fortunecat.db.table.BannerTable;
import com.baidu.fortunecat.model.BannerEntity;

import java.util.ArrayList;
import java.util.List;

public final class BannerDao_Impl implements BannerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BannerTable> __insertionAdapterOfBannerTable;

  /**
   * A single converter instance serves both the insert binding and the query mapping.
   */
  private final BannerConverter __bannerConverter = new BannerConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteBannerByPage;

  public BannerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBannerTable = new EntityInsertionAdapter<BannerTable>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides on a key or unique constraint replaces the stored
        // row instead of aborting the batch.
        return "INSERT OR REPLACE INTO `banner_table` (`_id`,`page`,`buid`,`banner`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BannerTable value) {
        // Each nullable field binds SQL NULL rather than failing. A null string from the converter
        // is bound the same way.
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
        final String _tmp = __bannerConverter.toString(value.getBannerEntity());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteBannerByPage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from banner_table where page = ? and buid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllData(final List<BannerTable> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so an exception on any row leaves none of
      // the list stored.
      __insertionAdapterOfBannerTable.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BannerEntity> queryList(final int page, final String buid) {
    __db.beginTransaction();
    try {
      // DAO calls made by the default body join this open transaction. If the body throws, success
      // is never marked and endTransaction rolls everything back.
      final List<BannerEntity> _result = BannerDao.DefaultImpls.queryList(BannerDao_Impl.this, page, buid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveList(final int page, final String buid, final List<BannerEntity> list,
      final boolean isRefresh) {
    __db.beginTransaction();
    try {
      BannerDao.DefaultImpls.saveList(BannerDao_Impl.this, page, buid, list, isRefresh);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBannerByPage(final int page, final String buid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired here and released in finally so later calls can reuse it.
    // Binding is positional: page at 1, buid at 2.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBannerByPage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, page);
    _argIndex = 2;
    // A null buid binds NULL, and because buid = NULL is never true in SQL, no rows are deleted in
    // that case.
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
      __preparedStmtOfDeleteBannerByPage.release(_stmt);
    }
  }

  @Override
  public List<BannerTable> queryBannerByPage(final int page, final String buid) {
    final String _sql = "select * from banner_table where page = ? and buid = ? order by _id asc";
    // The 2 sets how many bind arguments the pooled query holds, matching page and buid.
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
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfBuid = CursorUtil.getColumnIndexOrThrow(_cursor, "buid");
      final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
      // The list is presized to the row count, and rows come back in ascending _id order.
      final List<BannerTable> _result = new ArrayList<BannerTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BannerTable _item;
        _item = new BannerTable();
        final Long _tmp;
        // Nullable numeric columns are checked with isNull because getLong and getInt return 0 for
        // NULL. A NULL _id or page stays null instead of becoming 0.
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
        _item.setBuid(_cursor.getString(_cursorIndexOfBuid));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBanner);
        _item.setBannerEntity(__bannerConverter.toData(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns the pooled statement even
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
