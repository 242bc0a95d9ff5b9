/*
 * Runs the screen where the user adds filter, time and particle effects to one recorded video, and
 * returns the edited effects to the caller as JSON. Intent extras fill mVideoEffectData and the
 * chosen filter. initVideoView then wires a player data source to the GL preview, together with
 * filter processors, three effect renderers and a background music player. The seekbar listener, a
 * 10 ms progress timer, the tab listener and the particle touch handler all read and change the
 * shared mVideoEffectData, mCurrentTab, mIsNeedLoop and mTouchStatus. Save serializes the data.
 * Back compares it with a clone taken on entry and asks for confirmation when it differs.
 */
package com.baidu.ugc.editvideo.record.effectvideo;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.editvideo.data.VideoInfo;
import com.baidu.ugc.editvideo.editvideo.addfilter.FilterVideoProcessor;
import com.baidu.ugc.editvideo.editvideo.view.EffectTabLayout;
import com.baidu.ugc.editvideo.editvideo.view.SelectFilterEffectView;
import com.baidu.ugc.editvideo.editvideo.view.SelectParticleEffectView;
import com.baidu.ugc.editvideo.editvideo.view.SelectTimeEffectView;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.listener.OnChooseParticleEffectListener;
import com.baidu.ugc.editvideo.listener.OnEffectErrorListener;
import com.baidu.ugc.editvideo.listener.OnMagicEffectListener;
import com.baidu.ugc.editvideo.listener.OnTimeReverseListener;
import com.baidu.ugc.editvideo.magicmusic.EffectSelectRangeView;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.editvideo.magicmusic.MagicSeekBar;
import com.baidu.ugc.editvideo.magicmusic.VideoEffectData;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;
import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.player.VideoPlayData;
import com.baidu.ugc.editvideo.record.preview.GLMediaPreviewView;
import com.baidu.ugc.editvideo.record.preview.MediaPreviewView;
import com.baidu.ugc.editvideo.record.processor.FUEffectProcessor;
import com.baidu.ugc.editvideo.record.processor.IEffectProcessor;
import com.baidu.ugc.editvideo.record.renderer.FilterEffectRenderer;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;
import com.baidu.ugc.editvideo.record.renderer.ParticleEffectRenderer;
import com.baidu.ugc.editvideo.record.renderer.TimeEffectRenderer;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.editvideo.record.source.PlayerDataSource;
import com.baidu.ugc.editvideo.record.source.PlayerDataSourceViewAdapter;
import com.baidu.ugc.exoplayer.QMExoWrapperMediaPlayer;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.dialog.AlertDialog;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.ui.module.PreviewMusicPlayer;
import com.baidu.ugc.ui.widget.LoadingDialog;
import com.baidu.ugc.utils.ListUtils;
import com.baidu.ugc.utils.MediaInfoUtil;
import com.baidu.ugc.utils.SafeHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own tab, touch and click listener. onClick tells the sources apart by
 * comparing the view with the stored fields, so each of those fields must hold the same instance
 * that was registered in onBindListener.
 */
public class VideoEffectActivity extends BaseActivity implements EffectTabLayout.OnTabChoosedListener, View.OnTouchListener, View.OnClickListener {

    /**
     * Values for mTouchStatus. With SOURCE retention the annotation exists only at compile time;
     * only the two int constants remain at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TouchStatus {
        int TOUCH_END = 0;
        int TOUCH_START = 1;
    }

    /**
     * Null whenever no progress timer is running. startTimer creates it and stopTimer cancels it
     * and clears it again.
     */
    private Timer mCheckProgressTimer;
    private TimerTask mCheckProgressTimerTask;

    /**
     * 返回结果中特效数据的 key
     **/
    public static final String VIDEO_EFFECT_DATA = "video_effect_data";
    /**
     * The working copy that every tab edits. onApplyData never leaves it null: it either parses
     * the intent extra or creates an empty instance.
     */
    private VideoEffectData mVideoEffectData;
    /**
     * 进入时，数据备份，用于返回时对比
     **/
    private VideoEffectData mOriginalEffectData;

    // views from layout file
    private GLMediaPreviewView mVideoView;
    private MagicSeekBar mMagicSeekBar;
    private LinearLayout mLayoutMagicBack;
    private ImageView mIvPlay;
    private SelectFilterEffectView mSelectFilterEffectView;
    private SelectTimeEffectView mSelectTimeEffectView;
    private SelectParticleEffectView mSelectParticleEffectView;
    private EffectTabLayout mTabLayout;
    private ImageView mIvClose;
    private ImageView mIvSave;
    private TextView mTvEffectTip;
    private RelativeLayout mRlRoot;
    private View mThumbContainer; // 进度条容器
    private LoadingDialog mLoadingDialog;
    private AlertDialog mAlertDialog;

    /**
     * Config data,Data field below for renderer
     **/
    private List<VideoPlayData> mPlayDataList;
    /**
     * Only created in AR mode, that is when ArSettings.getArBrandType() returns 1. In the other
     * mode it stays null and an FUEffectProcessor is used instead.
     */
    private FilterVideoProcessor mFilterEffectProcessor;
    /**
     * Data field below for player
     **/
    public IMediaDataSource.IPlayerDataSource mDataSource;
    /**
     * Stays null when the intent carries no "video_filter" extra. initVideoView then falls back to
     * the "origin" filter or to no filter at all.
     */
    private FilterValue mChoosedFilter;
    private boolean mIsArMode;

    private PlayerDataSourceViewAdapter mPlayerDataSourceViewAdapter;
    private ParticleEffectRenderer mParticleEffectRenderer;
    private TimeEffectRenderer mTimeEffectRenderer;
    private PreviewMusicPlayer mPreviewMusicPlayer;

    private int mCurrentTab;  // 1:滤镜，2:时效 3.粒子
    /**
     * 播放结束时是否循环播放
     */
    private boolean mIsNeedLoop = true;

    /** 记录上次touch坐标 **/
    private float mLastTouchEventX;
    private float mLastTouchEventY;

    /** 特效标签 **/
    public static final int TAB_MAGIC = 1;
    public static final int TAB_TIME = 2;
    public static final int TAB_PARTICLE = 3;

    /**
     * Starts at 0, which is TouchStatus.TOUCH_END, so the first ACTION_DOWN on the particle tab is
     * allowed to open a stroke.
     */
    private int mTouchStatus;
    /** 上次有效touch时，对应的playtime **/
    private int mLastTouchPlayPosition;
    /**
     * One shared instance, so that removeCallbacks can cancel whichever delayed post is pending
     * before a new one is scheduled.
     */
    private CheckMoveEventRunnable mCheckMoveEventRunnable = new CheckMoveEventRunnable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features and flags to be requested before any content view is
        // set, so these calls come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_effect_video);
        enterAnimation();
        // Tab 1 (TAB_MAGIC) is the starting tab. It must be set before initView, because initView
        // passes mCurrentTab to the tab layout and to onTabChoosed.
        mCurrentTab = 1;
        // initView reads the view fields, mPlayDataList and mVideoEffectData, so the lookups and
        // the intent parsing must already have filled them by this point.
        initView();
    }

    @Override
    public void onApplyData() {
        mPageTab = "video_effect_edit";
        // The mode chosen here decides, in initVideoView, which filter processor is installed.
        mIsArMode = (ArSettings.getArBrandType() == 1);
        if (getIntent() != null) {
            mPagePreTab = getIntent().getStringExtra("page_tab");
            String videoPath = getIntent().getStringExtra("video_path");
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setVideoPath(videoPath);
            mPlayDataList = new ArrayList<>();
            // One play entry covers the whole file, from 0 to the duration read from the file
            // itself. The seekbar, the reverse list and the data source all build on this single
            // entry.
            VideoPlayData videoPlayData = new VideoPlayData(videoPath, 0, MediaInfoUtil.getVideoDuration(videoPath), true);
            mPlayDataList.add(videoPlayData);
            // 有过时效数据，直接加载
            if (!TextUtils.isEmpty(getIntent().getStringExtra("video_effect"))) {
                // A saved effect string from an earlier visit is parsed back into the working
                // data, so previous edits reappear when the screen opens again.
                mVideoEffectData = VideoEffectData.parse(getIntent().getStringExtra("video_effect"));
            }
            // 添加过滤镜
            String selectFilter = getIntent().getStringExtra("video_filter");
            if (!TextUtils.isEmpty(selectFilter)) {
                mChoosedFilter = FilterValue.parseToBean(selectFilter);
            }
        }

        // The original is kept as a clone, so edits made to mVideoEffectData later do not reach
        // it. onBackPressed relies on that when it uses equals to decide whether anything changed.
        if (mVideoEffectData != null) {
            // for compare
            mOriginalEffectData = mVideoEffectData.clone();
        } else {
            // No incoming effects, so an empty data object is created along with its clone.
            // Leaving without edits can then compare two empty states.
            mVideoEffectData = new VideoEffectData();
            mOriginalEffectData = mVideoEffectData.clone();
        }
    }

    /** 显示 loading **/
    private void showProgressLoading() {
        // The dialog is built once, on first use, and reused for every later reversal.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
            mLoadingDialog.setCancelable(true);
        }

        // The dialog is not shown while the activity is finishing. Any exception thrown by show is
        // swallowed, so a failed loading dialog does not break the reversal callback.
        if (!isFinishing()) {
            try {
                mLoadingDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /** 隐藏 loading **/
    private void hideProgressLoading() {
        // Nothing to hide if the dialog was never created. Dismissing is skipped while the
        // activity finishes.
        if (mLoadingDialog == null || isFinishing()) {
            return;
        }

        try {
            mLoadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Called with false when a filter effect starts and with true when it stops. This keeps the
     * seekbar thumb, the undo button and taps on the video from interfering while an effect is
     * being recorded.
     */
    private void updateViewEnable(boolean enable) {
        mThumbContainer.setEnabled(enable);
        mLayoutMagicBack.setClickable(enable);
        mVideoView.setClickable(enable);
    }

    private void enterAnimation() {
    }

    private void closeAnimation() {
    }

    @Override
    public void onFindView() {
        mVideoView = findViewById(R.id.video_view);
        mIvPlay = findViewById(R.id.iv_play);
        mMagicSeekBar = findViewById(R.id.magic_seekbar);
        mLayoutMagicBack = findViewById(R.id.layout_magic_back);
        mSelectFilterEffectView = findViewById(R.id.view_select_filter);
        mSelectTimeEffectView = findViewById(R.id.view_select_time);
        mSelectParticleEffectView = findViewById(R.id.view_select_particle);
        mTabLayout = findViewById(R.id.tab_layout);
        mIvClose = findViewById(R.id.iv_close);
        mIvSave = findViewById(R.id.iv_save);
        mTvEffectTip = findViewById(R.id.tv_effect_tip);
        mRlRoot = findViewById(R.id.layout_root);

        // 拿到进度条的容器
        mThumbContainer = mMagicSeekBar.getThumbContainer();
        mVideoView.setCanMeasure(false);
    }


    @Override
    public void onBindListener() {
        mLayoutMagicBack.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvSave.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        mRlRoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored. The branches below match on the exact view instances stored in
        // onFindView.
        if (v == null) {
            return;
        }

        if (v == mLayoutMagicBack) {
            onRemoveClick();
        } else if (v == mIvPlay) {
            onPlayClick();
        } else if (v == mIvClose) {
            // The cancel click is reported only when a report callback is registered. It then goes
            // through onBackPressed, so the unsaved-change check applies to the close button as
            // well.
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("video_effect_cancel",
                        mPageTab, mPageTag, null, mPagePreTab, mPagePreTag, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            onBackPressed();
        } else if (v == mIvSave) {
            // Report first, then save. onSaveClick finishes the activity.
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("video_effect_save",
                        mPageTab, mPageTag, null, mPagePreTab, mPagePreTag, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            onSaveClick();
        } else if (v == mVideoView) {
            onPlayClick();
        } else if (v == mRlRoot) {
            onRootLayoutClick();
        }
    }

    /**
     * 撤销当前标签下最后添加的特效
     */
    private void onRemoveClick() {
        // 特效输入提示气泡隐藏
        if (mSelectFilterEffectView != null) {
            mSelectFilterEffectView.hideTipView();
        }
        // On the filter tab, undo removes the last filter effect from the data list and parks
        // playback at a point that still makes sense.
        if (mCurrentTab == TAB_MAGIC) { // 滤镜
            List<BaseEffect> magicList = null;
            if (mVideoEffectData != null) {
                magicList = mVideoEffectData.getMagicEffectList();
            }
            if (ListUtils.isEmpty(magicList)) {
                return;
            }

            // Playback is paused before the list changes, so the player does not render with the
            // list half edited.
            mDataSource.pause();
            // Example: list [A 0–1000 ms, B 2000–3000 ms]. B is removed and A is now last, so the
            // seek goes to A's endTime, 1000. If A had been the only entry, the list becomes empty
            // and the seek goes to A's startTime, and the undo button is hidden.
            BaseEffect lastEffect = magicList.remove(magicList.size() - 1);
            if (!ListUtils.isEmpty(magicList)) {
                lastEffect = magicList.get(magicList.size() - 1);
                mDataSource.seekTo(lastEffect.endTime);
            } else if (lastEffect != null) {  // 已经变空了
                mDataSource.seekTo(lastEffect.startTime);
                mLayoutMagicBack.setVisibility(View.INVISIBLE);
                // Seeking to position 0 is followed by an explicit render request, so the frame on
                // screen is redrawn without the removed effect.
                if (lastEffect.startTime == 0) { // 刷一帧
                    mVideoView.requestRender();
                }
            } else { // 定位到头部
                mDataSource.seekTo(0);
                mLayoutMagicBack.setVisibility(View.INVISIBLE);
            }
        } else if (mCurrentTab == TAB_PARTICLE) { // 粒子
            // On the particle tab, the renderer does the removal. The data list is only checked so
            // that there is something to undo.
            List<?> particleList = null;
            if (mVideoEffectData != null) {
                particleList = mVideoEffectData.getParticleEffect();
            }
            if (ListUtils.isEmpty(particleList)) {
                return;
            }

            mDataSource.pause();
            mParticleEffectRenderer.removeLastEffcetOpration();

            // A negative end time is treated as "no particle effect left". Playback then goes back
            // to 0 and the undo button is hidden. Otherwise it parks at the end of the particle
            // stroke that is now last.
            int lastParticleTime = mParticleEffectRenderer.getLastEffcetOprationEndtime();
            if (lastParticleTime >= 0) {
                mDataSource.seekTo(lastParticleTime);
            } else { // 定位到头部
                mDataSource.seekTo(0);
                mLayoutMagicBack.setVisibility(View.INVISIBLE);
            }

            BaseEffect timeEffect = null;
            if (mVideoEffectData != null) {
                timeEffect = mVideoEffectData.getTimeEffect();
            }
            // 回到重复区间内时，重置重复次数
            if (timeEffect != null && timeEffect.effectType == EffectType.TIME_REPEAT
                    && lastParticleTime <= timeEffect.endTime
                    && mTimeEffectRenderer.getRepeatCount() == TimeEffectRenderer.MAX_REPEAT_COUNT) {
                mTimeEffectRenderer.setRepeatCount(0);
            }
        }
    }

    /** 点击根布局空白区 **/
    private void onRootLayoutClick() {
        // 如果滤镜特效tip展示，隐藏tip信息
        if (mSelectFilterEffectView != null && mSelectFilterEffectView.getVisibility() == View.VISIBLE) {
            mSelectFilterEffectView.hideTipView();
        }
    }

    /** 点击 特效播放暂停 **/
    private void onPlayClick() {
        // 特效输入提示气泡隐藏
        if (mSelectFilterEffectView != null) {
            mSelectFilterEffectView.hideTipView();
        }
        // Pausing by hand turns looping off, so the completion listener does not restart playback
        // on its own. The music player is paused together with the video.
        if (mDataSource.isPlaying()) {
            mIsNeedLoop = false;
            refreshPlayBtnStatus(true);
            mDataSource.pause();
            if (mPreviewMusicPlayer != null) {
                mPreviewMusicPlayer.onPause();
            }
        } else {
            // Resuming turns looping back on. If playback had reached the end, it restarts from 0:
            // particles are synced to 0 and the repeat count is reset, so the time effect replays
            // from the start.
            mIsNeedLoop = true;
            refreshPlayBtnStatus(false);
            if (mDataSource.isEnd()) {
                mDataSource.seekTo(0);
                onSeekParticleEffect(0);
                mTimeEffectRenderer.setRepeatCount(0);
            }
            mDataSource.start();
            if (mPreviewMusicPlayer != null) {
                // The music resumes at a position that accounts for the time effect. A repeat
                // section makes the music run ahead of the video position.
                mPreviewMusicPlayer.onResume(calculateMusicPosition());
            }
        }
    }

    private void onSaveClick() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // 保存时清除掉粒子特效中的空数据
        mVideoEffectData.cleanNullParticleData();
        // The caller reads the effects back as a JSON string under VIDEO_EFFECT_DATA. The activity
        // finishes with RESULT_OK.
        bundle.putString(VIDEO_EFFECT_DATA, VideoEffectData.toJson(mVideoEffectData));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
        closeAnimation();
    }

    private void initView() {
        initVideoView();
        initSeekBar();

        // Only tabs 1 and 2 are added here. Their ids must match TAB_MAGIC and TAB_TIME, because
        // onTabChoosed receives these ids as its position.
        mTabLayout.addTab(1, getString(R.string.fillter_effect), false);
        mTabLayout.addTab(2, getString(R.string.time_effect), true);
        mTabLayout.setListener(this);
        // The initial selection is made without notifying. onTabChoosed is then called directly
        // with notifyChange false, so no pause is sent to the player during setup.
        mTabLayout.setCurrentTab(mCurrentTab, false);
        // When the incoming data already has a time effect, the time selector is set to show it.
        if (mVideoEffectData != null && mVideoEffectData.getTimeEffect() != null)
            mSelectTimeEffectView.setCurrentTimeEffect(mVideoEffectData.getTimeEffect().effectType);
        onTabChoosed(mCurrentTab, false);
    }

    private void initSeekBar() {
        mMagicSeekBar.setListener(new MagicSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChange(float progress) {
                // 特效输入提示气泡隐藏
                if (mSelectFilterEffectView != null) {
                    mSelectFilterEffectView.hideTipView();
                }
                // Any drag pauses playback. The target position is then computed from progress
                // times duration.
                mDataSource.pause();
                BaseEffect effect = null;
                if (mVideoEffectData != null) {
                    effect = mVideoEffectData.getTimeEffect();
                }
                // For a repeat effect, a target past the repeat end counts as "repeats done".
                // Example: duration 10000, progress 0.5, repeat end 3000. The target is 5000,
                // which is ≥ 3000, so the count is set to MAX_REPEAT_COUNT. A target before the
                // end resets the count to 0.
                if (effect != null && effect.effectType == EffectType.TIME_REPEAT) {
                    // 如果在重复区间外
                    if (mDataSource.getDuration() * progress >= effect.endTime) {
                        mTimeEffectRenderer.setRepeatCount(TimeEffectRenderer.MAX_REPEAT_COUNT);
                    } else {
                        mTimeEffectRenderer.setRepeatCount(0);
                    }
                }
                if (effect != null && effect.effectType == EffectType.TIME_REVERSE) {
                    // With a reverse effect the seekbar shows the reversed timeline, so the player
                    // position is mirrored. Example: duration 10000 and progress 0.3 seek to (1 −
                    // 0.3) × 10000 = 7000.
                    long position = (int) ((1 - progress) * mDataSource.getDuration());
                    mDataSource.seekTo(position);
                } else {
                    mDataSource.seekTo((int) (progress * mDataSource.getDuration()));
                }

                // 拖动进度条时同步粒子位置
                if (mVideoEffectData != null && mVideoEffectData.getParticleEffect() != null) {
                    // The particle sync uses the same mirrored or direct position as the seek
                    // above, so particles and video stay aligned.
                    onSeekParticleEffect(effect != null && effect.effectType == EffectType.TIME_REVERSE
                            ? (int) ((1 - progress) * mDataSource.getDuration())
                            : (int) (progress * mDataSource.getDuration()));
                }
            }
        });

        mMagicSeekBar.setOnRangeChangeListener(new EffectSelectRangeView.OnRangeChangeListener() {
            @Override
            public void onRangeChange(int startTime, int endTime) { // 时效调节时暂停
                // Playback is paused while the repeat range is being dragged, so frames do not
                // move under the user's finger.
                mDataSource.pause();
            }

            @Override
            public void onRangeSelected() {
                // Once a range is chosen, the repeat count is cleared. If a repeat effect exists,
                // playback restarts at its start, so the new range can be seen right away.
                mTimeEffectRenderer.setRepeatCount(0);
                if (VideoEffectData.hasRepeatTimeEffect(mVideoEffectData)) {
                    mDataSource.seekTo(mVideoEffectData.getTimeEffect().startTime);
                    mDataSource.start();
                }
            }
        });
        // The seekbar is given the same data object that the renderers and listeners edit.
        mMagicSeekBar.setEffectData(mVideoEffectData);
        mMagicSeekBar.setEffectBaseType(TAB_MAGIC);
        // With a reverse effect, the thumbnails come from a reversed play list, so they run in the
        // same direction as the mirrored progress.
        if (!VideoEffectData.hasReverseTimeEffect(mVideoEffectData)) {
            mMagicSeekBar.initImageContainer(mPlayDataList);
        } else {
            mMagicSeekBar.initImageContainer(VideoPlayData.reversePlayDataList(mPlayDataList, false));
        }
    }

    private void initVideoView() {
        // The player feeds frames to the GL preview through the adapter. The adapter also carries
        // the prepared, completion and error listeners set further down.
        mDataSource = new PlayerDataSource(new QMExoWrapperMediaPlayer());
        mPlayerDataSourceViewAdapter = new PlayerDataSourceViewAdapter(mVideoView);
        mDataSource.addIPlayerDataSourceView(mPlayerDataSourceViewAdapter);
        mDataSource.setVideoPathList(mPlayDataList);

        // 背景音乐播放器
        mPreviewMusicPlayer = new PreviewMusicPlayer();
        mPreviewMusicPlayer.setSeekCompleteAndStart(false);

        VideoDraftBean draftBean = null;
        //待编辑草稿
        if (UgcStartDataManager.enterFrom == 2) {
            draftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        } else {
            //编辑草稿
            draftBean = DraftManager.getInstance().getCurrentEditDraft();
        }
        if (draftBean != null) {
            // The draft's original-sound volume is applied to both channels of the video player.
            // The music player is given the draft's music and its own volume.
            mDataSource.setVolume(draftBean.getOriginMusicVolume(), draftBean.getOriginMusicVolume());

            MusicData musicData = MusicData.parse(draftBean.getMusicData());
            if (musicData != null) {
                mPreviewMusicPlayer.setMusicData(musicData);
                mPreviewMusicPlayer.setVolume(musicData.mVolume);
            }

        }

        // 滤镜处理
        List<IEffectProcessor> processorList = new ArrayList<>();
        // In AR mode only filters of type 2 are applied, by file path. Otherwise FUEffectProcessor
        // is used. It gets the chosen filter only when that filter's type is 1, and the "origin"
        // filter in every other case, including when no filter was chosen.
        if (mIsArMode) {
            mFilterEffectProcessor = new FilterVideoProcessor();
            if (mChoosedFilter != null && mChoosedFilter.getFilterType() == 2) {
                mFilterEffectProcessor.setFilter(mChoosedFilter.getFilterPath());
            }
            processorList.add(mFilterEffectProcessor);

        } else {

            FUEffectProcessor fuEffectProcessor = new FUEffectProcessor();
            fuEffectProcessor.setFilter(mChoosedFilter);
            fuEffectProcessor.setRendererAction(mVideoView);
            if (mChoosedFilter != null && mChoosedFilter.getFilterType() == 1) {
                fuEffectProcessor.setFilter(mChoosedFilter);
            } else {
                fuEffectProcessor.setFilter(new FilterValue("origin"));
            }
            fuEffectProcessor.setPreTab(mPagePreTab);
            processorList.add(fuEffectProcessor);
        }

        // The processors are handed to the preview, which applies them to each video frame.
        mVideoView.setEffectProcessor(processorList);

        // renderer for magic effect
        final FilterEffectRenderer filterEffectRenderer = new FilterEffectRenderer(mDataSource);
        // When the data has no filter-effect list, it takes the renderer's list. The renderer is
        // then given the data's list, so both start from the same list.
        if (mVideoEffectData.getMagicEffectList() == null) {
            mVideoEffectData.setMagicEffectList(filterEffectRenderer.getMagicEffectList());
        }
        filterEffectRenderer.setMagicEffectList(mVideoEffectData.getMagicEffectList());
        filterEffectRenderer.setEffectErrorListener(new OnEffectErrorListener() {
            @Override
            public void onEffectError(Exception e, BaseEffect effect) {
                // The effect is tagged with the tab it belongs to before reporting. Filter and
                // time errors share one report format and are told apart only by baseType.
                if (effect != null)
                    effect.baseType = TAB_MAGIC;
                doReportEffectError(e, effect);
            }
        });
        filterEffectRenderer.setEffectListener(new OnMagicEffectListener() {
            @Override
            public void onClickEffect(EffectType type) {
                // A tap on a filter effect is reported with click_type "click". A long press is
                // reported from onStopMagicEffect with click_type "long_press".
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    List extraList = new ArrayList<>();
                    extraList.add(new AbstractMap.SimpleEntry<String, Object>("type", getString(R.string.fillter_effect)));
                    extraList.add(new AbstractMap.SimpleEntry<String, Object>("name", EffectConvertHelper.getEffectName(type)));
                    extraList.add(new AbstractMap.SimpleEntry<String, Object>("click_type", "click"));
                    UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("video_effect_choose",
                            mPageTab, mPageTag, null, mPagePreTab, mPagePreTag, UgcSdk.getInstance().getStartData().mPreLoc, extraList);
                }
            }

            @Override
            public void onStartMagicEffect(BaseEffect effect) {
                // 特效处理时，循环关闭
                mIsNeedLoop = false;
                mDataSource.start();
                updateViewEnable(false);
            }

            @Override
            public void onStopMagicEffect(EffectType effectType) {
                mDataSource.pause();
                updateViewEnable(true);
                // After recording, the undo button is shown only when at least one filter effect
                // now exists.
                if (mVideoEffectData != null && !ListUtils.isEmpty(mVideoEffectData.getMagicEffectList())) {
                    mLayoutMagicBack.setVisibility(View.VISIBLE);
                } else {
                    mLayoutMagicBack.setVisibility(View.INVISIBLE);
                }

                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    List extraList = new ArrayList<>();
                    extraList.add(new AbstractMap.SimpleEntry<String, Object>("type", getString(R.string.fillter_effect)));
                    extraList.add(new AbstractMap.SimpleEntry<String, Object>("name", EffectConvertHelper.getEffectName(effectType)));
                    extraList.add(new AbstractMap.SimpleEntry<String, Object>("click_type", "long_press"));
                    UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("video_effect_choose",
                            mPageTab, mPageTag, null, mPagePreTab, mPagePreTag, UgcSdk.getInstance().getStartData().mPreLoc, extraList);
                }
            }
        });
        mSelectFilterEffectView.setListener(filterEffectRenderer);

        // renderer for particle effect
        mParticleEffectRenderer = new ParticleEffectRenderer(mDataSource);
        mParticleEffectRenderer.setParticleEffectList(mVideoEffectData.getParticleEffect());
        mParticleEffectRenderer.setEffectListener(new OnChooseParticleEffectListener() {
            @Override
            public void onChooseParticleEffect(final BaseEffect baseEffect) {
                // The particle list in the data is replaced with the renderer's list. The effect
                // type is then applied through queueEvent, so the renderer is changed on the
                // preview's render thread, not on the caller's thread.
                mVideoEffectData.setParticleEffect(mParticleEffectRenderer.getParticleEffectList());
                mVideoView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mParticleEffectRenderer.selectedParticleType(baseEffect.effectType);
                    }
                });
            }
        });
        // The particle selector talks to the renderer directly. This activity only sees the choice
        // through the listener set just above.
        mSelectParticleEffectView.setChooseParticleEffectListener(mParticleEffectRenderer);

        mTimeEffectRenderer = new TimeEffectRenderer(mDataSource);
        mTimeEffectRenderer.setTimeEffect(mVideoEffectData.getTimeEffect());
        mTimeEffectRenderer.setEffectErrorListener(new OnEffectErrorListener() {
            @Override
            public void onEffectError(Exception e, BaseEffect effect) {
                if (effect != null)
                    effect.baseType = TAB_TIME;
                doReportEffectError(e, effect);
            }
        });
        mTimeEffectRenderer.setTimeReverseListener(new OnTimeReverseListener() {
            @Override
            public void onTimeReverseError(Exception e) {
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doReport(24,
                            mPageTab, mPageTag, mPagePreTab, null, null, "v_time_reverse_error",
                            "1547",
                            e.getMessage() + "，剩余存储：" + UgcFileManager.getAvailableSize(), null, null);
                }
            }

            @Override
            public void onTimeReverseUnfinished() {
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doReport(24,
                            mPageTab, mPageTag, mPagePreTab, null, null,
                            "v_time_reverse_unfinished", "1546", null, null, null);
                }
            }
        });
        mTimeEffectRenderer.setEffectListener(new TimeEffectRenderer.OnChooseTimeEffectListener() {  // 时效监听
            @Override
            public void onChooseTimeEffect(BaseEffect timeEffect, boolean isTimeReverse) {
                // Choosing the NO type clears the time effect from the data, instead of storing an
                // effect that does nothing.
                if (timeEffect.effectType == EffectType.NO) {
                    mVideoEffectData.setTimeEffect(null);  // 清空特效
                } else {
                    mVideoEffectData.setTimeEffect(timeEffect);
                }
                mMagicSeekBar.onChooseTimeEffect(timeEffect);
                // A reverse flips the timeline, so the filter and particle effect lists are
                // reversed as well. This keeps their times matching the reversed video.
                if (isTimeReverse) {
                    // 时效的反转，滤镜和粒子特效需要进行列表的反转
                    filterEffectRenderer.reverseMagicEffects();
                    mParticleEffectRenderer.reverseParticleEffects();
                }
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    List extraList = new ArrayList<>();
                    extraList.add(new AbstractMap.SimpleEntry<String, Object>("type", getString(R.string.time_effect)));
                    extraList.add(new AbstractMap.SimpleEntry<String, Object>("name", EffectConvertHelper.getEffectName(timeEffect.effectType)));
                    extraList.add(new AbstractMap.SimpleEntry<String, Object>("click_type", "click"));
                    UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("video_effect_choose",
                            mPageTab, mPageTag, null, mPagePreTab, mPagePreTag, null, extraList);
                }
            }
        });
        mTimeEffectRenderer.setOnReverseChangeListener(new TimeEffectRenderer.OnReverseChangeListener() {
            @Override
            public void onReverse() {
                // The loading dialog covers the time between the start of a reversal and its
                // completion.
                showProgressLoading();
            }

            @Override
            public void onReverseDone() {
                hideProgressLoading();
            }
        });

        mSelectTimeEffectView.setListener(mTimeEffectRenderer);

        // The three renderers are added in this order: filter, time, particle. They all share
        // mDataSource.
        List<IMediaRenderer> rendererList = new ArrayList<>();
        rendererList.add(filterEffectRenderer);
        rendererList.add(mTimeEffectRenderer);
        rendererList.add(mParticleEffectRenderer);
        mVideoView.setMediaRenderers(rendererList);
        mVideoView.setOnSurfaceTextureCreateListener(new MediaPreviewView.OnSurfaceTextureCreateListener() {
            @Override
            public void onSurfaceTextureCreate(SurfaceTexture surfaceTexture) {
                // The player gets its output surface only once the preview has created it. Frames
                // cannot be shown before that callback.
                mDataSource.onSurfaceTextureCreate(surfaceTexture);
            }
        });
        mVideoView.setAdjustToFill(false);
        mPlayerDataSourceViewAdapter.setOnPreparedListener(new IPlayer.OnPlayerPreparedListener() {
            @Override
            public void onPrepared(IPlayer iPlayer) {
                // The seekbar length is set from the duration the player reports once it is ready,
                // not from the earlier file probe.
                mMagicSeekBar.setVideoLength((int) iPlayer.getDuration());
            }
        });
        mPlayerDataSourceViewAdapter.setOnCompleteListener(new IPlayer.OnPlayerCompletionListener() {
            @Override
            public void onCompletion(IPlayer iPlayer) {
                // On completion, playback loops only when mIsNeedLoop is set. A loop resets the
                // repeat count, rewinds video and particles to 0, and restarts the music at 0.
                if (mIsNeedLoop) {
                    mTimeEffectRenderer.setRepeatCount(0);
                    mDataSource.seekTo(0);
                    onSeekParticleEffect(0);
                    mDataSource.start();
                    if (mPreviewMusicPlayer != null) {
                        mPreviewMusicPlayer.onResume(0);
                    }
                }
            }
        });
        mPlayerDataSourceViewAdapter.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public boolean onError(IPlayer iPlayer, int what, int extra, Exception exception) {
                // The error report includes the player's what and extra codes as plain text.
                String extraMsg = "what: " + what + ", extra: " + extra;
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doReport(24,
                            mPageTab, mPageTag, mPagePreTab, null, null,
                            "v_preview_player", "1548", extraMsg, null, null);
                }
                return false;
            }
        });

        // Every start and pause of the data source, including those caused by renderers, updates
        // the play button. The background music follows the same starts and pauses.
        if (mDataSource instanceof PlayerDataSource) {  // 播放状态同步播放按钮和背景音乐
            ((PlayerDataSource) mDataSource).setOnPlayStateListener(new PlayerDataSource.OnPlayStateListener() {
                @Override
                public void play() {  // 开始放，隐藏播放按钮
                    refreshPlayBtnStatus(false);
                    // 控制bgm
                    if (mPreviewMusicPlayer != null) {
                        mPreviewMusicPlayer.onResume(calculateMusicPosition());
                    }
                }

                @Override
                public void pause() { // 暂停，显示播放按钮
                    refreshPlayBtnStatus(true);
                    // 控制bgm
                    if (mPreviewMusicPlayer != null) {
                        mPreviewMusicPlayer.onPause();
                    }
                }
            });
        }
    }

    /**
     * 根据时效特效计算音乐的实际播放位置
     * @return 音乐播放位置
     */
    private int calculateMusicPosition() {
        // The music is not time-edited, so a repeat effect moves it ahead of the video. Each full
        // pass through the repeat range adds one range length. Example: repeat 1000–3000. At
        // position 4000 (past the end), 4000 + 2000 × 2 = 8000. At 1500 with repeat count 1, 1500
        // + 2000 × 1 = 3500. Before 1000 the position is unchanged.
        int playPosition = (int) mDataSource.getCurrentPosition();
        if (mVideoEffectData.getTimeEffect() != null) {
            BaseEffect timeEffect = mVideoEffectData.getTimeEffect();
            if (timeEffect.effectType == EffectType.TIME_REPEAT) {
                if (playPosition > timeEffect.endTime) {
                    int repeatTimes = 2;
                    playPosition += ((timeEffect.endTime - timeEffect.startTime) * repeatTimes);
                } else if (playPosition >= timeEffect.startTime) {
                    int repeatTimes = mTimeEffectRenderer.getRepeatCount();
                    playPosition += ((timeEffect.endTime - timeEffect.startTime) * repeatTimes);
                }
            }
        }
        return playPosition;
    }

    private void refreshPlayBtnStatus(boolean showPlayBut) {
        // GONE hides the button while the video plays. VISIBLE shows it while the video is paused.
        mIvPlay.setVisibility(showPlayBut ? View.VISIBLE : View.GONE);
    }

    private void doReportEffectError(Exception e, BaseEffect effect) {
        // The report text looks like "effect_type: baseType: 1, effectType: Xexception: msg". When
        // the effect is null, only the prefix and the exception message are sent.
        String data = "effect_type: ";
        if (effect != null) {
            data += ("baseType: " + effect.baseType + ", effectType: "
                    + effect.effectType);
        }
        data += ("exception: " + e.getMessage());
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(24,
                    mPageTab, mPageTag, mPagePreTab, null, null,
                    "v_Effect", "1545", data, null, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is stopped first, so no progress updates run while the player and the preview
        // are paused.
        stopTimer();
        mDataSource.onPause();
        if (mPreviewMusicPlayer != null) {
            mPreviewMusicPlayer.onPause();
        }
        mVideoView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts each time the screen resumes. Its first run starts right away (delay
        // 0).
        startTimer();
        mDataSource.onResume();
        mVideoView.onResume();
    }

    private void startTimer() {
        // Any running timer is cancelled first, so repeated resumes never leave two timers posting
        // updates.
        stopTimer();
        mCheckProgressTimer = new Timer();
        // Timer runs its task on its own background thread, so the task only posts the real work
        // to SafeHandler and does not touch views directly.
        mCheckProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                SafeHandler.getInst().post(new Runnable() {
                    @Override
                    public void run() {
                        // 视图未就绪或时长未知时不更新进度
                        if (mVideoView == null || mDataSource.getDuration() <= 0) {
                            return;
                        }

                        float progress;
                        // On the time tab, progress is only pushed while playing, so a paused
                        // seekbar is not moved back while the user drags the repeat range.
                        // Example: 2500 of 10000 gives 0.25, which a reverse effect shows as 0.75.
                        if (mCurrentTab == TAB_TIME) {
                            if (!mDataSource.isPlaying()) {
                                return;
                            }
                            progress = (mDataSource.getCurrentPosition() * 1f) / mDataSource.getDuration();
                            if (mVideoEffectData != null && mVideoEffectData.getTimeEffect() != null
                                    && mVideoEffectData.getTimeEffect().effectType == EffectType.TIME_REVERSE) {
                                float ratio = 1 - progress;
                                mMagicSeekBar.setProgress(ratio);
                            } else {
                                mMagicSeekBar.setProgress(progress);
                            }
                        } else {
                            // 处理seekbar 播放显示
                            progress = (mDataSource.getCurrentPosition() * 1f) / mDataSource.getDuration();
                            if (mVideoEffectData != null && mVideoEffectData.getTimeEffect() != null
                                    && mVideoEffectData.getTimeEffect().effectType == EffectType.TIME_REVERSE) {
                                float ratio = 1 - progress;
                                mMagicSeekBar.setProgress(ratio);
                            } else {
                                mMagicSeekBar.setProgress(progress);
                            }
                        }
                    }
                });
            }
        };
        // The task runs every 10 ms, so the seekbar follows playback closely.
        mCheckProgressTimer.schedule(mCheckProgressTimerTask, 0, 10);
    }

    private void stopTimer() {
        // Cancelling and clearing both fields lets startTimer build a fresh Timer. A cancelled
        // Timer cannot be scheduled again.
        if (mCheckProgressTimer != null) {
            mCheckProgressTimer.cancel();
            mCheckProgressTimer = null;
            mCheckProgressTimerTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is torn down before the data source and the preview, which it connects.
        if (mPlayerDataSourceViewAdapter != null) {
            mPlayerDataSourceViewAdapter.onDestroy();
        }

        stopTimer();
        mDataSource.onDestroy();
        if (mPreviewMusicPlayer != null) {
            mPreviewMusicPlayer.onDestroy();
            mPreviewMusicPlayer = null;
        }
        mVideoView.onDestroy();
        if (mMagicSeekBar != null) {
            mMagicSeekBar.onDestroy();
        }
    }


    @Override
    public void onBackPressed() {
        // Playback is paused before the change check, so the video does not keep running behind
        // the dialog.
        mDataSource.pause();
        boolean isChanged = true;
        if (mVideoEffectData != null) {
            if (mOriginalEffectData != null) {
                // 这里要先清除空粒子
                mVideoEffectData.cleanNullParticleData();
                // Any difference from the clone taken on entry counts as a change. Null particle
                // entries are removed first, so leftover empty strokes alone do not trigger the
                // dialog.
                isChanged = !mVideoEffectData.equals(mOriginalEffectData);
            }
        } else {
            if (mOriginalEffectData == null) {
                isChanged = false;
            }
        }
        // Nothing changed, so the activity closes at once without a result.
        if (!isChanged) {
            finish();
            closeAnimation();
        } else {
            if (mAlertDialog == null) {
                mAlertDialog = new AlertDialog(getActivity()).builder();
            }

            try {
                // Only the positive button finishes the activity, and it does so without saving.
                // Exceptions from building or showing the dialog are ignored.
                mAlertDialog.setMsg(getString(R.string.effect_dialog_title))
                        .setPositiveButton(getString(R.string.effect_dialog_positive_text), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).setNegativeButton(getString(R.string.effect_dialog_negative_text))
                        .show();
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onTabChoosed(int position, boolean notifyChange) {
        // notifyChange is false during initView. A real tab switch pauses playback.
        if (notifyChange) {
            mDataSource.pause();
        }
        // 特效输入提示气泡隐藏
        if (mSelectFilterEffectView != null) {
            mSelectFilterEffectView.hideTipView();
        }

        mCurrentTab = position;
        // Looping is off by default on every tab. Only the time tab turns it back on below.
        mIsNeedLoop = false;
        if (mCurrentTab == TAB_MAGIC) {
            mMagicSeekBar.setEffectBaseType(TAB_MAGIC);
            if (mSelectFilterEffectView != null) {
                mSelectFilterEffectView.setVisibility(View.VISIBLE);
            }
            mSelectParticleEffectView.setVisibility(View.GONE);
            mSelectTimeEffectView.setVisibility(View.GONE);
            if (mVideoEffectData != null && !ListUtils.isEmpty(mVideoEffectData.getMagicEffectList())) {
                mLayoutMagicBack.setVisibility(View.VISIBLE);
            } else {
                mLayoutMagicBack.setVisibility(View.INVISIBLE);
            }
            // Leaving for the filter tab while a reversal is still running cancels it: the NO time
            // effect is chosen and the selector is updated to match.
            if (mTimeEffectRenderer.isReversing()) {
                BaseEffect baseEffect = new BaseEffect();
                baseEffect.effectType = EffectType.NO;
                mTimeEffectRenderer.onChooseTimeEffect(baseEffect);
                mSelectTimeEffectView.setCurrentTimeEffect(baseEffect.effectType);
            }

            mTvEffectTip.setText(getString(R.string.filter_effect_tip));
        } else if (mCurrentTab == TAB_TIME) {
            // 时效可以循环
            mIsNeedLoop = true;
            mMagicSeekBar.setEffectBaseType(TAB_TIME);
            if (mSelectFilterEffectView != null) {
                mSelectFilterEffectView.setVisibility(View.GONE);
            }
            mSelectParticleEffectView.setVisibility(View.GONE);
            mSelectTimeEffectView.setVisibility(View.VISIBLE);
            mLayoutMagicBack.setVisibility(View.INVISIBLE);
            mTvEffectTip.setText(getString(R.string.time_effect_tip));
        } else if (mCurrentTab == TAB_PARTICLE) {
            mMagicSeekBar.setEffectBaseType(TAB_PARTICLE);
            if (mSelectFilterEffectView != null) {
                mSelectFilterEffectView.setVisibility(View.GONE);
            }
            mSelectParticleEffectView.setVisibility(View.VISIBLE);
            mSelectTimeEffectView.setVisibility(View.GONE);
            // On the particle tab, the undo button depends on whether particle strokes exist, not
            // on filter effects.
            if (mVideoEffectData != null && !ListUtils.isEmpty(mVideoEffectData.getParticleEffect())) {
                mLayoutMagicBack.setVisibility(View.VISIBLE);
            } else {
                mLayoutMagicBack.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On the particle tab with no particle type selected, ACTION_DOWN is consumed, so no
        // stroke can start. Every path through onTouch returns true, so the touch sequence is
        // always consumed.
        if (mParticleEffectRenderer.getCurrentEffectType() == null) {
            if (mCurrentTab == TAB_PARTICLE) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                }
            }
        }
        // A stroke runs from DOWN to UP. While the finger is down the video plays, and points are
        // recorded at the current play time.
        if (mCurrentTab == TAB_PARTICLE && mParticleEffectRenderer.getCurrentEffectType() != null) {
            int videoWidth = mVideoView.getWidth();
            int videoHeight = mVideoView.getHeight();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A DOWN outside the view bounds is ignored.
                    if (event.getX() < 0 || event.getY() < 0 || event.getX() > videoWidth || event.getY() > videoHeight) {
                        return true;
                    }
                    int currentTime = (int) mDataSource.getCurrentPosition();
                    // When the renderer reports that no more particles fit at this time, the touch
                    // only pauses playback and starts no stroke.
                    if (mParticleEffectRenderer.isParticleEffectsFull(currentTime)) {
                        if (mDataSource.isPlaying()) {
                            mDataSource.pause();
                        }
                        return true;
                    }

                    // A stroke starts only when none is active and playback has not reached the
                    // end.
                    if (mTouchStatus == TouchStatus.TOUCH_END && currentTime < mDataSource.getDuration()) { // 起始点
                        mDataSource.start();
                        // The position is read again after start, so the first point is stamped
                        // with the time from which playback actually resumes.
                        currentTime = (int) mDataSource.getCurrentPosition();
                        mIsNeedLoop = false;
                        mParticleEffectRenderer.startTouch(currentTime, event.getX(), event.getY(), videoWidth, videoHeight);
                        mTouchStatus = TouchStatus.TOUCH_START;
                        // 记录最后点坐标
                        mLastTouchEventX = event.getX();
                        mLastTouchEventY = event.getY();
                        mLastTouchPlayPosition = currentTime;
                        // The runnable keeps adding points if the finger stays still. After this
                        // first 100 ms it reschedules itself every 50 ms.
                        SafeHandler.getInst().postDelayed(mCheckMoveEventRunnable, 100); // 定时检查
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mTouchStatus == TouchStatus.TOUCH_START) {
                        // Leaving the view during a move ends the stroke at the current play time
                        // and stops the periodic check.
                        if (event.getX() < 0 || event.getY() < 0 || event.getX() >= videoWidth || event.getY() >= videoHeight) {
                            onParticleEndTouch((int) mDataSource.getCurrentPosition(), event.getX(), event.getY(), videoWidth, videoHeight);
                            mTouchStatus = TouchStatus.TOUCH_END;
                            SafeHandler.getInst().removeCallbacks(mCheckMoveEventRunnable);
                            return true;
                        }
                        currentTime = (int) mDataSource.getCurrentPosition();
                        // When the particle limit is reached in the middle of a stroke, playback
                        // pauses and the stroke ends at the current finger position.
                        if (mParticleEffectRenderer.isParticleEffectsFull(currentTime)) {
                            if (mDataSource.isPlaying()) {
                                mDataSource.pause();
                            }
                            onParticleEndTouch(currentTime, event.getX(), event.getY(), videoWidth, videoHeight);
                            mTouchStatus = TouchStatus.TOUCH_END;
                            SafeHandler.getInst().removeCallbacks(mCheckMoveEventRunnable); // 丢掉定时检查任务
                            return true;
                        }

                        // Points are only added while playing. Each point restarts the 100 ms
                        // still-finger check, because the finger just moved.
                        if (mDataSource.isPlaying()) {
                            mParticleEffectRenderer.addOneTouch(currentTime, event.getX(), event.getY(), videoWidth, videoHeight);
                            // 记录最后点坐标
                            mLastTouchEventX = event.getX();
                            mLastTouchEventY = event.getY();
                            mLastTouchPlayPosition = currentTime;

                            SafeHandler.getInst().removeCallbacks(mCheckMoveEventRunnable);
                            SafeHandler.getInst().postDelayed(mCheckMoveEventRunnable, 100); // 定时检查
                        } else {
                            // 播放到末尾时结束本次触摸
                            if (currentTime >= mDataSource.getDuration()) {
                                onParticleEndTouch((int) mDataSource.getCurrentPosition(), event.getX(), event.getY(), videoWidth, videoHeight);
                                mTouchStatus = TouchStatus.TOUCH_END;
                                SafeHandler.getInst().removeCallbacks(mCheckMoveEventRunnable); // 丢掉定时检查任务
                            }
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // An UP or CANCEL outside the bounds drops the stroke without calling
                    // endTouch, then pauses.
                    if (event.getX() < 0 || event.getY() < 0 || event.getX() > videoWidth || event.getY() > videoHeight) {
                        mTouchStatus = TouchStatus.TOUCH_END;
                        SafeHandler.getInst().removeCallbacks(mCheckMoveEventRunnable); // 丢掉定时检查任务
                        if (mDataSource.isPlaying()) {
                            mDataSource.pause();
                        }
                        return true;
                    }

                    // Only an active stroke during playback is closed with endTouch. Every UP or
                    // CANCEL resets the state, cancels the check and pauses.
                    if (mTouchStatus == TouchStatus.TOUCH_START && mDataSource.isPlaying()) { // 结束点
                        onParticleEndTouch((int) mDataSource.getCurrentPosition(), event.getX(), event.getY(), videoWidth, videoHeight);
                    }
                    mTouchStatus = TouchStatus.TOUCH_END;
                    SafeHandler.getInst().removeCallbacks(mCheckMoveEventRunnable); // 丢掉定时检查任务
                    if (mDataSource.isPlaying()) {
                        mDataSource.pause();
                    }
                    return true;
            }
        }
        return true;
    }

    private void onParticleEndTouch(final int currentTime, float x, float y, int videoWidth, int videoHeight) {
        // Looping is turned back on once a stroke ends. The undo button appears when the data now
        // holds particle effects.
        mIsNeedLoop = true;
        mParticleEffectRenderer.endTouch(currentTime, x, y, videoWidth, videoHeight);
        if (mVideoEffectData.hasParticleEffect()) {
            mLayoutMagicBack.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 定位粒子
     *
     * @param position 播放位置
     */
    private void onSeekParticleEffect(int position) {
        // 需要时在GL线程中按最新粒子创建新图层
        if (mParticleEffectRenderer.needCreateNewLayer(position)) {
            // createParticleEffectByTopEffect runs through queueEvent, not on the calling thread.
            // Callers are the seekbar, the play button and completion.
            mVideoView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mParticleEffectRenderer.createParticleEffectByTopEffect();
                }
            });
        }
    }

    /**
     * While a stroke is active, the runnable adds points at the last known finger position, so a
     * finger held still still leaves a trail along the timeline. It stops rescheduling itself once
     * mTouchStatus is no longer TOUCH_START.
     */
    public class CheckMoveEventRunnable implements Runnable {

        private CheckMoveEventRunnable() {
        }

        @Override
        public void run() {
            // The position and view size are read on each run, because playback moves between
            // runs.
            int currentTime = (int) mDataSource.getCurrentPosition();
            int videoWidth = mVideoView.getWidth();
            int videoHeight = mVideoView.getHeight();
            if (mTouchStatus == TouchStatus.TOUCH_START) { // 起始点
                // The particle limit is checked here too, so a still finger also ends the stroke
                // and pauses playback when the limit is reached.
                if (mParticleEffectRenderer.isParticleEffectsFull(currentTime)) {
                    if (mDataSource.isPlaying()) {
                        mDataSource.pause();
                    }
                    onParticleEndTouch(currentTime, mLastTouchEventX, mLastTouchEventY, videoWidth, videoHeight);
                    mTouchStatus = TouchStatus.TOUCH_END;
                    SafeHandler.getInst().removeCallbacks(mCheckMoveEventRunnable); // 丢掉定时检查任务
                    return;
                }
                // A point is added only when playback has moved at least 50 ms since the last
                // point. Example: last point at 1000. A check at 1040 adds nothing, a check at
                // 1060 adds a point and updates the last position to 1060. Position 0 never adds a
                // point.
                if (currentTime > 0 && Math.abs(currentTime - mLastTouchPlayPosition) >= 50) {
                    mParticleEffectRenderer.addOneTouch(currentTime, mLastTouchEventX, mLastTouchEventY, videoWidth, videoHeight);
                    mLastTouchPlayPosition = currentTime;
                }
                // It reschedules itself every 50 ms until a touch handler or the limit check ends
                // the stroke.
                SafeHandler.getInst().postDelayed(mCheckMoveEventRunnable, 50); // 定时检查
            }
        }
    }

}
