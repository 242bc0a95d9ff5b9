/*
 * Runs a camera recording screen: it opens the camera onto a SurfaceTexture, feeds each preview
 * frame to effect processors, renders through a GLSurfaceView, captures photos and records video
 * segments. setGLSurfaceView has to run before init, because init hands the renderer and processor
 * lists to mRenderer. init sets mIsInitialized, which gates opening the camera in
 * setSurfaceTexture and the onStart, onStop and release calls. Preview frames arrive in
 * onPreviewFrame, are kept in mCameraNV21Byte, passed to every effect processor and followed by a
 * render request. Photos come either from that NV21 buffer (takePhoto) or from the GL framebuffer
 * (onDrawFrameFrequency) and are posted on EventBus. In AR mode no effect processors are built and
 * the beauty setters and getters do nothing.
 */
package com.baidu.ugc.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baidu.ugc.MediaProcessorSdk;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.ar.ArKpiReport;
import com.baidu.ugc.ar.custom.CustomEffectItem;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.camera.CameraManager;
import com.baidu.ugc.camera.RecordManagerBase;
import com.baidu.ugc.editvideo.data.StickerItem;
import com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder;
import com.baidu.ugc.editvideo.filter.BeautyLevel;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.record.IMediaLifeCycle;
import com.baidu.ugc.editvideo.record.preview.MediaPreviewView;
import com.baidu.ugc.editvideo.record.processor.AEffectProcessor;
import com.baidu.ugc.editvideo.record.processor.IEffectProcessor;
import com.baidu.ugc.editvideo.record.renderer.FilterEffectRenderer;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;
import com.baidu.ugc.editvideo.record.renderer.MediaBaseRenderer;
import com.baidu.ugc.editvideo.record.renderer.MediaGLRenderer;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.filter.effect.EffectManager;
import com.baidu.ugc.ui.base.IBase;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.CaptureBitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GLSurfaceView.Renderer methods here dereference mRenderer, so they must not run before
 * setGLSurfaceView has created it.
 */
public class RecordManager extends RecordManagerBase implements Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener,
        IMediaLifeCycle, IMediaRenderer.IMediaRendererAction, MediaGLRenderer.OnDrawFrameFrequencyListener, GLSurfaceView.Renderer {

    private static final boolean VERBOSE_LOG = false;

    private static final String TAG = "DuAr_RecordManager2";

    /**
     * Result codes from initCertificate. init returns early only on AUTHENTICATION_OTHER_ERROR and
     * calls onInitSuccess only on AUTHENTICATION_SUCCESS, so on AUTHENTICATION_ERROR setup
     * completes without a success callback.
     */
    public static final int AUTHENTICATION_ERROR = 1;//鉴权错误
    public static final int AUTHENTICATION_OTHER_ERROR = 2;//鉴权导致的初始化失败
    public static final int AUTHENTICATION_SUCCESS = 3;//鉴权成功

    private static final boolean TAKE_PHOTO_WITH_EFFECT = false;

    /** 是否处于停止状态 */
    private boolean isInStop = false;

    /**
     * Every OnRecordListener callback raised from encoder, camera or error paths is posted through
     * this handler so it runs on the main thread; release removes any that are still pending.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * faceunity相关
     */
    private int systemErrorStatus = 0;

    /** 预览宽度 */
    private int mPreviewWidth;
    /** 预览高度 */
    private int mPreviewHeight;
    /** 期望的预览宽度 */
    private int mParamsWidth;
    /** 期望的预览高度 */
    private int mParamsHeight;
    /** 相机管理对象 */
    private CameraManager mCameraManager;
    /** 是否初始化成功 */
    private boolean mIsInitialized = false;
    /** 录制管理对象 */
    private VideoRecorder mVideoRecorder;
    /** 录制回调 */
    private OnRecordListener mOnRecordListener;
    /** SurfaceTexture */
    public SurfaceTexture mSurfaceTexture;

    /** 视频输出位置 */
    private String mVideoFileDir;
    /** 录制的视频文件名 */
    private String mVideoFileName;

    /** 当前使用的滤镜 */
    private FilterItem mFilter;
    /** 当前使用的脸部道具 */
    private FuFaceItem mFace;

    /** SurfaceTexture创建回调 */
    private MediaPreviewView.OnSurfaceTextureCreateListener mOnSurfaceTextureCreateListener;

    /**
     * Filled by init through setEffectProcessor. It is empty in AR mode and null before init,
     * which is why every loop over it checks for null first.
     */
    public List<IEffectProcessor> mIEffectProcessorList;
    //faceunity处理器
    private RecordFUProcessor mRecordFuProcessor;

    /**
     * Assigned only by setGLSurfaceView. onPause, onResume, onFrameAvailable and onPreviewFrame
     * use it without a null check, so it must be set before any of them runs.
     */
    private GLSurfaceView glSf;
    // 存储每个renderer的数组
    public List<IMediaRenderer> mIMediaRendererList = new CopyOnWriteArrayList<>();
    // SurfaceTexture开始渲染部分
    private int mTextureIdEXT;
    /**
     * Wraps the external texture mTextureIdEXT created in onSurfaceCreated. onDrawFrame latches
     * frames from it, and onDestroy releases it.
     */
    private SurfaceTexture mSurfaceTextureEXT;

    /**
     * Created in setGLSurfaceView and registered as the GLSurfaceView's renderer; it receives the
     * renderer list, the processor list and the video recorder.
     */
    public MediaGLRenderer mRenderer;


    /**
     * 4x4 texture transform that getTransformMatrix refills on each onDrawFrame; it is handed to
     * mRenderer together with the texture id.
     */
    public float[] mSTMatrix = new float[16];
    /**
     * Latch that lets notifyError report only the first error. init clears it again.
     */
    private boolean mIsError;

    private String mFollowType;//跟随录制显示的类型， VideoFollowData
    private FilterItem mLastFilterItem = null;
    private boolean mSupportEffect = true;
    //基础渲染器，跟随录制时为FollowVideoRenderer
    private MediaBaseRenderer mBaseRenderer;
    /**
     * When set, sortRenderer appends it after the base renderer, so it is drawn on top of the base
     * output.
     */
    private ShadowImageRenderer mShadowImageRenderer;

    /**
     * Both timestamps come from System.nanoTime, so only their difference means anything. onStart
     * sets the first one and the first onFrameAvailable after it sets the second.
     */
    private long resumeTimeStamp;
    private long frameAvailableTimeStamp;
    /**
     * onStart sets this to true and the next onFrameAvailable clears it, so the frame timestamp is
     * taken once per start.
     */
    public boolean isFirstOnFrameAvailable;
    /**
     * In AR mode, when this is true, loadData and onResume reopen the camera if the preview has
     * stopped, for example after afterGetBitmap stopped it for a photo.
     */
    public boolean mPhotoNoPreview = true;

    private int frameNum  = 0;

    private long lastTime;

    /**
     * onStop resets lastOneHundredFrameTimeStamp and oneHundredFrameFUTime to 0 and leaves
     * currentFrameCnt as it is.
     */
    public long lastOneHundredFrameTimeStamp = 0;
    public int currentFrameCnt = 0;
    public long oneHundredFrameFUTime = 0;

    private long mTestResuestTimeStamp;

    // camera data
    private byte[] mCameraNV21Byte;
    // camera texture id
    private int mCameraTextureId;

    /**
     * Cached slider values. init seeds them from the processor's color level and cheek-thin level;
     * setBeauty and setEyeAndFace update them even in AR mode.
     */
    private float mBeauty;
    private float mEyeAndFace;

    /**
     * onDrawFrameFrequency reads the framebuffer only while this is true and clears it afterwards.
     */
    private boolean mTakePhoto = false;
    private boolean mIsTaking = false;// 是否正在绘制图片
    /**
     * Stored by both takePhoto overloads and used as the rotation in onDrawFrameFrequency's
     * capture.
     */
    private int mCaptureOrientation = 0;

    //video bit rate
    private int mVideoBitrate;
    //video frame rate
    private int mVideoFrameRate;

    /** 是否为AR模式 */
    private boolean mIsARMode;
    /**
     * Set in init; it supplies the Context for the certificate check and the page fields for the
     * report callbacks.
     */
    private IBase mBase;

    /**
     * Leaves mIsARMode false, so init builds the beauty and effect processors.
     */
    public RecordManager() {
    }

    /**
     * Only arType 1 selects AR mode; every other value gives the non-AR pipeline.
     */
    public RecordManager(int arType) {
        mIsARMode = arType == 1;
    }

    /**
     * Reads the processor's current BeautyLevel rather than a cache. It returns 0 in AR mode,
     * before init creates the processor, or when the processor has no level.
     */
    @Override
    public float getBeautyWhite() {
        if (mIsARMode) {
            return 0;
        }
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                return beautyLevel.beautyColorLevel;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getBeautyWhite, applied to the red level.
     */
    @Override
    public float getBeautyRed() {
        if (mIsARMode) {
            return 0;
        }
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                return beautyLevel.beautyRedLevel;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getBeautyWhite, applied to the blur level.
     */
    @Override
    public float getBeautyBlure() {
        if (mIsARMode) {
            return 0;
        }
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                return beautyLevel.beautyBlurLevel;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getBeautyWhite, applied to eye enlargement.
     */
    @Override
    public float getBigEye() {
        if (mIsARMode) {
            return 0;
        }
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                return beautyLevel.beautyEnlargeEye;
            }
        }
        return 0;
    }

    @Override
    public float getFilterLevel() {
        return 0;
    }

    /**
     * Same lookup as getBeautyWhite, applied to cheek thinning.
     */
    @Override
    public float getThinFace() {
        if (mIsARMode) {
            return 0;
        }
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                return beautyLevel.beautyCheeckThin;
            }
        }
        return 0;
    }

    /**
     * Returns the cached value even in AR mode, unlike getEyeAndFace.
     */
    @Override
    public float getBeauty() {
        return mBeauty;
    }
    /**
     * One slider value drives three levels: setBeauty(0.6f) sets white, red and blur all to 0.6.
     * The value is cached before the AR check, so getBeauty still returns it in AR mode.
     */
    @Override
    public void setBeauty(float beauty) {
        this.mBeauty = beauty;
        if (mIsARMode) {
            return;
        }
        setColorLevelSelected(beauty);
        setRedLevelSelected(beauty);
        setBlurLevelSelected(beauty);
    }

    /**
     * Returns 0 in AR mode even though setEyeAndFace has cached a value.
     */
    @Override
    public float getEyeAndFace() {
        if (mIsARMode) {
            return 0;
        }
        return mEyeAndFace;
    }
    /**
     * One value drives both cheek thinning and eye enlargement.
     */
    @Override
    public void setEyeAndFace(float eyeAndFace) {
        this.mEyeAndFace = eyeAndFace;
        if (mIsARMode) {
            return;
        }
        setCheekThinSelected(eyeAndFace);
        setEnlargeEyeSelected(eyeAndFace);
    }

    @Override
    public FilterItem getFilter() {
        return mFilter;
    }

    @Override
    public void setFilterLevel(float level) {

    }

    @Override
    public FuFaceItem getFace() {
        return mFace;
    }

    /**
     * Must run on the GL thread with a current context, because createTextureObject makes a GL
     * texture. The new SurfaceTexture goes to setSurfaceTexture, which opens the camera onto it
     * only if init has already completed.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        mTextureIdEXT = mRenderer.getFullScreenEXT().createTextureObject();
        mSurfaceTextureEXT = new SurfaceTexture(mTextureIdEXT);
        setSurfaceTexture(mSurfaceTextureEXT, mTextureIdEXT);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i1) {
    }

    /**
     * updateTexImage latches the newest camera frame into the external texture and must run on the
     * thread that owns the GL context; the matching transform is then passed to mRenderer with the
     * texture id.
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        mSurfaceTextureEXT.updateTexImage();
        mSurfaceTextureEXT.getTransformMatrix(mSTMatrix);

        mRenderer.setUpdateTexture(mTextureIdEXT, mSTMatrix, 0);
    }

    /**
     * Reads back the framebuffer at the GLSurfaceView's size and stops the preview. It then crops,
     * rotates by mCaptureOrientation and posts the photo. mIsTaking blocks a second capture while
     * one is running, and both flags are cleared at the end.
     */
    @Override
    public void onDrawFrameFrequency() {
        if (mTakePhoto && !mIsTaking) {
            mIsTaking = true;
            Bitmap bitmapForSave = CaptureBitmapUtils.saveOffscreenBitmap(glSf.getWidth(), glSf.getHeight());
            afterGetBitmap();
            Bitmap rotatedBitmap = CaptureBitmapUtils.rotateBitmap(CaptureBitmapUtils.getCroppedBitmap(bitmapForSave),
                    mCaptureOrientation);
            OnPhotoCapturedEvent event = new OnPhotoCapturedEvent(rotatedBitmap);
            EventBus.getDefault().post(event);
            mTakePhoto = false;
            mIsTaking = false;
        }
    }

    /**
     * Called back by processors, since RecordFUProcessor gets this as its renderer action. In
     * RENDERMODE_WHEN_DIRTY a frame is drawn only on such a request.
     */
    @Override
    public void rendererRequestRenderer() {
        glSf.requestRender();
    }

    /**
     * 跟随录制SurfaceTexture开始渲染
     */
    @Override
    public void surfaceCreateFollowRecord() {
        // The conditions are checked here so that no task is queued in vain, and checked again
        // inside the runnable because mRenderer or mBaseRenderer may change before the GL thread
        // runs it.
        if (mRenderer != null && mBaseRenderer instanceof FollowVideoRenderer && glSf != null) {
            if (mRenderer.getFullScreenEXT() == null) {
                return;
            }
            //surface opengl 环境初始化完毕后，重新初始化renderer， 目前只有跟随录制Renderer
            glSf.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mRenderer != null && mBaseRenderer instanceof FollowVideoRenderer) {
                        if (mRenderer.getFullScreenEXT() == null) {
                            return;
                        }
                        // Replays the surface lifecycle on the follow renderer in order (create
                        // with both full-screen programs, size, then viewport location) using the
                        // GL renderer's current values.
                        mBaseRenderer.onSurfaceCreate(mRenderer.getFullScreenEXT(), mRenderer.getFullScreen2D());
                        mBaseRenderer.onSurfaceChanged(null, mRenderer.getSurfaceViewWidth(),
                                mRenderer.getSurfaceViewHeight());
                        mBaseRenderer.onGLLocation(mRenderer.getGLViewPortLocation());
                    }
                }
            });
        }
    }

    /**
     * The cast throws ClassCastException for any renderer that is not a FollowVideoRenderer. init
     * keeps an already set follow renderer instead of replacing it with a plain MediaBaseRenderer.
     */
    public void setFollowVideoRenderer(IMediaRenderer renderer, String type) {
        mBaseRenderer = (FollowVideoRenderer) renderer;
        mFollowType = type;
        sortRenderer();
    }

    /**
     * 设置shadow render
     * @param renderer
     */
    public void setShadowImageRenderer(IMediaRenderer renderer) {
        // sortRenderer runs right after, so passing null removes the shadow renderer from the draw
        // list.
        mShadowImageRenderer = (ShadowImageRenderer) renderer;
        sortRenderer();
    }

    /**
     * Returns true whenever no follow renderer is active.
     */
    @Override
    public boolean onTouchRecordVideo(MotionEvent event) {
        boolean result = true;
        if (mBaseRenderer instanceof FollowVideoRenderer) {
            result = ((FollowVideoRenderer) mBaseRenderer).onTouchRecordVideo(event);
        }
        return result;
    }

    /**
     * Only a single-finger ACTION_DOWN is offered to the follow renderer. If it handles the touch,
     * the draw list is rebuilt.
     */
    public boolean onTouchHandleFollowVideo(MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
            if (mBaseRenderer instanceof FollowVideoRenderer) {
                if (((FollowVideoRenderer) mBaseRenderer).onTouchHandleFollowVideo(event)) {
                    sortRenderer();
                    result = true;
                }
            }
        }
        return result;
    }

    // 排序完毕后，设置最终的绘制顺序renderers
    private void sortRenderer() {
        // Rebuilt in place because this is the same list object that setMediaRenderers gave
        // mRenderer, so the new order applies without registering it again. The list built in the
        // field initializer is copy-on-write, so the GL thread can iterate over it while this
        // runs. The base renderer is always first.
        mIMediaRendererList.clear();
        mIMediaRendererList.add(mBaseRenderer);
        //特效阴影
        if (mShadowImageRenderer != null) {
            mIMediaRendererList.add(mShadowImageRenderer);
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // If put throws, the exception is only logged and the report is still sent with whatever
        // keys were added.
        JSONObject object = new JSONObject();
        try {
            object.put("loc", "recordMng.loadData");
            object.put("arType", mIsARMode ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArKpiReport.arReport("aps_RecordMng_load", object.toString());

        //只拍照不预览，但是预览又已经关闭情况，重新打开预览
        if (mIsARMode && mPhotoNoPreview) {
            if (mCameraManager != null && !mCameraManager.isPreviewing()) {
                if (mSurfaceTexture != null) {
                    //摄像头已经关闭， 打开之
                    setSurfaceTexture(mSurfaceTexture, mCameraTextureId);
                }
            }
        }

        onLoadData(true);
    }

    /**
     * Queued on the GL thread so the flag changes in order with drawing; the method returns before
     * the flag takes effect.
     */
    public void setWaitingDrawFrame(final boolean waitingDrawFrame) {
        glSf.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setWaitingDrawFrame(waitingDrawFrame);
            }
        });
    }

    /**
     * Steps run in a fixed order: output path, certificate, camera config, renderers, processors,
     * then mIsInitialized. Any early return leaves mIsInitialized false, so setSurfaceTexture,
     * onStart, onStop and release then do nothing.
     */
    @Override
    public void init(IBase base, int previewWidth, int previewHeight, int frameRate, int videoBitrate, boolean useSoftEncode, String fileName) {
        // Clearing the latch lets a new initialization report errors again.
        mIsError = false;
        mBase = base;
        //config video path
        if (!setVideoPath(fileName)) {
            notifyError(1101, "设置输出路径错误" + "outputDir:" + fileName);
            return;
        }
        int faceuityErrorResult = AUTHENTICATION_SUCCESS;
        if(!mIsARMode){
            faceuityErrorResult = initCertificate();//初始化证书
            if(faceuityErrorResult == AUTHENTICATION_OTHER_ERROR){
                return ;
            }
        }


        this.mParamsWidth = previewWidth;
        this.mParamsHeight = previewHeight;
        this.mVideoBitrate = videoBitrate;
        this.mVideoFrameRate = frameRate;
        this.mCameraManager = CameraManager.getInstance();
        this.mCameraManager.init(mBase, previewWidth, previewHeight, frameRate, useSoftEncode);


        // Keeps a FollowVideoRenderer set earlier; any other value is replaced with a plain base
        // renderer.
        if (!(mBaseRenderer instanceof FollowVideoRenderer)) {
            mBaseRenderer = new MediaBaseRenderer();
        }

        sortRenderer(); // 对renderer排序

        setMediaRenderers(mIMediaRendererList); // 必须设置，这里设置的是渲染列表，在onDrawFrame逐一绘制

        // 设置EffectProcessor列表
        List<IEffectProcessor> effectProcessorList = new ArrayList<>();

        if(!mIsARMode){
            mRecordFuProcessor = new RecordFUProcessor();
            // The camera id is 1 for the front camera and 0 for the back camera.
            mRecordFuProcessor.setCameraId(mCameraManager.isCameraFront() ? 1 : 0);
            mRecordFuProcessor.setRendererAction(this);
            // Seeds the cached slider values from the processor's starting levels so getBeauty and
            // getEyeAndFace match what is applied.
            if(null != mRecordFuProcessor.getBeautyLevel()){
                mBeauty = mRecordFuProcessor.getBeautyLevel().beautyColorLevel;
                mEyeAndFace = mRecordFuProcessor.getBeautyLevel().beautyCheeckThin;
            }
            effectProcessorList.add(mRecordFuProcessor);// EffectProcessor其中一个实现类

            AEffectProcessor aEffectProcessor = new AEffectProcessor();
            effectProcessorList.add(aEffectProcessor);
        }
        // 设置EffectRender
        setEffectProcessor(effectProcessorList);

        mIsInitialized = true;

        if (faceuityErrorResult == AUTHENTICATION_SUCCESS) {
            if (mOnRecordListener != null) {
                mOnRecordListener.onInitSuccess();
            }
        }
    }

    /**
     * 检查faceunity证书是否有效
     * @return 返回3：faceunity鉴权正确，1:faceunity鉴权错误， 2:faceunity其他错误
     */
    private int initCertificate() {
        // A status that checkCertificateValid rejects returns AUTHENTICATION_ERROR after the
        // listener and report callbacks. A valid but nonzero status goes through notifyError and
        // returns AUTHENTICATION_OTHER_ERROR. Only status 0 returns AUTHENTICATION_SUCCESS.
        systemErrorStatus = EffectManager.checkCertificate(mBase.getContext());
        if (!EffectManager.checkCertificateValid(systemErrorStatus)) {
            if (mOnRecordListener != null) {
                mOnRecordListener.onSDKCertificateError();
            }
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                if (mBase != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doReport(12, mBase.getPageTab(), mBase.getPageTag(), mBase.getPreTab(),
                            mBase.getPreTag(), mBase.getPreLoc(), String.valueOf(1102), "faceunity鉴权错误systemErrorStatus:" + systemErrorStatus, null, null, null);
                }
            }
            return AUTHENTICATION_ERROR;
        } else if (systemErrorStatus != 0) {
            notifyError(1103, "faceunity鉴权其他错误， errorcode is " + systemErrorStatus);
            return AUTHENTICATION_OTHER_ERROR;
        }
        return AUTHENTICATION_SUCCESS;
    }

    /**
     * 初始化du-sdk
     */
    private void initDuSdk(Context context) throws Exception {
        final String baseDir = UgcFileManager.getSandboxCaptureRootChildDir("duar").getAbsolutePath();
        if (MediaProcessorSdk.getInstance().getMediaProcessorSdkCallBack().getDuArConfig() == null) {
            throw new Exception("Ar 配置为空");
        }
    }

    private boolean isCameraOpen() {
        return mCameraManager != null && mCameraManager.isPreviewing();
    }

    /**
     * Replaces the field reference and hands the same list to mRenderer, so a later sortRenderer
     * changes what mRenderer draws. mRenderer must already exist.
     */
    public void setMediaRenderers(List<IMediaRenderer> mediaRenderers) {
        mIMediaRendererList = mediaRenderers;
        mRenderer.setMediaRenderer(mIMediaRendererList);
    }

    /**
     * 设置EffectRender
     */
    public void setEffectProcessor(List<IEffectProcessor> effectProcessors) {
        // mRenderer must already exist; the same list is later used for pause, resume, destroy and
        // frame delivery.
        mIEffectProcessorList = effectProcessors;
        mRenderer.setEffectProcessor(mIEffectProcessorList);
    }

    /**
     * The GLES 2 client version has to be set before setRenderer. RENDERMODE_WHEN_DIRTY means
     * frames are drawn only on requestRender, which onFrameAvailable, onPreviewFrame,
     * rendererRequestRenderer and onResume issue.
     */
    @Override
    public void setGLSurfaceView(ViewGroup viewGroup, GLSurfaceView view) {
        glSf = view;
        view.setEGLContextClientVersion(2);
        mRenderer = new MediaGLRenderer();
        mRenderer.setRendererListener(this);
        mRenderer.setOnDrawFrameFrequencyListener(this);

        glSf.setRenderer(mRenderer);
        glSf.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * 切换前后摄像头
     */
    @Override
    public void onCameraChange() {
        // Does nothing unless the preview is running.
        if (!isPreviewing()) {
            return;
        }
        // Clears the stored frame so that no frame from the previous camera remains for takePhoto.
        mCameraNV21Byte = null;
        boolean mIsCameraBackst = true;
        if (!mIsARMode) {
            setWaitingDrawFrame(true);
        }
        // mIsCameraBackst holds whether the camera was front before the switch; the new facing is
        // its negation.
        mIsCameraBackst = isFrontCamera();
        mCameraManager.setIsCameraFront(!mIsCameraBackst);

        // Reopens the camera on the same SurfaceTexture and texture id, now with the other facing.
        setSurfaceTexture(mSurfaceTexture, mCameraTextureId);

        //切换前为前置摄像头时关闭闪光灯
        if (mIsCameraBackst) {
            closeFlash();
        }
        // Runs in both modes, although only non-AR mode set the flag to true above.
        setWaitingDrawFrame(false);
    }

    /**
     * 是否是前置摄像头
     * @return 是否是前置摄像头
     */
    @Override
    public boolean isFrontCamera() {
        // Reports front when there is no camera manager yet or after onDestroy.
        if (mCameraManager != null) {
            return mCameraManager.isCameraFront();
        }
        return true;
    }

    /**
     * 音视频录制是否可用
     * @return 音视频录制是否可用
     */
    @Override
    public boolean isInitialized() {
        return mIsInitialized;
    }

    @Override
    public boolean isPreviewing() {
        return mCameraManager != null && mCameraManager.isPreviewing();
    }

    /**
     * In AR mode the GLSurfaceView, mRenderer and the media renderers keep running; only the
     * processor list, which is empty in AR mode, is paused.
     */
    @Override
    public void onPause() {
        if (!mIsARMode) {
            glSf.onPause();
            mRenderer.onPause();
        }

        if (mIEffectProcessorList != null) {
            for (IEffectProcessor effectProcessor : mIEffectProcessorList) {
                effectProcessor.onPause();
            }
        }
        if (!mIsARMode) {
            if (mIMediaRendererList != null) {
                for (final IMediaRenderer iMediaRenderer : mIMediaRendererList) {
                    // A FilterEffectRenderer is paused on the GL thread, where the context is
                    // current; other renderers are paused on the calling thread.
                    if (iMediaRenderer instanceof FilterEffectRenderer) {
                        glSf.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                iMediaRenderer.onPause();
                            }
                        });
                    } else {
                        iMediaRenderer.onPause();
                    }
                }
            }
        }
    }

    /**
     * Unlike onPause, this resumes the GLSurfaceView and renderers in both modes.
     */
    @Override
    public void onResume() {
        //只拍照不预览，但是预览又已经关闭情况，重新打开预览
        if (mPhotoNoPreview && mIsARMode) {
            if (mCameraManager != null && !mCameraManager.isPreviewing()) {
                if (mSurfaceTexture != null) {
                    //摄像头已经关闭， 打开之
                    setSurfaceTexture(mSurfaceTexture, mCameraTextureId);
                }
            }
        }

        glSf.onResume();
        mRenderer.onResume();


        if (mIEffectProcessorList != null) {
            for (IEffectProcessor effectProcessor : mIEffectProcessorList) {
                effectProcessor.onResume();
            }
        }
        // renderers 逐一遍历 onResume
        if (mIMediaRendererList != null) {
            for (final IMediaRenderer renderer : mIMediaRendererList) {
                renderer.onResume();
            }
        }

        // Draws one frame right away, because RENDERMODE_WHEN_DIRTY would otherwise wait for the
        // next camera frame.
        glSf.requestRender();
    }

    @Override
    public void onStart(){
        if (!mIsInitialized) {
            return;
        }

        // Marks the start so the first onFrameAvailable can record its own timestamp for
        // comparison.
        resumeTimeStamp = System.nanoTime();
        isFirstOnFrameAvailable = true;
        isInStop = false;

        onResume();
    }

    /**
     * isInStop makes onPreviewFrame drop its frame reference; the preview is stopped after the
     * renderers are paused.
     */
    @Override
    public void onStop() {
        if (!mIsInitialized) {
            return;
        }

        isInStop = true;
        onPause();

        if (mCameraManager != null) {
            mCameraManager.stopPreview();
        }

        lastOneHundredFrameTimeStamp = 0;
        oneHundredFrameFUTime = 0;
    }


    /**
     * After this mCameraManager is null, so isPreviewing returns false and openCamera returns
     * false.
     */
    @Override
    public void onDestroy() {
        mCameraManager.destroy();
        mCameraManager = null;

        mRenderer.onDestroy();

        mLastFilterItem = null;
        if (mSurfaceTextureEXT != null) {
            mSurfaceTextureEXT.release();
            mSurfaceTextureEXT = null;
        }

        // A zero id means no texture was created. glDeleteTextures acts on the GL context that is
        // current on the calling thread.
        if (mTextureIdEXT != 0) {
            int[] textures = new int[1];
            textures[0] = mTextureIdEXT;
            GLES20.glDeleteTextures(1, textures, 0);
            mTextureIdEXT = 0;
        }

        if (mIEffectProcessorList != null) {
            for (IEffectProcessor effectProcessor : mIEffectProcessorList) {
                effectProcessor.onDestroy();
            }
        }


        if (mIMediaRendererList != null) {
            for (final IMediaRenderer iMediaRenderer : mIMediaRendererList) {
                // As in onPause, a FilterEffectRenderer is destroyed through the GL thread queue.
                if (iMediaRenderer instanceof FilterEffectRenderer) {
                    glSf.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            iMediaRenderer.onDestroy();
                        }
                    });
                } else {
                    iMediaRenderer.onDestroy();
                }
            }
        }

    }

    /**
     * The flag makes a second call do nothing. Removing pending main-thread posts stops queued
     * listener callbacks from arriving after teardown.
     */
    public void release() {
        if (!mIsInitialized) {
            return;
        }
        mIsInitialized = false;

        mMainHandler.removeCallbacksAndMessages(null);

        onDestroy();
    }

    public void setPhotoNoPreview(boolean photoNoPreview) {
        this.mPhotoNoPreview = photoNoPreview;
    }

    /**
     * The clear applies to the GL context current on the calling thread. The camera restarts
     * without binding a texture, so this relies on openCamera having set one earlier.
     */
    public void startPreview() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        mCameraManager.startPreview();
    }

    /**
     * Returns true only if a recorder exists and a listener is set; whether the encoder actually
     * started is reported later through onStartSuccess or onError.
     */
    @Override
    public boolean startRecording() {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            if (mBase != null) {
                LinkedList<Pair<String, String>> other = new LinkedList<Pair<String, String>>();
                other.add(new Pair<>("type", "shoot"));
                UgcSdk.getInstance().getUgcSdkReportCallback().doReport(13, mBase.getPageTab(), mBase.getPageTag(), mBase.getPreTab(),
                        mBase.getPreTag(), mBase.getPreLoc(), null, null, null, null, other);
            }
        }

        // The recorder is created once and reused for later segments, keeping the first bitrate
        // and listener.
        if (mVideoRecorder == null) {
            mVideoRecorder = new VideoRecorder();
            mVideoRecorder.setBitRate(mVideoBitrate);
            mVideoRecorder.setOnEncoderStatusUpdateListener(new TextureMovieEncoder.OnEncoderStatusUpdateListener() {
                @Override
                public void onError(int errorCode, String errorString) {
                    notifyError(errorCode, errorString);
                }

                @Override
                public void onStartSuccess() {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnRecordListener != null) {
                                mOnRecordListener.onStartSuccess();
                            }
                        }
                    });
                }

                @Override
                public void onStopSuccess() {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnRecordListener != null) {
                                mOnRecordListener.onStopSuccess();
                            }
                        }
                    });
                }
            });
        }

        // Records from the camera SurfaceTexture stored by setSurfaceTexture.
        mVideoRecorder.setSurfaceTexture(mSurfaceTexture);


        //跟随录制视频设置
        if (VideoFollowData.isLeftRightFollowType(mFollowType)) {
            // Left-right follow modes record half the width: a 720x1280 preview records at
            // 360x1280. The preview size stays 0 until openCamera's posted update has run.
            mVideoRecorder.setRecordSize(mPreviewWidth / 2, mPreviewHeight);
        } else {
            mVideoRecorder.setRecordSize(mPreviewWidth, mPreviewHeight);
        }
        mVideoRecorder.setSpeed(1);

        // The base renderer supplies the frames to record, and mRenderer is given the recorder.
        mVideoRecorder.setRecordFrameListener(mBaseRenderer);
        mRenderer.setVideoRecorder(mVideoRecorder);


        // Each call writes a new segment named part_ followed by the current milliseconds and .mp4
        // inside the output directory.
        mVideoFileName = mVideoFileDir + "part_" + System.currentTimeMillis() + ".mp4";

        mVideoRecorder.startRecord(mVideoFileName);

        return mVideoRecorder != null && mOnRecordListener != null;
    }

    @Override
    public boolean stopRecording() {

        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            if (mBase != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doReport(14, mBase.getPageTab(), mBase.getPageTag(), mBase.getPreTab(),
                        mBase.getPreTag(), mBase.getPreLoc(), null, null, null, null, null);
            }
        }
        boolean result = false;
        // Returns false when nothing is recording or when stopRecord throws; the final completion
        // arrives through onStopSuccess.
        if (mVideoRecorder != null && mVideoRecorder.isRecording()) {
            try {
                mVideoRecorder.stopRecord();
                result = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Only the first AEffectProcessor is updated. In AR mode the list is empty, so this does
     * nothing. Exceptions are logged and swallowed.
     */
    public void setAEffectFilter(CustomEffectItem item) {
        try {
            if (mIEffectProcessorList != null) {
                for (IEffectProcessor effectProcessor : mIEffectProcessorList) {
                    if (effectProcessor instanceof AEffectProcessor) {
                        if (item != null) {
                            // Effect info is parsed lazily. If parsing still yields nothing, the
                            // current effect is left unchanged; a null item clears the effect.
                            if (item.mEffectInfo == null) {
                                item.parseEffectInfo();
                            }
                            if (item.mEffectInfo != null) {
                                ((AEffectProcessor) effectProcessor).changeEffect(item.mEffectInfo.effect);
                            }
                        }else{
                            ((AEffectProcessor) effectProcessor).changeEffect(null);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制相关回调
     * @param listener
     */
    @Override
    public void setOnRecordListener(OnRecordListener listener) {
        mOnRecordListener = listener;
    }

    /**
     * 保存SurfaceTexture，并在初始化完成后打开相机预览
     */
    public synchronized void setSurfaceTexture(SurfaceTexture surface, int cameraTextureId) {
        // The surface is stored even before init so that loadData or onResume can reopen the
        // camera on it later. The method is synchronized, so concurrent callers open the camera
        // one at a time.
        mSurfaceTexture = surface;
        if (mSurfaceTexture == null || !mIsInitialized) {
            return;
        }
        mCameraTextureId = cameraTextureId;

        // Only non-AR mode listens for new frames here, and onFrameAvailable then requests
        // renders.
        if (!mIsARMode) {
            mSurfaceTexture = surface;
            mSurfaceTexture.setOnFrameAvailableListener(this);// 有新的帧时进行通知
        }
        if (mOnSurfaceTextureCreateListener != null) {
            mOnSurfaceTextureCreateListener.onSurfaceTextureCreate(mSurfaceTexture);
        }
        if (mCameraManager != null) {
            // Buffered preview callbacks mean onPreviewFrame must return each buffer through
            // addCallbackBuffer.
            mCameraManager.setPreviewCallbackWithBuffer(this);
        }

        openCamera(); // 启动Camera预览
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    @Override
    public boolean isRecording() {
        return mVideoRecorder != null && mVideoRecorder.isRecording();
    }

    public void setSupportEffect(boolean supportEffect) {
        mSupportEffect = supportEffect;
    }

    /**
     * 配置输出文件位置
     * @param videoDir 文件夹路径
     */
    private boolean setVideoPath(String videoDir){
        // Null or empty returns false. A trailing slash is added if missing, so "/a/v" becomes
        // "/a/v/". A missing directory is created, and the result of mkdirs is returned; an
        // existing path returns true.
        if(TextUtils.isEmpty(videoDir)){
            return false;
        }

        if (videoDir.endsWith("/")) {
            mVideoFileDir = videoDir;
        } else {
            mVideoFileDir = videoDir + "/";
        }
        File file = new File(mVideoFileDir);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * Builds the photo from the latest NV21 frame at the stored preview size. If there is no frame
     * or decoding fails, it returns without an event and the preview keeps running.
     */
    public void takePhoto(int orientation, int screenWidth, int screenHeight) {
        CaptureBitmapUtils.setScreenSize(screenWidth, screenHeight);
        mCaptureOrientation = orientation;

        Bitmap bitmapForSave = null;

        try {
            bitmapForSave = CaptureBitmapUtils.createBitmapFromRawData(mCameraNV21Byte, mPreviewWidth, mPreviewHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmapForSave == null) {
            return;
        }
        // 一些停止相机的操作
        afterGetBitmap();
        final boolean isFrontCamera = mCameraManager.isCameraFront();

        Bitmap dstBitmap = CaptureBitmapUtils.getCroppedBitmap(bitmapForSave);
        // Front camera at 0 gives 0+180+90=270, back camera at 0 gives 90, and front camera at 90
        // gives 180; a front-camera image is then mirrored.
        if (isFrontCamera && (orientation == 0 || orientation == 180)) {
            orientation += 180;
        }
        orientation += 90;
        Bitmap rotatedBitmap = CaptureBitmapUtils.rotateBitmap(dstBitmap, orientation);
        if (mCameraManager.isCameraFront()) {
            rotatedBitmap = CaptureBitmapUtils.mirrorBitmap(rotatedBitmap, 1);
        }

        OnPhotoCapturedEvent event = new OnPhotoCapturedEvent(rotatedBitmap);
        EventBus.getDefault().post(event);
    }

    /**
     * Mutable holder for the captured bitmap, posted to the default EventBus from whichever thread
     * took the photo.
     */
    public static class OnPhotoCapturedEvent { //拍照发送参数
        private Bitmap mBitmap;

        public OnPhotoCapturedEvent(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
        }
    }

    /**
     * Freezes the camera after a capture. In AR mode with mPhotoNoPreview set, loadData or
     * onResume restart it.
     */
    private void afterGetBitmap() {
        mCameraManager.stopPreview();
    }

    /**
     * @param orientation
     * @param screenWidth
     * @param screenHeight
     * @param rect
     * @param cropRate
     * @param viewType
     */
    public void takePhoto(int orientation, int screenWidth, int screenHeight, Rect rect, int cropRate, int viewType) {
        // Mirrors front-camera frames before cropping, crops with a vertical offset chosen by
        // viewType, then crops to rect and rotates by orientation+90 for both cameras (0 becomes
        // 90). Unlike the other overload, exceptions from decoding propagate.
        CaptureBitmapUtils.setScreenSize(screenWidth, screenHeight);
        mCaptureOrientation = orientation;
        Bitmap bitmapForSave = CaptureBitmapUtils.createBitmapFromRawData(mCameraNV21Byte, mPreviewWidth, mPreviewHeight);

        if (bitmapForSave == null) {
            return;
        }
        // 一些停止相机的操作
        afterGetBitmap();

        final boolean isFrontCamera = mCameraManager.isCameraFront();

        if (isFrontCamera) {
            bitmapForSave = CaptureBitmapUtils.mirrorBitmap(bitmapForSave, 1);
        }

        Bitmap vBitmap = CaptureBitmapUtils.getCroppedBitmapWithVOffset(bitmapForSave, viewType);


        Bitmap dstBitmap = CaptureBitmapUtils.getCroppedBitmapWithRate(vBitmap, rect);

        Bitmap rotatedBitmap = null;

        rotatedBitmap = CaptureBitmapUtils.rotateBitmap(dstBitmap, (orientation + 90));

        OnPhotoCapturedEvent event = new OnPhotoCapturedEvent(rotatedBitmap);
        EventBus.getDefault().post(event);
    }

    /**
     * requestRender may be called from any thread. The first frame after onStart records its
     * timestamp.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        glSf.requestRender();

        if (isFirstOnFrameAvailable) {
            frameAvailableTimeStamp = System.nanoTime();
            isFirstOnFrameAvailable = false;
        }
    }


    /**
     * 摄像头打开
     * @return
     */
    private boolean openCamera() {
        // Returns false without a camera manager. Otherwise it binds mSurfaceTexture and starts
        // the preview.
        if (mCameraManager == null) {
            return false;
        }

        if (mCameraManager.isPreviewing()) {
            // 重复开启相机
        }
        mCameraManager.setCameraSurfaceTexture(mSurfaceTexture);
        final boolean result = mCameraManager.startPreview();

        // On failure the listener gets onCameraOpenResult(false), and an error with the preview
        // size is reported through notifyError.
        if (!result) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnRecordListener != null) {
                        mOnRecordListener.onCameraOpenResult(false);
                    }
                }
            });
            if (mCameraManager != null) {
                notifyError(1108, "camera预览失败2.cameraTextureId:1" + "width:" + mCameraManager.getPreviewWidth() + "height:" + mCameraManager.getPreviewHeight());
            }
            return result;
        }

        // The preview size is read on the main thread, so mPreviewWidth and mPreviewHeight change
        // only after this post runs. Success is signalled through onCameraSwitchResult(true) and
        // onCameraSizeChange, and every processor is given the new size.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraManager == null) {
                    return;
                }
                mPreviewHeight = mCameraManager.getPreviewHeight();
                mPreviewWidth = mCameraManager.getPreviewWidth();
                if (mOnRecordListener != null) {
                    mOnRecordListener.onCameraSwitchResult(true);
                    mOnRecordListener.onCameraSizeChange(mPreviewWidth, mPreviewHeight);
                }
                // 设置预览帧大小
                if (mIEffectProcessorList != null) {
                    for (IEffectProcessor effectProcessor : mIEffectProcessorList) {
                        effectProcessor.setPreviewSize(mPreviewWidth, mPreviewHeight);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Reports only the first error until init clears mIsError. It also sets isInStop so
     * onPreviewFrame drops its frame reference. If no listener is set at that moment, the error is
     * latched but never delivered.
     */
    private void notifyError(final int errorCode, final String errorString) {
        if (!mIsError) {
            mIsError = true;
            isInStop = true;
            if (mOnRecordListener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the listener may be cleared before the post runs.
                        if (mOnRecordListener != null) {
                            mOnRecordListener.onError(errorCode, errorString);
                        }
                    }
                });
            }
        }
    }

    @Override
    public String getCameraErrorInfo() {
        return mCameraManager != null ? mCameraManager.getErrorMsg() : null;
    }

    /**
     * Camera.PreviewCallback回调预览帧数据
     * @param data the data
     * @param camera the camera
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Null data returns before the buffer is handed back to the camera.
        if (data == null) {
            return;
        }

        // AR mode keeps a reference to the camera buffer. Non-AR mode copies it and reallocates
        // only when the size changes; a 1280x720 NV21 frame is 1280*720*3/2 = 1,382,400 bytes.
        if (mIsARMode) {
            // 引用数据给NV21数据，没有赋值操作
            mCameraNV21Byte = data;
        } else {
            // 复制一份byte数据传递给fu processor
            if (mCameraNV21Byte == null || mCameraNV21Byte.length != data.length) {
                mCameraNV21Byte = new byte[data.length];
            }
            System.arraycopy(data, 0, mCameraNV21Byte, 0, data.length);
        }
        // Every processor receives the same array on each frame.
        if (mIEffectProcessorList != null) {
            for (IEffectProcessor effectProcessor : mIEffectProcessorList) {
                effectProcessor.onReceiveCameraNV21Byte(mCameraNV21Byte);
            }
        }
        // After this point the field points at the camera buffer in AR mode or at our own copy
        // otherwise, or is null once onStop has run.
        // A takePhoto call after stop therefore finds no frame data and produces no photo.
        if (isInStop) {
            mCameraNV21Byte = null;
        }

        //相机采集数据的buffer需要归还给相机复用
        if (mCameraManager != null) {
            // Hands the buffer back for reuse, since buffered preview callbacks stop once the
            // camera runs out of buffers.
            mCameraManager.addCallbackBuffer(data);
        }

        glSf.requestRender();
    }

    /**
     * Returns 0 whatever mIsARMode holds.
     */
    @Override
    public int getArType() {
        return 0;
    }

    public boolean isIsARMode() {
        return mIsARMode;
    }

    /**
     * 设置美颜 美白 等级
     * @param level
     */
    @Override
    public void setColorLevelSelected(float level) {
        // The processor's BeautyLevel is changed in place and then passed back through
        // setBeautyLevel so the processor applies it. Nothing happens in AR mode or before init.
        if (mIsARMode) {
            return;
        }
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                beautyLevel.beautyColorLevel = level;
                mRecordFuProcessor.setBeautyLevel(beautyLevel);
            }
        }
    }

    @Override
    public void setRedLevelSelected(float level) {
        if (mIsARMode) {
            return;
        }
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                beautyLevel.beautyRedLevel = level;
                mRecordFuProcessor.setBeautyLevel(beautyLevel);
            }
        }
    }

    @Override
    public void setBlurLevelSelected(float level) {
        if (mIsARMode) {
            return;
        }
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                beautyLevel.beautyBlurLevel = level;
                mRecordFuProcessor.setBeautyLevel(beautyLevel);
            }
        }
    }

    @Override
    public void setCheekThinSelected(float faceLevel) {
        if (mIsARMode) {
            return;
        }
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                beautyLevel.beautyCheeckThin = faceLevel;
                mRecordFuProcessor.setBeautyLevel(beautyLevel);
            }
        }
    }

    @Override
    public void setEnlargeEyeSelected(float eyeLevel) {
        if (mIsARMode) {
            return;
        }
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                beautyLevel.beautyEnlargeEye = eyeLevel;
                mRecordFuProcessor.setBeautyLevel(beautyLevel);
            }
        }
    }

    /**
     * This and setFaceShapeLevelSelected have no AR check, but mRecordFuProcessor is only created
     * in non-AR mode, so they do nothing in AR mode.
     */
    public void setFaceShapeSelected(int shapePosition) {
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                beautyLevel.faceShape = shapePosition;
                mRecordFuProcessor.setBeautyLevel(beautyLevel);
            }
        }
    }

    public void setFaceShapeLevelSelected(float faceShapeLevel) {
        if (mRecordFuProcessor != null) {
            BeautyLevel beautyLevel = mRecordFuProcessor.getBeautyLevel();
            if (beautyLevel != null) {
                beautyLevel.beautyFaceShapeLevel = faceShapeLevel;
                mRecordFuProcessor.setBeautyLevel(beautyLevel);
            }
        }
    }

    /**
     * 当选择滤镜时回调
     * @param item select filterItem
     */
    @Override
    public void setFilterSelected(FilterItem item) {
        // The item is stored even in AR mode. "nature" is sent as "origin" and any other param is
        // passed unchanged; a null item is stored but leaves the processor's filter alone.
        mFilter = item;
        if (mIsARMode) {
            return;
        }
        if (mRecordFuProcessor != null && item != null) {
            if ("nature".equals(item.param)) {
                mRecordFuProcessor.setFilter(new FilterValue("origin"));
            } else {
                mRecordFuProcessor.setFilter(new FilterValue(item.param));
            }
        }
    }

    @Override
    public String getVideoFileName() {
        return mVideoFileName;
    }

    /**
     * A null item, an empty path or "none" clears the sticker; any other path becomes a
     * StickerItem's local path.
     */
    @Override
    public void setEffectItemSelected(FuFaceItem item) {
        mFace = item;
        if (mIsARMode) {
            return;
        }
        if (mRecordFuProcessor != null) {
            String path = mFace != null ? mFace.getFilePath() : null;
            if (TextUtils.isEmpty(path) || "none".equals(path)) {
                mRecordFuProcessor.setSticker(null);
            } else {
                StickerItem stickerItem = new StickerItem();
                stickerItem.localPath = path;
                mRecordFuProcessor.setSticker(stickerItem);
            }
        }
    }

    /**
     * 开启闪光灯
     */
    public void openFlash(){
        // Requires a camera manager, so this fails after onDestroy.
        mCameraManager.setFlash(true);
    }

    /**
     * 关闭闪光灯
     */
    public void closeFlash(){
        mCameraManager.setFlash(false);
    }

    /**
     * 设置闪光灯模式
     */
    public void setCurrentFlashState(String state){
        // The mode string is passed to the camera manager unchanged.
        mCameraManager.setCurrentFlashMode(state);
    }
}
