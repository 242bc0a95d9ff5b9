// Stand-in for the update SDK's ClientUpdater. The update service of the app's maker is not
// available, so a check answers that the running version (read from the package) is the newest
// (status "0") and no download starts: a download request is answered with a CANCEL status
// broadcast.
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;

/**
 * Setters only store values, and only the log line of checkUpdate reads some of them; the check's
 * answer is posted to the main looper, so the callback runs after checkUpdate returns and never
 * gets onError. Both download calls ignore the info and the patch flag, and pause, resume and
 * install only log.
 */
public final class ClientUpdater {
    private static final String TAG = "ClientUpdater";
    private static final String ACTION_STATUS_CHANGE = "com.baidu.clientupdate.download.STATUS_CHANGE";
    private static ClientUpdater sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mOsName;
    private String mTypeId;
    private String mFrom;
    private boolean mUseCfg;
    private boolean mUseRsa;
    private String mFileProvider;
    private boolean mDownloadPublicKey;

    private ClientUpdater(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ClientUpdater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClientUpdater(context);
        }
        return sInstance;
    }

    public void setOsName(String osName) {
        mOsName = osName;
    }

    public void setTypeId(String typeId) {
        mTypeId = typeId;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setUseCFG(boolean useCfg) {
        mUseCfg = useCfg;
    }

    public void setUseRSA(boolean useRsa) {
        mUseRsa = useRsa;
    }

    public void setFileProvider(String authority) {
        mFileProvider = authority;
    }

    public void setDownloadPublicKey(boolean download) {
        mDownloadPublicKey = download;
    }

    public void checkUpdate(final IClientUpdaterCallback callback) {
        final ClientUpdateInfo info = new ClientUpdateInfo();
        info.mStatus = "0";
        info.mIsForceUpdate = "0";
        try {
            info.mVername = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            info.mVername = "";
        }
        Log.d(TAG, "check " + mOsName + "/" + mTypeId + " from " + mFrom + ": no update service, " + info);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(info, null);
                }
            }
        });
    }

    public void startDownload(ClientUpdateInfo info, String savePath) {
        startDownload(info, savePath, false);
    }

    public void startDownload(ClientUpdateInfo info, String savePath, boolean patch) {
        Download download = new Download();
        download.mSourceKey = mContext.getPackageName();
        download.mSavedPath = savePath;
        download.mState = DownloadState.CANCEL;
        Intent intent = new Intent(ACTION_STATUS_CHANGE);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("download", download);
        mContext.sendBroadcast(intent);
    }

    public void startPatchDownload(ClientUpdateInfo info, String savePath) {
        startDownload(info, savePath, true);
    }

    public void pauseDownload(long id) {
        Log.d(TAG, "pause " + id);
    }

    public void resumeDownload(long id) {
        Log.d(TAG, "resume " + id);
    }

    public void launchSystemInstalller(String filePath, Download download) {
        Log.d(TAG, "no package to install at " + filePath);
    }
}
