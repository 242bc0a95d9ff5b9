package com.baidu.searchbox.feed.db;

import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.Executor;

/**
 * A feed database: its open helper, and an executor on which write transactions run one after
 * the other, off the caller's thread.
 */
public abstract class FeedBaseDBControl {
    private static final String TAG = "FeedBaseDBControl";

    protected final Executor mExecutor;
    protected final SQLiteOpenHelper mOpenHelper;

    protected FeedBaseDBControl(Executor executor, SQLiteOpenHelper helper) {
        mExecutor = executor;
        mOpenHelper = helper;
    }

    public void runTransactionAsync(final SQLiteTransaction transaction) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    transaction.run(mOpenHelper.getWritableDatabase());
                } catch (RuntimeException e) {
                    Log.w(TAG, "transaction failed", e);
                }
            }
        });
    }
}
