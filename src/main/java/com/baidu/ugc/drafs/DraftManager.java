/*
 * Keeps video drafts in step across a SQLite store, an in-memory list, and draft folders and temp
 * files on disk. Most operations take isSync: true calls SQLiteDataManager on the caller's thread,
 * while false packs the arguments into a Bundle and sends a numbered message to a handler on its
 * own "IO" HandlerThread. That handler does the database and file work, then posts to the main
 * looper to notify each registered DBUpdateCallback. Callers set a current edit draft and an
 * optional backup clone, which updateDraftVideoPath writes back and resetCurrentDraft clears
 * together.
 */
package com.baidu.ugc.drafs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.capture.PluginInvoker;
import com.baidu.minivideo.plugin.capture.bean.BaseDraftManager;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.database.SQLiteDataManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.BdFileHelper;
import com.baidu.ugc.utils.MediaInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraftManager extends BaseDraftManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DraftManager mInstance;

    private DBUpdateCallback mListener;
    /**
     * Notified only on the main thread, after each IO-thread operation; null entries are skipped
     * during dispatch.
     */
    private ArrayList<DBUpdateCallback> mListenerList = new ArrayList<>();
    /**
     * In-memory draft list. An async load refills it and an async deleteAll clears it on the main
     * thread; isSync calls use the caller's thread.
     */
    private ArrayList<VideoDraftBean> mDraftList = new ArrayList<>();

    /**
     * The draft being edited and a backup clone made by insertDbDraftBackUp with backup type 1;
     * the current draft is also set by the IO handler's name query (code 4).
     */
    private VideoDraftBean mCurrentEditDraft, mCurrentEditDraftBackUp;
    /**
     * Named "IO" and started in init; its looper serves mHandler for all async database and file
     * work.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Bound to the main looper; every listener callback is posted through it.
     */
    private Handler mMainHandler;
    private SQLiteDataManager mSQLiteManager = SQLiteDataManager.getInstance();

    /**
     * Private so getInstance is the only way in; the IO thread is created and started once here.
     */
    private DraftManager() {
        init();
    }

    /**
     * Splits a comma-separated name list, skips empty entries and deletes each draft's child
     * folder; for "a,,b," it deletes the folders for a and b only.
     */
    private void deleteDraftFiles(String draftNames) {
        String[] draftList = draftNames.split(",");
        if(draftList != null&&draftList.length > 0){
            List<File> files = new ArrayList<>();
            for (int i = 0; i < draftList.length; i++) {
                if(!TextUtils.isEmpty(draftList[i])){
                    files.add(UgcFileManager.getDraftChildFile(draftList[i]));
                }
            }
            for (File file : files) {
                BdFileHelper.deleteFileOrDir(file);
            }
        }
    }

    /**
     * Deletes each draft folder on disk whose name is not in draftNameList, so folders without a
     * database row are removed.
     */
    private void deleteInvalidDraftFolder(ArrayList<String> draftNameList){
        ArrayList<String> drafts = UgcFileManager.getAllDraftFile();
        if(drafts != null){
            for (String draftName:drafts){
                if(!draftNameList.contains(draftName)){
                    deleteDraftFiles(draftName);
                }
            }
        }
    }

    /**
     * Scans only the top level of the root cache directory: plain files ending in .temp are
     * deleted, and .mp4 files are deleted when MediaInfoUtil reports a duration of 0. Directories
     * are left alone, and any exception ends the scan silently.
     */
    private void deleteTempFile(){
        try {
            String rootPath = UgcFileManager.getRootCacheDirPath();
            if(TextUtils.isEmpty(rootPath)){
                return;
            }
            File rootFile = new File(rootPath);
            File[] files = rootFile.listFiles();
            if(files == null || files.length == 0){
                return;
            }
            for (File file :files){
                if(!file.isDirectory() && file.getAbsolutePath().endsWith(".temp")){
                    file.delete();
                } else if(!file.isDirectory() && file.getAbsolutePath().endsWith(".mp4")){
                    if(MediaInfoUtil.getVideoDuration(file.getAbsolutePath()) == 0){
                        file.delete();
                    }
                }
            }
        } catch (Exception ignoing){

        }
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check inside the lock
     * keeps two racing threads from each building one.
     */
    public static DraftManager getInstance() {
        if (null == mInstance) {
            synchronized (DraftManager.class) {
                if (null == mInstance) {
                    mInstance = new DraftManager();
                }
            }
        }
        return mInstance;
    }

    private void init() {
        // The thread must be started before getLooper, which waits until its looper exists.
        mHandlerThread = new HandlerThread("IO");
        mHandlerThread.start();
        mMainHandler = new Handler(Looper.getMainLooper());
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                if (msg == null || msg.getData() == null) {
                    return;
                }
                Bundle data = msg.getData();
                // Message codes: 1 add, 2 delete by names, 3 update bean, 4 query by name, 5 load
                // all, 6 delete all, 7 insert backup, 8 delete draft or backup, 9 cleanup, 10
                // query by name and user.
                switch (msg.what) {
                    case 1:
                        // Rebuilds the row from the four Bundle values; addDraft already built the
                        // matching in-memory bean with the same timestamp.
                        mSQLiteManager.addDraftsVideo(data.getString("draftName")
                                , data.getString("userId")
                                , data.getInt("resumeRoute")
                                , data.getLong("timeStamp"));
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (DBUpdateCallback callback : mListenerList) {
                                    if (callback != null) {
                                        callback.onAddResult();
                                    }
                                }
                            }
                        });
                        break;
                    case 2:
                        // The name may be a single name or the comma-separated list from
                        // deleteSelectDrafts; deleteDraftFiles splits it to remove each folder
                        // after the database delete.
                        mSQLiteManager.deleteDraft(data.getString("draftName"));
                        deleteDraftFiles(data.getString("draftName"));
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (DBUpdateCallback callback : mListenerList) {
                                    if (callback != null) {
                                        callback.onDeleteResult();
                                    }
                                }
                            }
                        });
                        break;
                    case 3:
                        final VideoDraftBean bean = (VideoDraftBean) data.getSerializable("bean");
                        mSQLiteManager.updateDraftBean(bean);
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (DBUpdateCallback callback : mListenerList) {
                                    if (callback != null) {
                                        callback.onUpdateResult();
                                    }
                                }
                            }
                        });
                        break;
                    case 4:
                        // Answers setCurrentEditDraft when the name is not in memory: the result
                        // becomes the current edit draft here on the IO thread, and listeners and
                        // the host get its JSON, or an empty string when no row matches.
                        final VideoDraftBean queried = mSQLiteManager
                                .query(data.getString("draftName"));
                        mCurrentEditDraft = queried;
                        final String json = queried == null ? "" : queried.toJson().toString();
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (DBUpdateCallback callback : mListenerList) {
                                    if (callback != null) {
                                        callback.onQueryResult(json);
                                    }
                                }
                                callHostListner(json);
                            }
                        });
                        break;
                    case 5:
                        // queryAll fills a fresh list on this thread; the shared mDraftList is
                        // refilled from it on the main thread, and listeners get that list object.
                        final ArrayList<VideoDraftBean> loaded = new ArrayList<>();
                        mSQLiteManager.queryAll(loaded, data
                                .getString("userId"));
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDraftList.clear();
                                mDraftList.addAll(loaded);
                                for (DBUpdateCallback callback : mListenerList) {
                                    if (callback != null) {
                                        callback.onQueryResult(mDraftList);
                                    }
                                }
                            }
                        });

                        break;
                    case 6:
                        mSQLiteManager.deleteAll();
                        // The in-memory list is cleared on the main thread after the database is
                        // emptied, in order with the refills that loads post there.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDraftList.clear();
                                for (DBUpdateCallback callback : mListenerList) {
                                    if (callback != null) {
                                        callback.onDeleteResult();
                                    }
                                }
                            }
                        });
                        break;
                    case 7:
                        // The backup is carried in the message, so setting or resetting the
                        // backup field afterwards does not change what is inserted.
                        mSQLiteManager.addDraftsVideo((VideoDraftBean) data.getSerializable("bean"));

                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (DBUpdateCallback callback : mListenerList) {
                                    if (callback != null) {
                                        callback.onAddResult();
                                    }
                                }
                            }
                        });
                        break;
                    case 8:
                        String draftName = data.getString("draftName");
                        // Deletes by draft name together with the backup value passed from
                        // deleteDraftBackUp; listeners get the same onDeleteResult as a full
                        // delete.
                        mSQLiteManager.deleteDraftOrBackUp(draftName,data.getInt("backup"));
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (DBUpdateCallback callback : mListenerList) {
                                    if (callback != null) {
                                        callback.onDeleteResult();
                                    }
                                }
                            }
                        });
                        break;
                    case 9:
                        // Rows are pruned first, so the later folder sweep compares the disk
                        // against the surviving names and also removes folders of drafts just
                        // deleted. No listener is told when this cleanup ends.
                        mSQLiteManager.deleteInvalidDraft();
                        mSQLiteManager.deleteDraftByKeyValue("backup", "1");
                        // The result goes to deleteDraftFiles, which reads it as a comma-separated
                        // list of names; an empty result deletes nothing.
                        String invalidDrafts = mSQLiteManager.queryAndDelInvalidDraft();
                        if(!TextUtils.isEmpty(invalidDrafts)){
                            deleteDraftFiles(invalidDrafts);
                        }
                        mSQLiteManager.updateDraftByKeyValue("visibility","0","visibility",1);
                        ArrayList<String> draftNameList = mSQLiteManager.queryAllDraftName();
                        if (draftNameList != null) {
                            deleteInvalidDraftFolder(draftNameList);
                        }
                        deleteTempFile();

                        break;
                    case 10:
                        String draft_name = data.getString("draftName");
                        String userId = data.getString("userId");
                        // Unlike code 4, this leaves the current edit draft unchanged and does not
                        // call the host; the JSON is built on the main thread inside the posted
                        // task.
                        final VideoDraftBean videoDraftBean = mSQLiteManager.queryByDraftNameAndUserId(draft_name, userId);
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (DBUpdateCallback callback : mListenerList) {
                                    if (callback != null) {
                                        callback.onQueryResult(videoDraftBean == null ? "" : videoDraftBean.toJson().toString());
                                    }
                                }
                            }
                        });
                        break;
                }
            }
        };
    }

    public void setListener(DBUpdateCallback listener) {
        this.mListener = listener;
    }

    public VideoDraftBean getCurrentEditDraftBackUp() {
        return mCurrentEditDraftBackUp;
    }

    /**
     * 设置当前正在编辑的草稿备份
     * @param draftBackUp
     */
    public void setCurrentEditDraftBackUp(VideoDraftBean draftBackUp) {
        this.mCurrentEditDraftBackUp = draftBackUp;
    }

    public void setCurrentEditDraft(VideoDraftBean draft){
        this.mCurrentEditDraft = draft;
    }

    public VideoDraftBean getCurrentEditDraft() {
        return mCurrentEditDraft;
    }

    /**
     * Reads the in-memory list by position; an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public VideoDraftBean getDraft(int idx) {
        return mDraftList.get(idx);
    }

    /**
     * Sends {"methodid":102,"param":...} as a string to the host's invoke listener, only when one
     * is registered; if a put fails, the partly filled object is still sent.
     */
    public void callHostListner(String param) {
        if (PluginInvoker.mInvokeListener != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("methodid", 102);
                obj.put("param", param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PluginInvoker.mInvokeListener.onExecute(obj.toString());
        }
    }


    /**
     * 添加草稿箱监听
     * @param listener
     */
    public void addListener(DBUpdateCallback listener) {
        if (mListenerList == null) {
            mListenerList = new ArrayList<>();
        }
        // Duplicates are not checked, so a listener registered twice is called twice per event.
        mListenerList.add(listener);
    }

    public void removeListener(DBUpdateCallback listener) {
        if (mListenerList != null) {
            // ArrayList.remove drops only the first equal entry, so a listener added twice needs
            // two calls to remove.
            mListenerList.remove(listener);
        }
    }

    /**
     * Returns the live list, which async loads and deletes refill or clear on the main thread.
     */
    public ArrayList<VideoDraftBean> getDraftList() {
        return mDraftList;
    }

    /**
     * Synchronous database read on the caller's thread; the in-memory list is not touched.
     */
    public VideoDraftBean getLatestDraft(String userID) {
        VideoDraftBean result = mSQLiteManager.getLatestDraft(userID);
        return result;
    }

    public VideoDraftBean addDraft(String draftName, String userId, int resumeRoute, boolean isSync) {
        // One timestamp serves both the returned bean and the queued message, so the memory copy
        // and the database row agree.
        long timeStamp = System.currentTimeMillis();
        mCurrentEditDraft = new VideoDraftBean(draftName, userId, timeStamp, resumeRoute);
        if (isSync) {
            mSQLiteManager.addDraftsVideo(mCurrentEditDraft);
        } else {
            Message msg = mHandler.obtainMessage(1);
            msg.getData().putString("draftName", draftName);
            msg.getData().putInt("resumeRoute", resumeRoute);
            msg.getData().putString("userId", userId);
            msg.getData().putLong("timeStamp", timeStamp);
            // dispatchMessage runs handleMessage directly on the calling thread instead of
            // queueing, so the row is inserted before addDraft returns; the listener notification
            // is still posted to the main thread.
            mHandler.dispatchMessage(msg);
        }
        return mCurrentEditDraft;
    }

    public String getUserId() {
        // Stays empty when the SDK has no callback set.
        String userId = "";
        if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
            userId = UgcSdk.getInstance().getUgcSdkCallback().getUserId();
        }
        return userId;
    }

    public void loadDraftList(String userId, boolean isSync) {
        if (isSync) {
            // The sync path writes straight into the shared list on the caller's thread, with no
            // listener callback.
            mSQLiteManager.queryAll(mDraftList, userId);
        } else {
            Message msg = mHandler.obtainMessage(5);
            msg.getData().putString("userId", userId);
            mHandler.sendMessage(msg);
        }
    }

    public void deleteAll(boolean isSync) {
        if (isSync) {
            mSQLiteManager.deleteAll();
            // Database first, then the in-memory list, both on the caller's thread with no
            // callback.
            mDraftList.clear();
        } else {
            Message msg = mHandler.obtainMessage(6);
            mHandler.sendMessage(msg);
        }
    }

    public void deleteDraftLatestTempPathDb(VideoDraftBean videoDraftBean) {
        // Drops the last entry of the bean's JSON array of temp video data and queues a database
        // update: ["a","b"] becomes ["a"], and ["a"] becomes null. Empty or unparsable data, or an
        // empty array, leave the bean unchanged and write nothing.
        if (videoDraftBean != null) {

            String jsonString = videoDraftBean.getVideoTempData();
            if(TextUtils.isEmpty(jsonString))
                return;
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                if(jsonArray.length()>0){
                    jsonArray.remove(jsonArray.length()-1);
                    if(jsonArray.length()==0){
                        videoDraftBean.setVideoTempData(null);
                    }else {
                        videoDraftBean.setVideoTempData(jsonArray.toString());
                    }
                    updateDraftBeanAndDB(videoDraftBean, false);
                }
            } catch (JSONException e) {
            }
        }
    }

    public VideoDraftBean insertDraftTempPathDb(String tempFilePath) {
        // Returns null for an empty path; otherwise it makes sure a current edit draft exists,
        // creating one with a fresh draft file name, the current user and resume route 0.
        if(TextUtils.isEmpty(tempFilePath)){
            return null;
        }
        if (mCurrentEditDraft == null) {
            mCurrentEditDraft = DraftManager.getInstance().addDraft(UgcFileManager.getDraftFileName(), DraftManager.getInstance().getUserId(), 0, false);
        }
        return mCurrentEditDraft;
    }

    /**
     * 结构化拍摄页传进来的mTempVideoData
     *
     * @param videoDraftBean
     * @param videoData
     */
    public void structureCaptureTempVideoData(VideoDraftBean videoDraftBean, String videoData) {
        // Appends videoData to the bean's JSON array string: no data gives ["x"], and ["x"] gives
        // ["x","y"]; unparsable data is left as is. Only the bean changes; nothing is written to
        // the database here.
        if (videoDraftBean != null) {
            String jsonString = videoDraftBean.getVideoTempData();
            if(TextUtils.isEmpty(jsonString)){
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(videoData);
                videoDraftBean.setVideoTempData(jsonArray.toString());
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    jsonArray.put(videoData);
                    videoDraftBean.setVideoTempData(jsonArray.toString());
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * 在IO线程中清理备份和无效草稿，并删除无效的草稿目录与临时文件
     */
    public void revertBackUp() {
        // Carries no arguments and triggers no listener callback when done.
        Message msg = mHandler.obtainMessage(9);
        mHandler.sendMessage(msg);

    }

    /**
     * 插入
     */
    public void insertDbDraftBackUp(VideoDraftBean draftBackUp, boolean isSync) {

        // draftBackUp must be non-null. It becomes the current draft, while the backup is the
        // object returned by clone(), marked with backup type 1, so setting that type does not
        // touch the current draft.
        this.mCurrentEditDraft = draftBackUp;
        this.mCurrentEditDraftBackUp = draftBackUp.clone();
        mCurrentEditDraftBackUp.setBackUpType(1);

        if (isSync) {
            mSQLiteManager.addDraftsVideo(mCurrentEditDraftBackUp);
        } else {
            Message msg = mHandler.obtainMessage(7);
            msg.getData().putSerializable("bean", mCurrentEditDraftBackUp);
            mHandler.sendMessage(msg);
        }
    }

    public void deleteDraftBackUp(int backup, boolean isSync, boolean isResetCurEditDraft) {
        // With no backup there is nothing to delete, and the reset below is skipped as well.
        if(mCurrentEditDraftBackUp == null) return;
        // The name is read before any reset, so a queued delete still knows its target after
        // resetCurrentDraft clears the backup.
        String draftName = mCurrentEditDraftBackUp.getDraftName();
        if (isSync) {
            mSQLiteManager.deleteDraftOrBackUp(draftName, backup);
        } else {
            Message msg = mHandler.obtainMessage(8);
            msg.getData().putInt("backup", backup);
            msg.getData().putString("draftName", draftName);
            mHandler.sendMessage(msg);
        }
        if (isResetCurEditDraft) {
            resetCurrentDraft();
        }
    }

    public void updateDraftVisible(Context context, VideoDraftBean videoDraftBean, boolean isFinish) {
        if (videoDraftBean != null) {
            // Marks the bean visible (1) with resume page 1 and queues an async update; isFinish
            // also drops the current draft and its backup.
            videoDraftBean.setVisibility(1);
            videoDraftBean.setResumePage(1);
            // The update is queued with the passed bean before resetCurrentDraft clears the
            // current draft.
            updateDraftBeanAndDB(videoDraftBean, false);
            if (isFinish) {
                resetCurrentDraft();
            }
        }
    }

    public void updateDraftVisibleResumePage(Context context, VideoDraftBean videoDraftBean, boolean isFinish) {
        if (videoDraftBean != null) {
            videoDraftBean.setVisibility(1);
            videoDraftBean.setResumePage(1);
            updateDraftBeanAndDB(videoDraftBean, false);
            if (isFinish) {
                resetCurrentDraft();
            }
            // Needs the SDK callback to be set, since it is called here without a null check.
            UgcSdk.getInstance().getUgcSdkCallback().schemeJumpToHome(context,1);
        }
    }

    /**
     * 更新当前编辑草稿中key对应的数据
     *
     * @param key
     * @param data
     */
    public void updateDraftBean(int key, Object data) {
        // Edits the current draft in memory only. Keys 1 name, 2 user ID, 3 temp video data and 4
        // music data take a String, while 5 visibility and 6 resume route take an Integer. Any
        // other key changes only the timestamp. The current draft must be non-null, and a value of
        // the wrong type throws ClassCastException.
        switch (key) {
            case 2:
                mCurrentEditDraft.setUserID((String) data);
                break;
            case 3:
                mCurrentEditDraft.setVideoTempData((String) data);

                break;
            case 4:
                mCurrentEditDraft.setMusicData((String) data);
                break;
            case 1:
                mCurrentEditDraft.setDraftName((String) data);
                break;
            case 5:
                mCurrentEditDraft.setVisibility((int) data);
                break;
            case 6:
                mCurrentEditDraft.setResumeRoute((int) data);
                break;
        }
        mCurrentEditDraft.setTimeStamp(System.currentTimeMillis());
    }

    public void updateDraftBeanAndDB(VideoDraftBean videoDraftBean, boolean isSync) {
        if(videoDraftBean == null){
            return;
        }
        // The timestamp is set before either write, so the stored row carries the update time.
        videoDraftBean.setTimeStamp(System.currentTimeMillis());
        if (isSync) {
            mSQLiteManager.updateDraftBean(videoDraftBean);
        } else {
            Message msg = mHandler.obtainMessage(3);
            msg.getData().putSerializable("bean", videoDraftBean);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 根据草稿名称设置当前正在编辑的草稿， 这个操作会阻塞UI，所以使用了onPost
     *
     * @param draftName
     */
    public VideoDraftBean setCurrentEditDraft(String draftName) {
        // Looks only in the in-memory list; on a miss the method returns null at once, and the IO
        // query (code 4) later sets the current draft and notifies listeners.
        int len = mDraftList.size();
        // Cleared first, so a miss leaves null rather than the previous draft.
        mCurrentEditDraft = null;
        for (int i = 0; i < len; i++) {
            VideoDraftBean bean = mDraftList.get(i);
            if (bean.getDraftName().equals(draftName)) {
                mCurrentEditDraft = bean;
                break;
            }
        }
        if (mCurrentEditDraft == null) {
            Message msg = mHandler.obtainMessage(4);
            msg.getData().putString("draftName", draftName);
            mHandler.sendMessage(msg);
        }
        return mCurrentEditDraft;
    }


    public VideoDraftBean queryByDraftNameSync(String draftName){
        // An empty name returns null without touching the database; otherwise this is a blocking
        // read on the caller's thread.
        if(TextUtils.isEmpty(draftName))
            return null;
        return mSQLiteManager.query(draftName);
    }

    /**
     * 根据草稿名称和用户ID异步查询草稿，结果通过监听回调
     */
    public void queryByDraftNameAndUserId(String draftName, String userId) {

        // Both values must be non-empty; otherwise nothing is queued and no listener hears back.
        if (!TextUtils.isEmpty(draftName) && !TextUtils.isEmpty(userId)) {
            Message msg = mHandler.obtainMessage(10);
            msg.getData().putString("userId", userId);
            msg.getData().putString("draftName", draftName);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 删除指定草稿
     */
    public void deleteDraft(String draftName, boolean isSync) {
        // Removes the first in-memory match and breaks right after, so the index loop never reads
        // past the shortened list.
        int len = mDraftList.size();
        VideoDraftBean bean = null;
        for (int i = 0; i < len; i++) {
            bean = mDraftList.get(i);
            if (bean.getDraftName().equals(draftName)) {
                mDraftList.remove(bean);
                break;
            }
        }
        // Only the async path (code 2) also deletes the draft's folder.
        if (isSync) {
            mSQLiteManager.deleteDraft(draftName);
        } else {
            Message msg = mHandler.obtainMessage(2);
            msg.getData().putString("draftName", draftName);
            mHandler.sendMessage(msg);
        }
        // The current draft and its backup are cleared whether or not they were the deleted draft.
        resetCurrentDraft();
    }

    /**
     * 删除草稿箱中的多个草稿
     */
    public void deleteSelectDrafts() {
        // Collects the selected names into "a,b," and posts one onDeleteResult(bean) per selected
        // draft to the main thread; a single code-2 message then deletes them all.
        StringBuilder nameBuilder = new StringBuilder();
        for (final VideoDraftBean bean : mDraftList) {
            if (bean.getDraftSelectedStatus()) {
                nameBuilder.append(bean.getDraftName()).append(",");
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DBUpdateCallback callback : mListenerList) {
                            if (callback != null) {
                                callback.onDeleteResult(bean);
                            }
                        }
                    }
                });

            }
        }
        String draftNames = nameBuilder.toString();
        // Nothing is queued when no draft is selected.
        if (!TextUtils.isEmpty(draftNames)) {
            Message msg = mHandler.obtainMessage(2);
            msg.getData().putString("draftName", draftNames);
            mHandler.sendMessage(msg);
        }
    }

    public void updateDraftVideoPath(String path) {
        VideoDraftBean videoDraftBean;
        // When enterFrom is 2, the backup draft takes the new path instead of the current draft.
        if (UgcStartDataManager.enterFrom == 2) {
            videoDraftBean = getCurrentEditDraftBackUp();
        } else {
            videoDraftBean = getCurrentEditDraft();
        }
        // An empty path or a missing draft is ignored; otherwise resume page 1 and the path are
        // saved asynchronously.
        if (!TextUtils.isEmpty(path) && videoDraftBean != null) {
            videoDraftBean.setResumePage(1);
            videoDraftBean.setVideoPath(path);
            updateDraftBeanAndDB(videoDraftBean, false);
        }
    }

    /**
     * 重置当前编辑的草稿及其备份
     */
    public void resetCurrentDraft() {
        // Also clears the draft file path kept by UgcFileManager.
        mCurrentEditDraft = null;
        mCurrentEditDraftBackUp = null;
        UgcFileManager.setDraftFilePath(null);
    }

    /**
     * 数据库操作，通知监听
     */
    public interface DBUpdateCallback {
        public void onAddResult();

        public void onDeleteResult();

        public void onUpdateResult();

        /**
         * Gets draft JSON, or an empty string when no row matched.
         */
        public void onQueryResult(String result);

        /**
         * Posted by deleteSelectDrafts once for each selected draft.
         */
        public void onDeleteResult(VideoDraftBean bean);

        /**
         * Receives the shared mDraftList object itself after an async load.
         */
        public void onQueryResult(ArrayList<VideoDraftBean> draftList);
    }


}
