/*
 * Implements GoodsCateDao with Room against goods_cate_table, whose rows are read and deleted by
 * page and buid. One GoodsCateConverter field turns the cate object into a string column on insert
 * and turns it back on read. insertAllData, deleteCateByPage and queryCateByPage each run a single
 * statement. The remaining methods run the interface's default bodies in one transaction, passing
 * this instance so that their calls back into the DAO join it.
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

import com.baidu.fortunecat.db.conver.GoodsCateConverter;
import com.baidu.fortunecat.db.table.GoodsCateTable;
import com.baidu.fortunecat.model.GoodsCateEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GoodsCateDao_Impl implements GoodsCateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GoodsCateTable> __insertionAdapterOfGoodsCateTable;

  // Shared by the insertion adapter and queryCateByPage: toString serializes a GoodsCateEntity for
  // column 5 and toData rebuilds it, so both directions must agree on the stored form.
  private final GoodsCateConverter __goodsCateConverter = new GoodsCateConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteCateByPage;

  public GoodsCateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGoodsCateTable = new EntityInsertionAdapter<GoodsCateTable>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose key clashes with an existing row replaces it instead of
        // failing the batch.
        return "INSERT OR REPLACE INTO `goods_cate_table` (`_id`,`page`,`buid`,`cateId`,`cate`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoodsCateTable value) {
        // Nullable fields bind as SQL NULL, because unboxing a null wrapper into bindLong would
        // throw.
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
        // The cate object is converted first; if the converter returns null, column 5 is bound as
        // NULL.
        _tmp = __goodsCateConverter.toString(value.getCate());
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
        // Placeholders are page then buid, matching the bind order in deleteCateByPage.
        final String _query = "delete from goods_cate_table where page = ? and buid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllData(final List<GoodsCateTable> cateList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so if any row fails, the rows before it are
      // rolled back too.
      __insertionAdapterOfGoodsCateTable.insert(cateList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCateByPage(final int page, final String buid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCateByPage.acquire();
    int _argIndex = 1;
    // Bound before beginTransaction; the statement is released in finally even if the delete
    // throws.
    _stmt.bindLong(_argIndex, page);
    _argIndex = 2;
    if (buid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, buid);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is dropped because the method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCateByPage.release(_stmt);
    }
  }

  @Override
  public List<GoodsCateTable> queryCateByPage(final int page, final String buid) {
    // Sorted by ascending _id: for example, ids 9, 4 and 6 come back as 4, 6, 9.
    final String _sql = "select * from goods_cate_table where page = ? and buid = ? order by _id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, page);
    _argIndex = 2;
    // A null buid binds NULL, and buid = NULL never matches, so the result is an empty list.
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
      final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
      final int _cursorIndexOfCate = CursorUtil.getColumnIndexOrThrow(_cursor, "cate");
      // Sized to the row count; no matching rows gives an empty list, never null.
      final List<GoodsCateTable> _result = new ArrayList<GoodsCateTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GoodsCateTable _item;
        final Long _tmp;
        // Wrapper columns check isNull first, since getLong and getInt cannot return null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfId);
        }
        _item = new GoodsCateTable();
        _item.set_id(_tmp);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPage);
        }
        _item.setPage(_tmp_1);
        _item.setBuid(_cursor.getString(_cursorIndexOfBuid));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCateId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCateId);
        }
        _item.setCateId(_tmp_2);
        final GoodsCateEntity _tmp_3;
        final String _tmp_4;
        // The stored text goes back through the same converter that wrote it.
        _tmp_4 = _cursor.getString(_cursorIndexOfCate);
        _tmp_3 = __goodsCateConverter.toData(_tmp_4);
        _item.setCate(_tmp_3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GoodsCateEntity> queryGoodsCateList(boolean includeAll) {
    // The default queryGoodsCateList runs in one transaction, so all the queries it makes through
    // this DAO see one state.
    __db.beginTransaction();
    try {
      List<GoodsCateEntity> _result = GoodsCateDao.DefaultImpls.queryGoodsCateList(GoodsCateDao_Impl.this, includeAll);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GoodsCateEntity> queryGoodsTabList(boolean includeAll) {
    __db.beginTransaction();
    try {
      List<GoodsCateEntity> _result = GoodsCateDao.DefaultImpls.queryGoodsTabList(GoodsCateDao_Impl.this, includeAll);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveGoodsCateList(List<? extends GoodsCateEntity> goodsCateList, boolean clearOld) {
    // The default saveGoodsCateList runs in one transaction, so every write it makes through this
    // DAO commits together or rolls back together.
    __db.beginTransaction();
    try {
      GoodsCateDao.DefaultImpls.saveGoodsCateList(GoodsCateDao_Impl.this, goodsCateList, clearOld);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveGoodsTabList(List<? extends GoodsCateEntity> goodsTabList, boolean clearOld) {
    // Same wrapper for saveGoodsTabList: if the default body throws, endTransaction rolls back its
    // partial writes.
    __db.beginTransaction();
    try {
      GoodsCateDao.DefaultImpls.saveGoodsTabList(GoodsCateDao_Impl.this, goodsTabList, clearOld);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveList(int page, String buid, List<? extends GoodsCateEntity> valueList) {
    // The default saveList runs in one transaction for the given page and buid, so its writes land
    // all at once or not at all.
    __db.beginTransaction();
    try {
      GoodsCateDao.DefaultImpls.saveList(GoodsCateDao_Impl.this, page, buid, valueList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
