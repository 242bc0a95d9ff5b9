/*
 * Runs a face-AR controller (ARControllerProxy) as a preview processor. onResume creates the
 * controller once, registers error and face listeners, and announces the camera and AR drawer
 * surfaces. The controller's onSetup callback then pushes the stored beauty, filter and sticker
 * values through DuArInitHandler. Most setters keep their value in a field and forward it only
 * when the controller exists, so values chosen early are replayed after setup. Each frame,
 * onProcessFrame latches the AR SurfaceTexture and copies it into an offscreen 2D texture through
 * a framebuffer, and returns that texture. NV21 camera bytes go to the controller, and onPause and
 * onDestroy pause or release it.
 */
package com.baidu.ugc.editvideo.record.processor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.ar.ARController;
import com.baidu.ar.DuMixCallback;
import com.baidu.ar.bean.ARResource;
import com.baidu.ar.face.FaceAr;
import com.baidu.ar.face.detector.FaceResultModel;
import com.baidu.arface.draw.ARRenderCallback;
import com.baidu.minivideo.arface.ARControllerProxy;
import com.baidu.minivideo.arface.ArFaceSdk;
import com.baidu.minivideo.arface.DuArResConfig;
import com.baidu.ugc.MediaProcessorSdk;
import com.baidu.ugc.ar.ArKpiReport;
import com.baidu.ugc.ar.custom.CustomEffectItem;
import com.baidu.ugc.ar.duar.DuFaceItem;
import com.baidu.ugc.ar.duar.DuFilterItem;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.ar.placeholder.ArDebugConfig;
import com.baidu.ugc.ar.placeholder.StickerPlaceholder;
import com.baidu.ugc.core.R;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.GlUtil;
import com.baidu.ugc.editvideo.faceunity.gles.Texture2dProgram;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.record.OnRecordManagerInitListener;
import com.baidu.ugc.utils.BdLog;
import com.baidu.ugc.utils.MToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ARProcessor extends PreviewProcessor implements ARRenderCallback{
    private static final String TAG = "DuAr_ARProcessor";
    private StickerPlaceholder mDrawFramTimePeriodStatisician;
    private StickerPlaceholder mDrawFrameWaite;
    private ArDebugConfig mFrameStatistician;
    private ARControllerProxy mEffect;
    /**
     * mBeauty and mEyeAndFace hold the slider inputs that initEffectValue replays. The other
     * levels are derived values written by setBeauty and setEyeAndFace.
     */
    private float mBeauty;
    private float mEyeAndFace;
    private float mThinFace;
    private float mBigEye;
    private float mBeautyBlure;
    private float mBeautyRed;
    private float mBeautyWhite;
    /**
     * mSticker is the item last sent to the controller. mBackUp keeps an item chosen while face AR
     * was not ready, and getFace prefers mSticker over it.
     */
    private FuFaceItem mSticker;
    private FuFaceItem mBackUp;
    private Context mContext;
    private OnRecordManagerInitListener mOnRecordManagerInitListener;
    private FilterItem mfilter;
    private float mFilterLevel;
    /**
     * The setup and resume callbacks reset this to false, and the first onFaceArInited afterwards
     * sets it to true. While it is false, setEffectItemSelected only keeps the item.
     */
    private boolean mFaceArInited;
    /**
     * The controller renders AR output into this surface. onProcessFrame latches it, and onDestroy
     * releases it and sets it to null, so onResume recreates it.
     */
    private SurfaceTexture mARTexture;
    private boolean mIsPreviewing;
    private SurfaceTexture.OnFrameAvailableListener mCameraFrameListener;
    private SurfaceTexture.OnFrameAvailableListener mARFrameListener;
    private SurfaceTexture mCameraTexture;
    private boolean mScreenLandscape;

    private String mCurrentTrigger;
    private  DuArInitHandler mDuArInitHandler;
    private FullFrameRect mARFullFrameRect;

    /**
     * Drawn as the source texture when the AR output is copied into mARTexture2DId.
     */
    private int mARTextureID;
    private int mCameraTextureID;
    /**
     * A value of 0 means no offscreen texture exists yet. onProcessFrame then allocates it
     * together with mFramebuffers[0], and releaseTextureId deletes both and resets this to 0.
     */
    public int mARTexture2DId;
    public int[] mFramebuffers = new int[1];

    /**
     * The processor starts as front-facing.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Surface size from onSurfaceChanged. It sizes the offscreen texture and viewport, and it is
     * the fallback size in onARDrawerCreated.
     */
    private int mARWidth;
    private int mARHeight;

    private boolean mDrawerChanged=false;

    public final static float V_THIN_FACE_DEF = 0.5f;
    public final static float V_EYE_DEF = 0.5f;
    public final static float V_EYE_FACE_DEF = 0.5f;
    public final static float V_BEAUTY_DEF = 0.5f;
    public final static float V_BLURE_DEF = 0.7f;
    public final static float V_FILTER_DEF = 0.4f;
    public final static float V_WHITE_DEF = 0.5f;

    public ARProcessor(Context context,
                       boolean screenLandscape,
                       SurfaceTexture.OnFrameAvailableListener arFrameListener) {
        mContext = context;
        mScreenLandscape = screenLandscape;
        mARFrameListener = arFrameListener;
        if (mARTexture == null){
            mARTexture = new SurfaceTexture(0);
        }
        if (mCameraTexture==null){
            mCameraTexture=new SurfaceTexture(0);
        }
        initDefVaule();
    }

    public SurfaceTexture getCameraTexture(){
        return mCameraTexture;
    }

    public void setCameraTexture(SurfaceTexture surfaceTexture,int textureId){
    }

    /**
     * Runs in the constructor, before any controller exists, so it only fills the fields and
     * derived levels that initEffectValue later sends.
     */
    private void initDefVaule() {
        setBeauty(V_BEAUTY_DEF);//美颜调用
        setEyeAndFace(V_EYE_FACE_DEF);//美型调用

        setFilterLevel(V_FILTER_DEF);//滤镜程度
    }

    /**
     * Replays the stored state through the public setters so a newly set-up controller receives
     * it. The face goes first. Because onSetup has just reset mFaceArInited, the face is only
     * parked in mBackUp and is applied later by onFaceArInited.
     */
    private void initEffectValue() {
        setEffectItemSelected(getFace());

        setFilterSelected(getFilter());
        setFilterLevel(getFilterLevel());

        setBeauty(getBeauty());
        //美型
        setEyeAndFace(getEyeAndFace());
    }

    public void setOnRecordManagerInitListener(OnRecordManagerInitListener onRecordManagerInitListener) {
        this.mOnRecordManagerInitListener = onRecordManagerInitListener;
    }

    /**
     * Reports controller errors with type 24 and name "ar_controller" through the SDK report
     * callback, only if one is registered. The filter path is appended to the message.
     */
    private ARControllerProxy.OnErrorListener mOnErrorListener = new ARControllerProxy.OnErrorListener() {
        @Override
        public void onError(String info) {
            ErrorLogInfo errorInfo = new ErrorLogInfo();
            errorInfo.type = 24;
            errorInfo.name = "ar_controller";
            errorInfo.doReport = true;
            ArFaceSdk.getResConfig();
            errorInfo.msg = info + ", " + DuArResConfig.getFilterPath();
            if (MediaProcessorSdk.getInstance().getUgcSdkReportCallback() != null) {
                MediaProcessorSdk.getInstance().getUgcSdkReportCallback().doReport(errorInfo.type, null, null, null, null, null, errorInfo.name, null, errorInfo.msg, null, null);
            }
        }
    };

    private boolean isFrontCamera() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT == mCameraId;
    }

    private void notifyError(int code, String info) {
        BdLog.e(TAG, code + info);
    }

    /**
     * Creates the handler on first use. Both branches run at once through sentInitMsg: true
     * reapplies only the filter level, and false replays everything through initEffectValue.
     */
    private void setInitValue(boolean isFilter, float value) {
        if (mDuArInitHandler == null) {
            mDuArInitHandler = new DuArInitHandler(this);
        }

        if (isFilter) {
            mDuArInitHandler.initFilter(value);
        } else {
            mDuArInitHandler.setInitValue();
        }
    }

    public float getBeauty() {
        return mBeauty;
    }

    public float getBeautyBlure() {
        return mBeautyBlure;
    }

    public float getBeautyRed() {
        return mBeautyRed;
    }

    public float getBeautyWhite() {
        return mBeautyWhite;
    }

    public float getBigEye() {
        return mBigEye;
    }

    public float getEyeAndFace() {
        return mEyeAndFace;
    }

    public FuFaceItem getFace() {
        return mSticker == null ? mBackUp : mSticker;
    }

    public FilterItem getFilter() {
        return mfilter;
    }

    public float getFilterLevel() {
        return mFilterLevel;
    }

    public float getThinFace() {
        return mThinFace;
    }

    /**
     * Stores the listener, then loads face assets asynchronously. The result is reported as a
     * success or failure KPI with the message, then passed through onLoadData to the listener's
     * onLoadFinish.
     */
    public void loadData(OnRecordManagerInitListener onRecordManagerInitListener) {
        BdLog.d(TAG, "loadFaceAssets ... ");
        setOnRecordManagerInitListener(onRecordManagerInitListener);
        ArFaceSdk.loadFaceAssets(mContext.getApplicationContext(), new ArFaceSdk.Callback() {
            @Override
            public void onResult(boolean result, String msg) {
                BdLog.d(TAG, "loadFaceAssets : " + result);
                if (result){
                    ArKpiReport.arReport("aps_assets_succ",msg);
                }else {
                    ArKpiReport.arReport("aps_assets_fail",msg);
                }
                onLoadData(result);
            }
        });
    }

    /**
     * Does nothing until onResume has created the controller. Otherwise it resizes the AR drawer
     * to the given surface.
     */
    @Override
    public void onARDrawerChanged(SurfaceTexture surfaceTexture, int width, int height) {
        BdLog.d(TAG, "onARDrawerChanged, mEffect=" + mEffect);
        if (mEffect != null) {
            mEffect.reSetup(surfaceTexture, width, height);
        }
    }

    @Override
    public void onARDrawerCreated(SurfaceTexture surfaceTexture, SurfaceTexture.OnFrameAvailableListener listener,int width,int height) {
        // A zero width or height means the caller has no size yet, so the last surface size is
        // used instead.
        if(width==0||height==0){
            width=mARWidth;
            height=mARHeight;
        }

        if(mScreenLandscape){
            // Swaps width and height in one expression: the left operand is read before the
            // assignment inside the parentheses. For 720 and 1280, width becomes 720 + 1280 - 720
            // = 1280 and height becomes 720.
            width=width+height-(height=width);
        }
        if (mEffect != null) {

            mEffect.onARDrawerCreated(surfaceTexture,listener, width, height, isFrontCamera(), new DuMixCallback() {
                @Override
                public void onStateError(int code, String error) {
                    notifyError(1573, code + "-" + error);
                }

                @Override
                public void onSetup(boolean flag) {
                    // After setup, the next onFaceArInited must reapply the sticker, so the flag
                    // is cleared. The drawer is then resized to the known surface, the camera
                    // facing is synced, and all stored values are replayed.
                    mFaceArInited = false;
                    if (!flag){
                        notifyError(1571, "onSetup返回失败：" + flag);
                    }

                    if (mARWidth > 0 && mARHeight > 0){
                        onARDrawerChanged(mARTexture, mARWidth, mARHeight);
                    }
                    //刷新一下AR的预览属性
                    if (mCameraId >= 0) {
                        mEffect.switchCamera(isFrontCamera());
                    }
                    setInitValue(false, 0);
                }

                @Override
                public void onResume(boolean flag) {
                    // A controller resume also needs the sticker reapplied and the facing resent.
                    mFaceArInited = false;
                    mEffect.switchCamera(isFrontCamera());
                }

                @Override
                public void onPause(boolean flag) {
                }

                @Override
                public void onCaseChange(boolean flag) {
                }

                @Override
                public void onRelease(boolean flag) {
                }

                @Override
                public void onReset(boolean flag) {
                }

                @Override
                public void onStateChange(int stateType, Object state) {
                }

                @Override
                public void onCaseCreated(ARResource resource) {
                }

                @Override
                public void onLuaMessage(HashMap<String, Object> event) {
                }
            });
        }else {
            BdLog.d(TAG, "onARDrawerCreated Effect == null");
        }
    }

    @Override
    public void onCameraDrawerCreated(SurfaceTexture surfaceTexture, int width, int height) {
        if (mEffect != null) {
            mEffect.onCameraDrawerCreated(surfaceTexture, width, height);
        }else {
            BdLog.d(TAG, "onCameraDrawerCreated Effect == null");
        }
    }

    @Override
    public void onDestroy() {
        // The fields are set to null after release, so onProcessFrame skips the latch and the next
        // onResume builds a new SurfaceTexture and controller.
        mIsPreviewing = false;

        if (mARTexture != null) {
            mARTexture.release();
            mARTexture = null;
        }
        if (mEffect != null) {
            mEffect.release();
            mEffect = null;
        }
        if (mARFullFrameRect != null){
            // The copy program is released but the field is kept. onSurfaceCreate replaces it with
            // a new FullFrameRect.
            mARFullFrameRect.release(false);
        }

        super.onDestroy();
    }

    @Override
    public void onLoadData(boolean success) {
        if (mOnRecordManagerInitListener != null) {
            mOnRecordManagerInitListener.onLoadFinish(success);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending handler messages are cancelled so no queued init runs against the paused
        // controller.
        if (mEffect != null) {
            mEffect.pause();
        }
        if (mDuArInitHandler != null) {
            mDuArInitHandler.cancel();
        }
        mIsPreviewing = false;
    }

    /**
     * Needs onSurfaceCreate (for mARFullFrameRect) and onSurfaceChanged (for the size) first, and
     * must run on the GL thread. The AR transform is written into the caller's matrix array,
     * overwriting its contents.
     */
    @Override
    public int onProcessFrame(int textureId, float[] matrix) {
        if (mARTexture != null) {
            mARTexture.updateTexImage();
            mARTexture.getTransformMatrix(matrix);
        }
        // Allocates the offscreen texture once per size: RGBA storage with no pixel upload,
        // unbound afterwards, plus one framebuffer name. glTexImage2D acts on the texture left
        // bound by createTexture2DObject.
        if (mARTexture2DId == 0) {
            mARTexture2DId = mARFullFrameRect.createTexture2DObject();
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mARWidth, mARHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glGenFramebuffers(1, mFramebuffers, 0);
        }
        // The texture is attached and cleared to transparent black each frame. The viewport is set
        // to the offscreen size before the copy, and the default framebuffer is restored
        // afterwards.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mARTexture2DId, 0);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, mARWidth, mARHeight);
        mARFullFrameRect.drawFrame(mARTextureID, GlUtil.IDENTITY_MATRIX);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return mARTexture2DId;
    }

    @Override
    public void onReceiveCameraNV21Byte(byte[] nv21Byte) {
        //将nv21数据传给AR
        if (mEffect!=null){
            // The controller gets the frame with the preview size fields, not the surface size.
            mEffect.onCameraPreviewFrame(nv21Byte,mPreviewWidth,mPreviewHeight);
        }
    }

    @Override
    public void onResume() {
        // Surfaces released by onDestroy are rebuilt first. An existing controller is only
        // resumed. Otherwise a controller is obtained, its listeners are registered, and both
        // drawers are announced.
        super.onResume();
        if (mARTexture == null) {
            mARTexture = new SurfaceTexture(0);
        }
        if (mCameraTexture==null){
            mCameraTexture = new SurfaceTexture(0);
        }
        mIsPreviewing = true;
        BdLog.d(TAG, "onResume");
        if (mEffect != null){
            mEffect.resume();
            BdLog.d(TAG, "onResume1");
        } else {
            BdLog.d(TAG, "onResume2");
            mEffect = ARControllerProxy.getInstance(mContext);
            mEffect.setOnErrorListener(mOnErrorListener);
            mEffect.setFaceListener(new ARController.FaceListener() {
                @Override
                public void onFaceArInited() {
                    // Acts only on the first call after a setup or resume. This is when the kept
                    // sticker is applied; mSticker is cleared first so it reaches the controller
                    // even when it was applied before.
                    if (!mFaceArInited) {
                        mFaceArInited = true;
                        FuFaceItem face = getFace();
                        mSticker = null;
                        setEffectItemSelected(face);
                        BdLog.d(TAG, "onFaceArInited ");
                    }
                }

                @Override
                public void onFilterAvailable() {

                }

                @Override
                public void onTriggerFired(String s) {

                }

                @Override
                public void onStickerLoadingFinished(List<String> list) {

                }

                @Override
                public void onFaceResult(FaceResultModel faceResultModel) {

                }
            });

            if ((mCameraTexture!=null)&&(mARTexture!=null)){
                // The camera drawer is always announced at 720x1280, while the AR drawer uses the
                // preview size. A zero preview size falls back to mARWidth and mARHeight.
                onCameraDrawerCreated(mCameraTexture,720,1280);
                onARDrawerCreated(mARTexture, mARFrameListener,mPreviewWidth, mPreviewHeight);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A size change frees the offscreen texture so onProcessFrame reallocates it. For example,
        // going from 720x1280 to 1080x1920 gives a new 1080x1920 texture. The same size keeps the
        // texture.
        if (mARWidth != width || mARHeight != height) {
            releaseTextureId();
        }
        mARWidth = width;
        mARHeight = height;
        onARDrawerChanged(mARTexture, width, height
        );
    }

    @Override
    public void onSurfaceCreate(FullFrameRect mFullScreenCamera, FullFrameRect mFullScreenCameraUBO) {
        // Builds the program that draws the AR texture into the offscreen framebuffer. It replaces
        // any earlier instance on each surface creation.
        mARFullFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_AR));
    }

    public void onSwitchCamera(int cameraId) {
        // A repeated id does nothing. A new id is stored even without a controller, and onSetup
        // and onResume send it later.
        if (mCameraId == cameraId) {
            return;
        }
        mCameraId = cameraId;
        if (mEffect != null) {
            mEffect.switchCamera(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
    }

    @Override
    public void release() {
        releaseTextureId();
    }

    /**
     * Must run on the GL thread. Resetting the id to 0 makes onProcessFrame allocate a new texture
     * and framebuffer, and GL ignores a name of 0 when deleting.
     */
    public void releaseTextureId(){
        GLES20.glDeleteFramebuffers(1, mFramebuffers, 0);

        int[] textures = new int[] {mARTexture2DId};
        GLES20.glDeleteTextures(1, textures, 0);
        mARTexture2DId = 0;
    }

    /**
     * Returns false with a "file does not exist" toast when the path is empty or missing. It
     * returns false with an "unknown file" toast when the file exists but verifyStickPath rejects
     * it.
     */
    public static boolean checkTipResFile(String filepath) {
        if (TextUtils.isEmpty(filepath) || !(new File(filepath).exists())) {
            MToast.showToastMessage(R.string.sticker_file_unexists);
            return false;
        }else{
            if(!ARControllerProxy.verifyStickPath(filepath)) {
                MToast.showToastMessage(R.string.sticker_file_unkown);
                return false;
            }
        }

        return true;
    }

    /**
     * Maps one slider to three levels. Whitening gets toNorValue(v, 0.5, 0.5), which equals v, and
     * red gets v. Smoothing gets toNorValue(v, 0.5, 0.7): 0.25 gives 0.35, 0.5 gives 0.7, and 0.75
     * gives 0.85.
     */
    public void setBeauty(float value) {
        mBeauty = value;

        float colorValue = toNorValue(value, 0.5f, 0.7f);
        float smoothValue = toNorValue(value, 0.5f, 0.5f);

        setColorLevelSelected(smoothValue);
        setRedLevelSelected(value);
        setBlurLevelSelected(colorValue);
    }

    public void setBlurLevelSelected(float level) {
        mBeautyBlure = level;
        if (mEffect != null) {
            mEffect.adjustFaceBeautyValueWithType(FaceAr.FaceBeautyType.smooth, level);
        }
    }

    public void setCheekThinSelected(float level) {
        mThinFace = level;
        if (mEffect != null) {
            mEffect.adjustFaceBeautyValueWithType(FaceAr.FaceBeautyType.thinFace, level);
        }
    }

    public void setColorLevelSelected(float level) {
        mBeautyWhite = level;
        if (mEffect != null) {
            mEffect.adjustFaceBeautyValueWithType(FaceAr.FaceBeautyType.whiten, level);
        }
    }

    public void setEffectItemSelected(FuFaceItem item) {

        // Until the controller exists and face AR is ready, the item is only kept in mBackUp.
        // mSticker is cleared, so getFace returns it.
        if (mEffect == null || !mFaceArInited) {
            mBackUp = item;
            mSticker = null;
            return;
        }
        // The same reference is not sent again. onFaceArInited clears mSticker to get past this
        // check.
        if (mSticker == item) {
            return;
        }

        mSticker = item;
        if (item instanceof DuFaceItem) {
            BdLog.d("arprocessor", "setEffectItemSelected tip " + ((DuFaceItem) item).tip);
        }
        // A null item or a CustomEffectItem removes the current mask instead of switching cases.
        if (item == null || item instanceof CustomEffectItem) {
            mEffect.clearFaceMask();
        } else {
            // Items that are not DuFaceItem use AR type 10. A DuFaceItem uses its own arType, and
            // its file must pass checkTipResFile. If the check fails, the method returns with
            // mSticker already set to the item.
            int arType = 10;
            if (item instanceof DuFaceItem) {
                arType = ((DuFaceItem) item).arType;
                if (!ARProcessor.checkTipResFile(item.getFilePath())) {
                    return;
                }
            }
            mEffect.switchCase(null, arType, item.getFilePath());
        }
    }

    public void setEnlargeEyeSelected(float level) {
        mBigEye = level;
        if (mEffect != null) {
            mEffect.adjustFaceBeautyValueWithType(FaceAr.FaceBeautyType.eye, level);
        }
    }

    /**
     * toNorValue(v, 0.5, 0.5) is the identity, so thin-face and big-eye both get the slider value
     * unchanged: 0.3 gives 0.3 for each.
     */
    public void setEyeAndFace(float value) {
        mEyeAndFace = value;
        float faceValue = toNorValue(value, 0.5f, 0.5f);
        float eyeValue = toNorValue(value, 0.5f, 0.5f);
        setCheekThinSelected(faceValue);
        setEnlargeEyeSelected(eyeValue);
    }

    /**
     * Sets mSticker without contacting the controller. A later setEffectItemSelected with the same
     * item therefore returns at the equality check.
     */
    public void setFace(FuFaceItem mFaceItem) {
        this.mSticker = mFaceItem;
    }

    public void setFilterLevel(float level) {
        mFilterLevel = level;
        if (mEffect != null) {
            mEffect.setFilterLevel(level);
        }
    }

    public void setFilterSelected(FilterItem item) {
        mfilter = item;
        // A null item is stored and the method returns without changing the controller's current
        // filter.
        if (mfilter == null) {
            return;
        }

        if (mEffect != null) {
            // Data type 1 is a DuFilterItem loaded by file path, and the stored level is then
            // reapplied through the handler. Other items carry an integer filter id in param. A
            // parse failure is swallowed and leaves the controller as it was.
            if (1 == item.getDataType()) {
                DuFilterItem duFilterItem = (DuFilterItem) item;
                mEffect.updateFilterMsgProcesser(duFilterItem.getFilePath());
                setInitValue(true, getFilterLevel());
            } else {
                try {
                    int filterType = Integer.parseInt(item.param);
                    mEffect.changeFaceFilter(filterType);
                    mEffect.setFilterLevel(getFilterLevel());
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void setRedLevelSelected(float level) {
        mBeautyRed = level;
        if (mEffect != null) {
            mEffect.adjustFaceBeautyRedValue(level);
        }
    }

    /**
     * Piecewise-linear mapping from [0, changedPoint] to [0, normalizedPoint] and from
     * [changedPoint, 1] to [normalizedPoint, 1]. With 0.5 and 0.7, 0.25 gives 0 + 1.4 × 0.25 =
     * 0.35, and 0.75 gives 0.7 + 0.6 × 0.25 = 0.85.
     */
    public float toNorValue(float value, float changedPoint, float normalizedPoint) {
        if (value <= changedPoint) {
            return toNorValue(value, 0, changedPoint, 0, normalizedPoint);
        }
        return toNorValue(value, changedPoint, 1, normalizedPoint, 1);
    }

    /**
     * Linear interpolation. When valueStart equals valueEnd, the float division by zero yields
     * infinity or NaN instead of throwing.
     */
    public float toNorValue(float value, float valueStart, float valueEnd, float valueNormalizedStart, float valueNormalizedEnd) {
        float valueRange = valueEnd - valueStart;
        float valueNormalizedRange = valueNormalizedEnd - valueNormalizedStart;
        float valueNormalizedPercent = valueNormalizedRange / valueRange;
        float valueNormalized = valueNormalizedStart + (valueNormalizedPercent * (value - valueStart));

        return valueNormalized;
    }

    /**
     * Holds the processor weakly, so a pending message does not keep it alive. sentInitMsg removes
     * queued messages of the same kind and then runs the init at once on the calling thread.
     */
    public static final class DuArInitHandler extends Handler {
        public static final int WHAT_DEF = 0;
        public static final int WHAT_FILTER = 1;
        private WeakReference<ARProcessor> mRef;

        public DuArInitHandler(ARProcessor recordManager) {
            mRef = new WeakReference<ARProcessor>(recordManager);
        }

        private void onInit(int what, float value) {
            ARProcessor mRecordManager = mRef.get();
            if (mRecordManager != null) {
                if (what == WHAT_FILTER) {
                    mRecordManager.setFilterLevel(value);
                } else {
                    mRecordManager.initEffectValue();
                }
            }
        }

        private void sentInitMsg(int what, float value) {
            removeMessages(what);
            onInit(what, value);
        }

        private void setInitValue() {
            if (mRef.get() != null) {
                sentInitMsg(WHAT_DEF, 0);
            }
        }

        public void cancel() {
            removeMessages(WHAT_DEF);
            removeMessages(WHAT_FILTER);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mRef.get() != null) {
                Object obj = msg.obj;
                // A queued message's obj must be a Float, and null counts as 0. If the processor
                // has been collected, pending messages of that kind are dropped.
                float value = obj != null ? (Float) obj : 0;
                onInit(msg.what, value);
            } else {
                removeMessages(msg.what);
            }
            super.handleMessage(msg);
        }

        public void initFilter(float value) {
            if (mRef.get() != null) {
                sentInitMsg(WHAT_FILTER, value);
            }
        }
    }
}
