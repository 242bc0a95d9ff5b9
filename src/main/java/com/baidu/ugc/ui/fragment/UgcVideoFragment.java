/*
 * Runs a camera capture screen that either records video segments or takes one square photo. It
 * sits between the host activity, a RecordManager that owns the camera and effect engine, and a
 * RecordModule that owns the record button, music and album UI. Start-up checks the SDK in
 * onCreate and onActivityCreated and binds views and listeners in onFindView. The recorder is
 * created only after camera permission is granted and the fragment is resumed, a gate kept by
 * startAr. Several dialogs for filters, beauty, stickers and music hide the controls while open
 * and restore them on dismiss, and many camera outcomes and UI actions are sent through the SDK
 * report callback.
 */
package com.baidu.ugc.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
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

import androidx.annotation.RequiresApi;

import com.baidu.capture.CaptureRuntime;
import com.baidu.fortunecat.utils.NotchUtils;
import com.baidu.fortunecat.utils.NotchUtilsKt;
import com.baidu.searchbox.album.provider.IAlbumInterface;
import com.baidu.searchbox.album.provider.listener.OnSelectPhotoListener;
import com.baidu.searchbox.common.util.NetWorkUtils;
import com.baidu.searchbox.common.util.UIUtils;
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
import com.baidu.ugc.feature.authority.util.PermissionSettingUtils;
import com.baidu.ugc.feature.authority.view.AuthorityConfigView;
import com.baidu.ugc.feature.monitor.MemoryMonitorViewer;
import com.baidu.ugc.feature.music.MusicMenuActivity;
import com.baidu.ugc.network.HttpManager;
import com.baidu.ugc.publish.Authpack;
import com.baidu.ugc.publish.images.ImagesPublishUtils;
import com.baidu.ugc.record.OnRecordListener;
import com.baidu.ugc.record.RecordManager;
import com.baidu.ugc.ui.activity.MusicClipActivity;
import com.baidu.ugc.ui.activity.MusicLoadActivity;
import com.baidu.ugc.ui.activity.VideoClipActivity;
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
import com.baidu.ugc.ui.module.HeadBarView;
import com.baidu.ugc.ui.module.PreviewMusicPlayer;
import com.baidu.ugc.ui.module.RecordModule;
import com.baidu.ugc.ui.module.RecordOptionsManager;
import com.baidu.ugc.ui.module.ShootErrorDialog;
import com.baidu.ugc.ui.view.CaptureTabItemView;
import com.baidu.ugc.ui.view.CenterTabLayout;
import com.baidu.ugc.ui.view.PhotoCapturePreviewView;
import com.baidu.ugc.ui.widget.CreatorCenterContainer;
import com.baidu.ugc.ui.widget.RecordPreviewContainer;
import com.baidu.ugc.utils.CameraSelectUtils;
import com.baidu.ugc.utils.FileUtils;
import com.baidu.ugc.utils.ICreatorCenterListener;
import com.baidu.ugc.utils.IeffectToolsListener;
import com.baidu.ugc.utils.JavaTypesHelper;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.MusicPlayManager;
import com.baidu.ugc.utils.SpUtils;
import com.baidu.yimei.publisher.EditCompleteEvent;
import com.baidu.yimei.publisher.PublisherFragmentInterface;
import com.baidu.yimei.publisher.views.VideoNoPermissionView;

import common.downloadvideo.DownloadVideoHelper;
import common.downloadvideo.DownloadVideoManager;
import common.network.download.Downloader;
import common.network.download.Task;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of the header bar, effect tools, sticker, beauty and filter
 * dialogs, the creator-centre entry and the record host, so those components call straight back
 * into this fragment instead of through separate listener objects.
 */
public class UgcVideoFragment extends BaseFragment implements HeadBarView.IonClickHeaderBarListener, IeffectToolsListener,
        ARStickerDialog.IselectStickerListener, BeautifulFaceSelectDialog.OnBeautifulFaceListener, BeautifulAndFilterDialog.OnSelectFilterListener,
        ICreatorCenterListener, IRecord, PublisherFragmentInterface {
    /**
     * Last beauty and reshaping slider values, static so every instance shares them; -1 means no
     * value has been loaded or set yet. setLastBeautifulThinFaceProgress refills them from
     * preferences, and onBeautiful and onThinFace overwrite them.
     */
    public static int LAST_BEAUTIFUL_PROGRESS = -1;
    public static int LAST_THIN_FACE_PROGRESS = -1;
    public static final int SOURCE_TYPE = 1;
    public static final String EXTRA_MUSIC_PATH = "music_path";

    /**
     * Effect engine type passed to the proxy, the preferences and every dialog; initData sets it
     * to 1 on each onCreate, and because it is static the most recently created instance decides
     * it.
     */
    public static int mArType;

    private static final String TAG = "UgcVideoFragment";

    /**
     * Callers that use this override always get false; onFindView calls the base-class version
     * directly instead.
     */
    @Override
    public boolean isHardwareDisable() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Delivers the data-loaded result on the handler's thread. It reaches the fragment only
     * through a WeakReference, so a pending message does not keep a destroyed fragment alive and
     * is dropped once the fragment has been collected; a message whose obj is not a Boolean is
     * ignored.
     */
    public static class MainHandler extends Handler {
        private static final int WHAT_DATA_LOADED = 1;

        public WeakReference<UgcVideoFragment> mContextWrf;

        public MainHandler(UgcVideoFragment fragment) {
            this.mContextWrf = new WeakReference<>(fragment);
        }

        private UgcVideoFragment getContext() {
            return mContextWrf != null ? mContextWrf.get() : null;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DATA_LOADED:
                    if (msg.obj instanceof Boolean) {
                        UgcVideoFragment context = getContext();
                        if (context != null) {
                            context.onDataLoaded((Boolean) msg.obj);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Created in onActivityCreated, and only after the SDK is confirmed to be initialized.
     */
    private MainHandler mMainHandler;

    private RecordPreviewContainer mRecordPreviewContainer;
    private HeadBarView mHeadBarView;
    private CreatorCenterContainer mCreatorCenterContainer;
    private RecordModule mRecordModule;
    private CenterTabLayout mCenterTabLayout;
    private OrientationEventListener mScreenOrientationEventListener;
    private OnPhotoCapturedCallback mOnPhotoCapturedCallback;
    /**
     * 相机camera日志统计所需辅助变量
     */
    private boolean mCameraStartReported = false;
    private AspectGLSurfaceView mGlSurfaceView;
    private FrameLayout mContainer;
    private String mCurrentCapturedPhotoPath;
    /**
     * Set by onDataLoaded; applyData needs both this flag and mPermissionOK before it reports the
     * recorder as ready.
     */
    private boolean mDataLoaded;
    /**
     *    权限相关参数
     */
    private static final String CAMERA_PERMISSION = "android.permission.CAMERA";
    private static final String RECORD_AUDIO_PERMISSION = "android.permission.RECORD_AUDIO";
    private static final String[] VIDEO_PERMISSIONS = { CAMERA_PERMISSION, RECORD_AUDIO_PERMISSION };
    /**
     * showDownloadVideoDialog shows nothing unless both of these flags are true; they start false.
     */
    private boolean mCameraPermission = false;
    private boolean mAudioPermission = false;
    /**
     * onPause reads this flag when permission is missing: false classes the state as denied, true
     * as still being requested.
     */
    private boolean mCameraPermissionHint = true;
    private boolean mAudioPermissionHint = true;
    public boolean preRequestCameraHint = true;
    public boolean preRequestAudioHint = true;
    /**
     * States for mPermissionState. changeToPicViews and changeToVideoViews act only in the granted
     * state and otherwise mark the switch as pending, and onPause uses the state to pick which
     * camera-start report to send.
     */
    private static final int PERMISTION_STATE_REQUEST = 0x01;  // 请求权限
    private static final int PERMISTION_STATE_GRANTED = 0x02;  // 权限授予
    private static final int PERMISTION_STATE_DENIED = 0x03;  // 权限拒绝
    /**
     * Request code for the music loader that addMusic and the hot music dialog start for a result.
     */
    private static final int REQ_CODE_ADD_MUSIC = 0x01;
    public static final int REQ_CODE_TO_EDIT = 0x02;
    public static final int REQ_CODE_CLIP_MUSIC = 0x03;
    public static final String CAPTURE_TAB = "video_record";
    public static final String IS_PRE_LOGIN = "isPreLogin";

    private VideoNoPermissionView mPermissionView;
    private CapturePermissionTestManager mPermissionTestManager;
    private boolean mConfigViewShowed = false;
    /**
     * Starts at 0, which matches none of the three states, until hasPermissions or onPause assigns
     * one; until then both capture-mode switches are deferred.
     */
    private int mPermissionState;

    /**********权限相关结束*************/

    private DownloadVideoManager mDownloadVideoManager;
    private DownloadVideoProgressDialog mDownloadVideoProgressDialog;
    private boolean mAuthorityViewShowing;
    private boolean isInitFinished = false;   //初始化完成标记位，防止重复执行
    /**
     * 所需的数据是否已经应用到View上的标志位，
     * true,表示已经应用，否则未应用
     */
    private boolean mIsDataApplied;
    /**
     * Permission result as last passed to hasPermissions; createRecordManager refuses to build the
     * recorder while it is false.
     */
    private boolean mPermissionOK;
    /**
     * startAr keeps its own copy here and compares it with its argument, so only a change triggers
     * work.
     */
    private boolean mPermission;  // 是否有权限的标签位
    /**
     * Set true by onResume (through startAr) and by onPermissionGrant, set false by onPause;
     * startAr initializes only when this flag and mPermission are both true.
     */
    private boolean mResumed;
    private BeautifulAndFilterDialog mBeautifulAndFilterDialog;
    /**
     * Slider range: every progress value is divided by this, so a progress of 60 becomes a level
     * of 0.6.
     */
    private int max = 100;
    private TextView mFilterToastView;
    private TextView mStickerToastView;
    /**
     * Last filter applied; changeFilter compares against it with equals, so choosing the same
     * filter again does nothing.
     */
    private FilterItem mSelectItem;
    private FrameLayout mContentParent;
    private HotMusicDialog mHotMusicDialog;
    private AuthorityConfigView mAuthorityConfigView;
    private BeautifulFaceDialogDebug mFaceDialogDebug;
    private BeautifulFaceSelectDialog mFaceSelectDialog;
    private PreviewMusicPlayer mPreviewMusicPlayer;
    private MemoryMonitorViewer mDeviceMonitor;
    private UgcVideoFragment.RecordListener mRecordListener;
    private Task mDownloadTask;
    private VideoDraftBean mVideoDraftBean;
    private String mFollowType;
    private String mFollowVid;
    /**
     * Whether a follow recording keeps recorded audio; restored from a draft's audio type, where 0
     * means off, and toggled by clickRecordAudio.
     */
    private boolean mIsOpenRecordAudio = true;
    /**
     * Device rotation snapped to 0, 90, 180 or 270 by the orientation listener and passed to
     * takePhoto.
     */
    private int mCurrentOrientation = 0;
    /**
     * Taken once from CaptureOptionsManager; in photo mode, album picks are forwarded to it
     * instead of starting image publishing.
     */
    private OnSelectPhotoListener mCapturePhotoListener;

    public interface RecordListener {
        /**
         * 点击录像开始
         */
        void onRecordStart();

        /**
         * 删除全部视频
         */
        void onDeleteAllVideo();
    }

    // 录制回调
    private OnRecordListener mOnRecordListener;

    /**
     * Builds the callback that createRecordManager attaches to the recorder. It must run before
     * the recorder is created, or the recorder would get the null default; onFindView calls it,
     * while the recorder is only created after permission and resume.
     */
    private void initRecordListener() {
        mOnRecordListener = new OnRecordListener() {
            @Override
            public void onInitSuccess() {
                mBeautifulAndFilterDialog.updateToolbar();
                // A fixed photo mode can switch its views only once the engine is ready, because
                // changeToPicViews reads the camera facing from the recorder.
                if (mFixedCaptureMode == 0) {
                    changeToPicViews();
                }
            }

            @Override
            public void onSDKCertificateError() {
            }

            @Override
            public void onStartSuccess() {
                mRecordModule.onStartSuccess();
            }

            @Override
            public void onStopSuccess() {
                mRecordModule.onStopSuccess();
                mHeadBarView.setVisibility(View.VISIBLE);
                mCreatorCenterContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCameraOpenResult(boolean success) {
                // A failed open shows the permission view even when the report for this resume has
                // already been sent.
                if (!success) {
                    mPermissionView.setCameraPermissionDeniedNotBySystem(true);
                    mPermissionView.setVisibility(View.VISIBLE);
                }

                // Only the first camera outcome after each onResume is reported; onResume clears
                // the flag, and onPause sends its own report if none was sent by then.
                if (mCameraStartReported) {
                    return;
                }
                if (success) {
                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        mCameraStartReported = true;
                        UgcSdk.getInstance().getUgcSdkReportCallback().doReport(
                                53, getPageTab(), getPageTag(),
                                getPreTab(), getPreTag(), getPreLoc(),
                                "camera_start",
                                null, null, null, null);
                    }
                } else {
                    // 打开相机失败
                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        mCameraStartReported = true;
                        // Error details come from the recorder when it exists and are otherwise
                        // sent as null.
                        String cameraErrorInfo = null;

                        if (mRecordManager != null) {
                            cameraErrorInfo = mRecordManager.getCameraErrorInfo();
                        }
                        UgcSdk.getInstance().getUgcSdkReportCallback().doReport(
                                24, getPageTab(), getPageTag(),
                                getPreTab(), getPreTag(), getPreLoc(),
                                "camera_start",
                                String.valueOf(100003),
                                cameraErrorInfo, null, null);

                    }
                }
            }

            @Override
            public void onCameraSwitchResult(boolean success) {
                // 切换完成后恢复切换相机按钮，录制按钮随切换结果启用
                mHeadBarView.setSwitchCameraEnable(true);
                if (mRecordModule != null) {
                    mRecordModule.setButtonEnable(success);
                }
            }

            @Override
            public void onCameraSizeChange(int width, int height) {
                // 按相机尺寸调整预览比例
                if (width > 0 && height > 0) {
                    // The preview's aspect ratio is height over width, so a size with width 1280
                    // and height 720 gives 720 / 1280 = 0.5625; a zero or negative size is
                    // ignored.
                    mGlSurfaceView.setAspectRatio(height * 1.0f / width, 1);
                }
            }

            @Override
            public void onError(int code, String msg) { // 出错了，录制不能继续。
                // The recorder is stopped before anything is shown, so nothing more is recorded
                // after the failure.
                if (mRecordManager != null) {
                    mRecordManager.onStop();
                }
                // The failure is shown as an audio permission problem not caused by the system,
                // with the permission view placed behind the dialog.
                mPermissionView.setAudioPermissionDeniedNotBySystem(true);
                mPermissionView.setVisibility(View.VISIBLE);
                final ShootErrorDialog dialog = new ShootErrorDialog(getActivity());
                dialog.setDialogTitle(R.string.shoot_error_title)
                        .setMessage(R.string.shoot_error_message)
                        .setNegativeButton(R.string.shoot_error_cancel_string, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel returns RESULT_OK to the caller and closes the screen
                                // with the slide-down exit animation.
                                UgcSdk.getInstance().setResult(getContext(), Activity.RESULT_OK, null);
                                dialog.dismiss();

                                UgcVideoFragment.this.finish();
                                UgcVideoFragment.this.getActivity().overridePendingTransition(0, R.anim.ugc_capture_top_to_bottom);
                            }
                        })
                        .setPositiveButton(R.string.shoot_error_ok_string, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirm tries to open the permission settings page and shows a
                                // toast when that fails.
                                if (!PermissionSettingUtils.gotoPermissionSetting(getContext())) {
                                    String toastStr = getContext().getResources()
                                            .getString(R.string.ugc_capture_no_permission_toast_str);
                                    MToast.showToastMessage(toastStr);
                                }
                            }
                        });
                // Any exception from show() is swallowed so the error report below still runs.
                try {
                    dialog.show();
                } catch(Exception e) {
                }
                // Code 0 is not reported. A failure while the module is recording is sent as
                // camera_record_error tagged with type shoot; any other failure goes out as a
                // generic error report carrying the code and message.
                if (code != 0) {
                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        if (mRecordModule != null && mRecordModule.isRecordState()) {
                            // 录制过程出错，上报特殊id
                            List extendMap = new LinkedList<>();
                            extendMap.add(new Pair<>("type", "shoot"));
                            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(
                                    24, getPageTab(), getPageTag(),
                                    getPreTab(), getPreTag(), getPreLoc(),
                                    "camera_record_error",
                                    String.valueOf(code), msg, null, extendMap);
                        } else {
                            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(
                                    12, getPageTab(), getPageTag(),
                                    getPreTab(), getPreTag(), getPreLoc(),
                                    null, String.valueOf(code), msg, null, null
                            );
                        }
                    }
                }
            }
        };
    }

    /**
     * Host hook called when a photo is taken (from onPhotoCaptured) and when it is discarded (from
     * resetPhotoCapture).
     */
    public interface OnPhotoCapturedCallback {
        void onPhotoCaptured();

        void onPhotoCanceled();
    }

    /**
     * Host callbacks for record start and for deleting all videos, forwarded from the record
     * module's listener.
     */
    public void setRecordListener(RecordListener recordListener) {
        mRecordListener = recordListener;
    }

    public void setOnPhotoCapturedCallback(OnPhotoCapturedCallback onPhotoCapturedCallback) {
        mOnPhotoCapturedCallback = onPhotoCapturedCallback;
    }

    /**
     * Preference key that limits the photo guide to the first entry into photo mode.
     */
    private static final String IS_FIRST_CAPTURE_PHOTO = "is_first_capture_photo";
    private static final int TAB_INDEX_PIC = 0;
    private static final int TAB_INDEX_VIDEO = 1;
    private boolean mIsSupportFilter = true;


    private View mUiContentView;
    private RelativeLayout mUgcCaptureRecordRoot;
    private CaptureTabItemView[] mCaptureTabItemViews;
    private View mVideoBgTop;
    private View mPhotoBgTop;
    private View mPhotoBgBottom;
    private View mPhotoPreviewArea;
    private View mPhotoGuideView; // photo guide view
    private View mTakePictureBtn;
    private View mTakePictureCompletedBtn;
    private View mDeletePhotoBtn;
    private PhotoCapturePreviewView mPhotoPreview;
    /**
     * Capture mode given from outside: 0 is photo mode, any other value is video mode, and -1
     * means none was given. The drag handlers, onInitSuccess, createRecordManager and the photo
     * publish path all read it.
     */
    private int mFixedCaptureMode = -1;
    /**
     * Set when a capture-mode switch had to wait for permission; onPermissionGrant replays
     * changeCaptureMode while it is true.
     */
    private boolean mNeedReChangeCaptureMode = false;
    private RecordManagerBase mRecordManager;
    /**
     * Sticker passed in the launch arguments; onPermission applies it once the recorder exists,
     * and the sticker dialog receives it when it is created.
     */
    private FuFaceItem mSchemeLinkFaceItem = null;
    private boolean mPermissionBothHint = true;
    private ARStickerDialog mARStickerDialog;

    private boolean mIsDoGetAllPermissionReport = false;

    private boolean mIsFirstChangeTab = true;

    /**
     * Rebuilds the SDK start data when the SDK singleton has none. Values saved by
     * onSaveInstanceState are read back first, and enterFrom falls back to 1 when there is no
     * saved state. The rebuilt data is installed only when it parses and a proxy exists, and the
     * certificate is initialized if that has not happened yet.
     */
    private void reInitBaseData(Bundle savedInstanceState) {
        int enterFrom = 1;
        if (savedInstanceState != null) {
            mPrePageTab = (String)savedInstanceState.get("pagePreTab");
            mPagePreLoc = (String)savedInstanceState.get("pagePreLoc");
            enterFrom = (int)savedInstanceState.get("enterFrom");
        }
        // Only missing start data is rebuilt, so existing start data is never overwritten.
        if (UgcSdk.getInstance().getStartData() == null) {
            String jsonStr = UgcStartDataManager.structureStartData(true, true,
                    "", mPageTab, mPagePreLoc,
                    enterFrom, "0");
            UgcSdk.StartData data = UgcSdk.StartData.parseJSON(jsonStr);
            if (data != null && UgcSdk.getInstance().getIPoxy() != null) {
                UgcSdk.getInstance().setParams(jsonStr);
                UgcSdk.getInstance().resumeInitData(data);
            }
        }
        if (!UgcSdk.getInstance().isInitedSdkCertificate()) {
            UgcSdk.getInstance().init(Authpack.getAuthData());
        }
    }

    /**
     * If the SDK is still not initialized after the rebuild attempt, the activity is closed and
     * nothing else here runs, which leaves mMainHandler unset.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!UgcSdk.getInstance().isInitialized()) {
            reInitBaseData(savedInstanceState);
            if (!UgcSdk.getInstance().isInitialized()) {
                getActivity().finish();
                return;
            }
        }
        mMainHandler = new MainHandler(this);
        mPageTab = CAPTURE_TAB;
        if (null != savedInstanceState)
            mPrePageTab = savedInstanceState.getString("pretab");
        mPagePreLoc = UgcSdk.getInstance().getStartData().mPreLoc;
        // When the screen returns from the video preview page, music still playing or paused there
        // is stopped so it does not play over the camera.
        if (!TextUtils.isEmpty(mPrePageTab)) {
            if(mPrePageTab.equals("video_preview") && (MusicPlayManager.getInstance().getPlayStatus() == MusicPlayManager.PlayStatus.PLAYING ||
                    MusicPlayManager.getInstance().getPlayStatus() == MusicPlayManager.PlayStatus.PAUSE)){
                MusicPlayManager.getInstance().stop();
            }
        }

        // The screen stays on while this window is shown; this class never clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Reads the one-shot capture mode and photo listener handed over by the launcher.
        initFixedCaptureMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * init
     */
    private void initData() {
        // Fixes the engine type, then checks through the proxy that its native libraries can be
        // loaded. With no proxy, or when the check fails, an aps_soloader_fail event carrying the
        // location and type is reported and the screen is closed; both branches build the same
        // JSON.
        mArType = 1;
        IPoxy iPoxy = UgcSdk.getInstance().getIPoxy();
        if (iPoxy != null) {
            if (!iPoxy.isSoloader(mArType)) {
                JSONObject location = new JSONObject();
                try {
                    location.put("loc", "ugcCaptureAct");
                    location.put("arType", mArType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArKpiReport.arReport("aps_soloader_fail", location.toString());
                // finish() closes the activity, but this method still returns normally, so
                // onCreate completes.
                finish();
            }
        } else {
            JSONObject location = new JSONObject();
            try {
                location.put("loc", "ugcCaptureAct");
                location.put("arType", mArType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArKpiReport.arReport("aps_soloader_fail", location.toString());
            finish();
        }
    }


    /**
     * Looks up the window's content frame once and caches it for later calls.
     */
    private FrameLayout getContentParent() {
        if (mContentParent == null)
            mContentParent = (FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        return mContentParent;
    }

    /**
     * Applies a filter chosen in the filter dialog or by swiping. Nothing happens without a
     * recorder or when the item equals the current one. A null item clears the filter and returns
     * before the toast, the record-module update and the report. A type of 1 is reported as click
     * and 2 as slide; any other value adds no type entry.
     */
    @Override
    public void changeFilter(final FilterItem item, final boolean toast, int type) {
        if (mRecordManager == null) {
            return;
        }
        if (mSelectItem == null || !mSelectItem.equals(item)) {
            mSelectItem = item;
            mRecordManager.setFilterSelected(item);
            if (mRecordModule != null) {
                mRecordModule.setCurrentFilter(item != null ? item.id : null);
            }

            if (item == null) {
                return;
            }
            if (toast) {
                showFilterChangeToast(item.name);
            }

            // 录制中追加滤镜，否则直接设置
            if (mRecordModule != null && item != null) {
                if (mRecordManager.isRecording()) {
                    mRecordModule.addCurrentFilter(item.id);
                } else {
                    mRecordModule.setCurrentFilter(item.id);
                }
            }
            // Reports filter_choose with the filter name, its id and the engine brand name.
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                List<AbstractMap.SimpleEntry<String, String>> extendMap = new ArrayList<>();
                if (item != null) {
                    extendMap.add(new AbstractMap.SimpleEntry<>("name", item.name));
                }
                extendMap.add(new AbstractMap.SimpleEntry<>("camera_type", ArSettings.getArBrandLogName()));
                if (item != null) {
                    extendMap.add(new AbstractMap.SimpleEntry<>("filter_id", item.getId()));
                }
                // type = 1 点击 2 滑动
                if (type == 1) {
                    extendMap.add(new AbstractMap.SimpleEntry<>("type", "click"));

                } else if (type == 2) {
                    extendMap.add(new AbstractMap.SimpleEntry<>("type", "slide"));

                }
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("filter_choose", CAPTURE_TAB, null, null, mPrePageTab, null, UgcSdk.getInstance().getStartData().mPreLoc, extendMap);
            }
        }
    }

    /**
     * Forwards the intensity slider straight to the recorder; it is ignored before the recorder
     * exists.
     */
    @Override
    public void onFilterVauleChanged(float value) {
        if (mRecordManager != null) {
            mRecordManager.setFilterLevel(value);
        }
    }

    /**
     * Pops the text in from zero scale and alpha over 280 ms, then after a 100 ms pause fades it
     * out over 320 ms, about 700 ms in all. Afterwards the view stays VISIBLE with alpha 0; the
     * same view also carries the flash and countdown messages.
     */
    private void showFilterChangeToast(String name) {
        mFilterToastView.setText(name);
        mFilterToastView.setVisibility(View.VISIBLE);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mFilterToastView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mFilterToastView, "scaleY", 0.0f, 1.0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mFilterToastView, "alpha", 0.0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);
        set.setDuration(280);
        set.setInterpolator(new AccelerateDecelerateInterpolator());

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mFilterToastView, "alpha", 1.0f, 0.0f);
                alphaAnim.setStartDelay(100);
                alphaAnim.setDuration(320);
                alphaAnim.start();
            }
        });
        set.start();
    }

    /**
     * Shows a sticker hint for 2000 ms. The animator serves only as a timer, and its final frame
     * at value 1.0 hides the view; empty text is ignored.
     */
    private void showStickerChangeToast(String name) {
        if(TextUtils.isEmpty(name)) {
            return;
        }

        mStickerToastView.setText(name);
        mStickerToastView.setVisibility(View.VISIBLE);

        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (value == 1.0f && mStickerToastView.getVisibility() == View.VISIBLE) {
                    mStickerToastView.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * Runs when loading finishes and needs both mDataLoaded and mPermissionOK; it sends
     * record_access_succ only once the recorder reports it is initialized. The type is co_difsize
     * for big-small follow recording, co_double for left-right, and empty otherwise.
     */
    private void applyData(){
        if (mDataLoaded && mPermissionOK) {
            if(mRecordManager != null && mRecordManager.isInitialized()) {
                List<AbstractMap.SimpleEntry<String,String>> extendMap = new ArrayList<>();
                String type = "";
                if(VideoFollowData.isBigSmallFollowType(mFollowType)) {
                    type = "co_difsize";
                } else if (VideoFollowData.isLeftRightFollowType(mFollowType)) {
                    type = "co_double";
                }
                extendMap.add(new AbstractMap.SimpleEntry<>("type", type));
                if(UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport("notice", "record_access_succ",
                            mPageTab, mPageTag,
                            null, mPrePageTab, mPrePageTag,
                            UgcSdk.getInstance().getStartData().mPreLoc, extendMap);
                }
            }
            if (mRecordManager != null) {
                mRecordManager.isInitialized();
            }
        }
    }

    private void onDataLoaded(boolean loaded) {
        mDataLoaded = loaded;
        applyData();
    }

    private void loadData() {
        mRecordManager.loadData();
    }

    /**
     * True only when the private sticker directory exists, is a directory and lists at least one
     * entry; a null listing counts as empty.
     */
    private boolean hasCacheFaceStickers() {
        File dir = UgcFileManager.getPrivateCaptureRootChildDir("sticker");
        if (dir != null && dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            return files != null && files.length > 0;
        }
        return false;
    }

    /**
     * One-time setup after permission and resume: creates the recorder, restores beauty levels,
     * initializes the filters, applies a sticker from the launch arguments and refreshes the guide
     * tips. isInitFinished makes later calls from startAr return at once.
     */
    private void onPermission() {
        if (isInitFinished) {
            return;
        }
        createRecordManager();

        setLastBeautifulThinFaceProgress();
        if (mBeautifulAndFilterDialog != null) {
            mBeautifulAndFilterDialog.initFilter();
        }

        if (mSchemeLinkFaceItem != null) {
            // The sticker path is the private sticker directory plus the item's sk value and the
            // extension taken from its file field.
            selectStickerEffect(mSchemeLinkFaceItem, UgcFileManager.getPrivateCaptureRootChildDir("sticker")
                    + File.separator + mSchemeLinkFaceItem.sk + FileUtils.getFileFormat(mSchemeLinkFaceItem.file));
        }

        updateGuideTipsVisibility();

        isInitFinished = true;
    }

    /**
     * 如果拍摄模式改变，则切换UI按钮
     * @param mode
     */
    public void changeCaptureMode(int mode) {
        // The mode is stored even when the view switch is deferred, so onPermissionGrant can
        // replay it.
        mFixedCaptureMode = mode;
        if (mFixedCaptureMode == 0) { //拍照模式
            changeToPicViews();
        } else {
            changeToVideoViews();
        }
    }

    /**
     * Switches the screen to photo mode; without granted permission it only marks the switch as
     * pending. With the front camera, the flash is set to state 2, closed and its button disabled.
     * The photo area is resized in a posted runnable, after layout, to a square as tall as the
     * content view is wide: for a 1080-pixel-wide view, both preview views become 1080 high.
     */
    private void changeToPicViews() {
        if (mPermissionState != PERMISTION_STATE_GRANTED) {
            mNeedReChangeCaptureMode = true;
            return;
        }
        mNeedReChangeCaptureMode = false;
        mHeadBarView.setCountdownVisibility(View.GONE);
        mHeadBarView.setFlashBtnVisibility(View.VISIBLE);
        if (mRecordModule != null) {
            mRecordModule.setRecordButtonStyle(1);
            mRecordModule.initImageAlbumCover();
        }
        if (mRecordManager.isFrontCamera()) {
            mHeadBarView.getFlashBtn().setFlashState(2);
            ((RecordManager) mRecordManager).closeFlash();
            mHeadBarView.getFlashBtn().setEnabled(false);
        }

        // The guide shows for 3 seconds, on the first photo-mode entry only; the preference is
        // cleared at once, so a screen closed within those 3 seconds still never shows it again.
        boolean isFirstCapturePhoto = SpUtils.getBoolean(IS_FIRST_CAPTURE_PHOTO, true);
        if(isFirstCapturePhoto) {
            if (mPhotoGuideView != null) {
                mPhotoGuideView.setVisibility(View.VISIBLE);
                mPhotoGuideView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPhotoGuideView.setVisibility(View.GONE);
                    }
                }, 3000);
            }
            SpUtils.putBoolean(IS_FIRST_CAPTURE_PHOTO, false);
        }

        mVideoBgTop.setVisibility(View.INVISIBLE);
        mPhotoPreviewArea.post(new Runnable() {
            @Override
            public void run() {
                final int contentHeight = mUiContentView.getWidth();
                ViewGroup.LayoutParams layoutParamsPhoto = mPhotoPreviewArea.getLayoutParams();
                layoutParamsPhoto.height = contentHeight;
                mPhotoPreviewArea.setLayoutParams(layoutParamsPhoto);

                ViewGroup.LayoutParams layoutParamsPreview = mPhotoPreview.getLayoutParams();
                layoutParamsPreview.height = contentHeight;
                mPhotoPreview.setLayoutParams(layoutParamsPreview);

                mPhotoBgTop.setVisibility(View.VISIBLE);
                mPhotoBgBottom.setVisibility(View.VISIBLE);
                mPhotoPreviewArea.setVisibility(View.VISIBLE);
            }
        });

        // 保存当前录制选项，拍照模式下清空
        RecordOptionsManager.getInstance().saveCurrentOptions();
        RecordOptionsManager.getInstance().setEmptyOptions();

    }

    /**
     * Reverse of changeToPicViews: shows the countdown, resets and hides the flash and closes it,
     * hides the photo backgrounds and restores the record options saved when photo mode was
     * entered.
     */
    private void changeToVideoViews() {
        if (mPermissionState != PERMISTION_STATE_GRANTED) {
            mNeedReChangeCaptureMode = true;
            return;
        }
        mNeedReChangeCaptureMode = false;
        mHeadBarView.setCountdownVisibility(View.VISIBLE);
        mHeadBarView.getFlashBtn().setFlashState(2);
        mHeadBarView.setFlashBtnVisibility(View.GONE);
        if (mRecordModule != null) {
            mRecordModule.setRecordButtonStyle(0);
            mRecordModule.initAlbumCover();
        }

        ((RecordManager) mRecordManager).closeFlash();

        mVideoBgTop.setVisibility(View.VISIBLE);
        mPhotoBgTop.setVisibility(View.INVISIBLE);
        mPhotoBgBottom.setVisibility(View.INVISIBLE);
        mPhotoPreviewArea.setVisibility(View.INVISIBLE);
        RecordOptionsManager.getInstance().restoreLastRecordOption();
    }

    public Activity getRealActivity() {
        return this.getActivity();
    }

    @Override
    public RecordPreviewContainer getRecordPreviewContainer() {
        return mRecordPreviewContainer;
    }

    /**
     * 读取外部指定的拍摄模式和拍照回调，并清除缓存
     */
    private void initFixedCaptureMode() {
        mFixedCaptureMode = CaptureOptionsManager.getInstance().getFixedCaptureMode();
        // Resetting to -1 and null means a later screen opened without new options starts in video
        // mode with no photo listener.
        CaptureOptionsManager.getInstance().setFixedCaptureMode(-1);

        mCapturePhotoListener = CaptureOptionsManager.getInstance().getOnCapturedPhotoListener();
        CaptureOptionsManager.getInstance().setOnCapturedPhotoListener(null);
    }

    /**
     * A photo counts as captured while its temp file path is set; resetPhotoCapture clears the
     * path.
     */
    public boolean  isPhotoCaptured() {
        return  !TextUtils.isEmpty(mCurrentCapturedPhotoPath);
    }

    public boolean isVideoCaptured() {
        if (mRecordModule != null) {
            return mRecordModule.isVideoCaptured();
        }
        return false;
    }

    /**
     * Writes the bitmap into the app-specific external pictures directory as a JPEG named after
     * the current time in milliseconds, and keeps its path for publishing or deletion.
     */
    private void saveBitmapToTempFile(Bitmap bitmap) {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir,System.currentTimeMillis() + ".jpg");
        String imagePath = file.getAbsolutePath();
        ImageUtils.saveBitmap(bitmap, imagePath);
        mCurrentCapturedPhotoPath = imagePath;
    }

    /**
     * Discards the captured photo: reopens the flash if its button is in state 1, tells the host,
     * restarts the preview and deletes the temp file. The delete buttons and back handling use it.
     */
    public void resetPhotoCapture() {
        if(mHeadBarView.getFlashBtn().getSplashState() == 1){
            ((RecordManager) mRecordManager).openFlash();
        }

        if (mOnPhotoCapturedCallback != null) {
            mOnPhotoCapturedCallback.onPhotoCanceled();
        }
        hidePhotoPreview();
        FileUtils.deleteFile(mCurrentCapturedPhotoPath);
        mCurrentCapturedPhotoPath = null;
    }

    /**
     * Restarts the camera preview and swaps the photo result controls back for the shutter and
     * header.
     */
    private void hidePhotoPreview() {
        ((RecordManager) mRecordManager).startPreview();
        mUiContentView.setVisibility(View.VISIBLE);
        mTakePictureBtn.setVisibility(View.VISIBLE);
        mHeadBarView.setVisibility(View.VISIBLE);
        mDeletePhotoBtn.setVisibility(View.GONE);
        mPhotoPreview.hide();
        mTakePictureCompletedBtn.setVisibility(View.GONE);
    }


    /**
     * Binds the photo-mode buttons to one shared click handler that branches on view id, and
     * starts the orientation listener whose angle the next photo uses.
     */
    private void initPhotoCapture(View view) {
        mVideoBgTop = view.findViewById(R.id.video_bg_top);//;单独出现的背景view
        mPhotoBgTop = view.findViewById(R.id.photo_bg_top);// 拍照状态下切换tab后的背景view1
        mPhotoBgBottom = view.findViewById(R.id.photo_bg_bottom);//拍照状态下切换tab后的背景view2
        mPhotoPreviewArea = view.findViewById(R.id.photo_preview_area);// 拍照区域
        // 背景view不处理点击事件
        mPhotoBgTop.setOnClickListener(null);
        mPhotoBgBottom.setOnClickListener(null);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拍照清除引导
                if (mPhotoGuideView != null) {
                    mPhotoGuideView.setVisibility(View.GONE);
                }
                if (v.getId() == R.id.ugc_capture_take_photo) {
                    // A second shutter tap is ignored while a captured photo is waiting to be kept
                    // or deleted.
                    if(isPhotoCaptured()) {
                        return;
                    }
                    int imageWidth = mPhotoPreviewArea.getWidth();
                    int imageHeight = mPhotoPreviewArea.getHeight();
                    // The photo is square: its height is replaced by the width, matching the
                    // square preview area sized in changeToPicViews.
                    imageHeight = imageWidth;
                    int rootHeight = getView().findViewById(R.id.ugc_capture_rootview).getHeight();
                    Rect previewPosition = new Rect();
                    mPhotoPreviewArea.getGlobalVisibleRect(previewPosition);
                    // On notched screens the status bar height is taken off the preview's top
                    // whenever the top is at least that large: a top of 300 with a status bar of
                    // 80 becomes 220.
                    if (NotchUtilsKt.hasNotchInScreenApi28(getActivity()) || NotchUtils.INSTANCE.getHasNotchInScreen()) {
                        int statusBarHeight = UIUtils.getStatusBarHeight();
                        if (previewPosition.top >= statusBarHeight) {
                            previewPosition.top = previewPosition.top - statusBarHeight;
                        }
                    }

                    if (mRecordManager != null && mRecordManager instanceof RecordManager) {
                        ((RecordManager) mRecordManager).takePhoto(mCurrentOrientation, imageWidth, imageHeight, previewPosition, mCurrentOrientation, rootHeight);
                    }
                } else if (v.getId() == R.id.ugc_capture_photo_delete_btn || v.getId() == R.id.btn_ugc_capture_delete_photo) {
                     // 预览界面，点击删除按钮，就需要重新设置为预览状态
                    if (mRecordManager != null && mRecordManager instanceof RecordManager) {
                        ((RecordManager) mRecordManager).setPhotoNoPreview(true);
                        resetPhotoCapture();
                    } else {
                        resetPhotoCapture();
                    }
                } else if (v.getId() == R.id.ugc_capture_photo_save_btn || v.getId() == R.id.btn_take_photo_completed) {
                    startImagePublishActivity();
                } else if(v.getId() == R.id.ugc_capture_flash){

                    // State 2 goes with closeFlash and state 1 with openFlash; each tap toggles
                    // between them and reuses the filter toast for the message.
                    if(mHeadBarView.getFlashBtn().getSplashState() == 2){
                        mHeadBarView.getFlashBtn().setFlashState(1);
                        ((RecordManager) mRecordManager).openFlash();
                        showFilterChangeToast("闪光灯开启");
                    }else{
                        mHeadBarView.getFlashBtn().setFlashState(2);
                        ((RecordManager) mRecordManager).closeFlash();
                        showFilterChangeToast("闪光灯关闭");
                    }
                }

            }
        };

        mPhotoGuideView = view.findViewById(R.id.ugc_capture_photo_guide);
        mTakePictureBtn = view.findViewById(R.id.ugc_capture_take_photo);
        mTakePictureBtn.setOnClickListener(onClickListener);

        mTakePictureCompletedBtn = view.findViewById(R.id.btn_take_photo_completed);
        mTakePictureCompletedBtn.setVisibility(View.GONE);

        mDeletePhotoBtn = view.findViewById(R.id.btn_ugc_capture_delete_photo);
        mPhotoPreview = view.findViewById(R.id.ugc_capture_photo_preview_view);
        mPhotoPreview.findViewById(R.id.ugc_capture_photo_delete_btn).setOnClickListener(onClickListener);
        mPhotoPreview.findViewById(R.id.ugc_capture_photo_save_btn).setOnClickListener(onClickListener);

        mHeadBarView.findViewById(R.id.ugc_capture_flash).setOnClickListener(onClickListener);
        mDeletePhotoBtn.setOnClickListener(onClickListener);
        mTakePictureCompletedBtn.setOnClickListener(onClickListener);

        // Snaps the sensor angle to a right angle only within 10 degrees of it: 85 gives 90 and
        // 355 gives 0, while 45 or 130 keep the previous value, and unknown readings are skipped.
        mScreenOrientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }

                if ((orientation > 350 || orientation < 10)) {
                    mCurrentOrientation = 0;
                } else if ((orientation >= 81 && orientation <= 99)) {
                    mCurrentOrientation = 90;
                } else if ((orientation >= 171 && orientation <= 189)) {
                    mCurrentOrientation = 180;
                } else if ((orientation >= 261 && orientation <= 279)) {
                    mCurrentOrientation = 270;
                }
            }
        };
        // Enabled here and disabled in onDestroy.
        mScreenOrientationEventListener.enable();
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_ugc_capture;
    }

    /**
     * Binds the views, builds the filter dialog and record module, restores follow-record settings
     * from a draft, applies music and a sticker from the arguments and reports that the shoot page
     * opened. It then registers with EventBus and installs the gesture, recorder and photo
     * listeners.
     */
    @Override
    public void onFindView(View contentView) {
        mUiContentView = contentView.findViewById(R.id.ui_contener);
        // Calls the base class's isHardwareDisable directly, not this class's override that
        // returns false.
        if (super.isHardwareDisable()) {
            mUiContentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mHeadBarView = contentView.findViewById(R.id.ucg_capture_header_bar);
        mUgcCaptureRecordRoot = contentView.findViewById(R.id.ugc_capture_record_root);
        mFilterToastView = contentView.findViewById(R.id.ugc_capture_filter_text_toast);
        mStickerToastView = contentView.findViewById(R.id.ugc_capture_sticker_text_toast);
        mRecordPreviewContainer = contentView.findViewById(R.id.ugc_capture_camera_container);
        mCreatorCenterContainer = contentView.findViewById(R.id.creator_center_container);
        mCenterTabLayout = contentView.findViewById(R.id.ugc_capture_center_tab_layout);
        mBeautifulAndFilterDialog = new BeautifulAndFilterDialog(getActivity(), mArType, this);
        mContainer = contentView.findViewById(R.id.ugc_capture_camera_container);
        // The memory monitor is added on top of the camera container only in face-parameter debug
        // mode.
        if (ArSettings.isArFaceParamDebugModel()) {
            View deviceMonitorView = LayoutInflater.from(getContext()).inflate(R.layout.ar_device_monitor_info, mContainer, false);
            mContainer.addView(deviceMonitorView);
            mDeviceMonitor = new MemoryMonitorViewer(getContext(), deviceMonitorView);
        }

        mHeadBarView.setListener(this);
        mCreatorCenterContainer.setListener(this, this);
        mCreatorCenterContainer.showCreatorCenter();
        initRecordModule();
        // In photo mode the record module's video data is not initialized.
        if (mFixedCaptureMode != 0) {
            mRecordModule.initData();
        }
        mPermissionView = contentView.findViewById(R.id.no_permission_view);
        // Closing the permission view closes the activity unless it is already finishing; a grant
        // from the view goes through onPermissionGrant.
        mPermissionView.setOnCloseClick(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                return null;
            }
        });
        mPermissionView.setOnPermissionGranted(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onPermissionGrant();
                return null;
            }
        });

        // 从草稿中恢复跟拍信息
        if(UgcStartDataManager.enterFrom == 2){
            // enterFrom 2 restores from a draft. Follow recording is entered only when the
            // followed video file still exists; an unknown follow type is normalized to "0", and
            // an audio type of 0 turns recorded audio off.
            VideoDraftBean mVideoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
            if (mVideoDraftBean != null) {
                if(!TextUtils.isEmpty(mVideoDraftBean.getFollowData())) {
                    VideoFollowData videoFollowData = VideoFollowData.parse(mVideoDraftBean.getFollowData());
                    if (videoFollowData != null) {
                        String isFollowRecord = videoFollowData.getFollowRecordVideoPath();
                        String recordAudioPath = videoFollowData.getFollowRecordAudioPath();
                        mFollowType = videoFollowData.getFollowType();
                        mIsOpenRecordAudio = videoFollowData.getAudioType() == 0 ? false : true;
                        mFollowVid = videoFollowData.getFollowVid();
                        if (DownloadVideoHelper.fileIsExists(isFollowRecord)) {
                            // 跟拍视频存在时进入跟拍模式
                            if (!VideoFollowData.isBigSmallFollowType(mFollowType)
                                    && !VideoFollowData.isLeftRightFollowType(mFollowType)) {
                                mFollowType = "0";
                            }
                            mRecordModule.initRecordButtonBg(VideoFollowData.isBigSmallFollowType(mFollowType));
                            mRecordModule.setFollowRecord(isFollowRecord, recordAudioPath, mIsOpenRecordAudio, mFollowType, mFollowVid);
                             // When the recorder does not exist yet, createRecordManager later
                             // picks the preview surface from mFollowType instead.
                             if(mRecordManager != null) {
                                 mRecordManager.surfaceCreateFollowRecord();
                             }
                        }
                    }
                }
            }
        }

        // Music passed as a launch argument is applied as a new followed selection, with the
        // music's own isFollow taken from the arguments.
        if (getArguments() != null && getArguments().getString(EXTRA_MUSIC_PATH) != null) {
            MusicData musicData = MusicData.parse(getArguments().getString(EXTRA_MUSIC_PATH));
            musicData.isFollow = getArguments().getBoolean("isFollow", false);
            setMusicData(musicData, true, true);
        }

        if (getArguments() != null && getArguments().getString("faceitem") != null) {
           mSchemeLinkFaceItem = new FuFaceItem();
           mSchemeLinkFaceItem.parse(getArguments().getString("faceitem"));
        }

        //刚进入的时候统计拍摄尝试
        SpUtils.putBoolean(IS_PRE_LOGIN, UgcSdk.isLogin());
        // The shoot-open report carries co_difsize or co_double for the two follow layouts and an
        // empty type otherwise.
        List<AbstractMap.SimpleEntry<String,String>> extendMap = new ArrayList<>();
        String type = "";
        if(VideoFollowData.isBigSmallFollowType(mFollowType)) {
            type = "co_difsize";
        } else if (VideoFollowData.isLeftRightFollowType(mFollowType)) {
            type = "co_double";
        }
        extendMap.add(new AbstractMap.SimpleEntry<>("type", type));
        if(UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport("notice", "video_shoot_open_succ",
                    mPageTab, mPageTag,
                    null, mPrePageTab, mPrePageTag,
                    mPagePreLoc,
                    extendMap);
        }
        // Registered here for photo-captured and guide events; destroyRecord unregisters.
        EventBus.getDefault().register(this);
        initRecordPreviewListener();
        initRecordListener();
        initPhotoCapture(contentView);
    }

    /**
     * Routes gestures on the preview. Tap focus and pinch zoom reach the camera only while
     * previewing or recording, horizontal drags step the filter outside photo mode, and a double
     * tap switches camera when not recording; most gestures also hide the delete tip.
     */
    private void initRecordPreviewListener() {
        // 设置视频录制手势监听
        mRecordPreviewContainer.setOnPreviewStateChangedListener(new RecordPreviewContainer.OnPreviewStateChangedListener() {

            @Override
            public void onFocus(MotionEvent event, int width, int height, int x, int y) {
                if (mRecordManager != null && (mRecordManager.isPreviewing() || mRecordManager.isRecording())) {
                    CameraManager.getInstance().doFocus(width, height, x, y);
                    if(mRecordModule != null){
                        mRecordModule.doClickReport("single_focus");
                    }
                }
            }

            @Override
            public void onZoom(MotionEvent event, int zoomLevel) {
                if (mRecordManager != null && (mRecordManager.isPreviewing() || mRecordManager.isRecording())) {
                    CameraManager.getInstance().zoom(zoomLevel);
                }
                if (mRecordModule != null) {
                    mRecordModule.setShowDeleteTip(false);
                }
            }

            @Override
            public void onZoomFinish() {
                // Reported when the pinch ends, whatever the recorder state.
                mRecordModule.doClickReport("picture_zoom");
            }
        });

        // 点击事件
        mRecordPreviewContainer.setOnViewClickListener(new RecordPreviewContainer.OnViewClickListener() {

            @Override
            public void onViewClick(MotionEvent event) {
                if (mRecordModule != null) {
                    mRecordModule.setShowDeleteTip(false);
                }
            }

            @Override
            public void onViewDragToLeft(MotionEvent event) {
                if (mBeautifulAndFilterDialog != null && mFixedCaptureMode != 0) {
                    mBeautifulAndFilterDialog.setSelectedToLeftIndex();
                }
                if (mRecordModule != null) {
                    mRecordModule.setShowDeleteTip(false);
                }
            }

            @Override
            public void onViewDragToRight(MotionEvent event) {
                if (mBeautifulAndFilterDialog != null && mFixedCaptureMode != 0) {
                    mBeautifulAndFilterDialog.setSelectedToRightIndex();
                }
                if (mRecordModule != null) {
                    mRecordModule.setShowDeleteTip(false);
                }
            }

            @Override
            public void onViewDoubleClick(MotionEvent event, float x, float y) {
                if (mRecordManager != null && !mRecordManager.isRecording()) {
                    mRecordManager.onCameraChange();
                    if (mRecordModule != null) {
                        mRecordModule.setShowDeleteTip(false);
                        mRecordModule.doClickReport("double_reverse_camera");
                    }
                }
            }

            @Override
            public boolean isTouchRecordVideo(MotionEvent event) {
                // Outside follow recording every touch counts as a record touch; during follow
                // recording the recorder decides.
                if (mRecordManager != null && mRecordModule != null && mRecordModule.isFollowRecord()) {
                    return mRecordManager.onTouchRecordVideo(event);
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * Same video-mode setup as changeToVideoViews, but without the permission check, the flash
     * close or the background changes.
     */
    private void initVideoViews() {
        mHeadBarView.setCountdownVisibility(View.VISIBLE);
        mHeadBarView.getFlashBtn().setFlashState(2);
        mHeadBarView.setFlashBtnVisibility(View.GONE);
        mRecordModule.setRecordButtonStyle(0);
        mRecordModule.initAlbumCover();

        RecordOptionsManager.getInstance().restoreLastRecordOption();
    }


    /**
     * Returns true when the fragment handled back. A captured photo is discarded first; otherwise
     * the record module decides, and a false result from it means it consumed the press, so this
     * returns true. With no record module it returns false.
     */
    @Override
    public boolean onBackKeyPressed() {
        // 重新设置为预览状态
        if (mRecordManager != null && mRecordManager instanceof RecordManager) {
            ((RecordManager) mRecordManager).setPhotoNoPreview(true);
        }
        if (isPhotoCaptured()) {
            resetPhotoCapture();
            return true;
        }
        boolean xreturn = false;
        if (mRecordModule != null) {
            if (!mRecordModule.onBackPressed()) {
                xreturn = true;
            } else {
                xreturn = false;
            }
        }
        return xreturn;
    }

    //暂时不做提示
    @Override
    public void hideMusicClipRemind() {
    }

    /**
     * Opens the music clip screen with the record module's current music.
     */
    @Override
    public void clipMusic() {
        MusicClipActivity.launchActivity(getRealActivity(), mRecordModule.getMusicData(), mPageTab, SOURCE_TYPE);
    }

    /**
     * isNaMusic picks the native music menu; otherwise the music loader is started for a result
     * with REQ_CODE_ADD_MUSIC.
     */
    @Override
    public void addMusic() {
        if (UgcSdk.getInstance().getStartData().isNaMusic) {
            MusicMenuActivity.launchActivity(getRealActivity(), mPageTab, SOURCE_TYPE);
        } else {
            MusicLoadActivity.launchActivityForResult(getRealActivity(), REQ_CODE_ADD_MUSIC, mPageTab);
        }
        mRecordModule.setShowDeleteTip(false);
    }

    @Override
    public void clickRecordAudio(boolean isOpen) {
        mIsOpenRecordAudio = isOpen;
        mRecordModule.setOpenRecordAudio(isOpen);
    }

    /**
     * Closes the hosting activity with the slide-down exit animation.
     */
    public void finish() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.ugc_capture_top_to_bottom);
    }

    @Override
    public void setSpeedCamera() {
    }

    /**
     * Opens the music and volume dialog, creating it and its listeners once and reusing them
     * afterwards. While it is open the record module and all buttons are hidden; dismissing
     * restores them and releases the preview player. The current music is passed in and the music
     * tab is selected after show.
     */
    @Override
    public void showHotMusicDialog() {
        if (mHotMusicDialog == null) {
            mHotMusicDialog = new HotMusicDialog(getActivity());
            mHotMusicDialog.setHotMusicListener(new HotMusicDialog.OnHotMusicListener() {
                @Override
                public void onVolume(float value) {
                }

                @Override
                public void onBgVolume(float value) {
                }

                @Override
                public void startMusicMenuPage() {
                    if (UgcSdk.getInstance().getStartData().isNaMusic) {
                        MusicMenuActivity.launchActivity(getActivity(), mPageTab, SOURCE_TYPE);
                    } else {
                        MusicLoadActivity.launchActivityForResult(getActivity(), REQ_CODE_ADD_MUSIC, mPageTab);
                    }
                }

                @Override
                public void selectedMusic(MusicData musicData) {
                    // Creates the preview player lazily. While the dialog is showing the choice is
                    // previewed; otherwise it is only stored and the player released. A null
                    // choice stops the preview and clears the music.
                    if (mPreviewMusicPlayer == null) {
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
                public PreviewMusicPlayer getPreviewMusicPlayer() {
                    return mPreviewMusicPlayer;
                }

                @Override
                public void onSlide(int progress) {
                    // The slider value becomes the music's start position, the preview seeks there
                    // and the record module receives the updated music.
                    int startPosition = progress;
                    if(mPreviewMusicPlayer != null && mPreviewMusicPlayer.mMusicData != null) {
                        mPreviewMusicPlayer.mMusicData.startPosition = startPosition;
                        mPreviewMusicPlayer.seek(startPosition);
                        mRecordModule.setMusicData(mPreviewMusicPlayer.mMusicData);
                    }
                }

                @Override
                public void doReport(String type, String key, List<AbstractMap.SimpleEntry<String, String>> extendMap) {
                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport(type, key,
                                mPageTab, mPageTag,
                                null, mPrePageTab, mPrePageTag,
                                UgcSdk.getInstance().getStartData().mPreLoc, extendMap);
                    }
                }
            });
            mHotMusicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mRecordModule.setHide(true);
                    showOrHideAllBtns(true);
                    if (mCreatorCenterContainer != null) {
                        mCreatorCenterContainer.setDisplay(View.VISIBLE);
                    }
                    if (mPreviewMusicPlayer != null) {
                        mPreviewMusicPlayer.onDestroy();
                    }
                }
            });
        }
        mHotMusicDialog.setLastMusicData(mRecordModule.getMusicData());
        mHotMusicDialog.setMusicTabHide(false);
        mHotMusicDialog.setVolumeTabHide(false);
        mRecordModule.setHide(false);
        showOrHideAllBtns(false);
        mHotMusicDialog.show();
        mHotMusicDialog.selectMusicOrVolume(0, true);
        // Existing music is loaded into the preview player so the dialog opens with it.
        if (mRecordModule.getMusicData() != null) {
            if (mPreviewMusicPlayer == null) {
                mPreviewMusicPlayer = new PreviewMusicPlayer();
            }
            mPreviewMusicPlayer.setMusicData(mRecordModule.getMusicData());
        }
    }

    /**
     * Applies music to the record module and adjusts the maximum recording length. With native
     * music on, a followed track longer than the limit shows a toast when the follow switch is on,
     * and a new followed track shorter than the limit caps recording at its length: with a limit
     * of 60 and a duration of "45", setMaxDuration(45). A new track that is not followed resets
     * the limit.
     */
    @SuppressLint("StringFormatMatches")
    private void setMusicData(MusicData musicData, boolean isNewSelect, boolean isFollow) {
        if (musicData == null) {
            return;
        }
        if (UgcSdk.getInstance().getStartData().isNaMusic) {
            if (isFollow
                    && musicData.duration != null
                    && JavaTypesHelper.toInt(musicData.duration, 0) > UgcSdk.getInstance().getStartData().maxDuration
                    && UgcSdk.getInstance().getStartData().isFollowTimePermSwitch) {
                MToast.showToastMessage(String.format(getResources().getString(R.string.ugc_music_max_record), UgcSdk.getInstance().getStartData().maxDuration), 1000, Gravity.CENTER);
            }

            if (isNewSelect && isFollow
                    && musicData.duration != null
                    && JavaTypesHelper.toInt(musicData.duration, 0) < UgcSdk.getInstance().getStartData().maxDuration) {
                mRecordModule.setMaxDuration(JavaTypesHelper.toInt(musicData.duration, UgcSdk.getInstance().getStartData().maxDuration));
            }
        }

        if (isNewSelect && !isFollow) {
            mRecordModule.setMaxDuration(UgcSdk.getInstance().getStartData().maxDuration);
        }
        if (musicData != null) {
            MusicPlayManager.instance = null;
            mRecordModule.setMusicData(musicData);
        }
        // When the music dialog is open, its selection and preview follow the new music.
        if (mHotMusicDialog != null && mHotMusicDialog.isShowing()) {
            mHotMusicDialog.updateSelectedMusicData(musicData);
            if (mPreviewMusicPlayer == null) {
                mPreviewMusicPlayer = new PreviewMusicPlayer();
            }
            mPreviewMusicPlayer.setMusicData(musicData);
        }
    }

    /**
     * Removing music also restores the default maximum duration, undoing any cap set from a
     * followed track.
     */
    @Override
    public void clearMusic() {
        if (mRecordModule != null) {
            mRecordModule.setMusicData(null);
            mRecordModule.setMaxDuration(UgcSdk.getInstance().getStartData().maxDuration);
        }
    }

    @Override
    public void setShowCountDownChangeToast(String value) {
        showCountDownChangeToast(value);
    }

    /**
     * The header bar's close action reuses back handling and ignores whether it was consumed.
     */
    @Override
    public void setFinish() {
        onBackKeyPressed();
        if (mRecordModule != null) {
            mRecordModule.setShowDeleteTip(false);
        }
    }

    @Override
    public void startCreatorCenter() {
        // Opens the creator centre through the SDK's scheme jump; nothing happens without an SDK
        // callback.
        if(UgcSdk.getInstance().getUgcSdkCallback() != null) {
            String scheme = UgcCreatorCenterHelper.getCreatorCenterScheme();
            UgcSdk.getInstance().getUgcSdkCallback().schemeJump(scheme, getContext());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void setDelayTimer() {
        if (mRecordModule != null) {
            mRecordModule.setShowDeleteTip(false);
            mRecordModule.doClickReport("shoot_count_down");
        }
    }

    /**
     * Opens the sticker dialog with the header and creator-centre entry hidden. The dialog is
     * built once; before building, an empty sticker cache with no network shows a toast, restores
     * both views and returns, so the next tap checks again. The dismiss listener is set again on
     * every open.
     */
    @Override
    public void tuneupSticker() {
        if(mHeadBarView != null)
            mHeadBarView.setVisibility(View.GONE);

        if(mCreatorCenterContainer != null)
            mCreatorCenterContainer.setDisplay(View.GONE);

        // 无缓存贴纸且无网络时提示
        if (mARStickerDialog == null) {

            if (!hasCacheFaceStickers() && !NetWorkUtils.isNetworkConnected(getContext())) {
                Toast.makeText(getContext(), R.string.network_invalid, Toast.LENGTH_SHORT).show();
                if(mHeadBarView != null)
                    mHeadBarView.setVisibility(View.VISIBLE);
                if(mCreatorCenterContainer != null)
                    mCreatorCenterContainer.setDisplay(View.VISIBLE);
                return;
            }

            mARStickerDialog = new ARStickerDialog(getRealActivity(), mSchemeLinkFaceItem);
            if(mRecordManager != null) {
                // The dialog starts on the sticker currently applied in the recorder.
                mARStickerDialog.setItemLastSelected(mRecordManager.getFace());
            }
        }
        mARStickerDialog.setArType(mArType);
        mRecordModule.setHide(false);
        mARStickerDialog.setSelectEffect(this);
        mARStickerDialog.show();
        mARStickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mRecordModule.setHide(true);
                if(mHeadBarView != null)
                    mHeadBarView.setVisibility(View.VISIBLE);

                if(mCreatorCenterContainer != null)
                    mCreatorCenterContainer.setDisplay(View.VISIBLE);
            }
        });
        mRecordModule.setShowDeleteTip(false);
    }

    /**
     * Acts only when the permission value changes. On a grant it starts the engine through startAr
     * with the current resume state and then marks the state as granted; a revoke only stores the
     * flag.
     */
    private void hasPermissions(boolean ok) {
        if (mPermissionOK == ok) {
            return;
        }
        mPermissionOK = ok;
        boolean isPermissionGranted = true;
        boolean isFragmentResumed = mResumed;

        if (mPermissionOK) {
            startAr(isPermissionGranted, isFragmentResumed);
            mPermissionState = PERMISTION_STATE_GRANTED;
        }
    }

    /**
     * Treats the fragment as resumed so startAr can run at once, hides the permission view and
     * replays a capture-mode switch that waited for permission.
     */
    @Override
    public void onPermissionGrant() {
        mResumed = true;
        hasPermissions(true);
        mPermissionView.setVisibility(View.GONE);
        if (mNeedReChangeCaptureMode) {
            changeCaptureMode(mFixedCaptureMode);
        }
    }

    /**
     * Delivered on the main thread after the recorder takes a photo: shows the keep and delete
     * buttons, hides the header, saves the bitmap and switches the recorder out of its no-preview
     * state before telling the host.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoCaptured(RecordManager.OnPhotoCapturedEvent event) {
        mTakePictureCompletedBtn.setVisibility(View.VISIBLE);
        mDeletePhotoBtn.setVisibility(View.VISIBLE);
        mHeadBarView.setVisibility(View.GONE);
        saveBitmapToTempFile(event.getBitmap());
        ((RecordManager) mRecordManager).setPhotoNoPreview(false);
        if (mOnPhotoCapturedCallback != null) {
            mOnPhotoCapturedCallback.onPhotoCaptured();
        }
    }

    /**
     * Only in photo mode: posts the single captured photo path as an EditCompleteEvent and closes
     * the screen; in video mode it does nothing.
     */
    private void startImagePublishActivity() {
        if (mFixedCaptureMode == 0) { // 拍照模式下
            ArrayList<String> imagePaths = new ArrayList<>();
            imagePaths.add(mCurrentCapturedPhotoPath);
            // 发送选择结果通知
            EventBus.getDefault().post(new EditCompleteEvent(imagePaths));
            finish();
        }
    }

    @Override
    public void setIsSelected(boolean hasFocus) {
    }

    /**
     * Creates the record module and routes its events. mRecordManager may still be null here, and
     * createRecordManager hands the recorder over later; the support-filter flag is read now, so
     * setSupportFilter has to be called before this to reach the module.
     */
    private void initRecordModule() {
        mRecordModule = new RecordModule(this, this, mRecordManager);
        mRecordModule.setSupportFilter(mIsSupportFilter);
        mRecordModule.setListener(new RecordModule.OnRecordListener() {
            @Override
            public void onCountDownStart() {
                // 在倒计时过程中，隐藏掉所有的按钮
                showOrHideAllBtns(false);
            }

            @Override
            public void onRecordStart() {
                // Buttons hidden during a countdown come back first, then the header and
                // creator-centre entry are hidden for the recording.
                showOrHideAllBtns(true);
                // 开始录制时隐藏顶部栏和创作中心入口
                if (mHeadBarView != null) {
                    mHeadBarView.setVisibility(View.GONE);
                }

                if(mCreatorCenterContainer != null)
                    mCreatorCenterContainer.setDisplay(View.GONE);

                if (mRecordListener != null) {
                    mRecordListener.onRecordStart();
                }
            }

            @Override
            public void onRecordStop() {
                if (mHeadBarView != null) {
                    mHeadBarView.setVisibility(View.VISIBLE);
                }
                if(mCreatorCenterContainer != null)
                    mCreatorCenterContainer.setDisplay(View.VISIBLE);
            }

            @Override
            public void onDeleteAllVideo() {
                if (mRecordListener != null) {
                    mRecordListener.onDeleteAllVideo();
                }
            }

            @Override
            public void cancelCountDown() {
                // 点击取消按钮，显示所有的按键
                showOrHideAllBtns(true);
            }

            @Override
            public void resetCountDownStatus() {
                // Clears the stored countdown choice and resets the header's delay-timer button.
                CameraSelectUtils.clearSelectTime();
                if (mHeadBarView != null) {
                    mHeadBarView.resetDelayTimeButton();
                }
            }

            @Override
            public void onFollowRecord() {
            }

            @Override
            public void onRecordResume(MusicData musicData) {
            }

            // In photo mode, album picks go to the listener from CaptureOptionsManager; in video
            // mode they start image publishing. The screen closes in both cases, and a cancel does
            // nothing.
            @Override
            public void onStartPhotoSelector() {
                // 打开相册
                OnSelectPhotoListener capturePhotoListener = new OnSelectPhotoListener() {
                    @Override
                    public void onSelectPhoto(List<String> filePaths) {
                        if (mFixedCaptureMode == 0) {
                            if (mCapturePhotoListener != null) {
                                mCapturePhotoListener.onSelectPhoto(filePaths);
                            }
                            finish();
                        } else {
                            ImagesPublishUtils.doStartPublish(getActivity(), filePaths, false);
                            finish();
                        }
                    }

                    @Override
                    public void onCanceled() {

                    }
                };
                IAlbumInterface.Impl.get().openImagePicker(getContext(), capturePhotoListener);
            }
        });
    }

    /**
     * The reported direction is taken before switching, so a front camera reports to_back. After
     * the switch, a front camera gets flash state 2 and off, and the flash button is enabled only
     * on the back camera.
     */
    @Override
    public void switchCamera() {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            List<AbstractMap.SimpleEntry<String,String>> extendMap = new ArrayList<>();
            if(mRecordManager != null && mRecordManager.isFrontCamera()) {
                extendMap.add(new AbstractMap.SimpleEntry<String, String>("type", "to_back"));
            } else {
                extendMap.add(new AbstractMap.SimpleEntry<String, String>("type", "to_front"));
            }
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("camera_switch", CAPTURE_TAB, null, null, getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc, extendMap);
        }
        if (mRecordManager != null) {
            mRecordManager.onCameraChange();
            if(mRecordManager.isFrontCamera()){
                mHeadBarView.getFlashBtn().setFlashState(2);
                ((RecordManager) mRecordManager).setCurrentFlashState("off");
            }
            mHeadBarView.getFlashBtn().setEnabled(!mRecordManager.isFrontCamera());
        }
        mRecordModule.setShowDeleteTip(false);

        if (mPhotoGuideView != null) {
            mPhotoGuideView.setVisibility(View.GONE);
        }
    }

    /**
     * Face-parameter debug mode shows the detailed debug dialog; otherwise the beauty selector is
     * created once and its listener set again on each show.
     */
    public void selectFace() {
        mRecordModule.setHide(false);
        if (ArSettings.isArFaceParamDebugModel()) {
            showFaceDebugDialog();
        } else {
            if (mFaceSelectDialog == null) {
                mFaceSelectDialog = new BeautifulFaceSelectDialog(getActivity());
            }
            mRecordModule.setHide(false);
            mFaceSelectDialog.show();
            mFaceSelectDialog.setBeautifulListener(this);
            mFaceSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            mRecordModule.setShowDeleteTip(false);
        }
    }

    /**
     * Fills the debug dialog with the recorder's current values and maps each slider back by
     * dividing by max, so 50 becomes 0.5; it needs an existing recorder.
     */
    private void showFaceDebugDialog() {
        if (mFaceDialogDebug == null) {
            mFaceDialogDebug = new BeautifulFaceDialogDebug(getActivity());
        }
        float beauty = mRecordManager.getBeautyWhite();
        float blure = mRecordManager.getBeautyBlure();
        float red = mRecordManager.getBeautyRed();

        float blgeye = mRecordManager.getBigEye();

        float thinFace = mRecordManager.getThinFace();

        mFaceDialogDebug.setData(beauty, blure, red, blgeye, thinFace);
        mFaceDialogDebug.show();
        mFaceDialogDebug.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mRecordModule.setHide(true);
                if (mCreatorCenterContainer != null) {
                    mCreatorCenterContainer.setDisplay(View.VISIBLE);
                }
            }
        });
        mFaceDialogDebug.setBeautifulListener(new BeautifulFaceDialogDebug.OnBeautifulFaceListener() {
            @Override
            public void onBeautiful(int progress) {
                UgcVideoFragment.this.onBeautiful(progress);
            }

            @Override
            public void onWhiteLevel(int value) {
                mRecordManager.setColorLevelSelected(1.0f * value / max);
            }

            @Override
            public void onBlureLevel(int value) {
                mRecordManager.setBlurLevelSelected(1.0f * value / max);
            }

            @Override
            public void onRedLevel(int value) {
                mRecordManager.setRedLevelSelected(1.0f * value / max);
            }

            @Override
            public void onEyeLevel(int value) {
                mRecordManager.setEnlargeEyeSelected(1.0f * value / max);
            }

            @Override
            public void onFaceLevel(int value) {
                mRecordManager.setCheekThinSelected(1.0f * value / max);
            }

            @Override
            public void onThinFace(int progress) {
                UgcVideoFragment.this.onThinFace(progress);
            }
        });
    }

    /**
     * Builds the recorder after permission. The preview surface depends on the follow type, the
     * record module and RecordOptionsManager get the new instance, and the callback from
     * initRecordListener is attached before init. The last init argument is the draft break-point
     * file path.
     */
    private void createRecordManager() {
        if (!mPermissionOK) { // 如果没有权限，则不创建
            return;
        }

        mGlSurfaceView = mRecordPreviewContainer.getSurfaceView(mFollowType);
        mRecordManager = new RecordManager(mArType);
        mRecordManager.setGLSurfaceView(mContainer, mGlSurfaceView);
        if (mRecordModule != null) {
            mRecordModule.setRecordManager(mRecordManager);
        }
        mRecordManager.setOnRecordListener(mOnRecordListener);
        // 拍照模式或不支持滤镜时关闭特效
        if (mFixedCaptureMode == 0 || !mIsSupportFilter) {
            ((RecordManager) mRecordManager).setSupportEffect(false);
        }
        mRecordManager.init(this, 1280,
                720, 30,
                5000000, UgcSdk.getInstance().getFrontCamera(),
                UgcFileManager.getDraftChildFile(UgcFileManager.getDraftBreakPointFilePath()).getAbsolutePath());

        RecordOptionsManager.getInstance().setRecordManager(mRecordManager);
    }

    /**
     * Saves the camera facing, stops the recorder and module, derives mPermissionState, sends one
     * camera-start report if onCameraOpenResult sent none since onResume, and tears everything
     * down when the activity is finishing.
     */
    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        if (mRecordManager != null && mRecordManager.isInitialized()) {
            UgcSharedPreferences.setCameraFront(mRecordManager.isFrontCamera());
        }
        if(mRecordManager != null)
            mRecordManager.onStop();

        if (mRecordModule != null) {
            mRecordModule.onActivityStop();
            mRecordModule.onPause();
        }

        mIsDataApplied = false;
        if (mPermissionOK) {
            mPermissionState = PERMISTION_STATE_GRANTED;
        } else {
            // Without permission, a false hint flag counts as denied and a true one as still
            // requesting.
            if (!mCameraPermissionHint) {
                mPermissionState = PERMISTION_STATE_DENIED;
            } else {
                 mPermissionState = PERMISTION_STATE_REQUEST;
            }
        }

        if (mPreviewMusicPlayer != null) {
            mPreviewMusicPlayer.onPause();
        }
        // 按权限状态上报相机启动结果
        switch (mPermissionState) {
            case PERMISTION_STATE_REQUEST:
                if (!mCameraStartReported) {
                    if(UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        mCameraStartReported = true;
                        String cameraErrorInfo = null;

                        if(mRecordManager != null){
                            cameraErrorInfo = mRecordManager.getCameraErrorInfo();
                        }

                        UgcSdk.getInstance().getUgcSdkReportCallback().doReport(
                                53, getPageTab(), getPageTag(),
                                getPreTab(), getPreTag(), getPreLoc(),
                                "camera_start_reqpermission",
                                null, cameraErrorInfo, null, null);
                    }
                }
                break;
            case PERMISTION_STATE_GRANTED:
                if (!mCameraStartReported) {
                    if(UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        mCameraStartReported = true;
                        String cameraErrorInfo = null;

                        if(mRecordManager != null){
                            cameraErrorInfo = mRecordManager.getCameraErrorInfo();
                        }

                        // The detail text joins the permission flag and the error info directly,
                        // so true with no error info reads permission:truenull.
                        UgcSdk.getInstance().getUgcSdkReportCallback().doReport(
                                53, getPageTab(), getPageTag(),
                                getPreTab(), getPreTag(), getPreLoc(),
                                "camera_start_cancel",
                                null, "permission:" + mPermissionOK + cameraErrorInfo, null, null);
                    }
                }
                break;
            case PERMISTION_STATE_DENIED:
                if (!mCameraStartReported) {
                    if(UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        mCameraStartReported = true;
                        String cameraErrorInfo = null;

                        if(mRecordManager != null){
                            cameraErrorInfo = mRecordManager.getCameraErrorInfo();
                        }

                        UgcSdk.getInstance().getUgcSdkReportCallback().doReport(
                                53, getPageTab(), getPageTag(),
                                getPreTab(), getPreTag(), getPreLoc(),
                                "camera_start_nopermission",
                                null, cameraErrorInfo, null, null);
                    }
                }
                break;
        }

        // A finishing activity is torn down here instead of waiting for onDestroy, which calls
        // destroyRecord again; because the module and recorder fields are nulled, the second pass
        // skips them.
        if (getActivity().isFinishing()) {
            destroyRecord();
        }

        // 非拍照预览时，隐藏后重新显示界面
        if (mPhotoPreview.getVisibility() != View.VISIBLE) {
            mUiContentView.setVisibility(View.GONE);   // 隐藏界面
            mUiContentView.setVisibility(View.VISIBLE); // 展示界面
        }
    }

    /**
     * Releases the module, the recorder with its flash forced off, network requests, music, the
     * countdown choice, downloads, the follow download, the EventBus registration and the preview
     * player.
     */
    private void destroyRecord() {
        if (mRecordModule != null) {
            mRecordModule.onDestroy();
            mRecordModule = null;
        }
        if (mRecordManager != null) {
            ((RecordManager) mRecordManager).setCurrentFlashState("off");
            mRecordManager.onDestroy();
            mRecordManager = null;
            RecordOptionsManager.getInstance().setRecordManager(null);
        }
        HttpManager.getInstance().cancelRequest(this);
        MusicPlayManager.getInstance().stop();
        CameraSelectUtils.clearSelectTime();
        DownloadManager.getInstance().cancelAll();

        // 跟拍下载取消
        if (mDownloadVideoManager != null) {
            mDownloadVideoManager.destroy();
        }
        EventBus.getDefault().unregister(this);
        if (mPreviewMusicPlayer != null) {
            mPreviewMusicPlayer.onDestroy();
        }
    }

    /**
     * Clears the camera-start report flag so this visit reports once, resumes the module and
     * retries startAr with the known permission and resumed set to true.
     */
    @Override
    public void onResume() {
        super.onResume();
        VideoClipActivity.sVideoDurationPublishFailedInfo = new StringBuilder().append("录制");
        mCameraStartReported = false;
        if (mRecordModule != null) {
            mRecordModule.onResume();
        }
        startAr(mPermission, true);


        if (mPreviewMusicPlayer != null) {
            mPreviewMusicPlayer.onResume();
        }
    }

    /**
     * Gate for engine start: it stores both flags and goes on only when either changed and both
     * are now true. A first resume without permission only records the resume. A later resume with
     * permission, after onPause, runs onPermission, which returns at once after the first time,
     * and then loadData again.
     */
    private void startAr(boolean permissionOK, boolean resumed) {
        if (mPermission == permissionOK && mResumed == resumed) {
            return;
        }
        mPermission = permissionOK;
        mResumed = resumed;

        if (!mPermission || !mResumed) {
            return;
        }
        onPermission();
        loadData();
    }

    // ======================滤镜相关操作（开始）=================================
    public void setLastBeautifulThinFaceProgress() {
        // Restores the stored beauty and reshaping levels for the current engine type; -1 means
        // nothing is stored and leaves the recorder's default. A stored 80 becomes 0.8.
        if (mRecordManager == null) {
            return;
        }

        LAST_BEAUTIFUL_PROGRESS = UgcSharedPreferences.getBeautifulLevel(mArType);
        if (LAST_BEAUTIFUL_PROGRESS != -1) {
            mRecordManager.setBeauty(1.0f * LAST_BEAUTIFUL_PROGRESS / max);
        }

        LAST_THIN_FACE_PROGRESS = UgcSharedPreferences.getThinFaceLevel(mArType);
        if (LAST_THIN_FACE_PROGRESS != -1) {
            mRecordManager.setEyeAndFace(1.0f * LAST_THIN_FACE_PROGRESS / max);
        }
    }

    /**
     * 颜值
     *
     * @param progress 进度，最大按照max值算
     */
    @Override
    public void onBeautiful(int progress) {
        // Needs a recorder; the value is kept statically and applied as progress / max.
        LAST_BEAUTIFUL_PROGRESS = progress;
        mRecordManager.setBeauty(1.0f * progress / max);
    }

    /**
     * 微整形
     *
     * @param progress 进度
     */
    @Override
    public void onThinFace(int progress) {
        // Same scaling as onBeautiful, applied to eye and face reshaping.
        LAST_THIN_FACE_PROGRESS = progress;
        mRecordManager.setEyeAndFace(1.0f * progress / max);
    }

    @Override
    public void selectbeautify() {
        // Hides the controls, shows the dialog with the recorder's current filter level and hides
        // the face tab; dismissing restores the controls and asks the capture runtime for full
        // screen again.
        mRecordModule.setHide(false);
        showOrHideAllBtns(false);
        mBeautifulAndFilterDialog.show();
        mBeautifulAndFilterDialog.setFilterValue(mRecordManager.getFilterLevel());
        mBeautifulAndFilterDialog.setFaceTVVisible(View.GONE);

        mBeautifulAndFilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mRecordModule.setHide(true);
                showOrHideAllBtns(true);
                if (mCreatorCenterContainer != null) {
                    mCreatorCenterContainer.setDisplay(View.VISIBLE);
                }
                // 对话框关闭后重新请求全屏
                if(CaptureRuntime.getCaptureConstant() != null) {
                    CaptureRuntime.getCaptureConstant().requestFullScreen(getContext());
                }
            }
        });
        mRecordModule.setShowDeleteTip(false);
    }

    /**
     * =================================下载视频相关（开始）-=======================
     */
    private void showDownloadVideoDialog() {
        // Shows the follow-video download progress only when the dialog exists, both permission
        // flags are true, the activity is not finishing and the dialog is not already showing; any
        // exception from show is swallowed.
        if (mDownloadVideoProgressDialog == null) {
            return;
        }

        try {
            if (!mCameraPermission || !mAudioPermission) {
                return;
            }

            if (!getActivity().isFinishing() && !mDownloadVideoProgressDialog.isShowing()) {
                mDownloadVideoProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    private void dismissDownloadVideoDialog() {
        if (mDownloadVideoProgressDialog == null) {
            return;
        }
        if (!getActivity().isFinishing() && mDownloadVideoProgressDialog.isShowing()) {
            try {
                mDownloadVideoProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 初始化下载跟拍视频的下载对话框
     */
    private void initDownloadVideoDialog() {
        // Creates the dialog once and resets it to not-yet-successful before each show. Closing
        // after success does nothing; closing otherwise pauses the task, deletes the partly
        // downloaded file, dismisses the dialog and falls back to normal recording.
        if(mDownloadVideoProgressDialog == null) {
            mDownloadVideoProgressDialog = new DownloadVideoProgressDialog(getActivity(),
                    new DownloadVideoProgressDialog.ProgressDialogListener() {
                @Override
                public void onCloseClick(boolean isDownloadVideoSuccess) {
                    if (isDownloadVideoSuccess) {
                        return;
                    }
                    // 下载失败，取消下载
                    Downloader.getInstance().pause(mDownloadTask);
                    // 取消下载，删除已下载的视频文件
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
     * 重置为普通的拍摄
     */
    private void resetToNormalRecord() {
        // Restores the normal record button background and the album entry, then tells the user
        // the follow video failed to download.
        if (mRecordModule != null) {
            mRecordModule.initRecordButtonBg(false);
            mRecordModule.setAlbumVisible(View.VISIBLE);
            mRecordModule.initAlbumCover();
        }

        MToast.showToastMessage(R.string.download_follow_record_video_fail);
    }
    /**
     * =================================下载视频相关（结束）=======================
     */
    @Override
    public void selectStickerEffect(FuFaceItem fuFaceItem, String sfPath) {
        // 视频合成中不处理
        if (mRecordModule != null && mRecordModule.isVideoMerging()) {
            // Sticker changes are ignored while recorded segments are being merged.
            return;
        }

        // A custom effect item becomes the recorder's effect filter; any other item, or null,
        // clears it.
        if(mRecordManager instanceof RecordManager){
            if(fuFaceItem instanceof CustomEffectItem) {
                ((RecordManager)mRecordManager).setAEffectFilter((CustomEffectItem)fuFaceItem);
            } else {
                ((RecordManager)mRecordManager).setAEffectFilter(null);
            }
        }
        // 贴纸切换，隐藏上次的提示信息，展示当前的提示信息
        mStickerToastView.setVisibility(View.GONE);
        if (fuFaceItem != null && !TextUtils.isEmpty(fuFaceItem.tip)) {
            showStickerChangeToast(fuFaceItem.tip);
        }
        // The previous sticker is read before the new one is applied, so the report below fires
        // only when the selection is a different object.
        FuFaceItem lastFaceItem = null;
        if (mRecordModule != null && mRecordManager != null) {
            lastFaceItem = mRecordManager.getFace();
            if (fuFaceItem != null) {
                mRecordModule.setCurrentSticker(fuFaceItem.getId());
            } else {
                mRecordModule.setCurrentSticker("");
            }
            mRecordModule.setStickerImg(fuFaceItem);
        }
        if (mRecordManager != null) {
            mRecordManager.setEffectItemSelected(fuFaceItem);
        }

        if (fuFaceItem != null && lastFaceItem != fuFaceItem && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            List<AbstractMap.SimpleEntry<String, String>> extendMap = new ArrayList<>();
            extendMap.add(new AbstractMap.SimpleEntry<>("name", fuFaceItem.name));
            extendMap.add(new AbstractMap.SimpleEntry<>("camera_type", ArSettings.getArBrandLogName()));
            extendMap.add(new AbstractMap.SimpleEntry<>("sticker_id", fuFaceItem.getId()));
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("sticker_choose", CAPTURE_TAB, null, null, mPrePageTab, null, UgcSdk.getInstance().getStartData().mPreLoc, extendMap);
        }
    }

    /**
     * Lets the record module show or hide its first-shoot guide; called after init and from the
     * EventBus handler.
     */
    public void updateGuideTipsVisibility() {
        if (mRecordModule != null) {
            mRecordModule.updateFirstShootGuideTipsVisibility();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UgcMessageEvents eventParams) {
        if (eventParams.type == "first_shoot_guide") {
            updateGuideTipsVisibility();
        }
    }

    /**
     * Applies the engine type to the filter dialog again and starts the memory monitor, which
     * exists only in debug mode.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mBeautifulAndFilterDialog != null) {
            mBeautifulAndFilterDialog.setArType(mArType);
        }
        if(mDeviceMonitor != null) {
            mDeviceMonitor.start();
        }
    }

    @Override
    public void onStop() {
        if(mDeviceMonitor != null) {
            mDeviceMonitor.stop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
            // Saves the keys that reInitBaseData reads back when rebuilding start data; enterFrom
            // is always written.
            if (!TextUtils.isEmpty(mPrePageTab)) {
                outState.putString("pagePreTab", mPrePageTab);
            }
            if(UgcSdk.getInstance().getStartData() != null && !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().mPreLoc)) {
                outState.putString("pagePreLoc", UgcSdk.getInstance().getStartData().mPreLoc);
            }
            outState.putInt("enterFrom", UgcStartDataManager.enterFrom);
            super.onSaveInstanceState(outState);
    }

    /**
     * One switch for the header, the record controls and the creator-centre entry, used around
     * countdowns and dialogs.
     */
    private void showOrHideAllBtns(boolean isShow) {
        int visibility = View.GONE;
        if (isShow) {
            visibility = View.VISIBLE;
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyRecord may already have run from onPause; the orientation listener is stopped
        // only here.
        destroyRecord();
        if (mScreenOrientationEventListener != null) {
            mScreenOrientationEventListener.disable();
        }
    }


    @Override
    public void onPermissionDeny() {
        // Shows the permission view so the user can grant access or close the screen.
        mPermissionView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the debug dialog took over the beauty action, so the caller skips its
     * normal dialog.
     */
    @Override
    public boolean onBeautifulDebug() {
        // 支持debug的时候，展示更多的。
        if (ArSettings.isArFaceParamDebugModel()) {
            showFaceDebugDialog();
            return true;
        }
        return false;
    }

    /**
     * Countdown variant of the filter toast: it grows from half size at full opacity over 600 ms,
     * then fades out over 900 ms.
     */
    public void showCountDownChangeToast(String name) {
        mFilterToastView.setText(name);
        mFilterToastView.setVisibility(View.VISIBLE);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mFilterToastView, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mFilterToastView, "scaleY", 0.5f, 1.0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mFilterToastView, "alpha", 1.0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);
        set.setDuration(600);
        set.setInterpolator(new AccelerateDecelerateInterpolator());

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mFilterToastView, "alpha", 1.0f, 0.0f);
                alphaAnim.setDuration(900);
                alphaAnim.start();
            }
        });
        set.start();
    }

    /**
     * Read by initRecordModule and createRecordManager; a call after them does not reach the
     * module or recorder already built.
     */
    public void setSupportFilter(boolean isSupportFilter) {
        mIsSupportFilter = isSupportFilter;
    }
}
