/*
 * Runs the capture screen. It checks camera and microphone permission, and shows a full-screen
 * permission layer or settings dialogs while either is missing. Once permission is granted and the
 * activity is resumed, it creates a RecordManager, loads its data and connects it to RecordModule,
 * EffectToolsView, HeadBarView and a two-tab bar that switches between photo and video mode; a
 * one-shot fixed mode read from CaptureOptionsManager can hide that bar. For follow recording, the
 * source video is either downloaded through DownloadVideoManager behind a progress dialog or
 * restored from a draft backup. Music can arrive from the intent, onNewIntent, activity results or
 * the hot-music dialog, and every one of those paths goes through setMusicData. Filter, sticker
 * and beauty choices are pushed into the record manager, and page, permission and camera events go
 * to the UgcSdk report callback when one is set.
 */
package com.baidu.ugc.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.searchbox.album.provider.IAlbumInterface;
import com.baidu.searchbox.album.provider.listener.OnSelectPhotoListener;
import com.baidu.searchbox.common.util.NetWorkUtils;
import com.baidu.searchbox.publisher.base.ImageStruct;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcMessageEvents;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcSharedPreferences;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.api.IPoxy;
import com.baidu.ugc.ar.ArKpiReport;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.custom.CustomEffectItem;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.camera.AspectGLSurfaceView;
import com.baidu.ugc.camera.CameraManager;
import com.baidu.ugc.camera.RecordManagerBase;
import com.baidu.ugc.creatorcenter.UgcCreatorCenterHelper;
import com.baidu.ugc.download.DownloadManager;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.feature.authority.AuthoritySharedPreferences;
import com.baidu.ugc.feature.authority.util.OSUtils;
import com.baidu.ugc.feature.authority.util.PermissionSettingUtils;
import com.baidu.ugc.feature.authority.view.AuthorityConfigView;
import com.baidu.ugc.feature.guide.FirstlyShootGuideConfig;
import com.baidu.ugc.feature.monitor.MemoryMonitorViewer;
import com.baidu.ugc.feature.music.MusicMenuActivity;
import com.baidu.ugc.network.HttpManager;
import com.baidu.ugc.publish.Authpack;
import com.baidu.ugc.publish.images.ImagesPublishUtils;
import com.baidu.ugc.record.OnRecordListener;
import com.baidu.ugc.record.RecordManager;
import com.baidu.ugc.ui.base.IRecord;
import com.baidu.ugc.ui.dialog.ARStickerDialog;
import com.baidu.ugc.ui.dialog.BeautifulAndFilterDialog;
import com.baidu.ugc.ui.dialog.BeautifulFaceDialogDebug;
import com.baidu.ugc.ui.dialog.BeautifulFaceSelectDialog;
import com.baidu.ugc.ui.dialog.DownloadVideoProgressDialog;
import com.baidu.ugc.ui.dialog.HotMusicDialog;
import com.baidu.ugc.ui.manager.CaptureOptionsManager;
import com.baidu.ugc.ui.manager.CapturePermissionTestManager;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.ui.module.EffectToolsView;
import com.baidu.ugc.ui.module.HeadBarView;
import com.baidu.ugc.ui.module.PreviewMusicPlayer;
import com.baidu.ugc.ui.module.RecordModule;
import com.baidu.ugc.ui.module.RecordOptionsManager;
import com.baidu.ugc.ui.module.ShootErrorDialog;
import com.baidu.ugc.ui.view.CaptureTabItemView;
import com.baidu.ugc.ui.view.CenterTabLayout;
import com.baidu.ugc.ui.view.PhotoCapturePreviewView;
import com.baidu.ugc.ui.widget.AlbumGuideTextView;
import com.baidu.ugc.ui.widget.CreatorCenterContainer;
import com.baidu.ugc.ui.widget.MusicClipGuideTextView;
import com.baidu.ugc.ui.widget.RecordPreviewContainer;
import com.baidu.ugc.utils.CameraSelectUtils;
import com.baidu.ugc.utils.DeviceUtils;
import com.baidu.ugc.utils.FileUtils;
import com.baidu.ugc.utils.ICreatorCenterListener;
import com.baidu.ugc.utils.IeffectToolsListener;
import com.baidu.ugc.utils.JavaTypesHelper;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.MusicPlayManager;
import com.baidu.ugc.utils.SpUtils;
import com.baidu.ugc.utils.UIUtils;

import common.downloadvideo.DownloadVideoHelper;
import common.downloadvideo.DownloadVideoListener;
import common.downloadvideo.DownloadVideoManager;
import common.network.download.Downloader;
import common.network.download.Task;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 拍摄选择界面.
 */
@SuppressLint(value = {"LongLogTag"})
public class UgcVideoCaptureActivity extends BaseActivity
        implements HeadBarView.IonClickHeaderBarListener, IeffectToolsListener, ARStickerDialog.IselectStickerListener,
        BeautifulFaceSelectDialog.OnBeautifulFaceListener,
        BeautifulAndFilterDialog.OnSelectFilterListener, ICreatorCenterListener,IRecord {
    // Intent extra holding a MusicData JSON string. launchActivity writes it, and initView parses
    // it and applies it with setMusicData as on-create music, copying the intent's boolean
    // isFollow flag onto the parsed object.
    public static final String EXTRA_MUSIC_PATH = "music_path";

    // Request code for the edit screen; onActivityResult only resets mPagePreTab to
    // "video_preview" when it comes back, whatever the result code.
    public static final int REQ_CODE_TO_EDIT = 2;
    public static final String IS_PRE_LOGIN = "isPreLogin";
    private static final String TAG = "DuAr_UgcVideoCaptureActivity";
    // Request code for choosing music; its result goes through setMusicData with setMaxDuration
    // true, so the maximum record length is reset to the start data's maximum.
    private static final int REQ_CODE_ADD_MUSIC = 1;
    // Request code for clipping the current music; its result goes through setMusicData with
    // setMaxDuration false, so the record length limit is left as it was.
    public static final int REQ_CODE_CLIP_MUSIC = 3;
    // Last beauty slider value on the 0..max scale, or -1 when none is known; written by
    // onBeautiful and by setLastBeautifulThinFaceProgress from preferences keyed by AR type.
    public static int LAST_BEAUTIFUL_PROGRESS = -1;
    // Last thin-face slider value on the same 0..max scale, or -1 when none is known; paired with
    // LAST_BEAUTIFUL_PROGRESS and handled the same way.
    public static int LAST_THIN_FACE_PROGRESS = -1;
    public static final int SOURCE_TYPE = 1;
    // Page tab reported for this screen; onCreate assigns it to mPageTab and the filter, sticker,
    // close and camera-switch reports pass it directly.
    public static final String CAPTURE_TAB = "video_record";
    private static final String RECORD_AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;
    private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    // Camera first, then audio. hasPermissionsGranted, hasShouldShowRequestPermissionRationale and
    // checkPermissions all walk or request this pair, so a third entry would be checked and
    // requested everywhere at once.
    private static final String[] VIDEO_PERMISSIONS = new String[]{
        CAMERA_PERMISSION,
        RECORD_AUDIO_PERMISSION,
    };
    // Values for mPermissionState. onPause recomputes the state from mPermissionOK and
    // mCameraPermissionHint and uses it to pick which camera-start report key is sent.
    private static final int PERMISTION_STATE_REQUEST = 1;
    private static final int PERMISTION_STATE_GRANTED = 2;
    private static final int PERMISTION_STATE_DENIED = 3;
    /** 底导航拍照模式索引. */
    private static final int TAB_INDEX_PIC = 0;
    /** 底导航拍视频模式索引. */
    private static final int TAB_INDEX_VIDEO = 1;
    // SpUtils key for the one-time photo guide; it defaults to true when absent and
    // changeToPicViews stores false after the guide has been shown once.
    private static final String IS_FIRST_CAPTURE_PHOTO = "is_first_capture_photo";
    // AR brand type read in initData from ArSettings. It is passed to RecordManager, the filter
    // and sticker dialogs and the beauty preference lookups, and because it is static it is shared
    // across instances.
    public static int mArType;
    // 美颜磨皮，美白，大眼，瘦脸等最大值
    private int max = 100;
    /**
     * 底导航区域.
     */
    private CenterTabLayout mCenterTabLayout;
    /**
     * 拍照拍视频tab
     */
    private CaptureTabItemView[] mCaptureTabItemViews;
    /**
     * 页面内容主视图
     */
    private View mUiContentView;
    /**
     * 头部按钮区域.
     */
    private HeadBarView mHeadBarView;
    /**
     * 不同拍摄模式特有按钮区域
     */
    private EffectToolsView mEffectToolsView;
    // Bottom record area; showOrHideAllBtns toggles it together with the effect tools, head bar
    // and creator center.
    private RelativeLayout mUgcCaptureRecordRoot;
    // Cached android.R.id.content of the window, filled lazily by getContentParent and used to
    // attach and detach the permission layer.
    private FrameLayout mContentParent;
    // Shared toast text view: filter names, flash on/off text and countdown text all animate in
    // it, so a newer message replaces an older one that is still fading.
    private TextView mFilterToastView;
    private TextView mStickerToastView;
    // Music clip reminder; it is hidden when recording starts and fed music data by setMusicData
    // and by the hot-music dialog's dismiss listener.
    private MusicClipGuideTextView mUgcMusicClipRemindTv;
    // Created on first use by showHotMusicDialog and then reused, so its listeners are attached
    // only once.
    private HotMusicDialog mHotMusicDialog;
    private BeautifulFaceSelectDialog mFaceSelectDialog;
    private ARStickerDialog mARStickerDialog;
    // Creator center entry; it is hidden while recording or while dialogs are open and shown again
    // when they close.
    private CreatorCenterContainer mCreatorCenterContainer;
    // Same view id as mRecordPreviewContainer, held as a FrameLayout so that the GL surface and
    // the debug monitor view can be placed into it.
    private FrameLayout mContainer;
    private AlbumGuideTextView mAlbumTextView;
    private BeautifulFaceDialogDebug mFaceDialogDebug;
    // Only created when ArSettings reports face-parameter debug mode; onStart starts it and onStop
    // stops it.
    private MemoryMonitorViewer mDeviceMonitor;
    private BeautifulAndFilterDialog mBeautifulAndFilterDialog;
    private VideoDraftBean mVideoDraftBean;

    // True while mAuthorityConfigView is attached to the content parent. showAuthorityWindow sets
    // it and removeAuthorityWindow clears it, and onResume re-runs init while it is true.
    private boolean mAuthorityViewShowing;
    private AuthorityConfigView mAuthorityConfigView;
    // One of the PERMISTION_STATE_* values, or 0 while checkPermissions is starting; onPause
    // overwrites it before choosing the report.
    private int mPermissionState;
    // Changed only through hasPermissions. It gates createRecordManager and applyData, and onPause
    // reads it to decide the reported permission state.
    private boolean mPermissionOK;

    // Stays null until createRecordManager runs after permission is granted; many callbacks check
    // it for null because the UI is live before the camera exists.
    private RecordManagerBase mRecordManager;
    private RecordModule mRecordModule;
    private OnRecordListener mOnRecordListener;

    // Set from the data-load result in onDataLoaded; applyData needs this flag and mPermissionOK
    // both true.
    private boolean mDataLoaded;
    private boolean mIsDataApplied;
    private AspectGLSurfaceView mGlSurfaceView;
    // Resume flag owned by startAr. onPause clears it directly, so the next onResume call to
    // startAr sees a change and loads data again.
    private boolean mResumed;
    // Last filter applied through changeFilter; a second call with an equal item returns early
    // without reporting again.
    private FilterItem mSelectItem;

    // Permission value last passed to startAr, kept so that repeated calls with an unchanged pair
    // do nothing.
    private boolean mPermission;

    // 分轨视频下载工具类
    private DownloadVideoManager mDownloadVideoManager;
    // 分轨视频进度条弹窗
    private DownloadVideoProgressDialog mDownloadVideoProgressDialog;
    // Download task handed over by the follow-video listener's onStart; the progress dialog's
    // close button pauses it.
    private Task mDownloadTask;

    // Makes the camera-start report fire once per resume. onCameraOpenResult or onPause sets it,
    // and onResume clears it.
    private boolean mCameraStartReported = false;

    /**
     * 摄像头权限.
     */
    private boolean mCameraPermission = false;
    /**
     * 麦克风权限.
     */
    private boolean mAudioPermission = false;

    /**
     * 权限提示语,摄像头权限.
     */
    private boolean mCameraPermissionHint = true;
    /**
     * 权限提示语,麦克风权限.
     */
    private boolean mAudioPermissionHint = true;

    /**
     * 权限测试manager .
     */
    private CapturePermissionTestManager mPermissionTestManager;

    // Camera hint value captured just before requesting camera permission.
    // onRequestPermissionsResult compares it with the refreshed hint, and a false value both times
    // sends the user to settings.
    public boolean preRequestCameraHint = true;
    // Audio hint value captured just before requesting audio permission; it is used the same way
    // as preRequestCameraHint.
    public boolean preRequestAudioHint = true;

    // Set once the permission layer has been shown, so init can report that permission was later
    // allowed from that layer.
    private boolean mConfigViewShowed = false;
    // Guards onPermission so the record manager and scheme effects are set up once, even though
    // startAr can run again on later resumes.
    private boolean isInitFinished = false;

    /**
     * mPermissionBothHint 两种权限是否都提示过的标记.
     */
    private boolean mPermissionBothHint = true;
    /**
     * authAllowedReport
     */
    private boolean mIsDoGetAllPermissionReport = false;

    /**
     * scheme逻辑进入的功能(音乐，人脸).
     */
    private MusicData mSchemeLinkMusic = null;
    // Face item parsed from the "faceitem" extra. onPermission applies it as a sticker, and it is
    // also passed to the sticker dialog when that dialog is built.
    private FuFaceItem mSchemeLinkFaceItem = null;

    /**
     *  跟拍数据.
     */
    private String mFollowType;
    // Follow-video id from the "hepai_vid" extra or the draft backup; it is passed to
    // RecordModule.setFollowRecord together with the follow type.
    private String mFollowVid;
    /**
     * 是否录制声音的标记.
     */
    private boolean mIsOpenRecordAudio = true;
    /**
     * 当前屏幕角度.
     */
    private int mCurrentOrientation = 0;
    /**
     * 首次拍照引导视图.
     */
    private View mPhotoGuideView;

    // Runs after data loading and reports that recording is available. Nothing happens unless both
    // the data-loaded flag and the permission flag are true and the record manager says it is
    // initialized; the toolbar is then refreshed with its enabled state.
    private void applyData() {
        if (mDataLoaded && mPermissionOK) {
            if (mRecordManager != null && mRecordManager.isInitialized()) {
                // kpi日志
                List<AbstractMap.SimpleEntry<String, String>> videoKpiExtList = new ArrayList<>();
                // Follow type is mapped to a report value: a big-small type gives "co_difsize", a
                // left-right type gives "co_double", and any other type, including a plain
                // recording, leaves the empty string.
                String type = "";
                if (VideoFollowData.isBigSmallFollowType(mFollowType)) {
                    type = "co_difsize";
                } else if (VideoFollowData.isLeftRightFollowType(mFollowType)) {
                    type = "co_double";
                }
                videoKpiExtList.add(new AbstractMap.SimpleEntry<String, String>("type", type));
                // Reporting is optional: without a report callback only the toolbar update below
                // still happens.
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback()
                            .doOtherKeyReport("notice",
                                    "record_access_succ",
                                    mPageTab, mPageTag, null, mPagePreTab, mPagePreTag,
                                    UgcSdk.getInstance().getStartData().mPreLoc, videoKpiExtList);
                }
            }
            if (mRecordManager != null && mRecordManager.isInitialized()) {
                // effecttoolview初始化
                mEffectToolsView.updateToolbar(true);
            }
        }
    }

    // Sends the allowed-from-settings report only after authUnOpenedReportTest1 has armed the
    // flag, and then disarms it, so one unopened report is matched by at most one allowed report.
    private void authAllowedReportTest1() {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && mIsDoGetAllPermissionReport) {
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doOtherKeyReport("notice",
                            "auth_allowed_from_setting",
                            mPageTab, mPageTag, null, mPagePreTab, mPagePreTag,
                            mPagePreLoc, null);
            mIsDoGetAllPermissionReport = false;
        }
    }

    // Arms the follow-up allowed report before sending the unopened report; the flag is set even
    // without a report callback, but authAllowedReportTest1 sends nothing in that case.
    private void authUnOpenedReportTest1() {
        mIsDoGetAllPermissionReport = true;
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doOtherKeyReport("notice",
                            "auth_record_unopened",
                            mPageTab, mPageTag, null, mPagePreTab, mPagePreTag,
                            mPagePreLoc, null);
        }
    }

    /**
     * 切换至拍照模式时对页面元素的位置，大小等属性的调整
     */
    private void changeToPicViews() {
        // Photo mode has no effect tools or countdown but shows the flash button; record button
        // style 1 and the image album cover are used here, and changeToVideoViews undoes each of
        // these settings.
        mEffectToolsView.setVisibility(View.GONE);
        mHeadBarView.setCountdownVisibility(View.GONE);
        mHeadBarView.setFlashBtnVisibility(View.VISIBLE);
        mRecordModule.setRecordButtonStyle(1);
        mRecordModule.initImageAlbumCover();
        // The front camera gets flash state 2 with the flash closed and the button disabled;
        // switchCamera applies the same rule when the camera changes.
        if (mRecordManager.isFrontCamera()) {
            mHeadBarView.getFlashBtn().setFlashState(2);
            ((RecordManager) mRecordManager).closeFlash();
            mHeadBarView.getFlashBtn().setEnabled(false);
        }
        // The guide view is looked up on every switch to photo mode; the tap handlers and
        // switchCamera hide it through this field.
        mPhotoGuideView = findViewById(R.id.ugc_capture_photo_guide);
        boolean isFirstCapturePhoto = SpUtils.getBoolean(IS_FIRST_CAPTURE_PHOTO, true);
        // Default true means the guide appears on the first switch to photo mode only, because the
        // flag is stored as false right after it is shown.
        if (isFirstCapturePhoto) {
            if (mPhotoGuideView != null) {
                mPhotoGuideView.setVisibility(View.VISIBLE);
                // The guide hides itself after 3000 ms unless a tap, the album button or a camera
                // switch hides it earlier.
                mPhotoGuideView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPhotoGuideView.setVisibility(View.GONE);
                    }
                }, 3000);
            }
            SpUtils.putBoolean(IS_FIRST_CAPTURE_PHOTO, false);
        }
        // 保存录制状态时的选项并置空已选参数(主要为速度)
        RecordOptionsManager.getInstance().saveCurrentOptions();
        RecordOptionsManager.getInstance().setEmptyOptions();
    }

    /**
     * 切换至拍视频模式时对页面元素的位置，大小等属性的调整
     */
    private void changeToVideoViews() {
        // Video mode shows the effect tools and countdown, hides the flash button in state 2 and
        // closes the flash, and restores the options saved when photo mode was entered.
        mEffectToolsView.setVisibility(View.VISIBLE);
        mHeadBarView.setCountdownVisibility(View.VISIBLE);
        mHeadBarView.getFlashBtn().setFlashState(2);
        mHeadBarView.setFlashBtnVisibility(View.GONE);
        mRecordModule.setRecordButtonStyle(0);
        mRecordModule.initAlbumCover();
        ((RecordManager)mRecordManager).closeFlash();
        // 恢复录制状态时的选项（主要为速度）
        RecordOptionsManager.getInstance().restoreLastRecordOption();
    }

    // Builds the record manager only when permission is OK. The GL surface chosen for the follow
    // type is attached to the camera container, and RecordModule, the listener and
    // RecordOptionsManager receive the new manager.
    private void createRecordManager() {
        if (!mPermissionOK) {
            return;
        }

        // The surface view depends on mFollowType, so follow data from the intent or the draft has
        // to be resolved in initView before this runs.
        mGlSurfaceView = mRecordPreviewContainer.getSurfaceView(mFollowType);

        mRecordManager = new RecordManager(mArType);
        // RecordModule is created in initView while the manager is still null, so it receives the
        // manager here.
        mRecordManager.setGLSurfaceView(mContainer, mGlSurfaceView);

        // mRecordModule 需要mRecordManager做初始化，保存
        mRecordModule.setRecordManager(mRecordManager);
        // 录制监听
        mRecordManager.setOnRecordListener(mOnRecordListener);

        // Fixed mode 0 is the photo-only launch, and AR effects are turned off for it before init.
        if(mFixedCaptureMode == 0) {
            // 纯拍照模式需要关闭ar效果
            ((RecordManager) mRecordManager).setSupportEffect(false);
        }

        // Initialized with fixed capture parameters, the camera facing from UgcSdk and the draft
        // break-point file path.
        mRecordManager.init(this, 1280, 720, 30, 5000000,
                UgcSdk.getInstance().getFrontCamera(),
                UgcFileManager.getDraftChildFile(UgcFileManager.getDraftBreakPointFilePath()).getAbsolutePath());
        // 保存到options管理器
        RecordOptionsManager.getInstance().setRecordManager(mRecordManager);
    }

    // Tears down recording and every helper tied to this screen. It can run from onPause when
    // finishing and again from onDestroy; the module and manager are nulled on the first pass, so
    // the second pass skips them.
    private void destroyRecord() {
        if (mRecordModule != null) {
            mRecordModule.onDestroy();
            mRecordModule = null;
        }
        if (mRecordManager != null) {
            ((RecordManager) mRecordManager).setCurrentFlashState("off");
            mRecordManager.onDestroy();
            mRecordManager = null;
            // 本地管理清空
            RecordOptionsManager.getInstance().setRecordManager(null);
        }

        if(mEffectToolsView != null) {
            mEffectToolsView.cancelMusicAnim();
        }

        HttpManager.getInstance().cancelRequest(this);
        MusicPlayManager.getInstance().stop();
        CameraSelectUtils.clearSelectTime();
        DownloadManager.getInstance().cancelAll();
        if (mDownloadVideoManager != null) {
            mDownloadVideoManager.destroy();
        }
        // Matches the register call in initView; after this, captured-photo and guide events no
        // longer reach this activity.
        EventBus.getDefault().unregister(this);
        if (mPreviewMusicPlayer != null) {
            mPreviewMusicPlayer.onDestroy();
        }
    }

    // Dismisses only a showing dialog while the activity is not finishing; exceptions from dismiss
    // are ignored so a detached window does not crash the screen.
    private void dismissDownloadVideoDialog() {
        if (mDownloadVideoProgressDialog != null && !isFinishing() && mDownloadVideoProgressDialog.isShowing()) {
            try {
                mDownloadVideoProgressDialog.dismiss();
            } catch (Exception e) {
            }

        }
    }

    // Permission path for test type 2. It checks the current state and shows the permission layer
    // when something is missing, without requesting anything; requests happen only from the
    // layer's buttons.
    private void doPermissionTest2() {
        // Below API 23 there are no runtime permissions, so UgcSdk probes whether the camera and
        // audio are actually usable.
        if (Build.VERSION.SDK_INT < 23) {
            if (!UgcSdk.cameraIsCanUse() || !UgcSdk.hasAudioPermission()) {
                refreshAuthorityStatus();
                showAuthorityWindow();
            }
        } else {
            // 判断有无权限
            if (!hasPermissionsGranted()) {
                // 权限弹窗
                refreshAuthorityStatus();
                showAuthorityWindow();
            }
        }
    }

    // Resolves android.R.id.content once and caches it; the permission layer is added to and
    // removed from this parent.
    private FrameLayout getContentParent() {
        if (mContentParent == null) {
            mContentParent = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return mContentParent;
    }

    // Maps a permission result to one of four click reports, allow or deny for camera or
    // microphone; any other permission name is ignored, and nothing is sent without a callback.
    private void handlePermissionsResultLog(String permission, int grant) {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() == null) {
            return;
        }
        if (TextUtils.equals(CAMERA_PERMISSION, permission)) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                UgcSdk.getInstance().getUgcSdkReportCallback()
                        .doClickReport("auth_camera_deny",
                                mPageTab, mPageTag, null, mPagePreTab, mPagePreTag,
                                mPagePreLoc, null);
            } else {
                UgcSdk.getInstance().getUgcSdkReportCallback()
                        .doClickReport("auth_camera_allow",
                                mPageTab, mPageTag, null, mPagePreTab, mPagePreTag,
                                mPagePreLoc, null);
            }
        } else if (TextUtils.equals(RECORD_AUDIO_PERMISSION, permission)) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                UgcSdk.getInstance().getUgcSdkReportCallback()
                        .doClickReport("auth_microphone_deny",
                                mPageTab, mPageTag, null, mPagePreTab, mPagePreTag,
                                mPagePreLoc, null);
            } else {
                UgcSdk.getInstance().getUgcSdkReportCallback()
                        .doClickReport("auth_microphone_allow",
                                mPageTab, mPageTag, null, mPagePreTab, mPagePreTag,
                                mPagePreLoc, null);
            }
        }
    }

    /**
     * 发现拍摄面板是否有人脸挂件的缓存文件
     *
     * @return true  存在人脸挂件的文件(不保证路径下的挂件文件一定可用)
     * false  不存在任何人脸挂件文件
     */
    private boolean hasCacheFaceStickers() {
        // The result depends only on whether the sticker directory lists at least one entry: an
        // absent directory, a plain file or an empty directory gives false. tuneupSticker uses it
        // to decide whether the dialog can open offline.
        File stickerDir = UgcFileManager.getPrivateCaptureRootChildDir("sticker");
        if (stickerDir != null && stickerDir.exists() && stickerDir.isDirectory()) {
            String[] childNames = stickerDir.list();
            if (childNames != null && childNames.length > 0) {
                return true;
            }
        }
        return false;
    }

    // Records the permission result only when it changes. A change to true starts AR with the
    // current resume flag and marks the state granted; a change to false just stores it.
    private void hasPermissions(boolean result) {
        if (mPermissionOK == result) {
            return;
        }
        mPermissionOK = result;
        if(mPermissionOK) {
            startAr(result, mResumed);
            mPermissionState = PERMISTION_STATE_GRANTED;
        }
    }

    // Returns false at the first missing permission after refreshing both flags; only when both
    // are granted does it set both flags to true here.
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermissionsGranted() {
        for (String permission : VIDEO_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                refreshAuthorityStatus();
                return false;
            }
        }
        mCameraPermission = true;
        mAudioPermission = true;
        return true;
    }

    // True when the system would show a rationale for either the camera or the audio permission.
    private boolean hasShouldShowRequestPermissionRationale() {

        for (String permission : VIDEO_PERMISSIONS) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏拍摄图片预览界面
     */
    private void hidePhotoPreview() {
        ((RecordManager) mRecordManager).startPreview();
        mUiContentView.setVisibility(View.VISIBLE);
        mTakePictureBtn.setVisibility(View.VISIBLE);
        mPhotoPreview.hide();
    }

    // Re-evaluates permission, for example after returning from settings. With both granted, test
    // type 1 keeps its flow and may report the allow; other types remove the layer and report if
    // it had been shown. Either way, permission is then marked OK.
    private void init() {
        refreshAuthorityStatus();
        if (mCameraPermission && mAudioPermission) {
            // The condition holds for any test type other than 0 or 2, and only type 1 sends the
            // report; the layer is not removed on this path.
            if (mPermissionTestManager != null &&
                    (mPermissionTestManager.permissionTestType != 0 &&
                            mPermissionTestManager.permissionTestType != 2)) {
                if (mPermissionTestManager.permissionTestType == 1) {

                    authAllowedReportTest1();
                }
            } else {
                // 去掉权限引导
                removeAuthorityWindow();
                if (mConfigViewShowed && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback()
                            .doOtherKeyReport("notice",
                                    "auth_allowed_from_layer",
                                    mPageTab, mPageTag, mPagePreTab, null, mPagePreTag,
                                    mPagePreLoc, null);
                }
            }
            // Both flags are true in this branch, so this always passes true and starts AR if
            // permission was not already OK.
            hasPermissions(!mCameraPermission || !mAudioPermission ? false : true);
        } else {
            // When still missing, types other than 0 and 2 leave the UI alone; the rest refresh
            // the layer's buttons to the current flags.
            if (mPermissionTestManager != null &&
                    (mPermissionTestManager.permissionTestType != 0 &&
                            mPermissionTestManager.permissionTestType != 2)) {
                return;
            }
            refreshAuthorityButton();
        }
    }

    // Finishes the activity when no proxy is set or it reports that the AR library for mArType is
    // not loaded, after reporting the failure with location and AR type. The return only leaves
    // this method, so onCreate still runs initView afterwards.
    private void initData() {
        mArType = ArSettings.getArBrandType();
        IPoxy poxy = UgcSdk.getInstance().getIPoxy();
        if (poxy == null || !poxy.isSoloader(mArType)) {
            JSONObject object = new JSONObject();
            try {
                object.put("loc", "ugcCaptureAct");
                object.put("arType", mArType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArKpiReport.arReport("aps_soloader_fail", object.toString());
            finish();
            return;
        }
    }

    // Creates the follow-video progress dialog once. Each call resets its success flag and tries
    // to show it; showDownloadVideoDialog shows it only when both permission flags are true.
    private void initDownloadVideoDialog() {
        if (mDownloadVideoProgressDialog == null) {
            mDownloadVideoProgressDialog = new DownloadVideoProgressDialog(getActivity(), new DownloadVideoProgressDialog.ProgressDialogListener() {
                @Override
                public void onCloseClick(boolean task) {
                    // When the close callback passes true, closing does nothing here. Otherwise
                    // the download is paused, the partial file is deleted and the screen falls
                    // back to normal recording.
                    if (task) {
                        return;
                    }
                    Downloader.getInstance().pause(mDownloadTask);
                    if (mDownloadVideoManager != null) {
                        DownloadVideoHelper.deleteFile(mDownloadVideoManager.getVideoFilePath());
                    }
                    dismissDownloadVideoDialog();
                    resetToNormalRecord();
                }
            });
        }
        mDownloadVideoProgressDialog.setDownloadVideoSuccess(false);
        showDownloadVideoDialog();
    }

    /**
     * 初始化固定的拍摄模式(如果有，来自拍摄接口传参)
     */
    private void initFixedCaptureMode() {
        // The fixed mode and photo listener are one-shot hand-offs: after being read they are
        // reset to -1 and null, so the next capture launch starts without them.
        mFixedCaptureMode = CaptureOptionsManager.getInstance().getFixedCaptureMode();
        CaptureOptionsManager.getInstance().setFixedCaptureMode(-1);
        mCapturePhotoListener = CaptureOptionsManager.getInstance().getOnCapturedPhotoListener();
        CaptureOptionsManager.getInstance().setOnCapturedPhotoListener(null);
    }

    // One click listener serves four controls, told apart by view id: shutter, delete photo, save
    // photo and flash. The orientation listener keeps the angle the shutter sends to takePhoto.
    private void initPhotoCapture() {
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPhotoGuideView != null) {
                    mPhotoGuideView.setVisibility(View.GONE);
                }
                // Hides the shutter until the preview is closed. The current snapped orientation
                // and the content view's size go to takePhoto, and the result arrives later
                // through onPhotoCaptured.
                if (v.getId() == R.id.ugc_capture_take_photo) {
                    // 拍照
                    mTakePictureBtn.setVisibility(View.INVISIBLE);
                    int width = mUiContentView.getWidth();
                    int height = mUiContentView.getHeight();
                    ((RecordManager) mRecordManager).takePhoto(mCurrentOrientation, width, height);
                } else if (v.getId() == R.id.ugc_capture_photo_delete_btn) {
                    // 删除图片
                    if (mHeadBarView.getFlashBtn().getSplashState() == 1) {
                        ((RecordManager) mRecordManager).openFlash();
                    }
                    hidePhotoPreview();
                    FileUtils.deleteFile(mCurrentCapturedPhotoPath);
                    mCurrentCapturedPhotoPath = null;
                } else if (v.getId() == R.id.ugc_capture_photo_save_btn) {
                    // 保存图片
                    startImagePublishActivity();
                } else if (v.getId() == R.id.ugc_capture_flash) {
                    // 点击闪关灯，
                    if (mHeadBarView.getFlashBtn().getSplashState() == 2) {
                        mHeadBarView.getFlashBtn().setFlashState(1);
                        ((RecordManager) mRecordManager).openFlash();
                        showFilterChangeToast("闪光灯开启");
                    } else {
                        mHeadBarView.getFlashBtn().setFlashState(2);
                        ((RecordManager) mRecordManager).closeFlash();
                        showFilterChangeToast("闪光灯关闭");
                    }
                }
            }
        };
        mTakePictureBtn = findViewById(R.id.ugc_capture_take_photo);
        mTakePictureBtn.setOnClickListener(clickListener);
        mPhotoPreview = (PhotoCapturePreviewView) findViewById(R.id.ugc_capture_photo_preview_view);
        mPhotoPreview.findViewById(R.id.ugc_capture_photo_delete_btn).setOnClickListener(clickListener);
        mPhotoPreview.findViewById(R.id.ugc_capture_photo_save_btn).setOnClickListener(clickListener);
        mHeadBarView.findViewById(R.id.ugc_capture_flash).setOnClickListener(clickListener);

        // Snaps the sensor angle to 0, 90, 180 or 270 only inside narrow windows, above 350 or
        // below 10 for 0 and 81..99 for 90, and so on. Angles between windows keep the previous
        // value; for example 95 gives 90, while 120 leaves whatever was last set.
        mScreenOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                if (rotation > 350 || rotation < 10) {
                    mCurrentOrientation = 0;
                } else if (rotation <= 99 && rotation >= 81) {
                    mCurrentOrientation = 90;
                } else if (rotation <= 189 && rotation >= 171) {
                    mCurrentOrientation = 180;
                } else if (rotation <= 279 && rotation >= 261) {
                    mCurrentOrientation = 270;
                }
            }
        };

        // Enabled here for the first time; onPause disables it and onResume enables it again.
        mScreenOrientationEventListener.enable();
    }

    // Builds the photo and video tabs in TAB_INDEX order, so the array index and the tab layout
    // index match, and chooses the initial tab from the fixed capture mode.
    private void initTabsLayout() {
        mCenterTabLayout = (CenterTabLayout) findViewById(R.id.ugc_capture_center_tab_layout);
        CaptureTabItemView photoTab = new CaptureTabItemView(this);
        photoTab.setText("拍照");

        CaptureTabItemView videoTab = new CaptureTabItemView(this);
        videoTab.setText("拍视频");

        mCaptureTabItemViews = new CaptureTabItemView[2];
        mCaptureTabItemViews[TAB_INDEX_PIC] = photoTab;
        mCaptureTabItemViews[TAB_INDEX_VIDEO] = videoTab;

        mCenterTabLayout.setTabItemWidth(UIUtils.dip2px(this, 48));

        mCenterTabLayout.addTabItemView(photoTab);
        mCenterTabLayout.addTabItemView(videoTab);

        mCenterTabLayout.setIndicatorImageResource(R.drawable.ugc_capture_tab_indicator);

        mCenterTabLayout.setOnTabItemSelectedListener(new CenterTabLayout.OnTabItemSelectedListener() {
            @Override
            public void onTabItemSelected(int index) {
                // 选中的tab加粗显示
                for(int i = 0; i<mCaptureTabItemViews.length; i++) {
                    mCaptureTabItemViews[i].setIsTabSelected(index == i ? true : false);
                }
                // 首次打开时不进行此操作
                if (mIsFirstChangeTab) {
                    mIsFirstChangeTab = false;
                    return;
                }
                switch (index) {
                    case TAB_INDEX_PIC:
                        changeToPicViews();
                        break;
                    case TAB_INDEX_VIDEO:
                        changeToVideoViews();
                        break;
                }
            }
        });
        // Fixed mode 0 locks to photo and 1 locks to video, both with the tab bar invisible; any
        // other value, including the default -1, shows the bar and starts on video.
        switch (mFixedCaptureMode) {
            case 0:
                mCenterTabLayout.setVisibility(View.INVISIBLE);
                mCenterTabLayout.setInitialSelectedIndex(TAB_INDEX_PIC);
                break;
            case 1:
                mCenterTabLayout.setVisibility(View.INVISIBLE);
                mCenterTabLayout.setInitialSelectedIndex(TAB_INDEX_VIDEO);
                break;
            default:
                mCenterTabLayout.setVisibility(View.VISIBLE);
                mCenterTabLayout.setInitialSelectedIndex(TAB_INDEX_VIDEO);
                break;
        }
    }

    // Binds views and listeners, reads follow and music data from the intent or a draft, builds
    // the permission test manager and starts the permission check, registers for EventBus and
    // creates the record listener. Everything here runs before the record manager exists.
    private void initView() {
        mHeadBarView = (HeadBarView) findViewById(R.id.ucg_capture_header_bar);
        mEffectToolsView = (EffectToolsView) findViewById(R.id.ugc_capture_effect_view);
        mUgcCaptureRecordRoot = (RelativeLayout) findViewById(R.id.ugc_capture_record_root);
        mFilterToastView = (TextView) findViewById(R.id.ugc_capture_filter_text_toast);
        mStickerToastView = (TextView) findViewById(R.id.ugc_capture_sticker_text_toast);
        mUgcMusicClipRemindTv = (MusicClipGuideTextView) findViewById(R.id.ugc_music_clip_remind_tv);
        mUgcMusicClipRemindTv.setBaseActivity(this);
        // Preview container for touch gestures; mContainer below is the same view and is used for
        // the GL surface.
        mRecordPreviewContainer = (RecordPreviewContainer) findViewById(R.id.ugc_capture_camera_container);
        mCreatorCenterContainer = (CreatorCenterContainer) findViewById(R.id.creator_center_container);
        mAlbumTextView = (AlbumGuideTextView) findViewById(R.id.album_remind_tv);
        mAlbumTextView.setBaseActivity(this);
        // Built with mArType from initData, so initData has to run before this method.
        mBeautifulAndFilterDialog = new BeautifulAndFilterDialog(getActivity(), mArType, this);
        mContainer = (FrameLayout) findViewById(R.id.ugc_capture_camera_container);
        // The memory monitor overlay is added only in face-parameter debug mode.
        if (ArSettings.isArFaceParamDebugModel()) {
            View monitorView = LayoutInflater.from(this).inflate(R.layout.ar_device_monitor_info, mContainer, false);
            mContainer.addView(monitorView);
            mDeviceMonitor = new MemoryMonitorViewer(this, monitorView);
        }
        mHeadBarView.setListener(this);
        mEffectToolsView.setListener(this,this);
        mCreatorCenterContainer.setListener(this,this);
        mCreatorCenterContainer.showCreatorCenter();
        // mRecordManager is still null here; createRecordManager passes the real manager to the
        // module later.
        mRecordModule = new RecordModule(this, this, mRecordManager);
        mRecordModule.setListener(new RecordModule.OnRecordListener() {
            @Override
            public void onStartPhotoSelector() {
                if (mPhotoGuideView != null) {
                    mPhotoGuideView.setVisibility(View.GONE);
                }
                OnSelectPhotoListener photoListener = new OnSelectPhotoListener() {
                    @Override
                    public void onSelectPhoto(List<String> pathList) {
                        // 外部启动
                        if (mFixedCaptureMode == 0) {
                            if (mCapturePhotoListener != null) {
                                mCapturePhotoListener.onSelectPhoto(pathList);
                            }
                            finish();
                            return;
                        }
                        ImagesPublishUtils.doStartPublish(UgcVideoCaptureActivity.this, pathList, false);
                        finish();
                    }

                    @Override
                    public void onCanceled() {
                    }
                };
                // 内部站内启动
                IAlbumInterface.Impl.get().openImagePicker(UgcVideoCaptureActivity.this, photoListener);
            }

            @Override
            public void onCountDownStart() {
                showOrHideAllBtns(false);
            }

            @Override
            public void cancelCountDown() {
                showOrHideAllBtns(true);
            }

            @Override
            public void resetCountDownStatus() {
                // 重置计时选项
                CameraSelectUtils.clearSelectTime();
                if (mHeadBarView != null) {
                    mHeadBarView.resetDelayTimeButton();
                }
            }

            @Override
            public void onDeleteAllVideo() {
                //音乐按钮显示
                mEffectToolsView.setMusicStatus(true);
                mEffectToolsView.setRecordAudioStatus(true);
            }

            @Override
            public void onRecordStart() {
                showOrHideAllBtns(true);
                if (mEffectToolsView != null) {
                    //录制页面隐藏EffectToolsView
                    mEffectToolsView.setVisibility(View.GONE);
                    mUgcMusicClipRemindTv.setVisibility(View.GONE);
                    //音乐按钮隐藏
                    mEffectToolsView.setMusicStatus(false);
                    mEffectToolsView.setRecordAudioStatus(false);
                }
                if (mHeadBarView != null) {
                    //录制页面隐藏HeadBarView
                    mHeadBarView.setVisibility(View.GONE);
                }
                if (mCreatorCenterContainer != null) {
                    //录制页面隐藏创作者中心
                    mCreatorCenterContainer.setDisplay(View.GONE);
                }
            }

            @Override
            public void onRecordResume(MusicData musicData) {
                //音乐重新开始
                mEffectToolsView.setMusicStatus(false);
                mEffectToolsView.setRecordAudioStatus(false);
                if (musicData != null) {
                    mEffectToolsView.setMusicText(musicData);
                    mEffectToolsView.setMusicPlaying(musicData);
                }
            }

            @Override
            public void onRecordStop() {
                if (mEffectToolsView != null) {
                    //录制完成页面显示EffectToolsView
                    mEffectToolsView.setVisibility(View.VISIBLE);
                }
                if (mHeadBarView != null) {
                    //录制完成页面显示HeadBarView
                    mHeadBarView.setVisibility(View.VISIBLE);
                }
                if (mCreatorCenterContainer != null) {
                    //录制完成页面显示创作者中心
                    mCreatorCenterContainer.setDisplay(View.VISIBLE);
                }
            }

            @Override
            public void onFollowRecord() {

            }
        });

        // 音乐设置为空
        mEffectToolsView.setMusicText("");

        // 非纯拍照模式进行RecordModule初始化，
        // 拍摄底部面板中的图库按钮初始化
        if (mFixedCaptureMode != 0) {
            mRecordModule.initData();
        }
        // 跟拍数据
        String follow = getIntent().getStringExtra("hepai_video_path");
        mFollowType = getIntent().getStringExtra("hepai_type");
        // A missing extra defaults to 1, which keeps audio recording on; only 0 turns it off.
        final int audioType = getIntent().getIntExtra("audio_type", 1);
        if(audioType == 0) {
            mIsOpenRecordAudio = false;
        }
        mFollowVid = getIntent().getStringExtra("hepai_vid");
        // Marked finished by default. It is set to false once a download is started, and onSuccess
        // or onFailure sets it back before refreshing the guide tips.
        FirstlyShootGuideConfig.isFollowRecordLoadFinished = true;
        if (!TextUtils.isEmpty(follow)) {
            // A follow path turns on the follow record button and the download dialog; the album
            // is hidden, music is disabled and the audio switch reflects mIsOpenRecordAudio.
            mRecordModule.initRecordButtonBg(VideoFollowData.isBigSmallFollowType(mFollowType));

            // 初始化 分轨 进度条 弹窗
            initDownloadVideoDialog();

            // Any type that is neither big-small nor left-right is stored as "0", so the rest of
            // the code sees one default value.
            if (!VideoFollowData.isBigSmallFollowType(mFollowType) &&
                    !VideoFollowData.isLeftRightFollowType(mFollowType)) {
                mFollowType = "0";
            }
            // 分轨视频 录音 录制视频 背景音乐按钮 暂不显示
            mRecordModule.setAlbumVisible(View.GONE);
            mEffectToolsView.isNeedShowMusicIcon(false);
            mEffectToolsView.refreshRecordAudioLayout(true, mIsOpenRecordAudio);

            // 分轨视频下载工具类
            mDownloadVideoManager = new DownloadVideoManager(this, new DownloadVideoListener() {
                @Override
                public void onStart(String url, Task task, float startProgress) {
                    mDownloadTask = task;
                    showDownloadVideoDialog();
                }

                @Override
                public void onProgress(float progress) {
                    // 在下载过程中如果用户进入后台再进入的话需要重新显示弹窗
                    showDownloadVideoDialog();
                    if (mDownloadVideoProgressDialog != null) {
                        mDownloadVideoProgressDialog.setRoundProgress(progress);
                    }
                }


                @Override
                public void onSuccess(String videoPath) {
                    if (mDownloadVideoProgressDialog != null) {
                        mDownloadVideoProgressDialog.setDownloadVideoSuccess(true);
                    }
                    // 下载成功，拍摄面板开始加载数据
                    FirstlyShootGuideConfig.isFollowRecordLoadFinished = true;
                    updateGuideTipsVisibility();
                    // A success callback with no file on disk is treated like a failure, resetting
                    // the UI and showing the failure toast.
                    if (!DownloadVideoHelper.fileIsExists(videoPath)) {
                        dismissDownloadVideoDialog();
                        resetToNormalRecord();
                        return;
                    } else {
                        dismissDownloadVideoDialog();
                    }
                    // 设置跟拍数据
                    if (mRecordModule != null) {
                        // The downloaded video has no separate audio file, so an empty audio path
                        // is passed; the draft path below does pass one.
                        mRecordModule.setFollowRecord(videoPath, "", mIsOpenRecordAudio, mFollowType, mFollowVid);
                    }
                    // 如果资源准备完成，则打开Preview
                    if (mRecordManager != null) {
                        // If the manager does not exist yet, this step is skipped here.
                        mRecordManager.surfaceCreateFollowRecord();
                    }
                }

                @Override
                public void onFailure() {
                    dismissDownloadVideoDialog();
                    resetToNormalRecord();
                    // 下载失败，拍摄面板开始加载数据
                    FirstlyShootGuideConfig.isFollowRecordLoadFinished = true;
                    updateGuideTipsVisibility();
                }
            });
            // 开始异步下载分轨视频
            mDownloadVideoManager.downloadVideo(follow);
            FirstlyShootGuideConfig.isFollowRecordLoadFinished = false;
        }

        // Entering from a draft (enterFrom 2) restores the follow setup from the backup copy, but
        // only when the backed-up video file still exists; the audio switch is taken from the
        // draft, where 0 means off.
        if (UgcStartDataManager.enterFrom == 2) {
            VideoDraftBean bean = DraftManager.getInstance().getCurrentEditDraftBackUp();
            if (bean != null && !TextUtils.isEmpty(bean.getFollowData())) {
                VideoFollowData followData = VideoFollowData.parse(bean.getFollowData());
                if (followData != null) {
                    String videoPath = followData.getFollowRecordVideoPath();
                    String audioPath = followData.getFollowRecordAudioPath();
                    mFollowType = followData.getFollowType();
                    mIsOpenRecordAudio = followData.getAudioType() == 0 ? false : true;
                    mFollowVid = followData.getFollowVid();

                    if (DownloadVideoHelper.fileIsExists(videoPath)) {
                        if (!VideoFollowData.isBigSmallFollowType(mFollowType) &&
                                !VideoFollowData.isLeftRightFollowType(mFollowType)) {
                            mFollowType = "0";
                        }
                        mRecordModule.initRecordButtonBg(VideoFollowData.isBigSmallFollowType(mFollowType));
                        // 草稿中设置跟拍数据，UI设置
                        mEffectToolsView.isNeedShowMusicIcon(false);
                        mEffectToolsView.refreshRecordAudioLayout(true, mIsOpenRecordAudio);
                        mRecordModule.setFollowRecord(videoPath, audioPath, mIsOpenRecordAudio, mFollowType, mFollowVid);
                        // 如果资源准备完成，则打开Preview
                        if (mRecordManager != null)
                            mRecordManager.surfaceCreateFollowRecord();
                    }
                }
            }
        }
        // Music from launchActivity is applied as on-create music, which may warn about or shorten
        // the maximum duration; see setMusicData.
        if (getIntent() != null && getIntent().getStringExtra(EXTRA_MUSIC_PATH) != null) {
            MusicData musicData = MusicData.parse(getIntent().getStringExtra(EXTRA_MUSIC_PATH));
            boolean isFollow = getIntent().getBooleanExtra("isFollow", false);
            musicData.isFollow = isFollow;
            setMusicData(musicData, true, true);
        }
        // A song picked on the music page comes as "musicdata", on create as in onNewIntent.
        MusicData pickedMusic = MusicData.parse(getIntent().getStringExtra("musicdata"));
        if (pickedMusic != null) {
            pickedMusic.isFollow = false;
            setMusicData(pickedMusic, true, true);
        }
        // Scheme music is kept in mSchemeLinkMusic and only applied in onPermission, once the
        // record manager exists, with isOnCreate false.
        String musicDataJson = getIntent().getStringExtra("musicData");
        mSchemeLinkMusic = MusicData.parse(musicDataJson);
        // The face item JSON is parsed into a new FuFaceItem; its sticker is applied in
        // onPermission.
        if (getIntent() != null && getIntent().getStringExtra("faceitem") != null) {
            mSchemeLinkFaceItem = new FuFaceItem();
            String json = getIntent().getStringExtra("faceitem");
            mSchemeLinkFaceItem.parse(json);
        }
        // Login state at entry is stored under IS_PRE_LOGIN.
        SpUtils.putBoolean(IS_PRE_LOGIN, UgcSdk.isLogin());

        // 默认是权限弹窗
        mPermissionTestManager = new CapturePermissionTestManager();
        // permissionTestType keeps the manager's own default unless start data provides a value.
        if (UgcSdk.getInstance().getStartData() != null) {
            mPermissionTestManager.permissionTestType = (UgcSdk.getInstance().getStartData().permissionTestType);
        }

        // Types 0 and 1 start with checkPermissions, which requests permission; type 2 only shows
        // the layer through doPermissionTest2; any other value checks nothing here.
        if (mPermissionTestManager != null && (mPermissionTestManager.permissionTestType == 0
                || mPermissionTestManager.permissionTestType == 1)) {
            checkPermissions();
        } else if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType == 2) {
            doPermissionTest2();
        }

        // Page display report; it is sent before the camera opens.
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doReport(1, mPageTab, mPageTag, mPagePreTab, mPagePreTag,
                            mPagePreLoc, null, null, null, null, null);
        }

        // 拍摄页面展示埋点上报
        List<AbstractMap.SimpleEntry<String, String>> videoKpiExtList = new ArrayList<>();
        String type = "";
        if (VideoFollowData.isBigSmallFollowType(mFollowType)) {
            type = "co_difsize";
        } else if (VideoFollowData.isLeftRightFollowType(mFollowType)) {
            type = "co_double";
        }
        videoKpiExtList.add(new AbstractMap.SimpleEntry<String, String>("type", type));
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doOtherKeyReport("notice",
                            "video_shoot_open_succ",
                            mPageTab, mPageTag, null, mPagePreTab, mPagePreTag,
                            mPagePreLoc, videoKpiExtList);
        }

        // Registration is undone in destroyRecord. Captured photos and first-shoot guide events
        // arrive here on the main thread.
        EventBus.getDefault().register(this);

        mRecordPreviewContainer.setOnPreviewStateChangedListener(new RecordPreviewContainer.
                OnPreviewStateChangedListener() {
            @Override
            public void onFocus(MotionEvent event, int previewWidth, int previewHeight, int x, int y) {
                // Tap-to-focus works only while the camera is previewing or recording, and the
                // focus report is tied to it.
                if (mRecordManager != null
                        && (mRecordManager.isPreviewing() || mRecordManager.isRecording())) {
                    CameraManager.getInstance().doFocus(previewWidth, previewHeight, x, y);
                    // 添加单指点击的上报事件
                    if (mRecordModule != null) {
                        mRecordModule.doClickReport("single_focus");
                    }
                }
            }

            @Override
            public void onZoom(MotionEvent event, int length) {
                // Zoom needs a live camera, but the delete tip is hidden on every zoom gesture
                // either way.
                if (mRecordManager != null
                        && (mRecordManager.isPreviewing() || mRecordManager.isRecording())) {
                    CameraManager.getInstance().zoom(length);
                }
                // 在实行zoom的时候强制把删除处理成不可见的状态
                if (mRecordModule != null) {
                    mRecordModule.setShowDeleteTip(false);
                }

            }

            @Override
            public void onZoomFinish() {
                // 添加双指捏合的上报事件
                mRecordModule.doClickReport("picture_zoom");
            }
        });
        mRecordPreviewContainer.setOnViewClickListener(new RecordPreviewContainer.OnViewClickListener() {
            @Override
            public void onViewClick(MotionEvent event) {
                if (mRecordModule != null) {
                    // 强制把删除处理成不可见的状态
                    mRecordModule.setShowDeleteTip(false);
                }
            }

            // Normal recording always accepts the touch. A follow recording lets the record
            // manager decide whether the touch belongs to the recording.
            @Override
            public boolean isTouchRecordVideo(MotionEvent event) {
                if (mRecordManager != null && mRecordModule != null && mRecordModule.isFollowRecord()) {
                    return mRecordManager.onTouchRecordVideo(event);
                } else {
                    return true;
                }
            }

            @Override
            public void onViewDoubleClick(MotionEvent event, float previewWidth, float previewHeight) {
                // 在没有录制状态才去做翻转
                if (mRecordManager != null && !mRecordManager.isRecording()) {
                    mRecordManager.onCameraChange();
                    if (mRecordModule != null) {
                        mRecordModule.setShowDeleteTip(false);
                        // 添加双击的上报事件
                        mRecordModule.doClickReport("double_reverse_camera");
                    }
                }
            }

            @Override
            public void onViewDragToLeft(MotionEvent event) {
                // Horizontal drags step the filter selection left or right, but not on the photo
                // tab.
                if (mBeautifulAndFilterDialog != null
                        && mCenterTabLayout.getCurrentSelectedIndex() != TAB_INDEX_PIC) {
                    mBeautifulAndFilterDialog.setSelectedToLeftIndex();
                }
                // 强制把删除处理成不可见的状态
                if (mRecordModule != null) {
                    mRecordModule.setShowDeleteTip(false);
                }
            }

            @Override
            public void onViewDragToRight(MotionEvent event) {
                if (mBeautifulAndFilterDialog != null
                        && mCenterTabLayout.getCurrentSelectedIndex() != TAB_INDEX_PIC) {
                    mBeautifulAndFilterDialog.setSelectedToRightIndex();
                }
                // 强制把删除处理成不可见的状态
                if (mRecordModule != null) {
                    mRecordModule.setShowDeleteTip(false);
                }
            }

        });
        // Built at the end of initView, before onResume, so createRecordManager, which is reached
        // from onResume through startAr, can hand it to the new manager.
        mOnRecordListener = new OnRecordListener() {
            @Override
            public void onCameraSizeChange(int w, int h) {
                // Zero or negative sizes are ignored. The ratio is height over width, so w = 1280
                // and h = 720 give 0.5625.
                if (w > 0 && h > 0) {
                    mGlSurfaceView.setAspectRatio((float) h / (float) w, 1);
                }
            }

            @Override
            public void onCameraOpenResult(boolean result) {
                // Only the first open result after a resume is reported, and the flag is set only
                // when a callback exists.
                if (!mCameraStartReported) {
                    if (result) {
                        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                            mCameraStartReported = true;
                            UgcSdk.getInstance().getUgcSdkReportCallback()
                                    .doReport(53,
                                            getPageTab(),
                                            getPageTag(),
                                            getPreTab(),
                                            getPreTag(),
                                            getPreLoc(),
                                            "camera_start",
                                            null, null, null, null);
                        }
                    } else {
                        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                            mCameraStartReported = true;
                            String otherKeyStr = null;
                            if (mRecordManager != null) {
                                otherKeyStr = mRecordManager.getCameraErrorInfo();
                            }
                            UgcSdk.getInstance().getUgcSdkReportCallback()
                                    .doReport(24,
                                            getPageTab(),
                                            getPageTag(),
                                            getPreTab(),
                                            getPreTag(),
                                            getPreLoc(),
                                            "camera_start",
                                            String.valueOf(100003),
                                            otherKeyStr,
                                            null, null);
                        }
                    }
                }
            }

            @Override
            public void onCameraSwitchResult(boolean result) {
                mHeadBarView.setSwitchCameraEnable(true);
                if (mRecordModule != null) {
                    mRecordModule.setButtonEnable(result);
                }
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                if (mRecordManager != null) {
                    mRecordManager.onStop();
                }
                final ShootErrorDialog dialog = new ShootErrorDialog(getActivity());
                dialog.setDialogTitle(R.string.shoot_error_title)
                        .setMessage(R.string.shoot_error_message)
                        .setNegativeButton(R.string.shoot_error_cancel_string, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UgcSdk.getInstance().setResult(UgcVideoCaptureActivity.this, Activity.RESULT_OK, null);
                                dialog.dismiss();
                                finish();
                                overridePendingTransition(0, R.anim.ugc_capture_top_to_bottom);
                            }
                        })
                        .setPositiveButton(R.string.shoot_error_ok_string, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!PermissionSettingUtils.gotoPermissionSetting(mContext)) {
                                    MToast.showToastMessage(mContext.getResources().getString(R.string.ugc_capture_no_permission_toast_str));
                                }
                            }
                        });
                // show can throw if the activity window is gone; the exception is ignored.
                try {
                    dialog.show();
                } catch (Exception e) {
                }

                // Error code 0 is not reported. While RecordModule is in record state the error is
                // reported as a recording error with type "shoot", otherwise as a general error.
                if (errorCode != 0 && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    if (mRecordModule != null && mRecordModule.isRecordState()) {
                        List<Pair<String, String>> extList = new LinkedList<>();
                        extList.add(new Pair<>("type", "shoot"));
                        UgcSdk.getInstance().getUgcSdkReportCallback()
                                .doReport(24,
                                        getPageTab(),
                                        getPageTag(),
                                        getPreTab(),
                                        getPreTag(),
                                        getPreLoc(),
                                        "camera_record_error",
                                        String.valueOf(errorCode),
                                        errorMsg,
                                        null, extList);
                    } else {
                        UgcSdk.getInstance().getUgcSdkReportCallback()
                                .doReport(12,
                                        getPageTab(),
                                        getPageTag(),
                                        getPreTab(),
                                        getPreTag(),
                                        getPreLoc(),
                                        null,
                                        String.valueOf(errorCode),
                                        errorMsg,
                                        null, null);
                    }
                }
            }

            @Override
            public void onSDKCertificateError() {
                mEffectToolsView.updateToolbar(false);
            }

            @Override
            public void onInitSuccess() {
                mEffectToolsView.updateToolbar(true);
                mBeautifulAndFilterDialog.updateToolbar();

                if(mFixedCaptureMode == 0) {
                    changeToPicViews();
                }
            }

            @Override
            public void onStartSuccess() {
                mRecordModule.onStartSuccess();
            }

            @Override
            public void onStopSuccess() {
                mRecordModule.onStopSuccess();
                //onStopSuccess时候显示页面子元素
                mEffectToolsView.setVisibility(View.VISIBLE);
                mHeadBarView.setVisibility(View.VISIBLE);
                mCreatorCenterContainer.setVisibility(View.VISIBLE);
            }

        };
    }

    // Opens the capture screen with the given music and follow flag. A context that is not a
    // BaseActivity gets FLAG_ACTIVITY_NEW_TASK, so it can also be started from outside an activity
    // task.
    public static void launchActivity(Context context, MusicData data, boolean isFollow) {
        Intent intent = new Intent(context, UgcVideoCaptureActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_MUSIC_PATH, MusicData.toJSON(data));
        intent.putExtra("isFollow", isFollow);
        context.startActivity(intent);
    }

    // The record manager must exist; startAr calls this right after onPermission has created it.
    private void loadData() {
        mRecordManager.loadData();
    }

    // The permission layer shows its image only when the previous tab is "index".
    private boolean needAuthImage() {
        if (TextUtils.equals(mPagePreTab, "index")) {
            return true;
        }
        return false;
    }

    // Stores the load result, applies the data if permission is also OK and hides the loading
    // view.
    private void onDataLoaded(boolean ok) {
        mDataLoaded = ok;
        applyData();
        hideLoading();
    }

    // One-time setup after permission: the manager is created first because restoring beauty
    // levels, filters, scheme music and the scheme sticker all need it.
    private void onPermission() {
        if (isInitFinished) {
            // 避免重复初始化
            return;
        }
        createRecordManager();
        setLastBeautifulThinFaceProgress();

        if (mBeautifulAndFilterDialog != null) {
            mBeautifulAndFilterDialog.initFilter();
        }
        if (mSchemeLinkMusic != null) {
            setMusicData(mSchemeLinkMusic, true, false);
        }

        if (mSchemeLinkFaceItem != null) {
            // The sticker path is the private sticker directory joined with the item's sk field
            // and the file extension taken from its file name.
            selectStickerEffect(mSchemeLinkFaceItem, UgcFileManager.getPrivateCaptureRootChildDir("sticker")
                    + File.separator + mSchemeLinkFaceItem.sk + FileUtils.getFileFormat(mSchemeLinkFaceItem.file));
        }

        updateGuideTipsVisibility();

        // Set last, so a repeated startAr does not recreate the record manager; loadData in
        // startAr still runs every time.
        isInitFinished = true;
    }

    // Rebuilds SDK state after process death. It takes the previous tab, location and entry source
    // from the saved bundle, with entry source 1 when there is no bundle, rebuilds start data if
    // none exists and initializes the certificate if needed.
    private void reInitBaseData(Bundle savedInstanceState) {
        int enterFrom = 1;
        if (savedInstanceState != null) {
            mPagePreTab = (String) savedInstanceState.get("pagePreTab");
            mPagePreLoc = (String)savedInstanceState.get("pagePreLoc");
            enterFrom = (Integer) savedInstanceState.get("enterFrom");
        }

        // StartData为空时重新构建
        if (UgcSdk.getInstance().getStartData() == null) {
            // Start data is reapplied only when it parses and a proxy is present; otherwise
            // onCreate finds the SDK still uninitialized and finishes.
            String startDataStr = UgcStartDataManager.structureStartData(false, false, "", mPageTab,
                    mPagePreLoc, enterFrom, "0");
            UgcSdk.StartData startData = UgcSdk.StartData.parseJSON(startDataStr);
            if (startData != null && UgcSdk.getInstance().getIPoxy() != null) {
                UgcSdk.getInstance().setParams(startDataStr);
                UgcSdk.getInstance().resumeInitData(startData);
            }
        }
        if (!UgcSdk.getInstance().isInitedSdkCertificate()) {
            UgcSdk.getInstance().init(Authpack.getAuthData());
        }
    }

    // Sets the audio hint flag. Once a rationale has been seen and stored, a later false rationale
    // sets the hint to false. Before any denial: stored false, rationale false, hint true. After
    // one denial: rationale true is stored, hint true. When the system stops offering a rationale:
    // stored true, rationale false, hint false.
    private void refreshAuthorityAudioHint(String permission) {
        boolean result = ActivityCompat.shouldShowRequestPermissionRationale(getRealActivity
                (), permission);
        boolean
                has = AuthoritySharedPreferences.getAuthorityAudioResult();
        if (has && !result) {
            mAudioPermissionHint = false;
            return;
        }

        if (result) {
            AuthoritySharedPreferences.setAuthorityAudioResult(result);
        }
        mAudioPermissionHint = true;
    }

    // Does nothing until the layer has been created; otherwise the buttons are updated from both
    // permission flags.
    private void refreshAuthorityButton() {
        if (mAuthorityConfigView == null) {
            return;
        }
        mAuthorityConfigView.setAuthorityButton(mCameraPermission, mAudioPermission);
    }

    // Camera version of refreshAuthorityAudioHint, with the same three cases, driving
    // mCameraPermissionHint from its own stored result.
    private void refreshAuthorityCameraHint(String permission) {
        boolean result = ActivityCompat.shouldShowRequestPermissionRationale(getRealActivity
                (), permission);
        boolean
                has = AuthoritySharedPreferences.getAuthorityCameraResult();
        if (has && !result) {
            mCameraPermissionHint = false;
            return;
        }

        if (result) {
            AuthoritySharedPreferences.setAuthorityCameraResult(result);
        }
        mCameraPermissionHint = true;
    }

    // Recomputes both permission flags. It uses UgcSdk probes below API 23 and checkSelfPermission
    // from 23, and the ROM-specific rechecks afterwards can only turn a flag to false.
    private void refreshAuthorityStatus() {
        if (Build.VERSION.SDK_INT < 23) {
            // androidSDK小于23
            mCameraPermission = UgcSdk.cameraIsCanUse();
            mAudioPermission = UgcSdk.hasAudioPermission();
        } else {
            mCameraPermission = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED);
            mAudioPermission = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED);
        }
        vivoHasCameraPermission();
        vivoHasAudioPermissio();
    }

    // Removes the layer from the content parent and clears the showing flag; nothing happens if it
    // was never created.
    private void removeAuthorityWindow() {
        if (mAuthorityConfigView == null) {
            return;
        }
        getContentParent().removeView(mAuthorityConfigView);
        mAuthorityViewShowing = false;
    }

    // Falls back from follow recording to normal recording: the normal record button, album and
    // music icon come back and audio recording returns to its closed layout. It always shows the
    // download-failure toast, including after the user closes the download dialog.
    private void resetToNormalRecord() {
        if (mRecordModule != null) {
            mRecordModule.initRecordButtonBg(false);
            mRecordModule.setAlbumVisible(View.VISIBLE);
            // 分轨视频失败后，初始化底部相册按钮
            mRecordModule.initAlbumCover();
        }
        if (mEffectToolsView != null) {
            mEffectToolsView.isNeedShowMusicIcon(true);
            mEffectToolsView.refreshRecordAudioLayout(false, false);
        }
        MToast.showToastMessage(R.string.download_follow_record_video_fail);
    }

    // Writes the captured bitmap as a JPEG named after the current time in milliseconds into the
    // app's external pictures directory and keeps its path for the save and delete buttons.
    private void saveBitmapToTempFile(Bitmap bitmap) {
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photoFile = new File(externalFilesDir, System.currentTimeMillis() + ".jpg");
        String photoPath = photoFile.getAbsolutePath();
        ImageUtils.saveBitmap(bitmap, photoPath);
        mCurrentCapturedPhotoPath = photoPath;
    }

    /**
     * 設置背景音乐
     * @param musicData
     * @param setMaxDuration 是否需要把视频时长退成音乐时长
     * @param isOnCreate 是否是初始化
     */
    @SuppressLint("StringFormatMatches")
    private void setMusicData(MusicData musicData, boolean setMaxDuration, boolean isOnCreate) {
        // Null music returns at once, so the later null checks in this method always pass.
        if (musicData == null) {
            return;
        }

        // Extra handling when isNaMusic is set: a warning when the music is longer than the
        // maximum, shortening the limit to shorter music, and the clip reminder.
        if (UgcSdk.getInstance().getStartData().isNaMusic)  {
            // 音乐时间比拍摄的最大时长大的时候，提示用户
            if(isOnCreate && musicData != null && musicData.duration != null &&
                    (JavaTypesHelper.toInt(musicData.duration, 0) > UgcSdk.getInstance().getStartData().maxDuration)
                    && UgcSdk.getInstance().getStartData().isFollowTimePermSwitch){
                MToast.showToastMessage(String.format(getResources().
                        getString(R.string.ugc_music_max_record), UgcSdk.getInstance().getStartData().maxDuration), 1000, Gravity.CENTER);
            }

            // On create, music shorter than the maximum becomes the record limit; a duration of
            // "15" with a maximum of 60 sets the limit to 15.
            if (setMaxDuration && isOnCreate && musicData != null && musicData.duration != null &&
                    (JavaTypesHelper.toInt(musicData.duration, 0) < UgcSdk.getInstance().getStartData().maxDuration)) {
                mRecordModule.setMaxDuration(JavaTypesHelper.toInt(musicData.duration, UgcSdk.getInstance().getStartData().maxDuration));
            }

            if (mEffectToolsView != null && mEffectToolsView.getVisibility() == View.VISIBLE
                    && mEffectToolsView.isNeedShowMusic()) {
                mUgcMusicClipRemindTv.setMusicGuideClipRemind(musicData);
            }
        }

        // Music chosen later resets the limit to the start data's maximum when setMaxDuration is
        // true; clipped music (false) leaves the limit alone.
        if (setMaxDuration && !isOnCreate) {
            mRecordModule.setMaxDuration(UgcSdk.getInstance().getStartData().maxDuration);
        }

        if (mEffectToolsView != null) {
            mEffectToolsView.setMusicText(musicData);
        }

        if (musicData != null) {
            // The shared MusicPlayManager instance is cleared before the module takes the new
            // music.
            MusicPlayManager.instance = null;
            mRecordModule.setMusicData(musicData);
            if (mEffectToolsView != null) {
                mEffectToolsView.setMusicPlaying(musicData);
            }
        }

        // While the hot-music dialog is open, its selection and the preview player are moved to
        // the new music, and the player is created if needed.
        if (mHotMusicDialog != null && mHotMusicDialog.isShowing()) {
            mHotMusicDialog.updateSelectedMusicData(musicData);
            if(mPreviewMusicPlayer == null){
                mPreviewMusicPlayer = new PreviewMusicPlayer();
            }
            mPreviewMusicPlayer.setMusicData(musicData);
        }
    }

    // Shows the full-screen permission layer, or only refreshes its buttons when it is already
    // showing. The view and its listeners are built once; each show adds it to the content parent,
    // reports the display and marks the layer as shown for init.
    private void showAuthorityWindow() {
        if (mAuthorityViewShowing) {
            refreshAuthorityButton();
            return;
        }

        if (mAuthorityConfigView == null) {
            mAuthorityConfigView = new AuthorityConfigView(mContext);
            mAuthorityConfigView.setButtonClickListener(new AuthorityConfigView.IButtonClickListener() {
                @Override
                public void onCloseClick() {
                    finish();
                }

                @Override
                public void onCameraClick() {
                    // Test type 0, or no manager, takes the outer else path. Type 2 runs the same
                    // steps inside the nested check, and other non-zero types only send the click
                    // report.
                    int sysVersion = Build.VERSION.SDK_INT;
                    if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType != 0) {
                        if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType == 2) {
                            // The hint is refreshed and saved before requesting, so the result
                            // handler can tell whether the denial without a rationale was already
                            // in place before this request.
                            refreshAuthorityCameraHint(CAMERA_PERMISSION);
                            preRequestCameraHint = mCameraPermissionHint;
                            if (sysVersion >= 23) {
                                // Request code 1 is the only code handled in
                                // onRequestPermissionsResult.
                                requestPermissions(new String[]{CAMERA_PERMISSION}, 1);
                            } else {

                                // Below API 23 there is no runtime dialog, so the settings page is
                                // opened, with a toast when that fails.
                                if (!PermissionSettingUtils.gotoPermissionSetting(mContext)) {
                                    MToast.showToastMessage(mContext.getResources().getString(R.string.ugc_capture_no_permission_toast_str));
                                }
                            }
                        }

                    } else {

                        refreshAuthorityCameraHint(CAMERA_PERMISSION);
                        preRequestCameraHint = mCameraPermissionHint;
                        if (sysVersion >= 23) {
                            requestPermissions(new String[]{CAMERA_PERMISSION}, 1);
                        } else {
                            if (!PermissionSettingUtils.gotoPermissionSetting(mContext)) {
                                MToast.showToastMessage(mContext.getResources().getString(R.string.ugc_capture_no_permission_toast_str));
                            }
                        }
                    }

                    // 对点击行为打点上报
                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        UgcSdk.getInstance().getUgcSdkReportCallback()
                                .doClickReport("auth_camera",
                                        UgcVideoCaptureActivity.this.mPageTab, UgcVideoCaptureActivity.this.mPageTag,
                                        null, UgcVideoCaptureActivity.this.mPagePreTab, UgcVideoCaptureActivity.this.mPagePreTag,
                                        mPagePreLoc, null);
                    }
                }

                @Override
                public void onAudioClick() {
                    int sysVersion = Build.VERSION.SDK_INT;
                    // Audio version of the camera button: the same branches by test type, the
                    // audio hint snapshot and a single-permission request with code 1.
                    if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType != 0) {
                        if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType == 2) {
                            refreshAuthorityAudioHint(RECORD_AUDIO_PERMISSION);
                            preRequestAudioHint = mAudioPermissionHint;
                            if (sysVersion >= 23) {
                                requestPermissions(new String[]{RECORD_AUDIO_PERMISSION}, 1);
                            } else {

                                if (!PermissionSettingUtils.gotoPermissionSetting(mContext)) {
                                    MToast.showToastMessage(mContext.getResources().getString(R.string.ugc_capture_no_permission_toast_str));
                                }
                            }
                        }

                    } else {

                        refreshAuthorityAudioHint(RECORD_AUDIO_PERMISSION);
                        preRequestAudioHint = mAudioPermissionHint;
                        if (sysVersion >= 23) {
                            requestPermissions(new String[]{RECORD_AUDIO_PERMISSION}, 1);
                        } else {
                            if (!PermissionSettingUtils.gotoPermissionSetting(mContext)) {
                                MToast.showToastMessage(mContext.getResources().getString(R.string.ugc_capture_no_permission_toast_str));
                            }
                        }
                    }
                    // 对点击行为打点上报
                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        UgcSdk.getInstance().getUgcSdkReportCallback()
                                .doClickReport("auth_microphone",
                                        UgcVideoCaptureActivity.this.mPageTab, UgcVideoCaptureActivity.this.mPageTag,
                                        null, UgcVideoCaptureActivity.this.mPagePreTab, UgcVideoCaptureActivity.this.mPagePreTag,
                                        mPagePreLoc, null);
                    }
                }
            });

            // Whether to show the image is decided once, when the view is first created.
            mAuthorityConfigView.setNeedImage(needAuthImage());
        }

        // The layer fills the content parent and is drawn over the capture UI until
        // removeAuthorityWindow removes it.
        getContentParent().addView(mAuthorityConfigView, new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAuthorityViewShowing = true;

        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doOtherKeyReport("display", "auth_layer",
                            mPageTab, mPageTag, mPagePreTab, null, mPagePreTag,
                            mPagePreLoc, null);
        }
        mConfigViewShowed = true;
        refreshAuthorityButton();
    }

    // Shows the download progress only when both permissions are granted, the activity is not
    // finishing and the dialog is not already showing; any exception from show is ignored.
    private void showDownloadVideoDialog() {
        if (mDownloadVideoProgressDialog == null) {
            return;
        }

        try {
            if (mCameraPermission && mAudioPermission) {
                if (!isFinishing() && !mDownloadVideoProgressDialog.isShowing()) {
                    mDownloadVideoProgressDialog.show();
                }
            }
        } catch (Exception e) {
        }
    }

    // Debug-mode face panel. Current levels are read from the record manager, and each slider is
    // divided by max, so 50 on the 0..100 scale becomes 0.5. Dismissing it restores the effect
    // tools, module and creator center.
    private void showFaceDebugDialog() {
        if (mFaceDialogDebug == null) {
            mFaceDialogDebug = new BeautifulFaceDialogDebug(getActivity());
        }
        float mBeautyLevel = mRecordManager.getBeautyWhite();
        float mBlureLevel = mRecordManager.getBeautyBlure();
        float mRedLevel = mRecordManager.getBeautyRed();
        float mBigEyesLevel = mRecordManager.getBigEye();
        float mThinFaceLevel = mRecordManager.getThinFace();
        mFaceDialogDebug.setData(mBeautyLevel, mBlureLevel, mRedLevel, mBigEyesLevel, mThinFaceLevel);
        mFaceDialogDebug.show();
        mFaceDialogDebug.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mEffectToolsView != null) {
                    mEffectToolsView.setVisibility(View.VISIBLE);
                    mRecordModule.setHide(true);
                }
                if (mCreatorCenterContainer != null) {
                    mCreatorCenterContainer.setDisplay(View.VISIBLE);
                }
            }
        });
        mFaceDialogDebug.setBeautifulListener(new BeautifulFaceDialogDebug.OnBeautifulFaceListener() {
            @Override
            public void onBeautiful(int value) {
                // Beauty and thin-face go through the activity's own handlers, so the static
                // last-progress values are updated as well.
                UgcVideoCaptureActivity.this.onBeautiful(value);
            }

            @Override
            public void onThinFace(int value) {
                UgcVideoCaptureActivity.this.onThinFace(value);
            }

            @Override
            public void onBlureLevel(int blurLevel) {
                mRecordManager.setBlurLevelSelected(blurLevel * 1.0f / max);
            }

            @Override
            public void onRedLevel(int redLevel) {
                mRecordManager.setRedLevelSelected(redLevel * 1.0f / max);

            }

            @Override
            public void onEyeLevel(int eyeLevel) {
                mRecordManager.setEnlargeEyeSelected(eyeLevel * 1.0f / max);
            }

            @Override
            public void onFaceLevel(int faceLevel) {
                mRecordManager.setCheekThinSelected(faceLevel * 1.0f / max);
            }

            @Override
            public void onWhiteLevel(int whiteLevel) {
                mRecordManager.setColorLevelSelected(whiteLevel * 1.0f / max);
            }
        });
    }

    // Pops the text in by scaling from 0 and fading in over 280 ms, then fades it out over 320 ms
    // after a 100 ms delay. The view stays VISIBLE at alpha 0 afterwards.
    private void showFilterChangeToast(String resource) {
        mFilterToastView.setText(resource);
        mFilterToastView.setVisibility(View.VISIBLE);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mFilterToastView, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mFilterToastView, "scaleY", 0f, 1f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mFilterToastView, "alpha", 0f, 1f);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.setDuration(280);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mFilterToastView, "alpha", 1f, 0f);
                alphaAnimator.setStartDelay(100);
                alphaAnimator.setDuration(320);
                alphaAnimator.start();
            }
        });
        animatorSet.start();
    }

    // Only test type 1 shows these settings dialogs. 1 is camera, 2 is microphone and 3 is both,
    // matching how checkPermissions and onRequestPermissionsResult choose the value; other values
    // do nothing.
    private void showJumpPermissionSetting(int permissionType) {
        if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType == 1) {
            mPermissionTestManager.setReportInfo(mPageTab, mPageTag, mPagePreTab, mPagePreLoc);
            if (permissionType == 1) {
                mPermissionTestManager.showJumpPermissionSettingDialog(getRealActivity(),R.string.permission_test_camera_title,R.string.permission_test_camera_content_one,1);
            } else if (permissionType == 2) {
                mPermissionTestManager.showJumpPermissionSettingDialog(getRealActivity(),R.string.permission_test_voice_title,R.string.permission_test_voice_content_one,2);
            } else if (permissionType == 3) {
                mPermissionTestManager.showJumpPermissionSettingDialog(getRealActivity(),R.string.permission_test_both_title,R.string.permission_test_both_content_one,3);
            }
        }
    }

    /**
     * 音乐Tab、相机翻转、变速等按钮全部操作界面隐藏.
     */
    private void showOrHideAllBtns(boolean show) {
        // true maps to VISIBLE and false to GONE, applied to the effect tools, head bar, record
        // area and creator center together.
        int visibility;
        if (show) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        if (mEffectToolsView != null) {
            mEffectToolsView.setVisibility(visibility);
        }
        if (mHeadBarView != null) {
            mHeadBarView.setVisibility(visibility);
        }
        if (mUgcCaptureRecordRoot != null) {
            mUgcCaptureRecordRoot.setVisibility(visibility);
        }
        if (mCreatorCenterContainer != null) {
            mCreatorCenterContainer.setDisplay(visibility);
        }
    }

    // Empty names are ignored. The text is hidden when the 2000 ms animator reaches its end value
    // 1.0, and selectStickerEffect hides any earlier toast before showing a new one.
    private void showStickerChangeToast(String stickerName) {
        if (TextUtils.isEmpty(stickerName)) {
            return;
        }
        mStickerToastView.setText(stickerName);
        mStickerToastView.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if ((Float) animation.getAnimatedValue() == 1.0f) {
                    if (mStickerToastView.getVisibility() == View.VISIBLE) {
                        mStickerToastView.setVisibility(View.GONE);
                    }
                }
            }
        });
        valueAnimator.start();
    }

    // Reacts only when the permission or resume value changes, and starts AR only when both are
    // true. Example: onCreate grants permission while not resumed, so values are stored and
    // nothing runs; onResume then passes true and onPermission plus loadData run. After onPause
    // clears mResumed, the next resume loads data again.
    private void startAr(boolean permission, boolean resumed) {
        if (mPermission == permission && mResumed == resumed) {
            return;
        }
        mPermission = permission;
        mResumed = resumed;
        if (!permission || !resumed) {
            return;
        }

        onPermission();

        loadData();
    }

    /**
     * 拍照结束后进入图片发布界面，底层会跳转到图片裁剪界面
     */
    private void startImagePublishActivity() {
        // Photo-only launches put the captured image into the album selection and pass the
        // selected paths to the capture listener; other launches publish the single captured path.
        // Both finish the screen.
        if (mFixedCaptureMode == 0) {
            if (mCapturePhotoListener != null) {
                IAlbumInterface.Impl.get().setSelectedImages(new ImageStruct(mCurrentCapturedPhotoPath));
                List<String> pathList = new ArrayList<>();
                for (ImageStruct image : IAlbumInterface.Impl.get().getSelectedImages()) {
                    pathList.add(image.path);
                }
                mCapturePhotoListener.onSelectPhoto(pathList);
            }
            finish();
            return;
        }
        List<String> pathList = new ArrayList<>();
        pathList.add(mCurrentCapturedPhotoPath);
        ImagesPublishUtils.doStartPublish(this, pathList, true);
        finish();
    }

    /**
     * vivo(FuntouchOS)上再次校验麦克风权限
     */
    private boolean vivoHasAudioPermissio() {
        // On this ROM type the UgcSdk audio probe runs as well, and a failed probe turns the audio
        // flag off even if the runtime check passed; other ROMs always return true.
        if (OSUtils.getRomType() == OSUtils.ROM.FuntouchOS) {
            if (!UgcSdk.hasAudioPermission()) {
                mAudioPermission = false;
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * vivo(FuntouchOS)上再次校验摄像头权限
     */
    private boolean vivoHasCameraPermission() {
        // Camera version of the audio recheck: on this ROM type a failed UgcSdk camera probe turns
        // mCameraPermission off.
        if (OSUtils.getRomType() == OSUtils.ROM.FuntouchOS) {
            if (!UgcSdk.isVivoHasCameraPermission()) {
                mCameraPermission = false;
                return false;
            }
            return true;
        }
        return true;
    }

    /********************************* callbacks *********************************/

    public static class MainHandler extends Handler {
        /**
         * The only message handled; its obj has to be a Boolean load result.
         */
        private static final int WHAT_DATA_LOADED = 1;

        /**
         * Weak reference, so a message still queued does not keep a destroyed activity alive; the
         * message is dropped once the activity has been collected.
         */
        public WeakReference<UgcVideoCaptureActivity> mContextWrf;

        public MainHandler(UgcVideoCaptureActivity ctx) {
            mContextWrf = new WeakReference<UgcVideoCaptureActivity>(ctx);
        }

        private UgcVideoCaptureActivity getContext() {
            return mContextWrf != null ? mContextWrf.get() : null;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other what value, or a non-Boolean obj, is passed to the super handler without
            // action.
            if (msg.what == WHAT_DATA_LOADED) {
                if (msg.obj instanceof Boolean) {
                    UgcVideoCaptureActivity activity = getContext();
                    if (activity != null) {
                        activity.onDataLoaded((Boolean) msg.obj);
                    }
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 添加音乐
     */
    @Override
    public void addMusic() {
        // Music picking opens either the menu page or the load page depending on isNaMusic; both
        // return with REQ_CODE_ADD_MUSIC to onActivityResult.
        if (UgcSdk.getInstance().getStartData().isNaMusic) {
            MusicMenuActivity.launchActivity(getRealActivity(), mPageTab, REQ_CODE_ADD_MUSIC);
        } else {
            MusicLoadActivity.launchActivityForResult(getRealActivity(), REQ_CODE_ADD_MUSIC, mPageTab);
        }
        mRecordModule.setShowDeleteTip(false);

    }

    /**
     * 点击滤镜透出toast提示
     * @param selectItem
     * @param isShowToast
     * @param operateType 操作类型 1为点击 2为滑动
     */
    @Override
    public void changeFilter(FilterItem selectItem, boolean isShowToast, int operateType) {
        // Filter changes need the record manager. An equal item is ignored. A null item clears the
        // filter on the manager, toolbar and module, then returns before any toast or report.
        if (mRecordManager == null) {
            return;
        }

        if ((mSelectItem != null && mSelectItem.equals(selectItem))) {
            return;
        }

        mSelectItem = selectItem;
        mRecordManager.setFilterSelected(mSelectItem);
        mEffectToolsView.changeFilter(mSelectItem);
        if (mRecordModule != null) {
            mRecordModule.setCurrentFilter(selectItem != null ? selectItem.id : null);
        }

        if (selectItem == null) {
            return;
        }

        //点击效果显示提示
        if (isShowToast) {
            showFilterChangeToast(mSelectItem.name);
        }

        // While recording, the filter is added to the module's list, presumably per recorded part;
        // otherwise the module's current filter is replaced.
        if (mRecordModule != null && selectItem != null) {
            if (mRecordManager.isRecording()) {
                mRecordModule.addCurrentFilter(selectItem.id);
            } else {
                mRecordModule.setCurrentFilter(selectItem.id);
            }
        }

        // Report extras: name, AR brand, filter id, and "click" or "slide" for operate type 1 or
        // 2; any other operate type adds no type entry.
        if (mSelectItem != null && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            List<AbstractMap.SimpleEntry<String, String>> extList = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
            if (selectItem != null) {
                extList.add(new AbstractMap.SimpleEntry<String, String>("name", selectItem.name));
            }
            String ArType = ArSettings.getArBrandLogName();
            extList.add(new AbstractMap.SimpleEntry<String, String>("camera_type", ArType));
            if (selectItem != null) {
                extList.add(new AbstractMap.SimpleEntry<String, String>("filter_id", selectItem.getId()));
            }
            // 添加记录是点击还是滑动操作
            if (operateType == 1) {
                extList.add(new AbstractMap.SimpleEntry<String, String>("type", "click"));
            } else if (operateType == 2) {
                extList.add(new AbstractMap.SimpleEntry<String, String>("type", "slide"));
            }
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doClickReport("filter_choose", CAPTURE_TAB, null,
                            null, mPagePreTab, null,
                            UgcSdk.getInstance().getStartData().mPreLoc, extList);
        }
    }

    // Entry point for test types 0 and 1. Below API 23, missing capability shows the layer or a
    // settings dialog and marks the state denied. From 23, missing permission shows the layer or
    // prepares hints and requests both permissions. Otherwise the ROM rechecks decide whether
    // permission is marked OK.
    public void checkPermissions() {
        mPermissionState = 0;
        int sysVersion = Build.VERSION.SDK_INT;
        // Without runtime permissions the UgcSdk probes decide. Type 1 reports and picks a
        // settings dialog by what is missing; type 0 or no manager shows the layer.
        if (sysVersion < Build.VERSION_CODES.M && (!UgcSdk.cameraIsCanUse() || !UgcSdk.hasAudioPermission())) {
            if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType != 0) {
                if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType == 1) {
                    //权限有弹窗时，上报
                    authUnOpenedReportTest1();
                    refreshAuthorityStatus();
                    if (!mCameraPermission && !mAudioPermission) {
                        showJumpPermissionSetting(3);
                    } else if (!mCameraPermission) {
                        showJumpPermissionSetting(1);
                    } else if (!mAudioPermission) {
                        showJumpPermissionSetting(2);
                    }
                }
            } else {
                // 权限弹窗
                refreshAuthorityStatus();
                showAuthorityWindow();
            }
            showNoPermission();
            return;
        }
        // 判断有无权限
        if (sysVersion >= Build.VERSION_CODES.M && !hasPermissionsGranted()) {
            mPermissionState = 1;
            if (mPermissionTestManager != null) {
                if (mPermissionTestManager.permissionTestType == 0) {
                    // 权限弹窗
                    showAuthorityWindow();
                } else if (mPermissionTestManager.permissionTestType == 1) {
                    //权限有弹窗时，上报
                    authUnOpenedReportTest1();
                    refreshAuthorityCameraHint(CAMERA_PERMISSION);
                    refreshAuthorityAudioHint(RECORD_AUDIO_PERMISSION);
                    // mPermissionBothHint is true only when neither permission is in the
                    // no-rationale state; onRequestPermissionsResult uses it to decide whether a
                    // denial just finishes the screen.
                    if (mCameraPermissionHint && mAudioPermissionHint) {
                        mPermissionBothHint = true;
                    } else {
                        mPermissionBothHint = false;
                    }
                }
            } else {
                // 权限弹窗
                showAuthorityWindow();
            }
            // Both permissions are requested in one dialog whatever the test type; the result
            // comes back in onRequestPermissionsResult with code 1.
            requestPermissions(VIDEO_PERMISSIONS, 1);
        } else {
            mPermissionState = PERMISTION_STATE_GRANTED;
            // Even with runtime permission granted, a failed ROM recheck shows the layer instead
            // of starting; permission then stays not OK until init succeeds.
            if (!vivoHasCameraPermission() || !vivoHasAudioPermissio()) {
                showAuthorityWindow();
                return;
            }
            hasPermissions(true);
        }
    }

    /**
     *  清楚背景音乐
     */
    @Override
    public void clearMusic() {
        // Clears the module's music and restores the start data's maximum duration; the label and
        // animation are reset only when the module exists.
        if(null != mRecordModule){
            mRecordModule.setMusicData(null);
            mRecordModule.setMaxDuration(UgcSdk.getInstance().getStartData().maxDuration);
            if(null != mEffectToolsView){
                mEffectToolsView.setMusicText("");
                mEffectToolsView.cancelMusicAnim();
            }
        }
    }

    /**
     *  设置录制是否录音
     */
    @Override
    public void clickRecordAudio(boolean isOpenRecordAudio) {
        // Stored here too, so the value used for a later follow setup matches what the user chose.
        mIsOpenRecordAudio = isOpenRecordAudio;
        mRecordModule.setOpenRecordAudio(mIsOpenRecordAudio);
    }

    @Override
    public void clipMusic() {
        // Clipping starts from the module's current music and returns with REQ_CODE_CLIP_MUSIC.
        MusicClipActivity.launchActivity(getRealActivity(), mRecordModule.getMusicData(), mPageTab, REQ_CODE_CLIP_MUSIC);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.ugc_capture_top_to_bottom);
    }

    @Override
    public RecordPreviewContainer getRecordPreviewContainer(){
        return mRecordPreviewContainer;
    }

    @Override
    public boolean isHardwareDisable() {
        return false;
    }

    @Override
    public boolean isStatusBarDarkMode() {
        return false;
    }

    public Activity getRealActivity() {
        return getActivity();
    }

    /**
     * 隐藏音乐剪辑提示.
     */
    @Override
    public void hideMusicClipRemind() {
        mUgcMusicClipRemindTv.setMusicGuideClipVisible(false);
    }

    // Handles results for add-music, clip-music and edit. Add and clip mark the music as not a
    // follow track before setMusicData; a null parse result is ignored there.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_ADD_MUSIC:
                if (resultCode == RESULT_OK) {
                    MusicData musicData;
                    if(UgcSdk.getInstance().getStartData() != null && UgcSdk.getInstance().getStartData().isNaMusic) {
                        // Both branches read the "music_data" extra for an added song.
                        musicData = MusicData.parse(data.getStringExtra("music_data"));
                    } else {
                        musicData = MusicData.parse(data.getStringExtra("music_data"));
                    }
                    if (musicData != null) {
                        musicData.isFollow = false;
                    }
                    setMusicData(musicData, true, false);
                }
                break;
            case REQ_CODE_CLIP_MUSIC:
                if (resultCode == RESULT_OK) {
                    MusicData musicData;
                    if(UgcSdk.getInstance().getStartData() != null && UgcSdk.getInstance().getStartData().isNaMusic) {
                        musicData = MusicData.parse(data.getStringExtra("music_data"));
                    } else {
                        // For clipping, only the non-isNaMusic path reads "music_path" instead of
                        // "music_data".
                        musicData = MusicData.parse(data.getStringExtra("music_path"));
                    }
                    if (musicData != null) {
                        musicData.isFollow = false;
                    }
                    setMusicData(musicData, false, false);
                }
                break;
            case REQ_CODE_TO_EDIT:
                mPagePreTab = "video_preview";
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        overridePendingTransition(R.anim.ugc_capture_bottom_to_top, 0);
    }

    @Override
    public void onBackPressed() {
        if (mPhotoPreview.getVisibility() == View.VISIBLE) {
            hidePhotoPreview();
            return;
        }
        if (mRecordModule != null && !mRecordModule.onBackPressed()) {
            return;
        }
        UgcSdk.getInstance().setResult(getRealActivity(), 1, null);
        finish();
    }

    @Override
    public void onBeautiful(int value) {
        LAST_BEAUTIFUL_PROGRESS = value;
        mRecordManager.setBeauty((float) value / max);
    }

    @Override
    public boolean onBeautifulDebug() {
        if (ArSettings.isArFaceParamDebugModel()) {
            showFaceDebugDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An SDK that is still uninitialized after rebuilding from saved state ends the screen
        // before any view is set.
        if (!UgcSdk.getInstance().isInitialized()) {
            // SDK未初始化时重新初始化基础数据
            reInitBaseData(savedInstanceState);
            if (!UgcSdk.getInstance().isInitialized()) {
                finish();
                return;
            }
        }
        mMainHandler = new MainHandler(this);
        setContentView(R.layout.ugc_capture_layout);
        mUiContentView = findViewById(R.id.ui_contener);
        // The base class hardware check, not this class's override that returns false, decides
        // whether software layers are used.
        if (super.isHardwareDisable()) {
            mUiContentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mPageTab = CAPTURE_TAB;
        mPagePreTab = getIntent().getStringExtra("pretab");
        mPagePreLoc = UgcSdk.getInstance().getStartData().mPreLoc;
        // Music still playing or paused from the preview screen is stopped when coming back from
        // it.
        if (!TextUtils.isEmpty(mPagePreTab) && mPagePreTab.equals("video_preview") && (MusicPlayManager.getInstance()
                .getPlayStatus() == MusicPlayManager.PlayStatus.PLAYING || MusicPlayManager.getInstance().getPlayStatus() == MusicPlayManager.PlayStatus.PAUSE)
        ) {
            MusicPlayManager.getInstance().stop();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fullscreen only without a notch; with a notch setTintEnabled turns on the tinted bar
        // instead.
        if (!DeviceUtils.hasNotchInScreen(UgcSdk.getInstance().getContext())) {
            getRealActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // 初始化固定拍摄模式(单拍照或单视频)
        initFixedCaptureMode();
        applyTint();
        initData();
        initView();
        // 初始化底导航栏
        initTabsLayout();
        // 初始化拍照预览部分逻辑
        initPhotoCapture();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyRecord();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UgcMessageEvents events) {
        if (events.type == "first_shoot_guide") {
            // 刷新首次拍摄引导
            updateGuideTipsVisibility();
        }
    }

    /**
     * 当调节美颜滤镜时回调(滑动)
     * @param level
     */
    @Override
    public void onFilterVauleChanged(float level) {
        // Continuous filter strength from the slider, ignored until the record manager exists.
        if (mRecordManager != null) {
            mRecordManager.setFilterLevel(level);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MusicData musicData = MusicData.parse(intent.getStringExtra("musicdata"));
        if (musicData != null) {
            musicData.isFollow = false;
            setMusicData(musicData, true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        if (mScreenOrientationEventListener != null) {
            mScreenOrientationEventListener.disable();
        }

        // Camera facing is saved only once the manager is initialized, so a half-built manager
        // does not overwrite the stored choice.
        if (mRecordManager != null && mRecordManager.isInitialized()) {
            UgcSharedPreferences.setCameraFront(mRecordManager.isFrontCamera());
        }
        if (mRecordManager != null) {
            mRecordManager.onStop();
        }

        if (mRecordModule != null) {
            mRecordModule.onActivityStop();
            mRecordModule.onPause();
        }
        mIsDataApplied = false;
        // Granted when permission is OK, denied when the camera hint is off, which means no
        // rationale is left, otherwise still requesting.
        if (mPermissionOK) {
            mPermissionState = PERMISTION_STATE_GRANTED;
        } else if (!mCameraPermissionHint) {
            mPermissionState = PERMISTION_STATE_DENIED;
        } else {
            mPermissionState = PERMISTION_STATE_REQUEST;
        }
        if(mPreviewMusicPlayer != null){
            mPreviewMusicPlayer.onPause();
        }
        // If the camera-open callback has not reported since the last resume, the pause reports
        // why: no permission, still requesting, or cancelled with the permission flag followed by
        // the camera error info.
        switch (mPermissionState) {
            case PERMISTION_STATE_DENIED:
                if (!mCameraStartReported && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    mCameraStartReported = true;
                    String otherKeyStr = null;
                    if (mRecordManager != null) {
                        otherKeyStr = mRecordManager.getCameraErrorInfo();
                    }
                    UgcSdk.getInstance().getUgcSdkReportCallback()
                            .doReport(53,
                                    getPageTab(),
                                    getPageTag(),
                                    getPreTab(),
                                    getPreTag(),
                                    getPreLoc(),
                                    "camera_start_nopermission",
                                    null,
                                    otherKeyStr,
                                    null, null);
                }
                break;
            case PERMISTION_STATE_REQUEST:
                if (!mCameraStartReported && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    mCameraStartReported = true;
                    String otherKeyStr = null;
                    if (mRecordManager != null) {
                        otherKeyStr = mRecordManager.getCameraErrorInfo();
                    }
                    UgcSdk.getInstance().getUgcSdkReportCallback()
                            .doReport(53,
                                    getPageTab(),
                                    getPageTag(),
                                    getPreTab(),
                                    getPreTag(),
                                    getPreLoc(),
                                    "camera_start_reqpermission",
                                    null,
                                    otherKeyStr,
                                    null, null);
                }
                break;
            case PERMISTION_STATE_GRANTED:
            default:
                if (!mCameraStartReported && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    mCameraStartReported = true;
                    String otherKeyStr = null;
                    if (mRecordManager != null) {
                        otherKeyStr = mRecordManager.getCameraErrorInfo();
                    }
                    UgcSdk.getInstance().getUgcSdkReportCallback()
                            .doReport(53,
                                    getPageTab(),
                                    getPageTag(),
                                    getPreTab(),
                                    getPreTag(),
                                    getPreLoc(),
                                    "camera_start_cancel",
                                    null,
                                    "permission:" + mPermissionOK + otherKeyStr,
                                    null, null);
                }
                break;
        }
        // A finishing activity releases the camera and helpers here rather than waiting for
        // onDestroy.
        if (isFinishing()) {
            destroyRecord();
        }

        // Only when the photo preview is not visible, the content view is set to GONE and back to
        // VISIBLE in the same call.
        if (mPhotoPreview.getVisibility() != View.VISIBLE) {
            mUiContentView.setVisibility(View.GONE);
            mUiContentView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoCaptured(RecordManager.OnPhotoCapturedEvent event) {
        mPhotoPreview.setPreviewImageBitmap(event.getBitmap());
        mPhotoPreview.setVisibility(View.VISIBLE);
        mUiContentView.setVisibility(View.GONE);
        saveBitmapToTempFile(event.getBitmap());
    }

    // Handles results from the single or combined requests, all sent with code 1. Each denial is
    // reported, refreshes the hints and flags, and may open settings and stop; afterwards test
    // type 1 decides between finishing and a settings dialog, and a full grant runs init.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean allGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                int grant = grantResults[i];
                // 上传权限弹框结果
                handlePermissionsResultLog(permissions[i], grant);
                // Every denied entry marks the state denied and refreshes the hint of the matching
                // permission before deciding on the layer or settings.
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    showNoPermission();
                    if (TextUtils.equals(CAMERA_PERMISSION, permissions[i])) {
                        refreshAuthorityCameraHint(CAMERA_PERMISSION);
                    } else if (TextUtils.equals(RECORD_AUDIO_PERMISSION, permissions[i])) {
                        refreshAuthorityAudioHint(RECORD_AUDIO_PERMISSION);
                    }
                    refreshAuthorityStatus();

                    // Types 0 and 2, or no manager, show the permission layer on denial; type 1
                    // uses dialogs below instead.
                    if (mPermissionTestManager == null || mPermissionTestManager.permissionTestType == 0 || mPermissionTestManager.permissionTestType == 2) {
                        showAuthorityWindow();
                    }
                    if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType != 0) {
                        // Type 2 opens settings when a permission was already without rationale
                        // before this request and still is, meaning the dialog could not ask. The
                        // method returns, so later entries in the array are skipped.
                        if (mPermissionTestManager.permissionTestType == 2 && (!mCameraPermissionHint && TextUtils.equals(CAMERA_PERMISSION, permissions[i]) && !preRequestCameraHint || !mAudioPermissionHint && TextUtils.equals(RECORD_AUDIO_PERMISSION, permissions[i]) && !preRequestAudioHint)) {
                            if (!PermissionSettingUtils.gotoPermissionSetting(mContext)) {
                                MToast.showToastMessage(mContext.getResources().getString(R.string.ugc_capture_no_permission_toast_str));
                            }
                            return;
                        }
                    } else if (!mCameraPermissionHint && TextUtils.equals(CAMERA_PERMISSION, permissions[i]) && !preRequestCameraHint || !mAudioPermissionHint && TextUtils.equals(RECORD_AUDIO_PERMISSION, permissions[i]) && !preRequestAudioHint) {
                        if (!PermissionSettingUtils.gotoPermissionSetting(mContext)) {
                            MToast.showToastMessage(mContext.getResources().getString(R.string.ugc_capture_no_permission_toast_str));
                        }
                        return;
                    }
                    allGranted = false;
                }
            }
            // Flags are refreshed again before the type 1 decision, so they reflect every entry of
            // the result.
            refreshAuthorityStatus();
            if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType == 1) {
                // For type 1: if both hints were live and a permission is still missing while its
                // hint is live, the screen finishes. Otherwise missing permissions with no
                // rationale left get a settings dialog: 3 for both, 1 for camera, 2 for
                // microphone.
                if (mPermissionBothHint && (mCameraPermissionHint && !mCameraPermission || mAudioPermissionHint && !mAudioPermission)) {
                    finish();
                    return;
                } else if (!mCameraPermissionHint && !mAudioPermissionHint && !mCameraPermission && !mAudioPermission) {
                    showJumpPermissionSetting(3);
                    return;
                } else if ((!mCameraPermissionHint && !mCameraPermission)) {
                    showJumpPermissionSetting(1);
                    return;
                } else if (!mAudioPermissionHint && !mAudioPermission) {
                    showJumpPermissionSetting(2);
                    return;
                }
                // A permission that is still missing with its hint live also finishes the screen
                // when the earlier checks did not match.
                if (mCameraPermissionHint && !mCameraPermission || mAudioPermissionHint && !mAudioPermission) {
                    finish();
                    return;
                }
            }
            if(!allGranted) {
                return;
            }
            // Type 2 stops even after a full grant; onResume runs init for type 2 anyway.
            if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType == 2) {
                return;
            } else if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType == 1) {
                authAllowedReportTest1();
            }
            // A full grant for type 0, or for type 1 after its report, runs init, which removes
            // the layer for type 0 and starts AR.
            mPermissionState = PERMISTION_STATE_GRANTED;
            // 初始化
            init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 录制时长统计清空
        VideoClipActivity.sVideoDurationPublishFailedInfo = new StringBuilder().append("录制");
        // 重置拍摄开启打点标识
        mCameraStartReported = false;
        if (mScreenOrientationEventListener != null) {
            mScreenOrientationEventListener.enable();
        }
        // init runs again when the permission layer is still showing, for example after returning
        // from settings, and always for test types 1 and 2; type 1 passes both checks, so init can
        // run twice.
        if (mAuthorityViewShowing && mAuthorityConfigView != null) {
            init();
        } else if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType == 2) {
            init();
        }
        if (mPermissionTestManager != null && mPermissionTestManager.permissionTestType == 1) {
            init();
        }
        if (mRecordModule != null) {
            mRecordModule.onResume();
        }
        // The stored permission value is passed, so AR only starts if permission was granted
        // earlier.
        startAr(mPermission, true);
        if(mPreviewMusicPlayer != null) {
            mPreviewMusicPlayer.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!TextUtils.isEmpty(mPagePreTab)) {
            outState.putString("pagePreTab", mPagePreTab);
        }
        if (UgcSdk.getInstance().getStartData() != null && !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().mPreLoc)) {
            outState.putString("pagePreLoc", UgcSdk.getInstance().getStartData().mPreLoc);
        }
        outState.putInt("enterFrom", UgcStartDataManager.enterFrom);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if(mBeautifulAndFilterDialog != null){
            // The AR type is re-applied to the filter dialog on every start.
            mBeautifulAndFilterDialog.setArType(mArType);
        }
        if (mDeviceMonitor != null) {
            mDeviceMonitor.start();
        }
    }

    @Override
    public void onStop() {
        if (mDeviceMonitor != null) {
            mDeviceMonitor.stop();
        }
        super.onStop();
    }

    /********************************* user actions *********************************/

    @Override
    public void onThinFace(int value) {
        // Same as onBeautiful but for the eye-and-face level, with the value divided by max.
        LAST_THIN_FACE_PROGRESS = value;
        mRecordManager.setEyeAndFace((float) value / max);
    }

    // Debug mode opens the debug face panel instead of the selection dialog. The module is hidden
    // while a dialog is open and shown again when it is dismissed.
    public void selectFace() {
        mRecordModule.setHide(false);
        if (ArSettings.isArFaceParamDebugModel()) {
            showFaceDebugDialog();
            return;
        }
        if (mFaceSelectDialog == null) {
            mFaceSelectDialog = new BeautifulFaceSelectDialog(getActivity());
        }
        mRecordModule.setHide(false);
        mFaceSelectDialog.show();
        mFaceSelectDialog.setBeautifulListener(this);
        mFaceSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mEffectToolsView != null) {
                    mEffectToolsView.setVisibility(View.VISIBLE);
                    mRecordModule.setHide(true);
                }
            }
        });

        mRecordModule.setShowDeleteTip(false);

    }

    /**
     * 获取到贴纸选中的回调（这里和取消选中做统一处理)
     * @param effectItem
     * @param stickerPath
     */
    @Override
    public void selectStickerEffect(FuFaceItem effectItem, String stickerPath) {
        // Sticker changes are ignored while the module is merging video.
        if(mRecordModule != null && mRecordModule.isVideoMerging()) {
            return;
        }
        // Only CustomEffectItem instances set a custom effect filter; any other item, or null,
        // clears it.
        if (mRecordManager instanceof RecordManager) {
            if (effectItem instanceof CustomEffectItem) {
                CustomEffectItem item = ((CustomEffectItem) effectItem);
                ((RecordManager) mRecordManager).setAEffectFilter(item);
            } else {
                ((RecordManager) mRecordManager).setAEffectFilter(null);
            }
        }
        // 选中贴纸，先把之前的toast清除
        mStickerToastView.setVisibility(View.GONE);
        if ((effectItem != null && !TextUtils.isEmpty(effectItem.tip))) {
            showStickerChangeToast(effectItem.tip);
        }

        FuFaceItem lastEffectItem = null;
        if (mRecordModule != null && mRecordManager != null) {
            // The previous face is read before the new one is set, so the report below can skip
            // re-selecting the same item; the check compares references.
            lastEffectItem = mRecordManager.getFace();
            if (effectItem != null)
                mRecordModule.setCurrentSticker(effectItem.getId());
            else
                mRecordModule.setCurrentSticker("");
            mRecordModule.setStickerImg(effectItem);
        }
        if (mRecordManager != null) {
            mRecordManager.setEffectItemSelected(effectItem);
        }
        if (effectItem != null && lastEffectItem != effectItem && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            List<AbstractMap.SimpleEntry<String, String>> extList = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
            extList.add(new AbstractMap.SimpleEntry<String, String>("name", effectItem.name));
            String ArType = ArSettings.getArBrandLogName();
            extList.add(new AbstractMap.SimpleEntry<String, String>("camera_type", ArType));
            extList.add(new AbstractMap.SimpleEntry<String, String>("sticker_id", effectItem.getId()));
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doClickReport("sticker_choose", CAPTURE_TAB, null,
                            null, mPagePreTab, null,
                            UgcSdk.getInstance().getStartData().mPreLoc, extList);
        }
    }

    @Override
    public void selectbeautify() {
        mRecordModule.setHide(false);
        showOrHideAllBtns(false);
        mBeautifulAndFilterDialog.show();
        mBeautifulAndFilterDialog.setFilterValue(mRecordManager.getFilterLevel());
        mBeautifulAndFilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mEffectToolsView != null) {
                    mEffectToolsView.setVisibility(View.VISIBLE);
                    mRecordModule.setHide(true);
                    showOrHideAllBtns(true);
                }
                if (mCreatorCenterContainer != null) {
                    mCreatorCenterContainer.setDisplay(View.VISIBLE);
                }
            }
        });
        mRecordModule.setShowDeleteTip(false);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setDelayTimer() {
        if (mRecordModule != null) {
            mRecordModule.setShowDeleteTip(false);
            mRecordModule.doClickReport("shoot_count_down");
        }
    }

    @Override
    public void setFinish() {
        onBackPressed();
        mRecordModule.setShowDeleteTip(false);
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doClickReport("close", CAPTURE_TAB, null,
                            null, mPagePreTab, null,
                            UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }

    @Override
    public void setSpeedCamera() {
    }

    // Restores the saved beauty and thin-face levels for the current AR type when the manager
    // exists; -1 means nothing was saved and leaves the manager's level as it is.
    public void setLastBeautifulThinFaceProgress() {
        if (mRecordManager != null) {
            LAST_BEAUTIFUL_PROGRESS = UgcSharedPreferences.getBeautifulLevel(mArType);
            if (LAST_BEAUTIFUL_PROGRESS != -1) {
                mRecordManager.setBeauty((float) LAST_BEAUTIFUL_PROGRESS / max);
            }
            LAST_THIN_FACE_PROGRESS = UgcSharedPreferences.getThinFaceLevel(mArType);
            if (LAST_THIN_FACE_PROGRESS != -1) {
                mRecordManager.setEyeAndFace((float) LAST_THIN_FACE_PROGRESS / max);
            }
        }
    }

    @Override
    public void setShowCountDownChangeToast(String toastResource) {
        showCountDownChangeToast(toastResource);
    }

    @Override
    public int setTintColorId() {
        return R.color.ugc_capture_black;
    }

    @Override
    public boolean setTintEnabled() {
        if (DeviceUtils.hasNotchInScreen(UgcSdk.getInstance().getContext())) {
            return true;
        }
        return false;
    }

    /**
     * 展示倒计时切换提示
     * @param resource
     */
    public void showCountDownChangeToast(String resource) {
        mFilterToastView.setText(resource);
        mFilterToastView.setVisibility(View.VISIBLE);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mFilterToastView, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mFilterToastView, "scaleY", 0.5f, 1f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mFilterToastView, "alpha", 1f, 1f);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mFilterToastView, "alpha", 1f, 0f);
                alphaAnimator.setDuration(900);
                alphaAnimator.start();
            }
        });
        animatorSet.start();
    }

    @Override
    public void showHotMusicDialog() {
        if (mHotMusicDialog == null) {
            mHotMusicDialog = new HotMusicDialog(getActivity());
            mHotMusicDialog.setHotMusicListener(new HotMusicDialog.OnHotMusicListener() {
                @Override
                public void startMusicMenuPage() {
                    if (UgcSdk.getInstance().getStartData().isNaMusic) {
                        MusicMenuActivity.launchActivity(getActivity(), mPageTab, REQ_CODE_ADD_MUSIC);
                    } else {
                        MusicLoadActivity.launchActivityForResult(getActivity(), REQ_CODE_ADD_MUSIC, mPageTab);
                    }
                }

                @Override
                public void onVolume(float progress) {
                }

                @Override
                public void onBgVolume(float progress) {
                }

                @Override
                public void selectedMusic(MusicData musicData) {
                    if(mPreviewMusicPlayer == null) {
                        mPreviewMusicPlayer = new PreviewMusicPlayer();
                    }
                    if (musicData != null) {
                        if (mHotMusicDialog != null && mHotMusicDialog.isShowing()) {
                            mPreviewMusicPlayer.setMusicData(musicData);
                        } else {
                            mPreviewMusicPlayer.mMusicData = musicData;
                            mPreviewMusicPlayer.onDestroy();
                        }
                        setMusicData(musicData, true, false);
                    } else {
                        mPreviewMusicPlayer.setMusicData(null);
                        mPreviewMusicPlayer.onDestroy();
                        clearMusic();
                    }
                }

                @Override
                public void onSlide(int startPosition) {
                    if(mPreviewMusicPlayer != null && mPreviewMusicPlayer.mMusicData != null) {
                        mPreviewMusicPlayer.mMusicData.startPosition = startPosition;
                        mPreviewMusicPlayer.seek(startPosition);
                        mRecordModule.setMusicData(mPreviewMusicPlayer.mMusicData);
                    }
                }

                @Override
                public PreviewMusicPlayer getPreviewMusicPlayer(){
                    return mPreviewMusicPlayer;
                }

                @Override
                public void doReport(String page_tab, String event_id, List<AbstractMap.SimpleEntry<String, String>> extList) {
                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        UgcSdk.getInstance().getUgcSdkReportCallback()
                                .doOtherKeyReport(page_tab, event_id,
                                        mPageTab, mPageTag, null, mPagePreTab, mPagePreTag,
                                        UgcSdk.getInstance().getStartData().mPreLoc,
                                        extList);
                    }
                }

            });
            mHotMusicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                // Closing restores the controls, releases the preview player and shows the clip
                // reminder for the music the player last held.
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mEffectToolsView != null) {
                        mEffectToolsView.setVisibility(View.VISIBLE);
                        mRecordModule.setHide(true);
                        showOrHideAllBtns(true);
                    }
                    if (mCreatorCenterContainer != null) {
                        mCreatorCenterContainer.setDisplay(View.VISIBLE);
                    }
                    //关闭弹窗后就释放音乐播放器
                    if(mPreviewMusicPlayer != null){
                        mPreviewMusicPlayer.onDestroy();
                    }
                    //取消弹窗后显示音乐剪辑
                    if (mEffectToolsView != null && mEffectToolsView.getVisibility() == View.VISIBLE
                            && mEffectToolsView.isNeedShowMusic() && mPreviewMusicPlayer != null && mPreviewMusicPlayer.mMusicData != null) {
                        mUgcMusicClipRemindTv.setMusicGuideClipRemind(mPreviewMusicPlayer.mMusicData);
                    }
                }
            });
        }
        // The dialog is refreshed on every open, not only when it is created.
        mHotMusicDialog.setLastMusicData(mRecordModule.getMusicData());
        mHotMusicDialog.setMusicTabHide(false);
        mHotMusicDialog.setVolumeTabHide(false);
        mRecordModule.setHide(false);
        showOrHideAllBtns(false);
        mHotMusicDialog.show();
        mHotMusicDialog.selectMusicOrVolume(0, true);
        if(mRecordModule.getMusicData() != null){
            if(mPreviewMusicPlayer == null) {
                mPreviewMusicPlayer = new PreviewMusicPlayer();
            }
            mPreviewMusicPlayer.setMusicData(mRecordModule.getMusicData());
        }
    }

    public void showNoPermission() {
        // Only the state flag changes; onPause uses it to pick the no-permission report.
        mPermissionState = PERMISTION_STATE_DENIED;
    }

    @Override
    public void startCreatorCenter() {
        // 跳转到创作者中心
        if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
            UgcSdk.getInstance().getUgcSdkCallback().schemeJump(UgcCreatorCenterHelper.getCreatorCenterScheme(), this);
        }
    }

    @Override
    public void switchCamera() {
        // switch camera
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            List<AbstractMap.SimpleEntry<String, String>> extList = new ArrayList<AbstractMap.SimpleEntry<String, String>>();

            if (mRecordManager != null && mRecordManager.isFrontCamera()) {
                extList.add(new AbstractMap.SimpleEntry<String, String>("type", "to_back"));
            } else {
                extList.add(new AbstractMap.SimpleEntry<String, String>("type", "to_front"));
            }
            UgcSdk.getInstance().getUgcSdkReportCallback()
                    .doClickReport("camera_switch", CAPTURE_TAB, null,
                            null, getPreTab(), null,
                            UgcSdk.getInstance().getStartData().mPreLoc, extList);
        }
        if (mRecordManager != null) {
            mRecordManager.onCameraChange();
            if (mRecordManager.isFrontCamera()) {
                mHeadBarView.getFlashBtn().setFlashState(2);
                ((RecordManager) mRecordManager).setCurrentFlashState("off");
            }
            mHeadBarView.getFlashBtn().setEnabled(mRecordManager.isFrontCamera() ? false : true);
        }

        mRecordModule.setShowDeleteTip(false);

        if (mPhotoGuideView != null) {
            mPhotoGuideView.setVisibility(View.GONE);
        }
    }

    @Override
    public void tuneupSticker() {
        if (mEffectToolsView != null) {
            mEffectToolsView.setVisibility(View.GONE);
        }
        if (mHeadBarView != null) {
            mHeadBarView.setVisibility(View.GONE);
        }
        if (mCreatorCenterContainer != null) {
            mCreatorCenterContainer.setDisplay(View.GONE);
        }
        if (mARStickerDialog == null) {
            if (!hasCacheFaceStickers() && !NetWorkUtils.isNetworkConnected(UgcVideoCaptureActivity.this)) {
                Toast.makeText(UgcVideoCaptureActivity.this, R.string.network_invalid, Toast.LENGTH_SHORT).show();
                if (mEffectToolsView != null) {
                    mEffectToolsView.setVisibility(View.VISIBLE);
                }
                if (mHeadBarView != null) {
                    mHeadBarView.setVisibility(View.VISIBLE);
                }
                if (mCreatorCenterContainer != null) {
                    mCreatorCenterContainer.setDisplay(View.VISIBLE);
                }
                return;
            }
            mARStickerDialog = new ARStickerDialog(getRealActivity(), mSchemeLinkFaceItem);
            if (mRecordManager != null)
                mARStickerDialog.setItemLastSelected(mRecordManager.getFace());
        }

        // The AR type and selection listener are set again on each open.
        mARStickerDialog.setArType(mArType);
        mRecordModule.setHide(false);
        mARStickerDialog.setSelectEffect(this);
        mARStickerDialog.show();
        mARStickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mEffectToolsView != null) {
                    mEffectToolsView.setVisibility(View.VISIBLE);
                    mRecordModule.setHide(true);
                }
                if (mHeadBarView != null) {
                    mHeadBarView.setVisibility(View.VISIBLE);
                }
                if (mCreatorCenterContainer != null) {
                    mCreatorCenterContainer.setDisplay(View.VISIBLE);
                }
            }
        });
        mRecordModule.setShowDeleteTip(false);
    }

    public void updateGuideTipsVisibility() {
        // Delegates to RecordModule; it is called after follow downloads finish and on guide
        // events.
        if (mRecordModule != null) {
            mRecordModule.updateFirstShootGuideTipsVisibility();
        }
    }

    // Preview container found in initView; the gesture listeners and getRecordPreviewContainer use
    // it.
    private RecordPreviewContainer mRecordPreviewContainer;
    // -1 means no fixed mode, 0 photo-only and 1 video-only; the value comes from
    // initFixedCaptureMode.
    private int mFixedCaptureMode = -1;

    // Created in onCreate; it turns a data-loaded message into onDataLoaded.
    private MainHandler mMainHandler;

    /**
     * 表明是否是第一次切换tab
     */
    private boolean mIsFirstChangeTab = true;

    // One-shot listener from CaptureOptionsManager that receives photo paths in photo-only mode.
    private OnSelectPhotoListener mCapturePhotoListener;
    /**
     * 拍照预览（拍照结束后显示的预览）
     */
    private PhotoCapturePreviewView mPhotoPreview;

    /**
     * 拍照按钮
     */
    private View mTakePictureBtn;

    /**
     * 当前拍摄的图片路径
     */
    private String mCurrentCapturedPhotoPath;

    // Created on demand by the music paths and released when the hot-music dialog closes or when
    // the activity is destroyed.
    private PreviewMusicPlayer mPreviewMusicPlayer;

    // Created in initPhotoCapture and toggled in onResume and onPause.
    private OrientationEventListener mScreenOrientationEventListener;

}
