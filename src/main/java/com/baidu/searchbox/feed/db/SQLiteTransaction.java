package com.baidu.searchbox.feed.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work done inside one database transaction: performTransaction returns true to commit it, false
 * to roll it back.
 */
public abstract class SQLiteTransaction {

    public abstract boolean performTransaction(SQLiteDatabase db);

    /**
     * Runs the work in a transaction of db; returns whether it was committed.
     */
    public boolean run(SQLiteDatabase db) {
        boolean committed = false;
        db.beginTransaction();
        try {
            if (performTransaction(db)) {
                db.setTransactionSuccessful();
                committed = true;
            }
        } finally {
            db.endTransaction();
        }
        return committed;
    }
}
