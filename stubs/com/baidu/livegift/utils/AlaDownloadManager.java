// Stand-in for the gift SDK's resource download manager (com.baidu.livegift.utils.AlaDownloadManager):
// fetches a dynamic gift's video (zipName.mp4) through the serial downloader, checks its MD5, puts it in the
// gift's video directory, keeps the directory's MD5 list in the preferences and tells the room
// (command 2913078, AlaDownloadStatusData: 5 done, 2 failed, 6 MD5 mismatch).
package com.baidu.livegift.utils;

import android.text.TextUtils;

import com.baidu.live.giftmanager.DownLoaderFrom;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.message.CustomResponsedMessage;
import com.baidu.live.utils.download.AlaDownloadFileHelper;
import com.baidu.live.utils.download.AlaDownloadStatusData;
import com.baidu.live.utils.download.DownloadData;
import com.baidu.live.utils.download.FileSerialDownLoader;
import com.baidu.live.utils.sp.SharedPrefHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AlaDownloadManager {
    public static final int CMD_DOWNLOAD_STATUS = 2913078;

    private AlaDownloadManager() {
    }

    public static void startDownloadZip(String id, String url, String downloadDir, final String targetDir,
                                        final String md5PrefKey, String zipName, final String md5, int type,
                                        DownLoaderFrom from, boolean isForce, int branch) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url) || TextUtils.isEmpty(targetDir)) {
            return;
        }
        final String fileName = zipName + ".mp4";
        DownloadData data = new DownloadData(id, url, type);
        data.setPath(downloadDir + File.separator + fileName);
        data.setMd5(md5);
        data.setForceDownload(isForce);
        FileSerialDownLoader.getInstance().startDownLoadWithoutMax(data, new FileSerialDownLoader.Listener() {
            @Override
            public void onFinish(DownloadData d, File file) {
                if (file == null) {
                    if (d.retry()) {
                        FileSerialDownLoader.getInstance().startDownLoadWithoutMax(d, this);
                    } else {
                        post(d, AlaDownloadStatusData.STATUS_FAIL);
                    }
                    return;
                }
                String fileMd5 = AlaDownloadFileHelper.getFileMd5(file);
                if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5)) {
                    file.delete();
                    post(d, AlaDownloadStatusData.STATUS_CHECK_FAIL);
                    return;
                }
                File dir = new File(targetDir);
                AlaDownloadFileHelper.cleanDir(dir);
                dir.mkdirs();
                if (!file.renameTo(new File(dir, fileName))) {
                    post(d, AlaDownloadStatusData.STATUS_FAIL);
                    return;
                }
                SharedPrefHelper.getInstance().putString(md5PrefKey, fileMd5);
                post(d, AlaDownloadStatusData.STATUS_SUCCESS);
            }
        });
    }

    public static void stopDownloadZipByType(int type) {
        FileSerialDownLoader.getInstance().cancelDownLoadByType(type);
    }

    /** The MD5s of the files that a finished download left under this key. */
    public static List<String> getAllMd5Set(String md5PrefKey) {
        String saved = SharedPrefHelper.getInstance().getString(md5PrefKey, "");
        if (TextUtils.isEmpty(saved)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    private static void post(DownloadData data, int status) {
        MessageManager.getInstance().dispatchResponsedMessage(
                new CustomResponsedMessage<>(CMD_DOWNLOAD_STATUS, new AlaDownloadStatusData(data, status)));
    }
}
