/*
 * Static helpers that prepare the UGC SDK for capture and local-video publishing, and that open
 * the clip editor only after a decode test passes. startVideoPreviewActivity cuts a short trial
 * clip into the media cache on the IO pool. A successful cut goes to checkVideoSuccess, which
 * opens the editor from the album page; a failed cut goes to checkVideoError, which shows a toast
 * from the dpi-not-supported string. initCaptureFragment resets capture state and then calls
 * initUgcSdk, which builds start data and installs it only when it parses.
 */
package com.baidu.fortunecat.ui.publish.util;

import android.content.Context;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.CaptureManager;
import com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.config.ArBrandConfig;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.bean.VideoInfo;
import com.baidu.ugc.localfile.entity.LocalVideoInfo;
import com.baidu.ugc.media.MetadataRetriever;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.VideoDecodeTester;

import common.executor.ThreadPool;

import java.io.File;

public class PublishUtils {

    /**
     * Fixed name for the trial clip inside the media cache dir; the success and failure paths both
     * delete this file.
     */
    private static final String CFG_CHECK_FILE_NAME = "checking.mp4";

    public static void checkVideoError(Context context) {
        MToast.showToastMessage(context.getString(R.string.ugc_video_dpi_not_support));
    }

    public static void checkVideoSuccess(LocalVideoInfo localVideoInfo, boolean isDuetPublishing) {
        String fromPage = "video_album";
        // Opens the clip activity with the album as the source page and the original file path,
        // not the trial clip.
        UgcSdk.getInstance().startVideoClipActivity(fromPage, localVideoInfo.path,
                1, false, isDuetPublishing);
    }

    public static void initCaptureFragment(int source) {
        // Clears any selected topic and resets the capture source to 0 in both CaptureManager and
        // the SDK before init, so state from an earlier session does not carry over.
        CaptureManager.getInstance().setTopicSelect(null);
        CaptureManager.getInstance().setOpenCaptureSource(0);
        UgcSdk.getInstance().setOpenCaptureSource(0);
        CaptureManager.getInstance().init();
        ArSettings.setArBrandType("startCaptureAct", ArBrandConfig.getArBrandType());

        // Both flags are true; withDuet is passed as the withCapture argument of initUgcSdk.
        boolean withLocalVideo = true;
        boolean withDuet = true;
        initUgcSdk(withDuet, withLocalVideo, source);
    }

    public static void initUgcSdk(boolean withCapture, boolean withLocalVideo, int source) {
        String duetInfo = "";
        String extraInfo = "";
        String duetFrom = "";
        String fortuneTag = "0";
        // Duet info, extra info and duet source are empty and the tag is fixed at "0", so only the
        // two flags and source vary per call.
        String _start_data_str = UgcStartDataManager.structureStartData(
                withCapture,
                withLocalVideo,
                duetInfo,
                extraInfo,
                duetFrom,
                source,
                fortuneTag
        );
        UgcSdk.StartData startData = UgcSdk.StartData.parseJSON(_start_data_str);
        // A null parse leaves the SDK's previous params and start data untouched.
        if (startData != null) {
            UgcSdk.getInstance().setParams(_start_data_str);
            UgcSdk.getInstance().setStartData(startData);
        }
    }

    public static void startVideoPreviewActivity(Context context,
                                                 LocalVideoInfo localVideoInfo,
                                                 boolean isDuetPublishing) {
        File cacheDir = UgcFileManager.getMediaCacheDir();
        File cutFile = new File(cacheDir, CFG_CHECK_FILE_NAME);

        try {
            // Cut a short clip first to verify the video can be decoded on this device
            VideoInfo videoInfo = new MetadataRetriever().extractMetadata(localVideoInfo.path);
            // The duration is scaled by 1000 and capped at 2,000,000, so a duration of 1500 gives
            // 1,500,000 and a duration of 5000 gives 2,000,000.
            videoInfo.cutDuration = Math.min(videoInfo.duration * 1000, 2 * 1000 * 1000);
            VideoDecodeTester tester = new VideoDecodeTester(videoInfo);
            tester.setVideoPath(cutFile.getAbsolutePath());
            // The cut file is deleted before either outcome is handled, so no trial clip stays in
            // the cache.
            tester.setOnVideoCutFinishListener((result, path1) -> {
                FileUtils.deleteAllFiles(cutFile);
                if (result) {
                    checkVideoSuccess(localVideoInfo, isDuetPublishing);
                } else {
                    checkVideoError(context);
                }
            });
            // The tester runs off the calling thread, so this method returns before the result
            // arrives.
            ThreadPool.io().execute(tester);
        } catch (Exception e) {
            checkVideoError(context);
            FileUtils.deleteAllFiles(cutFile);
        }
    }

}
