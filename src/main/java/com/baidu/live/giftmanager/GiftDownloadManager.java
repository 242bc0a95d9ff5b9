/*
 * Checks whether a dynamic gift's video files already sit on disk with md5s matching a stored
 * list, and if not, queues a type-19 zip download through AlaDownloadManager. Both
 * startCheckAndDownDynamicZip paths first consult the serial downloader's queue and may lift an
 * already-queued task's priority instead of starting over. They then run checkVideoCache on a
 * background task. In onPostExecute, a positive modification time of a valid cache is reported to
 * IDynamicGift when the caller asked for first-download priority. Clearing methods remove both the
 * StorageHelperGift directories and the two fixed directories built from the app files dir.
 */
package com.baidu.live.giftmanager;

import android.text.TextUtils;

import com.baidu.live.asynctask.BdAsyncTask;
import com.baidu.live.giftdata.AlaDynamicGift;
import com.baidu.live.giftdata.AlaDynamicGiftZip;
import com.baidu.live.giftdata.IAlaGiftManager;
import com.baidu.live.runtime.TbConfig;
import com.baidu.live.utils.FileHelper;
import com.baidu.live.utils.StorageHelperGift;
import com.baidu.live.utils.StringUtils;
import com.baidu.live.utils.download.AlaDownloadFileHelper;
import com.baidu.live.utils.download.DownloadData;
import com.baidu.live.utils.download.FileSerialDownLoader;
import com.baidu.livegift.utils.AlaDownloadManager;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.gift.IDynamicGift;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class GiftDownloadManager {
    private final String DIR_NAME_VIDEO = ".dynamicvideo";
    /**
     * Built once when the singleton is created, from the application files dir, the temp dir name
     * and ".dynamicvideo", so the runtime application must be available by the first getInstance
     * call.
     */
    private final String DIR_PATH_VIDEO = (LiveSdkRuntime.INSTANCE.getAppApplication().getFilesDir() + "/" + TbConfig.getTempDirName() + "/" + ".dynamicvideo" + "/");
    private final String DIR_NAME_FRAME = ".dynamic";
    private final String DIR_PATH_FRAME = (LiveSdkRuntime.INSTANCE.getAppApplication().getFilesDir() + "/" + TbConfig.getTempDirName() + "/" + ".dynamic" + "/");
    public static final String VIDEO_MD5_PREFIX = "dynamic_video_md5_";


    /**
     * Returns the same text as VIDEO_MD5_PREFIX, the key prefix under which a zip's md5 list is
     * stored.
     */
    public String getVideoMd5Prefix() {
        return "dynamic_video_md5_";
    }

    /**
     * Holder-class idiom: the singleton is created only when getInstance first touches
     * Holder.instance.
     */
    public static class Holder {
        public static GiftDownloadManager instance = new GiftDownloadManager();

        private Holder() {
        }
    }

    public static GiftDownloadManager getInstance() {
        return Holder.instance;
    }

    private GiftDownloadManager() {

    }

    /**
     * Exposes the fixed video directory that clearDynamicDir and clearAllDynamicDir also clean.
     */
    public String getOldVideoPathDir() {
        return this.DIR_PATH_VIDEO;
    }

    public String getOldFramePathDir() {
        return this.DIR_PATH_FRAME;
    }

    public void startCheckAndDownDynamicZip(AlaDynamicGift giftData, boolean isCheckVersion) {
        startCheckAndDownDynamicZip(giftData, isCheckVersion, false);
    }

    /**
     * Gift-object entry point. It works only for gifts with an id and a zip descriptor, and only
     * when priority is requested or the gift is branch media.
     */
    public void startCheckAndDownDynamicZip(AlaDynamicGift alaDynamicGift, boolean isCheckVersion, boolean userFirstDownPriority) {
        if (alaDynamicGift == null || TextUtils.isEmpty(alaDynamicGift.giftId) || alaDynamicGift.giftZip == null) {
            return;
        }
        if (userFirstDownPriority || alaDynamicGift.isBranchMedia()) {
            String postId = alaDynamicGift.giftId;
            String downloadUrl = IAlaGiftManager.getDynamicDownloadUrl(postId);
            // An already-queued download is not started twice. With isCheckVersion set, the queued
            // task is moved up instead, see the three-argument isDynamicGiftDownloading.
            if (isDynamicGiftDownloading(postId, downloadUrl, isCheckVersion)) {
                return;
            }
            BdAsyncTask<AlaDynamicGift, Void, Long> task = new BdAsyncTask<AlaDynamicGift, Void, Long>() {
                @Override
                public Long doInBackground(AlaDynamicGift... params) {
                    AlaDynamicGift gift = params[0];
                    if (gift == null) {
                        return null;
                    }
                    if (TextUtils.isEmpty(gift.giftName)) {
                        return null;
                    }
                    if (gift.giftZip == null) {
                        return null;
                    }
                    // Non-video gifts and gifts without a name yield null, so onPostExecute does
                    // nothing for them.
                    if (gift.isVideoType()) {
                        // isBranchMedia doubles as allowDownload here. A non-branch gift reached
                        // only through userFirstDownPriority is checked, but a missing or broken
                        // cache is not downloaded.
                        return Long.valueOf(GiftDownloadManager.this.checkVideoCache(gift.giftId, gift.giftZip, gift.isBranchMedia(), DownLoaderFrom.MEDIA, isCheckVersion, gift.branch));
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Long lastCloseTime) {
                    super.onPostExecute(lastCloseTime);
                    // lastCloseTime is positive only when the cache was valid, because
                    // checkVideoCache returns -1 otherwise. Only then, and only for priority
                    // requests, is access time recorded.
                    if (userFirstDownPriority && lastCloseTime != null && lastCloseTime.longValue() > 0 && alaDynamicGift != null && alaDynamicGift.giftZip != null && !TextUtils.isEmpty(alaDynamicGift.giftZip.zipName)) {
                        IDynamicGift.Impl.get().updateAccess(alaDynamicGift.giftZip.zipName, lastCloseTime.longValue(), alaDynamicGift.branch);
                    }
                }
            };
            task.execute(new AlaDynamicGift[]{alaDynamicGift});
        }
    }

    /**
     * Field-based entry point. It needs giftId, zipName and videoUrl; needDownload both enables
     * downloading and decides whether the in-progress check runs at all.
     */
    public void startCheckAndDownDynamicZip(String giftId, String giftName, String zipName, String videoUrl, String videoMd5, boolean isVideoType, boolean needDownload, boolean isCheckVersion, boolean userFirstDownPriority, int branch) {
        if (!TextUtils.isEmpty(giftId) && !TextUtils.isEmpty(zipName) && !TextUtils.isEmpty(videoUrl)) {
            // When needDownload is false the queue is not consulted, so the cache check always
            // runs.
            if (!needDownload || !isDynamicGiftDownloading(giftId, IAlaGiftManager.getDynamicDownloadUrl(giftId), isCheckVersion)) {
                BdAsyncTask<Void, Void, Long> task = new BdAsyncTask<Void, Void, Long>() {
                    @Override
                    public Long doInBackground(Void... params) {
                        if (TextUtils.isEmpty(giftName)) {
                            return null;
                        }
                        if (!isVideoType) {
                            return null;
                        }
                        // needDownload becomes allowDownload, so with false only the validity
                        // check and the timestamp happen.
                        return Long.valueOf(GiftDownloadManager.this.checkVideoCache(giftId, zipName, videoUrl, videoMd5, needDownload, DownLoaderFrom.SHOW, isCheckVersion, branch));
                    }

                    @Override
                    public void onPostExecute(Long lastCloseTime) {
                        super.onPostExecute(lastCloseTime);
                        if (userFirstDownPriority && lastCloseTime != null && lastCloseTime.longValue() > 0 && !TextUtils.isEmpty(zipName)) {
                            IDynamicGift.Impl.get().updateAccess(zipName, lastCloseTime.longValue(), branch);
                        }
                    }
                };
                task.execute(new Void[0]);
            }
        }
    }

    public void stopDownloadDynamicGiftZip() {
        // Type 19 is the same type checkVideoCache uses when it starts downloads, so this stops
        // those.
        AlaDownloadManager.stopDownloadZipByType(19);
    }

    public boolean isDynamicGiftDownloading(String postId, String downloadUrl) {
        // True when the serial downloader holds a type-19 entry with this id and URL.
        return FileSerialDownLoader.getInstance().isDownloading(postId, downloadUrl, 19);
    }

    /**
     * Returns true whenever a download is in progress, even when the matching entry is not found
     * or reordering throws. Only a false first check returns false.
     */
    public boolean isDynamicGiftDownloading(String postId, String downloadUrl, boolean isCheckVersion) {
        if (!isDynamicGiftDownloading(postId, downloadUrl)) {
            return false;
        }
        if (!isCheckVersion) {
            return true;
        }
        List<DownloadData> downLoadData = FileSerialDownLoader.getInstance().getDownloadList();
        DownloadData changePriorityData = null;
        try {
            // Raise the matching task's priority and move it ahead of lower-priority tasks
            Iterator<DownloadData> iterator = downLoadData.iterator();
            while (iterator.hasNext()) {
                DownloadData data = iterator.next();
                // A match needs type 19 plus an equal id and URL. The first match is taken and
                // removed so it can be reinserted by priority.
                if (!(data == null || 19 != data.getType() || !data.getId().equals(postId) || !data.getUrl().equals(downloadUrl))) {
                    data.setPriority(415);
                    iterator.remove();
                    changePriorityData = data;
                    break;
                }
            }
            if (changePriorityData == null) {
                return true;
            }
            // The entry goes before the first one whose priority is at or below its own, so it
            // also jumps ahead of equal-priority entries. For priorities [500, 400, 300], 415
            // lands at index 1, between 500 and 400.
            int index = -1;
            if (!downLoadData.isEmpty()) {
                int index2 = 0;
                while (true) {
                    if (index2 >= downLoadData.size()) {
                        break;
                    } else if (changePriorityData.getPriority() >= downLoadData.get(index2).getPriority()) {
                        index = index2;
                        break;
                    } else {
                        index2++;
                    }
                }
            }
            if (index >= 0) {
                downLoadData.add(index, changePriorityData);
                return true;
            }
            // Appended to the end when every remaining entry has a higher priority or the list is
            // empty.
            downLoadData.add(changePriorityData);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns the video directory's last-modified time when the cached files match their md5 list,
     * and -1 otherwise. A download starts only when the cache is invalid and allowDownload is set.
     */
    private long checkVideoCache(String postId, AlaDynamicGiftZip giftZip, boolean allowDownload, DownLoaderFrom from, boolean isCheckVersion, int branch) {
        String localAbsPath = StorageHelperGift.getDynamicGiftVideoDir(giftZip.zipName);
        String md5bdPrefStr = VIDEO_MD5_PREFIX + giftZip.zipName;
        // The method answers true for a bad cache, so this branch is the valid-cache case. It
        // clears the frame directory and reports the video directory's timestamp.
        if (!checkDirPicFilesMd5(localAbsPath, md5bdPrefStr)) {
            AlaDownloadFileHelper.cleanDir(new File(StorageHelperGift.getDynamicGiftFrameDir(giftZip.zipName)));
            if (!TextUtils.isEmpty(localAbsPath)) {
                return new File(localAbsPath).lastModified();
            }
            return -1;
        }
        if (allowDownload) {
            // Download target, extracted destination, md5 key and expected video md5 all derive
            // from zipName, so the next check reads the same key.
            AlaDownloadManager.startDownloadZip(postId, giftZip.videoUrl, StorageHelperGift.getDynamicGiftDownloadDir(giftZip.zipName), localAbsPath, md5bdPrefStr, giftZip.zipName, giftZip.videoMd5, 19, from, isCheckVersion, branch);
        }
        return -1;
    }

    /**
     * Same logic as the AlaDynamicGiftZip overload, with the zip fields passed separately.
     */
    private long checkVideoCache(String postId, String zipName, String videoUrl, String videoMd5, boolean allowDownload, DownLoaderFrom from, boolean isCheckVersion, int branch) {
        String localAbsPath = StorageHelperGift.getDynamicGiftVideoDir(zipName);
        String md5bdPrefStr = VIDEO_MD5_PREFIX + zipName;
        if (!checkDirPicFilesMd5(localAbsPath, md5bdPrefStr)) {
            AlaDownloadFileHelper.cleanDir(new File(StorageHelperGift.getDynamicGiftFrameDir(zipName)));
            if (!TextUtils.isEmpty(localAbsPath)) {
                return new File(localAbsPath).lastModified();
            }
            return -1;
        }
        if (allowDownload) {
            AlaDownloadManager.startDownloadZip(postId, videoUrl, StorageHelperGift.getDynamicGiftDownloadDir(zipName), localAbsPath, md5bdPrefStr, zipName, videoMd5, 19, from, isCheckVersion, branch);
        }
        return -1;
    }

    /**
     * Returns true when the directory is missing or its files don't match the stored md5 list.
     */
    public boolean checkDirPicFilesMd5(String dir, String md5bdPrefStr) {
        // A missing directory counts as needing a download.
        if (!AlaDownloadFileHelper.existFile(dir)) {
            return true;
        }
        // A plain file where the directory belongs is deleted, so the download can recreate the
        // directory.
        if (!AlaDownloadFileHelper.isDirectory(dir)) {
            FileHelper.deleteFileOrDir(new File(dir));
            return true;
        }
        // Without a stored md5 list nothing can be verified, so the cache is treated as invalid.
        List<String> md5s = AlaDownloadManager.getAllMd5Set(md5bdPrefStr);
        if (md5s == null || md5s.size() <= 0) {
            return true;
        }
        File root = new File(dir);
        File[] files = root.listFiles();
        if (files == null || files.length == 0) {
            return true;
        }
        // Only top-level plain files are hashed and subdirectories are skipped. Each file's md5
        // must appear in the list, but list entries without a file pass. For example, list {a, b}
        // and one file hashing to a gives false, meaning valid.
        for (File file : files) {
            if (!file.isDirectory() && !md5s.contains(AlaDownloadFileHelper.getFileMd5(file))) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty zipName cleans nothing. Otherwise four locations are removed, e.g. for "x": the
     * StorageHelperGift dir, DIR_PATH_VIDEO + "x", DIR_PATH_VIDEO + "x_zip" and DIR_PATH_FRAME +
     * "x".
     */
    public void clearDynamicDir(String zipName) {
        if (!TextUtils.isEmpty(zipName)) {
            AlaDownloadFileHelper.cleanDir(new File(StorageHelperGift.getDynamicGiftDir(zipName)));
            String videoName = getVideoPathByZipName(zipName);
            if (!TextUtils.isEmpty(videoName)) {
                AlaDownloadFileHelper.cleanDir(new File(videoName));
            }
            String videoZipName = getVideoZipPathByZipName(zipName);
            if (!TextUtils.isEmpty(videoZipName)) {
                AlaDownloadFileHelper.cleanDir(new File(videoZipName));
            }
            String absPath = getDynamicAbsPathByZipName(zipName);
            if (!StringUtils.isNull(absPath)) {
                AlaDownloadFileHelper.cleanDir(new File(absPath));
            }
        }
    }

    private String getVideoPathByZipName(String zipName) {
        return this.DIR_PATH_VIDEO + zipName;
    }

    private String getVideoZipPathByZipName(String zipName) {
        return getVideoPathByZipName(zipName) + "_zip";
    }

    private String getDynamicAbsPathByZipName(String zipName) {
        return this.DIR_PATH_FRAME + zipName;
    }

    /**
     * Wipes the StorageHelperGift root together with both fixed directories, covering every zip at
     * once.
     */
    public void clearAllDynamicDir() {
        AlaDownloadFileHelper.cleanDir(new File(StorageHelperGift.getDynamicGiftRootDir()));
        AlaDownloadFileHelper.cleanDir(new File(this.DIR_PATH_VIDEO));
        AlaDownloadFileHelper.cleanDir(new File(this.DIR_PATH_FRAME));
    }
}
