/*
 * Stores home feed cards in one SQLite table, feedlist, which holds rows for many channels told
 * apart by the tabid column. Models become ContentValues for inserts and updates. Rows come back
 * either in full through modelFromCursor, or in a light form from selectSimpleFeedsList, whose
 * entries getRemainFeedDataFromDb later completes into fillDataMap. Every write except
 * deleteTabData, and that back-fill read, is wrapped as an SQLiteTransaction and passed to
 * runTransactionAsync on the single-thread executor built in getInstance. The page queries,
 * isExist and deleteTabData run on the calling thread. DbOpenHelper creates the table on install
 * and brings older schemas forward one version step at a time.
 */
package com.baidu.searchbox.feed.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.android.common.others.lang.StringUtil;
import com.baidu.android.util.io.Closeables;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.base.FeedSpecialTemplates;
import com.baidu.searchbox.feed.controller.TabDataManagerFactory;
import com.baidu.searchbox.feed.model.FeedBackData;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedDuplicateData;
import com.baidu.searchbox.feed.model.FeedLocalData;
import com.baidu.searchbox.feed.model.FeedRuntimeStatus;
import com.baidu.searchbox.feed.model.Jsonable;
import com.baidu.searchbox.feed.model.utils.FeedModelFactory;
import com.baidu.searchbox.feed.parser.FeedItemDataParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton data-access object for the feedlist table. DbOpenHelper also fetches its
 * schema-upgrade SQL strings from this instance during onUpgrade.
 */
public class FeedDBControl extends FeedBaseDBControl {

    /**
     * Stored schema versions, in upgrade order. Each onUpgrade case moves the schema from one of
     * these values to the next, and DB_VERSION names the newest one.
     */
    private static final int DB_VERSION_7_3 = 100;

    private static final int DB_VERSION_7_4 = 101;

    private static final int DB_VERSION_7_5 = 102;

    private static final int DB_VERSION_7_6 = 103;

    private static final int DB_VERSION_8_2 = 104;

    private static final int DB_VERSION_10_2 = 105;

    private static final String TAG = "FeedDBControl";

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    public static final String DB_NAME = "HomeFeed.db";

    // 设置DB版本
    public static final int DB_VERSION = DB_VERSION_10_2;

    /**
     * Created lazily by getInstance under the class lock. The annotation silences the lint warning
     * about a static field that reaches a Context through its open helper.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile FeedDBControl mInstance;

    /**
     * Holds the results of getRemainFeedDataFromDb, keyed by card id. That method writes to it on
     * the executor thread while holding this map's monitor, so any reader needs to lock the same
     * object.
     */
    public HashMap<String, FeedBaseModel> fillDataMap = new HashMap<String, FeedBaseModel>();

    /**
     * Both arguments go to the base class. getInstance passes a single-thread executor and the
     * shared DbOpenHelper.
     */
    public FeedDBControl(Executor executor, SQLiteOpenHelper helper) {
        super(executor, helper);
    }

    /**
     * Column names of feedlist, declared in the same order as getCreateFeedListTableSql. For a
     * table made by onCreate, each constant's ordinal equals the column index that modelFromCursor
     * reads after select *. name() supplies the SQL identifier used in every query.
     */
    public enum FeedListTable {
        /**
         * 本地SQL ID
         */
        _id,
        /**
         * 信息流条目id
         */
        id,
        /**
         * 模板名
         */
        layout,
        /**
         * 等同于duplicate_ids
         */
        dup,
        /**
         * 点踩原因
         */
        feedback,
        /**
         * 最后实际使用刷写时间
         */
        ts,
        /**
         * 接口Data节点一致性校验
         */
        datasign,
        /**
         * 业务数据
         */
        data,
        /**
         * 是否已读
         */
        isread,
        /**
         * 是否已经展现，逻辑添加 7.4
         */
        isDisplayed,
        /**
         * 首tts播报语音
         */
        istts,
        /**
         * 长播正文方案
         */
        isttsbody,
        /**
         * 是否上报展示，逻辑添加 7.6
         */
        reportdisplay,
        /**
         * 频道tabid
         */
        tabid,
        /**
         * 刷写id
         */
        refreshid,
        /**
         * 刷写index
         */
        refreshindex,
        /**
         * 扩展属性
         */
        ext;

        /**
         * Table name shared by every statement in this class and by the upgrade steps.
         */
        public static final String TABLE_NAME = "feedlist";
        public static final String TABLE_TRIGGER_NAME = "feedlist_insert_trigger";
    }

    /**
     * Used by the 7.6 and 8.2 upgrade steps. The 8.2 step drops the trigger without recreating it,
     * and onCreate never creates one. From then on, row counts are kept down only by the per-tab
     * deletes in insertFeeds and deleteAllOverMoreFeeds.
     */
    public String getDropFeedListTableTriggerSql() {
        return "DROP TRIGGER " + FeedListTable.TABLE_TRIGGER_NAME;
    }

    /**
     * Builds a trigger that runs after each insert once the whole table, across all tabs, holds
     * more than maxCount rows. It deletes every row past the newest maxCount by _id. Example: with
     * maxCount 20 and a 21st insert, the subquery orders by _id descending and skips 20, which
     * leaves only the oldest row to delete. LIMIT is the full row count, so any number of extra
     * rows goes in one pass.
     */
    public String getCreateFeedListTableTriggerSql(int maxCount) {
        String sql = "CREATE TRIGGER " + FeedListTable.TABLE_TRIGGER_NAME + " AFTER INSERT ON " + FeedListTable.TABLE_NAME
                + " WHEN (SELECT COUNT(*) FROM " + FeedListTable.TABLE_NAME + ") > " + maxCount + " BEGIN " +
                "DELETE FROM " + FeedListTable.TABLE_NAME + " WHERE " + FeedListTable._id.name() +
                " IN ( SELECT " + FeedListTable._id.name() + " FROM " + FeedListTable.TABLE_NAME +
                " ORDER BY " + FeedListTable._id.name() + " DESC LIMIT (SELECT COUNT(*) " +
                "FROM " + FeedListTable.TABLE_NAME + ") OFFSET " + maxCount + " ); " +
                "END";
        if (DEBUG) {
            Log.i(TAG, "getCreateFeedListTableTriggerSql triggerSql is:" + sql);
        }
        return sql;
    }

    /**
     * Full schema used by onCreate. A new install gets every column at once. Older databases gain
     * isDisplayed, istts, isttsbody, reportdisplay, tabid, refreshid, refreshindex and ext through
     * the ALTER TABLE steps in onUpgrade. Here tabid has no default, while the 8.2 upgrade gives
     * it the default '1'.
     */
    public static String getCreateFeedListTableSql() {
        String sql = "CREATE TABLE " + FeedListTable.TABLE_NAME + " ( " + FeedListTable._id.name() + " INTEGER PRIMARY KEY " +
                "AUTOINCREMENT NOT NULL," +
                FeedListTable.id.name() + " TEXT," +
                FeedListTable.layout.name() + " TEXT," +
                FeedListTable.dup.name() + " TEXT," +
                FeedListTable.feedback.name() + " TEXT," +
                FeedListTable.ts.name() + " INTEGER," +
                FeedListTable.datasign.name() + " TEXT," +
                FeedListTable.data.name() + " TEXT," +
                FeedListTable.isread.name() + " TEXT," +
                FeedListTable.isDisplayed.name() + " INTEGER default 0," +
                FeedListTable.istts.name() + " TEXT," +
                FeedListTable.isttsbody.name() + " TEXT," +
                FeedListTable.reportdisplay.name() + " TEXT," +
                FeedListTable.tabid.name() + " TEXT," +
                FeedListTable.refreshid.name() + " INTEGER default 0," +
                FeedListTable.refreshindex.name() + " INTEGER default 0," +
                FeedListTable.ext.name() + " TEXT" +
                ");";
        if (DEBUG) {
            Log.i(TAG, "getCreateFeedListTableSql sql is:" + sql);
        }
        return sql;
    }

    /**
     * Synchronized lazy singleton. Its executor is a single-thread pool, so the tasks it receives
     * run one at a time in the order they were submitted. The open helper is the process-wide
     * DbOpenHelper for HomeFeed.db at DB_VERSION.
     */
    public static synchronized FeedDBControl getInstance() {
        if (mInstance == null) {
            ExecutorService service = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            SQLiteOpenHelper openHelper = DbOpenHelper.getInstance(FeedRuntime.getAppContext(), DB_NAME, DB_VERSION);
            mInstance = new FeedDBControl(service, openHelper);
        }
        return mInstance;
    }

    /**
     * Builds fresh ContentValues for updateFeed. The row's tabid stays untouched because
     * fillFeedContentValues never writes that column.
     */
    private ContentValues obtainFeedContentValues(FeedBaseModel model) {
        return fillFeedContentValues(model, null);
    }

    /**
     * Writes every stored column except _id and tabid into values, reusing the passed object when
     * there is one. Missing dup, feedback or data JSON is stored as an empty string rather than
     * SQL NULL. modelFromCursor turns these back into null through its blank checks. A null model
     * returns the values object unchanged.
     */
    private ContentValues fillFeedContentValues(FeedBaseModel model, ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }
        if (model == null) {
            return values;
        }
        values.put(FeedListTable.id.name(), model.id);
        values.put(FeedListTable.layout.name(), model.layout);

        FeedDuplicateData duplicate = model.duplicateData;
        JSONObject duplicateJson = duplicate != null ? duplicate.toJson() : null;
        values.put(FeedListTable.dup.name(), duplicateJson != null ? duplicateJson.toString() : "");
        // FeedBackData.parseToJSON may return null, in which case an empty string is stored. This
        // keeps the column readable by both loaders.
        JSONObject feedbackJson = FeedBackData.parseToJSON(model.feedback);
        if (feedbackJson != null) {
            values.put(FeedListTable.feedback.name(), feedbackJson.toString());
        } else {
            values.put(FeedListTable.feedback.name(), "");
        }
        values.put(FeedListTable.ts.name(), model.ts);
        values.put(FeedListTable.datasign.name(), model.datasign);
        Jsonable data = model.data;
        JSONObject dataJson = data != null ? data.toJson() : null;
        if (dataJson != null) {
            values.put(FeedListTable.data.name(), dataJson.toString());
        } else {
            values.put(FeedListTable.data.name(), "");
        }
        // runtimeStatus is dereferenced without a check, so every model passed in must carry one.
        // Boolean flags are stored as the strings "1" and "0".
        FeedLocalData localData = model.runtimeStatus;
        values.put(FeedListTable.isread.name(), localData.isRead ? "1" : "0");
        // isDisplayed is an INTEGER column. SQLite's integer affinity stores the text "1" as the
        // number 1, which is why selectSimpleFeedsList can compare getInt with 1 and
        // modelFromCursor can still compare getString with "1".
        values.put(FeedListTable.isDisplayed.name(), localData.isDisplayedOnce ? "1" : "0");
        values.put(FeedListTable.istts.name(), model.istts);
        values.put(FeedListTable.isttsbody.name(), model.isttsbody);
        values.put(FeedListTable.reportdisplay.name(), localData.hasRecorded ? "1" : "0");
        values.put(FeedListTable.refreshid.name(), localData.refreshId);
        values.put(FeedListTable.refreshindex.name(), localData.refreshIndex);
        // ext holds whatever string toReserveExtJson returns. Both loaders pass that column back
        // to fromReserveExtJson.
        values.put(FeedListTable.ext.name(), model.toReserveExtJson());
        return values;
    }

    /**
     * 删除所有指定频道id的卡片
     * @param tabId 频道id，为空返回，无法删除
     */
    public void deleteAllFeeds(final String tabId) {
        if (TextUtils.isEmpty(tabId)) {
            return;
        }
        // The delete runs later on the executor thread. An SQLException is printed and reported as
        // false through the transaction result, not thrown to the caller.
        runTransactionAsync(new SQLiteTransaction() {
            @Override
            public boolean performTransaction(SQLiteDatabase db) {
                long tStart = System.currentTimeMillis();
                boolean result = true;
                try {
                    String clearSql = "delete from " + FeedListTable.TABLE_NAME +" where " +
                            FeedListTable.tabid.name() + "=?";
                    db.execSQL(clearSql, new Object[] {tabId});
                    if (DEBUG) {
                        Log.i(TAG, "deleteAllFeeds clearSql is:" + clearSql);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    result = false;
                }
                long tEnd = System.currentTimeMillis();
                if (DEBUG) {
                    Log.i(TAG, "delete all feeds costs time: " + (tEnd - tStart) + "ms");
                }
                return result;
            }
        });
    }

    /**
     * 删除DB中所有多余的卡片
     * @param tabId 频道id
     */
    public void deleteAllOverMoreFeeds(final String tabId) {
        // Trims one channel to its row cap. Rows are ranked the same way the page queries read
        // them, so the rows removed are the ones those queries would list last.
        if (!TextUtils.isEmpty(tabId)) {
            runTransactionAsync(new SQLiteTransaction() {
                @Override
                public boolean performTransaction(SQLiteDatabase db) {
                    boolean result = true;
                    String selectCountSql = "SELECT COUNT(*) FROM " +
                            FeedListTable.TABLE_NAME +" WHERE " + FeedListTable.tabid.name() + "=?";
                    if (DEBUG) {
                        Log.i(TAG, "insertFeeds selectCountSql -1 " + selectCountSql);
                    }
                    Cursor cursor = null;
                    try {
                        cursor = db.rawQuery(selectCountSql, new String[] {tabId});
                        if (cursor != null && cursor.moveToFirst()) {
                            int count = cursor.getInt(0);
                            // The cap comes from the tab's data manager, so each channel can keep
                            // a different number of rows.
                            int limitNum = TabDataManagerFactory.getDataManager(tabId).getMaxItemNum();
                            if (DEBUG) {
                                Log.i(TAG, tabId + ": feed num-->" + count + " limit num -->" + limitNum);
                            }
                            // Nothing is deleted when the tab is at or under its cap.
                            if (count > limitNum) {
                                // Because count is above limitNum here, limitNum - count is
                                // negative, and SQLite treats a negative LIMIT as no limit.
                                // Example: 120 rows with a cap of 100 gives LIMIT -20 OFFSET 100,
                                // so the 20 rows ranked after the first 100 are deleted. Ranking
                                // is refreshid descending, then refreshindex ascending, then _id
                                // descending.
                                String selectCountSql2 = "DELETE FROM " +
                                        FeedListTable.TABLE_NAME +" WHERE " +
                                        FeedListTable._id.name() + " IN (" +
                                            "SELECT " + FeedListTable._id.name() +
                                            " FROM " + FeedListTable.TABLE_NAME +
                                            " WHERE " + FeedListTable.tabid.name() + "=?" +
                                            " ORDER BY " + FeedListTable.refreshid.name() + " DESC," +
                                                           FeedListTable.refreshindex.name() + " ," +
                                                           FeedListTable._id.name() + " DESC" +
                                            " LIMIT " + (limitNum - count) + " OFFSET " + limitNum +
                                         ")";
                                if (DEBUG) {
                                    Log.i(TAG, "insertFeeds selectCountSql -2 " + selectCountSql2);
                                }
                                db.execSQL(selectCountSql2, new Object[] {tabId});
                            }
                        }
                    } catch (Exception e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                        result = false;
                    } finally {
                        Closeables.closeSafely(cursor);
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Removes the row matching both card id and channel. The same card id stored under another tab
     * is kept. A null model or empty tab id queues nothing.
     */
    public void deleteFeed(final FeedBaseModel feedBaseModel, final String tabId) {
        if (feedBaseModel != null && !TextUtils.isEmpty(tabId)) {
            runTransactionAsync(new SQLiteTransaction() {
                @Override
                public boolean performTransaction(SQLiteDatabase db) {
                    long tStart = System.currentTimeMillis();
                    String[] args = {feedBaseModel.id, tabId};
                    boolean result = true;
                    try {
                        db.delete(FeedListTable.TABLE_NAME, FeedListTable.id.name() + "=? and " +
                                FeedListTable.tabid.name() + "=?", args);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        result = false;
                    }
                    long tEnd = System.currentTimeMillis();
                    if (DEBUG) {
                        Log.i(TAG, "delete feed costs time: " + (tEnd - tStart) + "ms");
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Batch form of deleteFeed, run as a single queued transaction. Null, empty lists and an empty
     * tab id return at once.
     */
    public void deleteFeeds(final ArrayList<FeedBaseModel> feeds, final String tabId) {
        if (feeds == null || feeds.size() == 0 || TextUtils.isEmpty(tabId)) {
            return;
        }
        runTransactionAsync(new SQLiteTransaction() {
            @Override
            public boolean performTransaction(SQLiteDatabase db) {
                long tStart = System.currentTimeMillis();
                boolean result = true;
                // One argument array is reused for each delete. A failed delete marks the result
                // false, but the loop still tries the remaining cards.
                String[] args = new String[2];
                for (FeedBaseModel model : feeds) {
                    args[0] = model.id;
                    args[1] = tabId;
                    try {
                        db.delete(FeedListTable.TABLE_NAME, FeedListTable.id.name() + "=? and " +
                                FeedListTable.tabid.name() + "=?", args);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
                long tEnd = System.currentTimeMillis();
                if (DEBUG) {
                    Log.i(TAG, "batch delete feed costs time: " + (tEnd - tStart) + "ms");
                }
                return result;
            }
        });
    }

    /**
     * Unlike the other writes, this delete runs on the calling thread through the writable
     * database. It removes every row of the channel, and an SQLException reaches the caller.
     */
    public void deleteTabData(String tabId) {
        final SQLiteDatabase sql = mOpenHelper.getWritableDatabase();
        String deleteNotFirstPageSql = "DELETE FROM " + FeedListTable.TABLE_NAME + " WHERE " + FeedListTable.tabid.name() + "=?";
        if (DEBUG) {
            Log.i(TAG, "deleteTabData is:" + deleteNotFirstPageSql);
        }
        sql.execSQL(deleteNotFirstPageSql, new Object[] {tabId});
    }

    /**
     * Completes cards that selectSimpleFeedsList loaded without their layout, feedback and data.
     * For each such card it queries its row by tab and id, then stores a full model in fillDataMap
     * under the same id. The caller's list objects are not changed.
     */
    public void getRemainFeedDataFromDb(final List<FeedBaseModel> listData, final String tabId) {
        if (!TextUtils.isEmpty(tabId) && listData != null && listData.size() > 0) {
            runTransactionAsync(new SQLiteTransaction() {
                @Override
                public boolean performTransaction(SQLiteDatabase db) {
                    if (DEBUG) {
                        Log.d(TAG, "异步加载DB回填数据开始：" + System.currentTimeMillis());
                    }

                    // The whole pass holds the map's monitor, so another thread locking the map
                    // sees either none or all of this batch's entries.
                    synchronized (fillDataMap) {
                        FeedBaseModel fillModel, model;
                        for (int i = 0, len = listData.size(); i < len; i++) {
                            fillModel = null;
                            model = listData.get(i);
                            // Only entries flagged as simple-loaded are fetched. Fully loaded
                            // cards and null entries are skipped.
                            if (model != null && model.runtimeStatus.isSimpleLoaded) {
                                Cursor cursor = null;
                                try {
                                    // Columns are read by position in this select list: 0 layout,
                                    // 1 feedback, 2 data. FeedListTable.id is concatenated without
                                    // name(), which gives the same text because an enum's default
                                    // toString returns its name.
                                    cursor = db.rawQuery("select " + FeedListTable.layout.name() + ","
                                            + FeedListTable.feedback.name() + ","
                                            + FeedListTable.data.name() + " from " + FeedListTable.TABLE_NAME
                                            + " where (" + FeedListTable.tabid.name() + "=? and " + FeedListTable.id + "=?)",
                                            new String[] {tabId, model.id});
                                    if (cursor != null && cursor.moveToFirst()) {
                                        fillModel = FeedModelFactory.createNormalBaseModel();
                                        fillModel.id = model.id;
                                        fillModel.layout = cursor.getString(0);
                                        String strFeedBack = cursor.getString(1);
                                        if (TextUtils.isEmpty(strFeedBack)) {
                                            fillModel.feedback = null;
                                        } else {
                                            fillModel.feedback = FeedBackData.parseFromJSON(new JSONObject(strFeedBack));
                                        }
                                        // FeedItemDataParser fills the item data of the new model
                                        // from the stored data JSON string.
                                        FeedItemDataParser.fillItemData(fillModel, cursor.getString(2));
                                        // The filled copy is marked fully loaded, so a consumer
                                        // can tell it apart from the simple entry it replaces.
                                        fillModel.runtimeStatus.isSimpleLoaded = false;
                                        if (fillDataMap == null) {
                                            fillDataMap = new HashMap<>();
                                        }
                                        // Keyed by card id. A later run for the same id overwrites
                                        // the earlier entry.
                                        fillDataMap.put(model.id, fillModel);
                                    }
                                } catch (Exception e) {
                                    if (DEBUG) {
                                        e.printStackTrace();
                                    }
                                } finally {
                                    Closeables.closeSafely(cursor);
                                }
                            }
                        }

                        if (DEBUG) {
                            Log.d(TAG, "异步加载DB回填数据结束：" + System.currentTimeMillis());
                            Log.i(TAG, "异步加载DB回填数据成功 ！ 总计" + fillDataMap.size() + "条");
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Reads one row laid out as getCreateFeedListTableSql creates it. Index 0 is _id and is not
     * read, and indices 1 to 16 map to id through ext. Malformed dup or feedback JSON throws
     * JSONException to the caller. A model that fails FeedBaseModel.checkValidate yields null
     * instead of a model.
     */
    public FeedBaseModel modelFromCursor(@NonNull Cursor cursor) throws JSONException {
        FeedBaseModel model = FeedModelFactory.createNormalBaseModel();
        model.id = cursor.getString(1);
        model.layout = cursor.getString(2);
        String strDup = cursor.getString(3);
        // Blank values, including the empty string written for missing JSON, become null rather
        // than an empty object.
        if (StringUtil.isNotBlank(strDup)) {
            model.duplicateData = new FeedDuplicateData().toModel(new JSONObject(strDup));
        } else {
            model.duplicateData = null;
        }

        String strFeedBack = cursor.getString(4);
        if (StringUtil.isNotBlank(strFeedBack)) {
            model.feedback = FeedBackData.parseFromJSON(new JSONObject(strFeedBack));
        } else {
            model.feedback = null;
        }
        model.ts = cursor.getString(5);
        model.datasign = cursor.getString(6);
        FeedItemDataParser.fillItemData(model, cursor.getString(7));

        FeedRuntimeStatus runtimeStatus = model.runtimeStatus;
        // Flags are true only for the exact string "1". getString on the INTEGER isDisplayed
        // column also returns "1" for a stored 1.
        runtimeStatus.isRead = TextUtils.equals(cursor.getString(8), "1");
        runtimeStatus.isDisplayedOnce = TextUtils.equals(cursor.getString(9), "1");
        model.istts = cursor.getString(10);
        model.isttsbody = cursor.getString(11);
        runtimeStatus.hasRecorded = TextUtils.equals(cursor.getString(12), "1");
        // The row's tabid becomes channelId, so a loaded model knows its channel without the
        // caller passing it in.
        runtimeStatus.channelId = cursor.getString(13);
        runtimeStatus.refreshId = cursor.getString(14);
        runtimeStatus.refreshIndex = cursor.getString(15);
        model.fromReserveExtJson(cursor.getString(16));
        // Marks the model as restored from the database rather than fetched over the network.
        runtimeStatus.isLoadFromDB = true;
        return FeedBaseModel.checkValidate(model).isOk() ? model : null;
    }

    /**
     * Shorthand for the four-argument form with no extra query text.
     */
    public ArrayList<FeedBaseModel> selectNextFeedsLimit(int offset, int limit, String tabId) {
        return selectNextFeedsLimit(offset, limit, tabId, null);
    }

    public ArrayList<FeedBaseModel> selectNextFeedsLimit(int offset, int limit, String tabId, String additionQuery) {
        // A non-positive limit or an empty tab id returns null before any query is made.
        if (limit <= 0 || TextUtils.isEmpty(tabId)) {
            return null;
        }
        // In SQLite's "limit a,b" form, a is the offset and b the row count. Example: offset 20
        // and limit 10 returns the 21st to 30th rows of the channel. Rows are ordered by refreshid
        // descending, then refreshindex ascending, then _id ascending.
        String querySql = "select * from " + FeedListTable.TABLE_NAME + " where " +
                FeedListTable.tabid.name() + "=?" +
                " order by " +
                FeedListTable.refreshid.name() + " desc," +
                FeedListTable.refreshindex.name() + " ," +
                FeedListTable._id.name() +
                " limit " + offset + "," + limit;

        if (DEBUG) {
            Log.i(TAG, "selectNextFeeds querySql is:" + querySql);
        }

        // The result is null if the query yields no cursor. Otherwise it is a list, which may be
        // empty.
        ArrayList<FeedBaseModel> newListData = null;
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(querySql, new String[] {tabId});
            if (cursor == null) {
                return newListData;
            }
            newListData = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    // Rows that modelFromCursor rejects are dropped, so a page can hold fewer than
                    // limit models even when more rows exist.
                    FeedBaseModel model = modelFromCursor(cursor);
                    if (model != null) {
                        newListData.add(model);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            Closeables.closeSafely(cursor);
        }
        return newListData;
    }

    /**
     * Same ordering and paging as selectNextFeedsLimit, so page boundaries match. The feedback and
     * data columns are not read, which keeps the query light. Each returned model is marked
     * isSimpleLoaded, ready for getRemainFeedDataFromDb to fill in later.
     */
    public ArrayList<FeedBaseModel> selectSimpleFeedsList(int offset, int limit, String tabId, String additionQuery) {
        if (limit <= 0 || TextUtils.isEmpty(tabId)) {
            return null;
        }
        final String sql = "select " +
                FeedListTable.id.name() + "," +
                FeedListTable.layout.name() + "," +
                FeedListTable.dup.name() + "," +
                FeedListTable.ts.name() + "," +
                FeedListTable.datasign + "," +
                FeedListTable.isread.name() + "," +
                FeedListTable.reportdisplay.name() + "," +
                FeedListTable.isDisplayed.name() + "," +
                FeedListTable.istts + ","
                + FeedListTable.isttsbody + "," +
                FeedListTable.tabid.name() + "," +
                FeedListTable.refreshid.name() + "," +
                FeedListTable.refreshindex.name() + "," +
                FeedListTable.ext.name() +
                " from " + FeedListTable.TABLE_NAME + " where " +
                FeedListTable.tabid.name() + "=?" +
                " order by " +
                FeedListTable.refreshid.name() + " desc," +
                FeedListTable.refreshindex.name() + " ," +
                FeedListTable._id.name() +
                " limit " + offset + "," + limit;
        if (DEBUG) {
            Log.i(TAG, "selectNextFeeds querySql is:" + sql);
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        ArrayList<FeedBaseModel> modelsList = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] {tabId});
            if (cursor == null) {
                return modelsList;
            }
            modelsList = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    FeedBaseModel model = FeedModelFactory.createNormalBaseModel();
                    // Indices follow this select list, not the table's column order. For example,
                    // index 2 is dup and index 13 is ext.
                    model.id = cursor.getString(0);
                    model.layout = cursor.getString(1);
                    String strDup = cursor.getString(2);
                    // An empty dup string leaves duplicateData null. A non-empty malformed value
                    // throws and ends the whole read, and the rows gathered so far are returned.
                    if (!TextUtils.isEmpty(strDup)) {
                        model.duplicateData = new FeedDuplicateData().toModel(new JSONObject(strDup));
                    } else {
                        model.duplicateData = null;
                    }
                    model.ts = cursor.getString(3);
                    model.datasign = cursor.getString(4);
                    String statusFlag = cursor.getString(5);

                    FeedRuntimeStatus localData = model.runtimeStatus;
                    // A null or empty isread value leaves isRead at whatever the new model starts
                    // with.
                    if (!TextUtils.isEmpty(statusFlag)) {
                        localData.isRead = statusFlag.equals("1");
                    }
                    String reportdisplay = cursor.getString(6);
                    if ("1".equals(reportdisplay)) {
                        localData.hasRecorded = true;
                    } else {
                        localData.hasRecorded = false;
                    }
                    // isDisplayed is an INTEGER column, so it is read with getInt. A stored "1" in
                    // that column has already been converted to 1.
                    localData.isDisplayedOnce = cursor.getInt(7) == 1;
                    model.istts = cursor.getString(8);
                    model.isttsbody = cursor.getString(9);
                    localData.channelId = cursor.getString(10);
                    localData.refreshId = cursor.getString(11);
                    localData.refreshIndex = cursor.getString(12);
                    model.fromReserveExtJson(cursor.getString(13));
                    localData.isLoadFromDB = true;
                    // Unlike modelFromCursor, this path skips checkValidate, so every row is
                    // returned.
                    localData.isSimpleLoaded = true;
                    modelsList.add(model);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            Closeables.closeSafely(cursor);
        }
        return modelsList;
    }
    /**
     * Stores a list of cards for one channel, replacing any existing row with the same id in that
     * tab. No per-tab trimming happens here. A null or empty list, or an empty tab id, queues
     * nothing.
     */
    public void insertAllFeeds(final ArrayList<FeedBaseModel> feedList, final String tabId) {
        if (feedList == null || feedList.size() == 0 || TextUtils.isEmpty(tabId)) {
            return;
        }
        runTransactionAsync(new SQLiteTransaction() {
            @Override
            public boolean performTransaction(SQLiteDatabase db) {
                long tStart = System.currentTimeMillis();
                boolean result = true;
                ContentValues values = new ContentValues();
                int size = feedList.size();
                FeedBaseModel model = null;
                // The argument array and ContentValues are reused for every card. values is
                // cleared first, so no column carries over from the previous card.
                String[] args = new String[2];
                for (int i = 0; i < size; i++) {
                    model = feedList.get(i);
                    // 时间序特殊处理
                    if (FeedSpecialTemplates.SERVICE.isTimeLine(model.layout)) {
                        // Time-line cards are never written by this method, consistent with the
                        // 10.2 upgrade step that deletes them from existing tables.
                        continue;
                    }
                    args[0] = model.id;
                    args[1] = tabId;
                    values.clear();
                    fillFeedContentValues(model, values);
                    // tabid is added after filling because fillFeedContentValues never writes it.
                    values.put(FeedListTable.tabid.name(), tabId);
                    try {
                        // Deleting before inserting means a re-stored card gets a new, higher _id.
                        // That moves it among the newest rows for any ordering by _id.
                        db.delete(FeedListTable.TABLE_NAME, FeedListTable.id.name() + "=? and " +
                                FeedListTable.tabid.name() + "=?", args);
                        db.insertOrThrow(FeedListTable.TABLE_NAME, null, values);
                    } catch (SQLException e) {
                        // A failed delete or insert marks the result false, and the remaining
                        // cards are still written.
                        e.printStackTrace();
                        result = false;
                    }
                }
                long tEnd = System.currentTimeMillis();
                if (DEBUG) {
                    Log.i(TAG, "insert data costs time: " + (tEnd - tStart) + "ms");
                }
                return result;
            }
        });
    }

    /**
     * Appends cards for a channel without removing earlier rows that have the same id, then trims
     * the channel to its cap in the same transaction.
     */
    public void insertFeeds(final ArrayList<FeedBaseModel> feedList, final String tabId) {
        if (feedList == null || feedList.size() == 0 || TextUtils.isEmpty(tabId)) {
            return;
        }
        runTransactionAsync(new SQLiteTransaction() {
            @Override
            public boolean performTransaction(SQLiteDatabase db) {
                long tStart = System.currentTimeMillis();
                boolean result = true;
                ContentValues values = new ContentValues();
                int size = feedList.size();
                FeedBaseModel model = null;
                // Walking from the end means the first card in the list is inserted last and gets
                // the highest _id. The _id-based trim in deleteOverMoreFeeds therefore keeps the
                // head of the list.
                for (int i = size - 1; i >= 0; i--) {
                    model = feedList.get(i);
                    values.clear();
                    fillFeedContentValues(model, values);
                    values.put(FeedListTable.tabid.name(), tabId);
                    try {
                        db.insertOrThrow(FeedListTable.TABLE_NAME, null, values);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
                // 保证新数据插入后多余数据删除
                deleteOverMoreFeeds(db, tabId);
                long tEnd = System.currentTimeMillis();
                if (DEBUG) {
                    Log.i(TAG, "insert data costs time: " + (tEnd - tStart) + "ms");
                }
                return result;
            }
        });
    }

    /**
     * 删除指定频道id的多余卡片
     * @param db SQLiteDatabase
     * @param tabId 频道id
     */
    private void deleteOverMoreFeeds(SQLiteDatabase db, final String tabId) {
        // The count is taken inside the transaction that has just inserted, so the new rows are
        // included.
        String selectCountSql = "SELECT COUNT(*) FROM " +
                FeedListTable.TABLE_NAME +" WHERE " + FeedListTable.tabid.name() + "=?";
        if (DEBUG) {
            Log.i(TAG, "insertFeeds selectCountSql -1 " + selectCountSql);
        }
        Cursor cursor = null;
        Cursor delCursor = null;
        try {
            cursor = db.rawQuery(selectCountSql, new String[] {tabId});
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                int limitNum = TabDataManagerFactory.getDataManager(tabId).getMaxItemNum();
                if (DEBUG) {
                    Log.i(TAG, tabId + ": feed num-->" + count + " limit num -->" + limitNum);
                }
                // Example: 105 rows with a cap of 100. The query at OFFSET 100 returns the _id of
                // the 101st newest row. Rows with a smaller _id are deleted, which leaves that row
                // and the 100 above it.
                if (count > limitNum) {
                    String selectCountSql2 = "SELECT " + FeedListTable._id.name() +
                            " FROM " + FeedListTable.TABLE_NAME +
                            " WHERE " + FeedListTable.tabid.name() + "=?" +
                            " ORDER BY " + FeedListTable._id.name() + " DESC LIMIT 1 OFFSET " + limitNum;
                    if (DEBUG) {
                        Log.i(TAG, "insertFeeds selectCountSql -2 " + selectCountSql2);
                    }
                    delCursor = db.rawQuery(selectCountSql2, new String[] {tabId});
                    // The result of moveToFirst is not checked. Because count is above limitNum
                    // inside the same transaction, a row exists at that offset.
                    delCursor.moveToFirst();
                    // The _id is bound as a string argument. SQLite compares it against the
                    // INTEGER column after applying the column's affinity.
                    String[] delArgs = {"" + delCursor.getInt(0), tabId};
                    if (DEBUG) {
                        Log.i(TAG, "delete args is " + delArgs[0] + ":" + delArgs[1]);
                    }
                    db.delete(FeedListTable.TABLE_NAME, FeedListTable._id.name() + " < ? and " +
                            FeedListTable.tabid.name() + "=?", delArgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Closeables.closeSafely(cursor);
            Closeables.closeSafely(delCursor);
        }
    }

    /**
     * 是否存在特定卡片
     * @param feedBaseModel model，不为空和id不为空
     * @param tabId 频道id，不能为空
     * @return boolean 是否存在特定卡片
     */
    public boolean isExist(FeedBaseModel feedBaseModel, String tabId) {
        if (feedBaseModel == null || TextUtils.isEmpty(feedBaseModel.id)) {
            return false;
        }
        String querySql = "select * from " + FeedListTable.TABLE_NAME + " where " +
                FeedListTable.id.name() + "=?" +
                " and " +
                FeedListTable.tabid.name() + "=?";
        if (DEBUG) {
            Log.i(TAG, "isExist querySql is:" + querySql);
        }
        int queryCount = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            cursor = db.rawQuery(querySql, new String[] {feedBaseModel.id, tabId});
            if (cursor == null) {
                return false;
            }
            queryCount = cursor.getCount();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return false;
        } finally {
            Closeables.closeSafely(cursor);
        }
        return queryCount > 0;
    }

    /**
     * Rewrites the stored columns of existing rows for each card in the channel. A card with no
     * matching row is not inserted, because the update simply affects zero rows.
     */
    public void updateFeeds(final List<FeedBaseModel> feedList, final String tabId) {
        if (feedList == null || feedList.size() == 0 || TextUtils.isEmpty(tabId)) {
            return;
        }
        if (DEBUG) {
            Log.i(TAG, "updateFeeds is calling, tabId is  : " + tabId);
        }
        runTransactionAsync(new SQLiteTransaction() {
            @Override
            public boolean performTransaction(SQLiteDatabase db) {
                long tStart = System.currentTimeMillis();
                boolean result = true;
                // One ContentValues object is reused without clearing. Each fill overwrites the
                // same set of keys, and tabid is never among them, so rows stay in their channel.
                ContentValues values = new ContentValues();
                for (FeedBaseModel model : feedList) {
                    fillFeedContentValues(model, values);
                    String[] args = {model.id, tabId};
                    if (DEBUG) {
                        Log.i(TAG, "updateFeeds ids :" + args[0] + ":" + args[1]);
                    }
                    try {
                        db.update(FeedListTable.TABLE_NAME, values, FeedListTable.id.name() + "=? and " +
                                FeedListTable.tabid.name() + "=?", args);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
                long tEnd = System.currentTimeMillis();
                if (DEBUG) {
                    Log.i(TAG, "batch update feed costs time: " + (tEnd - tStart) + "ms");
                }
                return result;
            }
        });
    }
    
    /**
     * Checks the model's own id, then delegates using that id as the row key.
     */
    public void updateFeed(FeedBaseModel feedBaseModel, String tabId) {
        if (feedBaseModel != null && !TextUtils.isEmpty(feedBaseModel.id)
                && !TextUtils.isEmpty(tabId)) {
            updateFeed(feedBaseModel.id, feedBaseModel, tabId);
        }
    }

    /**
     * Matches the row by the given id but writes model.id into the id column. When the two differ,
     * the stored row ends up under the model's id.
     */
    public void updateFeed(final String id, final FeedBaseModel feedBaseModel,
                           final String tabId) {
        if (feedBaseModel == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(tabId)) {
            return;
        }
        runTransactionAsync(new SQLiteTransaction() {
            @Override
            public boolean performTransaction(SQLiteDatabase db) {
                long tStart = System.currentTimeMillis();
                boolean result = true;
                ContentValues values = obtainFeedContentValues(feedBaseModel);
                String[] args = {id, tabId};
                try {
                    db.update(FeedListTable.TABLE_NAME, values, FeedListTable.id.name() + "=? and " +
                            FeedListTable.tabid.name() + "=?", args);
                } catch (SQLException e) {
                    e.printStackTrace();
                    result = false;
                }
                long tEnd = System.currentTimeMillis();
                if (DEBUG) {
                    Log.i(TAG, "update feed costs time: " + (tEnd - tStart) + "ms");
                }
                return result;
            }
        });
    }

    /**
     * Changes only the isread column of one row in the channel, leaving the rest of the row as
     * stored.
     */
    public void updateFeedReadFlag(final FeedBaseModel feedBaseModel, final boolean read, final String tabId) {
        if (feedBaseModel != null && !TextUtils.isEmpty(tabId)) {
            runTransactionAsync(new SQLiteTransaction() {
                @Override
                public boolean performTransaction(SQLiteDatabase db) {
                    long tStart = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put(FeedListTable.isread.name(), read ? "1" : "0");
                    boolean result = true;
                    String[] args = {feedBaseModel.id, tabId};
                    try {
                        db.update(FeedListTable.TABLE_NAME, values, FeedListTable.id.name() + "=? and " +
                                FeedListTable.tabid.name() + "=?", args);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        result = false;
                    }
                    long tEnd = System.currentTimeMillis();
                    if (DEBUG) {
                        Log.i(TAG, "update read status costs time: " + (tEnd - tStart) + "ms");
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Changes only the isDisplayed column. It stores 1 or 0 as integers, matching the column type.
     */
    public void updateFeedDisplayFlag(final FeedBaseModel feedBaseModel, final boolean display, final String tabId) {
        if (feedBaseModel != null && !TextUtils.isEmpty(tabId)) {
            runTransactionAsync(new SQLiteTransaction() {
                @Override
                public boolean performTransaction(SQLiteDatabase db) {
                    long tStart = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put(FeedListTable.isDisplayed.name(), (display ? 1 : 0));
                    boolean result = true;
                    String[] args = {feedBaseModel.id, tabId};
                    try {
                        db.update(FeedListTable.TABLE_NAME, values, FeedListTable.id.name() + "=? and "+
                                FeedListTable.tabid.name() + "=?", args);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        result = false;
                    }
                    long tEnd = System.currentTimeMillis();
                    if (DEBUG) {
                        Log.i(TAG, "update display status costs time: " + (tEnd - tStart) + "ms");
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Process-wide open helper for HomeFeed.db. It creates the current schema on first use and
     * upgrades older files through the version steps in onUpgrade.
     */
    public static final class DbOpenHelper extends SQLiteOpenHelper {
        private static volatile DbOpenHelper mDbOpenHelper;

        private DbOpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        /**
         * Double-checked locking on a volatile field. The context, name and version only take
         * effect on the first call, and later calls return the same helper whatever they pass.
         */
        public static DbOpenHelper getInstance(Context context, String name, int version) {
            if (mDbOpenHelper == null) {
                synchronized (DbOpenHelper.class) {
                    if (mDbOpenHelper == null) {
                        mDbOpenHelper = new DbOpenHelper(context, name, version);
                    }
                }
            }
            if (DEBUG) {
                Log.i(TAG, "current  home feed db version = " + DB_VERSION);
            }
            return mDbOpenHelper;
        }

        /**
         * A new install gets the current table straight away, with no trigger and no upgrade
         * steps.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            createFeedListTable(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        /**
         * Applies each step from the stored version up to newVersion in turn, each oldVer case
         * adding the changes for the next version. Example: a file at 102 opened at 105 runs the
         * 7.6 step (case 102), the 8.2 step (case 103) and the 10.2 step (case 104).
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (DEBUG) {
                Log.i(TAG, "DB new version= " + newVersion + "DB old version=" + oldVersion);
            }
            for (int oldVer = oldVersion; oldVer < newVersion; oldVer++) {
                switch (oldVer) {
                    case DB_VERSION_7_3:
                        updateFeedListTableV74(db);
                        break;
                    case DB_VERSION_7_4:
                        updateFeedListTableV75(db);
                        break;
                    case DB_VERSION_7_5:
                        updateFeedListTableV76(db);
                        break;
                    case DB_VERSION_7_6:
                        updateFeedListTableV82(db);
                        break;
                    case DB_VERSION_8_2:
                        updateFeedListTableV102(db);
                        break;
                    // A stored version with no case here gets no schema change for that step.
                    default:
                        break;
                }
            }
        }

        private void createFeedListTable(SQLiteDatabase db) {
            FeedDBControl.getInstance();
            // Executes the same CREATE TABLE statement that getCreateFeedListTableSql returns.
            db.execSQL(getCreateFeedListTableSql());
        }

        private void updateFeedListTableV74(SQLiteDatabase db) {
            String sql = FeedDBControl.getInstance().getUpgradeFeedListTableSqlV74();
            db.execSQL(sql);
        }

        /**
         * The table is emptied before the two tts columns are added, so no old row is left without
         * them.
         */
        private void updateFeedListTableV75(SQLiteDatabase db) {
            String clearSql = FeedDBControl.getInstance().getUpgradeFeedListTableSqlV75Clear();
            db.execSQL(clearSql);
            String addTTSSql = FeedDBControl.getInstance().getUpgradeFeedListTableSqlV75Addtts();
            db.execSQL(addTTSSql);

            String addTTSBodySql = FeedDBControl.getInstance().getUpgradeFeedListTableSqlV75Addttsbody();
            db.execSQL(addTTSBodySql);
        }

        /**
         * Empties the table, replaces the insert trigger with one capped at 20 rows across all
         * tabs, then adds reportdisplay.
         */
        private void updateFeedListTableV76(SQLiteDatabase db) {
            String clearSql = FeedDBControl.getInstance().getUpgradeFeedListTableSqlV76Clear();
            db.execSQL(clearSql);

            String dropTriggerSql = FeedDBControl.getInstance().getDropFeedListTableTriggerSql();
            db.execSQL(dropTriggerSql);
            String createTriggerSql = FeedDBControl.getInstance().getCreateFeedListTableTriggerSql(20);
            db.execSQL(createTriggerSql);

            String reportDisplaySql = FeedDBControl.getInstance().getUpgradeFeedListTableSqlV76Addreportdisplay();
            db.execSQL(reportDisplaySql);
        }

        /**
         * Removes the table-wide insert trigger before adding tabid. Existing rows take the column
         * default '1', which places them in that channel.
         */
        private void updateFeedListTableV82(SQLiteDatabase db) {
            String dropTriggerSql = FeedDBControl.getInstance().getDropFeedListTableTriggerSql();
            db.execSQL(dropTriggerSql);
            String tabIdSql = FeedDBControl.getInstance().getUpgradeFeedListTableSqlV82AddTabId();
            db.execSQL(tabIdSql);
        }

        /**
         * Adds the refresh ordering columns and the ext column, then deletes stored time-line
         * cards, which insertAllFeeds also never writes.
         */
        private void updateFeedListTableV102(SQLiteDatabase db) {
            String refreshIdSql = FeedDBControl.getInstance().getUpgradeFeedListTableSqlV102AddRefreshId();
            db.execSQL(refreshIdSql);
            String refreshIndexSql = FeedDBControl.getInstance().getUpgradeFeedListTableSqlV102AddRefreshIndex();
            db.execSQL(refreshIndexSql);
            String extSql = FeedDBControl.getInstance().getUpgradeFeedListTableSqlV102AddExt();
            db.execSQL(extSql);

            // 删除TimeLine卡片
            String deleteTimeLineSql = FeedDBControl.getInstance().getUpgradeFeedListTableSqlV102DeleteTimeLine();
            db.execSQL(deleteTimeLineSql);
        }
    }

    /**
     * Adds isDisplayed with default 0, so existing rows read as not yet displayed.
     */
    public String getUpgradeFeedListTableSqlV74() {
        return "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD " + FeedListTable.isDisplayed.name() + " INTEGER default 0;";
    }

    public String getUpgradeFeedListTableSqlV75Clear() {
        return "DELETE FROM " + FeedListTable.TABLE_NAME;
    }

    public String getUpgradeFeedListTableSqlV75Addtts() {
        return "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD " + FeedListTable.istts.name() + " TEXT;";
    }

    public String getUpgradeFeedListTableSqlV75Addttsbody() {
        return "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD " + FeedListTable.isttsbody.name() + " TEXT;";
    }

    public String getUpgradeFeedListTableSqlV76Clear() {
        return "DELETE FROM " + FeedListTable.TABLE_NAME;
    }

    public String getUpgradeFeedListTableSqlV76Addreportdisplay() {
        return "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD " + FeedListTable.reportdisplay.name() + " TEXT;";
    }

    public String getUpgradeFeedListTableSqlV82AddTabId() {
        // The default '1' gives every row that predates channels the tab id '1'.
        return "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD " + FeedListTable.tabid.name() + " TEXT DEFAULT '1';";
    }

    /**
     * Existing rows get refreshid 0 and therefore sort after any row with a positive refresh id
     * under the descending order.
     */
    public String getUpgradeFeedListTableSqlV102AddRefreshId() {
        return "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD " + FeedListTable.refreshid.name() + " INTEGER default 0;";
    }

    public String getUpgradeFeedListTableSqlV102AddRefreshIndex() {
        return "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD " + FeedListTable.refreshindex.name() + " INTEGER default 0;";
    }

    public String getUpgradeFeedListTableSqlV102AddExt() {
        return "ALTER TABLE " + FeedListTable.TABLE_NAME + " ADD " + FeedListTable.ext.name() + " TEXT;";
    }

    /**
     * Matches rows whose layout equals the time-line template name, embedded as a quoted literal.
     */
    public String getUpgradeFeedListTableSqlV102DeleteTimeLine() {
        return "DELETE FROM " + FeedListTable.TABLE_NAME +
                " WHERE " + FeedListTable.layout + " ='" +
                FeedSpecialTemplates.SERVICE.getTimeLine().getName() + "'";
    }
}
