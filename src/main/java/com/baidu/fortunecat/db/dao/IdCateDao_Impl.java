/*
 * Persists identify categories in `identify_cate_table`, keyed by a page number and a `buid`
 * string, with each category object stored as text through `IdCateConverter`. Rows are inserted by
 * an insert-or-replace adapter, removed by a reusable page/`buid` delete, and read back by a
 * page/`buid` query in `_id` order. The save and query methods for the tab and publish lists
 * delegate to the interface's `DefaultImpls` bodies. Each of those runs inside one transaction, so
 * the DAO calls it makes act as a unit.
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

import com.baidu.fortunecat.db.conver.IdCateConverter;
import com.baidu.fortunecat.db.table.IdCateTable;
import com.baidu.fortunecat.model.IdCateEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class IdCateDao_Impl implements IdCateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IdCateTable> __insertionAdapterOfIdCateTable;

  private final IdCateConverter __idCateConverter = new IdCateConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteCateByPage;

  public IdCateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIdCateTable = new EntityInsertionAdapter<IdCateTable>(__db) {
      @Override
      public String createQuery() {
        // Replaces an existing row on a key conflict instead of failing the insert.
        return "INSERT OR REPLACE INTO `identify_cate_table` (`_id`,`page`,`buid`,`cateId`,`cate`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IdCateTable value) {
        // Null boxed values cannot go through `bindLong` or `bindString`, so each nullable column
        // binds SQL NULL explicitly.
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
        if (value.getCateId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCateId());
        }
        final String _tmp;
        // The category object is stored as one text column; a null converter result becomes NULL.
        _tmp = __idCateConverter.toString(value.getCate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteCateByPage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must match. A null `buid` matches no row, since `= NULL` is never true
        // in SQL.
        final String _query = "delete from identify_cate_table where page = ? and buid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllData(final List<IdCateTable> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the whole list atomically: if one row fails, none of the batch stays.
      __insertionAdapterOfIdCateTable.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCateByPage(final int page, final String buid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is handed out here and released in `finally`, so later calls can reuse
    // it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCateByPage.acquire();
    int _argIndex = 1;
    // `page` is an `int` and is bound through `bindLong`, which widens it; it never needs a null
    // branch.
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
      __preparedStmtOfDeleteCateByPage.release(_stmt);
    }
  }

  @Override
  public List<IdCateTable> queryCateByPage(final int page, final String buid) {
    // Results are ordered by ascending `_id`; no match yields an empty list.
    final String _sql = "select * from identify_cate_table where page = ? and buid = ? order by _id asc";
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
    // The cursor is read without a copy or a cancellation signal and is closed in `finally`.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfBuid = CursorUtil.getColumnIndexOrThrow(_cursor, "buid");
      final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
      final int _cursorIndexOfCate = CursorUtil.getColumnIndexOrThrow(_cursor, "cate");
      final List<IdCateTable> _result = new ArrayList<IdCateTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IdCateTable _item;
        // Each row gets a fresh entity filled through setters; `getInt`/`getLong` are only called
        // after an `isNull` check, so NULL columns become null fields.
        _item = new IdCateTable();
        final Long _tmp;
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
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCateId)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCateId);
        }
        _item.setCateId(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCate);
        final IdCateEntity _tmp_5;
        // Turns the stored text back into an `IdCateEntity`, the reverse of the `toString` call in
        // `bind`.
        _tmp_5 = __idCateConverter.toData(_tmp_4);
        _item.setCate(_tmp_5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void saveIdentifyTabList(final List<IdCateEntity> data, final boolean isOnlyFortune) {
    __db.beginTransaction();
    try {
      // Nested DAO calls made by the default body commit only when this outer transaction is
      // marked successful.
      IdCateDao.DefaultImpls.saveIdentifyTabList(this, data, isOnlyFortune);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveIdentifyPublishList(final List<IdCateEntity> data, final boolean isOnlyFortune) {
    __db.beginTransaction();
    try {
      // Same transaction wrapping as the tab-list save, applied to the publish list.
      IdCateDao.DefaultImpls.saveIdentifyPublishList(this, data, isOnlyFortune);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveList(final int page, final String buid, final List<IdCateEntity> data) {
    __db.beginTransaction();
    try {
      // Runs the default page save in one transaction, so whatever deletes and inserts it makes
      // are applied together.
      IdCateDao.DefaultImpls.saveList(this, page, buid, data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IdCateEntity> queryIdentifyTabList(final boolean isOnlyFortune) {
    __db.beginTransaction();
    try {
      // The default body's reads run inside one transaction, so they see a single consistent
      // state; the result is returned unchanged.
      List<IdCateEntity> _result = IdCateDao.DefaultImpls.queryIdentifyTabList(this, isOnlyFortune);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IdCateEntity> queryIdentifyPublishList(final boolean isOnlyFortune) {
    __db.beginTransaction();
    try {
      // Wraps the publish-list read the same way as the tab-list read.
      List<IdCateEntity> _result = IdCateDao.DefaultImpls.queryIdentifyPublishList(this, isOnlyFortune);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
