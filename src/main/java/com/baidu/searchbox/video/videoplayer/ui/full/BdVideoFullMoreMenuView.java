/*
 * A right-edge landscape popup with seek bars for screen brightness and volume and a button that
 * starts a video download. show(anchor) opens the window and sets both bars from the activity
 * brightness and the system volume, or zero when the player is globally muted. It then subscribes
 * to VideoFullMoreMenuEvent to keep the volume bar in sync and refreshes the download button from
 * a database status query. Seek bar callbacks map progress 0–100 onto brightness 0–255 or the
 * device volume range, and report finished drags to the optional UBC dispatcher. dismiss()
 * unregisters the event subscription and clears the drag flag and the dispatcher, so
 * setUbcDispatcher must be called again before a later show if reporting is wanted.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.android.util.concurrent.UiThreadUtil;
import com.baidu.android.util.devices.ScreenBrightUtils;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.helper.VideoDownloadHelper;
import com.baidu.searchbox.player.ubc.IControlLayerUbcDispatcher;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.event.VideoFullMoreMenuEvent;
import com.baidu.searchbox.video.videoplayer.utils.BdVolumeUtils;
import com.baidu.searchbox.videoplayer.R;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * 横屏下更多按钮浮层界面,包含亮度/音量的调节和视频的下载
 */
public class BdVideoFullMoreMenuView extends PopupWindow implements BdThumbSeekBar.OnBdSeekBarChangeListener, View.OnClickListener {

    private Context mContext;
    /**
     * True from the first progress change on the volume bar until that drag stops or the popup is
     * dismissed; while it is set, event-bus updates and sycVolumeSeekBar leave the bar alone so
     * they don't pull it away from the user's thumb.
     */
    private boolean mIsTouchVolumeSeekbar;
    /**
     * These weak references are read only by the asynchronous download-status callback, which
     * skips any view whose reference has been cleared.
     */
    private WeakReference<LinearLayout> mDownloadLayoutWeakViewReference;
    private WeakReference<ImageView> mDownloadImageWeakViewReference;
    private WeakReference<TextView> mDownloadTextWeakViewReference;

    private BdThumbSeekBar mBdVideoBrightSeekBar;
    private BdThumbSeekBar mBdVideoVolumeSeekBar;
    private LinearLayout mBdVideoDownloadLayout;
    private ImageView mBdVideoDownloadImg;
    private TextView mBdVideoDownloadView;
    private View mRootView;
    private BdVideoSeries mBdVideoSeries;

    /**
     * Optional analytics sink; every use is null-checked, and dismiss() sets it back to null.
     */
    private IControlLayerUbcDispatcher mIControlLayerUbcDispatcher;

    /**
     * 当前视频下载状态码
     */
    public int mVideoDownLoadStatus = -1;

    /**
     * @param context 上下文实例
     */
    public BdVideoFullMoreMenuView(Context context) {
        super(context);
        this.mContext = context;
        // initView assigns the download view fields, so it must run before the weak references
        // below are built, or they would wrap null.
        initView();
        mDownloadLayoutWeakViewReference = new WeakReference<LinearLayout>(mBdVideoDownloadLayout);
        mDownloadImageWeakViewReference = new WeakReference<ImageView>(mBdVideoDownloadImg);
        mDownloadTextWeakViewReference = new WeakReference<TextView>(mBdVideoDownloadView);
    }

    /**
     * 监听是否有音量改变事件
     */
    private void handleVolumeSeekBarEvent() {
        // Registered on each show and removed in dismiss; the callback rereads the system volume
        // unless the user is currently dragging the volume bar.
        EventBusWrapper.lazyRegisterOnMainThread(this, VideoFullMoreMenuEvent.class, new Action1<VideoFullMoreMenuEvent>() {
            @Override
            public void call(VideoFullMoreMenuEvent event) {
                if (!mIsTouchVolumeSeekbar) {
                    setVolumeSeekBarProgress();
                }
            }
        });
    }

    private void initView() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth((int) (mContext.getResources().getDimension(R.dimen.bd_full_full_more_view_width)));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(R.style.bd_video_full_moreview_enter_anim);
        // The layout is inflated with the application context rather than the activity context
        // held in mContext.
        mRootView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.bd_video_full_moreview_layout, null);
        setContentView(mRootView);

        mBdVideoBrightSeekBar = (BdThumbSeekBar) mRootView.findViewById(R.id.bd_video_full_bright_seekbar);
        mBdVideoVolumeSeekBar = (BdThumbSeekBar) mRootView.findViewById(R.id.bd_video_full_volume_seekbar);
        mBdVideoDownloadLayout = (LinearLayout) mRootView.findViewById(R.id.bd_video_full_download_layout);
        mBdVideoDownloadImg = (ImageView) mRootView.findViewById(R.id.bd_video_full_download_image);
        mBdVideoDownloadView = (TextView) mRootView.findViewById(R.id.bd_video_full_download_text);
        // Both bars share this listener, and each callback tells them apart with equals.
        mBdVideoBrightSeekBar.setOnSeekBarChangeListener(this);
        mBdVideoVolumeSeekBar.setOnSeekBarChangeListener(this);
        // Only the text view takes clicks, so disabling it in updateDownloadUi is enough to block
        // downloads.
        mBdVideoDownloadView.setOnClickListener(this);
    }

    /**
     * 获取当前亮度值并设置给SeekBar进度值
     */
    private void setBrightSeekBarProgress() {
        // Activity brightness 0–255 is scaled to a percentage, e.g. 128 / 255 * 100 = 50.19,
        // truncated to 50.
        int progress = (int) (ScreenBrightUtils.getActivityBrightness((Activity) mContext) / 255f * 100);
        mBdVideoBrightSeekBar.setProgress(progress);
    }

    /**
     * 获取当前音量值并设置给SeekBar进度值
     * @param volume
     */
    private void setVolumeSeekBarProgress(int volume) {
        // A negative argument means "read the current system volume"; show passes 0 when globally
        // muted, so the bar shows zero without touching the system volume.
        volume = volume < 0 ? BdVolumeUtils.getVolume(mContext) : volume;
        // Integer math truncates, e.g. volume 7 of max 15 gives 700 / 15 = 46.
        int progress = volume * 100 / BdVolumeUtils.getMaxVolume(mContext);
        mBdVideoVolumeSeekBar.setProgress(progress);
    }

    /**
     * 更新下载布局样式
     */
    private void updateDownloadUi() {
        boolean disabled = VideoDownloadHelper.checkVideoDownloadDisabled(mBdVideoSeries);
        // The disabled branch greys the layout, icon and text and turns the click off; the enabled
        // branch waits for an asynchronous database lookup.
        if (disabled) {
            //Handle ui
            mBdVideoDownloadLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bd_video_full_download_disabled_bg));
            mBdVideoDownloadImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.video_landscape_download_disabled));
            mBdVideoDownloadView.setTextColor(mContext.getResources().getColor(R.color.video_download_disabled_text));
            mBdVideoDownloadView.setEnabled(false);
        } else {
            //Handle ui
            VideoDownloadHelper.queryDownloadStatusFromDb(mBdVideoSeries.getVid(), new VideoDownloadHelper.IQueryDownloadStatusListener() {
                @Override
                public void onQueryResult(final int status) {
                    // The query result may arrive off the UI thread, so all view changes are
                    // posted to it.
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBdVideoDownloadView.setEnabled(true);
                            if (mDownloadLayoutWeakViewReference.get() != null) {
                                mDownloadLayoutWeakViewReference.get().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bd_video_full_download_bg));
                            }
                            if (mDownloadTextWeakViewReference.get() != null) {
                                int textId = R.string.bd_video_full_download_text;
                                // Status 200 selects the already-downloaded text and icon; any
                                // other status shows the normal download label.
                                if (status == 200) {//下载完成
                                    textId = R.string.bd_video_full_download_text_already;
                                }
                                mDownloadTextWeakViewReference.get().setText(mContext.getResources().getString(textId));
                                mDownloadTextWeakViewReference.get().setTextColor(mContext.getResources().getColor(R.color.bd_full_full_more_text_color));
                            }
                            if (mDownloadImageWeakViewReference.get() != null) {
                                int resId = R.drawable.video_landscape_download_anabled;
                                if (status == 200) {//下载完成
                                    resId = R.drawable.video_landscape_download_already;
                                }
                                mDownloadImageWeakViewReference.get().setImageDrawable(mContext.getResources().getDrawable(resId));
                            }
                        }
                    });
                    // Stored on the callback thread straight away, before the posted UI update
                    // runs; it stays -1 until a query returns, and onClick passes it on.
                    mVideoDownLoadStatus = status;
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBusWrapper.unregister(this);
        mIsTouchVolumeSeekbar = false;
        mIControlLayerUbcDispatcher = null;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBdVideoDownloadView)) {
            // Clicks are ignored without a series and a selected video; otherwise the last queried
            // status is reported and handed to the download task, and the popup closes.
            if (mBdVideoSeries != null && mBdVideoSeries.getSelectedVideo() != null) {
                if (null != mIControlLayerUbcDispatcher) {
                    mIControlLayerUbcDispatcher.onVideoDownload(mVideoDownLoadStatus);
                }
                VideoDownloadHelper.dispatchDownloadTask(mContext, mBdVideoSeries, mVideoDownLoadStatus);
                dismiss();
            }
        }
    }

    /**
     * {@link BdThumbSeekBar}状态改变事件
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(BdThumbSeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.equals(mBdVideoBrightSeekBar)) {
            if (mContext instanceof Activity) {//亮度值为0-255
                // Applied only for an Activity context; e.g. progress 50 gives 50 * 255 / 100 =
                // 127.
                int bright = progress * 255 / 100;
                ScreenBrightUtils.setBrightness((Activity) mContext, bright);
            }
        } else if (seekBar.equals(mBdVideoVolumeSeekBar)) {
            mIsTouchVolumeSeekbar = true;//触动音量seekbar的时候，不处理音量变化的eventbus事件
            // Inverse of the bar mapping, e.g. progress 46 with max 15 gives 690 / 100 = 6.
            int volume = progress * BdVolumeUtils.getMaxVolume(AppRuntime.getAppContext()) / 100;
            BdVolumeUtils.setVolume(AppRuntime.getAppContext(), volume);
        }
    }

    @Override
    public void onStartTrackingTouch(BdThumbSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(BdThumbSeekBar seekBar) {
        if (seekBar.equals(mBdVideoBrightSeekBar)) {
            if (null != mIControlLayerUbcDispatcher) {
                mIControlLayerUbcDispatcher.onChangedBrightVolumeSeek("light_slide");
            }
        } else if (seekBar.equals(mBdVideoVolumeSeekBar)) {
            // Ending the volume drag lets event-bus updates resync the bar again.
            mIsTouchVolumeSeekbar = false;
            if (null != mIControlLayerUbcDispatcher) {
                mIControlLayerUbcDispatcher.onChangedBrightVolumeSeek("mute_slide");
            }
        }
    }

    public void setBdVideoSeries(BdVideoSeries bdVideoSeries) {
        this.mBdVideoSeries = bdVideoSeries;
    }

    public void setUbcDispatcher(IControlLayerUbcDispatcher dispatcher) {
        this.mIControlLayerUbcDispatcher = dispatcher;
    }

    public void show(View anchor) {
        // A null anchor or an already-open popup returns early, so the event subscription is never
        // registered twice.
        if (anchor == null || isShowing()) {
            return;
        }
        // Pinned to the right edge of the anchor's window, vertically centred, with no offset.
        showAtLocation(anchor, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
        setBrightSeekBarProgress();//每次弹出都要校准一下亮度值
        setVolumeSeekBarProgress(BDVideoPlayer.isGlobalMute() ? 0 : -1);//每次弹出也要都要校准一下音量值。
        handleVolumeSeekBarEvent();
        updateDownloadUi();
    }

    /**
     * External hook to resync the volume bar, skipped while the user drags it.
     */
    public void sycVolumeSeekBar() {
        if (!mIsTouchVolumeSeekbar) {
            setVolumeSeekBarProgress(-1);
        }
    }

    /**
     * No-arg form used by the event callback; it doesn't check the drag flag itself because that
     * callback already does.
     */
    public void setVolumeSeekBarProgress() {
        setVolumeSeekBarProgress(-1);
    }
}
