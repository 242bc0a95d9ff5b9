/*
 * Plays a gift's track MP4 in an AlphaVideoView that the constructor adds, hidden, to the given
 * parent, and reports progress through IVideoCallback. play first looks up the downloaded video
 * data for the gift ID in AlaGiftManager. If that data is missing, it runs an MD5 check on the
 * video directory and then either starts a download or registers the local files and retries. Once
 * a path is available, the view is shown and playback starts, unless the same gift is already
 * playing. reset hides the view and stops it, and destory detaches the view and drops the
 * callback.
 */
package com.baidu.live.giftshow.smallgift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.live.giftdata.AlaDynamicGift;
import com.baidu.live.giftdata.AlaDynamicGiftAndNativeData;
import com.baidu.live.giftdata.AlaDynamicGiftZip;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftmanager.GiftDownloadManager;
import com.baidu.live.utils.StorageHelperGift;
import com.baidu.livegift.alphavideo.AlphaVideoView;
import com.baidu.livegift.alphavideo.IAlphaVideoView;
import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.livegift.giftmanager.AlaGiftManager;

/**
 * 特殊礼物MP4 view 控制
 */

public class AlaTrackMp4GiftViewController {

    /**
     * The parent supplies the Context, and the video view is built here, so every other method can
     * assume mAlphaVideoView is non-null.
     */
    public AlaTrackMp4GiftViewController(@NonNull ViewGroup parent, ViewGroup.LayoutParams params,
                                         @NonNull IVideoCallback videoCallback) {
        mContext = parent.getContext();
        mParent = parent;
        mVideoCallback = videoCallback;
        initAlphaVideo(params);
    }

    private ViewGroup mParent;
    private Context mContext;
    private IVideoCallback mVideoCallback;
    private AlphaVideoView mAlphaVideoView;
    /**
     * Holds the gift ID last passed to the view; play compares it to skip restarting a gift that
     * is already playing.
     */
    private String currentPlayId = "";
    /**
     * Set by the view's onStart callback and cleared by onEnd and onError, so it follows real
     * playback state rather than play calls.
     */
    private boolean isPlaying;

    /**
     * Registers a gift whose video files already sit in its local video directory, so the next
     * getTrackMp4DownloadedData lookup can find it.
     */
    private void addTrackMp4GiftInList(AlaShowGiftData giftData) {
        AlaDynamicGiftAndNativeData downData = new AlaDynamicGiftAndNativeData();
        downData.videoDirPath = StorageHelperGift.getDynamicGiftVideoDir(giftData.giftItem.getTrackMp4().getVideoName());
        downData.mAlaDynamicGift = generateDynamicGift(giftData);
        AlaGiftManager.getInstance().addTrackMp4InList(downData);
    }

    /**
     * Builds download metadata from the gift's track MP4 data, reusing the video name, MD5 and URL
     * as the zip fields.
     */
    private AlaDynamicGift generateDynamicGift(AlaShowGiftData giftData) {
        AlaGiftItem.TrackMp4Data trackMp4Data = giftData.giftItem.getTrackMp4();
        AlaDynamicGift alaDynamicGift = new AlaDynamicGift();
        alaDynamicGift.giftId = giftData.giftId;
        alaDynamicGift.giftName = giftData.giftItem.getGift_name();
        alaDynamicGift.giftZip = new AlaDynamicGiftZip();
        alaDynamicGift.giftZip.zipName = trackMp4Data.getVideoName();
        alaDynamicGift.giftZip.videoMd5 = trackMp4Data.getVideoMd5();
        alaDynamicGift.giftZip.videoUrl = trackMp4Data.getVideoUrl();
        return alaDynamicGift;
    }

    /**
     * The view starts out GONE and only becomes visible in play; keeping the last frame leaves the
     * final image on screen after playback ends.
     */
    private void initAlphaVideo(ViewGroup.LayoutParams params) {
        if (mAlphaVideoView == null) {
            mAlphaVideoView = new AlphaVideoView(mContext);
            mParent.addView(mAlphaVideoView.getView(), params);
            mAlphaVideoView.getView().setVisibility(View.GONE);
            mAlphaVideoView.setKeepLastFrame(true);
            mAlphaVideoView.setCallback(new IAlphaVideoView.Callback() {
                @Override
                public void onStart() {
                    isPlaying = true;
                    mVideoCallback.onAvailable();
                }

                @Override
                public void onEnd() {
                    isPlaying = false;
                }

                @Override
                public void onError(int error, String msg) {
                    isPlaying = false;
                    if (mVideoCallback != null) {
                        mVideoCallback.onError();
                    }
                }
            });
        }
    }

    /**
     * Playback is stopped before the view is hidden, so a hidden view does not go on decoding
     * video.
     */
    private void setVisible(boolean visible) {
        if (!visible) {
            mAlphaVideoView.stop();
        }
        mAlphaVideoView.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void destory() {
        mVideoCallback = null;
        // Removal only happens while the view is still a child, so calling this twice is harmless;
        // the callback is also cleared so late player events reach nothing.
        if (mParent != null && mParent.indexOfChild(mAlphaVideoView.getView()) >= 0) {
            mAlphaVideoView.setCallback(null);
            mParent.removeView(mAlphaVideoView.getView());
        }
    }

    public interface IVideoCallback {
        public void onAvailable();

        public void onError();
    }

    public void play(AlaShowGiftData giftData) {
        AlaDynamicGiftAndNativeData trackMp4DownloadedData = AlaGiftManager.getInstance().getTrackMp4DownloadedData(giftData.giftId);

        // Data counts as usable only when it exists, is a video type and has a non-empty path.
        if (trackMp4DownloadedData == null || !trackMp4DownloadedData.mAlaDynamicGift.isVideoType()
                || TextUtils.isEmpty(trackMp4DownloadedData.getDynamicVideoPath())) {

            String videoName = giftData.giftItem.getTrackMp4().getVideoName();
            String propFolder = StorageHelperGift.getDynamicGiftVideoDir(videoName);
            String picVideoMd5 = GiftDownloadManager.getInstance().getVideoMd5Prefix() + videoName;

            // 校验视频目录的MD5，据结果重新下载或加入已下载列表
            if (GiftDownloadManager.getInstance().checkDirPicFilesMd5(propFolder, picVideoMd5)) {
                mVideoCallback.onError();
                GiftDownloadManager.getInstance().startCheckAndDownDynamicZip(generateDynamicGift(giftData), true);
            } else {
                addTrackMp4GiftInList(giftData);
                play(giftData);
            }
            return;
        }

        setVisible(true);
        mVideoCallback.onAvailable();

        String path = trackMp4DownloadedData.getDynamicVideoPath();

        // An empty gift ID also counts as a match, so while anything is playing, a gift with no ID
        // never interrupts it.
        if (isPlaying && (TextUtils.isEmpty(giftData.giftId) || giftData.giftId.equals(currentPlayId))) {
            // 视频正在播放时，同一礼物视频不再重复设置
            return;
        }

        currentPlayId = giftData.giftId;
        mAlphaVideoView.play(path);
    }

    /**
     * Hides and stops the video but keeps the view attached, so play can reuse it.
     */
    public void reset() {
        setVisible(false);
    }

}
