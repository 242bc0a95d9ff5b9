/*
 * Opens the draft database file through SQLiteOpenHelper at schema version 6. On a new file it
 * creates the draft table from DraftsDBExecutor.SQL_CREATOR, and when an older file is opened it
 * adds the missing columns step by step. SQLiteDataManager creates and holds the helper.
 */
package com.baidu.ugc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDataHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "bigdata.db";
    private static volatile SQLiteDataHelper mInstance = null;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files. Each new column
     * needs both a new case in onUpgrade and an entry in SQL_CREATOR, so new and upgraded files
     * end up with the same table.
     */
    private static final int DB_VERSION = 6;

    public SQLiteDataHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DraftsDBExecutor.SQL_CREATOR);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases fall through, so the switch starts at the first step the old file lacks and
        // runs every later step. For example, a file at version 3 starts at case 4 and gets the
        // filter column, the two album columns and the target column. The columns added from case
        // 1 to case 6 are exactly the ones that follow backup in SQL_CREATOR.
        switch (oldVersion + 1) {
            case 1:
                // %S writes the table name in upper case, which SQLite accepts because it matches
                // table names regardless of case.
                String sql_1_1 = String
                        .format("ALTER TABLE %S ADD COLUMN %s TEXT",
                                DraftsDBExecutor.DraftsInfo.TABLE_NAME,
                                DraftsDBExecutor.DraftsInfo.COLUMN_EFFECT_DATA);
                //封面路径
                String sql_1_2 = String
                        .format("ALTER TABLE %S ADD COLUMN %s TEXT",
                                DraftsDBExecutor.DraftsInfo.TABLE_NAME,
                                DraftsDBExecutor.DraftsInfo.COLUMN_COVER_PATH);
                String sql_1_3 = String
                        .format("ALTER TABLE %S ADD COLUMN %s TEXT",
                                DraftsDBExecutor.DraftsInfo.TABLE_NAME,
                                DraftsDBExecutor.DraftsInfo.COLUMN_LOCATION);
                String sql_1_4 = String
                        .format("ALTER TABLE %S ADD COLUMN %s TEXT",
                                DraftsDBExecutor.DraftsInfo.TABLE_NAME,
                                DraftsDBExecutor.DraftsInfo.COLUMN_PRE_PROCESS_VIDEO_PATH);
                db.execSQL(sql_1_1);
                db.execSQL(sql_1_2);
                db.execSQL(sql_1_3);
                db.execSQL(sql_1_4);
            case 2:
                String sql_follow_data = String
                        .format("ALTER TABLE %S ADD COLUMN %s TEXT",
                                DraftsDBExecutor.DraftsInfo.TABLE_NAME,
                                DraftsDBExecutor.DraftsInfo.COLUMN_FOLLOW_DATA);
                db.execSQL(sql_follow_data);
            case 3:
                // Uses the same FLOAT DEFAULT -1 as SQL_CREATOR, so rows that already exist read
                // -1 for this column after the upgrade.
                String sql_origin_music_vol = String
                        .format("ALTER TABLE %S ADD COLUMN %s FLOAT DEFAULT -1",
                                DraftsDBExecutor.DraftsInfo.TABLE_NAME,
                                DraftsDBExecutor.DraftsInfo.COLUMN_ORIGIN_MUSIC_VOLUME);
                db.execSQL(sql_origin_music_vol);
            case 4:
                String sql_filter = String
                        .format("ALTER TABLE %S ADD COLUMN %s TEXT",
                                DraftsDBExecutor.DraftsInfo.TABLE_NAME,
                                DraftsDBExecutor.DraftsInfo.COLUMN_FILTER_VALUE);
                db.execSQL(sql_filter);
            case 5:
                String sql_local_data = String
                        .format("ALTER TABLE %S ADD COLUMN %s TEXT",
                                DraftsDBExecutor.DraftsInfo.TABLE_NAME,
                                DraftsDBExecutor.DraftsInfo.COLUMN_LOCAL_ALBUM_DATA);
                String sql_local_theme_data = String
                        .format("ALTER TABLE %S ADD COLUMN %s TEXT",
                                DraftsDBExecutor.DraftsInfo.TABLE_NAME,
                                DraftsDBExecutor.DraftsInfo.COLUMN_LOCAL_ALBUM_THEME_DATA);
                db.execSQL(sql_local_data);
                db.execSQL(sql_local_theme_data);
            case 6:
                String sql_target_col = String
                        .format("ALTER TABLE %S ADD COLUMN %s TEXT",
                                DraftsDBExecutor.DraftsInfo.TABLE_NAME,
                                DraftsDBExecutor.DraftsInfo.COLUMN_TARGET);
                db.execSQL(sql_target_col);
            default:
                break;
        }
    }
}
