/*
 * Builds the SQL schema for the local draft table and runs every insert, update, delete and query
 * on it against an SQLiteDatabase passed in by the caller, which is responsible for opening the
 * database. Each method is synchronized on the executor instance, so calls through one shared
 * executor run one at a time. A draft row is identified by its draft name together with its backup
 * value. Most reads keep only rows with backup 0, and the list-style reads also require visibility
 * 1 and a matching user id. Matching rows are turned into VideoDraftBean objects through
 * VideoDraftBean.fromCursor.
 */
package com.baidu.ugc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.ugc.drafs.model.VideoDraftBean;

import java.util.ArrayList;

/**
 * 存储草稿箱等视频信息
 */
public class DraftsDBExecutor {

    /**
     * Statement that removes the draft table, together with all its rows, if the table exists.
     */
    public static final String SQL_DELETE = "DROP TABLE IF EXISTS " + DraftsInfo.TABLE_NAME;
    /**
     * The format arguments must match the %s placeholders one for one: the table name, then 23
     * column names. The five INTEGER columns are visibility (default 0), resume route (default 1),
     * timestamp (default 0), resume page (default 0) and backup (default 1). Origin music volume
     * is the one FLOAT column and defaults to -1. The draft-name index statement is appended after
     * the CREATE TABLE text.
     */
    public static final String SQL_CREATOR = String.format("CREATE TABLE IF NOT EXISTS %s(" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, " +
                    "%s INTEGER DEFAULT 0, %s INTEGER DEFAULT 1, %s INTEGER DEFAULT 0, " +
                    "%s INTEGER DEFAULT 0, %s INTEGER DEFAULT 1, " +
                    "%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s FLOAT DEFAULT -1, %s TEXT, %s TEXT, %s TEXT, %s TEXT);",
            DraftsInfo.TABLE_NAME,
            DraftsInfo.COLUMN_DRAFT_NAME, DraftsInfo.COLUMN_USER_ID, DraftsInfo.COLUMN_VIDEO_TEMP_DATA, DraftsInfo.COLUMN_VIDEO_PATH,
            DraftsInfo.COLUMN_MUSIC_DATA, DraftsInfo.COLUMN_MAIN_TITLE, DraftsInfo.COLUMN_SUB_TITLE, DraftsInfo.COLUMN_TOPIC,
            DraftsInfo.COLUMN_VISIBILITY, DraftsInfo.COLUMN_RESUME_ROUTE, DraftsInfo.COLUMN_TIMESTAMP, DraftsInfo.COLUMN_RESUME_PAGE, DraftsInfo.COLUMN_BACKUP,
            DraftsInfo.COLUMN_EFFECT_DATA, DraftsInfo.COLUMN_COVER_PATH, DraftsInfo.COLUMN_LOCATION,
            DraftsInfo.COLUMN_PRE_PROCESS_VIDEO_PATH, DraftsInfo.COLUMN_FOLLOW_DATA, DraftsInfo.COLUMN_ORIGIN_MUSIC_VOLUME,
            DraftsInfo.COLUMN_FILTER_VALUE,
            DraftsInfo.COLUMN_LOCAL_ALBUM_DATA, DraftsInfo.COLUMN_LOCAL_ALBUM_THEME_DATA,
            DraftsInfo.COLUMN_TARGET) +
            " CREATE INDEX draft_file_name ON " + DraftsInfo.TABLE_NAME + " (" + DraftsInfo.COLUMN_DRAFT_NAME + ");";

    /**
     * Holds the table name and column names used by the schema, by the upgrade steps in
     * SQLiteDataHelper and by every query here, so renaming a constant changes the SQL in all
     * three places.
     */
    public static class DraftsInfo {
        public static final String TABLE_NAME = "local_draft";

        public static final String COLUMN_DRAFT_NAME = "draft_name";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_VIDEO_TEMP_DATA = "video_temp_data";
        public static final String COLUMN_VIDEO_PATH = "video_path";
        public static final String COLUMN_MUSIC_DATA = "music_data";
        public static final String COLUMN_MAIN_TITLE = "main_title";
        public static final String COLUMN_SUB_TITLE = "sub_title";
        public static final String COLUMN_TOPIC = "topic";
        //可见性
        public static final String COLUMN_VISIBILITY = "visibility";
        //恢复编辑的路由
        public static final String COLUMN_RESUME_ROUTE = "resume_route";
        //时间戳，查询时按其倒序排列
        public static final String COLUMN_TIMESTAMP = "timestamp";
        //恢复编辑的页面
        public static final String COLUMN_RESUME_PAGE = "resume_page";
        //备份类型，同名草稿按此区分正式草稿和备份
        public static final String COLUMN_BACKUP = "backup";
        public static final String COLUMN_EFFECT_DATA = "effect_data";
        //封面路径
        public static final String COLUMN_COVER_PATH = "cover_path";
        public static final String COLUMN_LOCATION = "location";
        //预处理视频路径
        public static final String COLUMN_PRE_PROCESS_VIDEO_PATH = "pre_process_video_path";
        //跟拍数据
        public static final String COLUMN_FOLLOW_DATA = "follow_data";

        public static final String COLUMN_ORIGIN_MUSIC_VOLUME = "origin_music_volume";
        //滤镜
        public static final String COLUMN_FILTER_VALUE = "filter_value";
        //相册
        public static final String COLUMN_LOCAL_ALBUM_DATA = "local_album_data";
        //相册模板
        public static final String COLUMN_LOCAL_ALBUM_THEME_DATA = "local_album_theme_data";
        public static final String COLUMN_TARGET = "target";
    }

    /**
     * Removes every row in the table, both regular drafts and backups, for every user.
     */
    public synchronized void deleteAll(SQLiteDatabase db) {
        db.delete(DraftsInfo.TABLE_NAME, null, null);
    }

    /**
     * ids is a comma-separated list of draft names. Each name becomes one bound argument of an IN
     * clause, and matching rows are removed whatever their backup value. Null or empty input
     * returns before any SQL runs, so at least one placeholder is always built.
     */
    public synchronized void deleteDraft(SQLiteDatabase db, String ids) {
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        String[] idList = ids.split(",");
        int count = idList.length;
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < count; i++) {
            sb.append("?,");
        }
        // The builder holds "(" plus count copies of "?,", so its last comma sits at index
        // count*2. For "a,b" it holds "(?,?,"; removing index 4 leaves "(?,?", and the next line
        // turns that into "(?,?)".
        sb.deleteCharAt(count * 2);//去掉最后一个','
        sb.append(")");
        db.delete(DraftsInfo.TABLE_NAME, DraftsInfo.COLUMN_DRAFT_NAME + " IN " + sb.toString(), idList);
    }

    /**
     * key is placed into the SQL text as a column name and only value is bound, so key must name a
     * real column of this table.
     */
    public synchronized void deleteDraftByKeyValue(SQLiteDatabase db, String key, String value) {
        String where = key + "=?";
        String[] val = new String[]{value};
        db.delete(DraftsInfo.TABLE_NAME, where, val);
    }

    /**
     * The video path, temp data and album data columns are each compared with IS, the SQL operator
     * that can match NULL, against a null entry of the argument array. The target is rows that
     * have none of the three set.
     */
    public synchronized void deleteInvalidDraft(SQLiteDatabase db) {
        String[] videoPath = new String[]{null, null, null};
        String delSql = DraftsInfo.COLUMN_VIDEO_PATH + " IS ? AND " + DraftsInfo.COLUMN_VIDEO_TEMP_DATA + " IS ? AND " + DraftsInfo.COLUMN_LOCAL_ALBUM_DATA + " IS ? ";
        db.delete(DraftsInfo.TABLE_NAME, delSql, videoPath);
    }

    /**
     * Sets the integer column key on rows whose column keyName equals keyId. Both column names go
     * into the SQL text unbound; only keyId and value are bound.
     */
    public synchronized void updateBeanByKeyValue(SQLiteDatabase db, String keyName, String keyId, String key, int value) {
        ContentValues cv = new ContentValues();
        cv.put(key, value);
        String timestampClause = keyName + "=?";
        String idValues[] = new String[]{keyId};
        db.update(DraftsInfo.TABLE_NAME, cv, timestampClause, idValues);
    }

    /**
     * Deletes only the row with this exact name and backup value, so other rows with the same name
     * stay.
     */
    public synchronized void deleteDraft(SQLiteDatabase db, String name, int backup) {
        db.delete(DraftsInfo.TABLE_NAME, DraftsInfo.COLUMN_DRAFT_NAME + "=? AND " + DraftsInfo.COLUMN_BACKUP + "=?",
                new String[]{name, String.valueOf(backup)});
    }

    /**
     * A null bean is ignored. Every column is written explicitly, so table defaults never apply to
     * rows inserted here. On any failure the database handle stays open and the error is printed,
     * not passed on.
     */
    public synchronized void insertData(SQLiteDatabase db, VideoDraftBean draftBean) {
        if (draftBean == null) {
            return;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put(DraftsInfo.COLUMN_DRAFT_NAME, draftBean.getDraftName());
            cv.put(DraftsInfo.COLUMN_USER_ID, draftBean.getUserID());
            cv.put(DraftsInfo.COLUMN_VIDEO_TEMP_DATA, draftBean.getVideoTempData());
            cv.put(DraftsInfo.COLUMN_VIDEO_PATH, draftBean.getVideoPath());
            cv.put(DraftsInfo.COLUMN_MUSIC_DATA, draftBean.getMusicData());
            cv.put(DraftsInfo.COLUMN_MAIN_TITLE, draftBean.getMainTitle());
            cv.put(DraftsInfo.COLUMN_SUB_TITLE, draftBean.getSubTitle());
            cv.put(DraftsInfo.COLUMN_TOPIC, draftBean.getTopicData());
            cv.put(DraftsInfo.COLUMN_VISIBILITY, draftBean.getVisibility());
            cv.put(DraftsInfo.COLUMN_RESUME_ROUTE, draftBean.getResumeRoute());
            cv.put(DraftsInfo.COLUMN_TIMESTAMP, draftBean.getTimeStamp());
            cv.put(DraftsInfo.COLUMN_RESUME_PAGE, draftBean.getResumePage());
            // Backup is written from the bean here, whereas updateBean uses it only to choose
            // which row to change.
            cv.put(DraftsInfo.COLUMN_BACKUP, draftBean.getBackupType());
            cv.put(DraftsInfo.COLUMN_EFFECT_DATA, draftBean.getEffectData());
            cv.put(DraftsInfo.COLUMN_COVER_PATH, draftBean.getCoverPath());
            cv.put(DraftsInfo.COLUMN_LOCATION, draftBean.getLocation());
            cv.put(DraftsInfo.COLUMN_PRE_PROCESS_VIDEO_PATH, draftBean.getPreProcessVideoPath());
            cv.put(DraftsInfo.COLUMN_FOLLOW_DATA, draftBean.getFollowData());
            cv.put(DraftsInfo.COLUMN_ORIGIN_MUSIC_VOLUME, draftBean.getOriginMusicVolume());
            cv.put(DraftsInfo.COLUMN_FILTER_VALUE, draftBean.getFilterValue());
            cv.put(DraftsInfo.COLUMN_LOCAL_ALBUM_DATA, draftBean.getLocalAlbumData());
            cv.put(DraftsInfo.COLUMN_LOCAL_ALBUM_THEME_DATA, draftBean.getLocalAlbumThemeData());
            cv.put(DraftsInfo.COLUMN_TARGET, draftBean.getTarget());
            db.insert(DraftsInfo.TABLE_NAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Overwrites the row whose draft name is name and whose backup equals the bean's backup type.
     * The backup column itself is not in the values, so an update never moves a row between
     * regular and backup. The draft name is written too, so passing a name that differs from the
     * bean's renames the matched row.
     */
    public synchronized void updateBean(SQLiteDatabase db, VideoDraftBean draftBean, String name) {
        ContentValues cv = new ContentValues();
        cv.put(DraftsInfo.COLUMN_DRAFT_NAME, draftBean.getDraftName());
        cv.put(DraftsInfo.COLUMN_USER_ID, draftBean.getUserID());
        cv.put(DraftsInfo.COLUMN_VIDEO_TEMP_DATA, draftBean.getVideoTempData());
        cv.put(DraftsInfo.COLUMN_VIDEO_PATH, draftBean.getVideoPath());
        cv.put(DraftsInfo.COLUMN_MUSIC_DATA, draftBean.getMusicData());
        cv.put(DraftsInfo.COLUMN_MAIN_TITLE, draftBean.getMainTitle());
        cv.put(DraftsInfo.COLUMN_SUB_TITLE, draftBean.getSubTitle());
        cv.put(DraftsInfo.COLUMN_TOPIC, draftBean.getTopicData());
        cv.put(DraftsInfo.COLUMN_VISIBILITY, draftBean.getVisibility());
        cv.put(DraftsInfo.COLUMN_RESUME_ROUTE, draftBean.getResumeRoute());
        cv.put(DraftsInfo.COLUMN_RESUME_PAGE, draftBean.getResumePage());
        cv.put(DraftsInfo.COLUMN_EFFECT_DATA, draftBean.getEffectData());
        cv.put(DraftsInfo.COLUMN_COVER_PATH, draftBean.getCoverPath());
        cv.put(DraftsInfo.COLUMN_LOCATION, draftBean.getLocation());
        cv.put(DraftsInfo.COLUMN_PRE_PROCESS_VIDEO_PATH, draftBean.getPreProcessVideoPath());
        cv.put(DraftsInfo.COLUMN_FOLLOW_DATA, draftBean.getFollowData());
        cv.put(DraftsInfo.COLUMN_ORIGIN_MUSIC_VOLUME, draftBean.getOriginMusicVolume());
        cv.put(DraftsInfo.COLUMN_LOCAL_ALBUM_DATA, draftBean.getLocalAlbumData());
        cv.put(DraftsInfo.COLUMN_LOCAL_ALBUM_THEME_DATA, draftBean.getLocalAlbumThemeData());
        cv.put(DraftsInfo.COLUMN_TIMESTAMP, draftBean.getTimeStamp());
        cv.put(DraftsInfo.COLUMN_FILTER_VALUE, draftBean.getFilterValue());
        cv.put(DraftsInfo.COLUMN_TARGET, draftBean.getTarget());
        // If no row matches, update changes nothing and no row is inserted.
        String title = DraftsInfo.COLUMN_DRAFT_NAME + "=? AND " + DraftsInfo.COLUMN_BACKUP + "=?";
        String titles[] = new String[]{name, String.valueOf(draftBean.getBackupType())};
        db.update(DraftsInfo.TABLE_NAME, cv, title, titles);
    }

    /**
     * The row is matched on its video path column, so name must be the row's current path. key
     * goes into the SQL as a column name.
     */
    public synchronized void updateText(SQLiteDatabase db, String key, String value, String name) {
        ContentValues cv = new ContentValues();
        cv.put(key, value);
        String title = DraftsInfo.COLUMN_VIDEO_PATH + "=?";
        String titles[] = new String[]{name};
        db.update(DraftsInfo.TABLE_NAME, cv, title, titles);
    }

    /**
     * Matches every row with this draft name whatever its backup value, so a regular draft and its
     * backup both get the new value.
     */
    public synchronized void updateInt(SQLiteDatabase db, String name, String key, int value) {
        ContentValues cv = new ContentValues();
        cv.put(key, value);
        String title = DraftsInfo.COLUMN_DRAFT_NAME + "=?";
        String titles[] = new String[]{name};
        db.update(DraftsInfo.TABLE_NAME, cv, title, titles);
    }

    /**
     * Reads only the regular row (backup 0) with this name. The loop keeps overwriting bean, so if
     * several rows match, the last one the cursor returns wins; with no match the result is null.
     */
    public synchronized VideoDraftBean query(SQLiteDatabase db, String name) {
        Cursor cursor = db.query(DraftsInfo.TABLE_NAME, null, DraftsInfo.COLUMN_DRAFT_NAME + "=? and " +
                DraftsInfo.COLUMN_BACKUP + "=?", new String[]{name, "0"}, null, null, null, null);
        VideoDraftBean bean = null;
        while (cursor.moveToNext()) {
            bean = VideoDraftBean.fromCursor(cursor);
        }
        cursor.close();
        return bean;
    }

    /**
     * Returns the open cursor, and the caller must close it. The rows are the user's regular,
     * visible drafts, newest timestamp first. String.valueOf turns a null userID into the text
     * "null".
     */
    public synchronized Cursor queryAll(SQLiteDatabase db, String userID) {
        return db.query(DraftsInfo.TABLE_NAME, null, DraftsInfo.COLUMN_USER_ID + "=? and " + DraftsInfo.COLUMN_VISIBILITY + "=? and " +
                DraftsInfo.COLUMN_BACKUP + "=?", new String[]{String.valueOf(userID), "1", "0"}, null, null,
                DraftsInfo.COLUMN_TIMESTAMP + " DESC", null);
    }

    /**
     * Lists the names of all rows without any filter, so drafts of every user are included and a
     * name with both a regular and a backup row appears twice.
     */
    public synchronized ArrayList<String> queryAllDraftsName(SQLiteDatabase db) {
        Cursor cursor = db.query(DraftsInfo.TABLE_NAME, new String[]{DraftsInfo.COLUMN_DRAFT_NAME}, null, null, null, null, null, null);
        ArrayList<String> draftNames = new ArrayList<>();
        while (cursor.moveToNext()) {
            String draftName = cursor.getString(cursor.getColumnIndex(DraftsInfo.COLUMN_DRAFT_NAME));
            draftNames.add(draftName);
        }
        cursor.close();
        return draftNames;
    }

    /**
     * Returns the draft name of the first row whose user id IS userId, or "" when no row matches.
     * Backup and visibility are not checked, and with no ORDER BY the first row is whatever the
     * query yields.
     */
    public synchronized String queryByUserID(SQLiteDatabase db, String userId) {
        String draftName = "";
        Cursor cursor = db.query(DraftsInfo.TABLE_NAME, new String[]{DraftsInfo.COLUMN_DRAFT_NAME}, DraftsInfo.COLUMN_USER_ID + " IS ?",
                new String[]{userId}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            draftName = cursor.getString(cursor.getColumnIndex(DraftsInfo.COLUMN_DRAFT_NAME));
        }
        if (cursor != null) {
            cursor.close();
        }
        return draftName;
    }

    public synchronized VideoDraftBean queryByDraftNameAndUserId(SQLiteDatabase db, String draftName, String userId) {
        // A null database or an empty name or user id returns null without querying. Any exception
        // from the query is swallowed and also gives null, and the finally block still closes the
        // cursor.
        if (db == null || TextUtils.isEmpty(draftName) || TextUtils.isEmpty(userId)) {
            return null;
        }
        Cursor cursor = null;
        VideoDraftBean bean = null;
        try {
            cursor = db.query(DraftsInfo.TABLE_NAME, null, DraftsInfo.COLUMN_USER_ID + "=? and " + DraftsInfo.COLUMN_DRAFT_NAME + "=? and "
                            + DraftsInfo.COLUMN_BACKUP + "=?",
                    new String[]{String.valueOf(userId), draftName, "0"}, null, null, null, null);
            // Only the first matching row is read. No ORDER BY is given, so if duplicates exist,
            // which row comes first is not fixed.
            if (cursor != null && cursor.moveToFirst()) {
                bean = VideoDraftBean.fromCursor(cursor);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bean;
    }

    /**
     * Uses the same filter and order as queryAll but reads only the first row: the visible regular
     * draft with the largest timestamp, or null when the user has none. Exceptions are not caught
     * here; they reach the caller after the cursor is closed.
     */
    public synchronized VideoDraftBean queryLatest(SQLiteDatabase db, String userID) {
        VideoDraftBean bean = null;

        Cursor cursor = null;
        try {
            cursor = db.query(DraftsInfo.TABLE_NAME, null, DraftsInfo.COLUMN_USER_ID + "=? and " + DraftsInfo.COLUMN_VISIBILITY + "=? and " +
                            DraftsInfo.COLUMN_BACKUP + "=?", new String[]{String.valueOf(userID), "1", "0"}, null, null,
                    DraftsInfo.COLUMN_TIMESTAMP + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                bean = VideoDraftBean.fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bean;
    }
}
