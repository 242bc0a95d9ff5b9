/*
 * Previews a recorded or imported video, or a slideshow built from selected album photos, and lets
 * the user change filter, music, volume, cover and photo theme before passing the result on.
 * onCreate reads launch extras and the current draft in initData, then wires one of two pipelines
 * into the GL preview view: a player-backed data source with a filter processor and three effect
 * renderers, or a multi-media data source with one theme animation processor. Edits come back
 * through activity results, dialog callbacks and controller listeners. Each updates fields such as
 * mVideoEffectData, mFilterValue and the two volumes, and writes them into the draft that
 * UgcStartDataManager.enterFrom selects. The back, cancel, save-draft and next handlers compare
 * the current state with what was loaded on entry, then show a confirmation, update the draft or
 * hand a ResultData to the SDK.
 */
package com.baidu.ugc.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.capture.CaptureRuntime;
import com.baidu.fortunecat.utils.dialog.AppDialog;
import com.baidu.minivideo.effect.core.entity.AEffectEntity;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcMessageEvents;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.download.exception.DownloadException;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.drafs.model.VideoDraftTempBean;
import com.baidu.ugc.editvideo.data.MultiMediaData;
import com.baidu.ugc.editvideo.editvideo.addfilter.FilterVideoProcessor;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.magicmusic.VideoEffectData;
import com.baidu.ugc.editvideo.magicmusic.videoreverse.VideoReverseHelper;
import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.player.VideoPlayData;
import com.baidu.ugc.editvideo.record.effectvideo.VideoEffectActivity;
import com.baidu.ugc.editvideo.record.entity.EffectInfo;
import com.baidu.ugc.editvideo.record.preview.GLMediaPreviewView;
import com.baidu.ugc.editvideo.record.preview.MediaPreviewView;
import com.baidu.ugc.editvideo.record.processor.AEffectProcessor;
import com.baidu.ugc.editvideo.record.processor.FUEffectProcessor;
import com.baidu.ugc.editvideo.record.processor.IEffectProcessor;
import com.baidu.ugc.editvideo.record.processor.Tran2DEffectProcessor;
import com.baidu.ugc.editvideo.record.renderer.FilterEffectRenderer;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;
import com.baidu.ugc.editvideo.record.renderer.ParticleEffectRenderer;
import com.baidu.ugc.editvideo.record.renderer.TimeEffectRenderer;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.editvideo.record.source.PlayerDataSource;
import com.baidu.ugc.editvideo.record.source.PlayerDataSourceViewAdapter;
import com.baidu.ugc.editvideo.record.source.multimedia.IMultiMediaChangeFrame;
import com.baidu.ugc.editvideo.record.source.multimedia.IMultiMediaSeekListener;
import com.baidu.ugc.editvideo.record.source.multimedia.IReadAEffectInfoCallback;
import com.baidu.ugc.editvideo.record.source.multimedia.MultiMediaDataSource;
import com.baidu.ugc.editvideo.record.source.multimedia.MultiMediaDataSourceViewAdapter;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.exoplayer.QMExoWrapperMediaPlayer;
import com.baidu.ugc.feature.guide.FirstlyShootGuideConfig;
import com.baidu.ugc.feature.music.MusicMenuActivity;
import com.baidu.ugc.feature.music.manager.PhotoMusicDownloadManager;
import com.baidu.ugc.localfile.albummanager.AlbumDataManager;
import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.localfile.entity.LocalAlbumListInfo;
import com.baidu.ugc.media.MetadataRetriever;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidu.ugc.publish.videocover.PickCoverActivity;
import com.baidu.ugc.ui.controller.UgcVideoPreviewFilterController;
import com.baidu.ugc.ui.controller.UgcVideoPreviewPhotoController;
import com.baidu.ugc.ui.controller.UgcVideoPreviewThemeController;
import com.baidu.ugc.ui.dialog.HotMusicDialog;
import com.baidu.ugc.ui.dialog.MusicBottomDialog;
import com.baidu.ugc.ui.manager.CaptureOptionsManager;
import com.baidu.ugc.ui.manager.EffectInfoManager;
import com.baidu.ugc.ui.module.CommonDialog;
import com.baidu.ugc.ui.module.MusicDisplayView;
import com.baidu.ugc.ui.module.PreviewMusicPlayer;
import com.baidu.ugc.ui.widget.MusicClipGuideTextView;
import com.baidu.ugc.ui.widget.PreviewBelowToolsView;
import com.baidu.ugc.ui.widget.UgcPreViewFrameLayout;
import com.baidu.ugc.utils.AEffectUtil;
import com.baidu.ugc.utils.BdFileHelper;
import com.baidu.ugc.utils.DeviceUtils;
import com.baidu.ugc.utils.ListUtils;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.MediaInfoUtil;
import com.baidu.ugc.utils.StringUtils;
import com.baidu.ugc.utils.UIUtils;
import com.baidu.yimei.publisher.DeleteVideoEvent;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UgcVideoPreviewActivity extends BaseActivity implements View.OnClickListener, PreviewBelowToolsView.OnPreviewBelowToolsClickListener, IMultiMediaChangeFrame, IMultiMediaSeekListener, UgcVideoPreviewPhotoController.OnDragPhotoControllerListener, UgcVideoPreviewThemeController.OnThemeControllerListener {

    /**
     * Request codes matched in onActivityResult; the add-music and clip-music codes share one
     * handler, the effect code is used for VideoEffectActivity.
     */
    public static final int REQ_CODE_ADD_MUSIC = 1;
    public static final int REQ_CODE_CLIP_MUSIC = 2;
    public static final int REQ_CODE_VIDEO_EFFECT_ACTIVITY_START = 5;
    /**
     * Values stored in mUploadVideoType; -1 is the fallback when the launch intent has no
     * upload_video_type extra, and getLogUploadVideoType maps 1 and 2 to text labels.
     */
    public static final int UPLOAD_VIDEO_TYPE_OTHER = -1;
    public static final int UPLOAD_VIDEO_TYPE_ALBUM = 1;
    public static final int UPLOAD_VIDEO_TYPE_SHOOT = 2;
    public static final int SOURCE_TYPE = 2;
    /**
     * Request code used when starting PickCoverActivity; its result is read by handleCoverResult.
     */
    public static final int LOCAL_COVER_SELECT_REQUEST = 32771;
    /**
     * Intent extra key for the caller page; when its value equals VIDEO_PREVIEW_FROM_PUBLISH the
     * activity runs in publish-preview mode, which hides editing controls, shows delete and skips
     * most reports.
     */
    public static final String PAGE_FROM = "page_from";
    public static final String VIDEO_PREVIEW_FROM_PUBLISH = "video_preview_from_publish";
    public static final String UGC_PREVIEW_TAB = "video_preview";
    private static final String TAG = "UgcVideoPreviewActivity";
    /**
     * Static copies of the previous tab and tag, written in initData from the launch intent, so
     * the last created instance overwrites whatever an earlier one stored.
     */
    public static String UGC_PAGE_PRE_TAB;
    public static String UGC_PAGE_PRE_TAG;
    /**
     * Extra key read in onCreate; initData may still switch follow mode on when the draft's follow
     * data carries a follow video path.
     */
    public static final String IS_FOLLOW_RECORD_VIDEO = "is_follow_record_video";

    /**
     * GL surface that receives frames from whichever data source is active and runs the processors
     * and renderers set on it.
     */
    private GLMediaPreviewView mVideoView;
    private UgcPreViewFrameLayout mUgcPreViewFrameLayout;
    /*滤镜*/
    private UgcVideoPreviewFilterController mUgcVideoPreviewFilterController;
    /*拖拽相册*/
    private UgcVideoPreviewPhotoController mUgcVideoPreviewPhotoController;
    /*主题*/
    private UgcVideoPreviewThemeController mUgcVideoPreviewThemeController;
    /**
     * Entry point to VideoEffectActivity; initData hides it in both modes and publish mode hides
     * it again.
     */
    private RelativeLayout mEffectContainer;

    private View mBackView;
    private View mBackTextView;
    private View mCancelView;
    private MusicClipGuideTextView mUgcMusicClipRemindTv;
    private View mPreviewBG;
    private View mThemeView;
    private ImageView mCoverView;
    private ImageView mDeleteView;
    private ImageView mPlayView;
    private MusicBottomDialog mDialog;
    private HotMusicDialog mHotMusicDialog;
    /**
     * Remember the draft-mode visibility chosen in initData so showOrHideAllButtons never re-shows
     * a back button that was hidden there or a cancel button that was not enabled there.
     */
    private boolean mIsBackViewHide = false;
    private boolean mIsCancelViewShow = false;

    private MusicDisplayView mMusicDisplayView;
    private PreviewMusicPlayer mPreviewMusicPlayer;
    private PreviewBelowToolsView mPreviewBelowToolsView;
    /**
     * Source video path; it is empty in multi-media mode, which exitMusic relies on to skip the
     * player-only steps.
     */
    private String mVideoPath;
    /**
     * Cover path returned by PickCoverActivity; any non-empty value counts as a cover change in
     * isCoverNoChange and is passed on as videoCoverPath.
     */
    private String mVideoCover;
    private int mUploadVideoType;
    private boolean mOnlyPreview;
    private String mPageFrom;
    /**
     * When true, onPrepared and onResume do not start playback; exitMusic resets it to false
     * before restarting the video.
     */
    private boolean mIsStopPlayByUser;
    /**
     * Set in onPause and cleared in onResume so the completion listener does not restart the loop
     * while the page is in the background.
     */
    private boolean isPause;
    private CommonDialog mCancelEditDialog;
    /**
     * Music known at entry (from the intent or draft); its null-ness selects the music click
     * branch and whether showBackDialogFromCapture treats draft music as newly added.
     */
    private MusicData mInitialMusicData;
    /**
     * Clone of the effect data taken at the end of initData loading, kept for comparison with the
     * edited copy in mVideoEffectData.
     */
    private VideoEffectData mOriginalEffectData;
    private VideoEffectData mVideoEffectData;
    private VideoFollowData mVideoFollowData;
    /**
     * Album photos and the key they were selected under; a non-empty list with an empty video path
     * switches the page to multi-media mode.
     */
    private List<LocalAlbumInfo> mLocalAlbumList;
    private String mLocalImageListKey;
    //是否跟拍
    private boolean mIsFollowRecordVideo;

    /**
     * Playlist handed to the player data source; handleEffectResult reverses it in place of the
     * single entry when the reverse time effect is toggled.
     */
    private List<VideoPlayData> mVideoDataList;

    /**
     * Only one of these two processors is created in initPlayerProcessor, chosen by mIsArMode;
     * setFilterValue updates whichever exists.
     */
    private FilterVideoProcessor mFilterEffectProcessor;
    private FUEffectProcessor mFUEffectProcessor;
    /**
     * Filter value read from the draft at entry; isFilterNoChange compares ids against it.
     */
    private FilterValue mOriginalFilterValue;
    private FilterValue mFilterValue;

    /**
     * Renderers built in initPlayerRenderer for the player pipeline only; handleEffectResult
     * updates them after VideoEffectActivity returns.
     */
    private FilterEffectRenderer mFilterEffectRenderer;
    private ParticleEffectRenderer mParticleEffectRenderer;
    private TimeEffectRenderer mTimeEffectRenderer;

    private Tran2DEffectProcessor mTran2DEffectProcessor;
    /**
     * Theme animation processor used only in multi-media mode; it is driven by onSeeking and
     * onChangeFrame.
     */
    private AEffectProcessor mAEffectProcessor;

    /**
     * isNeedSaveLocal becomes true when music is added and is reset to originalNeedSaveLocal by
     * exitMusic; onPreviewNextClick also ORs in whether any effect exists.
     */
    private boolean isNeedSaveLocal;
    private boolean originalNeedSaveLocal;
    /**
     * Preferred output path in getResultVideoPath when non-empty; exitMusic clears it so the
     * source video path is used again.
     */
    private String mOutputVideoPath;

    /**
     * Current slideshow theme; initMultiMediaVideoView falls back to the entry registered as
     * "default" when the draft supplied none.
     */
    private AEffectEntity mCurrPhotoEffect;

    /**
     * Player-side source; it stays null in multi-media mode, so every use is null-checked.
     */
    private IMediaDataSource.IPlayerDataSource mIPlayerDataSource;
    private PlayerDataSourceViewAdapter mPlayerDataSourceViewAdapter;

    private MultiMediaDataSourceViewAdapter mMultiMediaDataSourceViewAdapter;

    private MultiMediaDataSource mMultiMediaDataSource;

    private boolean isFromPublish = false;

    private boolean isMultiMediaType = false;

    private boolean isTopIconShowing = true;

    /**
     * Cover position returned with the cover path and sent back to PickCoverActivity so it reopens
     * at the same spot.
     */
    private float mPercent = 0;

    /**
     * Both volumes are mirrored into the draft by updateMusicDraftBean, exitMusic and
     * updateDraftDbVolume; the draft holds -1 for an origin volume not chosen yet, which initData
     * replaces.
     */
    private float mOriginMusicVolume;//本身视频音量
    private float mMusicBgVolume;//背景音乐音量
    /**
     * While this flag is set, initView, initData and showOrHideAllButtons keep the music display
     * view hidden regardless of other conditions.
     */
    private boolean musicForbid = true;//是否禁用音乐框


    /**
     * Created lazily at three call sites, each with the same listener and the theme controller's
     * preview view.
     */
    private PhotoMusicDownloadManager mPhotoMusicDownloadManager;

    /**
     * Only onCompleted acts; progress and failure are ignored, so a failed download leaves the
     * current music unchanged.
     */
    private PhotoMusicDownloadManager.DownloadStatusListener photoMusicDownloadListener = new PhotoMusicDownloadManager.DownloadStatusListener() {
        @Override
        public void onProgress(long completed, long total, int percent) {
        }

        @Override
        public void onCompleted(MusicData musicData) {
            if (musicData != null) {
                handleMusicResult(musicData);
                // Recording downloaded theme music as the initial music means
                // showBackDialogFromCapture no longer sees draft music without initial music, so
                // its music-change dialog is skipped for it.
                if (UgcStartDataManager.enterFrom == 1) {
                    mInitialMusicData = musicData;
                }
            }
        }

        @Override
        public void onFailed(DownloadException e) {
        }
    };

    /**
     * Convenience overload: forwards with a null pretag, an empty image list key, null photo list
     * and photo effect data, and filter support enabled.
     */
    public static void launchActivity(Context activity, Class activityClass, String pretab, String videoPath, int uploadVideoType, Boolean onlyPreview, String musicJson, boolean isNeedSaveLocal, String pageFrom, VideoEffectData videoEffectData) {
        launchActivity(activity, activityClass, pretab, null, videoPath, uploadVideoType, onlyPreview, musicJson, isNeedSaveLocal, pageFrom, videoEffectData, "", null, null, true);
    }

    /**
     * 打开本页面
     *
     * @param activity
     * @param pretab
     * @param pretag
     * @param videoPath
     * @param uploadVideoType
     * @param onlyPreview
     * @param musicJson
     * @param isNeedSaveLocal
     * @param pageFrom        预览从作品发布页进入时需要用到这个字段
     */
    public static void launchActivity(Context activity, Class activityClass, String pretab, String pretag, String videoPath, int uploadVideoType, Boolean onlyPreview, String musicJson, boolean isNeedSaveLocal, String pageFrom, VideoEffectData videoEffectData, String localImageListKey, String photoList, String photoEffectData, boolean mIsSupportFilter) {
        // The flag is added whenever the caller is not a BaseActivity, since Android requires a
        // new task when starting from a non-activity context.
        Intent intent = new Intent(BaseActivity.toRealActivity(activity), activityClass);
        if (!(activity instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("pretab", pretab);
        intent.putExtra("pretag", pretag);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("upload_video_type", uploadVideoType);
        intent.putExtra("onlyPreview", onlyPreview);
        intent.putExtra("music_json", musicJson);
        intent.putExtra("is_need_save_local", isNeedSaveLocal);
        // Effect data travels as a JSON string; initData parses it only when the extra is
        // non-empty.
        intent.putExtra("effect_data", VideoEffectData.toJson(videoEffectData));
        intent.putExtra("local_image_list_key", localImageListKey);
        intent.putExtra("photo_list", photoList);
        intent.putExtra("photo_effect_data", photoEffectData);
        intent.putExtra("is_support_filter", mIsSupportFilter);
        // The caller page decides publish-preview mode in onCreate.
        intent.putExtra(PAGE_FROM, pageFrom);
        BaseActivity.toRealActivity(activity).startActivity(intent);
    }

    /**
     * 最简单的打开本页面
     *
     * @param activity
     * @param videoPath
     * @param onlyPreview
     */
    public static void launchActivitySimple(Context activity, String videoPath, boolean onlyPreview, boolean mIsSupportFilter) {
        // Minimal launch: album upload type, no music or effect, and an empty image list key, so
        // initData loads the album list for that empty key and only plays the given path.
        Intent intent = new Intent(BaseActivity.toRealActivity(activity), UgcVideoPreviewActivity.class);
        if (!(activity instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("pretab", "");
        intent.putExtra("pretag", "");
        intent.putExtra("video_path", videoPath);
        intent.putExtra("upload_video_type", UgcVideoPreviewActivity.UPLOAD_VIDEO_TYPE_ALBUM);
        intent.putExtra("onlyPreview", onlyPreview);
        intent.putExtra("music_json", "");
        intent.putExtra("is_need_save_local", false);
        intent.putExtra("effect_data", "");
        intent.putExtra("local_image_list_key", "");
        intent.putExtra("photo_list", "");
        intent.putExtra("photo_effect_data", "");
        intent.putExtra("is_support_filter", mIsSupportFilter);
        intent.putExtra(PAGE_FROM, "");

        BaseActivity.toRealActivity(activity).startActivity(intent);
    }

    /**
     * Order matters: initView builds the controllers that initData configures, and initData sets
     * isMultiMediaType, mFilterValue and mVideoEffectData before either pipeline is built from
     * them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an initialized SDK the page finishes before any layout or SDK call is made.
        if (!UgcSdk.getInstance().isInitialized()) {
            finish();
            return;
        }
        setContentView(R.layout.ugc_capture_preview_activity);
        mPageFrom = getIntent().getStringExtra(PAGE_FROM);
        mIsFollowRecordVideo = getIntent().getBooleanExtra(IS_FOLLOW_RECORD_VIDEO, false);
        // Publish-preview mode uses its own page tab and suppresses the start and playback reports
        // below.
        if (VIDEO_PREVIEW_FROM_PUBLISH.equals(mPageFrom)) {
            mPageTab = "video_publish_preview";
            isFromPublish = true;
        } else {
            mPageTab = UGC_PREVIEW_TAB;
            isFromPublish = false;
        }
        // Brand type 1 selects the path-based FilterVideoProcessor; any other type selects
        // FUEffectProcessor in initPlayerProcessor.
        mIsArMode = ArSettings.getArBrandType() == 1;
        initView();
        // Fullscreen is only requested on screens without a notch; setTintEnabled returns the
        // opposite so notched screens get a tinted status bar instead.
        if (!DeviceUtils.hasNotchInScreen(UgcSdk.getInstance().getContext())) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        applyTint();
        initData();
        // Page-show report carrying the upload type as "loc", for example "2" after shooting.
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && !isFromPublish) {
            List<Pair<String, String>> contentExt = new LinkedList<>();
            contentExt.add(new Pair<>("loc", String.valueOf(mUploadVideoType)));
            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(2, mPageTab, mPageTag, mPagePreTab, mPagePreTag, mPagePreLoc, null, null, null, null, contentExt);
        }
        // The player source is still null while initData runs, so its volume calls there do
        // nothing on first entry; onResume applies the volumes once the player exists.
        if (isMultiMediaType) {
            initMultiMediaVideoView();
            initMultiMediaProcessor();
        } else {
            initPlayerVideoView();
            initPlayerProcessor(mFilterValue);
            initPlayerRenderer(mVideoEffectData);
            stickerReport();
        }
    }

    /**
     * Finds the views, attaches this activity as click listener and builds the three side-panel
     * controllers on the shared root frame layout.
     */
    private void initView() {
        mVideoView = findViewById(R.id.ugc_capture_preview_video_view);
        // Preview fills its bounds rather than letterboxing.
        mVideoView.setAdjustToFill(true);
        mMusicDisplayView = findViewById(R.id.ugc_capture_preview_music_display_view);
        mBackView = findViewById(R.id.ugc_capture_preview_back_layout);
        mBackTextView = findViewById(R.id.ugc_capture_preview_back_text);
        mCancelView = findViewById(R.id.ugc_capture_preview_cancel);
        mUgcMusicClipRemindTv = findViewById(R.id.ugc_music_clip_remind_tv);
        mUgcMusicClipRemindTv.setBaseActivity(this);
        mEffectContainer = findViewById(R.id.ugc_capture_effect_container);
        mThemeView = findViewById(R.id.ugc_capture_theme);
        mCoverView = findViewById(R.id.ugc_cover);
        mDeleteView = findViewById(R.id.delete_video);
        mPreviewBelowToolsView = findViewById(R.id.preview_below_tools_view);
        mPreviewBelowToolsView.setSaveDraftVisibility(View.GONE);
        mPreviewBG = findViewById(R.id.preview_bg);
        mPlayView = findViewById(R.id.iv_play);

        mPreviewBelowToolsView.setOnPreviewBelowToolsClickListener(this);
        mBackView.setOnClickListener(this);
        mMusicDisplayView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mEffectContainer.setOnClickListener(this);
        mThemeView.setOnClickListener(this);
        mCoverView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);

        mPlayView = findViewById(R.id.iv_play);
        //音乐字符串
        if (UgcSdk.getInstance().getStartData().getCameraBtns() != null && !UgcSdk.getInstance().getStartData().getCameraBtns().contains("music") || mIsFollowRecordVideo) {
            mMusicDisplayView.setVisibility(View.GONE);
        } else if (musicForbid) {
            mMusicDisplayView.setVisibility(View.GONE);
        } else {
            mMusicDisplayView.setVisibility(View.VISIBLE);
        }


        //根View
        mUgcPreViewFrameLayout = (UgcPreViewFrameLayout) findViewById(R.id.ugc_preview_container);
        mUgcPreViewFrameLayout.setOnClickListener(this);
        // Filter, photo and theme controllers all attach to the same frame layout, which reports
        // panel show and hide through the listener set below.
        mUgcVideoPreviewFilterController = new UgcVideoPreviewFilterController(this, mUgcPreViewFrameLayout);
        mUgcVideoPreviewFilterController.setArMode(ArSettings.getArBrandType());
        mUgcVideoPreviewPhotoController = new UgcVideoPreviewPhotoController(this, mUgcPreViewFrameLayout);
        mUgcVideoPreviewPhotoController.setOnDragPhotoControllerListener(this);
        mUgcVideoPreviewThemeController = new UgcVideoPreviewThemeController(this, mUgcPreViewFrameLayout);
        mUgcVideoPreviewThemeController.setOnThemeControllerListener(this);

        mUgcPreViewFrameLayout.setScale(0.7f);

        // Panel animations report the preview transform to the GL view; when an animation ends
        // playback restarts and the buttons show only if the panel is now hidden.
        mUgcPreViewFrameLayout.setOnViewChangedListener(new UgcPreViewFrameLayout.OnViewChangedListener() {
            @Override
            public void onChangedEnd(View controller, boolean isShow) {
                if (mIPlayerDataSource != null) {
                    mIPlayerDataSource.start();
                }
                showOrHideAllButtons(!isShow);
            }

            @Override
            public void onHideToolsView(View controller, float scaleX, float scaleY, float translateX, float translateY) {
                mVideoView.setScaleAndTranslate(scaleX, scaleY, translateX, translateY);
            }

            @Override
            public void onShowToolsView(View controller, float scaleX, float scaleY, float translateX, float translateY) {
                mVideoView.setScaleAndTranslate(scaleX, scaleY, translateX, translateY);
            }
        });

        // Horizontal drags on the preview step the filter controller's selection left or right.
        mUgcPreViewFrameLayout.setOnViewDragListener(new UgcPreViewFrameLayout.OnViewDragListener() {
            @Override
            public void onViewDragToLeft(MotionEvent event) {
                if (mUgcVideoPreviewFilterController != null) {
                    mUgcVideoPreviewFilterController.setSelectedToLeftIndex();
                }
            }

            @Override
            public void onViewDragToRight(MotionEvent event) {
                if (mUgcVideoPreviewFilterController != null) {
                    mUgcVideoPreviewFilterController.setSelectedToRightIndex();
                }
            }
        });
    }

    /**
     * Requires multi-media mode, since mMultiMediaDataSource is used without a null check; the
     * slideshow is rebuilt from the new selection and restarted with the current theme's animation
     * duration.
     */
    @Override
    public void onNextDragPhotoView(List<LocalAlbumInfo> localAlbumList) {
        mLocalAlbumList = localAlbumList;
        mMultiMediaDataSource.setMultiMediaData(generateMultiMediaDataList());
        mMultiMediaDataSource.restart(AEffectUtil.getAnimDuration(mCurrPhotoEffect));
    }

    @Override
    public void onSelectedPhotoTheme(EffectInfo effectInfo) {
        changeLocalAlbumTheme(effectInfo);
    }

    /**
     * 修改轮播的主题
     *
     * @param effectInfo
     */
    private void changeLocalAlbumTheme(EffectInfo effectInfo) {
        // Returns early outside multi-media mode or when no theme is given.
        if (mAEffectProcessor == null || mMultiMediaDataSourceViewAdapter == null || mMultiMediaDataSource == null || effectInfo == null) {
            return;
        }
        mCurrPhotoEffect = effectInfo.effect;
        mAEffectProcessor.changeEffect(mCurrPhotoEffect);
        // The adapter is reset before the restart so frames rendered under the old theme are not
        // reused.
        mMultiMediaDataSourceViewAdapter.reset();
        mMultiMediaDataSource.restart(AEffectUtil.getAnimDuration(mCurrPhotoEffect));
        // Theme music is only downloaded when no music is loaded yet, so a user-chosen track is
        // never replaced by it.
        if (mPreviewMusicPlayer == null || mPreviewMusicPlayer.getMusicData() == null) {
            if (effectInfo.music != null) {
                if (mPhotoMusicDownloadManager == null) {
                    mPhotoMusicDownloadManager = new PhotoMusicDownloadManager(photoMusicDownloadListener, mUgcVideoPreviewThemeController.getPreviewThemeView());
                }
                mPhotoMusicDownloadManager.loadMusic(effectInfo.music);
            }
        }
    }

    /**
     * 初始化多图转视频数据源
     */
    private void initMultiMediaVideoView() {
        // Finishes the activity when no selected photo resolves to an existing file, since there
        // is nothing to show.
        mVideoView.setZOrderMediaOverlay(true);
        final ArrayList<MultiMediaData> multiMediaList = generateMultiMediaDataList();
        if (ListUtils.isEmpty(multiMediaList)) {
            finish();
            return;
        }
        mMultiMediaDataSource = new MultiMediaDataSource();
        mMultiMediaDataSource.setMultiMediaData(multiMediaList);
        // Each decoded frame is forwarded to the GL view so it redraws.
        mMultiMediaDataSource.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                mVideoView.onFrameAvailable(surfaceTexture);
            }
        });
        // Seeks call back onSeeking, and frame changes from the adapter call onChangeFrame, both
        // of which drive the theme animation.
        mMultiMediaDataSource.setSeekListener(this);
        mMultiMediaDataSourceViewAdapter = new MultiMediaDataSourceViewAdapter();
        mMultiMediaDataSourceViewAdapter.setIMultiMediaDataSource(mMultiMediaDataSource);
        mMultiMediaDataSourceViewAdapter.setIMultiMediaChangeFrame(this);
        mVideoView.setMultiMediaDataSourceViewAdapter(mMultiMediaDataSourceViewAdapter);
        //初始化多图转视频主题
        if (mCurrPhotoEffect == null) {
            mCurrPhotoEffect = EffectInfoManager.getInstance().getAffectEntity("default").effect;
        }
        // Slide timing follows the theme's animation duration; changeLocalAlbumTheme and
        // onNextDragPhotoView restart with the same value.
        mMultiMediaDataSource.applyTransTheme(AEffectUtil.getAnimDuration(mCurrPhotoEffect));
        // Lets the data source ask the current theme whether a time at a given slide index falls
        // in a transition.
        mMultiMediaDataSource.setReadAEffectInfoListener(new IReadAEffectInfoCallback() {
            @Override
            public boolean isInTranTime(int index, float time) {
                return AEffectUtil.isInTransTime(mCurrPhotoEffect, index, time);
            }

            @Override
            public float getFirstTranTime() {
                return AEffectUtil.getFirstTransTime(mCurrPhotoEffect);
            }
        });


        // Both panels drive this source so they can pause and resume the slideshow.
        mUgcVideoPreviewThemeController.setIPlayerDataSource(mMultiMediaDataSource);
        mUgcVideoPreviewPhotoController.setIPlayerDataSource(mMultiMediaDataSource);

    }

    /**
     * 生成多图转视频数据源
     */
    private ArrayList<MultiMediaData> generateMultiMediaDataList() {
        // Returns null when there is no album list; otherwise returns a possibly empty list.
        if (ListUtils.isEmpty(mLocalAlbumList)) {
            return null;
        }
        ArrayList<MultiMediaData> list = new ArrayList<>();
        // Example: three entries, one unselected and one whose path and uri both point to missing
        // files, yield a list of one item.
        for (LocalAlbumInfo localAlbumInfo : mLocalAlbumList) {
            if (localAlbumInfo == null) {
                continue;
            }
            if (!localAlbumInfo.isSelected) {
                continue;
            }
            MultiMediaData multiMediaData = new MultiMediaData();
            // The file path is preferred; the uri is only used when the path is empty or does not
            // exist.
            if (!StringUtils.isNull(localAlbumInfo.path) && FileUtils.isExistFile(localAlbumInfo.path)) {
                multiMediaData.path = localAlbumInfo.path;
            } else if (!StringUtils.isNull(localAlbumInfo.uri) && FileUtils.isExistFile(localAlbumInfo.uri)) {
                multiMediaData.path = localAlbumInfo.uri;
            }
            if (!StringUtils.isNull(multiMediaData.path)) {
                // Type 0 marks an entry as a still image for the data source.
                multiMediaData.type = 0;
                list.add(multiMediaData);
            }
        }

        return list;
    }

    /**
     * Set once in onCreate from the AR brand type and read by both filter paths.
     */
    private boolean mIsArMode;

    /**
     * 初始多图视频化处理器
     */
    private void initMultiMediaProcessor() {
        // Returns when initMultiMediaVideoView finished the page without creating a source.
        if (mMultiMediaDataSource == null) {
            return;
        }
        List<IEffectProcessor> iEffectProcessorList = new ArrayList<>();
        mAEffectProcessor = new AEffectProcessor();
        iEffectProcessorList.add(mAEffectProcessor);
        mVideoView.setEffectProcessor(iEffectProcessorList);
        // The theme is told how many slides there are so its animation spans all of them.
        mAEffectProcessor.changeEffect(mCurrPhotoEffect, mMultiMediaDataSource.getMultiMediaData().size());
    }

    /**
     * 初始化播放器的数据源
     */
    private void initPlayerVideoView() {
        // Builds the player pipeline: player source, view adapter, playlist, and the prepared,
        // completion, size and error listeners.
        mVideoDataList = new ArrayList<>();
        PlayerDataSource playerDataSource = new PlayerDataSource(new QMExoWrapperMediaPlayer());
        mIPlayerDataSource = playerDataSource;
        mUgcVideoPreviewFilterController.setIPlayerDataSource(playerDataSource);
        mPlayerDataSourceViewAdapter = new PlayerDataSourceViewAdapter(mVideoView);
        mIPlayerDataSource.addIPlayerDataSourceView(mPlayerDataSourceViewAdapter);
        String path = getResultVideoPath();
        // With a reverse time effect the reversed file is played instead, but only if that file
        // already exists.
        if (VideoEffectData.hasReverseTimeEffect(mVideoEffectData) && BdFileHelper.checkFile(VideoReverseHelper.getVideoReversePath(path))) {
            path = VideoReverseHelper.getVideoReversePath(path);
        }
        if (!TextUtils.isEmpty(path)) {
            // A single entry spanning the whole file; with an empty path no playlist is set.
            mVideoDataList.add(new VideoPlayData(path, 0, MediaInfoUtil.getVideoDuration(path), true));
            mIPlayerDataSource.setVideoPathList(mVideoDataList);
        }
        // Looping is off because the completion listener restarts video and music together.
        mIPlayerDataSource.setLooping(false);
        mVideoView.setZOrderMediaOverlay(true);
        // The player renders into the GL view's texture once that texture exists.
        mVideoView.setOnSurfaceTextureCreateListener(new MediaPreviewView.OnSurfaceTextureCreateListener() {
            @Override
            public void onSurfaceTextureCreate(SurfaceTexture surfaceTexture) {
                if (mIPlayerDataSource != null) {
                    mIPlayerDataSource.onSurfaceTextureCreate(surfaceTexture);
                }
            }
        });
        mPlayerDataSourceViewAdapter.setOnPreparedListener(new IPlayer.OnPlayerPreparedListener() {
            @Override
            public void onPrepared(IPlayer player) {
                // First frame ready: drop the loading state and background placeholder.
                hideLoading();
                mPreviewBG.setVisibility(View.GONE);
                mIPlayerDataSource.getCurrentPosition();
                // Diagnostic text shared with VideoClipActivity, appended only when that buffer
                // exists.
                if (VideoClipActivity.sVideoDurationPublishFailedInfo != null) {
                    VideoClipActivity.sVideoDurationPublishFailedInfo.append(", PreViewDuration:").append(mIPlayerDataSource.getDuration())
                            .append(", from:").append(mUploadVideoType).append(", path:").append(getResultVideoPath());
                }
                // Autostart is skipped when the user stopped playback.
                if (!mIsStopPlayByUser) {
                    mIPlayerDataSource.start();
                }
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && !isFromPublish) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doReport(16, mPageTab, mPageTag, mPagePreTab, mPagePreTag, mPagePreLoc, null, null, null, null, null);
                }
            }
        });
        mPlayerDataSourceViewAdapter.setOnCompleteListener(new IPlayer.OnPlayerCompletionListener() {
            @Override
            public void onCompletion(IPlayer player) {
                // No restart while paused; onResume resumes from the current position instead.
                if (isPause)
                    return;
                hideLoading();
                mPreviewBG.setVisibility(View.GONE);
                // Manual loop: video restarts at 0 and the music seeks back to its start position
                // so both stay in step.
                mIPlayerDataSource.seekTo(0);
                mIPlayerDataSource.start();
                if (mPreviewMusicPlayer != null) {
                    mPreviewMusicPlayer.seek(mPreviewMusicPlayer.mMusicData.startPosition);
                }
            }
        });
        mVideoView.setCanMeasure(false);
        // The frame layout is told the video size so it can lay out the preview for it.
        mVideoView.setOnPlayerVideoSizeChangedListener(new IPlayer.OnPlayerVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                mUgcPreViewFrameLayout.onVideoSizeChanged(width, height);
            }
        });
        mPlayerDataSourceViewAdapter.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public boolean onError(IPlayer iPlayer, int what, int extra, Exception e) {
                // Errors clear the loading state so the page is not stuck, report the codes and
                // return false.
                hideLoading();
                mPreviewBG.setVisibility(View.GONE);
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && !isFromPublish) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doReport(17, mPageTab, mPageTag, mPagePreTab, mPagePreTag, mPagePreLoc, null, String.valueOf(1207), "预览页视频播放错误what：" + what + ", extra:" + extra + "msg: " + (e != null ? e.getMessage() : ""), null, null);
                }
                if (VideoClipActivity.sVideoDurationPublishFailedInfo != null) {
                    VideoClipActivity.sVideoDurationPublishFailedInfo.append(", PreViewOnError:").append(what).append("extra:").append(extra)
                            .append(", from:").append(mUploadVideoType).append(", path:").append(getResultVideoPath());
                }
                return false;
            }
        });
    }

    /**
     * 初始化播放器处理器
     *
     * @param filterValue
     */
    private void initPlayerProcessor(FilterValue filterValue) {
        // Builds one filter processor from the filter saved in the draft and tells the filter
        // controller which id to preselect.
        List<IEffectProcessor> iEffectProcessorList = new ArrayList<>();
        if (mIsArMode) {
            mFilterEffectProcessor = new FilterVideoProcessor();
            final String initId;
            String filterId = "0";
            // In AR mode only filters of type 2 apply, by path; for example a type 1 filter is
            // ignored here and the controller preselects "0".
            if (filterValue != null && filterValue.getFilterType() == 2) {
                mFilterEffectProcessor.setFilter(filterValue.getFilterPath());
                filterId = filterValue.getId();
            }
            iEffectProcessorList.add(mFilterEffectProcessor);
            initId = filterId;
            if (mUgcVideoPreviewFilterController != null) {
                FilterItem filterItem = new FilterItem();
                filterItem.id = initId;
                mUgcVideoPreviewFilterController.setFilterItem(filterItem);
            }
        } else {
            mFUEffectProcessor = new FUEffectProcessor();
            final String initId;
            String filterId = "0";
            // Outside AR mode only type 1 filters apply; anything else falls back to the filter
            // named "origin" with id "0".
            if (filterValue != null && filterValue.getFilterType() == 1) {
                mFUEffectProcessor.setFilter(filterValue);
                filterId = filterValue.getId();
            } else {
                mFUEffectProcessor.setFilter(new FilterValue("origin"));
            }
            mFUEffectProcessor.setPreTab(mPagePreTab);
            iEffectProcessorList.add(mFUEffectProcessor);
            initId = filterId;
            if (mUgcVideoPreviewFilterController != null) {
                FilterItem filterItem = new FilterItem();
                filterItem.id = initId;
                mUgcVideoPreviewFilterController.setFilterItem(filterItem);
            }
        }
        mVideoView.setEffectProcessor(iEffectProcessorList);
    }

    /**
     * 初始化播放器渲染器
     *
     * @param videoEffectData
     */
    private void initPlayerRenderer(VideoEffectData videoEffectData) {
        // Three renderers share the player source and run in list order: magic filter, particle,
        // then time effect.
        List<IMediaRenderer> iMediaRendererList = new ArrayList<>();
        mFilterEffectRenderer = new FilterEffectRenderer(mIPlayerDataSource);
        mParticleEffectRenderer = new ParticleEffectRenderer(mIPlayerDataSource);
        mParticleEffectRenderer.setPreviewMode(true);
        mTimeEffectRenderer = new TimeEffectRenderer(mIPlayerDataSource);
        // initData always leaves mVideoEffectData non-null, but a null argument just leaves the
        // renderers without effects.
        if (videoEffectData != null) {
            mFilterEffectRenderer.setMagicEffectList(videoEffectData.getMagicEffectList());
            mParticleEffectRenderer.setParticleEffectList(videoEffectData.getParticleEffect());
            mTimeEffectRenderer.setTimeEffect(videoEffectData.getTimeEffect());
        }
        //增加特效的渲染
        iMediaRendererList.add(mFilterEffectRenderer);
        iMediaRendererList.add(mParticleEffectRenderer);
        iMediaRendererList.add(mTimeEffectRenderer);
        mVideoView.setMediaRenderers(iMediaRendererList);
    }

    /**
     * Reads launch extras and draft data into fields, decides single-video or multi-media mode and
     * sets up the top and bottom controls for it.
     */
    private void initData() {
        mPagePreTab = getIntent().getStringExtra("pretab");
        mPagePreTag = getIntent().getStringExtra("pretag");
        UGC_PAGE_PRE_TAB = mPagePreTab;
        UGC_PAGE_PRE_TAG = mPagePreTag;
        mVideoPath = getIntent().getStringExtra("video_path");
        VideoDraftBean videoDraftBean;
        // enterFrom 2 restores from the draft backup; the resume route and whether the page came
        // from the draft box decide which of back, cancel and save-draft are shown.
        if (UgcStartDataManager.enterFrom == 2) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
            if (videoDraftBean != null) {
                if (videoDraftBean.getResumeRoute() == 0) {// 恢复上次录制
                    if ("draft_box".equals(mPagePreTab)) {
                        mPreviewBelowToolsView.setSaveDraftVisibility(View.GONE);
                        mCancelView.setVisibility(View.VISIBLE);
                        mIsCancelViewShow = true;
                        mBackView.setVisibility(View.VISIBLE);
                        mBackTextView.setVisibility(View.VISIBLE);
                    } else {
                        mPreviewBelowToolsView.setSaveDraftVisibility(View.VISIBLE);
                        mCancelView.setVisibility(View.GONE);
                        mBackView.setVisibility(View.VISIBLE);
                        mBackTextView.setVisibility(View.GONE);
                    }
                } else { // 恢复上次编辑
                    if ("draft_box".equals(mPagePreTab)) {
                        mPreviewBelowToolsView.setSaveDraftVisibility(View.GONE);
                        mCancelView.setVisibility(View.VISIBLE);
                        mIsCancelViewShow = true;
                        mBackView.setVisibility(View.GONE);
                        mIsBackViewHide = true;
                        mBackTextView.setVisibility(View.GONE);
                    } else {
                        mPreviewBelowToolsView.setSaveDraftVisibility(View.VISIBLE);
                        mCancelView.setVisibility(View.GONE);
                        mBackView.setVisibility(View.VISIBLE);
                        mBackTextView.setVisibility(View.GONE);
                    }
                }
                mVideoPath = videoDraftBean.getVideoPath();
                // Route 0 counts as a shoot, any other route as an album upload.
                mUploadVideoType = videoDraftBean.getResumeRoute() == 0 ? UPLOAD_VIDEO_TYPE_SHOOT : UPLOAD_VIDEO_TYPE_ALBUM;
                //草稿箱恢复 默认将视频保存到本地的判断为true
                isNeedSaveLocal = true;
                originalNeedSaveLocal = true;
                mInitialMusicData = MusicData.parse(videoDraftBean.getMusicData());
                mVideoEffectData = VideoEffectData.parse(videoDraftBean.getEffectData());
                mVideoFollowData = VideoFollowData.parse(videoDraftBean.getFollowData());
                LocalAlbumListInfo localAlbumListInfo = LocalAlbumListInfo.parse(videoDraftBean.getLocalAlbumData());
                if (localAlbumListInfo != null) {
                    mLocalImageListKey = localAlbumListInfo.key;
                    mLocalAlbumList = localAlbumListInfo.localAlbumList;
                }
                // An empty video path with a non-empty album list switches to multi-media mode.
                if (TextUtils.isEmpty(mVideoPath)) {//多图
                    if (!ListUtils.isEmpty(mLocalAlbumList)) {
                        isMultiMediaType = true;
                    }
                }
            }
        } else {
            // Any other enterFrom uses the current edit draft and takes the video, type, music and
            // effect data from the intent.
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
            mVideoPath = getIntent().getStringExtra("video_path");
            mUploadVideoType = getIntent().getIntExtra("upload_video_type", UPLOAD_VIDEO_TYPE_OTHER);
            mOnlyPreview = getIntent().getBooleanExtra("onlyPreview", false);
            mInitialMusicData = MusicData.parse(getIntent().getStringExtra("music_json"));
            isNeedSaveLocal = getIntent().getBooleanExtra("is_need_save_local", false);
            originalNeedSaveLocal = isNeedSaveLocal;
            if (!TextUtils.isEmpty(getIntent().getStringExtra("effect_data"))) {
                mVideoEffectData = VideoEffectData.parse(getIntent().getStringExtra("effect_data"));
            }
            mLocalImageListKey = getIntent().getStringExtra("local_image_list_key");
            // The photo list is looked up from the album manager by its key.
            mLocalAlbumList = AlbumDataManager.getInstance().getSelectedList(mLocalImageListKey);
            if (TextUtils.isEmpty(mVideoPath)) {//多图
                if (!ListUtils.isEmpty(mLocalAlbumList)) {
                    isMultiMediaType = true;
                }
            }
        }
        mUgcVideoPreviewPhotoController.setImagesData(mLocalImageListKey, mLocalAlbumList);
        //保存不调整的那版，如果进行修改，在必要情况下，与原始进行比较
        if (mVideoEffectData != null) {
            mOriginalEffectData = mVideoEffectData.clone();
        } else {
            mVideoEffectData = new VideoEffectData();
            mOriginalEffectData = mVideoEffectData.clone();
        }

        // Follow data with a non-empty follow video path forces follow mode even if the intent
        // said otherwise.
        if (mVideoFollowData != null && !TextUtils.isEmpty(mVideoFollowData.getFollowRecordVideoPath())) {
            mIsFollowRecordVideo = true;
        }

        if (mIsFollowRecordVideo || musicForbid) {
            mMusicDisplayView.setVisibility(View.GONE);
        } else {
            mMusicDisplayView.setVisibility(View.VISIBLE);
        }
        if (!isMultiMediaType) {
            // Single-video mode needs the file on disk; otherwise the page finishes.
            if (!FileUtils.isExistFile(mVideoPath)) {
                finish();
                return;
            }
            videoDurationError();
        }
        // Draft present: load the filter, origin volume, background music and theme from it.
        if (videoDraftBean != null) {
            mFilterValue = FilterValue.parseToBean(videoDraftBean.getFilterValue());
            /*记录进入时原始的滤镜效果*/
            mOriginalFilterValue = mFilterValue;

            mOriginMusicVolume = videoDraftBean.getOriginMusicVolume();
            MusicData musicData = MusicData.parse(videoDraftBean.getMusicData());
            // -1 means unset. Follow drafts get 0 when audio type is 0 and 1 otherwise; other
            // drafts get 0 with music and 1 without; the result is saved back.
            if (mOriginMusicVolume == -1) {//需要初始值
                if (videoDraftBean.getFollowData() != null) {
                    VideoFollowData videoFollowData = VideoFollowData.parse(videoDraftBean.getFollowData());
                    if (videoFollowData != null) {
                        //跟拍模式，原声只有被选中的时候，才是1，其余默认为0
                        if (videoFollowData.getAudioType() == 0) {
                            mOriginMusicVolume = 0;
                        } else {
                            mOriginMusicVolume = 1;
                        }
                    }
                } else {
                    if (musicData != null) {//普通模式，如果选择了音乐，默认原声为0
                        mOriginMusicVolume = 0;
                    } else {//普通模式，如果没有选择音乐，默认原声为1
                        mOriginMusicVolume = 1;
                    }
                }
                videoDraftBean.setOriginMusicVolume(mOriginMusicVolume);
                //更新草稿
                DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false);
            }

            if (musicData != null) {//音乐
                if (mPreviewMusicPlayer == null) {
                    mPreviewMusicPlayer = new PreviewMusicPlayer();
                }
                // Background volume starts from the volume stored with the draft's music.
                mMusicBgVolume = musicData.mVolume;
                mPreviewMusicPlayer.setMusicData(musicData);
                if (mIPlayerDataSource != null) {
                    mIPlayerDataSource.setVolume(mOriginMusicVolume, mOriginMusicVolume);
                }
            } else {//非音乐
                if (mIPlayerDataSource != null) {
                    mIPlayerDataSource.setVolume(mOriginMusicVolume, mOriginMusicVolume);
                }
            }

            // A saved theme is handed to the theme controller; when entered from capture its music
            // is downloaded too.
            EffectInfo effectInfo = EffectInfo.parse(videoDraftBean.getLocalAlbumThemeData());
            if (effectInfo != null) {
                mUgcVideoPreviewThemeController.setPhotoThemeMetadata(effectInfo);
                mCurrPhotoEffect = effectInfo.effect;
                //如果是拍摄进入的。本身又带有音乐
                if (UgcStartDataManager.enterFrom == 1) {
                    if (effectInfo.music != null) {
                        if (mPhotoMusicDownloadManager == null) {
                            mPhotoMusicDownloadManager = new PhotoMusicDownloadManager(photoMusicDownloadListener, mUgcVideoPreviewThemeController.getPreviewThemeView());
                        }
                        mPhotoMusicDownloadManager.loadMusic(effectInfo.music);
                    }
                }
            }
        }
        // Only the player pipeline shows the loading state and background until the first frame;
        // the theme button and photo strip are multi-media only.
        if (isMultiMediaType) {
            mPreviewBG.setVisibility(View.GONE);
            mEffectContainer.setVisibility(View.GONE);
            mThemeView.setVisibility(View.VISIBLE);
            mUgcVideoPreviewPhotoController.setImagesViewVisibility(View.VISIBLE);
        } else {
            showLoading();
            mPreviewBG.setVisibility(View.VISIBLE);
            mEffectContainer.setVisibility(View.GONE);
            mThemeView.setVisibility(View.GONE);
            mUgcVideoPreviewPhotoController.setImagesViewVisibility(View.GONE);
        }

        // The music view shows initial music; without it the view is shown only for source type 1
        // outside follow mode and when music is not forbidden.
        if (mInitialMusicData != null) {// 添加音乐
            setMusicData(mInitialMusicData);
        } else {
            if (UgcSdk.getInstance().getSourceType() == 1 && !mIsFollowRecordVideo && !musicForbid) {
                mMusicDisplayView.setVisibility(View.VISIBLE);
            }
        }
        // Publish preview: only back and delete stay, editing controls hide and the preview
        // ignores touch.
        if (isFromPublish) {
            mCancelView.setVisibility(View.GONE);
            mBackView.setVisibility(View.VISIBLE);
            mDeleteView.setVisibility(View.VISIBLE);
            mCoverView.setVisibility(View.GONE);
            mBackTextView.setVisibility(View.GONE);
            mMusicDisplayView.setVisibility(View.GONE);
            mEffectContainer.setVisibility(View.GONE);
            mPreviewBelowToolsView.setVisibility(View.GONE);
            if (mUgcVideoPreviewFilterController != null) {
                mUgcVideoPreviewFilterController.steUgcFilterChooseIconVisibility(View.GONE);
            }
            if (mUgcPreViewFrameLayout != null) {
                mUgcPreViewFrameLayout.setCanTouch(false);
            }
        }
        // The filter icon is hidden only when the extra is explicitly false; a missing extra keeps
        // it.
        if (!getIntent().getBooleanExtra("is_support_filter", true)) {
            if (mUgcVideoPreviewFilterController != null) {
                mUgcVideoPreviewFilterController.steUgcFilterChooseIconVisibility(View.GONE);
            }
        }
        if (mOnlyPreview) {
            mPreviewBelowToolsView.setPreviewNextVisibility(View.GONE);
        }
        // Registered for UgcMessageEvents; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Updates the first-shoot guide for the preview step (2) and records whether it is
        // showing.
        FirstlyShootGuideConfig.isPreviewShowedFirstShootGuide = FirstlyShootGuideConfig.updateFirstShootGuideStatus(mPreviewBelowToolsView.getFirstlyShootGuideView(), 2);
        if (UgcSdk.getInstance().getStartData() != null && !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().firstlyShootPreviewTxt)) {
            mPreviewBelowToolsView.getFirstlyShootGuideView().setTipsText(UgcSdk.getInstance().getStartData().firstlyShootPreviewTxt);
        } else {
            mPreviewBelowToolsView.getFirstlyShootGuideView().setTipsText(getString(R.string.ugc_firstly_shoot_preview_tips));
        }
    }

    /**
     * 视频时长超出用户权限范围时上报
     */
    private void videoDurationError() {
        // Reports videos whose duration falls outside the start data's limits; nothing happens
        // without a report callback or start data.
        File file = new File(mVideoPath);
        if (file.exists() && UgcSdk.getInstance().getUgcSdkReportCallback() != null && UgcSdk.getInstance().getStartData() != null) {
            new MetadataRetriever();
            long duration = MetadataRetriever.extractFileDuration(mVideoPath);
            // With maxDuration 15 the upper bound is (15 + 1) * 1000 = 16000, and with minDuration
            // 3 the lower bound is 2.9 * 1000 = 2900, in the same unit as the extracted duration.
            if (duration > (UgcSdk.getInstance().getStartData().maxDuration + 1) * 1000
                    || duration < (UgcSdk.getInstance().getStartData().minDuration - 0.1) * 1000.0) {
                JSONObject videoInfo = new JSONObject();
                try {
                    videoInfo.put("video_duration", duration);
                    videoInfo.put("video_size", file.length());
                    videoInfo.put("user_duration", UgcSdk.getInstance().getStartData().maxDuration);
                    videoInfo.put("stage", 5);
                    videoInfo.put("type", mUploadVideoType);
                } catch (JSONException e) {
                }
                List<Pair<String, String>> contentExt = new LinkedList<>();
                contentExt.add(new Pair<>("video_info", videoInfo.toString()));
                UgcSdk.getInstance().getUgcSdkReportCallback().doReport(54, getPageTab(), getPreTag(), getPreTab(), getPreTag(), getPreLoc(), "video_duration_error", "1549", "\u89c6\u9891\u65f6\u5e38\u8d85\u8fc7\u7528\u6237\u6743\u9650", null, contentExt);
            }
        }
    }

    /**
     * Back handling for draft restores: finishes directly when nothing changed, otherwise asks
     * before discarding edits; from the draft box, leaving reopens the album video page in fixed
     * capture mode 1.
     */
    private void backLogicFromDraft() {
        if (mIsFollowRecordVideo) {
            if ("draft_box".equals(mPagePreTab)) {
                if (mVideoFollowData != null) {
                    // Follow mode from the draft box: no effect and no filter means nothing to
                    // discard.
                    if (!VideoEffectData.hasEffect(mVideoEffectData) && (mFilterValue == null)) {
                        CaptureOptionsManager.getInstance().setFixedCaptureMode(1);
                        if (CaptureRuntime.getCaptureConstant() != null) {
                            CaptureRuntime.getCaptureConstant().startAlbumVideoActiviy(this, 2);
                        }
                        finish();
                    } else {
                        // In these dialogs the cancel slot carries the confirm text and the
                        // discard action; the do-now slot is labelled cancel and has no listener.
                        AppDialog.AppDialogParams dialogParams = new AppDialog.AppDialogParams();
                        dialogParams.setMBtnCount(2);
                        dialogParams.setMTitle(getString(R.string.capture_preview_content));
                        dialogParams.setMCancelText(getString(R.string.capture_preview_cancel_confirm));
                        dialogParams.setMCancelTextColor(getColor(R.color.ugc_fortune_gold));
                        dialogParams.setMCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateEffectDraft(null);
                                clearFilter();
                                CaptureOptionsManager.getInstance().setFixedCaptureMode(1);
                                if (CaptureRuntime.getCaptureConstant() != null) {
                                    CaptureRuntime.getCaptureConstant().startAlbumVideoActiviy(UgcVideoPreviewActivity.this, 2);
                                }
                                finish();
                            }
                        });
                        dialogParams.setMDoNowText(getString(R.string.cancel));
                        dialogParams.setMDoNowTextColor(getColor(R.color.ugc_fortune_black));
                        AppDialog.Builder builder = new AppDialog.Builder(this);
                        AppDialog dialog = builder.create(dialogParams);
                        dialog.show();
                        return;
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (isBackUpBeanNoChange() && !VideoEffectData.hasEffect(mVideoEffectData) && isFilterNoChange() && isCoverNoChange()) {
            if ("draft_box".equals(mPagePreTab)) {
                CaptureOptionsManager.getInstance().setFixedCaptureMode(1);
                if (CaptureRuntime.getCaptureConstant() != null) {
                    CaptureRuntime.getCaptureConstant().startAlbumVideoActiviy(this, 2);
                }
            }
            finish();
        } else if (!isBackUpBeanNoChange()) {//未相等 更新草稿
            AppDialog.AppDialogParams dialogParams = new AppDialog.AppDialogParams();
            dialogParams.setMBtnCount(2);
            dialogParams.setMTitle(getString(R.string.capture_preview_content));
            dialogParams.setMCancelText(getString(R.string.capture_preview_cancel_confirm));
            dialogParams.setMCancelTextColor(getColor(R.color.ugc_fortune_gold));
            dialogParams.setMCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VideoDraftBean videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
                    VideoDraftBean backupVideoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
                    // Confirming copies the current draft's music into the backup before saving
                    // the backup; effect data and filter are cleared too.
                    if (backupVideoDraftBean != null && videoDraftBean != null) {
                        backupVideoDraftBean.setMusicData(videoDraftBean.getMusicData());
                    }
                    DraftManager.getInstance().updateDraftBeanAndDB(backupVideoDraftBean, false);
                    if (VideoEffectData.hasEffect(mVideoEffectData)) {
                        updateEffectDraft(null);
                    }
                    clearFilter();
                    if ("draft_box".equals(mPagePreTab)) {
                        CaptureOptionsManager.getInstance().setFixedCaptureMode(1);
                        if (CaptureRuntime.getCaptureConstant() != null) {
                            CaptureRuntime.getCaptureConstant().startAlbumVideoActiviy(UgcVideoPreviewActivity.this, 2);
                        }
                    }
                    finish();
                }
            });
            dialogParams.setMDoNowText(getString(R.string.cancel));
            dialogParams.setMDoNowTextColor(getColor(R.color.ugc_fortune_black));
            AppDialog.Builder builder = new AppDialog.Builder(this);
            AppDialog dialog = builder.create(dialogParams);
            dialog.show();
        } else if (VideoEffectData.hasEffect(mVideoEffectData) || mFilterValue != null || !isFilterNoChange() || !isCoverNoChange()) {
            AppDialog.AppDialogParams dialogParams = new AppDialog.AppDialogParams();
            dialogParams.setMBtnCount(2);
            dialogParams.setMTitle(getString(R.string.capture_preview_content));
            dialogParams.setMCancelText(getString(R.string.capture_preview_cancel_confirm));
            dialogParams.setMCancelTextColor(getColor(R.color.ugc_fortune_gold));
            dialogParams.setMCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateEffectDraft(null);
                    clearFilter();
                    if ("draft_box".equals(mPagePreTab)) {
                        CaptureOptionsManager.getInstance().setFixedCaptureMode(1);
                        if (CaptureRuntime.getCaptureConstant() != null) {
                            CaptureRuntime.getCaptureConstant().startAlbumVideoActiviy(UgcVideoPreviewActivity.this, 2);
                        }
                    }
                    finish();
                }
            });
            dialogParams.setMDoNowText(getString(R.string.cancel));
            dialogParams.setMDoNowTextColor(getColor(R.color.ugc_fortune_black));
            AppDialog.Builder builder = new AppDialog.Builder(this);
            AppDialog dialog = builder.create(dialogParams);
            dialog.show();
        }
    }

    private boolean isBackUpBeanNoChange() {
        // True in follow mode, or when the current draft's music equals the backup's; false when
        // there is no current draft.
        return mIsFollowRecordVideo || (DraftManager.getInstance().getCurrentEditDraft() != null && DraftManager.getInstance().getCurrentEditDraft().equalsMusic(DraftManager.getInstance().getCurrentEditDraftBackUp()));
    }

    private boolean isEffectNoChange() {
        // Returns true only when both effect objects exist and are equal; it strips null particle
        // data from mVideoEffectData before comparing.
        VideoEffectData tempEffect = mVideoEffectData;
        boolean flag = false;
        if (tempEffect != null) {
            if (mOriginalEffectData != null) {
                tempEffect.cleanNullParticleData();
                flag = mVideoEffectData.equals(mOriginalEffectData);
            }
        }
        return flag;
    }

    private boolean isFilterNoChange() {
        // Both null gives true; both present with the same non-empty id gives true; every other
        // case gives false, including two empty ids.
        boolean flag = false;

        if (mFilterValue != null) {
            if (mOriginalFilterValue != null) {
                if (!TextUtils.isEmpty(mFilterValue.getId()) && mFilterValue.getId().equals(mOriginalFilterValue.getId())) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
        } else {
            if (mOriginalFilterValue == null) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    private boolean isCoverNoChange() {
        // Any picked cover counts as a change.
        return TextUtils.isEmpty(mVideoCover);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled screens leave state as is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_ADD_MUSIC:
                case REQ_CODE_CLIP_MUSIC:
                    handleMusicResult(data);
                    break;

                case REQ_CODE_VIDEO_EFFECT_ACTIVITY_START:
                    handleEffectResult(data);
                    break;
                case LOCAL_COVER_SELECT_REQUEST:
                    handleCoverResult(data);
                    break;
            }
        }
    }

    private void handleCoverResult(Intent data) {
        if (data != null) {
            // A missing percent extra falls back to 0.
            mVideoCover = data.getStringExtra("paramPath");
            mPercent = data.getFloatExtra("paramPercent", 0f);
        }
    }

    private void handleEffectResult(Intent data) {
        // Called only for RESULT_OK, so data is expected to be non-null.
        VideoEffectData videoEffectData = VideoEffectData.parse(data.getStringExtra("video_effect_data"));
        boolean hasData = false;
        boolean needReverse = false;
        // The playlist is reversed only when reverse presence flips: gaining it sets needReverse
        // true, losing it sets it false, and no flip leaves the list alone.
        if (VideoEffectData.hasReverseTimeEffect(mVideoEffectData)) {
            if (!VideoEffectData.hasReverseTimeEffect(videoEffectData)) {
                hasData = true;
                needReverse = false;
            }
        } else {
            if (VideoEffectData.hasReverseTimeEffect(videoEffectData)) {
                hasData = true;
                needReverse = true;
            }
        }
        if (hasData) {
            mVideoDataList = VideoPlayData.reversePlayDataList(mVideoDataList, needReverse);
        }
        // The magic list is replaced in every case; time and particle renderers are updated only
        // when the new data has them.
        mFilterEffectRenderer.setMagicEffectList(videoEffectData.getMagicEffectList());
        if (videoEffectData.getTimeEffect() != null) {
            mTimeEffectRenderer.setTimeEffect(videoEffectData.getTimeEffect());
        }
        if (videoEffectData.getParticleEffect() != null) {
            mParticleEffectRenderer.setParticleEffectList(videoEffectData.getParticleEffect());
        }
        mVideoEffectData = videoEffectData;
        // The player gets the possibly reversed list, and the new effect JSON is written to the
        // draft.
        mIPlayerDataSource.setVideoPathList(mVideoDataList);
        updateEffectDraft(VideoEffectData.toJson(mVideoEffectData));
    }

    @Override
    public boolean isStatusBarDarkMode() {
        return false;
    }

    private void handleMusicResult(Intent data) {
        MusicData musicData;
        // The music extra key depends on isNaMusic: "music_data" when set, "music_path" otherwise.
        if (UgcSdk.getInstance().getStartData().isNaMusic) {
            musicData = MusicData.parse(data.getStringExtra("music_data"));
        } else {
            musicData = MusicData.parse(data.getStringExtra("music_path"));
        }
        handleMusicResult(musicData);
    }

    private void handleMusicResult(MusicData musicData) {
        // Missing music or an empty local path leaves music mode through exitMusic; a path to a
        // missing file changes nothing but the hot music dialog.
        if (musicData != null && !TextUtils.isEmpty(musicData.localPath)) {
            if (new File(musicData.localPath).exists()) {
                if (mPreviewMusicPlayer == null) {
                    mPreviewMusicPlayer = new PreviewMusicPlayer();
                }
                /*新添音乐的时候，背景音量默认1*/
                if (mPreviewMusicPlayer.getMusicData() == null) {
                    mMusicBgVolume = 1;
                }
                musicData.mVolume = mMusicBgVolume;
                mPreviewMusicPlayer.setMusicData(musicData);
                // Adding music marks the output as needing a local save.
                isNeedSaveLocal = true;
                setMusicData(musicData);
                // Draft is written first so updateVolumeState can read the new music from it.
                VideoDraftBean videoDraftBean = updateMusicDraftBean(musicData);
                updateVolumeState(videoDraftBean);
            }
            if (mHotMusicDialog != null && mHotMusicDialog.isShowing()) {
                mHotMusicDialog.updateSelectedMusicData(musicData);
            }
        } else {
            exitMusic();
        }
    }

    private void updateVolumeState(VideoDraftBean videoDraftBean) {
        // Applies both volumes, then, only if the hot music dialog exists, syncs its sliders and
        // switches from the draft.
        if (mIPlayerDataSource != null) {
            mIPlayerDataSource.setVolume(mOriginMusicVolume, mOriginMusicVolume);
        }
        if (mPreviewMusicPlayer != null) {
            mPreviewMusicPlayer.setVolume(mMusicBgVolume);
        }
        if (mHotMusicDialog == null) {
            return;
        }
        VideoDraftBean videoDraftBeanTemp = videoDraftBean;
        if (videoDraftBeanTemp == null) {
            // Without a passed draft the one matching enterFrom is used; other enterFrom values
            // leave the dialog untouched.
            if (UgcStartDataManager.enterFrom == 1) {
                videoDraftBeanTemp = DraftManager.getInstance().getCurrentEditDraft();
            } else if (UgcStartDataManager.enterFrom == 2) {
                videoDraftBeanTemp = DraftManager.getInstance().getCurrentEditDraftBackUp();
            }
        }
        if (videoDraftBeanTemp != null) {
            MusicData musicData = MusicData.parse(videoDraftBeanTemp.getMusicData());
            mHotMusicDialog.setMusicBgVolume(mMusicBgVolume);
            mHotMusicDialog.setOriginAudioVolume(mOriginMusicVolume);
            // The background slider is enabled only when the draft's music file exists; the origin
            // slider stays enabled in both cases.
            if (musicData != null && (BdFileHelper.checkFile(musicData.localPath))) {
                mHotMusicDialog.setMusicBgEnable(true);
                mHotMusicDialog.setOriginAudioEnable(true);
            } else {
                mHotMusicDialog.setMusicBgEnable(false);
                mHotMusicDialog.setOriginAudioEnable(true);
            }
        }
    }

    /**
     * 更新草稿
     *
     * @param effectData
     */
    private void updateEffectDraft(String effectData) {
        // Writes effect JSON, or null to clear it, into the draft for enterFrom 1 or 2; other
        // values write nothing.
        VideoDraftBean videoDraftBean = null;
        if (UgcStartDataManager.enterFrom == 1) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
        } else if (UgcStartDataManager.enterFrom == 2) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        }
        if (videoDraftBean != null) {
            VideoDraftBean draft = videoDraftBean;
            draft.setEffectData(effectData);
            DraftManager.getInstance().updateDraftBeanAndDB(draft, false);
        }
    }

    /**
     * 更新草稿
     *
     * @param musicData
     */
    @Nullable
    private VideoDraftBean updateMusicDraftBean(MusicData musicData) {
        // Stores the music and current origin volume in the draft and returns that draft, or null
        // when enterFrom is neither 1 nor 2.
        VideoDraftBean videoDraftBean = null;
        if (UgcStartDataManager.enterFrom == 1) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
        } else if (UgcStartDataManager.enterFrom == 2) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        }
        if (videoDraftBean != null) {
            VideoDraftBean draft = videoDraftBean;
            draft.setMusicData(MusicData.toJSON(musicData));
            draft.setOriginMusicVolume(mOriginMusicVolume);
            DraftManager.getInstance().updateDraftBeanAndDB(draft, false);
        }
        return videoDraftBean;
    }

    /**
     * 退出音乐编辑
     */
    private void exitMusic() {
        // Leaves music mode: clears initial music and output path, restores video sound to 1 and
        // background to 0, and releases the music player.
        mInitialMusicData = null;
        mOutputVideoPath = "";
        // The draft and playback steps run only in single-video mode, where mVideoPath is
        // non-empty.
        if (!TextUtils.isEmpty(mVideoPath)) {
            VideoDraftBean temp = null;
            if (UgcStartDataManager.enterFrom == 2) {
                temp = DraftManager.getInstance().getCurrentEditDraftBackUp();
            } else {
                temp = DraftManager.getInstance().getCurrentEditDraft();
            }
            if (temp != null) {
                temp.setMusicData(null);
                temp.setOriginMusicVolume(1);//原声设置为1
            }
            mOriginMusicVolume = 1;
            mMusicBgVolume = 0;//背景音乐设置为0
            updateVolumeState(temp);
            DraftManager.getInstance().updateDraftVideoPath(mVideoPath);
            mIsStopPlayByUser = false;
            // Playback restarts from 0 only after the player has prepared.
            if (mIPlayerDataSource != null && mIPlayerDataSource.hasPrepared()) {
                mIPlayerDataSource.seekTo(0);
                mIPlayerDataSource.start();
            }
            // Restores the save flag from entry, undoing the true set when music was added.
            isNeedSaveLocal = originalNeedSaveLocal;
        }
        if (mPreviewMusicPlayer != null) {
            mPreviewMusicPlayer.onDestroy();
            mPreviewMusicPlayer.setMusicData(null);
            mPreviewMusicPlayer = null;
        }
        if (mIPlayerDataSource != null) {
            mIPlayerDataSource.setVolume(mOriginMusicVolume, mOriginMusicVolume);//重置为原始数据
        }
        mMusicDisplayView.setText("");

        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("panel_music_quit", UGC_PREVIEW_TAB, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }

    public String getResultVideoPath() {
        // The output path wins when set; otherwise the source video path is returned, which may be
        // empty in multi-media mode.
        if (!TextUtils.isEmpty(mOutputVideoPath)) {
            return mOutputVideoPath;
        }
        return mVideoPath;
    }

    private String getLogUploadVideoType() {
        // Maps the upload type to "upload", "shoot" or "unknown".
        if (mUploadVideoType == UPLOAD_VIDEO_TYPE_ALBUM) {
            return "upload";
        }
        if (mUploadVideoType == UPLOAD_VIDEO_TYPE_SHOOT) {
            return "shoot";
        }
        return "unknown";
    }


    /**
     * Runs when the hot music dialog closes: buttons come back, changed volumes are saved and the
     * music view is refreshed.
     */
    private Dialog.OnDismissListener dismissListener = new Dialog.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showOrHideAllButtons(true);
            updateDraftDbVolume();
            if (mPreviewMusicPlayer != null && mPreviewMusicPlayer.mMusicData != null) {
                setMusicData(mPreviewMusicPlayer.mMusicData);
            }
        }
    };

    private void updateDraftDbVolume() {
        // Saves both volumes into the draft for enterFrom 1 or 2, writing the database only when
        // one changed; for example draft origin 1 against current 0 triggers a write.
        VideoDraftBean videoDraftBean = null;
        if (UgcStartDataManager.enterFrom == 1) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
        } else if (UgcStartDataManager.enterFrom == 2) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        }
        if (videoDraftBean != null) {
            boolean isVolumeChanged = false;
            if (videoDraftBean.getOriginMusicVolume() != mOriginMusicVolume) {
                isVolumeChanged = true;
            }
            videoDraftBean.setOriginMusicVolume(mOriginMusicVolume);
            MusicData temp = MusicData.parse(videoDraftBean.getMusicData());
            if (temp != null) {
                if (temp.mVolume != mMusicBgVolume) {
                    isVolumeChanged = true;
                }
                temp.mVolume = mMusicBgVolume;
                videoDraftBean.setMusicData(MusicData.toJSON(temp));
            }
            //音量改变，同步草稿箱
            if (isVolumeChanged) {
                DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false);
            }
        }
    }

    private void showMusicOperationDialog(boolean isExitVisble) {
        // The dialog is reused but its listener is replaced on every call.
        if (mDialog == null) {
            mDialog = new MusicBottomDialog(getActivity());
        }
        mDialog.setChangeMusicListener(new MusicBottomDialog.ImusicEventListener() {
            @Override
            public void changeMusic() {
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("panel_music_change", UGC_PREVIEW_TAB, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
                }
                if (UgcSdk.getInstance().getStartData().isNaMusic) {
                    MusicMenuActivity.launchActivity(getActivity(), mPageTab, 2);
                } else {
                    // Music pickers differ: the menu page when isNaMusic is set, otherwise the
                    // load page, whose result comes back as REQ_CODE_ADD_MUSIC.
                    MusicLoadActivity.launchActivityForResult(getActivity(), REQ_CODE_ADD_MUSIC, mPageTab);
                }
            }

            @Override
            public void clipMusic() {
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("panel_music_edit", UGC_PREVIEW_TAB, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
                }
                VideoDraftBean videoDraftBean = null;
                if (UgcStartDataManager.enterFrom == 1) {
                    videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
                } else if (UgcStartDataManager.enterFrom == 2) {
                    videoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
                }
                // Clipping needs a draft; the clip page opens with the draft's music.
                if (videoDraftBean != null) {
                    MusicData musicData = MusicData.parse(videoDraftBean.getMusicData());
                    MusicClipActivity.launchActivity(getActivity(), musicData, mPageTab, 2);
                }
            }

            @Override
            public void exitMusic() {
                UgcVideoPreviewActivity.this.exitMusic();
            }
        });
        // Clip is only offered when isNaMusic is set.
        if (!UgcSdk.getInstance().getStartData().isNaMusic) {
            mDialog.hideClipMusicItem();
        }
        // When isExitVisble is true the exit item is hidden.
        if (isExitVisble) {
            mDialog.hideExitMusicItem();
        }
        mDialog.show();
    }

    private void stickerReport() {
        // Reports stickers only when the previous tab is "video_record" and the draft lists some.
        if ("video_record".equals(mPagePreTab) && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            String stickerIds = getStickerFilterFromDb(1);
            if (TextUtils.isEmpty(stickerIds)) {
                return;
            }
            List<AbstractMap.SimpleEntry<String, String>> contentExt = new ArrayList<>();

            contentExt.add(new AbstractMap.SimpleEntry<>("sticker_ids", stickerIds));
            UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport("notice", "access_preview_with_sticker", mPageTab, mPagePreTag, mPagePreLoc, mPagePreTab, mPagePreTag, mPagePreLoc, contentExt);
        }
    }

    private String getStickerFilterFromDb(int type) {
        // Returns the draft's sticker or filter list of the given type as JSON text, or "" when
        // there is no draft or the list is empty.
        VideoDraftBean videoDraftBean = getVideoDraftBeanDb();
        if (videoDraftBean != null) {
            JSONArray list = VideoDraftTempBean.getStickersFilters(videoDraftBean.getVideoTempData(), type);
            if (list == null || list.length() == 0) {
                return "";
            }
            return list.toString();
        }
        return "";
    }

    private VideoDraftBean getVideoDraftBeanDb() {
        // enterFrom 1 maps to the current draft, 2 to the backup, anything else to null.
        if (UgcStartDataManager.enterFrom == 1) {
            return DraftManager.getInstance().getCurrentEditDraft();
        } else if (UgcStartDataManager.enterFrom == 2) {
            return DraftManager.getInstance().getCurrentEditDraftBackUp();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Music view click: when both music and volume tabs are hidden the older picker or
        // operation dialog is used; otherwise the hot music dialog opens.
        if (id == R.id.ugc_capture_preview_music_display_view) {//音乐剪影
            mUgcMusicClipRemindTv.setMusicGuideClipVisible(false);

            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && !isFromPublish) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("music", mPageTab, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            //隐藏
            if (UgcSdk.getInstance().getStartData().isHideVolumeTabsInPreview() && UgcSdk.getInstance().getStartData().isHideMusicTabsInPreview()) {
                //有音乐
                if (mInitialMusicData != null) {
                    if (UgcSdk.getInstance().getStartData().isNaMusic) {
                        showMusicOperationDialog(true);
                    } else {
                        MusicLoadActivity.launchActivityForResult(getActivity(), REQ_CODE_ADD_MUSIC, mPageTab);
                    }
                } else {
                    // Without initial music: non-NA with no output path opens the picker, NA with
                    // no player opens the menu, and any other case shows the operation dialog with
                    // exit available.
                    if (!UgcSdk.getInstance().getStartData().isNaMusic && TextUtils.isEmpty(mOutputVideoPath)) {
                        MusicLoadActivity.launchActivityForResult(getActivity(), REQ_CODE_ADD_MUSIC, mPageTab);
                    } else if (UgcSdk.getInstance().getStartData().isNaMusic && mPreviewMusicPlayer == null) {
                        MusicMenuActivity.launchActivity(getActivity(), mPageTab, 2);
                    } else {
                        showMusicOperationDialog(false);
                        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                            UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport("display", "music_panel", UGC_PREVIEW_TAB, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
                        }
                    }
                }
            } else {
                //创建
                if (mHotMusicDialog == null) {
                    // Created once; the listener maps its slider, slide and pick events onto the
                    // volume fields, music player and draft.
                    mHotMusicDialog = new HotMusicDialog(getActivity());
                    mHotMusicDialog.setHotMusicListener(new HotMusicDialog.OnHotMusicListener() {
                        @Override
                        public void doReport(String action, String et1, List<AbstractMap.SimpleEntry<String, String>> contentExt) {
                            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                                UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport(action, et1, mPageTab, mPageTag, null, mPagePreTab, mPagePreTag, UgcSdk.getInstance().getStartData().mPreLoc, contentExt);
                            }
                        }

                        @Override
                        public void onBgVolume(float volume) {
                            mMusicBgVolume = volume;
                            if (mPreviewMusicPlayer != null) {
                                mPreviewMusicPlayer.setVolume(mMusicBgVolume);
                            }
                        }

                        @Override
                        public void onVolume(float volume) {
                            mOriginMusicVolume = volume;
                            if (mIPlayerDataSource != null) {
                                mIPlayerDataSource.setVolume(mOriginMusicVolume, mOriginMusicVolume);
                            }
                        }

                        @Override
                        public void onSlide(int startPosition) {
                            if (mPreviewMusicPlayer != null) {
                                if (mPreviewMusicPlayer.mMusicData != null) {
                                    // Sliding moves the music start, seeks there and saves the new
                                    // start in the draft.
                                    mPreviewMusicPlayer.mMusicData.startPosition = startPosition;
                                }
                                mPreviewMusicPlayer.seek(startPosition);
                                updateMusicDraftBean(mPreviewMusicPlayer.mMusicData);
                            }
                        }

                        @Override
                        public PreviewMusicPlayer getPreviewMusicPlayer() {
                            return mPreviewMusicPlayer;
                        }

                        @Override
                        public void selectedMusic(MusicData musicData) {
                            handleMusicResult(musicData);
                        }

                        @Override
                        public void startMusicMenuPage() {
                            //start music page
                            if (UgcSdk.getInstance().getStartData().isNaMusic) {
                                MusicMenuActivity.launchActivity(getActivity(), mPageTab, 2);
                            } else {
                                MusicLoadActivity.launchActivityForResult(getActivity(), UgcVideoPreviewActivity.REQ_CODE_ADD_MUSIC, mPageTab);
                            }
                        }
                    });
                    mHotMusicDialog.setOnDismissListener(dismissListener);
                }
                // Each show re-seeds the dialog with the latest music and volumes, opens tab 0,
                // hides the page buttons and syncs sliders from the draft.
                mHotMusicDialog.setLastMusicData(mPreviewMusicPlayer != null ? mPreviewMusicPlayer.mMusicData : null);
                mHotMusicDialog.setMusicTabHide(UgcSdk.getInstance().getStartData().isHideMusicTabsInPreview());
                mHotMusicDialog.setVolumeTabHide(UgcSdk.getInstance().getStartData().isHideVolumeTabsInPreview());
                mHotMusicDialog.setLastOriginMusicVolume(mOriginMusicVolume);
                mHotMusicDialog.setLastMusicBgVolume(mMusicBgVolume);
                mHotMusicDialog.show();
                mHotMusicDialog.selectMusicOrVolume(0, true);
                showOrHideAllButtons(false);
                updateVolumeState(null);
            }

        } else if (id == R.id.ugc_capture_preview_back_layout) {//后退 # 保存草稿
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && !isFromPublish) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("back", mPageTab, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            // Publish preview just closes.
            if (isFromPublish) {
                finish();
                return ;
            }
            if (UgcStartDataManager.enterFrom == 1) {
                // From capture, the page finishes only when no dialog was shown.
                if (!showBackDialogFromCapture()) {
                    finish();
                }
            } else if (UgcStartDataManager.enterFrom == 2) {
                backLogicFromDraft();
            }
        } else if (id == R.id.ugc_capture_preview_cancel) {// 取消键
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && !isFromPublish) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("cancel", mPageTab, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            cancelLogic();
        } else if (id == R.id.ugc_capture_effect_container) {// 编辑特效
            // The effect editor gets the source path, current effects and filter;
            // handleEffectResult applies what it returns.
            Intent intent = new Intent(this, VideoEffectActivity.class);
            intent.putExtra("video_path", mVideoPath);
            intent.putExtra("video_effect", VideoEffectData.toJson(mVideoEffectData));
            intent.putExtra("page_tab", mPageTab);
            if (mFilterValue != null) {
                intent.putExtra("video_filter", mFilterValue.toJson().toString());
            }
            startActivityForResult(intent, REQ_CODE_VIDEO_EFFECT_ACTIVITY_START);
        } else if (id == R.id.ugc_capture_theme) {
            //进入主题选择界面
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && !isFromPublish) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("photo_theme", mPageTab, null, null, mPagePreTab, mPagePreTag, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            // Opening the theme panel also fetches the current theme's music when no music is
            // loaded.
            mUgcVideoPreviewThemeController.show();
            EffectInfo effectInfo = mUgcVideoPreviewThemeController.getCurrentPhotoThemeBean();
            if (effectInfo != null) {
                if (effectInfo.music != null) {
                    if (mPreviewMusicPlayer == null || mPreviewMusicPlayer.getMusicData() == null) {
                        if (mPhotoMusicDownloadManager == null) {
                            mPhotoMusicDownloadManager = new PhotoMusicDownloadManager(photoMusicDownloadListener, mUgcVideoPreviewThemeController.getPreviewThemeView());
                        }
                        mPhotoMusicDownloadManager.loadMusic(effectInfo.music);
                    }
                }
            }
        } else if (id == R.id.ugc_capture_preview_video_view) {
            // Tapping the video toggles the play icon only while a photo or theme panel is open in
            // multi-media mode.
            if (mUgcVideoPreviewPhotoController.isShowDragPhotoView() || mUgcVideoPreviewThemeController.isShowThemeView()) {
                if (mMultiMediaDataSource == null) {
                    return;
                }
                if (mPlayView.getVisibility() == View.VISIBLE) {
                    mPlayView.setVisibility(View.GONE);
                } else {
                    mPlayView.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.ugc_cover) {
            Intent intent = new Intent(this, PickCoverActivity.class);
            intent.putExtra("pretab", getPageTab());
            intent.putExtra("paramPath", mVideoPath);
            intent.putExtra("paramPercent", mPercent);
            intent.putExtra("effectdata", VideoEffectData.toJson(mVideoEffectData));
            startActivityForResult(intent, LOCAL_COVER_SELECT_REQUEST);
        } else if (id == R.id.delete_video) {
            showDeleteVideoDialog();
        } else if (id == R.id.ugc_preview_container) {
            // In publish preview, taps on the preview toggle back and delete.
            if (isFromPublish) {
                if (isTopIconShowing) {
                    mBackView.setVisibility(View.GONE);
                    mDeleteView.setVisibility(View.GONE);
                    isTopIconShowing = false;
                } else {
                    mBackView.setVisibility(View.VISIBLE);
                    mDeleteView.setVisibility(View.VISIBLE);
                    isTopIconShowing = true;
                }
            }
        }
    }

    private void showDeleteVideoDialog() {
        AppDialog.AppDialogParams dialogParams = new AppDialog.AppDialogParams();
        dialogParams.setMBtnCount(2);
        dialogParams.setMTitle(getString(R.string.delete_video_dialog_title));
        dialogParams.setMCancelText(getString(R.string.delete));
        dialogParams.setMCancelTextColor(getColor(R.color.ugc_fortune_gold));
        dialogParams.setMCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is signalled through EventBus to whatever subscribes to
                // DeleteVideoEvent, then a toast is shown and the page closes.
                EventBus.getDefault().post(new DeleteVideoEvent());
                UniversalToast.makeText(AppRuntime.getAppContext(), getString(R.string.delete_success)).showToast();
                finish();
            }
        });
        dialogParams.setMDoNowText(getString(R.string.cancel));
        dialogParams.setMDoNowTextColor(getColor(R.color.ugc_fortune_black));
        AppDialog.Builder builder = new AppDialog.Builder(this);
        AppDialog dialog = builder.create(dialogParams);
        dialog.show();
    }

    private void cancelLogic() {
        // Save keeps the draft through deleteDraftBackUp with 0; not saving uses 1 and also
        // deletes the video draft; both close every BaseActivity.
        AppDialog.AppDialogParams dialogParams = new AppDialog.AppDialogParams();
        dialogParams.setMBtnCount(2);
        dialogParams.setMTitle(getString(R.string.capture_save_draft_title));
        dialogParams.setMCancelText(getString(R.string.capture_save));
        dialogParams.setMCancelTextColor(getColor(R.color.ugc_fortune_gold));
        dialogParams.setMCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DraftManager.getInstance().deleteDraftBackUp(0, false, true);
                BaseActivity.finisAll();
            }
        });
        dialogParams.setMDoNowText(getString(R.string.capture_not_save));
        dialogParams.setMDoNowTextColor(getColor(R.color.ugc_fortune_black));
        dialogParams.setMDoNowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DraftManager.getInstance().deleteDraftBackUp(1, false, true);
                if (CaptureRuntime.getCaptureConstant() != null) {
                    CaptureRuntime.getCaptureConstant().deleteVideoDraft();
                }
                BaseActivity.finisAll();
            }
        });
        AppDialog.Builder builder = new AppDialog.Builder(this);
        AppDialog dialog = builder.create(dialogParams);
        dialog.show();
    }

    private boolean showBackDialogFromCapture() {
        // Returns true when it showed a dialog, so the caller must not finish; false tells the
        // caller to finish now.
        final VideoDraftBean videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
        // Music in the draft with no initial music means music was added here; confirming clears
        // video path, resume page and music, effect data and filter.
        if (mInitialMusicData == null && videoDraftBean != null && !TextUtils.isEmpty(videoDraftBean.getMusicData())) {
            mCancelEditDialog = new CommonDialog(getActivity())
                    .setMessageOne(R.string.ugc_edit_cancel_message_one)
                    .setMessageTwo(R.string.ugc_edit_cancel_message_two)
                    .setPositiveButton(R.string.ugc_ugc_edit_continue, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            videoDraftBean.setVideoPath(null);
                            videoDraftBean.setResumePage(0);
                            videoDraftBean.setMusicData(MusicData.toJSON(mInitialMusicData));
                            DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false);
                            if (VideoEffectData.hasEffect(mVideoEffectData)) {
                                updateEffectDraft(null);
                            }
                            clearFilter();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.ugc_capture_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mCancelEditDialog.cancel();
                        }
                    });
            mCancelEditDialog.show();
            return true;
        } else {
            // No effect, filter or cover change: album or theme changes still ask first, and
            // confirming only closes the page.
            if (!VideoEffectData.hasEffect(mVideoEffectData) && (mFilterValue == null) && isCoverNoChange()) {
                if (isLocalAlbumChange()) {
                    mCancelEditDialog = new CommonDialog(getActivity())
                            .setMessageOne(R.string.ugc_edit_cancel_message_one)
                            .setMessageTwo(R.string.ugc_edit_cancel_message_two)
                            .setPositiveButton(R.string.ugc_ugc_edit_continue, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.ugc_capture_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mCancelEditDialog.cancel();
                                }
                            });
                    mCancelEditDialog.show();
                    return true;
                } else {
                    // The subtitle, topic and POI fields are cleared on the draft and saved when
                    // the user confirms.
                    if (videoDraftBean != null && (!TextUtils.isEmpty(videoDraftBean.getSubTitle()) || !TextUtils.isEmpty(videoDraftBean.getTopicData()) || !TextUtils.isEmpty(videoDraftBean.getPoiName()))) {
                        mCancelEditDialog = new CommonDialog(getActivity())
                                .setMessageOne(R.string.ugc_edit_cancel_message_one)
                                .setMessageTwo(R.string.ugc_edit_cancel_message_two)
                                .setPositiveButton(R.string.ugc_ugc_edit_continue, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        videoDraftBean.setSubTitle(null);
                                        videoDraftBean.setTopicData(null);
                                        videoDraftBean.setPoiName(null);
                                        videoDraftBean.setPoiId(null);
                                        DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false);
                                        finish();
                                    }
                                })
                                .setNegativeButton(R.string.ugc_capture_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mCancelEditDialog.cancel();
                                    }
                                });
                        mCancelEditDialog.show();
                        return true;
                    } else {
                        // Nothing to confirm: the draft's resume page and music are reset silently
                        // and false is returned.
                        if (videoDraftBean != null) {
                            videoDraftBean.setResumePage(0);
                            videoDraftBean.setMusicData(MusicData.toJSON(mInitialMusicData));
                            DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false);
                        }
                    }
                    return false;
                }
            } else {
                // An effect, filter or cover exists: the same confirm-to-discard dialog as in the
                // draft path is shown.
                AppDialog.AppDialogParams dialogParams = new AppDialog.AppDialogParams();
                dialogParams.setMBtnCount(2);
                dialogParams.setMTitle(getString(R.string.capture_preview_content));
                dialogParams.setMCancelText(getString(R.string.capture_preview_cancel_confirm));
                dialogParams.setMCancelTextColor(getColor(R.color.ugc_fortune_gold));
                dialogParams.setMCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoDraftBean != null) {
                            videoDraftBean.setVideoPath(null);
                            videoDraftBean.setResumePage(0);
                            videoDraftBean.setMusicData(MusicData.toJSON(mInitialMusicData));
                            DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false);
                        }
                        if (VideoEffectData.hasEffect(mVideoEffectData)) {
                            updateEffectDraft(null);
                        }
                        clearFilter();
                        finish();
                    }
                });
                dialogParams.setMDoNowText(getString(R.string.cancel));
                dialogParams.setMDoNowTextColor(getColor(R.color.ugc_fortune_black));
                AppDialog.Builder builder = new AppDialog.Builder(this);
                AppDialog dialog = builder.create(dialogParams);
                dialog.show();
                return true;
            }
        }
    }

    private void clearFilter() {
        // Clears the filter in the draft through the controller; does nothing when no filter is
        // set.
        if (mFilterValue != null) {
            if (mUgcVideoPreviewFilterController != null) {
                mUgcVideoPreviewFilterController.updateFilterDraft(null);
            }
            mFilterValue = null;
        }
    }

    private boolean isLocalAlbumChange() {
        // True when the photo selection or theme changed; false if either controller is missing.
        return mUgcVideoPreviewPhotoController != null && mUgcVideoPreviewThemeController != null && (mUgcVideoPreviewPhotoController.isLocalAlbumChange() || mUgcVideoPreviewThemeController.isThemeChange());
    }

    private void setMusicData(MusicData musicData) {
        // The clip hint only appears with NA music and a visible music view.
        if (UgcSdk.getInstance().getStartData().isNaMusic) {
            if (mMusicDisplayView.getVisibility() == View.VISIBLE) {
                mUgcMusicClipRemindTv.setMusicGuideClipRemind(musicData);
            }
        }
        mMusicDisplayView.setData(musicData);
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPause stops the completion listener from restarting the loop in the background.
        isPause = true;
        if (mIPlayerDataSource != null) {
            mIPlayerDataSource.onPause();
        }
        if (mMultiMediaDataSource != null) {
            mMultiMediaDataSource.onPause();
        }
        mVideoView.onPause();
        if (mPreviewMusicPlayer != null) {
            mPreviewMusicPlayer.onPause();
        }

        if (mPreviewBelowToolsView != null && mPreviewBelowToolsView.getFirstlyShootGuideView() != null) {
            mPreviewBelowToolsView.getFirstlyShootGuideView().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Playback resumes only when the user did not stop it.
        if (!mIsStopPlayByUser) {
            mVideoView.onResume();
            if (mIPlayerDataSource != null) {
                mIPlayerDataSource.onResume();
                // Seeking to the current position before start resumes exactly where playback
                // stopped.
                if (mIPlayerDataSource.hasPrepared()) {
                    long position = mIPlayerDataSource.getCurrentPosition();
                    int temp = (int) position;
                    mIPlayerDataSource.seekTo(temp);
                    mIPlayerDataSource.start();
                }
            }
            if (mMultiMediaDataSource != null) {
                mMultiMediaDataSource.onResume();
            }
        }
        VideoDraftBean videoDraftBean = null;
        if (UgcStartDataManager.enterFrom == 2) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        } else {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
        }
        MusicData temp = null;
        if (videoDraftBean != null) {
            temp = MusicData.parse(videoDraftBean.getMusicData());
        }
        // Volumes come from the fields, not the draft; the background volume is reapplied only
        // when the draft still holds music.
        if (mIPlayerDataSource != null) {
            mIPlayerDataSource.setVolume(mOriginMusicVolume, mOriginMusicVolume);
        }
        if (mPreviewMusicPlayer != null) {
            if (temp != null) {
                mPreviewMusicPlayer.setVolume(mMusicBgVolume);
            }
            mPreviewMusicPlayer.reStart();

        }
        if (mPreviewBelowToolsView != null && mPreviewBelowToolsView.getFirstlyShootGuideView() != null) {
            mPreviewBelowToolsView.getFirstlyShootGuideView().resume();
        }
    }

    @Override
    public void onDestroy() {
        // The GL view is released before super.onDestroy, the data sources and music player after.
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        super.onDestroy();

        if (mMusicDisplayView != null) {
            mMusicDisplayView.stop();
        }
        if (mIPlayerDataSource != null) {
            mIPlayerDataSource.onDestroy();
        }
        if (mMultiMediaDataSource != null) {
            mMultiMediaDataSource.onDestroy();
        }
        if (mPreviewMusicPlayer != null) {
            mPreviewMusicPlayer.onDestroy();
            mPreviewMusicPlayer = null;
        }

        if (mPreviewBelowToolsView != null && mPreviewBelowToolsView.getFirstlyShootGuideView() != null) {
            mPreviewBelowToolsView.getFirstlyShootGuideView().destroy();
        }
        if (mPhotoMusicDownloadManager != null) {
            mPhotoMusicDownloadManager.onDestroy();
        }
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSeeking(int index, long currentPostion) {
        // Seeking drives the theme animation to the slide and time, moves the adapter there and
        // forces a redraw, as playback is not producing frames.
        if (mAEffectProcessor != null) {
            mAEffectProcessor.startRecordAnim(index, currentPostion);
        }
        if (mMultiMediaDataSourceViewAdapter != null) {
            mMultiMediaDataSourceViewAdapter.seek(currentPostion);
        }
        mVideoView.requestRender();
    }

    @Override
    public void onChangeFrame(long currentPosition) {
        // Keeps the theme animation in step with the slide the source is showing.
        if (mAEffectProcessor != null && mMultiMediaDataSource != null) {
            mAEffectProcessor.startRecordAnim(mMultiMediaDataSource.getCurrentIndex(), currentPosition);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Music returned through a new intent; when parsing yields null, handleMusicResult leaves
        // music mode.
        handleMusicResult(MusicData.parse(intent.getStringExtra("musicdata")));
    }

    /**
     * 处理滤镜
     *
     * @param filterValue
     */

    public void setFilterValue(FilterValue filterValue) {
        // Swaps the active filter: AR mode sets a path or none, other modes fall back to "origin"
        // on null; the value is stored even when no processor exists.
        if (mIsArMode) {
            if (mFilterEffectProcessor != null) {
                if (filterValue != null) {
                    mFilterEffectProcessor.setFilter(filterValue.getFilterPath());
                } else {
                    mFilterEffectProcessor.setFilter(null);
                }
            }
        } else {
            if (mFUEffectProcessor != null) {
                if (filterValue != null) {
                    mFUEffectProcessor.setFilter(filterValue);
                } else {
                    mFUEffectProcessor.setFilter(new FilterValue("origin"));
                }
            }
        }
        mFilterValue = filterValue;
    }

    /**
     * 保存草稿的回调
     */
    @Override
    public void onSaveDraftClick() {
        // Requires login; otherwise the login page opens with a label that depends on whether the
        // guide was showing.
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && !isFromPublish) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("save_draft", mPageTab, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
        if (UgcSdk.isLogin()) {
            MToast.showToastMessage(R.string.ugc_draft_save_toast);
            updateDraftDbVolume();
            // enterFrom 1 makes the draft visible and records its resume page; any other value
            // drops the backup with 0 and jumps to home.
            if (UgcStartDataManager.enterFrom == 1) {
                VideoDraftBean videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
                if (videoDraftBean != null) {
                    videoDraftBean.setVisibility(1);
                }
                DraftManager.getInstance().updateDraftVisibleResumePage(getActivity(), videoDraftBean, true);
            } else {
                DraftManager.getInstance().deleteDraftBackUp(0, false, true);
                UgcSdk.getInstance().getUgcSdkCallback().schemeJumpToHome(getActivity(), 1);
            }

            BaseActivity.finisAll();
            if (CaptureRuntime.getCaptureConstant() != null) {
                CaptureRuntime.getCaptureConstant().afterSaveVideoDraft(this);
            }
        } else {
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                UgcSdk.getInstance().getUgcSdkCallback().toLogin(getActivity(), 1, FirstlyShootGuideConfig.isPreviewShowedFirstShootGuide ? "guide_action_draft_box_login" : "draft_box_login");
                FirstlyShootGuideConfig.isPreviewShowedFirstShootGuide = false;
            }
        }
        // The guide hides whether or not the draft was saved.
        mPreviewBelowToolsView.getFirstlyShootGuideView().setVisibility(View.GONE);
    }

    /**
     * 下一步的回调
     */
    @Override
    public void onPreviewNextClick() {
        // Builds the result for the SDK; music fields and video duration are filled only when
        // music is loaded, photo fields only in multi-media mode.
        mPreviewBelowToolsView.getFirstlyShootGuideView().setVisibility(View.GONE);
        updateDraftDbVolume();
        UgcSdk.ResultData resultData = new UgcSdk.ResultData();
        resultData.outputVideoPath = getResultVideoPath();
        resultData.uploadVideoType = mUploadVideoType;
        resultData.onlyPreview = mOnlyPreview;
        resultData.videoEffectData = mVideoEffectData;
        if (mPreviewMusicPlayer != null && mPreviewMusicPlayer.mMusicData != null) {
            resultData.musicPath = mPreviewMusicPlayer.mMusicData.localPath;
            resultData.musicStartTime = mPreviewMusicPlayer.mMusicData.startPosition;
            if (mIPlayerDataSource != null) {
                resultData.videoDuration = mIPlayerDataSource.getDuration();
            } else if (mMultiMediaDataSource != null) {
                resultData.videoDuration = mMultiMediaDataSource.getDuration();
            }
        }
        // Example: no music added (false) but an effect present gives true.
        resultData.isNeedSaveLocal = isNeedSaveLocal || VideoEffectData.hasEffect(mVideoEffectData);

        resultData.jsonParams = UgcSdk.getInstance().getParams();
        if (mMultiMediaDataSource != null) {
            resultData.photoDataList = mMultiMediaDataSource.getMultiMediaData();
            resultData.photoAEffectEntity = mCurrPhotoEffect;
            resultData.localImageListKey = mLocalImageListKey;
        }
        // The cover path is sent only when the user picked one.
        if (!TextUtils.isEmpty(mVideoCover)) {
            resultData.videoCoverPath = mVideoCover;
        }
        UgcSdk.getInstance().setResult(this, 0, resultData);
    }

    public void showOrHideAllButtons(boolean isVisible) {
        // Hiding hides each control; showing respects mIsBackViewHide, mIsCancelViewShow,
        // musicForbid and the guide flag.
        int visible = isVisible ? View.VISIBLE : View.GONE;
        if (mBackView != null) {
            if (!isVisible) {
                mBackView.setVisibility(View.GONE);
            } else {
                if (!mIsBackViewHide) {
                    mBackView.setVisibility(View.VISIBLE);
                }
            }
        }

        if (mCancelView != null) {
            if (!isVisible) {
                mCancelView.setVisibility(View.GONE);
            } else {
                if (mIsCancelViewShow) {
                    mCancelView.setVisibility(View.VISIBLE);
                }
            }
        }

        if (mPreviewBelowToolsView != null) {
            mPreviewBelowToolsView.setVisibility(visible);
        }
        if (mMusicDisplayView != null) {
            if (musicForbid) {
                mMusicDisplayView.setVisibility(View.GONE);
            } else {
                mMusicDisplayView.setVisibility(visible);
            }
        }

        if (mPreviewBelowToolsView != null && mPreviewBelowToolsView.getFirstlyShootGuideView() != null) {
            if (visible == View.VISIBLE) {
                if (FirstlyShootGuideConfig.isPreviewShowedFirstShootGuide) {
                    mPreviewBelowToolsView.getFirstlyShootGuideView().setVisibility(visible);
                }
            } else {
                mPreviewBelowToolsView.getFirstlyShootGuideView().setVisibility(visible);
            }
        }

        // Photo strip and theme button are multi-media controls, so they are only touched in that
        // mode.
        if (isMultiMediaType) {
            if (mUgcVideoPreviewPhotoController != null) {
                mUgcVideoPreviewPhotoController.setImagesViewVisibility(visible);
            }
            if (mThemeView != null) {
                mThemeView.setVisibility(visible);
            }
        }
        if (mCoverView != null) {
            mCoverView.setVisibility(visible);
        }
        if (mUgcVideoPreviewFilterController != null) {
            mUgcVideoPreviewFilterController.steUgcFilterChooseIconVisibility(visible);
        }
    }

    @Override
    public void onBackPressed() {
        //当前页面拥有侧滑动面板
        if (mUgcVideoPreviewFilterController != null && mUgcVideoPreviewFilterController.onBackpressed()) {
            return;
        }
        if (mUgcVideoPreviewPhotoController != null && mUgcVideoPreviewPhotoController.onBackpressed()) {
            return;
        }
        if (mUgcVideoPreviewThemeController != null && mUgcVideoPreviewThemeController.onBackpressed()) {
            return;
        }
        if (isFromPublish) {
            finish();
            return;
        }
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && !isFromPublish) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("back", mPageTab, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
        // Draft restore: from the draft box back acts like cancel, "draft_recover" closes every
        // BaseActivity, other tabs use backLogicFromDraft.
        if (UgcStartDataManager.enterFrom == 2) {
            if ("draft_box".equals(mPagePreTab)) {//同草稿箱
                cancelLogic();
            } else if (mPagePreTab.equals("draft_recover")) {
                BaseActivity.finisAll();
            } else {
                backLogicFromDraft();
            }
        } else if (UgcStartDataManager.enterFrom == 1) {
            // From capture, super.onBackPressed runs only when no dialog was shown.
            if (showBackDialogFromCapture()) {
                return;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public int setTintColorId() {
        return R.color.ugc_capture_black;
    }

    @Override
    public boolean setTintEnabled() {
        // Tint is enabled only on notched screens, the inverse of the fullscreen check in
        // onCreate.
        return DeviceUtils.hasNotchInScreen(UgcSdk.getInstance().getContext());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Widths are known once the window has focus, so the guide is laid out then.
        if (hasFocus) {
            relayoutFirstShootGuideView();
        }
    }

    /**
     * Delivered on the main thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UgcMessageEvents event) {
        if ("first_shoot_guide".equals(event.type)) {
            FirstlyShootGuideConfig.isPreviewShowedFirstShootGuide = FirstlyShootGuideConfig.updateFirstShootGuideStatus(mPreviewBelowToolsView.getFirstlyShootGuideView(), 2);
            relayoutFirstShootGuideView();
        }
    }

    private void relayoutFirstShootGuideView() {
        // Fits the guide to the next button: example widths 300 and 200 widen the guide to 300,
        // while 100 and 200 set the arrow margin to 50 px minus 5 dp; equal widths change nothing.
        if (mPreviewBelowToolsView.getFirstlyShootGuideView().getVisibility() == View.VISIBLE) {
            int toolBarWidth = mPreviewBelowToolsView.getPreviewNextView().getWidth();
            int tipViewWidth = mPreviewBelowToolsView.getFirstlyShootGuideView().getWidth();
            if (toolBarWidth > tipViewWidth) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPreviewBelowToolsView.getFirstlyShootGuideView().getLayoutParams();
                layoutParams.width = toolBarWidth;
                mPreviewBelowToolsView.getFirstlyShootGuideView().setLayoutParams(layoutParams);
            } else if (toolBarWidth < tipViewWidth) {
                int padding = UIUtils.dip2px(mContext, 5f);
                mPreviewBelowToolsView.getFirstlyShootGuideView().resetArrowMargeRight((toolBarWidth / 2) - padding);
            }
        }
    }
}
