/*
 * Finds out whether a newer build of the app exists, decides whether to prompt the user, and runs
 * the download, progress dialog and install of the new package. One lazily created instance holds
 * all shared state: the latest ClientUpdateInfo, the current Download and its id, the two dialogs,
 * and a broadcast receiver for the update library's progress, status, merge and signature-failure
 * events. A check runs doCheckUpdate on a worker thread, and the library's callback posts the
 * result to mHandler, which tells the listener and may show the update dialog. Both dialogs are
 * built from the activity in mActivityRef, so setActivity has to be called before any prompt or
 * download. How often a prompt repeats is tracked in key-value storage as version, count and
 * last-shown time.
 */
package com.baidu.fortunecat.ui.utils;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.fortunecat.FortuneCatApplication;
import com.baidu.fortunecat.MarketChannelHelper;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.data.KvStorge;
import com.baidu.fortunecat.ui.my.setting.RopeProgressBar;
import com.baidu.fortunecat.utils.PermissionCallback;
import com.baidu.fortunecat.utils.PermissionUtilsKt;
import com.baidu.fortunecat.utils.dialog.AppDialog;
import com.baidu.util.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Singleton that links the update library's callback and broadcasts to the dialogs. Its fields are
 * written from worker threads, mHandler runnables and the receiver.
 */
public class AppUpdateUtils {
    private static final String TAG = "AppUpdateUtils";
    /**
     * Both storage permissions are requested before any download starts, because
     * getSaveApkFilePath may place the APK on external storage.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private Context context;
    /**
     * Largest number of prompts for the same optional version. It starts at 3 and onFetched
     * replaces it with rule.custom.tips_counts when the server sends one.
     */
    private int tipsCount = 3;
    private static final String KEY_APP_UPDATE_COUNTS = "key_app_update_counts";
    private static final String KEY_APP_UPDATE_TIME = "key_app_update_time";
    private static final String KEY_APP_UPDATE_VERSION = "key_app_update_version";
    /**
     * 86400 s × 2 × 1000 = 172,800,000 ms, the shortest gap between two prompts for an optional
     * update.
     */
    private static final Long INTERVAL_TIME = 86400 * 2 * 1000l; // 2 days

    private static AppUpdateUtils appUpdateUtils;
    private RopeProgressBar progressView;
    private TextView progressViewPercent;
    private WeakReference<FragmentActivity> mActivityRef;
    private LayoutInflater inflater;
    private KvStorge kvStorge;
    private AppDialog updateDialog;
    private AppDialog progressDialog;
    private TextView mClientButton;
    private Download clientDownload;
    /**
     * Stays -1 until the first progress or status broadcast arrives, and is then used as the id
     * for pauseDownload and resumeDownload.
     */
    private long clientId = -1;
    /**
     * Bound to the looper of the thread that first calls getInstance. Library callbacks from other
     * threads post here before they touch dialogs or the listener.
     */
    private Handler mHandler = new Handler();
    private ClientUpdater mUpdater;
    private boolean isNeedUpdate = false;
    /**
     * True from the start of doCheckUpdate until onCompleted, onError or onException runs.
     */
    private boolean isCheckingUpdate = false;

    private static final String CHANNEL_ID = "update_com.baidu.fortunecat";
    private static final String CHANNEL_NAME = "update_com.baidu.fortunecat_name";
    private NotificationManager mNotificationManager = null;
    private Notification mNotifyCation;
    private int mNotifyId;
    private String packageName;
    private ClientUpdateInfo clientInfo;
    private String channel;
    private AppCheckUpdateListener updateListener;

    /**
     * Runs on the thread started by checkAppUpdate. The channel is looked up only once and cached
     * in the field. The start notice goes through mHandler so the listener runs on the handler's
     * thread and not on this worker.
     */
    private void doCheckUpdate() {
        isCheckingUpdate = true;
        if (TextUtils.isEmpty(channel)) {
            channel = MarketChannelHelper.getInstance(context).getChannelID();
        }
        mUpdater.setOsName("zhaocaimao");
        mUpdater.setTypeId("0");
        mUpdater.setFrom(channel);
        mUpdater.checkUpdate(mCallBack);
        mHandler.post(() -> {
            // 回调
            notifyStartCheckUpdate();
        });
    }

    private void onProgressDialogDismiss(DialogInterface di) {
        if (progressView != null) {
            progressView.getProgress();
        }
    }

    private void notifyStartCheckUpdate() {
        if (updateListener != null) {
            updateListener.startCheckUpdate();
        }
    }

    /**
     * Double-checked lazy creation, so whichever caller comes first pays for the constructor's
     * receiver registration and updater setup.
     */
    public static AppUpdateUtils getInstance() {
        if (appUpdateUtils == null) {
            synchronized (AppUpdateUtils.class) {
                if (appUpdateUtils == null) {
                    appUpdateUtils = new AppUpdateUtils();
                }
            }
        }
        return appUpdateUtils;
    }

    /**
     * Holds the application context rather than an activity, so the long-lived singleton keeps no
     * screen alive. The receiver is registered here, once for the instance's lifetime.
     */
    private AppUpdateUtils() {
        context = FortuneCatApplication.Companion.getContext();
        packageName = context.getApplicationInfo().packageName;
        kvStorge = KvStorge.Companion.getInstance();
        // Turn off console logging of the update library.
        LogUtil.getInstance(context).setSysoLog(false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.clientupdate.download.PROGRESS_CHANGE");
        filter.addAction("com.baidu.clientupdate.download.STATUS_CHANGE");
        filter.addAction("com.baidu.clientupdate.download.STATUS_MERGE");
        filter.addAction("com.baidu.clientupdate.RSA.STATUS_FAIL");
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from within the app reach mReceiver.
        context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        mUpdater = ClientUpdater.getInstance(context);
        mUpdater.setUseCFG(false);
        // Turns on the RSA check; its failure arrives as the RSA.STATUS_FAIL action handled in
        // mReceiver.
        mUpdater.setUseRSA(true);
        mUpdater.setFileProvider("com.baidu.fortunecat.fileProvider");
        mUpdater.setDownloadPublicKey(true);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Closes the update dialog and any older progress dialog so only one is on screen. A forced
     * update gets a single button bound to onPauseClickListener and cannot be cancelled; an
     * optional update gets a pause button plus a close button. progressView is replaced on each
     * call, so the receiver always drives the bar of the newest dialog.
     */
    private void initProgressDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        AppDialog.AppDialogParams params = new AppDialog.AppDialogParams();
        Resources resources = context.getResources();
        if (isForceUpdate()) {
            params.setMBtnCount(1);
            params.setMOkText(resources.getString(R.string.app_update_pause));
            params.setMOkListener(onPauseClickListener);
        } else {
            params.setMBtnCount(2);
            params.setMCancelText(resources.getString(R.string.app_update_pause));
            params.setMCancelListener(onPauseClickListener);

            params.setMDoNowText(resources.getString(R.string.app_update_close));
        }

        View viewContent = inflater.inflate(R.layout.app_update_progress_dialog, null);
        progressView = viewContent.findViewById(com.baidu.lib_live.R.id.progress_bar);
        progressView.setPrimaryColor(context.getResources().getColor(R.color.color_CCAA8B));
        progressView.setSecondaryColor(context.getResources().getColor(R.color.color_eeeeee));
        progressView.setTextColor(context.getResources().getColor(R.color.white));

        progressView.setSlackSetByUser(true);
        progressView.setSlack(DeviceUtil.ScreenInfo.dp2px(context, 21));

        params.setMCustomContentView(viewContent);
        // Keeping the dialog open after a button press lets the same button switch between pause,
        // resume and install as the download state changes.
        params.setAutoDismiss(false);

        progressDialog = new AppDialog.Builder(mActivityRef.get()).create(params);
        // The receiver changes this button's text as the download state changes.
        mClientButton = progressDialog.getOkButton();
        if (isForceUpdate()) {
            progressDialog.setCancelable(false);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        progressDialog.setOnDismissListener(di -> {
            onProgressDialogDismiss(di);
        });
    }

    /**
     * Does nothing while mNotificationManager is null.
     */
    public void cancelProgressNotify() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(mNotifyId);
        }
    }

    public void showProgressNotify() {
    }

    public void updateProgressNotify(int percent) {
    }

    /**
     * Needs a download reported by the receiver, and returns early without one. The path joins the
     * saved directory with the URI-encoded file name, e.g. "/x/download" and "a b.apk" give
     * "/x/download/a%20b.apk".
     */
    private void installApk() {
        LogUtil.logI(TAG, "installApk-" + mUpdater + "-" + clientDownload);
        if (mUpdater == null || clientDownload == null) {
            return;
        }

        String filePath = clientDownload.mSavedPath + "/" + Uri.encode(clientDownload.mFileName);
        mUpdater.launchSystemInstalller(filePath, clientDownload);
    }

    /**
     * Only the exact string "1" counts as forced; null info or any other value means optional.
     */
    private boolean isForceUpdate() {
        return clientInfo != null && "1".equals(clientInfo.mIsForceUpdate);
    }

    /**
     * clientInfo is assigned before the null check, so a null result clears the info from any
     * earlier check.
     */
    private IClientUpdaterCallback mCallBack = new IClientUpdaterCallback() {

        @Override
        public void onCompleted(ClientUpdateInfo clientUpdateInfo, RuleInfo ruleInfo) {
            LogUtil.logI(TAG, "IClientUpdaterCallback-onCompleted-" + clientUpdateInfo);
            isCheckingUpdate = false;
            clientInfo = clientUpdateInfo;
            if (clientInfo == null) {
                return;
            }
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Status "1": a newer version exists. A registered listener always gets the
                    // dialog; without one, isNeedShowUpdateDialog decides. Each time the dialog is
                    // shown, setLocalInfo records it. Status "0" only tells the listener, and any
                    // other non-empty numeric value does nothing.
                    if (!TextUtils.isEmpty(clientInfo.mStatus) && 1 == Integer.valueOf(clientInfo.mStatus)) {
                        isNeedUpdate = true;
                        // need
                        if (updateListener != null) {
                            updateListener.needUpdate(clientInfo);
                        }

                        if (updateListener != null || isNeedShowUpdateDialog()) {
                            // 有新版本需要更新，弹窗提示
                            showUpdateDialog();
                            setLocalInfo();
                        }
                    } else if (!TextUtils.isEmpty(clientInfo.mStatus) && 0 == Integer.valueOf(clientInfo.mStatus)) {
                        // 不需要更新，onNotNeedUpdate
                        isNeedUpdate = false;
                        if (updateListener != null) {
                            updateListener.notNeedUpdate(clientInfo);
                        }
                    }
                }
            });
        }

        // Only clears the checking flag and logs; the listener is not told that the check ended.
        @Override
        public void onError(JSONObject object) {
            isCheckingUpdate = false;
            LogUtil.logI(TAG, "IClientUpdaterCallback-onError-" + object.toString());
        }

        @Override
        public void onException(JSONObject object) {
            isCheckingUpdate = false;
            LogUtil.logI(TAG, "IClientUpdaterCallback-onException-" + object.toString());
        }

        @Override
        public void onFetched(JSONObject extra) {
            if (extra != null) {
                try {
                    JSONObject rule = extra.optJSONObject("rule");
                    if (rule != null) {
                        JSONObject custom = rule.optJSONObject("custom");
                        if (custom != null && custom.has("tips_counts")) {
                            tipsCount = custom.optInt("tips_counts");
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logI(TAG, e.getMessage());
                }
            }
        }
    };

    /**
     * Moves the bar and, when present, the percent label, e.g. 42 gives "42%".
     */
    private void refreshProgressDialog(int progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
        }
        if (progressViewPercent != null) {
            progressViewPercent.setText(progress + "%");
        }

    }

    /**
     * Stores the shown version, adds one to the prompt count and saves the current time.
     * isNeedShowUpdateDialog compares these against tipsCount and INTERVAL_TIME.
     */
    public void setLocalInfo() {
        if (clientInfo == null) {
            return;
        }
        kvStorge.setString(KEY_APP_UPDATE_VERSION, clientInfo.mVername);
        kvStorge.setInt(KEY_APP_UPDATE_COUNTS, kvStorge.getInt(KEY_APP_UPDATE_COUNTS) + 1);
        kvStorge.setLong(KEY_APP_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * One button whose action follows the current download state: downloading pauses, paused
     * resumes, finished installs, and any other state closes the dialog. Before the first
     * broadcast sets clientDownload, a click does nothing.
     */
    private View.OnClickListener onPauseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (clientDownload != null) {
                if (DownloadState.DOWNLOADING == clientDownload.getState()) {
                    // 暂停下载
                    mUpdater.pauseDownload(clientId);
                } else if (DownloadState.PAUSE == clientDownload.getState()) {
                    // 重新开始下载
                    mUpdater.resumeDownload(clientId);
                } else if (DownloadState.FINISH == clientDownload.getState()) {
                    // 安装
                    installApk();
                } else {
                    // close
                    progressDialog.dismiss();
                }
            }
        }
    };

    /**
     * Registered without a handler, so onReceive runs on the main thread. Each broadcast replaces
     * clientDownload, which the pause button and isDownLoading read.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.baidu.clientupdate.download.PROGRESS_CHANGE".equals(intent.getAction())) {
                // 更新下载进度
                int progress = intent.getIntExtra("progress", 0);
                Download dl = (Download) intent.getSerializableExtra("download");
                clientDownload = dl;
                // clientId is refreshed on progress and status broadcasts but not on merge
                // broadcasts.
                clientId = dl.mId;

                // progressView未初始化
                if ((dl.mSourceKey.contains(packageName) || dl.mSourceKey.contains(""))
                        && progressDialog != null && progressDialog.isShowing()) {
                    progressView.setProgress(progress);
                }
                LogUtil.logI(TAG, "onReceive-PROGRESS_CHANGE-" + dl);

            } else if ("com.baidu.clientupdate.download.STATUS_CHANGE".equals(intent.getAction())) {
                // 更新按钮状态
                Download dl = (Download) intent.getSerializableExtra("download");
                clientDownload = dl;
                clientId = dl.mId;

                // On FINISH the bar is set to 100 and the button shows the install label; because
                // the state is now FINISH, onPauseClickListener turns the next click into
                // installApk.
                if (DownloadState.FINISH == dl.getState()) {
                    // 下载完成
                    if ((dl.mSourceKey.contains(packageName) || dl.mSourceKey.contains(""))
                            && progressDialog != null && progressDialog.isShowing()) {
                        progressView.setProgress(100);
                        mClientButton.setText(AppUpdateUtils.this.context.getString(R.string.app_update_install));
                    }
                } else if (DownloadState.DOWNLOADING == dl.getState()) {
                    if ((dl.mSourceKey.contains(packageName) || dl.mSourceKey.contains(""))
                            && progressDialog != null && progressDialog.isShowing()) {
                        mClientButton.setText(AppUpdateUtils.this.context.getString(R.string.app_update_pause));
                    }
                } else if (DownloadState.PAUSE == dl.getState()) {
                    if ((dl.mSourceKey.contains(packageName) || dl.mSourceKey.contains(""))
                            && progressDialog != null && progressDialog.isShowing()) {
                        mClientButton.setText(AppUpdateUtils.this.context.getString(R.string.app_update_resume));
                    }
                } else if (DownloadState.CANCEL == dl.getState()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                LogUtil.logI(TAG, "onReceive-STATUS_CHANGE-" + dl);
            } else if ("com.baidu.clientupdate.download.STATUS_MERGE".equals(intent.getAction())) {
                Download dl = (Download) intent.getSerializableExtra("download");
                clientDownload = dl;
                // During the patch merge the bar holds at 99 and moves to 100 when the merge ends.
                if (DownloadState.MEAGESTART == dl.getState()) {
                    // 合并文件中
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressView.setProgress(99);
                    }
                } else if (DownloadState.MEAGEEND == dl.getState()) {
                    // 合并文件结束
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressView.setProgress(100);
                    }
                }
                LogUtil.logI(TAG, "onReceive-STATUS_MERGE-" + dl);
            } else if ("com.baidu.clientupdate.RSA.STATUS_FAIL".equals(intent.getAction())) {
                // On a failed signature check the user sees a long toast. A forced update starts a
                // new check so the prompt comes back, and clientDownload is cleared so
                // isDownLoading reports false.
                Toast.makeText(AppUpdateUtils.this.context, "安装包存在被劫持风险，已删除", Toast.LENGTH_LONG).show();
                if (isForceUpdate()) {
                    checkAppUpdate();
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                clientDownload = null;
                LogUtil.logI(TAG, "onReceive-RSA.STATUS_FAIL-" + intent);
            }

        }

    };

    /**
     * Full-package update. The download starts only after both storage permissions are granted,
     * and on a new thread so the click handler returns at once. On denial nothing happens and the
     * update dialog stays as it was.
     */
    private View.OnClickListener onUpdateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            PermissionUtilsKt.andRequestPermissions(mActivityRef.get(), permissions, new PermissionCallback() {
                @Override
                public void onAllGranted() {
                    initProgressDialog();
                    final Thread th = new Thread() {
                        @Override
                        public void run() {
                            mUpdater.startDownload(clientInfo, getSaveApkFilePath(), false);
                        }
                    };
                    th.start();
                }

                @Override
                public void shouldShowRationale() {

                }

                @Override
                public void onDenied(@NotNull List<String> deniedPermission) {

                }
            });
        }
    };

    /**
     * Same flow as onUpdateClickListener but calls startPatchDownload. showUpdateDialog offers it
     * only when mPatchDownUrl is not empty.
     */
    private View.OnClickListener onBitchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // 差分包更新
            PermissionUtilsKt.andRequestPermissions(mActivityRef.get(), permissions, new PermissionCallback() {
                @Override
                public void onAllGranted() {
                    initProgressDialog();
                    final Thread th = new Thread() {
                        @Override
                        public void run() {
                            mUpdater.startPatchDownload(clientInfo, getSaveApkFilePath());
                        }
                    };
                    th.start();
                }

                @Override
                public void shouldShowRationale() {

                }

                @Override
                public void onDenied(@NotNull List<String> deniedPermission) {

                }
            });
        }
    };

    /**
     * With external storage mounted, the path is <external>/zhaocaimao/download/; otherwise it is
     * the app's files directory. A plain file at that path is deleted and replaced by a directory.
     * The returned path always ends with "/".
     */
    public String getSaveApkFilePath() {
        String updateSavePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            updateSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhaocaimao" + "/download/";
        } else {
            updateSavePath = context.getFilesDir().getAbsolutePath() + "/";
        }

        File td = new File(updateSavePath);
        if (td.exists()) {
            if (td.isFile()) {
                td.delete();
                td.mkdirs();
            }
        } else {
            td.mkdirs();
        }
        return updateSavePath;
    }

    /**
     * Three layouts: with a patch URL, two buttons for full and patch update (even for a forced
     * update); an optional update without a patch gets update and cancel; a forced update without
     * a patch gets a single update button. A forced dialog cannot be cancelled. An empty changelog
     * is replaced by a fixed default text.
     */
    private void showUpdateDialog() {
        AppDialog.AppDialogParams params = new AppDialog.AppDialogParams();
        Resources resources = context.getResources();
        if (!TextUtils.isEmpty(clientInfo.mPatchDownUrl)) {
            params.setMBtnCount(2);
            params.setMCancelText(resources.getString(R.string.app_update_update));
            params.setMCancelListener(onUpdateClickListener);
            params.setMDoNowText(resources.getString(R.string.app_update_bitch_update));
            params.setMDoNowListener(onBitchClickListener);
        } else if (!isForceUpdate()) {
            params.setMBtnCount(2);
            params.setMCancelText(resources.getString(R.string.app_update_update));
            params.setMCancelListener(onUpdateClickListener);
            params.setMDoNowText(resources.getString(R.string.app_update_cancel));
        } else {
            params.setMBtnCount(1);
            params.setMOkText(resources.getString(R.string.app_update_update));
            params.setMOkListener(onUpdateClickListener);
        }
        params.setMTitle(resources.getString(R.string.app_update_title));

        String changeLog = clientInfo.mChangelog;
        if (TextUtils.isEmpty(changeLog)) {
            changeLog = "发现新版本！！！";
        }
        params.setMContent(changeLog);
        params.setMContentGravity(Gravity.LEFT);

        if (mActivityRef.get() != null) {
            updateDialog = new AppDialog.Builder(mActivityRef.get()).create(params);
            if (isForceUpdate()) {
                updateDialog.setCancelable(false);
            }
            // The dialog is built but not shown if the activity is finishing.
            if (!mActivityRef.get().isFinishing()) {
                updateDialog.show();
            }
        }
    }

    public void checkAppUpdate() {
        checkAppUpdate(null);
    }

    /**
     * The callback's onAllGranted runs right after the worker thread starts, not after the check
     * finishes.
     */
    public void checkAppUpdate(PermissionCallback callback) {
        new Thread(() -> {
            doCheckUpdate();
        }).start();

        if (callback != null) {
            callback.onAllGranted();
        }
    }

    /**
     * Decides whether to prompt for an optional update, and may reset the stored count. Forced
     * updates always prompt and reset the count to 0. Otherwise nothing is shown within
     * INTERVAL_TIME of the last prompt. After that, a new version resets the count and prompts;
     * the same version prompts only while count < tipsCount, e.g. with tipsCount 3, a count of 2
     * gives true and a count of 3 gives false.
     */
    public boolean isNeedShowUpdateDialog() {
        if (clientInfo == null) {
            return false;
        }
        if (isForceUpdate()) {
            // 强制更新必须提示
            kvStorge.setInt(KEY_APP_UPDATE_COUNTS, 0);
            return true;
        }

        boolean result = false;
        Long lastTime = kvStorge.getLong(KEY_APP_UPDATE_TIME) + INTERVAL_TIME;
        Long nowTime = System.currentTimeMillis();

        if (lastTime <= nowTime) {
            String lastVersion = kvStorge.getString(KEY_APP_UPDATE_VERSION);
            if (lastVersion.equals(clientInfo.mVername)) {
                // 版本相同
                int count = kvStorge.getInt(KEY_APP_UPDATE_COUNTS);
                if (tipsCount > count) {
                    result = true;
                }
            } else {
                // 版本不同
                kvStorge.setInt(KEY_APP_UPDATE_COUNTS, 0);
                result = true;
            }
        }
        return result;
    }

    /**
     * A weak reference, so the singleton does not keep the activity from being collected.
     */
    public AppUpdateUtils setActivity(FragmentActivity activity) {
        mActivityRef = new WeakReference<>(activity);
        return this;
    }

    /**
     * Listener calls arrive through mHandler: startCheckUpdate when a check begins, and then
     * needUpdate or notNeedUpdate for status "1" or "0".
     */
    public interface AppCheckUpdateListener {
        void startCheckUpdate();

        void needUpdate(ClientUpdateInfo clientUpdateInfo);

        void notNeedUpdate(ClientUpdateInfo clientUpdateInfo);
    }

    /**
     * A registered listener makes onCompleted show the dialog without the throttling in
     * isNeedShowUpdateDialog.
     */
    public AppUpdateUtils setUpdateListener(AppCheckUpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    /**
     * Starts a full download straight away, with no permission request. It does nothing until a
     * check has stored a clientInfo.
     */
    public void startAppDownload() {
        if (clientInfo == null) {
            return;
        }
        initProgressDialog();
        final Thread th = new Thread() {
            @Override
            public void run() {
                ClientUpdater.getInstance(context).startDownload(clientInfo, getSaveApkFilePath());
            }
        };
        th.start();
    }

    /**
     * Reads the state from the last broadcast, so it is false before any download event and after
     * an RSA failure.
     */
    public boolean isDownLoading() {
        if (clientDownload != null && DownloadState.DOWNLOADING == clientDownload.mState) {
            return true;
        } else {
            return false;
        }

    }

    public boolean isCheckingUpdate() {
        return isCheckingUpdate;
    }

    /**
     * While a download runs, a toast is shown instead of starting a new check.
     */
    public void clickVersionBar() {
        if (isDownLoading()) {
            UniversalToast.makeText(context,
                    context.getString(R.string.app_update_down_loading));
            return;
        }

        checkAppUpdate();
    }
}
