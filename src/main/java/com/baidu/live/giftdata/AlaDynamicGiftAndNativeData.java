package com.baidu.live.giftdata;

import android.text.TextUtils;

import com.baidu.live.utils.StorageHelperGift;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dynamic gift and what of it is on this device: the video (videoPath, or the first file of
 * videoDirPath) or the unzipped frames (unZipFilesPathList, or the files of the gift's frame
 * directory, in name order). One gift has a portrait and a landscape entry.
 */
public class AlaDynamicGiftAndNativeData {
    public AlaDynamicGift mAlaDynamicGift;
    public String videoPath;
    public String videoDirPath;
    public List<String> unZipFilesPathList;
    private boolean landScapeZip;

    public AlaDynamicGiftAndNativeData() {
    }

    public AlaDynamicGiftAndNativeData(AlaDynamicGift gift, boolean landScapeZip) {
        mAlaDynamicGift = gift;
        this.landScapeZip = landScapeZip;
    }

    public String getDynamicGiftId() {
        return mAlaDynamicGift == null ? null : mAlaDynamicGift.giftId;
    }

    public boolean isLandScapeZip() {
        return landScapeZip;
    }

    public String getDynamicVideoPath() {
        if (TextUtils.isEmpty(videoPath)) {
            String dir = videoDirPath;
            if (TextUtils.isEmpty(dir) && mAlaDynamicGift != null && mAlaDynamicGift.giftZip != null) {
                dir = StorageHelperGift.getDynamicGiftVideoDir(mAlaDynamicGift.giftZip.zipName);
            }
            List<String> files = listFiles(dir);
            if (!files.isEmpty()) {
                videoPath = files.get(0);
            }
        }
        return videoPath;
    }

    public List<String> getDynamicGiftPicPathList() {
        if ((unZipFilesPathList == null || unZipFilesPathList.isEmpty())
                && mAlaDynamicGift != null && mAlaDynamicGift.giftZip != null) {
            List<String> files = listFiles(StorageHelperGift.getDynamicGiftFrameDir(mAlaDynamicGift.giftZip.zipName));
            if (!files.isEmpty()) {
                unZipFilesPathList = files;
            }
        }
        return unZipFilesPathList;
    }

    /** True while the resource the gift plays (video or frames) is not on the device. */
    public boolean needDownload() {
        if (mAlaDynamicGift == null || mAlaDynamicGift.giftZip == null) {
            return false;
        }
        if (mAlaDynamicGift.isVideoType()) {
            return TextUtils.isEmpty(getDynamicVideoPath());
        }
        List<String> pics = getDynamicGiftPicPathList();
        return pics == null || pics.isEmpty();
    }

    private static List<String> listFiles(String dir) {
        List<String> paths = new ArrayList<>();
        File[] files = TextUtils.isEmpty(dir) ? null : new File(dir).listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isFile()) {
                paths.add(f.getAbsolutePath());
            }
        }
        return paths;
    }
}
