/*
 * Acts as a process-wide entry point that connects the capture, edit and publish screens to the
 * embedding app. It holds that app's proxy, callbacks, certificate bytes, application context and
 * the per-session StartData, and the launch methods read that state to open the capture, preview
 * and clip activities. Setup is spread over init(byte[], IPoxy) or init(byte[]), initContext
 * (which also registers the media processor callback) and init(callback, report), and most
 * launchers silently return until these have run. Results come back through setResult/onResult,
 * which either closes the flow or, after an optional login round trip finished by onLiginChanged,
 * forwards the output to the publish page. Reports raised by the media processor pass through an
 * adapter that folds many event codes into two before reaching the external report sink.
 */
package com.baidu.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.minivideo.effect.core.entity.AEffectEntity;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.topic.PublishSelectVideoManager;
import com.baidu.ugc.api.IPoxy;
import com.baidu.ugc.api.IReport;
import com.baidu.ugc.api.UgcSdkCallback;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.bean.AlbumGuideEntity;
import com.baidu.ugc.bean.DuArConfig;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.bean.TopicSelect;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.editvideo.data.MultiMediaData;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.magicmusic.VideoEffectData;
import com.baidu.ugc.filter.effect.EffectManager;
import com.baidu.ugc.network.HttpManager;
import com.baidu.ugc.post.PostVideoManager;
import com.baidu.ugc.publish.PublishDraftManager;
import com.baidu.ugc.publish.activity.FortunePublishVideoActivity;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.UgcPublishPreviewAcitivty;
import com.baidu.ugc.ui.activity.UgcVideoCaptureActivity;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.activity.VideoClipActivity;
import com.baidu.ugc.ui.manager.ActivityListManager;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.JavaTypesHelper;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.MediaCodecInfoUtils;
import com.baidu.ugc.utils.StringUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import common.network.HttpHelper;

public class UgcSdk {

    private static final String TAG = "UgcSdk";
    public static final int JUMP_PUBLISH_SUCCESS = 0; // 去我的发布
    public static final int JUMP_DRAFT_SAVE = 1;      // 草稿保存
    public static final int JUMP_FOLLOW = 2;      // 关注拍摄

    public static final int TYPE_LOGIN_FROM_MUSIC = 2;
    public static final int TYPE_LOGIN_FROM_STATUS_ERROR_DIALOG = 3; //提示弹窗
    public static final int TYPE_LOGIN_FROM_PUBLISH_BTN = 4; //发布按钮直接拦截
    public static final int TYPE_LOGIN_FROM_SAVE_DRAFT_BTN = 5; //存草稿
    public static final int REPORT_TYPE_LOGIN_FROM_DRAFT = 1; //已经有草稿

    /**
     * Monitor that isCertificateDataInitialized waits on and setmSDKCertificateData notifies, so a
     * worker thread can block briefly until the certificate bytes arrive.
     */
    private final Object mCertificateDataLock = new Object();
    public static final String BACK_CAMERA = "1"; // 后置
    public static final String FRONT_CAMERA = "0"; // 前置
    public static boolean DEBUG = false;
    private static volatile UgcSdk instance;
    /**
     * Static and shared by every instance; getFrontCamera compares it with FRONT_CAMERA and
     * BACK_CAMERA, and any other value, including null, falls through to the saved preference.
     */
    public static String mSchemeCameraDirection = null; // 跳转拍摄前后置摄像头选择

    private int mOpenCaptureSource; //从首页或者专题tab拍摄

    public static final int HOME_PAGE_PUBLISHER_BTN = 0; //首页发布按钮入口

    public static final int TOPIC_PAGE_PUBLISHER_BTN = 1; //专题页面发布按钮入口

    private IPoxy mIPoxy;
    private UgcSdkCallback mUgcSdkCallback;
    /**
     * External report sink set by init(callback, report); the internal adapter forwards translated
     * reports here only when it is non-null.
     */
    public IReport mReportTransform;
    /**
     * Internal adapter built by init(callback, report); most launch methods treat a null value
     * here as "not initialised" and return without doing anything.
     */
    private IReport mUgcSdkReportCallback;
    private Context mContext;
    private byte[] mSDKCertificateData;
    /**
     * Per-session launch configuration; most getters below fall back to fixed defaults while it is
     * null.
     */
    private StartData mStartData;
    private String jsonParams;
    /**
     * Pending continuation stored by onResult when the user is not logged in, and run by
     * onLiginChanged once a login attempt finishes.
     */
    private OnLoginCallback mOnLoginCallback;

    public String mCreatorCenterStatus;
    private String mCacheDir;
    /**
     * Static cache of the encoder size limit, filled at most once per process by getEncodeMaxSize;
     * release() does not clear it.
     */
    private static Point mMaxSupportSize;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static UgcSdk getInstance() {
        if (instance == null) {
            synchronized (UgcSdk.class) {
                if (instance == null) {
                    instance = new UgcSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the singleton so the next getInstance builds a fresh one with no callbacks, context,
     * certificate or StartData; code that still holds the old instance keeps using it.
     */
    public static void release() {
        HttpManager.release();
        instance = null;
    }

    /**
     * These three getters read static values from UgcStartDataManager, so they return whatever
     * that class holds at call time, independent of this instance's state.
     */
    public String getPhotoTitle() {
        return UgcStartDataManager.PHOTO_TITLE;
    }

    public String getMinPhotoTimeLimit() {
        return UgcStartDataManager.MIN_TIME_PHOTO_LIMIT;
    }

    public String getMaxPhotoTimeLimit() {
        return UgcStartDataManager.MAX_TIME_PHOTO_LIMIT;
    }

    public void init(byte[] certificateBytes, IPoxy ipoxy) {
        // The certificate is stored first so any thread waiting in isCertificateDataInitialized
        // wakes up, and the proxy is registered before its initUgcSdkCallback runs, so getIPoxy
        // already returns it during that call.
        setmSDKCertificateData(certificateBytes);
        setIPoxy(ipoxy);
        UgcSdkCallback callback = ipoxy.initUgcSdkCallback();
        // Passing null as the report leaves mReportTransform null, so reports translated by the
        // adapter are dropped after this form of init.
        init(callback, null);
    }

    public static interface OnLoginCallback {
        void onLogin(boolean isLogined);
    }

    public void initIPoxy(IPoxy ipoxy) {
        setIPoxy(ipoxy);
    }

    public void initContext(Context context) {
        // A null context is ignored entirely, leaving any earlier context and processor callback
        // in place.
        if (context != null) {
            // The application context is kept rather than the caller's, so an Activity passed here
            // is not retained; it is also why the launch methods add FLAG_ACTIVITY_NEW_TASK.
            mContext = context.getApplicationContext();
            MediaProcessorSdk.getInstance().initContext(mContext);
            HttpHelper.getInstance().setContext(mContext);
            // Registers the callback through which MediaProcessorSdk asks for AR mode, certificate
            // checks, file locations, resources and encoder limits.
            MediaProcessorSdk.getInstance().setMediaProcessorSdkCallBack(new MediaProcessorSdkCallBack() {
                @Override
                public boolean isAr() {
                    // AR mode is on only when the brand type equals 1.
                    return ArSettings.getArBrandType() == 1;
                }

                @Override
                public int checkCertificate(String s) {
                    return EffectManager.checkCertificate(MyApplication.getContext(), s);
                }

                @Override
                public boolean checkCertificateValid(int i) {
                    return EffectManager.checkCertificateValid(i);
                }

                @Override
                public File generateAudioTranstFile() {
                    return UgcFileManager.generateAudioTranstFile();
                }

                @Override
                public String getMixVideoAudioAbsolutePath() {
                    return UgcFileManager.getMixVideoAudioAbsolutePath();
                }

                @Override
                public InputStream getResInputStream(String s) {
                    // Only the "face_beautification" key is mapped, to a resource served by the
                    // proxy; every other key yields null. getIPoxy is dereferenced, so a proxy
                    // must have been set before this key is requested.
                    if ("face_beautification".equals(s)) {
                        return UgcSdk.getInstance().getIPoxy().getResInputStream("face_beautification.mp3");
                    }
                    return null;
                }

                @Override
                public void startRevertVideo(String filePath, String videoPath, String bduss, String tagName) {
                    PluginListenerManager.startRevertVideo(filePath, videoPath, bduss, tagName);
                }

                @Override
                public Point getEncodeMaxSize() {
                    // Three-level lookup: the static cache, then the size saved in preferences,
                    // then a probe of the H.264 ("video/avc") encoder, so the probe runs only when
                    // nothing is stored yet.
                    if (mMaxSupportSize == null) {
                        mMaxSupportSize = UgcSharedPreferences.getEncodeSupportMaxSize();
                    }

                    if (mMaxSupportSize == null) {
                        // Below Lollipop no probe is made and (0, 0) is used; its area is zero, so
                        // the clamp below always replaces it with the configured maximum.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mMaxSupportSize = MediaCodecInfoUtils.getEncodeMaxSize("video/avc");
                        } else {
                            mMaxSupportSize = new Point(0, 0);
                        }
                        // Areas are compared, not sides: if Config reports 1920×1080 (2,073,600
                        // pixels), a probed 1280×720 (921,600) is raised to 1920×1080, while a
                        // probed 3840×2160 is kept unchanged.
                        if(mMaxSupportSize.x * mMaxSupportSize.y < Config.getMaxWith() * Config.getMaxHeight()){
                            mMaxSupportSize.x = Config.getMaxWith();
                            mMaxSupportSize.y = Config.getMaxHeight();
                        }
                        // Persisting the result lets later processes skip the probe; whatever size
                        // is stored is served until the preference changes.
                        UgcSharedPreferences.setEncodeSupportMaxSize(mMaxSupportSize);
                    }
                    return mMaxSupportSize;
                }

                @Override
                public long getMiniRecordSdCardSize() {
                    return 52428800L;
                }

                @Override
                public DuArConfig getDuArConfig() {
                    // A new config object is built on every call; its last argument is the AR
                    // filter folder reported by ArSettings.
                    return new DuArConfig("YOUR_DU_AR_APP_ID", "YOUR_DU_AR_APP_KEY", "", ArSettings.getArFilterFolder());
                }
            });
        }
    }


    /**
     * Probes microphone access by recording rather than asking the permission API. It opens the
     * mic at 8000 Hz, mono, 16-bit PCM, with twice the minimum buffer. It returns true as soon as
     * two neighbouring bytes differ and false if every byte it reads is the same value. Failing to
     * construct or start the recorder also yields false. The recorder is stopped and released on
     * every exit path, and errors from stop() are swallowed so they cannot change the result.
     */
    public static boolean hasAudioPermission() {
        int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
        int FORMAT = AudioFormat.ENCODING_PCM_16BIT;
        int SAMPLE_RATE = 8000;
        // The minimum buffer size is device dependent; it sets both how many bytes each read
        // covers and how many reads the loop below makes.
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, FORMAT);
        AudioRecord record = null;
        try {
            // The recorder gets twice the minimum as its internal buffer, while each read below
            // asks for only the minimum.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, FORMAT, bufferSizeInBytes * 2);
            record.startRecording();
        } catch (Exception e) {
            if (record != null) {
                record.release();
            }
            // The finally block further down does not cover this path, so a recorder that was
            // built but failed to start is released here.
            return false;
        }
        byte[] data = new byte[bufferSizeInBytes];
        // 累计检查的采样字节数
        int r = 0;
        try {
            // r keeps growing across reads, so the loop ends once more than 10000 bytes have been
            // compared: with a 640-byte buffer, r is 9600 after 15 reads and 10240 after the 16th,
            // so 16 reads happen before false is returned.
            do {
                record.read(data, 0, bufferSizeInBytes);
                int counter = 0;
                // 9999 lies outside the byte range -128..127, so it marks "no previous byte" and
                // the first byte of each buffer is never compared; because value is reset per
                // read, no comparison spans two buffers.
                int value = 9999;
                while (counter < bufferSizeInBytes) {
                    byte b = data[counter];
                    // One change between neighbours is enough; a buffer made only of identical
                    // bytes, such as all zeros, never reaches this return.
                    if (value != 9999 && value != b) {
                        return true;
                    }
                    r++;
                    counter++;
                    value = b;
                }
            } while (r <= 10000);
            return false;
        } finally {
            try {
                record.stop();
            } catch (Exception e) {

            }
            try {
                record.release();
            } catch (Exception e) {

            }
        }
    }

    public static boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Camera.open() without an id opens the first back-facing camera; the parameter round
            // trip must also succeed, so an exception from open, getParameters or setParameters
            // all count as unusable.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        // The camera is released whenever it was opened, even if the parameter calls failed, so
        // this check does not leave the device holding the camera.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    /*
     * 检查设备是否有摄像头权限,通过反射读取摄像头的 mHasPermission 字段
     * */
    public static boolean isVivoHasCameraPermission() {
        // Starts as true, so a failed open, a missing field or any reflection error reports the
        // permission as granted.
        boolean hasPermission = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Class<?> cls = mCamera.getClass();
            // Reads a private field by reflection; on a Camera class without mHasPermission,
            // getDeclaredField throws and the default stays.
            Field mHasPermissionField = cls.getDeclaredField("mHasPermission");
            mHasPermissionField.setAccessible(true);
            // The unboxing cast throws on a null field value, which is caught above and also
            // leaves the default.
            hasPermission = (boolean) mHasPermissionField.get(mCamera);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure while releasing returns true even when the field said false.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return hasPermission;
    }

    public boolean isInitedSdkCertificate() {
        return (null != mSDKCertificateData);
    }

    public boolean isInitialized() {
        // Both the certificate and StartData are required; the preview and clip launchers below
        // check this and refuse to start otherwise.
        return (null != mSDKCertificateData && null != mStartData);
    }

    public void isCertificateDataInitialized() {
        // Calling this on the main thread throws, because the wait below would block the UI for up
        // to a second; mContext must already be set or this line fails.
        if (Thread.currentThread() == mContext.getMainLooper().getThread()) {
            throw new RuntimeException("can not been call in main thread!");
        }
        // Waits at most 1000 ms for setmSDKCertificateData to notify. The method returns nothing,
        // so callers must check isInitedSdkCertificate afterwards to learn whether the bytes
        // arrived; an interrupt ends the wait early and is only logged.
        if (null == mSDKCertificateData) {
            try {
                synchronized (mCertificateDataLock) {
                    mCertificateDataLock.wait(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isInitedStartData() {
        return (mStartData != null);
    }

    public String getParams() {
        return jsonParams;
    }

    /**
     * Returns true and shows a toast while PostVideoManager reports a publish in progress; each
     * launcher that calls this aborts in that case.
     */
    private boolean checkPublishVideo() {
        if (PostVideoManager.getInstance().isPublishVideo()) {
            MToast.showToastMessage(R.string.video_is_publish);
            return true;
        }
        return false;
    }

    public void setParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    /**
     * Same behaviour as onResult; the result-code rules live there.
     */
    public void setResult(Context context, int resultCode,
                          ResultData resultData) {
        onResult(context, resultCode, resultData);

    }

    public StartData getStartData() {
        return mStartData;
    }

    public void setStartData(StartData mStartData) {
        this.mStartData = mStartData;
    }

    /**
     * Identical to setStartData; both replace the session StartData without any validation.
     */
    public void resumeInitData(StartData mStartData) {
        this.mStartData = mStartData;
    }

    public UgcSdkCallback getUgcSdkCallback() {
        return mUgcSdkCallback;
    }

    public void setUgcSdkCallback(UgcSdkCallback mUgcSdkCallback) {
        this.mUgcSdkCallback = mUgcSdkCallback;
    }

    public String getUserAgent() {
        return common.network.HttpManager.HTTP_CONTENT_USER_AGENT;
    }

    public IReport getUgcSdkReportCallback() {
        return mUgcSdkReportCallback;
    }

    public void setUgcSdkReportCallback(IReport mUgcSdkReportCallback) {
        this.mUgcSdkReportCallback = mUgcSdkReportCallback;
    }

    public IPoxy getIPoxy() {
        return mIPoxy;
    }

    public void setIPoxy(IPoxy mIPoxy) {
        this.mIPoxy = mIPoxy;
    }

    public void setCreatorCenterStatus(String status) {
        this.mCreatorCenterStatus = status;
    }

    public String getCreatorCenterStatus() {
        return mCreatorCenterStatus;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setCacheDir(String cacheDir) {
        // The directory is also pushed to MediaProcessorSdk so both hold the same path; assigning
        // mCacheDir alone would leave the processor on its old one.
        this.mCacheDir = cacheDir;
        MediaProcessorSdk.getInstance().setCacheDir(cacheDir);
    }

    public String getCacheDir() {
        return mCacheDir;
    }

    public void setmSDKCertificateData(byte[] mSDKCertificateData) {
        // Only the first certificate is kept: once the field is non-null, later calls are ignored.
        // A null argument while the field is empty leaves it empty but still wakes the waiters,
        // which then find no certificate.
        if (null == this.mSDKCertificateData) {
            this.mSDKCertificateData = mSDKCertificateData;
            try {
                synchronized (mCertificateDataLock) {
                    // notifyAll wakes every thread blocked in isCertificateDataInitialized; the
                    // lock must be held for the call, otherwise IllegalMonitorStateException is
                    // thrown.
                    mCertificateDataLock.notifyAll();
                }
            } catch (Exception e) {

            }
        }
    }

    public byte[] getSDKCertificateData() {
        return this.mSDKCertificateData;
    }

    public String getDowngradeText() {
        // The server text wins when StartData holds a downgradeText that StringUtils.isNull does
        // not reject; otherwise the bundled default string resource is returned.
        if (null != mStartData && !StringUtils.isNull(mStartData.downgradeText)) {
            return mStartData.downgradeText;
        }
        return Application.get().getString(R.string.down_grade_default_text);
    }

    public void setOpenCaptureSource(int state) {
        this.mOpenCaptureSource = state;
    }

    public int getOpenCaptureSource() {
        return mOpenCaptureSource;
    }

    public int getSyncShowWhere() {
        // 3 is the fallback when no StartData exists, the same default parseSyncPublish passes for
        // the "sync_show_where" key.
        return mStartData != null ? mStartData.syncShowWhere : 3;
    }

    public boolean isSyncShowHome() {
        // True for 3 and 1, so with no StartData this is true; any other value, such as 2, gives
        // false.
        return getSyncShowWhere() == 3 || getSyncShowWhere() == 1;
    }

    public int getSyncFollowShowTimes() {
        return mStartData != null ? mStartData.syncFollowShowTimes : 2;
    }

    public int getSyncIndexShowTimes() {
        return mStartData != null ? mStartData.syncIndexShowTimes : 2;
    }

    public int getSyncTopWindowDuration() {
        return mStartData != null ? mStartData.topWindowDuration : 5;
    }

    public boolean getFrontCamera() {
        // Priority: a StartData with sourceType 0 forces the back camera, then the scheme
        // direction ("0" front, "1" back), then the saved preference. With no StartData the first
        // rule is skipped, unlike getSourceType, which reports 0 in that case.
        if (mStartData != null && mStartData.sourceType == 0) {
            return false;
        }
        if (TextUtils.equals(UgcSdk.mSchemeCameraDirection, FRONT_CAMERA)) {
            return true;
        }
        if (TextUtils.equals(UgcSdk.mSchemeCameraDirection, BACK_CAMERA)) {
            return false;
        }
        return UgcSharedPreferences.isFrontCamera();
    }

    public int getSourceType() {
        // Returns 0 when no StartData exists; getFrontCamera does not use this getter, so a
        // missing StartData does not force the back camera there.
        return mStartData != null ? mStartData.sourceType : 0;
    }

    public void init(final UgcSdkCallback ugcSdkCallback, IReport report) {
        // The callback and the sink are replaced, not merged, on every call.
        mUgcSdkCallback = ugcSdkCallback;
        mReportTransform = report;
        // Adapter that the media processor reports through; only the eleven-argument doReport does
        // work, every other method has an empty body.
        mUgcSdkReportCallback = new IReport() {

            // Start time saved by code 3 and read by code 4 within this adapter; a new init call
            // builds a new adapter, so the value starts again at 0.
            private long startMixtureTime;

            @Override
            public void doClickReport(String ext, String page, String tag, String page2, String source, String from, String cuid, List<? extends Map.Entry<String, String>> extlist) {

            }

            @Override
            public void doOtherKeyReport(String eventName, String objName, String objIndex, String objId, String objType, String objExt,
                                         String page, String page2, List<? extends Map.Entry<String, String>> list) {

            }

            @Override
            public void resetTabTag(Context context, String currentTab, String currentSource, String tab, String source) {

            }

            @Override
            public void sendPublishPerformanceBySteps(String stage, long time, boolean success, boolean isCrash, String errorInfo) {

            }

            @Override
            public void sendPublishPerformance(String stage, long time) {

            }

            @Override
            public void sendSyncPublishCostTime(String method, long cost, String errorType, String wrapper) {

            }

            @Override
            public void sendPublishStabilityLogForSucc(String args1, String status, String mediaPath, String lcuid, String msg, String syncPath, String hitTime, String requestContentTypeImage) {

            }

            @Override
            public void doReport(int what, String arg1) {

            }

            @Override
            public void doReport(int what, String appName, String vName, String model, String cuid, String activityName, String errorType, String errorStack, String exception,
                                 String optName, List<? extends Pair<String, ?>> listArgs) {

                // 将内部上报类型转换为统一的上报类型后转发
                switch (what) {
                    // Each listed internal code gets a fixed errorType and is folded into outgoing
                    // code 24 or 53, overwriting the caller's errorType; for example code 12 goes
                    // out as 24 with errorType "record".
                    case -1:
                        errorType = "dev_check_error";
                        what = 24;
                        break;
                    case 1:
                        errorType = "start_record";
                        what = 53;
                        break;
                    case 2:
                        errorType = "start_preview";
                        what = 53;
                        break;
                    case 3:
                        // Code 3 only records the clock and code 4 subtracts it: code 3 at 1,000
                        // ms and code 4 at 4,500 ms give 3,500 ms under "perf_mixture".
                        startMixtureTime = System.currentTimeMillis();
                        errorType = "start_mixtrue";
                        what = 53;
                        break;
                    case 4:
                        long mixtureTime = (System.currentTimeMillis() - startMixtureTime);
                        // The elapsed time goes to this adapter's own sendPublishPerformance, not
                        // to mReportTransform.
                        sendPublishPerformance("perf_mixture", mixtureTime);
                        errorType = "end_mixtrue";
                        what = 53;
                        break;
                    case 5:
                        errorType = "start_localization";
                        what = 53;
                        break;
                    case 6:
                        errorType = "end_localization";
                        what = 53;
                        break;
                    case 7:
                        errorType = "error_mixtrue";
                        what = 24;
                        break;
                    case 10:
                        // Codes 10 and 11 share errorType "camera_open" and differ only in the
                        // outgoing code, 53 versus 24.
                        errorType = "camera_open";
                        what = 53;
                        break;
                    case 11:
                        errorType = "camera_open";
                        what = 24;
                        break;
                    case 12:
                        errorType = "record";
                        what = 24;
                        break;
                    case 13:
                        errorType = "camera_record_start";
                        what = 53;
                        break;
                    case 14:
                        errorType = "camera_record_pause";
                        what = 53;
                        break;
                    case 15:
                        errorType = "camera_record_complete";
                        what = 53;
                        break;
                    case 16:
                        errorType = "preview_success";
                        what = 53;
                        break;
                    case 17:
                        errorType = "preview_error";
                        what = 24;
                        break;
                    case 18:
                        errorType = "video_clip";
                        what = 24;
                        break;
                    case 19:
                    // Codes 19 and 20 produce the same "transcoder" report.
                    case 20:
                        errorType = "transcoder";
                        what = 24;
                        break;
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                        // Codes 21 to 24 keep the caller's errorType and only normalise the code
                        // to 24.
                        what = 24;
                        break;
                    case 29:
                    case 53:
                        // Codes 29 and 53 likewise keep the caller's errorType and go out as 53.
                        what = 53;
                        break;
                    case 30:
                        errorType = "transcoder";
                        // Code 30 also replaces the caller's exception text with a fixed message
                        // before being sent as a "transcoder" report.
                        exception = "\u53d1\u5e03\u8f6c\u7801\u542f\u52a8\u5931\u8d25";
                        what = 24;
                        break;
                    case 50:
                        errorType = "video_album";
                        what = 24;
                        break;
                    case 51:
                        errorType = "video_album_edit";
                        what = 53;
                        break;
                    case 52:
                        errorType = "video_clip";
                        what = 53;
                        break;
                    default:
                        // Unlisted codes pass through with their code and errorType unchanged.
                        break;
                }
                // With no sink set, as after init(byte[], IPoxy), which passes null, the
                // translated report is dropped.
                if (mReportTransform != null) {
                    mReportTransform.doReport(what, appName, vName, model, cuid, activityName, errorType, errorStack, exception, optName, listArgs);
                }
            }

            @Override
            public void doReport(int what, String appName, String vName, String model, String cuid, String activityName, String optName) {

            }

            @Override
            public void doReport(int what, Activity activity, String ext, String optName, String page, String action, String ext1) {

            }
        };
        // Registering the adapter with MediaProcessorSdk routes processor-side reports through the
        // translation above.
        MediaProcessorSdk.getInstance().setUgcSdkReportCallback(mUgcSdkReportCallback);
    }

    public void startActivity(StartData startData, boolean isfromFollow, String musicPath) {
        // All four references must be present; if any is missing the call returns silently, so
        // initContext and one of the callback-setting init methods must run first.
        if (mContext == null || startData == null || mUgcSdkCallback == null
                || mUgcSdkReportCallback == null) {
            return;
        }
        if (checkPublishVideo()) {
            return;
        }
        // The mini video player is released only after every guard has passed, just before the
        // capture screen opens.
        mUgcSdkCallback.releaseMiniVideoPlayer();
        // StartData is stored before launching, so getStartData and the getters above already
        // reflect this session when the screen starts.
        mStartData = startData;
        Intent intent = new Intent(mContext, UgcVideoCaptureActivity.class);
        // NEW_TASK is required because mContext is the application context, and starting an
        // activity from a non-Activity context without it throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra comes from StartData, so a launch JSON without "pre_tab" gives an empty string
        // here.
        intent.putExtra("pretab", mStartData.mPreTab);
        intent.putExtra("isFollow", isfromFollow);
        intent.putExtra("music_path", musicPath);
        mContext.startActivity(intent);
    }

    public void startActivity(StartData startData, MusicData musicData, FuFaceItem fuFaceItem) {
        if (mContext == null || startData == null || mUgcSdkCallback == null
                || mUgcSdkReportCallback == null) {
            return;
        }
        if (checkPublishVideo()) {
            return;
        }
        mUgcSdkCallback.releaseMiniVideoPlayer();
        mStartData = startData;
        Intent intent = new Intent(mContext, UgcVideoCaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pretab", mStartData.mPreTab);
        // The music travels as a JSON string; fuFaceItem is dereferenced, so it must not be null.
        intent.putExtra("musicData", MusicData.toJSON(musicData));
        intent.putExtra("faceitem", fuFaceItem.toJson().toString());
        mContext.startActivity(intent);
    }

    public void startActivity(StartData startData) {
        // This variant guards only context and StartData and does not release the mini video
        // player, so it can launch before any callback has been set.
        if (mContext == null || startData == null) {
            return;
        }
        if (checkPublishVideo()) {
            return;
        }
        mStartData = startData;
        Intent intent = new Intent(mContext, UgcVideoCaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pretab", mStartData.mPreTab);
        mContext.startActivity(intent);
    }

    public void startActivity(StartData startData, String hepaiVideoPath, String hepaiType, String hepaiVid) {
        if (mContext == null || startData == null || mUgcSdkCallback == null
                || mUgcSdkReportCallback == null) {
            return;
        }
        if (checkPublishVideo()) {
            return;
        }
        mUgcSdkCallback.releaseMiniVideoPlayer();
        mStartData = startData;
        Intent intent = new Intent(mContext, UgcVideoCaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pretab", mStartData.mPreTab);
        // The three hepai values are passed as plain string extras without checks.
        intent.putExtra("hepai_video_path", hepaiVideoPath);
        intent.putExtra("hepai_type", hepaiType);
        intent.putExtra("hepai_vid", hepaiVid);
        mContext.startActivity(intent);
    }

    public void startEditActivity(StartData startData, String path) {
        if (mContext == null || startData == null || mUgcSdkCallback == null
                || mUgcSdkReportCallback == null) {
            return;
        }
        if (checkPublishVideo()) {
            return;
        }
        // Same guards as the capture launchers, but this opens the preview screen and does not
        // release the mini video player.
        mStartData = startData;
        Intent intent = new Intent(mContext, UgcVideoPreviewActivity.class);
        intent.putExtra("pretab", path);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static boolean isLogin() {
        boolean isLogin = false;
        try {
            // Logged in means the account manager reports a login and the "uid" session value is
            // non-empty; a login without a uid counts as logged out.
            isLogin = SapiAccountManager.getInstance().isLogin();
            String uid = "";
            if (isLogin) {
                uid = SapiAccountManager.getInstance().getSession("uid");
                if (TextUtils.isEmpty(uid)) {
                    isLogin = false;
                }
            }
            return isLogin;
        } catch (IllegalStateException e) {
            isLogin = false;
        }
        return isLogin;
    }

    public void toLogin(Context context, int type, String uid) {
        // Dereferences mUgcSdkCallback, so a callback must have been set by one of the init
        // methods.
        mUgcSdkCallback.toLogin(context, type, uid);
    }

    public void addActivity(Activity activity) {
        BaseActivity.addActivity(activity);
    }

    public void removeActivity(Activity activity) {
        BaseActivity.removeActivity(activity);
    }

    public void finishAllActivity() {
        // Closes the activities tracked through addActivity and removeActivity.
        BaseActivity.finisAll();
    }

    public void enterToPublishActivity(Context context, ResultData data) {
        Bundle bundle = new Bundle();
        bundle.putString("pretab", "video_preview");
        // Requires StartData, because mPreLoc is read from it without a null check.
        bundle.putString("preloc", UgcSdk.getInstance().getStartData().mPreLoc);
        bundle.putString("path", data.outputVideoPath);
        bundle.putInt("upload_video_type", data.uploadVideoType);
        // Effects and photo data are serialised to JSON strings, the photo list and template
        // through Gson, so the receiving screen must decode them with matching types.
        bundle.putString("effectdata", VideoEffectData.toJson(data.videoEffectData));
        bundle.putBoolean("is_need_save_local", data.isNeedSaveLocal);
        bundle.putString("music_path", data.musicPath);
        bundle.putString("cover_path", data.videoCoverPath);
        bundle.putString("local_image_list_key", data.localImageListKey);
        bundle.putString("photo_list", new Gson().toJson(data.photoDataList));
        bundle.putString("photo_effect_data", new Gson().toJson(data.photoAEffectEntity));
        // Two routes: when the auto-start flag is set a publish screen is launched directly;
        // otherwise the current flow's activities are closed and the bundle is posted on the event
        // bus for a subscriber to handle.
        if (PublishSelectVideoManager.INSTANCE.isAutoStartVideoPublishPage()) {
            Intent intent = new Intent(context, FortunePublishVideoActivity.class);
            intent.putExtras(bundle);
            // CLEAR_TOP removes activities above an existing publish screen in the task, and
            // NEW_TASK allows starting from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // enterFrom is set to 2 only when a draft is currently selected; otherwise it keeps
            // whatever value it already had.
            if (PublishDraftManager.INSTANCE.getCurrentSelectedDraft() != null) {
                UgcStartDataManager.enterFrom = 2;
            }
            BaseActivity.toRealActivity(context).startActivity(intent);
        } else {
            ActivityListManager.getInstance().finisAll();
            // The marker key and value identify this bundle to subscribers among other Bundle
            // events on the same bus.
            bundle.putString("publish_upload_video_key", "publish_upload_video");
            EventBusWrapper.post(bundle);
        }
        // The flag is reset on both routes, so one auto-start request covers a single publish.
        PublishSelectVideoManager.INSTANCE.resetFlag();
    }

    public void onResult(final Context context, final int resultCode, final ResultData resultData) {
        // Success needs code 0 plus either a non-empty output path or at least one photo; code 0
        // with neither falls through every branch and does nothing.
        if (resultCode == 0 && (null != resultData) && (!TextUtils.isEmpty(resultData.outputVideoPath) || (null != resultData.photoDataList && resultData.photoDataList.size() > 0))) {
            // Logged-out users get a login prompt first, and the publish step runs later from the
            // stored callback.
            if (!isLogin()) {
                List<AbstractMap.SimpleEntry<String, String>> extlist = new ArrayList<>();
                extlist.add(new AbstractMap.SimpleEntry<>("type", "unlogin"));
                getInstance().getUgcSdkReportCallback().doClickReport("next", "video_preview", null, null, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAG, getInstance().getStartData().mPreLoc, extlist);
                getInstance().getUgcSdkReportCallback().doOtherKeyReport("display", "login_box", "video_preview", null, "shoot", UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB, null, getInstance().getStartData().mPreLoc, null);
                // The callback captures context and resultData, keeping both referenced until it
                // is replaced; a false login result does nothing, leaving the user on the current
                // screen.
                mOnLoginCallback = new OnLoginCallback() {
                    @Override
                    public void onLogin(boolean isLogined) {
                        if (isLogined) {
                            getInstance().getUgcSdkReportCallback().doClickReport("login_success", "video_preview", null, "shoot", UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB, null, getInstance().getStartData().mPreLoc, null);
                            // The draft being edited is reassigned to the now logged-in user
                            // before publishing, so it is stored under that user's id.
                            VideoDraftBean videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
                            if (null != videoDraftBean) {
                                videoDraftBean.setUserID(DraftManager.getInstance().getUserId());
                                DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false);
                            }
                            enterToPublishActivity(context, resultData);
                        }
                    }
                };
                // Login is started through the external callback; its outcome comes back through
                // onLiginChanged.
                getInstance().getUgcSdkCallback().login(context);
            } else {
                List<AbstractMap.SimpleEntry<String, String>> extlist = new ArrayList<>();
                extlist.add(new AbstractMap.SimpleEntry<>("type", "login"));
                getInstance().getUgcSdkReportCallback().doClickReport("next", "video_preview", null, null, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB, null, getInstance().getStartData().mPreLoc, extlist);
                enterToPublishActivity(context, resultData);
            }
        } else if (resultCode == -1) {
            finishAllActivity();
        } else if (resultCode == 1) {
            finishAllActivity();
        }
    }

    public void onLiginChanged(boolean isLogined) {
        // Copied into a local so a concurrent change to the field between the null check and the
        // call cannot cause a NullPointerException; with no pending result this is a no-op.
        OnLoginCallback callback = this.mOnLoginCallback;
        if (callback != null) {
            callback.onLogin(isLogined);
        }
    }

    /**
     * Unlike init(byte[], IPoxy), this sets no proxy or callbacks; it stores the certificate and
     * installs the custom toast layout.
     */
    public void init(byte[] certificateBytes) {
        setmSDKCertificateData(certificateBytes);
        MToast.setCustomToastRes(R.layout.ugc_capture_simple_toast, R.id.ugc_capture_toast_text);
    }

    /**
     * Launch configuration for one capture session, built by parseJSON from the launch JSON;
     * absent keys leave Java defaults, the initialisers below, or the explicit defaults passed to
     * the opt calls.
     */
    public static class StartData {

        /**
         * These limits are static and non-final, so changing them affects every StartData;
         * setDurations uses them only as fallbacks.
         */
        public static int MIN_DURATION = 3;
        public static int SHORT_VIDEO_MAX_DURATION = 20;
        public static int UGC_VIDEO_MAX_DURATION = 300;
        public String camerabtns;
        public String adExtInfo;
        public String delayTimes;
        public String musicPageUrl;
        public String topicPageUrl;

        public boolean isHideAlbum;
        public boolean isHideSticker;
        public String mPublishHint;
        public String mPreTab;
        public String mPreLoc;
        public String downgradeText; //降级策略文案
        public int sourceType;  // 0 ugc
        public int maxDuration;
        public int minDuration;
        /**
         * Stays true unless "is_na_music" is present in the launch JSON.
         */
        public boolean isNaMusic = true;
        public boolean isPreMixMode = true;
        public boolean isFollowTimePermSwitch = false;
        public String coverIconUrl;
        public String coverText;
        public String coverTailText;
        public String jumpUrl;
        public TopicSelect topicSelect;
        public int permissionTestType; //1：首拍录屏+二次授权 2：首拍录屏 3：二次授权（默认对照组）
        public String publishBtnTxt; //自定义文字
        public ArrayList<String> mCameraBtns;
        public ArrayList<String> mCountDown;
        public boolean isBaiduAR = false;

        public String imageCdnAccelerateDomain;//图片用户加速Cdn域名
        public String videoCdnAccelerateDomain;//视频用户加速Cdn域名

        //饭拍 业务标
        public int firstlyShootTest; //饭拍 业务标：0：老用户，1：受控组，2：实验组
        public int firstlyShootCaptureSwitch; //首拍页提醒开关
        public String firstlyShootCapturetxt; //首拍页提醒弹窗文案
        public int firstlyShootCaptureNum; //首拍页提醒弹窗显示次数
        public int firstlyShootGiveUpTextSwitch; //首拍放弃提醒开关
        public String firstlyShootGiveUpText; //首拍放弃提醒文案
        public int firstlyShootPreviewSwitch; //首拍预览页显示开关
        public String firstlyShootPreviewTxt; //首拍预览页Tip
        public int firstlyShootPreviewNum; //首拍预览页显示次数
        public int firstlyShootPublishSwitch; //首拍发布页显示开关
        public String firstlyShootPublishTxt; //首拍发布页Tip
        public int firstlyShootPublishNum; //发布页Tip显示次数
        public int firstlyShootHasPublishedSwitch; //发布页显示开关
        public String firstlyShootHasPublishedTxt; //发布页Tip
        public int popLimit = 0; //摄像头按钮状态显示弹窗时显示全局限制时间
        public AlbumGuideEntity albumGuideEntity;  //相册拍摄、预览、发布引导
        private String recordMusicPanelTabs; //拍摄页tab显示管控
        private String previewMusicPanelTabs; //预览页tab显示管控

        /**
         * The guide entity and topic selection are created up front, so parseAlbumGuide and
         * callers can use them without null checks.
         */
        public StartData() {
            albumGuideEntity = new AlbumGuideEntity();
            topicSelect = new TopicSelect();
        }

        public static StartData parseJSON(String jsonParams) {
            // A malformed top-level string throws JSONException here and the method returns null;
            // missing keys never throw, because the opt calls return "", 0, false or the given
            // default.
            try {
                StartData startData = new StartData();
                JSONObject json = new JSONObject(jsonParams);
                // The helpers run first and catch their own exceptions, so a bad nested value only
                // leaves that part at its defaults.
                setDurations(json, startData);
                setCoverTip(json, startData);
                parseShootDisplayLimit(json, startData);
                parseSyncPublish(json, startData);
                parseAlbumGuide(json, startData);
                startData.camerabtns = json.optString("camerabtns");
                startData.delayTimes = json.optString("delaytime");
                startData.musicPageUrl = json.optString("music_pageurl");
                startData.topicPageUrl = json.optString("topic_pageurl");
                startData.isHideAlbum = json.optBoolean("hide_album");
                startData.isHideSticker = json.optBoolean("hide_sticker");
                startData.mPublishHint = json.optString("publish_hint");
                startData.mPreTab = json.optString("pre_tab");
                startData.mPreLoc = json.optString("pre_loc");
                startData.isNaMusic = json.optBoolean("is_na_music", startData.isNaMusic);
                startData.isFollowTimePermSwitch = json.optBoolean("is_follow_time_perm_switch");
                startData.permissionTestType = json.optInt("permission_type_test");
                startData.downgradeText = json.optString("downgrade_text");
                startData.firstlyShootTest = json.optInt("first_shoot_test");
                startData.firstlyShootCaptureSwitch = json.optInt("first_capture_guide_switch");
                startData.firstlyShootCapturetxt = json.optString("first_capture_guide_txt");
                // Absent keys default to 1 for the capture guide count, the preview guide count
                // and the has-published switch; the publish guide count defaults to 0.
                startData.firstlyShootCaptureNum = json.optInt("first_capture_guide_num", 1);
                startData.firstlyShootGiveUpTextSwitch = json.optInt("first_capture_giveup_text_switch");
                startData.firstlyShootGiveUpText = json.optString("first_capture_giveup_text");
                startData.firstlyShootPreviewSwitch = json.optInt("first_preview_guide_switch");
                startData.firstlyShootPreviewTxt = json.optString("first_preview_guide_txt");
                startData.firstlyShootPreviewNum = json.optInt("first_preview_guide_num", 1);
                startData.firstlyShootPublishSwitch = json.optInt("first_publish_guide_switch");
                startData.firstlyShootPublishTxt = json.optString("first_publish_guide_txt");
                startData.firstlyShootPublishNum = json.optInt("first_publish_guide_num");
                startData.firstlyShootHasPublishedSwitch = json.optInt("has_publish_video_txt_switch", 1);
                startData.firstlyShootHasPublishedTxt = json.optString("has_publish_video_txt");
                startData.recordMusicPanelTabs = json.optString("record_panel_tabs");
                startData.previewMusicPanelTabs = json.optString("preview_panel_tabs");
                startData.videoCdnAccelerateDomain = json.optString("video_cdn_accelerate_domain");
                startData.imageCdnAccelerateDomain = json.optString("image_cdn_accelerate_domain");
                return startData;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 相册引导
         *
         * @param json
         * @param startData
         */
        private static void parseAlbumGuide(JSONObject json, StartData startData) {
            try {
                // Only photo_movie.new_user_guide is used; its JSON is re-serialised and handed to
                // AlbumGuideEntity.parse.
                JSONObject photoMovie = json.optJSONObject("photo_movie");
                if (photoMovie != null) {
                    JSONObject newUserGuide = photoMovie.optJSONObject("new_user_guide");
                    if (newUserGuide != null) {
                        startData.albumGuideEntity.parse(newUserGuide.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * @param json
         * @param startData 限制拍摄前弹窗显示方法
         */
        private static void parseShootDisplayLimit(JSONObject json, StartData startData) {
            try {
                JSONObject cashConfig = json.optJSONObject("shootvideo4cash");
                if (cashConfig != null) {
                    // A missing "winDisplayTimes" gives 0; the value is also written to shared
                    // preferences, so parsing has a lasting side effect even if this StartData is
                    // discarded.
                    int restrictTime = cashConfig.optInt("winDisplayTimes");
                    startData.popLimit = restrictTime;
                    UgcSharedPreferences.setShootDisplayLimit(restrictTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        private static void parseSyncPublish(JSONObject json, StartData startData) {
            // Values are read as strings and converted by JavaTypesHelper.toInt, so a number or a
            // numeric string both arrive as text; the defaults 3, 2, 2 and 5 match the getters'
            // fallbacks when no StartData exists.
            startData.syncShowWhere = JavaTypesHelper.toInt(json.optString("sync_show_where"), 3);
            startData.syncFollowShowTimes = JavaTypesHelper.toInt(json.optString("follow_show_times"), 2);
            startData.syncIndexShowTimes = JavaTypesHelper.toInt(json.optString("index_show_times"), 2);
            startData.topWindowDuration = JavaTypesHelper.toInt(json.optString("top_window_show_duration"), 5);
        }

        /**
         * Filled only by parseSyncPublish; a StartData made with new holds 0 in each, not the
         * getter defaults.
         */
        public int syncShowWhere;
        public int syncFollowShowTimes;
        public int syncIndexShowTimes;
        public int topWindowDuration;

        private static void setDurations(JSONObject json, StartData startData) {
            try {
                // sourceType is read first because the fallback below chooses the maximum duration
                // from it.
                startData.sourceType = json.optInt("source_type");
                // "duration" may hold a nested object or its string form; optString turns either
                // into text that is parsed again here.
                String duration = json.optString("duration");
                if (!TextUtils.isEmpty(duration)) {
                    JSONObject durationJ = new JSONObject(duration);
                    // min and max must be numeric strings; a failure is caught below and stops the
                    // remaining assignments, so a valid min with a bad max keeps min while max
                    // stays 0.
                    startData.minDuration = Integer.parseInt(durationJ.optString("min"));
                    startData.maxDuration = Integer.parseInt(durationJ.optString("max"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If either bound is missing or non-positive, both are replaced:
            // {"min":"5","max":"60"} keeps 5 and 60, while {"min":"5"} ends as 3 and 300 for
            // source type 0, or 3 and 20 for any other type.
            if (startData.minDuration <= 0 || startData.maxDuration <= 0) {
                startData.minDuration = MIN_DURATION;
                if (startData.sourceType == 0) {
                    startData.maxDuration = UGC_VIDEO_MAX_DURATION;
                } else {
                    startData.maxDuration = SHORT_VIDEO_MAX_DURATION;
                }
            }
        }

        private static void setCoverTip(JSONObject json, StartData startData) {
            try {
                // The cover tip fields stay null when "cover_clarity_tip" is absent; when it is
                // present, missing inner keys give empty strings.
                JSONObject coverTip = json.optJSONObject("cover_clarity_tip");
                if (coverTip != null) {
                    startData.coverIconUrl = coverTip.optString("image_url");
                    startData.coverText = coverTip.optString("middle_text");
                    startData.coverTailText = coverTip.optString("tail_text");
                    startData.jumpUrl = coverTip.optString("jump_url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public ArrayList<String> getCameraBtns() {
            // Parses camerabtns on every call and rebuilds mCameraBtns, so ["a","b"] gives [a, b];
            // an empty string or invalid JSON returns null, and non-string items are converted to
            // text by optString.
            if (!TextUtils.isEmpty(camerabtns)) {
                mCameraBtns = new ArrayList<String>();
                try {
                    JSONArray cameraBtnsJA = new JSONArray(camerabtns);
                    for (int i = 0; i < cameraBtnsJA.length(); i++) {
                        mCameraBtns.add(cameraBtnsJA.optString(i));
                    }
                    return mCameraBtns;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public ArrayList<String> getCountDown() {
            // Same rules as getCameraBtns, applied to the "delaytime" string.
            if (!TextUtils.isEmpty(delayTimes)) {
                mCountDown = new ArrayList<String>();
                try {
                    JSONArray countDownJA = new JSONArray(delayTimes);
                    for (int i = 0; i < countDownJA.length(); i++) {
                        mCountDown.add(countDownJA.optString(i));
                    }
                    return mCountDown;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public boolean isHideMusicTabsInRecord() {
            // Tabs are matched by substring: an empty value hides the tab, "music,volume" shows
            // both, and "volume" alone hides the music tab.
            if (TextUtils.isEmpty(recordMusicPanelTabs)) {
                return true;
            }
            return !recordMusicPanelTabs.contains("music");
        }

        public boolean isHideVolumeTabsInRecord() {
            if (TextUtils.isEmpty(recordMusicPanelTabs)) {
                return true;
            }
            return !recordMusicPanelTabs.contains("volume");
        }

        public boolean isHideMusicTabsInPreview() {
            // Same substring rules for the preview panel tabs.
            if (TextUtils.isEmpty(previewMusicPanelTabs)) {
                return true;
            }
            return !previewMusicPanelTabs.contains("music");
        }

        public boolean isHideVolumeTabsInPreview() {
            if (TextUtils.isEmpty(previewMusicPanelTabs)) {
                return true;
            }
            return !previewMusicPanelTabs.contains("volume");
        }


    }

    public void startVideoPreviewActivity(String tab, String path, String musicPageUrl, boolean fromSelect, UgcSdkCallback callback, boolean isFromAlbum, String preLoc) {
        // Requires full initialisation, a non-empty music page URL and a callback; otherwise
        // nothing happens and the caller is not told.
        if (!isInitialized() || TextUtils.isEmpty(musicPageUrl) || callback == null) {
            return;
        }
        if (mStartData == null) {
            mStartData = new StartData();
        }
        // Overwrites musicPageUrl in the shared StartData and replaces the global callback, so
        // later launches see both changes.
        mStartData.musicPageUrl = musicPageUrl;
        mUgcSdkCallback = callback;
        // Uses mContext and always opens the UgcPublishPreviewAcitivty screen with source type 1.
        UgcVideoPreviewActivity.launchActivity(mContext, UgcPublishPreviewAcitivty.class, tab, null, path, 1, fromSelect, null, isFromAlbum, null, null, preLoc, null, null, true);
    }

    public boolean startVideoPreviewActivity(Context context, String tab, String path, int sourceType, boolean isFromAlbum, boolean saveMusic, String music, boolean saveVolume) {
        // Returns false only when not initialised or the path is empty; the launch itself is not
        // checked, and the caller's context is used.
        if (!isInitialized() || TextUtils.isEmpty(path)) {
            return false;
        }
        UgcVideoPreviewActivity.launchActivity(context, UgcVideoPreviewActivity.class, tab, null, path, sourceType, isFromAlbum, null, saveMusic, null, null, music, null, null, saveVolume);

        return true;
    }

    /**
     * 直接进入视频剪辑
     *
     * @param tab        业务方
     * @param path       视频路径
     * @param sourceType 视频类型
     * @param saveMusic  是否保存原声
     */
    public boolean startVideoClipActivity(String tab, String path, int sourceType, boolean saveMusic) {
        // Both clip variants need full initialisation and a path, and launch from
        // Application.get() rather than mContext; the second variant also forwards saveVolume.
        if (!isInitialized() || TextUtils.isEmpty(path)) {
            return false;
        }
        VideoClipActivity.launchActivity(Application.get(), tab, path, sourceType, saveMusic, null);
        return true;
    }

    public boolean startVideoClipActivity(String tab, String path, int sourceType, boolean saveMusic, boolean saveVolume) {
        if (!isInitialized() || TextUtils.isEmpty(path)) {
            return false;
        }
        VideoClipActivity.launchActivity(Application.get(), tab, path, sourceType, saveMusic, null, saveVolume);
        return true;
    }

    public boolean startVideoClipActivityWithData(StartData startData, String tab, String path, int sourceType, boolean saveMusic) {
        // Unlike the other clip launchers, this checks the launch references instead of
        // isInitialized and stores the given StartData first; the path is not checked.
        if (mContext == null || startData == null || mUgcSdkCallback == null
            || mUgcSdkReportCallback == null) {
            return false;
        }
        mStartData = startData;
        VideoClipActivity.launchActivity(Application.get(), tab, path, sourceType, saveMusic, null);
        return true;
    }

    /**
     * Output of the editor handed to onResult; being Serializable with a fixed serialVersionUID
     * lets it travel in an Intent or Bundle and stay readable across compatible field changes.
     */
    public static class ResultData implements Serializable {
        private static final long serialVersionUID = 4168698601975684152L;
        public String outputVideoPath; // ugc视频输出地址
        public int uploadVideoType; // 上传类型
        public String jsonParams; // 发布返回参数
        public VideoEffectData videoEffectData; // 视频导出特效参数
        public boolean isNeedSaveLocal;
        public String musicPath; // 音乐路径
        public String videoCoverPath; // 视频封面
        public long musicStartTime; // 音乐开始时间
        public FilterValue mFilterValue; // 滤镜参数
        public String transMusicPath; // 视频使用的音频路径
        public long videoDuration; // 视频总时长
        public String localImageListKey; // 发布页面偏好设置key 发布页会使用
        public ArrayList<MultiMediaData> photoDataList;
        public String videoPath; // 视频路径
        public AEffectEntity photoAEffectEntity; // 相册文件夹的特效模板
        public boolean onlyPreview; // 是否只是预览
        public String mVideoTransPath1;
        public String mVideoTransPath2;

        /**
         * Only four fields are written; org.json's put removes the key for a null value, so a null
         * output path or jsonParams is simply absent, and a JSONException leaves the keys written
         * before it.
         */
        public String toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("output_video_path", outputVideoPath);
                json.put("upload_video_type", uploadVideoType);
                json.put("json_params", jsonParams);
                json.put("onlyPreview", onlyPreview);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

}
