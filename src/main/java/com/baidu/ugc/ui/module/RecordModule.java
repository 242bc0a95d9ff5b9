/*
 * RecordModule runs the video-recording controls of a capture screen: start, delete, save, album
 * and sticker buttons, the progress bar, the countdown view and the progress text. It keeps the
 * recorded segment files in order and writes each finished segment into the current draft through
 * DraftManager. A start tap goes through the countdown view to startRecording and the record
 * manager; the host must then call onStartSuccess and onStopSuccess, because two flags block the
 * next start or stop until those confirmations arrive. Saving runs a MergeTask, which copies or
 * merges the segments off the main thread, stores music and follow data in the draft and opens the
 * preview activity. setFollowRecord turns on follow mode, which caps the duration to the followed
 * video and sends recording events to a FollowRecordPresenter.
 */
package com.baidu.ugc.ui.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fortunecat.utils.dialog.AppDialog;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.camera.RecordManagerBase;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.drafs.model.VideoDraftTempBean;
import com.baidu.ugc.editvideo.data.StickerItem;
import com.baidu.ugc.editvideo.filter.BeautyLevel;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.record.IMediaLifeCycle;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.feature.guide.FirstlyShootGuideConfig;
import com.baidu.ugc.glide.GlideUtils;
import com.baidu.ugc.localfile.LocalVideoActivity;
import com.baidu.ugc.localfile.entity.LocalVideoInfo;
import com.baidu.ugc.localfile.listener.OnTaskResultListener;
import com.baidu.ugc.localfile.task.FirstVideoCoverTask;
import com.baidu.ugc.post.PostVideoManager;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidu.ugc.record.FollowVideoRenderer;
import com.baidu.ugc.record.OnRecordingStatusChangeObserver;
import com.baidu.ugc.record.OnVideoMergeProgressListener;
import com.baidu.ugc.record.RecordManager;
import com.baidu.ugc.record.contract.FollowRecordContract;
import com.baidu.ugc.record.contract.ProgressContract;
import com.baidu.ugc.record.presenter.FollowRecordPresenter;
import com.baidu.ugc.record.presenter.ProgressPresenter;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.base.IBase;
import com.baidu.ugc.ui.base.IRecord;
import com.baidu.ugc.ui.dialog.MergeVideoProgressDialog;
import com.baidu.ugc.ui.dialog.SchemaLoadingDialog;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.ui.widget.FirstlyShootGuideView;
import com.baidu.ugc.ui.widget.RecordPreviewContainer;
import com.baidu.ugc.ui.widget.RecordProgressBar;
import com.baidu.ugc.utils.AlbumUtils;
import com.baidu.ugc.utils.IcountDownListener;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.MediaInfoUtil;
import com.baidu.ugc.utils.MusicPlayManager;
import com.baidu.ugc.utils.ResourceReader;
import com.baidu.ugc.utils.VideoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import common.downloadvideo.DownloadVideoHelper;
import common.executor.ThreadPool;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 录制页面模块
 */
public class RecordModule implements View.OnClickListener, FollowRecordContract.View,
        IMediaLifeCycle {
    private static final String TAG = "RecordModule";
    /**
     * Capture styles passed to setRecordButtonStyle; the album click reads the stored style to
     * choose between the photo selector and the local video picker.
     */
    public static final int RECORD_STYLE_VIDEO = 0;
    public static final int RECORD_STYLE_PIC = 1;
    private RecordProgressBar mRecordProgressBar;//进度条
    private ImageView mDeleteBtn;//删除视频Btn
    private RecordActionButton mStartBtn;//录制、暂停视图（按钮图片）
    private ImageView mSaveBtn;//完成按钮
    /**
     * Order matters: the delete button removes the last entry, and MergeTask joins the files in
     * this order.
     */
    private List<String> mVideoList = new ArrayList<>();//确认已经录好的一次录制视频list。
    /**
     * Holds the segments that a previous merge or draft restore already covered; MergeTask
     * compares it with mVideoList to decide whether an existing draft video can be reused instead
     * of merging again.
     */
    private List<String> mTempVideoList = new ArrayList<>();//存放完整视频的视频list
    public MusicData mMusicData;
    private String mCurrentSticker = "";//贴纸的id
    private String mCurrentFilter = "";//滤镜的id
    /**
     * Set in startRecording and cleared in onStopSuccess; isRecordState reports it to callers.
     */
    private boolean mIsRecording;
    /**
     * Created lazily by setFollowRecord, so outside follow mode it stays null and every
     * recording-status notification is skipped.
     */
    private FollowRecordPresenter mFollowRecordPresenter;
    private OnRecordListener mListener;

    private View mRecordView;

    private RelativeLayout mAlbumBtn;
    private MyImageView mStickerImg;
    private View mAlbumImgBorder;
    private SimpleDraweeView mAlbumImg;
    private RelativeLayout mStickerBtn;
    private IBase mBase;
    private IRecord mRecord;
    /**
     * Loads the cover of the newest local video; initAlbumCover checks its status so only one load
     * runs at a time.
     */
    private FirstVideoCoverTask mFirstVideoLoadTask;

    private CountDownDisplayView mCountDownDisplayView;
    /**
     * Shows elapsed seconds with one decimal while a segment is being recorded.
     */
    private final TextView mProgressText;

    /**
     * The followed video's path; a non-empty value is what isFollowRecord treats as follow mode.
     */
    private String mFollowRecordVideoPath;
    /**
     * May be replaced during a merge with the audio track pulled out of the followed video.
     */
    private String mFollowRecordAudioPath;
    private boolean mIsOpenRecordAudio;
    /**
     * Followed video length as returned by MediaInfoUtil; setFollowRecord divides it by 1000 to
     * get the seconds cap.
     */
    private int mFollowVideoDuration;
    private String mFollowType;
    private String mFollowVid;
    /**
     * Music built from the followed video's audio when original sound is off; the preview intent
     * sends it in place of mMusicData.
     */
    private MusicData mFollowMusicData;
    /**
     * Set when save is pressed during recording; onStopSuccess reads and clears it, then starts
     * the merge once the segment is final.
     */
    private boolean mNeedMerge;
    private FirstlyShootGuideView mFirstShootGuideView;
    private View mTakePictureBtn;
    private View mCaptureTypeTabView;
    /**
     * One of the RECORD_STYLE constants, stored by setRecordButtonStyle.
     */
    private int mCurrentCaptureStyle;

    /**
     * Metadata for the segment being finalized; onStopSuccess creates it if needed, fills it,
     * saves it to the draft and sets it back to null.
     */
    private VideoDraftTempBean mVideoDraftTempBean;
    private VideoDraftBean mDraftBackUpBean; // 开启草稿编辑功能使用草稿备份

    private RecordManagerBase mRecordManager;
    /**
     * Rebuilt on every setFollowRecord call and given mProgressView as its view.
     */
    private ProgressPresenter mPogressPresenter;
    /**
     * Renderer for the followed video; setFollowRecord and setRecordManager both hand it to the
     * record manager.
     */
    private IMediaRenderer mFollowVideoRender;
    private boolean mIsSupportFilter = true;//是否支持滤镜功能


    /**
     * Looks up every view by ID in the host activity's layout, so that layout must contain all of
     * them; mActivity has to be set before the first lookup.
     */
    public RecordModule(IBase base, IRecord record, RecordManagerBase recordManager) {
        mRecordManager = recordManager;
        mBase = base;
        mRecord = record;
        mActivity = mBase.getMyActivity();
        mDeleteBtn = (ImageView) mActivity.findViewById(R.id.ugc_capture_record_delete_btn);
        mStartBtn = (RecordActionButton) mActivity
                .findViewById(R.id.ugc_capture_record_start_layout);
        mSaveBtn = (ImageView) mActivity.findViewById(R.id.ugc_capture_record_save_btn);
        mRecordView = mActivity.findViewById(R.id.ugc_capture_record_root);
        mAlbumBtn = (RelativeLayout) mActivity.findViewById(R.id.ugc_capture_record_album_container);
        mStickerImg = (MyImageView) mActivity.findViewById(R.id.ugc_capture_ar_sticker);
        mAlbumImgBorder = mActivity.findViewById(R.id.ugc_capture_record_album_img_border);
        mAlbumImg = (SimpleDraweeView) mActivity.findViewById(R.id.ugc_capture_record_album_img);
        mStickerBtn = (RelativeLayout) mActivity.findViewById(R.id.ugc_capture_sticker_container);

        mCountDownDisplayView =
                (CountDownDisplayView) mActivity.findViewById(R.id.ugc_capture_countdown_display_view);

        mRecordProgressBar =
                (RecordProgressBar) mActivity.findViewById(R.id.ugc_capture_record_progress_bar);
        mProgressText = (TextView) mActivity.findViewById(R.id.ugc_capture_progress_text);
        // Durations are seconds: getMinDuration falls back to 3 and getMaxDuration to 15 when the
        // SDK has no start data.
        mRecordProgressBar.setMinDuration(getMinDuration());

        mFirstShootGuideView = mActivity.findViewById(R.id.ugc_capture_firstly_shoot_guide);
        mTakePictureBtn = mActivity.findViewById(R.id.ugc_capture_take_photo);
        mCaptureTypeTabView = mActivity.findViewById(R.id.ugc_capture_center_tab_layout);

        setMaxDuration(getMaxDuration());
        // The bar drives the UI: each progress tick refreshes buttons and text, and reaching the
        // maximum saves the recording as if save had been pressed.
        mRecordProgressBar.setOnProgressListener(
                new RecordProgressBar.OnProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        updateRecordStatus();
                    }

                    @Override
                    public void onFinish() {
                        saveRecording();
                    }
                });

        // Initial layout: nothing recorded yet, so delete is invisible and save is gone.
        mDeleteBtn.setVisibility(View.INVISIBLE);
        mStartBtn.setVisibility(View.VISIBLE);
        mSaveBtn.setVisibility(View.GONE);
        mDeleteBtn.setOnClickListener(this);
        mStartBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);

        mAlbumBtn.setOnClickListener(this);
        mStickerBtn.setOnClickListener(this);

        // The start button stays disabled until a caller passes true to setButtonEnable.
        mStartBtn.setEnabled(false);
        // Gives visual press feedback by dimming the sticker image; returning false leaves the
        // event unconsumed, so the click listener still runs.
        mStickerBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mStickerImg.setAlpha(1.0f);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mStickerImg.setAlpha(0.2f);
                        break;
                    default:
                        break;
                }
                return false;

            }
        });
    }

    /**
     * Sends the guide click report once after the first-shoot guide was shown, then clears the
     * static flag so later merges do not report again.
     */
    private void doReportFirstShootGuideAction() {
        if (FirstlyShootGuideConfig.isCaptureShowedFirstShootGuide) {
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance()
                        .getUgcSdkReportCallback()
                        .doClickReport("get_diamonds", "video_preview",
                                null, null, mBase.getPreTab(), null,
                                UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            FirstlyShootGuideConfig.isCaptureShowedFirstShootGuide = false;
        }
    }

    /**
     * Returns whatever the start data holds when it exists, even 0; the 15-second default is used
     * only when start data is null.
     */
    private int getMaxDuration() {
        int result = 15;
        UgcSdk.StartData startData = UgcSdk.getInstance().getStartData();
        if (startData != null) {
            result = startData.maxDuration;
        }
        return result;
    }

    /**
     * Same fallback rule as getMaxDuration, with 3 seconds as the default minimum.
     */
    private int getMinDuration() {
        int result = 3;
        UgcSdk.StartData startData = UgcSdk.getInstance().getStartData();
        if (startData != null) {
            result = startData.minDuration;
        }
        return result;
    }

    /**
     * Sends a merge report, stops with a toast when free storage is low, and otherwise starts a
     * MergeTask over mVideoList.
     */
    private void mergeVideo() {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance()
                    .getUgcSdkReportCallback()
                    .doReport(15, mBase.getPageTab(),
                            mBase.getPageTag(), mBase.getPreTab(), mBase.getPreTag(),
                            mBase.getPreLoc(), null, null, null, null, null);
        }
        // not enough free storage: report it and stop
        long avaiableSize = UgcFileManager.getAvailableSize();
        // 50 * 1024 * 1024 = 52,428,800 bytes. The report is sent only when a report callback is
        // set.
        if (avaiableSize < 50 * 1024 * 1024) {
            MToast.showToastMessage(R.string.has_not_enough_sdcard_size);
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance()
                    .getUgcSdkReportCallback()
                    .doReport(54,
                            mBase.getPageTab(), mBase.getPageTag(), mBase.getPreTab(),
                            mBase.getPreTag(), mBase.getPreLoc(),
                            "error_mixtrue",
                            "1544",
                            ResourceReader.getString(R.string.has_not_enough_sdcard_size),
                            null, null);
            }
            return;
        }
        // With no segments nothing happens. An earlier task is cancelled first so only one
        // MergeTask is referenced, and a new instance is built because an AsyncTask can execute
        // only once.
        if (mVideoList.size() > 0) {
            if (mMergeTask != null) {
                mMergeTask.cancelTask();
            }
            mMergeTask = new MergeTask();
            mMergeTask.execute(mVideoList);
        }
    }

    /**
     * Host activity taken from mBase; dialogs, toasts and started activities all go through it.
     */
    private Activity mActivity;
    /**
     * Kept in a field so its own button listeners can cancel it.
     */
    private CommonDialog backCheckedDialog;

    /**
     * Has an effect only while a countdown is running: it stops the countdown, tells the listener,
     * puts the start button back to state 1 and unselected, and shows the album entry again only
     * if nothing is recorded, the album is not hidden and follow mode is off.
     */
    private void resetCountDown() {
        if (mCountDownDisplayView.isCountDowning()) {
            mCountDownDisplayView.destroy();
            if (mListener != null) {
                mListener.cancelCountDown();
            }
            mStartBtn.changeToState(1);
            mStartBtn.setSelected(false);
            updateRecordStatus();
            if (mRecordProgressBar.getProgress() == 0 && !UgcSdk.getInstance().getStartData().isHideAlbum) {
                if (!isFollowRecord()) {
                    mAlbumBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Rebuilds the segment list from the draft backup; if the backup or its segment list is
     * missing it shows a toast and finishes the activity.
     */
    private void resumeDraft() {
        File videoFile = null;
        if (mDraftBackUpBean == null) {
            MToast.showToastMessage(R.string.ugc_draft_temp_drafts_lose);
            BaseActivity.toRealActivity(mActivity).finish();
            return;
        }
            // Restored music is kept only when it has a local path and that file still exists;
            // otherwise recording continues without music.
            String musicData = mDraftBackUpBean.getMusicData();
            if (!TextUtils.isEmpty(musicData)) {
                mMusicData = MusicData.parse(musicData);
                if (mMusicData != null) {
                    if (TextUtils.isEmpty(mMusicData.localPath)) {
                        mMusicData = null;
                    } else {
                        File musicFile = new File(mMusicData.localPath);
                        if (!musicFile.exists()) {
                            mMusicData = null;
                        }
                    }
                }
            }
            List<VideoDraftTempBean> videoList =
                    VideoDraftTempBean.arrayToBean(mDraftBackUpBean.getVideoTempData());
            if (videoList == null || videoList.size() == 0) {
                MToast.showToastMessage(R.string.ugc_draft_temp_drafts_lose);
                BaseActivity.toRealActivity(mActivity).finish();
                return;
            }
            int videoSize = videoList.size();
            File[] files = new File[videoSize];
            for (int i = 0; i < videoList.size(); i++) {
                videoFile = new File(videoList.get(i).mPath);
                files[i] = videoFile;
            }
            // Segments whose duration reads 0 or less are skipped. Example: segments of 2000 ms
            // and 3500 ms add music positions 2000 and 5500 and progress entries 2.0 and 3.5
            // seconds.
            int duration = 0;
            List<Float> progressList = new ArrayList<>();
            for (File file : files) {
                int videoDuration = VideoUtils.getVideoDuration(file.getAbsolutePath());
                if (videoDuration > 0) {
                    duration += videoDuration;
                    MusicPlayManager.getInstance().addMusicPosition(duration);
                    mVideoList.add(file.getAbsolutePath());
                    progressList.add(((float) videoDuration) / 1000);
                }
            }
            // Only when at least one segment survived are the bar, the buttons and the listener
            // updated and the album hidden.
            if (progressList.size() > 0) {
                mRecordProgressBar.setProgress(progressList);
                updateRecordStatus();

                mAlbumBtn.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onRecordResume(mMusicData);
                }
            }
            // Marks the restored segments as already merged, so saving without recording more can
            // reuse the draft's video path.
            for(String path: mVideoList) {
                mTempVideoList.add(path);
            }

    }

    private void setAlbumImageVisibility(boolean visible) {
        if (visible) {
            mAlbumBtn.setVisibility(View.VISIBLE);
        } else {
            mAlbumBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the buttons and the progress text for the current recording state.
     */
    private void updateRecordStatus() {
        // Captured before the buttons change, so the "display" report fires only when save goes
        // from hidden to shown and selected.
        boolean showSave = mSaveBtn.getVisibility()==View.VISIBLE;
        // While recording, or with nothing recorded, delete is hidden; save appears only outside
        // follow mode once progress reaches the minimum. When paused with content, both buttons
        // show.
        if (mStartBtn.isSelected() || mRecordProgressBar.getProgress() <= 0) {
            mDeleteBtn.setVisibility(View.INVISIBLE);
            mSaveBtn.setVisibility(View.GONE);
            if (!isFollowRecord()) {
                if (mRecordProgressBar.getProgress() >= getMinDuration()) {
                    mSaveBtn.setVisibility(View.VISIBLE);
                } else {
                    mSaveBtn.setVisibility(View.GONE);
                }
            }
        } else {
            mDeleteBtn.setVisibility(View.VISIBLE);
            mSaveBtn.setVisibility(View.VISIBLE);
        }
        // A selected save button means recording may finish: follow mode needs the full maximum,
        // normal mode the minimum. Example with minimum 3: 2.4 s leaves it unselected, 3.0 s
        // selects it.
        if (isFollowRecord()) {
            mSaveBtn.setSelected(mRecordProgressBar.getProgress() >= mRecordProgressBar.getMaxDuration());
        } else {
            mSaveBtn.setSelected(mRecordProgressBar.getProgress() >= getMinDuration());
        }
        if (!showSave && mSaveBtn.isSelected()) {
            doOtherKeyReport("display", "record_success");
        }

        // The timer text shows only while recording with the controls visible and progress above
        // zero, and hides once the maximum is reached.
        if (mStartBtn.isSelected() && mRecordView.getVisibility() == View.VISIBLE
                && (mRecordProgressBar.getProgress() > 0)) {
            mProgressText.setText(String.format("%.1f", mRecordProgressBar.getProgress()));
            if (mRecordProgressBar.getProgress() >= getMaxDuration()) {
                mProgressText.setVisibility(View.GONE);
            } else {
                mProgressText.setVisibility(View.VISIBLE);
            }
        } else {
            mProgressText.setVisibility(View.GONE);
        }
        /**************************************update sticker visibility start*******************************************/
        if (mStartBtn.isSelected() || UgcSdk.getInstance().getStartData().isHideSticker) {
            mStickerBtn.setVisibility(View.GONE);
        } else {
            mStickerBtn.setVisibility(View.VISIBLE);
        }
        /**************************************update sticker visibility end*******************************************/
    }

    /**
     * Callbacks to the host; this class calls onRecordStop, onRecordResume, onDeleteAllVideo,
     * cancelCountDown, onStartPhotoSelector, onFollowRecord and onCountDownStart.
     */
    public interface OnRecordListener {
        void onRecordStart();
        void onRecordStop();
        void onRecordResume(MusicData musicData);
        void onDeleteAllVideo();
        void cancelCountDown();
        void onStartPhotoSelector();
        void onFollowRecord();
        void resetCountDownStatus();

        void onCountDownStart();
    }

    public void setListener(OnRecordListener listener) {
        mListener = listener;
    }

    /**
     * Resets the album entry to the default icon, then loads the newest local video's cover unless
     * a load is already running.
     */
    public void initAlbumCover() {
        if (mAlbumImgBorder != null) {
            mAlbumImgBorder.setBackgroundResource(0);
            mAlbumImg.setImageResource(R.drawable.ugc_capture_record_album_selector);
        }

        AsyncTask.Status status = null;
        if (mFirstVideoLoadTask != null) {
            status = mFirstVideoLoadTask.getStatus();
        }
        if (status != null && status == AsyncTask.Status.RUNNING) {
            return;
        }

        mFirstVideoLoadTask = new FirstVideoCoverTask(mActivity,
                new OnTaskResultListener() {
                    @Override
                    public void onResult(boolean isSuc, String msg, Object data) {
                        // The cover is applied only when the load succeeded, an SDK callback is
                        // registered and the album entry is visible at that moment.
                        if (isSuc && data != null && data instanceof LocalVideoInfo) {
                            final LocalVideoInfo localVideoInfo = (LocalVideoInfo) data;
                            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                                if (mAlbumBtn.getVisibility() == View.VISIBLE) {
                                    // Decoding the frame and writing the bitmap run on the IO
                                    // pool; the result is posted back to the view because views
                                    // may only be changed on the main thread.
                                    ThreadPool.io().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (localVideoInfo.getPath() != null) {
                                                    Bitmap bitmap = FileUtils.getLocalVideoBitmap(
                                                            localVideoInfo.getPath());
                                                    final String path =
                                                            FileUtils.saveBitmap(bitmap);
                                                    mAlbumImg.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Uri uri = Uri.fromFile(new File(path));
                                                            mAlbumImg.setImageURI(uri);
                                                            if (uri != null) {
                                                                mAlbumImgBorder.setBackgroundResource(
                                                                        R.drawable.ugc_capture_album_white_border);
                                                            }
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
        mFirstVideoLoadTask.execute();
    }

    /**
     * Call after construction: it applies the hide flags from start data, then restores the draft
     * backup when enterFrom is 2 or clears the failed post draft when it is 1; other values do
     * neither.
     */
    public void initData() {
        if (UgcSdk.getInstance().getStartData().isHideAlbum) {
            mAlbumBtn.setVisibility(View.GONE);
        }

        if (UgcSdk.getInstance().getStartData().isHideSticker) {
            mStickerBtn.setVisibility(View.GONE);
        }
        int enterFrom = UgcStartDataManager.enterFrom;
        if (enterFrom == 2) {
            mDraftBackUpBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
            resumeDraft();
        }else if (enterFrom == 1) {
            PostVideoManager.getInstance().clearPostVideoFailedDraft();
        }
        initAlbumCover();

        if (UgcSdk.getInstance().getStartData() != null &&
                !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().firstlyShootCapturetxt)) {
            mFirstShootGuideView.setTipsText(UgcSdk.getInstance().getStartData().firstlyShootCapturetxt);
        } else {
            mFirstShootGuideView.setTipsText(mActivity.getString(R.string.ugc_firstly_shoot_capture_tips));
        }
    }


    /**
     * Shows the newest gallery image as the album cover; an empty path leaves the cover as it is.
     */
    public void initImageAlbumCover() {
        String albumImgPath = AlbumUtils.getLatestImagePath(mActivity);
        if (TextUtils.isEmpty(albumImgPath)) {
            return;
        }
        try {
            Uri uri = Uri.fromFile(new File(albumImgPath));
            mAlbumImg.setImageURI(uri);
            if (uri != null) {
                mAlbumImgBorder.setBackgroundResource(
                        R.drawable.ugc_capture_album_white_border);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isUsePkg picks the star variants of the record, delete and finish drawables.
     */
    public void initRecordButtonBg(boolean isUsePkg) {
        if (mStartBtn != null) {
            mStartBtn.initRecordActionButtonBg(isUsePkg);
        }
        if (mDeleteBtn != null && mSaveBtn != null) {
            if (isUsePkg) {
                mDeleteBtn.setImageResource(R.drawable.ugc_capture_record_delete_selector_star);
                mSaveBtn.setImageResource(R.drawable.ugc_capture_record_finish_selector_star);
            } else {
                mDeleteBtn.setImageResource(R.drawable.ugc_capture_record_delete_selector);
                mSaveBtn.setImageResource(R.drawable.ugc_capture_record_finish_selector);
            }
        }
    }

    /**
     * The clicking for different component button.
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view ID for the delete, start, save, album and sticker views registered in
        // the constructor.
        int id = view.getId();
        if (id == R.id.ugc_capture_record_delete_btn) {
            // Deleting takes two taps: the first selects the delete button and marks the last
            // segment on the bar, the second removes it from the bar, the music positions and the
            // list.
            if (mVideoList.size() > 0) {
                if (mDeleteBtn.isSelected()) {
                    mDeleteBtn.setSelected(false);
                    mRecordProgressBar.deleteLast();
                    MusicPlayManager.getInstance().deleteLast();
                    // With enterFrom 1 the segment file is deleted from disk; with 2 it is only
                    // dropped from the list. In both cases the newest temp path is removed from
                    // the matching draft.
                    int enterFrom = UgcStartDataManager.enterFrom;
                    if (enterFrom == 1) {
                        String path = mVideoList.remove(mVideoList.size() - 1);
                        if (!TextUtils.isEmpty(path)) {
                            new File(path).delete();
                        }
                        DraftManager.getInstance().deleteDraftLatestTempPathDb(DraftManager.getInstance().getCurrentEditDraft());
                    } else if (enterFrom == 2) {
                        mVideoList.remove(mVideoList.size() - 1);
                        DraftManager.getInstance().deleteDraftLatestTempPathDb(DraftManager.getInstance().getCurrentEditDraftBackUp());
                    }
                    // With no segments left, the listener hears about it and the album entry and
                    // capture-type tabs return.
                    if (mVideoList.size() == 0) {
                        if (mListener != null) {
                            mListener.onDeleteAllVideo();
                        }
                        if (!UgcSdk.getInstance().getStartData().isHideAlbum) {
                            if (!isFollowRecord()) {
                                mAlbumBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        mCaptureTypeTabView.setVisibility(View.VISIBLE);
                    }

                    // Progress goes to the presenter in whole milliseconds: 4.7 s becomes 4 and
                    // then 4000, because the cast happens before multiplying.
                    if (mFollowRecordPresenter != null) {
                        OnRecordingStatusChangeObserver.Condition condition = new OnRecordingStatusChangeObserver.Condition(
                                ((long) mRecordProgressBar.getProgress()) * 1000);
                        mFollowRecordPresenter.onStatusChanged(11, condition);
                    }
                } else {
                    mRecordProgressBar.setShowDeleteLastTip(true);
                    mDeleteBtn.setSelected(true);
                }
                doClickReport("shoot_delete");

                updateRecordStatus();
            }
        } else if (id == R.id.ugc_capture_record_start_layout) {
            // Rounding up means that near the limit a tap finishes instead of starting: 14.2 s
            // with a 15 s maximum becomes 15 and goes to saveRecording.
            int progress = (int) Math.ceil(mRecordProgressBar.getProgress());
            if (progress >= mRecordProgressBar.getMaxDuration()) {
                saveRecording();
                return;
            }

            // State 0 is the state set when a start is requested, so a tap in that state stops the
            // current segment.
            if (mStartBtn.getState() == 0) {
                stopRecording();
                mStartBtn.changeToState(1);
            } else {

                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    List<Map.Entry<String, String>> params = new ArrayList<>();
                    params.add(new AbstractMap.SimpleEntry<String, String>(
                            "camera_type",
                            ArSettings.getArBrandLogName()));
                    FuFaceItem face = mRecordManager.getFace();
                    if (face != null) {
                        params.add(new AbstractMap.SimpleEntry<String, String>(
                                "sticker_id",
                                face.id));
                    }

                    FilterItem filter = mRecordManager.getFilter();
                    if (filter != null) {
                        params.add(new AbstractMap.SimpleEntry<String, String>(
                                "filter_id",
                                filter.getId()));
                    }

                    // Beauty and slimming levels are reported as whole percentages: 0.63 becomes
                    // "63".
                    params.add(new AbstractMap.SimpleEntry<String, String>(
                            "beauty_num",
                            String.valueOf((int)(mRecordManager.getBeauty() * 100))));
                    params.add(new AbstractMap.SimpleEntry<String, String>(
                            "slim_num",
                            String.valueOf((int)(mRecordManager.getEyeAndFace() * 100))));

                    UgcSdk.getInstance().getUgcSdkReportCallback()
                            .doClickReport("shoot",
                                    "video_record", null, null, mBase.getPreTab(),
                                    null, UgcSdk.getInstance().getStartData().mPreLoc, params);
                }

                // Starting a new segment cancels a pending delete selection.
                if (mDeleteBtn.isSelected()) {
                    mRecordProgressBar.setShowDeleteLastTip(false);
                    mDeleteBtn.setSelected(false);
                }

                hideFirstShootGuideView();
                mStickerBtn.setVisibility(View.GONE);
                mAlbumBtn.setVisibility(View.GONE);
                mCaptureTypeTabView.setVisibility(View.GONE);

                mStartBtn.changeToState(0);
                // Recording does not begin here: the countdown view calls back, and both
                // startCapture and finishCountDown lead to startRecording.
                mCountDownDisplayView.setDelayCapture(new IcountDownListener() {
                    @Override
                    public void startCountDown() {
                        if (mListener != null) {
                            mListener.onCountDownStart();
                        }
                    }

                    @Override
                    public void startCapture() {
                        startRecording();
                    }

                    @Override
                    public void finishCountDown() {
                        startRecording();
                    }

                });
            }
            // Toggled after either branch, so a selected start button means a recording was
            // requested and not yet stopped.
            mStartBtn.setSelected(!mStartBtn.isSelected());
            updateRecordStatus();

        } else if (id == R.id.ugc_capture_record_save_btn) {
            // Only a selected save button saves; the report type says whether recording was still
            // running ("shoot") or paused ("pause").
            if (mSaveBtn.isSelected()) {
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {

                    boolean isStart = mStartBtn.isSelected();

                    List<Map.Entry<String, String>> params = new ArrayList<>();
                    params.add(new AbstractMap.SimpleEntry<String, String>(
                            "type",
                            isStart ? "shoot" : "pause"));

                    UgcSdk.getInstance().getUgcSdkReportCallback()
                            .doClickReport("record_success",
                                    "video_record", null, null, mBase.getPreTab(),
                                    null, UgcSdk.getInstance().getStartData().mPreLoc, params);
                }
                saveRecording();
            } else {
                // An unselected save button in follow mode shows the too-short toast; in normal
                // mode the tap does nothing.
                if (isFollowRecord()) {
                    MToast.showToastMessage(R.string.follow_record_video_less_time_tip);
                }
            }
        } else if (id == R.id.ugc_capture_record_album_container) {
            // In picture style the host picks photos; otherwise the local video picker opens.
            if (mCurrentCaptureStyle == RECORD_STYLE_PIC) {
                mListener.onStartPhotoSelector();
            } else {
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null)
                    UgcSdk.getInstance()
                            .getUgcSdkReportCallback()
                            .doClickReport("video_album", "video_record",
                                    null, null, mBase.getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc, null);

                LocalVideoActivity.launchActivity(BaseActivity.toRealActivity(mActivity));
            }
        } else if (id == R.id.ugc_capture_sticker_container) {
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                List<Map.Entry<String, String>> params = new ArrayList<>(1);
                params.add(new AbstractMap.SimpleEntry<String, String>(
                        "camera_type",
                        ArSettings.getArBrandLogName()));
                UgcSdk.getInstance()
                        .getUgcSdkReportCallback()
                        .doClickReport("sticker",
                                "video_record", null, null, mBase.getPreTab(),
                                null, UgcSdk.getInstance().getStartData().mPreLoc, params);
            }
            mRecord.tuneupSticker();
        }
    }

    /**
     * Releases everything this module started: the cover task and its listener, music, the follow
     * presenter, a running merge with its dialogs, and the guide view.
     */
    @Override
    public void onDestroy() {
        if (mFirstVideoLoadTask != null) {
            mFirstVideoLoadTask.cancel();
            mFirstVideoLoadTask.setOnResultListener(null);
        }
        MusicPlayManager.getInstance().stop();
        if (mFollowRecordPresenter != null) {
            mFollowRecordPresenter.destroy();
        }

        if (mMergeTask != null) {
            mMergeTask.cancelTask();
        }
        if (mFirstShootGuideView != null) {
            mFirstShootGuideView.destroy();
        }
    }

    /**
     * Sets the visibility of the album entry.
     *
     * @param isAvailable
     */
    public void setAlbumVisible(int isAvailable) {
        if (mAlbumBtn != null) {
            mAlbumBtn.setVisibility(isAvailable);
        }
    }

    /**
     * Its setting button enable
     *
     * @param isEnable
     */
    public void setButtonEnable(boolean isEnable) {
        if (isFollowRecord() && !isEnable) {
            if (mRecordProgressBar != null) {
                if (mRecordProgressBar.getProgress() < mRecordProgressBar.getMaxDuration()) {
                    mSaveBtn.setEnabled(true);
                } else {
                    mSaveBtn.setEnabled(isEnable);
                }
            } else {
                mSaveBtn.setEnabled(isEnable);
            }
        } else {
            mSaveBtn.setEnabled(isEnable);
        }
        mStartBtn.setEnabled(isEnable);
    }

    /**
     * The status when user's video want to saved;
     */
    public void saveRecording() {
        if (mRecordManager.isRecording()) { //正在录制时点下一步，要自动加上当前录制
            mNeedMerge = true;
            mStartBtn.changeToState(1);
            stopRecording();
        } else {
            mergeVideo();
            setShowDeleteTip(false);
        }
    }

    /**
     * Shows (true) or hides (false) the record controls.
     *
     * @param isHide
     */
    public void setHide(boolean isHide) {
        if (isHide) {
            mRecordView.setVisibility(View.VISIBLE);
            if (FirstlyShootGuideConfig.isCaptureShowedFirstShootGuide) {
                mFirstShootGuideView.setVisibility(View.VISIBLE);
            }
            mCaptureTypeTabView.setVisibility(View.VISIBLE);
        } else {
            mRecordView.setVisibility(View.GONE);
            mFirstShootGuideView.setVisibility(View.GONE);
            mCaptureTypeTabView.setVisibility(View.GONE);
        }
    }

    /**
     * Whether to display the list of record video that will be deleted.
     *
     * @param isShowDeleteTip
     */
    public void setShowDeleteTip(boolean isShowDeleteTip) {
        mDeleteBtn.setSelected(isShowDeleteTip);
        mRecordProgressBar.setShowDeleteLastTip(isShowDeleteTip);
    }

    /**
     * Uses the sticker's background image when it has one, otherwise the default sticker icon.
     */
    public void setStickerImg(FuFaceItem item) {
        if (mStickerImg == null) {
            return;
        }
        if (item != null && item.bgurl != null) {
            GlideUtils.loadImage(mActivity, item.bgurl, mStickerImg, false);
        } else {
            mStickerImg.setImageResource(R.drawable.ic_record_tiezhi);
        }
    }

    /**
     * Maximum recording time
     *
     * @param time
     */
    public void setMaxDuration(int time) {
        mRecordProgressBar.setMaxDuration(time);
    }

    /**
     * At least need record time.
     *
     * @param time
     */
    public void setMinDuration(int time) {
        mRecordProgressBar.setMinDuration(time);
    }

    /**
     * Handshake flags: isStartSuccess is true only after onStartSuccess, and isStopSuccess is
     * false between a stop request and onStopSuccess. The initial values allow the first start and
     * ignore a stop before any start.
     */
    private boolean isStartSuccess = false;
    private boolean isStopSuccess = true;

    /**
     * Calling when record video start.
     */
    public void startRecording() {
        if (!isStopSuccess) {
            return;
        }
        mIsRecording = true;
        isStartSuccess = false;
        if (!mRecordManager.isPreviewing()) {
            return;
        }
        setButtonEnable(false);
        if (!mRecordManager.startRecording()) {
            setButtonEnable(true);
        }
        // Follow mode gets two status events with the current progress in milliseconds and
        // isPressedRecord set.
        if (mFollowRecordPresenter != null) {
            OnRecordingStatusChangeObserver.Condition condition = new OnRecordingStatusChangeObserver.Condition(
                    ((long) mRecordProgressBar.getProgress()) * 1000);
            condition.isPressedRecord = true;
            mFollowRecordPresenter.onStatusChanged(6, condition);
            mFollowRecordPresenter.onStatusChanged(7, condition);
        }
    }

    /**
     * Calling when record video stop.
     */
    public void stopRecording() {
        if (!isStartSuccess) {
            return;
        }
        // Blocks startRecording until onStopSuccess confirms the segment has been finalized, or
        // the manager refuses to stop.
        isStopSuccess = false;
        setButtonEnable(false);
        if (!mRecordManager.stopRecording()) {
            isStopSuccess = true;
            setButtonEnable(true);
        }

        // Music pause, the listener call and the presenter event run even when the manager refused
        // to stop.
        if (mMusicData != null) {
            MusicPlayManager.getInstance().pause();
        }
        if (mListener != null) {
            mListener.onRecordStop();
        }
        if (mFollowRecordPresenter != null) {
            OnRecordingStatusChangeObserver.Condition condition = new OnRecordingStatusChangeObserver.Condition(
                    ((long) mRecordProgressBar.getProgress()) * 1000);
            condition.isPressedRecord = true;
            mFollowRecordPresenter.onStatusChanged(10, condition);
        }
    }

    public void setCurrentSticker(String path) {
        mCurrentSticker = path;
    }

    /**
     * Appends only while a pending segment bean exists; otherwise the id is dropped.
     */
    public void addCurrentFilter(String path) {
        if (mVideoDraftTempBean != null) {
            mVideoDraftTempBean.mFilterIds.add(path);
        }
    }

    public void setCurrentFilter(String path) {
        mCurrentFilter = path;
    }

    /**
     * Calling when record video start success.
     */
    public void onStartSuccess() {
        isStartSuccess = true;
        setButtonEnable(true);
        mRecordProgressBar.start();
        if (mMusicData != null) {
            MusicPlayManager.getInstance().playNoLoop(mMusicData.localPath, 0, null);
        }
    }

    /**
     * Calling when record video stop success.
     */
    public void onStopSuccess() {
        mIsRecording = false;

        isStopSuccess = true;
        mRecordProgressBar.stop();
        if (mMusicData != null) {
            MusicPlayManager.getInstance().pause();
        }
        setButtonEnable(true);
        mVideoList.add(mRecordManager.getVideoFileName());
        if(mVideoDraftTempBean == null) {
            mVideoDraftTempBean = new VideoDraftTempBean();
        }
        mVideoDraftTempBean.mPath = mRecordManager.getVideoFileName();
        mVideoDraftTempBean.mSpeed = 1; // speed默认设置1
        mVideoDraftTempBean.mStickerIds.add(mCurrentSticker);
        mVideoDraftTempBean.mFilterIds.add(mCurrentFilter);
        mVideoDraftTempBean.mArType = ArSettings.getArBrandType();
        int enterFrom = UgcStartDataManager.enterFrom;
        if (enterFrom == 1) {

            VideoDraftBean videoDraft = DraftManager.getInstance().getCurrentEditDraft();
            // No current draft yet means this is the first segment, so a draft is created from the
            // segment's JSON.
            if (videoDraft == null) {
                videoDraft = DraftManager.getInstance().insertDraftTempPathDb(mVideoDraftTempBean.toJsonString());
            }

            if (videoDraft != null) {
                //将新生成的视频片段加入到VideoDraftBean里
                DraftManager.getInstance().structureCaptureTempVideoData(videoDraft,
                        mVideoDraftTempBean.toJsonString());
                videoDraft.setResumePage(0);
                videoDraft.setResumeRoute(0);
                // Follow mode: audio type is 1 with original sound and 0 without. Without it, the
                // extracted audio, if its file exists, becomes the draft music at volume 1 with
                // the original muted; with it, there is no music and the original plays at volume
                // 1.
                if (!TextUtils.isEmpty(mFollowRecordVideoPath)) {
                    //跟拍
                    VideoFollowData videoFollowData = new VideoFollowData();
                    videoFollowData.setAudioType(
                            mIsOpenRecordAudio ? 1 : 0);
                    videoFollowData.setFollowRecordVideoPath(mFollowRecordVideoPath);
                    videoFollowData.setFollowRecordAudioPath(mFollowRecordAudioPath);
                    videoFollowData.setFollowType(mFollowType);
                    videoFollowData.setFollowVid(mFollowVid);
                    videoDraft.setFollowData(VideoFollowData.toJson(videoFollowData));
                    if (!mIsOpenRecordAudio) {
                        if (com.baidu.ugc.utils.FileUtils.isExists(mFollowRecordAudioPath)) {
                            MusicData musicData = new MusicData();
                            musicData.localPath = mFollowRecordAudioPath;
                            musicData.mVolume = 1;
                            mFollowMusicData = musicData;
                            videoDraft.setMusicData(MusicData.toJSON(musicData));
                            videoDraft.setOriginMusicVolume(0);
                        }
                    } else {
                        videoDraft.setMusicData(null); // 跟拍时直接全用原声。
                        videoDraft.setOriginMusicVolume(1);
                    }
                } else {
                    // Normal mode: chosen music plays at full volume with the original muted; with
                    // no music the original sound is kept at full volume.
                    if (mMusicData != null) {
                        mMusicData.mVolume = 1;
                        videoDraft.setOriginMusicVolume(0);
                        videoDraft.setMusicData(MusicData.toJSON(mMusicData));
                    } else {
                        videoDraft.setMusicData(null);
                        videoDraft.setOriginMusicVolume(1);
                    }
                }

                DraftManager.getInstance().updateDraftBeanAndDB(videoDraft, false);
            }
        } else if (enterFrom == 2) {
            // 草稿编辑
            //将新生成的视频片段加入到VideoDraftBean里
            DraftManager.getInstance().structureCaptureTempVideoData(mDraftBackUpBean,
                    mVideoDraftTempBean.toJsonString());

            // Same follow and music rules as the first-draft branch, applied to the backup being
            // edited, which keeps its resume page unchanged.
            if (mDraftBackUpBean != null) {
                mDraftBackUpBean.setResumeRoute(0);
                if (!TextUtils.isEmpty(mFollowRecordVideoPath)) {
                    //跟拍
                    VideoFollowData videoFollowData = new VideoFollowData();
                    videoFollowData.setAudioType(
                            mIsOpenRecordAudio ? 1 : 0);
                    videoFollowData.setFollowRecordVideoPath(mFollowRecordVideoPath);
                    videoFollowData.setFollowRecordAudioPath(mFollowRecordAudioPath);
                    videoFollowData.setFollowType(mFollowType);
                    videoFollowData.setFollowVid(mFollowVid);
                    mDraftBackUpBean.setFollowData(VideoFollowData.toJson(videoFollowData));
                    if (!mIsOpenRecordAudio) {
                        if (com.baidu.ugc.utils.FileUtils.isExists(mFollowRecordAudioPath)) {
                            MusicData musicData = new MusicData();
                            musicData.localPath = mFollowRecordAudioPath;
                            musicData.mVolume = 1;
                            mFollowMusicData = musicData;
                            mDraftBackUpBean.setMusicData(MusicData.toJSON(musicData));
                            mDraftBackUpBean.setOriginMusicVolume(0);
                        }
                    } else {
                        mDraftBackUpBean.setMusicData(null); // 跟拍时直接全用原声。
                        mDraftBackUpBean.setOriginMusicVolume(1);
                    }
                } else {
                    if (mMusicData != null) {
                        mMusicData.mVolume = 1;
                        mDraftBackUpBean.setOriginMusicVolume(0);
                        mDraftBackUpBean.setMusicData(MusicData.toJSON(mMusicData));
                    } else {
                        mDraftBackUpBean.setMusicData(null);
                        mDraftBackUpBean.setOriginMusicVolume(1);
                    }
                }
                DraftManager.getInstance().updateDraftBeanAndDB(mDraftBackUpBean, false);
            }
        }

        // Cleared so the next segment starts with fresh sticker and filter lists.
        mVideoDraftTempBean = null;

        // Puts the start button back in its idle look, which matters when the stop came from
        // saveRecording or onPause rather than a tap.
        if (mStartBtn.isSelected()) {
            mStartBtn.setSelected(false);
        }
        if (mStartBtn.getState() == 0) {
            mStartBtn.changeToState(1);
        }
        // Finishes a save that was pressed during recording, now that the last segment is in
        // mVideoList.
        if (mNeedMerge) {
            mNeedMerge = false;
            mergeVideo();
        }
    }

    /**
     * Video is available, close the list of some component
     *
     * @return
     */
    public boolean isVideoCaptured() {
        if (mCountDownDisplayView.isCountDowning()) {
            return true;
        } else if (mStartBtn.getState() == 0) {
            return true;
        } else if (mVideoList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Determine if the current video is being stitched
     *
     * @return
     */
    public boolean isVideoMerging() {
        return mMergeTask != null && mMergeTask.isRunning();
    }

    /**
     * Always returns false. A running countdown is cancelled, and a back press during recording is
     * ignored; otherwise the exit path depends on enterFrom.
     */
    public boolean onBackPressed() {
        if (mCountDownDisplayView.isCountDowning()) {
            resetCountDown();
            return false;
        }
        if (mStartBtn.getState() == 0) {
            return false;
        }

        int enterFrom = UgcStartDataManager.enterFrom;
        if (enterFrom == 1) {
            // With segments recorded, the dialog's cancel slot carries the ok label; its listener
            // deletes the current draft and finishes only when such a draft exists.
            if (mVideoList.size() > 0) {
                AppDialog.AppDialogParams params = new AppDialog.AppDialogParams();
                params.setMBtnCount(2);
                params.setMTitle(mActivity.getString(R.string.capture_exit_title));
                params.setMContent(mActivity.getString(R.string.capture_exit_content));
                params.setMCancelText((mActivity.getString(R.string.ok)));
                params.setMCancelTextColor(mActivity.getColor(R.color.ugc_fortune_gold));

                params.setMCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoDraftBean draft = DraftManager.getInstance().getCurrentEditDraft();
                        if (draft != null) {
                            DraftManager.getInstance().deleteDraft(draft.getDraftName(), false);
                            UgcSdk.getInstance().setResult(mActivity, Activity.RESULT_FIRST_USER, null);
                            mActivity.finish();
                        }
                    }
                });
                params.setMDoNowText(mActivity.getString(R.string.cancel));
                params.setMDoNowTextColor(mActivity.getColor(R.color.ugc_fortune_black));

                AppDialog dialog = new AppDialog.Builder(mActivity).create(params);
                dialog.show();
            } else {
                // With nothing recorded, the draft (if any) is deleted and the activity finishes
                // without asking.
                VideoDraftBean draft = DraftManager.getInstance().getCurrentEditDraft();
                if (draft != null) {
                    DraftManager.getInstance().deleteDraft(draft.getDraftName(), false);
                }
                UgcSdk.getInstance().setResult(mActivity, Activity.RESULT_FIRST_USER, null);
                mActivity.finish();
            }
        } else if (enterFrom == 2) {
            // Editing an existing draft asks before leaving; confirming deletes the backup and
            // finishes, and declining only closes the dialog.
            backCheckedDialog = new CommonDialog(mActivity)
                    .setMessageOne(R.string.ugc_capture_cancel_edit_draft_message)
                    .setPositiveButton(R.string.ugc_draft_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DraftManager.getInstance().deleteDraftBackUp(1, false, true);
                            UgcSdk.getInstance().setResult(mActivity, Activity.RESULT_FIRST_USER, null);
                            backCheckedDialog.cancel();
                            mActivity.finish();
                        }
                    })
                    .setNegativeButton(R.string.ugc_capture_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            backCheckedDialog.cancel();
                        }
                    });
            backCheckedDialog.show();
        }
        return false;
    }

    @Override
    public RecordPreviewContainer getPreViewContainer() {
        return mRecord.getRecordPreviewContainer();
    }

    /**
     * The latest merge task, if any; mergeVideo replaces it and onDestroy cancels it.
     */
    private MergeTask mMergeTask;

    /**
     * onPreExecute shows a progress dialog and builds progressListener, doInBackground merges and
     * reports, and onPostExecute updates the draft and opens the preview. An outer-class field
     * mTempVideoList is updated from the background thread.
     */
    public class MergeTask extends AsyncTask<List<String>, Void, String> {

        private boolean mRunning;

        private MergeVideoProgressDialog mProgressDialog;
        private SchemaLoadingDialog mLoadingDialog;
        public OnVideoMergeProgressListener progressListener;

        public MergeTask() {
        }

        public boolean isRunning() {
            return mRunning;
        }

        @Override
        public void onPreExecute() {
            mRunning = true;
            if (mProgressDialog == null) {
                mProgressDialog = new MergeVideoProgressDialog(
                        BaseActivity.toRealActivity(mActivity));
            }
            mProgressDialog.show();
            // Merge and copy code may call this from a worker thread, so every dialog change is
            // posted through runOnUiThread.
            progressListener = new OnVideoMergeProgressListener() {
                @Override
                public void onUpdateProgress(int progress) {
                    final int fProgress = progress;
                    BaseActivity.toRealActivity(mActivity).runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog == null) {
                                        return;
                                    }
                                    mProgressDialog.setRoundProgress(fProgress);
                                }
                            });
                }

                @Override
                public void onPtsTime(long ptsTime) {
                    // Progress is a percentage of the recorded length. Example: 7,500,000 divided
                    // by 1000 twice gives 7 in long arithmetic, 7 / 10.0 s of progress gives 0.7,
                    // times 100 gives 70.
                    int progress =
                            (int) ((ptsTime / 1000 / 1000) / mRecordProgressBar.getProgress() * 100);
                    onUpdateProgress(progress);
                }

                @Override
                public void onUpdateProgressFinished() {
                    BaseActivity.toRealActivity(mActivity).runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (mProgressDialog != null) {
                                            if (mActivity != null) {
                                                if (mActivity != null && BaseActivity.toRealActivity(
                                                        mActivity).isFinishing()) {
                                                    // Activity is finish, do nothing
                                                } else {
                                                    mProgressDialog.dismiss();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            };
            super.onPreExecute();
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                List<Pair<String, String>> params = new LinkedList<Pair<String, String>>();
                params.add(new Pair<String, String>("type",
                        "shoot"));
                UgcSdk.getInstance()
                        .getUgcSdkReportCallback()
                        .doReport(3, mBase.getPageTab(),
                                mBase.getPageTag(), mBase.getPreTab(), mBase.getPreTag(),
                                mBase.getPreLoc(), null, null, null, null, null);
            }
        }

        @Override
        public String doInBackground(List<String>... params) {
            StringBuilder errMsg = new StringBuilder();
            String output = mergeVideo(errMsg, params);
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                if (!TextUtils.isEmpty(output)) {
                    UgcSdk.getInstance()
                            .getUgcSdkReportCallback()
                            .doReport(4, mBase.getPageTab(),
                                    mBase.getPageTag(), mBase.getPreTab(), mBase.getPreTag(),
                                    mBase.getPreLoc(), null, null, null, null, null);
                    if (errMsg.length() > 0) {
                        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                            UgcSdk.getInstance()
                                    .getUgcSdkReportCallback()
                                    .doReport(-1, mBase.getPageTab(),
                                            mBase.getPageTag(), mBase.getPreTab(),
                                            mBase.getPreTag(), mBase.getPreLoc(),
                                            null, String.valueOf(100001),
                                            "outPath:" + output + errMsg.toString(), null,
                                            null);
                        }
                    }
                } else {
                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        UgcSdk.getInstance()
                                .getUgcSdkReportCallback()
                                .doReport(7, mBase.getPageTab(), mBase.getPageTag(),
                                        mBase.getPreTab(), mBase.getPreTag(), mBase.getPreLoc(),
                                        null, String.valueOf(1215), errMsg.toString(), null,
                                        null);
                    }
                }
            }
            return output;
        }

        /**
         * @return path of merged video
         */
        public String mergeVideo(StringBuilder errMsg, List<String>... params) {
            if (params[0] == null || params[0].size() == 0) {
                if (errMsg != null) {
                    errMsg.append("拍摄视频页需要拼接文件列表为空");
                }
                return null;
            }

            // 如果整个视频没有新加载的片段，就不重新合并
            if(mTempVideoList.equals(params[0])) {
                int enterFrom = UgcStartDataManager.enterFrom;
                String videoPath = "";
                if (enterFrom == 2) {
                    if (mDraftBackUpBean != null) {
                        videoPath = mDraftBackUpBean.getVideoPath();
                    }
                } else if (enterFrom == 1) {
                    if (DraftManager.getInstance().getCurrentEditDraft() != null) {
                        videoPath = DraftManager.getInstance().getCurrentEditDraft().getVideoPath();
                    }
                }
                if (!TextUtils.isEmpty(videoPath) && com.baidu.ugc.utils.FileUtils.isExists(videoPath)) {
                    return videoPath;
                }
            }

            // A single segment is copied to the merge path instead of merged; its parent directory
            // is created first because the copy needs it to exist.
            String output = UgcFileManager.getDraftRecordMergeAbsolutePath();
            boolean isSuccess = true;
            if (params[0].size() == 1) {
                try {
                    //目录创建
                    final String drafPath = output;
                    if (!TextUtils.isEmpty(drafPath)) {
                        File file = new File(drafPath);
                        File fileParent = file.getParentFile();
                        if (!fileParent.exists()) {
                            fileParent.mkdirs();
                        }
                    }
                    isSuccess =
                            com.baidu.ugc.utils.FileUtils.copyFile(params[0].get(0), drafPath, progressListener);
                } catch (IOException e) {
                    isSuccess = false;
                    e.printStackTrace();
                    if (errMsg != null) {
                        errMsg.append(e.getMessage());
                    }
                } catch (Exception e) {
                    isSuccess = false;
                    if (errMsg != null) {
                        errMsg.append(e.getMessage());
                    }
                }
                // Adds whether the source file exists to the error text, to separate a missing
                // source from a failed copy.
                if (!isSuccess) {
                    boolean exists = com.baidu.ugc.utils.FileUtils.isExists(params[0].get(0));
                    if (errMsg != null) {
                        errMsg.append(" 源文件存在 ： ")
                                .append(exists)
                                .append(" , 拍摄视频页不需要拼接时复制失败 to ")
                                .append(output);
                    }
                }
            } else {
                // Two or more segments are joined in list order into the same output path.
                isSuccess = VideoUtils.mergeVideo(errMsg, params[0],
                        output, progressListener);
            }
            // 没开原声时，从被跟拍视频中提取音轨
            if (!mIsOpenRecordAudio) {
                mFollowRecordAudioPath = VideoUtils.getAudioFromVideo(
                        mFollowRecordVideoPath, DownloadVideoHelper.generateAudioPath(mFollowRecordVideoPath));
            }
            // 录制片段加到合并视频list里
            for(String path : params[0]) {
                mTempVideoList.add(path);
            }
            // The output path is returned even if it existed before; only the success flag decides
            // between it and null.
            return isSuccess ? output : null;
        }

        @Override
        public void onPostExecute(String result) {
            mRunning = false;
            super.onPostExecute(result);
            if (isCancelled()) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                return;
            }
            if (progressListener != null) {
                progressListener.onUpdateProgressFinished();
            }
            goToNextPage(result);
        }

        /**
         * Writes the follow and music settings into the draft using the same rules as
         * onStopSuccess, then opens the preview only if the result file exists.
         */
        private void goToNextPage(String result) {
            int enterFrom = UgcStartDataManager.enterFrom;
            if (enterFrom == 2) {
                if (mDraftBackUpBean != null) {
                    if (!TextUtils.isEmpty(mFollowRecordVideoPath)) {
                        //跟拍
                        VideoFollowData videoFollowData = new VideoFollowData();
                        videoFollowData.setAudioType(
                                mIsOpenRecordAudio ? 1 : 0);
                        videoFollowData.setFollowRecordVideoPath(mFollowRecordVideoPath);
                        videoFollowData.setFollowRecordAudioPath(mFollowRecordAudioPath);
                        videoFollowData.setFollowType(mFollowType);
                        videoFollowData.setFollowVid(mFollowVid);
                        mDraftBackUpBean.setFollowData(VideoFollowData.toJson(videoFollowData));
                        if (!mIsOpenRecordAudio) {
                            if (com.baidu.ugc.utils.FileUtils.isExists(mFollowRecordAudioPath)) {
                                MusicData musicData = new MusicData();
                                musicData.localPath = mFollowRecordAudioPath;
                                musicData.mVolume = 1f;
                                mFollowMusicData = musicData;
                                mDraftBackUpBean.setMusicData(MusicData.toJSON(musicData));
                                mDraftBackUpBean.setOriginMusicVolume(0f);
                            }
                        } else {
                            mDraftBackUpBean.setMusicData(null); // 跟拍时直接全用原声。
                            mDraftBackUpBean.setOriginMusicVolume(1f);
                        }
                    } else {
                        if (mMusicData != null) {
                            mMusicData.mVolume = 1f;
                            mDraftBackUpBean.setOriginMusicVolume(0f);
                            mDraftBackUpBean.setMusicData(MusicData.toJSON(mMusicData));
                        } else {
                            mDraftBackUpBean.setMusicData(null);
                            mDraftBackUpBean.setOriginMusicVolume(1f);
                        }
                    }
                    DraftManager.getInstance().updateDraftBeanAndDB(mDraftBackUpBean, false);
                }
            } else if (enterFrom == 1) {
                VideoDraftBean videoDraft = DraftManager.getInstance().getCurrentEditDraft();
                if (videoDraft != null) {
                    if (!TextUtils.isEmpty(mFollowRecordVideoPath)) {
                        //跟拍
                        VideoFollowData videoFollowData = new VideoFollowData();
                        videoFollowData.setAudioType(
                                mIsOpenRecordAudio ? 1 : 0);
                        videoFollowData.setFollowRecordVideoPath(mFollowRecordVideoPath);
                        videoFollowData.setFollowRecordAudioPath(mFollowRecordAudioPath);
                        videoFollowData.setFollowType(mFollowType);
                        videoFollowData.setFollowVid(mFollowVid);
                        videoDraft.setFollowData(VideoFollowData.toJson(videoFollowData));
                        if (!mIsOpenRecordAudio) {
                            if (com.baidu.ugc.utils.FileUtils.isExists(mFollowRecordAudioPath)) {
                                MusicData musicData = new MusicData();
                                musicData.localPath = mFollowRecordAudioPath;
                                musicData.mVolume = 1;
                                mFollowMusicData = musicData;
                                videoDraft.setMusicData(MusicData.toJSON(musicData));
                                videoDraft.setOriginMusicVolume(0);
                            }
                        } else {
                            videoDraft.setMusicData(null); // 跟拍时直接全用原声。
                            videoDraft.setOriginMusicVolume(1);
                        }
                    } else {
                        if (mMusicData != null) {
                            mMusicData.mVolume = 1;
                            videoDraft.setOriginMusicVolume(0);
                            videoDraft.setMusicData(MusicData.toJSON(mMusicData));
                        } else {
                            videoDraft.setMusicData(null);
                            videoDraft.setOriginMusicVolume(1);
                        }
                    }
                }
                DraftManager.getInstance().updateDraftBeanAndDB(videoDraft, false);
            }
            // A null or missing result skips the draft path update and navigation; the guide
            // report below still runs.
            if (!TextUtils.isEmpty(result)) {
                if (com.baidu.ugc.utils.FileUtils.isExists(result)) {
                    updateRecordStatus();
                    DraftManager.getInstance().updateDraftVideoPath(result);

                    Intent intent = new Intent();
                    intent.setClass(mActivity, UgcVideoPreviewActivity.class);
                    intent.putExtra("pretab", "video_record");
                    intent.putExtra("video_path", result);
                    intent.putExtra("upload_video_type", 2);
                    intent.putExtra("onlyPreview", false);
                    intent.putExtra("is_need_save_local", true);
                    intent.putExtra("is_support_filter", mIsSupportFilter);
                    // In follow mode with extracted audio, that audio is sent as the music;
                    // otherwise the chosen music is sent, which may be null.
                    if (!TextUtils.isEmpty(mFollowRecordVideoPath) && mFollowMusicData != null) {
                        intent.putExtra("music_json", MusicData.toJSON(mFollowMusicData));
                    } else {
                        intent.putExtra("music_json", MusicData.toJSON(mMusicData));
                    }
                    intent.putExtra("is_follow_record_video", isFollowRecord());
                    // Request code 2 identifies this preview result to the host activity.
                    mActivity.startActivityForResult(intent, 2);
                }
            }
            doReportFirstShootGuideAction();
        }

        /**
         * cancel(true) may interrupt the background merge; the dialogs are closed here because
         * onPostExecute skips its normal path after cancellation.
         */
        public void cancelTask() {
            cancel(true);
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onCancelled(String result) {
            mRunning = false;
            super.onCancelled(result);
            updateRecordStatus();
        }

    }

    /**
     * Background music class for different Activity to use Background music.
     */
    public MusicData getMusicData() {
        return mMusicData;
    }

    /**
     * Its background music is used
     *
     * @param mData
     */
    public void setMusicData(MusicData mData) {
        // Sets the music used for playback, draft saving and the preview intent; it has no effect
        // on a recording already in progress.
        mMusicData = mData;
    }

    /**
     * Picture style swaps the record button for the take-photo button and hides stickers and the
     * progress bar; video style restores them, showing stickers only if start data does not hide
     * them.
     */
    public void setRecordButtonStyle(int captureStyle){
        mCurrentCaptureStyle = captureStyle;
        if (captureStyle == RECORD_STYLE_PIC) {
            mStartBtn.setVisibility(View.INVISIBLE);
            mTakePictureBtn.setVisibility(View.VISIBLE);
            mStickerBtn.setVisibility(View.GONE);
            mRecordProgressBar.setVisibility(View.INVISIBLE);
        }else {
            mStartBtn.setVisibility(View.VISIBLE);
            mTakePictureBtn.setVisibility(View.GONE);
            if (!UgcSdk.getInstance().getStartData().isHideSticker) {
                mStickerBtn.setVisibility(View.VISIBLE);
            }
            mRecordProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty video path is ignored and follow mode stays off. Otherwise the module enters follow
     * mode: the minimum is dropped, the maximum is capped, and a renderer for the followed video
     * is attached to the record manager.
     */
    public void setFollowRecord(String videoPath, String audioPath, boolean isOpenRecordAudio,
            String followType, String vid) {
        if(TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (mListener != null) {
            mListener.onFollowRecord();
        }
        mFollowType = followType;
        mRecordProgressBar.setIsAbandonMin(true);
        mRecordProgressBar.invalidate();
        mFollowRecordVideoPath = videoPath;
        mFollowRecordAudioPath = audioPath;
        mIsOpenRecordAudio = isOpenRecordAudio;
        mFollowVid = vid;
        mFollowVideoDuration = MediaInfoUtil.getVideoDuration(videoPath);
        // The cap uses integer seconds: a 9800 ms followed video against a 15 s default gives a 9
        // s maximum, while a 20000 ms video keeps 15.
        if (getMaxDuration() * 1000 > mFollowVideoDuration) {
            setMaxDuration(mFollowVideoDuration / 1000); // 如果比默认拍摄时长少，就把拍摄时长设置成这个。
        } else {
            setMaxDuration(getMaxDuration());
        }

        // The follow presenter is created once, but a new progress presenter is created on every
        // call.
        if (mFollowRecordPresenter == null) {
            mFollowRecordPresenter = new FollowRecordPresenter();
            mFollowRecordPresenter.initialize(this);
        }
        mPogressPresenter = new ProgressPresenter();
        mPogressPresenter.initialize(mProgressView);
        // The renderer starts at the current progress in whole milliseconds, so a follow started
        // after recording lines up with the recorded length.
        mFollowVideoRender = mFollowRecordPresenter.initFollowVideoRenderer(mFollowRecordVideoPath, true,
                ((long) mRecordProgressBar.getProgress()) * 1000, mFollowType);
        if (mFollowVideoRender instanceof FollowVideoRenderer) {
            ((FollowVideoRenderer) mFollowVideoRender).changeTarget();
        }

        if (mRecordManager instanceof RecordManager) {
            ((RecordManager) mRecordManager).setFollowVideoRenderer(mFollowVideoRender, mFollowType);
        }
    }

    @Override
    public ProgressContract.Presenter getProgressPresenter() {
        return mPogressPresenter;
    }

    /**
     * Only progress is provided to the progress presenter; sticker, filter and beauty lookups
     * return null.
     */
    private ProgressContract.View mProgressView = new ProgressContract.View() {

        @Override
        public StickerItem getCurrentStickerItem() {
            return null;
        }

        @Override
        public FilterValue getCurrentFilter() {
            return null;
        }

        @Override
        public BeautyLevel getCurrentBeautyItem() {
            return null;
        }

        @Override
        public int getProgress() {
            // The cast applies before multiplying: 4.7 s becomes 4, then 4000.
            return (int) mRecordProgressBar.getProgress() * 1000;
        }
    };


    public void setOpenRecordAudio(boolean isOpenRecordAudio){
        mIsOpenRecordAudio = isOpenRecordAudio;
    }

    /**
     * setFollowRecord sets the path only when it is non-empty, so this turns true only after a
     * successful setFollowRecord call.
     */
    public boolean isFollowRecord() {
        return !TextUtils.isEmpty(mFollowRecordVideoPath);
    }

    public boolean isRecordState() {
        return mIsRecording;
    }

    /**
     * A replaced manager gets the follow renderer again, when both are of the types that support
     * it.
     */
    public void setRecordManager(RecordManagerBase recordManager){
        mRecordManager = recordManager;
        if (mRecordManager instanceof RecordManager && mFollowVideoRender instanceof FollowVideoRenderer) {
            ((RecordManager) mRecordManager).setFollowVideoRenderer(mFollowVideoRender, mFollowType);
        }
    }

    /**
     * Whether the filter feature is supported.
     * @param isSupport
     */
    public void setSupportFilter(boolean isSupport) {
        mIsSupportFilter = isSupport;
    }

    /**
     * Leaving the screen cancels a running countdown so recording does not start in the
     * background.
     */
    public void onActivityStop() {
        resetCountDown();
    }

    @Override
    public void onPause() {
        if (mRecordManager != null && mRecordManager.isRecording()) {
            stopRecording();
            mStartBtn.changeToState(1);
            updateRecordStatus();
        }
        if (mRecordManager instanceof RecordManager && !((RecordManager)mRecordManager).isIsARMode()) {
            if (mFollowRecordPresenter != null) {
                mFollowRecordPresenter.pause();
            }
        }
        if (mFirstShootGuideView != null) {
            mFirstShootGuideView.pause();
        }
    }

    @Override
    public void onResume() {
        if (mFollowRecordPresenter != null) {
            mFollowRecordPresenter.resume();
        }

        if (mFirstShootGuideView != null) {
            mFirstShootGuideView.resume();
        }
    }

    public boolean getShootGuideViewVisibility() {
        if (mFirstShootGuideView != null &&
                mFirstShootGuideView.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    public void hideFirstShootGuideView() {
        mFirstShootGuideView.setVisibility(View.GONE);
    }

    /**
     * Checks again only after the follow data has loaded; the result goes into the static flag
     * read by setHide and doReportFirstShootGuideAction.
     */
    public void updateFirstShootGuideTipsVisibility() {
        if (FirstlyShootGuideConfig.isFollowRecordLoadFinished) {
            FirstlyShootGuideConfig.isCaptureShowedFirstShootGuide =
                    FirstlyShootGuideConfig.updateFirstShootGuideStatus(mFirstShootGuideView,
                            1);
        }
    }

    /**
     * Click report on the "video_record" page; nothing is sent when no report callback is
     * registered.
     */
    public void doClickReport(String key) {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doClickReport(key, "video_record", null, null,
                            mBase.getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc,
                            null);
        }
    }

    /**
     * Key/value report on the "video_record" page, sent only when a report callback is registered;
     * updateRecordStatus uses it when the save button first becomes usable.
     */
    public void doOtherKeyReport(String key, String value) {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doOtherKeyReport(key, value, "video_record", null, null,
                            mBase.getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc,
                            null);
        }
    }
}
