/*
 * Gives the rest of the SDK one process-wide entry point to the draft database. It is a lazily
 * created singleton that builds the open helper from the SDK context and keeps a single
 * DraftsDBExecutor. Each public method opens the writable database through the helper and passes
 * it to the executor. Most methods catch any exception, print it at most when UgcSdk.DEBUG is set,
 * and then return null or do nothing.
 */
package com.baidu.ugc.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.drafs.model.VideoDraftBean;

import java.util.ArrayList;

public class SQLiteDataManager {

    private SQLiteDataHelper mDataOpenHelper = null;
    private DraftsDBExecutor mDraftsExecutor = null;
    /**
     * volatile so that the double-checked lock in getInstance never gives another thread a partly
     * built instance.
     */
    private static volatile SQLiteDataManager mInstance = null;
    private Context mContext;

    /**
     * UgcSdk must already hold a context when getInstance is first called. Building the helper
     * does not open the database; that happens when a method first asks for it.
     */
    private SQLiteDataManager() {
        mContext = UgcSdk.getInstance().getContext();
        mDataOpenHelper = new SQLiteDataHelper(mContext);
        mDraftsExecutor = new DraftsDBExecutor();
    }

    public static SQLiteDataManager getInstance() {
        if (mInstance == null) {
            synchronized (SQLiteDataManager.class) {
                if (mInstance == null)
                    mInstance = new SQLiteDataManager();
            }
        }
        return mInstance;
    }

    public void addDraftsVideo(String draftsName, String userID, int mVisibility, long timeStamp) {
        addDraftsVideo(new VideoDraftBean(draftsName, userID, timeStamp, mVisibility));
    }

    public void deleteAll() {
        try {
            mDraftsExecutor.deleteAll(mDataOpenHelper.getWritableDatabase());
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public void deleteDraft(String ids) {
        try {
            mDraftsExecutor.deleteDraft(mDataOpenHelper.getWritableDatabase(), ids);
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public void deleteDraftByKeyValue(String key, String value) {
        try {
            mDraftsExecutor.deleteDraftByKeyValue(mDataOpenHelper.getWritableDatabase(), key, value);
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty ids deletes every row with this backup value, across all names. Otherwise ids is used
     * as a single draft name and its row with this backup value is removed. If the removed row was
     * the regular one (backup 0), the remaining rows with that name are set to backup 0 and resume
     * page 1. Example: name d1 has rows with backup 0 and backup 1; calling with 0 leaves only the
     * former backup row, now with backup 0.
     */
    public void deleteDraftOrBackUp(String ids, int backup) {
        try {
            if (TextUtils.isEmpty(ids)) {
                mDraftsExecutor.deleteDraftByKeyValue(mDataOpenHelper.getWritableDatabase(), DraftsDBExecutor.DraftsInfo.COLUMN_BACKUP, String.valueOf(backup));
            } else {
                mDraftsExecutor.deleteDraft(mDataOpenHelper.getWritableDatabase(), ids, backup);
                if (backup == 0) {
                    mDraftsExecutor.updateInt(mDataOpenHelper.getWritableDatabase(), ids, DraftsDBExecutor.DraftsInfo.COLUMN_BACKUP, 0);
                    mDraftsExecutor.updateInt(mDataOpenHelper.getWritableDatabase(), ids, DraftsDBExecutor.DraftsInfo.COLUMN_RESUME_PAGE, 1);
                }
            }
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures here are dropped without printing, even when debug is on.
     */
    public void deleteInvalidDraft() {
        try {
            mDraftsExecutor.deleteInvalidDraft(mDataOpenHelper.getWritableDatabase());
        } catch (Exception e) {

        }
    }


    public VideoDraftBean getLatestDraft(String userID) {
        try {
            return mDraftsExecutor.queryLatest(mDataOpenHelper.getWritableDatabase(), userID);
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public VideoDraftBean query(String name) {
        try {
            return mDraftsExecutor.query(mDataOpenHelper.getWritableDatabase(), name);
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Fills the caller's list in place. The list is cleared only after a cursor is obtained, so if
     * that step fails the list keeps its old contents.
     */
    public void queryAll(ArrayList<VideoDraftBean> beans, String userID) {
        try {
            Cursor cursor = mDraftsExecutor.queryAll(mDataOpenHelper.getWritableDatabase(), userID);
            if (cursor != null) {
                try {
                    beans.clear();
                    while (cursor.moveToNext()) {
                        beans.add(VideoDraftBean.fromCursor(cursor));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<String> queryAllDraftName() {
        try {
            return mDraftsExecutor.queryAllDraftsName(mDataOpenHelper.getWritableDatabase());
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查询一条 userId 为空的草稿并将其删除
     *
     * @return 被删除的草稿名称，没有时为空串
     */
    public String queryAndDelInvalidDraft() {
        try {
            // queryByUserID matches a user id that IS "", an empty string, not NULL. The name it
            // finds is removed through the comma-splitting deleteDraft, which deletes rows with
            // that name for any backup value. On an exception this method returns null rather than
            // "".
            String draftName = mDraftsExecutor.queryByUserID(mDataOpenHelper.getWritableDatabase(), "");
            if (!TextUtils.isEmpty(draftName)) {
                mDraftsExecutor.deleteDraft(mDataOpenHelper.getWritableDatabase(), draftName);
            }
            return draftName;
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public VideoDraftBean queryByDraftNameAndUserId(String draftName, String userId) {
        // Repeats the executor's empty-argument guard so that no database is opened for inputs
        // that cannot match.
        if (TextUtils.isEmpty(draftName) || TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            return mDraftsExecutor.queryByDraftNameAndUserId(mDataOpenHelper.getWritableDatabase(), draftName, userId);
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public void updateDraftBean(VideoDraftBean bean) {
        // The bean's own name is the match key, so the row with that name and the bean's backup
        // type is overwritten and its name stays the same.
        String origin_name = bean.getDraftName();
        try {
            mDraftsExecutor.updateBean(mDataOpenHelper.getWritableDatabase(), bean, origin_name);
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public void updateDraftByKeyValue(String keyName, String keyId, String key, int value) {
        try {
            mDraftsExecutor.updateBeanByKeyValue(mDataOpenHelper.getWritableDatabase(), keyName, keyId, key, value);
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public void updateDraftVisibility(String origin, int visibility) {
        // Neither this method nor updateVideoPath catches anything, so database errors reach the
        // caller. Visibility is set on every row with that name, backups included.
        mDraftsExecutor.updateInt(mDataOpenHelper.getWritableDatabase(), origin, DraftsDBExecutor.DraftsInfo.COLUMN_VISIBILITY, visibility);
    }

    public void updateVideoPath(String origin, String newPath) {
        // origin must be the current video path, because updateText matches rows by path, not by
        // draft name.
        mDraftsExecutor.updateText(mDataOpenHelper.getWritableDatabase(), DraftsDBExecutor.DraftsInfo.COLUMN_VIDEO_PATH, newPath, origin);
    }

    public void addDraftsVideo(VideoDraftBean bean) {
        try {
            // insertData already catches its own errors, so this catch covers a failure to open
            // the database.
            mDraftsExecutor.insertData(mDataOpenHelper.getWritableDatabase(), bean);
        } catch (Exception e) {
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
