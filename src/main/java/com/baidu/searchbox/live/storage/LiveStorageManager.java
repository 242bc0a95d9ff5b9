/*
 * Measures and deletes the live module's storage directories, and decides from entry timestamps in
 * shared preferences when to clear them after a long time without live use. The singleton is
 * created through a holder class, and the preference wrapper, app info and executor are created on
 * first use. checkNoLiveInternalStrategy moves work off the main thread. checkInternalClean then
 * removes legacy folders and, if the switch allows, clears the media and yy folders separately,
 * each by its own timestamps and intervals.
 */
package com.baidu.searchbox.live.storage;

import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.util.sp.SharedPrefsWrapper;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.live.storage.di.LiveStorageAppInfoComponent;
import com.baidu.searchbox.live.storage.di.LiveStorageAppInfoInterface;
import com.baidu.searchbox.live.storage.di.LiveStorageThreadExecutorComponent;
import com.baidu.searchbox.live.storage.di.LiveStorageThreadExecutorInterface;
import com.baidu.searchbox.live.storage.utils.LiveStorageFileUtils;

import java.io.File;

/**
 *  live storage 管理类，用于处理无直播时的清理策略
 */
public class LiveStorageManager implements NoProGuard {

    /**
     * Divisor from milliseconds to seconds; all timestamps and intervals here are in seconds.
     */
    private static final int SECOND = 1000;

    private static final String SP_SETTING = "ala_setting";

    // 进入直播间时间戳，秒
    private static final String SP_KEY_MEDIA_ENTER_LIVE_TIME = "media_enter_live_timestamp";
    private static final String SP_KEY_SHOW_ENTER_LIVE_TIME = "show_enter_live_timestamp";
    private static final String SP_KEY_YUYIN_ENTER_LIVE_TIME = "audio_enter_live_timestamp";
    private static final String SP_KEY_YY_ENTER_LIVE_TIME = "yy_enter_live_timestamp";

    // 无直播清理策略时间间隔配置（单位s）
    private static final String SP_KEY_NOLIVE_CLEAN_INTERNAL_MEDIA = "nolive_clean_internal_media";
    private static final String SP_KEY_NOLIVE_CLEAN_INTERNAL_SHOW = "nolive_clean_internal_show";
    private static final String SP_KEY_NOLIVE_CLEAN_INTERNAL_YUYIN = "nolive_clean_internal_yuyin";
    private static final String SP_KEY_NOLIVE_CLEAN_INTERNAL_YY = "nolive_clean_internal_yy";
    // 无直播清理策略开关
    private static final String SP_KEY_CHECK_NOLIVE_SWITCH = "check_nolive_switch";
    // 15天
    private static final long NOLIVE_CLEAN_INTERNAL_DEFAULT = 60 * 60 * 24 * 15;

    private SharedPrefsWrapper sp;

    private LiveStorageAppInfoInterface appInfo;

    private LiveStorageThreadExecutorInterface threadExecutor;

    public static class Holder {
        private static final LiveStorageManager instance = new LiveStorageManager();

        private Holder() {
        }
    }

    private LiveStorageManager() {

    }

    public static LiveStorageManager getInstance() {
        return Holder.instance;
    }

    /**
     * Sums the sizes of the cleanable directories, passing each one to getFileLength whether or
     * not it exists.
     */
    public long getCleanableDirLength() {
        long length = 0L;
        for (String dir : LiveStorageDirHelper.getCleanableDirs()) {
            File file = new File(dir);
            length += LiveStorageFileUtils.getFileLength(file);
        }
        return length;
    }

    public long getFullDirLength() {
        long length = 0L;
        for (String dir : LiveStorageDirHelper.getFullDirs()) {
            File file = new File(dir);
            length += LiveStorageFileUtils.getFileLength(file);
        }
        return length;
    }

    /**
     * Deletes the cleanable directories first, then the legacy folders.
     */
    public void clearCleanableFiles() {
        for (String path : LiveStorageDirHelper.getCleanableDirs()) {
            LiveStorageFileUtils.deleteFileOrDir(new File(path));
        }
        clearOldPath();
    }

    public void clearMediaCleanableFiles() {
        LiveStorageFileUtils.deleteFileOrDir(new File(LiveStorageDirHelper.getMediaCleanableDir()));
        clearOldPath();
    }

    public void clearYYCleanableFiles() {
        String[] yyDirs = LiveStorageDirHelper.getYYCleanabledDirs();
        if (yyDirs != null && yyDirs.length > 0) {
            for (String doc : yyDirs) {
                LiveStorageFileUtils.deleteFileOrDir(new File(doc));
            }
        }
    }

    /**
     * Stores the yy entry time in seconds; checkYYInternal compares against this timestamp.
     */
    public void onEnterYY() {
        if (sp == null) {
            sp = new SharedPrefsWrapper(SP_SETTING);
        }
        long curTime = System.currentTimeMillis() / SECOND;
        sp.putLong(SP_KEY_YY_ENTER_LIVE_TIME, curTime);
    }

    /**
     * 检测无直播清理策略，主线程调用时切到子线程执行
     */
    public void checkNoLiveInternalStrategy() {
        // On the main thread the check is queued on the injected executor; on any other thread it
        // runs at once in the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (threadExecutor == null) {
                threadExecutor = new LiveStorageThreadExecutorComponent().executor.get();
            }
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    checkInternalClean();
                }
            });
        } else {
            checkInternalClean();
        }
    }

    private void checkInternalClean() {
        clearOldPath();
        if (sp == null) {
            sp = new SharedPrefsWrapper(SP_SETTING);
        }
        // The switch defaults to true, so the check runs unless false was stored.
        boolean isCheck = sp.getBoolean(SP_KEY_CHECK_NOLIVE_SWITCH, true);
        if (!isCheck) {
            return;
        }
        long curTime = System.currentTimeMillis() / SECOND;
        // Media and yy are judged separately, so one can be cleared while the other is kept.
        if (checkMediaInternal(curTime)) {
            clearMediaCleanableFiles();
        }
        if (checkYYInternal(curTime)) {
            clearYYCleanableFiles();
        }
    }

    /**
     * @param curTime 当前时间（s）
     * @return 是否达到删除时间条件
     */
    private boolean checkMediaInternal(long curTime) {
        // Media is cleared only when all three entry times, media, show and yuyin, are at least
        // their configured interval old. A missing timestamp reads as 0, which counts as long
        // past. Example with the default 15 days, 60*60*24*15 = 1,296,000 s: a media entry
        // 1,000,000 s ago is younger, so this returns false and nothing is cleared.
        long mediaInterval = sp.getLong(SP_KEY_MEDIA_ENTER_LIVE_TIME, 0);
        if (curTime - mediaInterval < sp.getLong(SP_KEY_NOLIVE_CLEAN_INTERNAL_MEDIA, NOLIVE_CLEAN_INTERNAL_DEFAULT)) {
            return false;
        }
        long showInterval = sp.getLong(SP_KEY_SHOW_ENTER_LIVE_TIME, 0);
        if (curTime - showInterval < sp.getLong(SP_KEY_NOLIVE_CLEAN_INTERNAL_SHOW, NOLIVE_CLEAN_INTERNAL_DEFAULT)) {
            return false;
        }
        long yuyinInterval = sp.getLong(SP_KEY_YUYIN_ENTER_LIVE_TIME, 0);
        if (curTime - yuyinInterval < sp.getLong(SP_KEY_NOLIVE_CLEAN_INTERNAL_YUYIN, NOLIVE_CLEAN_INTERNAL_DEFAULT)) {
            return false;
        }
        return true;
    }

    /**
     * @param curTime 当前时间（s）
     * @return 是否达到删除时间条件
     */
    private boolean checkYYInternal(long curTime) {
        long yyInterval = sp.getLong(SP_KEY_YY_ENTER_LIVE_TIME, 0);
        // Strictly greater here, unlike the media checks, so an age exactly equal to the interval
        // does not trigger clearing. Missing keys give timestamp 0 and the 15-day default.
        if (curTime - yyInterval > sp.getLong(SP_KEY_NOLIVE_CLEAN_INTERNAL_YY, NOLIVE_CLEAN_INTERNAL_DEFAULT)) {
            return true;
        }
        return false;
    }

    /**
     * 清理旧版目录
     */
    private void clearOldPath() {
        // Without an app id the legacy paths cannot be built, so no folder is removed.
        if (appInfo == null) {
            appInfo = new LiveStorageAppInfoComponent().appInfo.get();
        }
        String appId = appInfo.getAppId();
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The legacy folders are the per-app tblive folder and enter_effect, both under the
        // internal files dir.
        String[] oldDirs = LiveStorageDirHelper.getMediaOldDirs(appId);
        if (oldDirs != null && oldDirs.length > 0) {
            for (String doc : oldDirs) {
                LiveStorageFileUtils.deleteFileOrDir(new File(doc));
            }
        }
    }
}
