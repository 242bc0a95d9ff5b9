/*
 * Coordinates loading a set of native libraries, each described by a SoFileLoadConfig, for a
 * resource version given by a SoInfo. Libraries not marked for network loading are loaded by
 * system name. The others are loaded from <soDir>/<version>/res, and if any of them is missing
 * there, a SoFileDownloadTask first downloads and unpacks the resource zip. Configs, the callback
 * and any custom downloader must be set before load is called. Only one download task is kept, and
 * starting a new one cancels the previous one.
 */
package com.baidu.haokan.soloader.load;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.soloader.Config;
import com.baidu.haokan.soloader.DefaultConfig;
import com.baidu.haokan.soloader.OnLoadCallback;
import com.baidu.haokan.soloader.SoFileLoadConfig;
import com.baidu.haokan.soloader.SoInfo;
import com.baidu.haokan.soloader.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件so的动态加载工具
 */
public class SoLoader {

    private static final String TAG = "SoLoader";
    public static final String RES_DIR_NAME = "res";

    public final Context mContext;

    private List<SoFileLoadConfig> mSoFileConfigList;
    private Config mConfig;
    private SoFileDownloadTask mDownloadTask;
    private OnLoadCallback mOnLoadCallback;
    private FileDownloader mDownloader;

    public SoLoader(Context context) {
        this(context, null);
    }

    public SoLoader(Context context, Config config) {
        // A null config falls back to a DefaultConfig built from the context.
        if (config == null) {
            config = new DefaultConfig(context);
        }

        mContext = context;
        mSoFileConfigList = new ArrayList<>();
        mConfig = config;
    }

    private void downloadFromNetwork(SoInfo info) {
        // Cancelling first detaches the old task's callback, so only the newest download reports a
        // result.
        cancelLoad();
        // The callback is captured here, so a later setOnLoadCallback does not reach a task that
        // has already started.
        mDownloadTask = new SoFileDownloadTask(this, info, mOnLoadCallback);
        mDownloadTask.start();
    }

    /** 获取某个版本的so所在目录，即版本目录下的res目录 */
    public static File getLibDir(Config config, SoInfo info) {
        // With getSoDir() at /data/so and mResVersion "2", the result is /data/so/2/res.
        File versionDir = getVersionDir(config, info);
        return new File(versionDir, RES_DIR_NAME);
    }

    public static File getVersionDir(Config config, SoInfo info) {
        return new File(config.getSoDir(), info.mResVersion);
    }

    private boolean hasNetworkLoad() {
        for (SoFileLoadConfig config : mSoFileConfigList) {
            if (config.isLoadFromNetwork()) {
                return true;
            }
        }
        return false;
    }

    private void loadLocalSo(File libDir) {
        for (SoFileLoadConfig config : mSoFileConfigList) {
            if (!config.isLoadFromNetwork()) {
                SoLoadHelper.loadLibrary(mContext, config, libDir);
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike the download task's result, which is
     * posted to the UI thread.
     */
    private void onLoadComplete(final boolean succ) {
        if (mOnLoadCallback != null) {
            mOnLoadCallback.onLoadComplete(succ);
        }
    }

    public void addConfig(SoFileLoadConfig config) {
        mSoFileConfigList.add(config);
    }

    public void cancelLoad() {
        // The task's thread is not interrupted; cancel only stops its result from being delivered.
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
            mDownloadTask = null;
        }
    }

    public Config getConfig() {
        return mConfig;
    }

    public FileDownloader getFileDownloader() {
        return mDownloader;
    }

    /** 检查需要从网络加载的so文件是否都存在于该目录下 */
    public boolean isAllSoFileExist(File libDir) {
        // Only network-loaded configs are checked, so with none of them an existing directory
        // counts as complete.
        if (!libDir.exists()) {
            return false;
        }
        for (SoFileLoadConfig config : mSoFileConfigList) {
            if (config.isLoadFromNetwork()) {
                File soFile = new File(libDir, config.getSoFileName());
                if (!soFile.exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isAllSoLoaded(Context context, File libDir) {
        // Every config, local or network-loaded, must report itself loaded, and an empty list
        // gives true.
        for (SoFileLoadConfig config : mSoFileConfigList) {
            if (!config.isLoaded(context, libDir)) {
                return false;
            }
        }
        return true;
    }

    public boolean isLoaded(String resUrl) {
        SoInfo info = new SoInfo(resUrl);
        return isLoaded(info);
    }

    public boolean loadAllSoFromCache(Context context, File libDir) {
        return false;
    }

    public void load(String resUrl) {
        // An empty URL reports failure through the callback straight away.
        if (TextUtils.isEmpty(resUrl)) {
            onLoadComplete(false);
            return;
        }
        SoInfo info = new SoInfo(resUrl);
        load(info);
    }

    /** 加载目录下所有从网络加载的so文件，然后检查是否所有so都已加载 */
    public boolean loadSoFileList(File libDir) {
        // Stops at the first library that fails to load; success then still requires every config,
        // local ones included, to report loaded.
        for (SoFileLoadConfig config : mSoFileConfigList) {
            if (config.isLoadFromNetwork()) {
                File soFile = new File(libDir, config.getSoFileName());
                if (!SoLoadHelper.loadSoFile(soFile)) {
                    return false;
                }
            }
        }
        return isAllSoLoaded(mContext, libDir);
    }

    /** 业务可以自己提供FileDownloader，这里留了个接口 */
    public void setFileDownloader(FileDownloader downloader) {
        mDownloader = downloader;
    }

    /**
     * 设置so文件加载的回调监听，下载任务完成后的回调会在UI线程进行；此回调要注意不要持有android界面（如Activity），
     * 要注意内存泄漏，在Activity退出时应该调用cancelLoad方法，或者在回调中进行Activity.isFinishing等判断
     */
    public void setOnLoadCallback(OnLoadCallback callback) {
        mOnLoadCallback = callback;
    }

    public boolean isLoaded(SoInfo info) {
        // Without a resource URL there is no version directory to check, so the result is not
        // loaded.
        if (TextUtils.isEmpty(info.mResUrl)) {
            return false;
        }
        File libDir = getLibDir(mConfig, info);
        boolean isAllSoLoaded = isAllSoLoaded(mContext, libDir); // 判断所有so是否已经加载过
        if (isAllSoLoaded) {
            return true;
        } else {
            isAllSoLoaded = loadAllSoFromCache(mContext, libDir);
            return isAllSoLoaded;
        }
    }

    /**
     * 先把非网络加载的so加载，然后判断有没有net加载的，如果没有，也成功加载；如果有，并且所有net加载的so文件都存在时，加载这些so文件，
     * 不存在时直接下载，下载前先会cancel之前的下载
     */
    public void load(SoInfo info) {
        if (TextUtils.isEmpty(info.mResUrl)) {
            onLoadComplete(false);
            return;
        }
        File libDir = getLibDir(mConfig, info);
        // If every library for this version is already loaded, success is reported without loading
        // anything again.
        if (isAllSoLoaded(mContext, libDir)) {
            onLoadComplete(true);
            return;
        }
        loadLocalSo(libDir); // 先加载非网络加载的so文件
        // With no network-loaded configs, success is reported as soon as local loading returns.
        if (!hasNetworkLoad()) {
            onLoadComplete(true);
            return;
        }
        // If every file is already on disk, the libraries are loaded synchronously here; otherwise
        // the result arrives later from the download task on the UI thread.
        if (isAllSoFileExist(libDir)) {
            boolean reslt = loadSoFileList(libDir);
            onLoadComplete(reslt);
        } else {
            downloadFromNetwork(info);
        }
    }
}
