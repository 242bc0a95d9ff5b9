/*
 * Drives a camera preview into a GLSurfaceView and takes still photos from the rendered image.
 * init sets up the shared CameraManager, setGLSurfaceView installs a MediaGLRenderer that calls
 * back into this object, and onSurfaceCreated (on the GL thread) makes an external texture plus
 * SurfaceTexture and hands it to setSurfaceTexture, which binds listeners and can open the camera.
 * Each camera frame in onPreviewFrame requests a render, and onDrawFrame pulls the newest image
 * into the texture for the renderer. takePhoto only raises a flag; the next onDrawFrameFrequency
 * callback reads the pixels back, crops, rotates and posts an OnPhotoCapturedEvent. init must run
 * before setSurfaceTexture does any work, and setGLSurfaceView before any render request.
 */
package com.baidu.yimei.publisher.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.baidu.fortunecat.utils.async.BackgroundTaskUtilsKt;
import com.baidu.ugc.editvideo.record.IMediaLifeCycle;
import com.baidu.ugc.editvideo.record.preview.MediaPreviewView;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;
import com.baidu.ugc.editvideo.record.renderer.MediaBaseRenderer;
import com.baidu.ugc.editvideo.record.renderer.MediaGLRenderer;
import com.baidu.ugc.record.FollowVideoRenderer;
import com.baidu.ugc.record.OnRecordListener;
import com.baidu.yimei.publisher.camera.utils.CaptureBitmapUtils;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

/**
 * @file 录制的整体管理类
 */
public class RecordManager implements Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener,
                                      IMediaLifeCycle, IMediaRenderer.IMediaRendererAction,
                                      MediaGLRenderer.OnDrawFrameFrequencyListener, GLSurfaceView.Renderer {
    private static final String TAG = RecordManager.class.getSimpleName();

    private final static boolean VERBOSE_LOG = false;

    private static final boolean TAKE_PHOTO_WITH_EFFECT = false;                                           //截图时候是否包含特效

    /**
     * Set by onStop and notifyError and cleared by onStart; while true, onPreviewFrame drops the
     * stored frame to null.
     */
    private boolean isInStop = false;

    private CameraManager mCameraManager;

    private Activity mContext;

    private int mCameraTextureId;

    public SurfaceTexture mSurfaceTexture;

    private MediaPreviewView.OnSurfaceTextureCreateListener mOnSurfaceTextureCreateListener;

    private int mParamsWidth;
    private int mParamsHeight;

    private byte[] mCameraNV21Byte;

    private OnRecordListener mOnRecordListener;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    //标识是否初始化
    private boolean mIsInitialized = false;

    public MediaGLRenderer mRenderer;

    private MediaBaseRenderer mBaseRenderer;

    //SurfaceTexture摄像机对象
    private SurfaceTexture mSurfaceTextureEXT;

    //纹理ID
    private int mTextureIdEXT;

    /**
     * 4x4 texture transform matrix, refilled from the SurfaceTexture on every onDrawFrame and
     * passed to the renderer with the texture id.
     */
    public float[] mSTMatrix = new float[16];

    private long frameAvailableTimeStamp;

    private int mPreviewHeight;

    private int mPreviewWidth;

    private int frameNum = 0;
    public boolean isFirstOnFrameAvailable;
    public long lastOneHundredFrameTimeStamp = 0;
    private long resumeTimeStamp;

    public int currentFrameCnt = 0;
    public long oneHundredFrameFUTime = 0;

    private String mVideoFileName;

    private boolean mIsError;

    //视频存储path
    private String mVideoFileDir;

    private boolean mTakePhoto = false;                  //用于处理截图
    private long mTestResuestTimeStamp;
    private long lastTime;
    private boolean mIsTaking = false;                 //防止重复截图
    private int mCaptureOrientation = 0;

    private GLSurfaceView glSf;

    /**
     * Crop ratio given to getCroppedBitmap when a photo is taken; stays 1.0 unless setTargetRate
     * is called.
     */
    private float mTargetRate = 1.0f;

    /**
     * Errors are reset, the camera manager is set up with the target size and facing, and
     * onInitSuccess fires synchronously before this returns. An existing FollowVideoRenderer is
     * kept across calls; any other case gets a fresh MediaBaseRenderer.
     */
    public void init(Activity context, int targetWidth, int targetHeight, int cameraType, boolean cameraFront) {
        mIsError = false;
        mContext = context;
        mParamsWidth = targetWidth;
        mParamsHeight = targetHeight;

        mCameraManager = CameraManager.getInstance();

        mCameraManager.init(mContext, mParamsWidth, mParamsHeight, cameraType, cameraFront);

        if (! (mBaseRenderer instanceof FollowVideoRenderer)) {
            mBaseRenderer = new MediaBaseRenderer();
        }

        mIsInitialized = true;
        if (mOnRecordListener != null) {
            mOnRecordListener.onInitSuccess();
        }
    }

    public void setTargetRate(float targetRate) {
        mTargetRate = targetRate;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public void closeFlash() {
        mCameraManager.setFlash(false);
    }

    public boolean isFrontCamera() {
        // Reports front-facing when init has not yet created the camera manager.
        boolean isCameraFront = true;
        if (mCameraManager != null) {
            isCameraFront = mCameraManager.isCameraFront();
        }
        return isCameraFront;
    }

    public void openFlash() {
        mCameraManager.setFlash(true);
    }

    public boolean isPreviewing() {
        if (mCameraManager != null) {
            return mCameraManager.isPreviewing();
        }
        return false;
    }

    private boolean isCameraOpen() {
        if (mCameraManager != null && mCameraManager.isPreviewing()) {
            return true;
        }
        return false;
    }

    /**
     * Switches camera facing by flipping the front flag and rerunning setSurfaceTexture with the
     * current texture, which reopens the camera. The renderer is told to wait for a frame during
     * the switch. Moving from front to back turns the flash off, per the existing note; nothing
     * happens unless a preview is running.
     */
    public void onCameraChange() {
        if (!isPreviewing()) {
            return;
        }

        mCameraNV21Byte = null;
        setWaitingDrawFrame(true);

        boolean currentCameraIsFront = isFrontCamera();
        //后摄要关闪光灯
        mCameraManager.setIsCameraFront(!currentCameraIsFront);
        setSurfaceTexture(mSurfaceTexture, mCameraTextureId);
        if (currentCameraIsFront) {
            closeFlash();
        }

        setWaitingDrawFrame(false);
    }

    /**
     * Only the first error after init is reported; later ones are ignored until init clears
     * mIsError. Setting isInStop also makes onPreviewFrame stop keeping frames. The listener is
     * called on the main thread.
     */
    private void notifyError(final int errorCode, final String msg) {
        if (!mIsError) {
            mIsError = true;
            isInStop = true;
            if (mOnRecordListener != null) {
                mMainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mOnRecordListener != null) {
                            mOnRecordListener.onError(errorCode, msg);
                        }
                    }
                });
            }
        }
    }

    public String getCameraErrorInfo() {

        if (mCameraManager != null) {
            return mCameraManager.getErrorMsg();
        }

        return null;
    }

    /**
     * Attaches the current SurfaceTexture and starts the preview. On success the preview size is
     * read and reported on the main thread, which is where getPreviewWidth/Height get their
     * values. On failure the listener hears onCameraOpenResult(false) and notifyError is raised
     * with the preview size in the message.
     */
    private boolean openCamera() {
        if (mCameraManager == null) {
            return false;
        }
        mCameraManager.isPreviewing();
        mCameraManager.setCameraSurfaceTexture(mSurfaceTexture);
        if (mCameraManager.startPreview()) {
            mMainHandler.post(new Runnable() {

                @Override
                public void run() {
                    mPreviewHeight = mCameraManager.getPreviewHeight();
                    mPreviewWidth = mCameraManager.getPreviewWidth();
                    if (mOnRecordListener != null) {
                        mOnRecordListener.onCameraSwitchResult(true);
                        mOnRecordListener.onCameraSizeChange(mPreviewWidth, mPreviewHeight);
                    }
                }
            });

        } else {
            //相机打开失败
            mMainHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mOnRecordListener != null) {
                        mOnRecordListener.onCameraOpenResult(false);
                    }
                }
            });
            notifyError(1108,
                    "camera预览失败2." + "cameraTextureId:" + 1 + "width:" + mCameraManager.getPreviewWidth() + "height"
                            + ":" + mCameraManager.getPreviewHeight());
            return false;
        }

        return true;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    /**
     * setEGLContextClientVersion must come before setRenderer. RENDERMODE_WHEN_DIRTY means a frame
     * is drawn only on requestRender, which comes from onPreviewFrame, rendererRequestRenderer and
     * onResume.
     */
    public void setGLSurfaceView(GLSurfaceView glSf) {
        this.glSf = glSf;
        //创建OpenGL ES环境
        this.glSf.setEGLContextClientVersion(2);
        mRenderer = new MediaGLRenderer();
        mRenderer.setRendererListener(this);
        mRenderer.setOnDrawFrameFrequencyListener(this);
        this.glSf.setRenderer(mRenderer);
        this.glSf.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setOnRecordListener(OnRecordListener mRecordListener) {
        this.mOnRecordListener = mRecordListener;
    }

    public void setSurfaceTexture(SurfaceTexture texture, int cameraTextureId) {
        setSurfaceTexture(texture, cameraTextureId, true);
    }

    /**
     * Runs its work through dispatchMainLoopWork. The texture is stored before the guard so
     * onResume can reuse it later even if it arrived before init. When null or not initialized
     * nothing else happens; otherwise the frame listener and buffered preview callback are set,
     * and the camera opens only if needCamera is true.
     */
    public void setSurfaceTexture(final SurfaceTexture surfaceTexture, final int cameraTextureId,
                                  final boolean needCamera) {
        BackgroundTaskUtilsKt.dispatchMainLoopWork(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mSurfaceTexture = surfaceTexture;
                if (mSurfaceTexture == null || !mIsInitialized) {
                    return Unit.INSTANCE;
                }
                mCameraTextureId = cameraTextureId;
                mSurfaceTexture = surfaceTexture;
                mSurfaceTexture.setOnFrameAvailableListener(RecordManager.this);
                if (mOnSurfaceTextureCreateListener != null) {
                    mOnSurfaceTextureCreateListener.onSurfaceTextureCreate(mSurfaceTexture);
                }
                if (mCameraManager != null) {
                    mCameraManager.setPreviewCallbackWithBuffer(RecordManager.this);
                }
                if (needCamera) {
                    openCamera();
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Normalises the directory to end in a slash, so "a/b" becomes "a/b/", and creates it if
     * absent; returns false for empty input or when mkdirs fails.
     */
    private boolean setVideoPath(String videoDir) {
        if (TextUtils.isEmpty(videoDir)) {
            return false;
        }

        if (videoDir.endsWith("/")) {
            mVideoFileDir = videoDir;
        } else {
            mVideoFileDir = videoDir + "/";
        }

        File videoDirFile = new File(mVideoFileDir);
        if (!videoDirFile.exists()) {
            return videoDirFile.mkdirs();
        }

        return true;
    }

    public void setCurrentFlashState(String currentFlashMode) {
        mCameraManager.setCurrentFlashMode(currentFlashMode);
    }

    //生命周期回调的处理
    public void onStart() {
        // Does nothing before init. Otherwise it records the resume time, arms first-frame timing
        // in onFrameAvailable and lets preview frames be kept again.
        if (!mIsInitialized) {
            return;
        }

        resumeTimeStamp = System.nanoTime();

        isFirstOnFrameAvailable = true;
        isInStop = false;
    }

    /**
     * Marks the recorder stopped, stops the preview (through onPause and again directly) and
     * zeroes the hundred-frame timing counters.
     */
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
     * Clearing mIsInitialized first makes later lifecycle calls return early; removing pending
     * main-handler posts keeps queued listener callbacks from firing after release.
     */
    public void release() {
        if (!mIsInitialized) {
            return;
        }
        mIsInitialized = false;
        mMainHandler.removeCallbacksAndMessages(null);
        onDestroy();
    }

    /**
     * Frees the renderer, the SurfaceTexture and the external texture made in onSurfaceCreated.
     * The id is reset to 0 and the SurfaceTexture to null so a second call skips them.
     */
    @Override
    public void onDestroy() {
        mRenderer.onDestroy();
        //清除SurfaceTexture
        if (null != mSurfaceTextureEXT) {
            mSurfaceTextureEXT.release();
            mSurfaceTextureEXT = null;
        }

        final int[] textures = new int[1];
        //删除mTextureIdEXT
        if (0 != mTextureIdEXT) {
            textures[0] = mTextureIdEXT;
            GLES20.glDeleteTextures(1, textures, 0);
            mTextureIdEXT = 0;
        }
    }

    /**
     * Stopping the preview right after the readback freezes the camera on the captured image.
     */
    private void afterGetBitmap() {
        //拍完照后停止预览
        mCameraManager.stopPreview();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        // The copy buffer is reallocated only when the frame size changes, e.g. after switching to
        // a camera with a different preview size.
        if (mCameraNV21Byte == null || mCameraNV21Byte.length != data.length) {
            mCameraNV21Byte = new byte[data.length];
        }
        System.arraycopy(data, 0, mCameraNV21Byte, 0, data.length);

        // While stopped the stored frame becomes null; otherwise the field refers to the camera's
        // own buffer.
        mCameraNV21Byte = isInStop ? null : data;

        // In buffered preview-callback mode the camera needs each buffer handed back through
        // addCallbackBuffer before it can deliver another frame into it.
        if (mCameraManager != null) {
            mCameraManager.addCallbackBuffer(data);
        }

        glSf.requestRender();
    }

    /**
     * Runs on the GL thread once the EGL context exists, so the texture can be created here.
     * Passing needCamera=false binds the SurfaceTexture without opening the camera; opening
     * happens later via onResume or onCameraChange.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        //创建一个ExternalTexture，作为image source，传Surface到外部camera
        mTextureIdEXT = mRenderer.getFullScreenEXT().createTextureObject();

        mSurfaceTextureEXT = new SurfaceTexture(mTextureIdEXT);

        setSurfaceTexture(mSurfaceTextureEXT, mTextureIdEXT, false);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
    }

    /**
     * updateTexImage latches the most recent camera image into the external texture; it must run
     * on the GL thread that owns the texture, which this renderer callback does.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        mSurfaceTextureEXT.updateTexImage();
        mSurfaceTextureEXT.getTransformMatrix(mSTMatrix);
        mRenderer.setUpdateTexture(mTextureIdEXT, mSTMatrix, 0);
    }

    //记录首帧可用的时间
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (isFirstOnFrameAvailable) {
            frameAvailableTimeStamp = System.nanoTime();
            isFirstOnFrameAvailable = false;
        }
    }

    @Override
    public void rendererRequestRenderer() {
        glSf.requestRender();
    }

    @Override
    public void onPause() {
        if (mCameraManager != null) {
            mCameraManager.stopPreview();
        }
    }

    /**
     * Reopens the camera through setSurfaceTexture only when the preview is stopped and a texture
     * was already received, then resumes the GL view and renderer and asks for a frame.
     */
    @Override
    public void onResume() {
        if (mCameraManager != null) {
            if (!mCameraManager.isPreviewing() && mSurfaceTexture != null) {
                setSurfaceTexture(mSurfaceTexture, mCameraTextureId);
            }
        }
        glSf.onResume();
        mRenderer.onResume();
        glSf.requestRender();
    }

    /**
     * The renderer flag is set on the GL thread via queueEvent rather than on the caller's thread.
     */
    public void setWaitingDrawFrame(final boolean isWaitingDrawFrame) {
        // 放进opengl线程中处理
        glSf.queueEvent(new Runnable() {

            @Override
            public void run() {
                mRenderer.setWaitingDrawFrame(isWaitingDrawFrame);
            }
        });
    }

    /**
     * Clears the current GL framebuffer to opaque black before starting the preview; the GL calls
     * act on whatever context is current on the calling thread.
     */
    public void startPreview() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        mCameraManager.startPreview();
    }

    /**
     * Wires a FollowVideoRenderer to the main renderer's full-screen programs, surface size and
     * viewport location. The conditions are checked before queueing and again on the GL thread,
     * since renderer state may change before the queued task runs.
     */
    public void surfaceCreateFollowRecord() {
        if (mRenderer != null && mBaseRenderer instanceof FollowVideoRenderer && glSf != null && mRenderer
                .getFullScreenEXT() != null) {
            glSf.queueEvent(new Runnable() {

                @Override
                public void run() {
                    if (mRenderer != null && mBaseRenderer instanceof FollowVideoRenderer && mRenderer
                            .getFullScreenEXT() != null) {
                        ((FollowVideoRenderer) mBaseRenderer).onSurfaceCreate(mRenderer.getFullScreenEXT(), mRenderer
                                .getFullScreen2D());
                        mBaseRenderer.onSurfaceChanged(null, mRenderer.getSurfaceViewWidth(), mRenderer
                                .getSurfaceViewHeight());
                        mBaseRenderer.onGLLocation(mRenderer.getGLViewPortLocation());
                    }
                }
            });
        }
    }

    //获取单帧curFrame方法的回调
    @Override
    public void onDrawFrameFrequency() {
        if (mTakePhoto && !mIsTaking) {
            mIsTaking = true;
            // Reads back the whole view at its current width and height from the framebuffer just
            // drawn.
            Bitmap offScreenBitmap = CaptureBitmapUtils.saveOffscreenBitmap(glSf.getWidth(), glSf.getHeight());
            afterGetBitmap();
            //裁剪为指定分辨率
            Bitmap result = CaptureBitmapUtils.getCroppedBitmap(offScreenBitmap, mTargetRate);

            //按拍摄方向旋转
            result = CaptureBitmapUtils.rotateBitmap(result, mCaptureOrientation);

            //保存图片
            RecordManager.OnPhotoCapturedEvent s = new RecordManager.OnPhotoCapturedEvent(result);
            // Delivered to subscribers of OnPhotoCapturedEvent on the default EventBus; both flags
            // are cleared afterwards so the next request can be served.
            EventBus.getDefault().post(s);
            mTakePhoto = false;
            mIsTaking = false;
        }
    }

    /**
     * Only records the request; the capture happens on the next onDrawFrameFrequency callback,
     * using the given orientation and screen size.
     */
    public void takePhoto(int captureOrientation, int currentScreenWidth, int currentScreenHeight) {
        CaptureBitmapUtils.setScreenSize(currentScreenWidth, currentScreenHeight);
        mCaptureOrientation = captureOrientation;
        mTakePhoto = true;

    }

    /**
     * Touch handling is delegated only to a FollowVideoRenderer; any other renderer reports the
     * event as consumed.
     */
    public boolean onTouchRecordVideo(MotionEvent event) {
        if (mBaseRenderer instanceof FollowVideoRenderer) {
            return ((FollowVideoRenderer) mBaseRenderer).onTouchRecordVideo(event);
        }
        return true;
    }

    /**
     * EventBus payload carrying the cropped and rotated photo from onDrawFrameFrequency.
     */
    public static class OnPhotoCapturedEvent {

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

}
