/*
 * Lets the user choose a time range of a local video by dragging a range slider laid over a
 * horizontally scrolling thumbnail strip, while a preview loops inside that range, and then
 * produces the clip and opens the next preview screen. onCreate runs initView (player listeners),
 * then initData (intent extras and metadata), initRangeData (strip and slider sized in pixels per
 * second) and prepareVideo. Slider drags and strip scrolls all go through
 * computeTimeRangePlayVideo, which turns thumb x positions into milliseconds, keeps them within
 * the minimum and maximum durations, and through setClipTime and PlayerHandler keeps playback
 * looping between mFromTime and mToTime. On confirm, adjustClipData clamps the range; the file is
 * then either copied whole or cut by VideoClipper, and onNext stores the result in a draft. The
 * static duration limits and the diagnostic builder sVideoDurationPublishFailedInfo are shared by
 * every instance.
 */
package com.baidu.ugc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.bean.VideoInfo;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.exo.ijk.IMediaPlayer;
import com.baidu.ugc.exoplayer.QMExoWrapperMediaPlayer;
import com.baidu.ugc.media.MetadataRetriever;
import com.baidu.ugc.ui.adapter.rangerslider.VideoCutAdapter;
import com.baidu.ugc.ui.manager.CustomLinearLayoutManager;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.ui.module.CommonCheckedDialog;
import com.baidu.ugc.ui.module.MyImageView;
import com.baidu.ugc.ui.widget.AspectTexturePlayerView;
import com.baidu.ugc.ui.widget.clip.RangeSlider;
import com.baidu.ugc.utils.DeviceUtils;
import com.baidu.ugc.utils.FileUtils;
import com.baidu.ugc.utils.LogUtils;
import com.baidu.ugc.utils.MediaInfoUtil;
import com.baidu.ugc.utils.UIUtils;
import com.baidu.ugc.utils.VideoClipper;

import common.executor.ThreadPool;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class VideoClipActivity extends BaseActivity implements View.OnClickListener,
        TextureView.SurfaceTextureListener, IMediaPlayer.OnPreparedListener {
    private static final String TAG = "VideoClipActivity";
    /**
     * Minimum and maximum clip length in seconds. Both are static and reSetMinMaxDuration
     * overwrites them, so the values from the last opened video carry over to the next instance.
     */
    private static int MIN_DURATION = 3;
    private static int MAX_DURATION = 20;
    /**
     * Source length in seconds, from the microsecond duration reported by FileUtils.
     */
    private static double mDuration;
    private static final int WHAT_CLIP_RANGE_CHANGED = 1;
    private static final int WHAT_CLIP_RANGE_CHECK = 2;
    private static final int CFG_POS_INTERVAL_MS = 200;
    private static final String CFG_CLIPED_FILE_NAME = "cliped.mp4";
    /**
     * Slack used by onClick to treat a selection as covering the whole video. With a 10000 ms
     * video, a range of 200 to 9800 counts as whole and is copied instead of cut.
     */
    private static final int TIME_TOLERANT_MS = 300;
    private View mBackView;
    private RecyclerView mRecyclerView;
    private AspectTexturePlayerView mVideoView;
    private MyImageView mNextView;
    private TextView mTimeSliceView;
    private File mClipedFile;
    private File mFolder;
    private int mToTime;
    private int mFromTime;
    /**
     * Lets the strip scroll listener ignore its first onScrolled call, which comes from layout and
     * not from the user.
     */
    private boolean mIsInLayoutTime = true;
    private RangeSlider slider;
    private File mVideoEditFile;
    private double mWidthRecycler;
    private double mWidthSlider;
    private Surface mSurface;
    private double padding;
    private int itemImageWidth;
    private double itemImageHeight;
    private double remainWidth;
    private double mLeftX;
    private double mRightX;
    private int mImageNumInt;
    private double mImageNumFloat;
    /**
     * Width of the last thumbnail, which may show only part of an item when the duration does not
     * fill a whole number of items.
     */
    private double mLastCutWidth;
    private boolean isVideoLoadding;
    private CustomLinearLayoutManager layoutManager;
    /**
     * Pixels per second of video on the strip. The usable screen width maps to MAX_DURATION
     * seconds.
     */
    private double unitTimeWidth;
    private String mVideoPath;
    private double mStartTime;
    private double mEndTime;
    private int mMinDurationWidth;
    private IMediaPlayer mPlayer;
    private boolean mIsTouching;
    private PlayerHandler mPlayerHandler;

    private int mUploadVideoType;
    private VideoInfo mVideoInfo;
    private boolean mIsSupportFilter = true;
    /**
     * Diagnostic text about the selected range and the clip result. onCreate resets it and
     * onClick, clipVideo and onNext append to it.
     */
    public static StringBuilder sVideoDurationPublishFailedInfo;

    /**
     * Starts the clip screen. All arguments travel as extras. is_support_filter is not set here,
     * so initData falls back to true.
     */
    public static void launchActivity(Context context, String preTab, String videoPath,
                                      int uploadVideoType,
                                      Boolean onlyPreview, String musicJson) {
        Intent intent = new Intent(context, VideoClipActivity.class);
        // A context that is not a BaseActivity, such as an application context, cannot start an
        // activity without a new task, so the flag is added in that case.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle(5);
        bundle.putString("preTab", preTab);
        bundle.putString("video_path", videoPath);
        bundle.putInt("upload_video_type", uploadVideoType);
        bundle.putBoolean("onlyPreview", onlyPreview);
        bundle.putString("music_json", musicJson);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, except that it also passes whether the next screen should
     * support filters.
     */
    public static void launchActivity(Context context, String preTab, String videoPath,
                                      int uploadVideoType,
                                      Boolean onlyPreview, String musicJson, boolean isSupportFilter) {
        Intent intent = new Intent(context, VideoClipActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle(5);
        bundle.putString("preTab", preTab);
        bundle.putString("video_path", videoPath);
        bundle.putInt("upload_video_type", uploadVideoType);
        bundle.putBoolean("onlyPreview", onlyPreview);
        bundle.putString("music_json", musicJson);
        bundle.putBoolean("is_support_filter", isSupportFilter);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the diagnostics left by an earlier clip, so each session starts with no recorded
        // failure info.
        sVideoDurationPublishFailedInfo = null;
        if (!UgcSdk.getInstance().isInitialized()) {
            finish();
            return;
        }
        setContentView(R.layout.ugc_video_clip_activity);
        mPageTab = "video_album_edit";
        mPlayer = createPlayer();
        if (mPlayer == null) {
            finish();
        }
        initView();
        // On screens without a notch the window goes fullscreen. On notched screens setTintEnabled
        // returns true and the status bar is tinted black instead.
        if (!DeviceUtils.hasNotchInScreen(UgcSdk.getInstance().getContext())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        applyTint();
        initData();

        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doReport(51, getPageTab(), getPageTag(),
                            getPreTab(), getPreTag(), getPreLoc()
                            , null, null, null, null
                            , null);
        }
    }

    @Override
    public boolean isStatusBarDarkMode() {
        return false;
    }

    @Override
    public boolean setTintEnabled() {
        return DeviceUtils.hasNotchInScreen(UgcSdk.getInstance().getContext());
    }

    @Override
    public int setTintColorId() {
        return R.color.ugc_capture_black;
    }

    private IMediaPlayer createPlayer() {
        return new QMExoWrapperMediaPlayer();
    }

    @Override
    public void showLoading() {
        // The next button is disabled while loading, so the user cannot confirm before the video
        // is prepared or while a clip is running.
        mNextView.setEnabled(false);
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mNextView.setEnabled(true);
    }

    private void initData() {
        showLoading();
        // mFolder is the draft directory that receives both the temporary clip file and the
        // renamed final file.
        if (mFolder == null) {
            mFolder = UgcFileManager.getDraftChildFile(UgcFileManager.getDraftFileName());
        }
        mIsSupportFilter = getIntent().getBooleanExtra("is_support_filter", true);
        mPagePreTab = getIntent().getStringExtra("preTab");
        mVideoPath = getIntent().getStringExtra("video_path");
        mUploadVideoType = getIntent().getIntExtra("upload_video_type", 1);
        MetadataRetriever metadataRetriever = new MetadataRetriever();
        mVideoInfo = metadataRetriever.extractMetadata(mVideoPath);

        // Closes the screen when there is no path or the metadata cannot be read. The later code
        // reads mVideoInfo.duration without checking it.
        if (TextUtils.isEmpty(mVideoPath) || mVideoInfo == null) {
            finish();
            return;
        }
        initRangeData();
        prepareVideo();
    }

    private void prepareVideo() {
        // Preparation is asynchronous. onPrepared then hides the loading state and starts
        // playback. mSurface may still be null here, and onSurfaceTextureAvailable attaches it
        // later.
        if (getEditPath().exists()) {
            try {
                mPlayer.setDataSource(getEditPath().getPath());
                mPlayer.setSurface(mSurface);
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                hideLoading();
            }
            // The handler exists only when the file exists. Every later use checks it for null, so
            // with a missing file the range check loop never runs.
            mPlayerHandler = new PlayerHandler(this);
        }
    }

    /**
     * Lazily wraps mVideoPath. It is cached, so a later change to mVideoPath is not picked up.
     */
    public File getEditPath() {
        if (mVideoEditFile == null) {
            mVideoEditFile = new File(mVideoPath);
        }
        return mVideoEditFile;
    }

    public void initVideoView() {
        // On a playback error, looping is turned off and the loading state is cleared, so the user
        // is not stuck behind the spinner.
        mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                mp.setLooping(false);
                hideLoading();
                return true;
            }
        });
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Playback restarts from the range start, not from the file start, so the preview
                // loops over the selection. Math.max guards the initial mFromTime of 0 or below.
                mPlayer.seekTo(Math.max(mFromTime, 0));
                startPlayer();
            }
        });
        ((QMExoWrapperMediaPlayer) mPlayer).setOnPlayerVideoSizeChangedListener(new IPlayer.OnPlayerVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                mVideoView.onVideoSizeChanged(null, width, height, 0, 0);
            }
        });
    }

    /**
     * Playback needs a surface. Until onSurfaceTextureAvailable sets mSurface, start requests are
     * ignored and that callback starts playback itself.
     */
    private void startPlayer() {
        if (mPlayer == null || mSurface == null) {
            return;
        }
        mPlayer.start();
    }

    /**
     * Turns the video length into pixel geometry. With a screen width of 1280, padding of 40 and
     * MAX_DURATION of 60, remainWidth is 1200 and unitTimeWidth is 20 px/s. A 3 s minimum then
     * needs 60 px between the thumbs, and a 45 s video gives a strip 45*20+80 = 980 px wide.
     */
    public void initRangeData() {
        long duration = FileUtils.getDurationOfVideoInUs(mVideoPath);
        // Microseconds to seconds. For example, 45500000 us becomes 45.5 s.
        mDuration = duration / 1E06F;
        reSetMinMaxDuration(mDuration);
        padding = getResources().getDimension(R.dimen.range_slider_padding_left_right);
        remainWidth = (UIUtils.getScreenWidth(this) - 2 * padding);
        unitTimeWidth = (remainWidth / (MAX_DURATION * 1.0));
        // Rounded up so the slider never permits a pixel range shorter than MIN_DURATION seconds.
        mMinDurationWidth = (int) Math.ceil(unitTimeWidth * MIN_DURATION);
        itemImageHeight = getResources().getDimension(R.dimen.range_slider_inner_height);
        itemImageWidth = (int) getResources().getDimension(R.dimen.range_slider_inner_item_width);
        // Number of thumbnail items as a fraction. At 20 px/s with 100 px items, 45.5 s gives 9.1
        // items.
        mImageNumFloat = (mDuration * unitTimeWidth / itemImageWidth);
        mWidthRecycler = mDuration * unitTimeWidth + 2 * padding;
        mWidthSlider = mDuration * unitTimeWidth + 2 * padding;
        mImageNumInt = (int) Math.ceil(mImageNumFloat);
        if (mImageNumInt < 0) {
            finish();
            return;
        }
        // If the count was rounded up, the last item holds only the fractional part. For 9.1 items
        // the count is 10 and the last item is about 0.1*100 = 10 px wide. For exactly 9.0 items
        // the count stays 9 and the last item has full width.
        if (mImageNumInt == (int) mImageNumFloat + 1) {
            mLastCutWidth = (mImageNumFloat % 1 * itemImageWidth);
        } else {
            mLastCutWidth = itemImageWidth;
        }

        // The slider reports each thumb move with an event type. computeTimeRangePlayVideo uses
        // that type to choose between seeking only and committing a new range.
        slider.setMinRangeWidth(mMinDurationWidth);
        slider.setRangeChangeListener(new RangeSlider.OnRangeChangeListener() {
            @Override
            public void onRangeChange(RangeSlider rangeSlider, int type, float rectRangeLeftX, float rectRangeRightX) {
                mLeftX = rectRangeLeftX;
                mRightX = rectRangeRightX;
                computeTimeRangePlayVideo(type);
            }
        });
        layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(new VideoCutAdapter(this, mVideoPath, padding, itemImageWidth, itemImageHeight, mLastCutWidth, mImageNumInt));
        // Reused buffer for the screen position of the strip's last child, so no array is
        // allocated on every scroll.
        final int[] rightViewPosition = new int[2];
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Type 5 commits the range once the strip stops scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    computeTimeRangePlayVideo(5);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While the leading padding item is visible, the slider's left cover follows the
                // scroll offset. After that item leaves the screen, the cover goes back to 0.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    int offsetX = recyclerView.computeHorizontalScrollOffset();
                    slider.updateLeftCoverOffset(offsetX);
                } else {
                    slider.updateAbsoluteLeftCoverOffset(0);
                }

                // When the last item is visible, the right bound is its actual screen x. Otherwise
                // it is estimated from the strip width minus the padding and the scroll offset.
                if (layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    layoutManager.getChildAt(layoutManager.getChildCount() - 1).getLocationOnScreen(rightViewPosition);
                    int right = rightViewPosition[0];
                    slider.updateAbsoluteRightOffset(right);
                } else {
                    slider.updateAbsoluteRightOffset((int) (mWidthRecycler - padding - recyclerView.computeHorizontalScrollOffset()));
                }

                // Every scroll after the layout pass previews with type 6, which pauses and seeks
                // to the range start without committing.
                if (mIsInLayoutTime) {
                    mIsInLayoutTime = false;
                } else {
                    computeTimeRangePlayVideo(6);
                }
            }
        });
        // Posted so that it runs after the slider has been laid out, when the thumb positions are
        // valid.
        slider.post(new Runnable() {
            @Override
            public void run() {
                // The strip scrolls only when the video is longer than the window the screen can
                // show. A video that fits has nothing to scroll.
                if (mDuration <= MAX_DURATION) {
                    layoutManager.setScrollEnabled(false);
                } else {
                    layoutManager.setScrollEnabled(true);
                }
                // Type 0 commits the initial range from the default thumb positions.
                slider.updateAbsoluteRightOffset((int) (mWidthRecycler - padding));
                mLeftX = slider.getLeftThumbX();
                mRightX = slider.getRightThumbX();
                computeTimeRangePlayVideo(0);
            }
        });
        ViewGroup.LayoutParams recyclerParams = mRecyclerView.getLayoutParams();
        ViewGroup.LayoutParams SliderParams = slider.getLayoutParams();
        recyclerParams.width = (int) mWidthRecycler;
        SliderParams.width = (int) mWidthSlider;
        mRecyclerView.setLayoutParams(recyclerParams);
        slider.setLayoutParams(SliderParams);
    }

    /**
     * Converts thumb x positions into a range in milliseconds and applies it. Types 0, 3, 4 and 5
     * commit the range and resume playback. Types 1 and 6 pause and seek to the start, and type 2
     * pauses and seeks to the end.
     */
    private void computeTimeRangePlayVideo(int type) {
        if (layoutManager == null) {
            return;
        }
        View leftView = null;
        View rightView = null;
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int firstItemComplete = layoutManager.findFirstCompletelyVisibleItemPosition();
        // The padding item is fully visible, so the strip is not scrolled and x maps directly.
        // With padding 40 at 20 px/s, thumbs at 140 and 540 give 5 s to 25 s.
        if (firstItemComplete == 0) {
            mStartTime = (mLeftX - padding) / unitTimeWidth;
            mEndTime = (mRightX - padding) / unitTimeWidth;
        } else if (firstItem == firstItemComplete) {
            leftView = layoutManager.getChildAt(0);
            if (leftView == null) {
                return;
            }
            int[] leftViewPosition = new int[2];
            leftView.getLocationOnScreen(leftViewPosition);
            if (firstItemComplete == 1) {
                mStartTime = (mLeftX - leftViewPosition[0]) / unitTimeWidth;
                mEndTime = (mRightX - leftViewPosition[0]) / unitTimeWidth;
            } else if (firstItemComplete > 1) {
                mStartTime = (itemImageWidth * (firstItemComplete - 1) + (mLeftX - leftViewPosition[0])) / unitTimeWidth;
                mEndTime = (itemImageWidth * (firstItemComplete - 1) + (mRightX - leftViewPosition[0])) / unitTimeWidth;
            }
        } else {
            // The first child is only partly visible, so child 1, the first fully visible item,
            // provides the origin. The formula matches the branch above.
            rightView = layoutManager.getChildAt(1);
            if (rightView == null) {
                return;
            }
            int[] rightViewPosition = new int[2];
            rightView.getLocationOnScreen(rightViewPosition);
            if (firstItemComplete == 1) {
                mStartTime = (mLeftX - rightViewPosition[0]) / unitTimeWidth;
                mEndTime = (mRightX - rightViewPosition[0]) / unitTimeWidth;
            } else if (firstItemComplete > 1) {
                mStartTime = (itemImageWidth * (firstItemComplete - 1) + (mLeftX - rightViewPosition[0])) / unitTimeWidth;
                mEndTime = (itemImageWidth * (firstItemComplete - 1) + (mRightX - rightViewPosition[0])) / unitTimeWidth;
            }
        }
        // Seconds to milliseconds, truncated to whole ms below.
        mStartTime = mStartTime * 1000;
        mEndTime = mEndTime * 1000;
        int fromTime = (int) mStartTime;
        int toTime = (int) mEndTime;
        if (fromTime < 0) {
            fromTime = 0;
        }
        int rangeTime = toTime - fromTime;
        // Caps the length at MAX_DURATION by moving the end. A selection from 5000 to 25000 with a
        // 10 s maximum becomes 5000 to 15000.
        if (rangeTime > MAX_DURATION * 1000) {
            rangeTime = MAX_DURATION * 1000;
            toTime = fromTime + rangeTime;
        }
        // When the range is too short, the start moves left by the missing amount. If that would
        // go below 0, the end moves right instead, unless that passes the video end. From 1000 to
        // 2500 with a 3 s minimum gives 1000 to 4000. In a 3.5 s video the end stays at 2500.
        if (rangeTime < MIN_DURATION * 1000) {//往左右加时间
            int addLeftTime = MIN_DURATION * 1000 - rangeTime;
            int fromTimeTemp = fromTime - addLeftTime;
            if (fromTimeTemp >= 0) {
                fromTime = fromTimeTemp;
            } else {
                toTime = toTime + addLeftTime;
                if (toTime > mDuration * 1000) {
                    toTime = toTime - addLeftTime;
                }
            }
            rangeTime = toTime - fromTime;
        }
        // The shown length comes from the adjusted range, not from the raw thumb distance, to one
        // decimal place. For example 3000 ms shows as 3.0.
        String t = String.format("%.1f", (float) rangeTime / 1000);
        mTimeSliceView.setText(String.format(getString(R.string.time_slice), t));
        slider.playValueAnimator(rangeTime);
        // Only committing types update mFromTime and mToTime. The seeking types move the player
        // and the slider's position line without changing the stored range.
        if (type == 0 || type == 3 || type == 4 || type == 5) {
            setClipTime(fromTime, toTime);
            onToching(false);
        } else if (type == 1 || type == 6) {
            onToching(true);
            mPlayer.seekTo(fromTime);
            slider.setCurrentAbsolutePosition((float) mLeftX);
        } else if (type == 2) {
            onToching(true);
            mPlayer.seekTo(toTime);
            slider.setCurrentAbsolutePosition((float) mRightX - slider.getVerticalLineSize());
        }
    }


    /**
     * Chooses the window size from the source length. Under 10 s gives 10, under 20 s gives 20,
     * under 30 s gives 30, and anything longer gives 60. Start-data values then override: a
     * positive minDuration replaces MIN_DURATION, and a positive maxDuration can only lower
     * MAX_DURATION. For example, 15 s with maxDuration 15 gives 15.
     */
    private void reSetMinMaxDuration(double duration) {
        if (duration < 10) {
            MAX_DURATION = 10;
        } else if (duration < 20) {
            MAX_DURATION = 20;
        } else if (duration < 30) {
            MAX_DURATION = 30;
        } else {
            MAX_DURATION = 60;
        }

        // A minDuration of 0 or below leaves MIN_DURATION as it was, which may be a value set by
        // an earlier instance.
        if (UgcSdk.getInstance().getStartData().minDuration > 0) {
            MIN_DURATION = UgcSdk.getInstance().getStartData().minDuration;
        }
        if (UgcSdk.getInstance().getStartData().maxDuration > 0 &&
                MAX_DURATION > UgcSdk.getInstance().getStartData().maxDuration) {
            MAX_DURATION = UgcSdk.getInstance().getStartData().maxDuration;
        }
    }

    /**
     * Player listeners are set here, before initData calls prepareAsync, so the prepared callback
     * cannot be missed.
     */
    private void initView() {
        mVideoView = findViewById(R.id.ugc_capture_preview_video_view);
        mBackView = findViewById(R.id.ugc_capture_preview_back);
        mNextView = findViewById(R.id.ugc_capture_preview_next);
        mRecyclerView = findViewById(R.id.ugc_video_recycler);
        slider = findViewById(R.id.ugc_video_range_slider);
        mTimeSliceView = findViewById(R.id.ugc_capture_preview_time_slice);
        mBackView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
        mVideoView.setSurfaceTextureListener(this);
        mVideoView.setScaleType(1);
        initVideoView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doClickReport("back");
        closeAnim();
    }

    private void closeAnim() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ugc_capture_preview_next) {
            doClickReport("confirm");
            // A new diagnostic record starts on each confirm, first with the raw range and limits
            // and then, after adjustClipData, with the clamped range.
            sVideoDurationPublishFailedInfo = new StringBuilder();
            sVideoDurationPublishFailedInfo.append("clipSrcDurtion:").append(mVideoInfo.duration)
                    .append("selectRange[").append(mFromTime).append(',').append(mToTime)
                    .append("], maxRange[").append(MIN_DURATION).append(',').append(MAX_DURATION).append("],path:")
                    .append(getEditPath().getAbsolutePath());
            adjustClipData();
            sVideoDurationPublishFailedInfo.append(",fitSelect[").append(mFromTime).append(',').append(mToTime);
            // When the selection covers the whole video within the tolerance and the file has no
            // rotation, the source is copied on an IO thread instead of being re-encoded.
            if (mFromTime <= TIME_TOLERANT_MS && mVideoInfo.duration - mToTime < TIME_TOLERANT_MS && MediaInfoUtil.getVideoRotation(getEditPath().getAbsolutePath()) == 0) {
                if (sVideoDurationPublishFailedInfo != null) {
                    sVideoDurationPublishFailedInfo.append(", NoclipPaht:").append(getEditPath().getAbsolutePath());
                }
                // Copying runs off the UI thread. onNext and onVideoClipError are therefore called
                // from that IO thread.
                ThreadPool.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String outPath = getClipedPath().getAbsolutePath();
                            FileUtils.copyFile(getEditPath().getAbsolutePath(), outPath);
                            onNext(outPath, true);
                        } catch (IOException e) {
                            sVideoDurationPublishFailedInfo.append(",copy 文件失败").append(e.getLocalizedMessage());
                            onVideoClipError("copyFile:" + e.getLocalizedMessage());

                        }
                    }
                });
            } else {
                // The length passed is mToTime - mFromTime. For 5000 to 15000 the clipper gets
                // 5000 ms and 10000 ms.
                clipVideo(mFromTime, mToTime - mFromTime, true);
            }
        } else if (id == R.id.ugc_capture_preview_back) {
            doClickReport("back");
            finish();
            closeAnim();
        }
    }

    private void doClickReport(String buttonType) {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(buttonType,
                    mPageTab, mPageTag, null, mPagePreTab, null,
                    UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }

    /**
     * Brings the committed range into the video's length and the duration limits before clipping.
     * With a 10000 ms video and a 3 s minimum, a start of 8500 is clamped to 7000. An end of 9000
     * is then only 2000 ms after it, so the end becomes min(12000, 10000) = 10000.
     */
    private void adjustClipData() {
        if (mFromTime < 0) {
            mFromTime = 0;
        } else if (mFromTime > mVideoInfo.duration - MIN_DURATION * 1000) {
            mFromTime = mVideoInfo.duration - MIN_DURATION * 1000;
        }
        // An end of 0 or below means no range was committed, so the end falls back to the shorter
        // of the window and the video.
        if (mToTime <= 0) {
            mToTime = Math.min(MAX_DURATION * 1000, mVideoInfo.duration);
        } else if (mToTime > mVideoInfo.duration) {
            mToTime = mVideoInfo.duration;
        }
        if (mToTime - mFromTime < MIN_DURATION * 1000) {
            mToTime = Math.min(mToTime + MIN_DURATION * 1000, mVideoInfo.duration);
        }
        // Second pass for when extending the end hit the video end. The end then moves back by the
        // minimum, floored at 0.
        if (mToTime - mFromTime < MIN_DURATION * 1000) {
            mToTime = Math.max(0, mToTime - MIN_DURATION * 1000);
        }
        if (mToTime - mFromTime > MAX_DURATION * 1000) {
            mToTime = Math.min(mFromTime + MAX_DURATION * 1000, mVideoInfo.duration);
        }
    }

    /**
     * Cuts the source into getClipedPath. On success the result goes to onNext. Failures from
     * setup, from the cut call or from the finish callback go to onVideoClipError. reportTime
     * controls whether the loading state is shown and cleared.
     */
    private void clipVideo(long startTimeMs, long durationMs, final boolean reportTime) {
        if (reportTime) {
            showLoading();
        }
        VideoClipper videoClipper = new VideoClipper();
        try {
            videoClipper.setInputVideoPath(getEditPath().getAbsolutePath());
        } catch (Exception e) {
            onVideoClipError("clipper.setInputVideoPath:" + e.getMessage());
        }
        videoClipper.setOutputVideoPath(getClipedPath().getAbsolutePath());
        // The finish callback posts hideLoading through the view so that the UI change runs on the
        // main thread.
        videoClipper.setOnVideoCutFinishListener(new VideoClipper.OnVideoCutFinishListener() {
            @Override
            public void onFinish(boolean ret, String msg) {
                if (reportTime) {
                    mVideoView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                }
                if (sVideoDurationPublishFailedInfo != null) {
                    sVideoDurationPublishFailedInfo.append(", clipedPaht:").append(getClipedPath().getAbsolutePath())
                            .append(", clipMsg:").append(msg);
                }
                if (ret) {
                    onNext(getClipedPath().getAbsolutePath(), true);
                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        UgcSdk.getInstance().getUgcSdkReportCallback()
                                .doReport(52,
                                        getPageTab(), getPageTag(), getPreTab(), getPreTag(), getPreLoc(),
                                        null, null, msg
                                        , null, null);
                    }
                } else {
                    onVideoClipError(msg);
                }
            }
        });
        // ms to us
        long start = startTimeMs * 1000;
        // The clipper takes microseconds. For example, 5000 ms becomes 5000000 us.
        long duration = durationMs * 1000;
        try {
            videoClipper.clipVideo(start, duration);
        } catch (Exception e) {
            if (reportTime) {
                hideLoading();
            }
            onVideoClipError("clipper.clipVideo:" + e.getMessage());
        }
    }

    /**
     * Shows a blocking error dialog whose only button closes the screen, and sends report 18 with
     * the message. The dialog is posted to the view because callers may be on a worker thread.
     */
    private void onVideoClipError(String msg) {
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                final CommonCheckedDialog dialog = new CommonCheckedDialog(VideoClipActivity.this);
                dialog.setMessage(R.string.ugc_video_clip_error_tip)
                        .setPositiveButton(R.string.ugc_capture_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                                overridePendingTransition(0, R.anim.ugc_capture_top_to_bottom);
                            }
                        });
                // Showing the dialog can throw if the activity is already finishing. The exception
                // is logged and ignored.
                try {
                    dialog.show();
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }
            }
        });
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doReport(18,
                            getPageTab(), getPageTag(), getPreTab(), getPreTag(), getPreLoc(),
                            null, String.valueOf(1208), msg
                            , null, null);
        }
    }

    /**
     * Moves the result into the draft folder under a name with a timestamp, records its duration,
     * stores the path in the current draft and opens the preview screen. An empty path does
     * nothing.
     */
    private void onNext(String processPath, boolean isClip) {
        if (TextUtils.isEmpty(processPath)) {
            return;
        }
        // If the rename fails, the original path is kept. That matters for the fixed-name clip
        // file, which the next clip would otherwise overwrite.
        if (FileUtils.isExists(processPath)) {
            File file = new File(mFolder, "clip_" + System.currentTimeMillis() + ".mp4");
            boolean ret = new File(processPath).renameTo(file);
            if (ret) {
                processPath = file.getAbsolutePath();
            }
        }
        if (FileUtils.isExists(processPath)) {
            MetadataRetriever metadataRetriever = new MetadataRetriever();
            long duration = MetadataRetriever.extractFileDuration(processPath);
            if (sVideoDurationPublishFailedInfo == null) {
                sVideoDurationPublishFailedInfo = new StringBuilder();
            }
            sVideoDurationPublishFailedInfo.append(" onNext 视频时长 ： " + duration);
        }
        VideoDraftBean videoDraftBean;
        // When enterFrom is 2 the backup draft is edited and no new draft is created. Otherwise
        // the current draft is used, or a new one is added if there is none.
        if (UgcStartDataManager.enterFrom == 2) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        } else {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
            if (videoDraftBean == null) {
                videoDraftBean = DraftManager.getInstance().addDraft(UgcFileManager.getDraftFileName(),
                        DraftManager.getInstance().getUserId(), 1, false);
            }
        }
        // Music, subtitles, topic and location are cleared because they belonged to the earlier
        // video. The resume route and page point back to this flow.
        if (videoDraftBean != null) {
            videoDraftBean.setVideoPath(processPath);
            videoDraftBean.setMusicData(null);
            videoDraftBean.setResumeRoute(1);
            videoDraftBean.setResumePage(1);
            videoDraftBean.setOriginMusicVolume(1);
            videoDraftBean.setSubTitle(null);
            videoDraftBean.setTopicData(null);
            videoDraftBean.setPoiName(null);
            videoDraftBean.setPoiId(null);
            DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false);
        }
        boolean onlyPreview = false;
        if (UgcSdk.getInstance().startVideoPreviewActivity(this, mPageTab, processPath, mUploadVideoType,
                onlyPreview, isClip, "", mIsSupportFilter)) {
            closeAnim();
        }
    }

    /**
     * Returns the clipped output file.
     */
    private File getClipedPath() {
        // Fixed name inside the draft folder. onNext renames it after each clip, so the name can
        // be reused.
        if (mClipedFile == null) {
            mClipedFile = new File(mFolder, CFG_CLIPED_FILE_NAME);
        }
        return mClipedFile;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback when leaving the screen. onResume restarts it.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback and the 200 ms progress loop, and removes any pending check first so
        // that only one loop runs.
        if (mPlayer != null && !mPlayer.isPlaying()) {
            startPlayer();
            if (mPlayerHandler != null) {
                mPlayerHandler.removeMessages(WHAT_CLIP_RANGE_CHECK);
                mPlayerHandler.sendEmptyMessage(WHAT_CLIP_RANGE_CHECK);
            }
        }
        // Type 3 commits the current thumb range again, so mFromTime and mToTime match the slider
        // after returning.
        computeTimeRangePlayVideo(3);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops both handler messages, which ends the self-rescheduling progress loop until
        // onResume starts it again.
        mPlayer.pause();
        if (mPlayerHandler != null) {
            mPlayerHandler.removeMessages(WHAT_CLIP_RANGE_CHECK);
            mPlayerHandler.removeMessages(WHAT_CLIP_RANGE_CHANGED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the slider animation and releases the player, so neither is used after destroy.
        if (slider != null) {
            slider.cancelAnimator();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * Called once prepareAsync completes. Playback starts only if a surface is already attached.
     */
    @Override
    public void onPrepared(IMediaPlayer iPlayer) {
        hideLoading();
        startPlayer();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Attaches a new surface, then seeks to the range start, so that playback resumes inside
        // the selection after the texture is recreated.
        mSurface = new Surface(surfaceTexture);
        mPlayer.setSurface(mSurface);
        mPlayer.seekTo(Math.max(mFromTime, 0));
        startPlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells TextureView to release the SurfaceTexture. The player is detached
        // and the Surface is released first, so nothing draws into it afterwards.
        mPlayer.pause();
        mPlayer.setSurface(null);
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    /**
     * Pauses while a thumb is dragged and resumes when the drag ends. Repeated calls with the same
     * state do nothing, so scroll events do not keep toggling the player.
     */
    private void onToching(boolean isToching) {
        if (mIsTouching == isToching) {
            return;
        }
        mIsTouching = isToching;
        if (isToching) {
            mPlayer.pause();
        } else {
            startPlayer();
        }
    }

    /**
     * Drives preview looping on the main thread. It holds the activity through a WeakReference, so
     * pending messages do not keep a destroyed activity alive.
     */
    public static class PlayerHandler extends Handler {
        private WeakReference<VideoClipActivity> mWrf;

        public PlayerHandler(VideoClipActivity activity) {
            mWrf = new WeakReference<VideoClipActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoClipActivity activity = null;
            if (mWrf != null) {
                activity = mWrf.get();
            }
            switch (msg.what) {
                // A committed range change restarts playback at the new start and immediately
                // restarts the progress loop.
                case WHAT_CLIP_RANGE_CHANGED:
                    if (activity != null) {
                        activity.doClipTimeChanged();
                    }
                    this.removeMessages(WHAT_CLIP_RANGE_CHECK);
                    this.sendEmptyMessageDelayed(WHAT_CLIP_RANGE_CHECK, 0);
                    break;
                case WHAT_CLIP_RANGE_CHECK:
                    if (activity != null) {
                        activity.doCheckProgress();
                    }
                    // The loop reschedules itself every 200 ms until onStop or onResume removes
                    // the pending message.
                    this.sendEmptyMessageDelayed(WHAT_CLIP_RANGE_CHECK, CFG_POS_INTERVAL_MS);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Moves the slider's position line and loops playback. Progress is the position relative to
     * the range, clamped to 0 to 1. With a start of 5000, mEndTime of 25000 and a position of
     * 15000, progress is 0.5.
     */
    private void doCheckProgress() {
        int position = (int) mPlayer.getCurrentPosition();
        if (mToTime < 0 || position < mToTime) {
            float progress = (float) ((float) (position - mFromTime) / (mEndTime - mFromTime));
            progress = Math.max(progress, 0f);
            progress = Math.min(1f, progress);
            slider.setCurrentRelativelyPosition(progress);
            return;
        }
        // Once playback reaches mToTime it jumps back to mFromTime, which keeps the preview inside
        // the selection.
        mPlayer.seekTo(mFromTime);
        float progress = (float) ((float) (position - mFromTime) / (mEndTime - mFromTime));
        progress = Math.min(1f, Math.max(progress, 0f));
        slider.setCurrentRelativelyPosition(progress);
    }

    /**
     * Both branches seek to the range start. startPlayer then makes sure playback runs.
     */
    private void doClipTimeChanged() {
        if (mPlayer.isPlaying()) {
            mPlayer.seekTo(mFromTime);
        } else {
            mPlayer.seekTo(mFromTime);
        }
        startPlayer();
    }

    /**
     * Clamps the range to 0 and the video length, and stores it. The handler is told only when the
     * range actually changed, so repeated commits of the same range do not restart playback.
     */
    private void setClipTime(int fromTime, int toTime) {
        if (fromTime < 0) {
            fromTime = 0;
        }
        if (mVideoInfo == null) {
            return;
        }
        if (toTime > mVideoInfo.duration) {
            toTime = mVideoInfo.duration;
        }
        if (fromTime == mFromTime && toTime == mToTime) {
            return;
        }
        mFromTime = fromTime;
        mToTime = toTime;
        if (mPlayerHandler != null) {
            mPlayerHandler.removeMessages(WHAT_CLIP_RANGE_CHANGED);
            mPlayerHandler.sendEmptyMessage(WHAT_CLIP_RANGE_CHANGED);
        }
    }
}
