/*
 * Applies face beautification, a color filter and at most one sticker item to each camera preview
 * texture through the faceunity wrapper. Item handles are created and destroyed on a dedicated
 * HandlerThread by CreateItemHandler, which writes them into the three-slot itemsArray: slot 0 for
 * beautification, slot 1 for a plain effect, slot 2 for a gesture effect. onProcessFrame pushes
 * the current beauty and filter parameters and renders all three slots into the texture. The
 * beauty and filter setters only store values, which take effect on the next processed frame.
 * Frames pass through unchanged until setup has finished and isPrepareDone is true. Face-tracking
 * changes are posted to the main looper for the FaceDetectionListener.
 */
package com.baidu.ugc.record;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.ugc.MediaProcessorSdk;
import com.baidu.ugc.ar.placeholder.ArDebugConfig;
import com.baidu.ugc.editvideo.data.StickerItem;
import com.baidu.ugc.editvideo.faceunity.gles.CameraClipFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.LandmarksPoints;
import com.baidu.ugc.editvideo.filter.BeautyLevel;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.record.processor.FaceDetectionListener;
import com.baidu.ugc.editvideo.record.processor.PreviewProcessor;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;
import com.baidu.ugc.utils.BdFileHelper;
import com.baidu.ugc.utils.BdLog;
import com.faceunity.wrapper.faceunity;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

public class RecordFUProcessor extends PreviewProcessor {

    /**
     * Exact slider value that setBeautyLevel swaps for fixed color and red levels.
     */
    public static final float DEFAULT_SEEK_BAR_65 = 0.65f;
    private static final String FRAME_TIME = "Fu_frame_Time";
    /**
     * Midpoint of the 0~1 slider used by dealGradientValue; also its result for out-of-range
     * input.
     */
    private static float SEEK_BAR_DEFAULT = 0.5f;
    private static float FACE_BEAUTY_CHEEK_THIN = 0.7f;
    private BeautyLevel mBeautyLevel;
    private boolean isFaceFound;
    private StickerItem mStickerItem;
    private String mEffectFileName;
    private boolean mIsGestureItem;
    /**
     * Latest camera frame, kept by reference and handed to fuDualInputToTexture alongside the
     * texture; cleared on release.
     */
    private byte[] mCameraNV21Byte;
    private int mFacebeautyItem = 0;
    private int mEffectItem = 0;
    private int mGestureItem = 0;
    /**
     * Handles passed to every render call; slot 0 beautification, slot 1 effect, slot 2 gesture,
     * where 0 means empty. The create paths zero the slot they do not fill, so at most one of
     * slots 1 and 2 holds a handle.
     */
    private int[] itemsArray = {0, 0, 0};
    private int mCameraId;
    private float mFacebeautyColorLevel;
    private float mFacebeautyBlurLevel;
    private float mFacebeautyCheekThin;
    private float mFacebeautyEnlargeEye;
    private float mFacebeautySkinDetect;
    private float mFacebeautyRedLevel;
    private float mFaceShapeLevel;
    private HandlerThread mCreateItemThread;
    private CreateItemHandler mCreateItemHandler;
    private Handler mMainHandler;
    private FaceDetectionListener mOnFaceDetectionListener;
    private FilterValue mFilterValue = new FilterValue("origin");
    private int mFaceShape = 3;
    private int mFrameId = 0;
    private float mToothWhite = 1.0f;
    private float mIntensityNose = 0.5f;
    /**
     * Width, in percent, of each blur bucket in setBlurLevelSelected.
     */
    private int mPreBlurPrecent = 14;

    private IMediaRenderer.IMediaRendererAction mRendererAction;
    private CameraClipFrameRect cameraClipFrameRect;
    private LandmarksPoints landmarksPoints;
    private boolean isInAvatarMode = false;
    /**
     * Room for 75 (x, y) landmark pairs read from the first tracked face.
     */
    private float[] landmarksData = new float[75 * 2];
    private long mFrameStartTime;
    private long mFrameCostTime;

    public RecordFUProcessor() {
        init();
    }

    /**
     * Field initializers such as mMainHandlerCallback run before the constructor body, so the
     * callback exists when the main handler is built here. The setup message runs later on the
     * worker thread, while setMaxFaces runs at once on the constructing thread.
     */
    private void init() {
        mCreateItemThread = new HandlerThread("CreateItemThread");
        mCreateItemThread.start();
        mCreateItemHandler = new CreateItemHandler(mCreateItemThread.getLooper());
        setBeautyLevel(BeautyLevel.getBeautyLevel(6));
        mMainHandler = new Handler(Looper.getMainLooper(), mMainHandlerCallback);
        mCreateItemHandler.sendEmptyMessage(CreateItemHandler.HANDLE_FACEUNITY_SETUP);
        setMaxFaces(3);
    }

    public void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    /**
     * Camera id 0 counts as back; this selects rotationAngle 270 for back and 90 otherwise.
     */
    public boolean getCameraIsBack() {
        return mCameraId == 0;
    }

    /**
     * Forwards only messages whose obj is a Boolean, on the main thread; returning false leaves
     * further handling to the Handler.
     */
    private Handler.Callback mMainHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mOnFaceDetectionListener != null && msg.obj instanceof Boolean) {
                mOnFaceDetectionListener.onFaceDetected((Boolean) msg.obj);
            }
            return false;
        }
    };

    /**
     * Written on the item thread and read per frame in onProcessFrame, hence atomic.
     */
    private AtomicBoolean isPrepareDone = new AtomicBoolean(false);

    /**
     * isFaceFound only changes while a sticker with id other than -1 is set, so a tracking change
     * with no such sticker is neither stored nor reported, and the comparison repeats on later
     * frames.
     */
    private void faceTrack() {
        boolean faceFound = faceunity.fuIsTracking() > 0;
        if (faceFound != isFaceFound) {
            if (mStickerItem != null && mStickerItem.id != -1) {
                isFaceFound = faceFound;
                Message msg = Message.obtain();
                msg.obj = isFaceFound;
                mMainHandler.sendMessage(msg);
            }
        }
    }

    /**
     * A non-empty localPath wins over resource, and a non-empty desc marks the item as a gesture
     * item. A null item clears the file name, and the posted create message then destroys the
     * current effect and gesture items.
     */
    public void setSticker(StickerItem item) {
        mStickerItem = item;
        if (item != null) {
            if (!TextUtils.isEmpty(mStickerItem.localPath)) {
                mEffectFileName = mStickerItem.localPath;
            } else {
                mEffectFileName = mStickerItem.resource;
            }
            if (TextUtils.isEmpty(item.desc)) {
                mIsGestureItem = false;
            } else {
                mIsGestureItem = true;
            }
        } else {
            mEffectFileName = null;
        }

        mCreateItemHandler.sendEmptyMessage(CreateItemHandler.HANDLE_CREATE_EFFECT_ITEM);
        // With no sticker, or one with id -1, the listener is told true instead of the last
        // tracked state.
        if (mStickerItem != null && mStickerItem.id != -1) {
            Message msg = Message.obtain();
            msg.obj = isFaceFound;
            mMainHandler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.obj = true;
            mMainHandler.sendMessage(msg);
        }
    }

    public void setFilter(FilterValue filter) {
        if (filter == null) {
            return;
        }
        mFilterValue = filter;
    }

    public void setBeautyLevel(BeautyLevel beautyLevel) {
        if (beautyLevel == null) {
            return;
        }
        mBeautyLevel = beautyLevel;
        // Exact float comparison: only a level of exactly 0.65f becomes 0.6 for color or 0.7 for
        // red; any other value is used as given.
        if (beautyLevel.beautyColorLevel == DEFAULT_SEEK_BAR_65) {
            mFacebeautyColorLevel = 0.6f;
        } else {
            mFacebeautyColorLevel = beautyLevel.beautyColorLevel;
        }
        if (beautyLevel.beautyRedLevel == DEFAULT_SEEK_BAR_65) {
            mFacebeautyRedLevel = 0.7f;
        } else {
            mFacebeautyRedLevel = beautyLevel.beautyRedLevel;
        }
        setBlurLevelSelected(beautyLevel.beautyBlurLevel);
        mFacebeautySkinDetect = 1.0f;
        mFacebeautyCheekThin = beautyLevel.beautyCheeckThin;
        mFacebeautyEnlargeEye = beautyLevel.beautyEnlargeEye;
        // Fixed face shape for every level, overriding the field default of 3.
        mFaceShape = 4;
        mFaceShapeLevel = beautyLevel.beautyFaceShapeLevel;
    }

    /**
     * Maps a 0~1 blur value to a whole level from 0 to 6 in 14-percent buckets. For example 0.5
     * truncates to 50, which lies in [42, 56) and gives 3. 0.419 truncates to 41 and gives 2.
     * Anything at or above 84, or a value above 1, gives 6; negatives give 0.
     */
    public void setBlurLevelSelected(float beautyBlurLevel) {
        int blurOriginNum = (int) (beautyBlurLevel * 100);
        if (blurOriginNum < mPreBlurPrecent) {
            mFacebeautyBlurLevel = 0f;
        } else if (mPreBlurPrecent <= blurOriginNum && blurOriginNum < mPreBlurPrecent * 2) {
            mFacebeautyBlurLevel = 1f;
        } else if (mPreBlurPrecent * 2 <= blurOriginNum && blurOriginNum < mPreBlurPrecent * 3) {
            mFacebeautyBlurLevel = 2f;
        } else if (mPreBlurPrecent * 3 <= blurOriginNum && blurOriginNum < mPreBlurPrecent * 4) {
            mFacebeautyBlurLevel = 3f;
        } else if (mPreBlurPrecent * 4 <= blurOriginNum && blurOriginNum < mPreBlurPrecent * 5) {
            mFacebeautyBlurLevel = 4f;
        } else if (mPreBlurPrecent * 5 <= blurOriginNum && blurOriginNum < mPreBlurPrecent * 6) {
            mFacebeautyBlurLevel = 5f;
        } else {
            mFacebeautyBlurLevel = 6f;
        }
    }

    public BeautyLevel getBeautyLevel() {
        return mBeautyLevel;
    }

    @Override
    public void onResume() {
        // Setup does nothing if already prepared, so this mainly rebuilds state after release. The
        // sticker item is recreated because release destroyed it.
        mCreateItemHandler.sendEmptyMessage(CreateItemHandler.HANDLE_FACEUNITY_SETUP);
        if (mStickerItem != null) {
            mCreateItemHandler.sendEmptyMessage(CreateItemHandler.HANDLE_CREATE_EFFECT_ITEM);
        }
    }

    @Override
    public void release() {
        // isPrepareDone is only cleared when the worker handles this, so frames keep being
        // processed until then.
        mCreateItemHandler.sendEmptyMessage(CreateItemHandler.HANDLE_FACEUNITY_RELEASE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops messages still queued, so the worker handles nothing posted
        // after this point.
        mCreateItemThread.quit();
        mRendererAction = null;
    }

    @Override
    public void onReceiveCameraNV21Byte(byte[] data) {
        mCameraNV21Byte = data;
    }

    @Override
    public void onSurfaceCreate(FullFrameRect fullFrameRect, FullFrameRect secondFrameRect) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public int onProcessFrame(int fboTexId, float[] matrix) {
        // Until setup completes, the input texture is returned untouched and no native call is
        // made.
        if (!isPrepareDone.get()) {
            return fboTexId;
        }
        mFrameStartTime = System.currentTimeMillis();
        faceTrack();

        // Every beauty parameter is sent again on each frame, so setter changes need no separate
        // apply step.
        processFilter();
        faceunity.fuItemSetParam(mFacebeautyItem,
            "color_level", mFacebeautyColorLevel);
        faceunity.fuItemSetParam(mFacebeautyItem,
            "blur_level", mFacebeautyBlurLevel);
        faceunity.fuItemSetParam(mFacebeautyItem,
            "skin_detect", mFacebeautySkinDetect);
        // With the 0.7 target, a cheek-thin slider of 0.5 sends 0.7, 0.75 sends 0.85 and 0.25
        // sends 0.35.
        faceunity.fuItemSetParam(mFacebeautyItem,
            "cheek_thinning", dealGradientValue(FACE_BEAUTY_CHEEK_THIN,
                mFacebeautyCheekThin));
        faceunity.fuItemSetParam(mFacebeautyItem,
            "eye_enlarging", mFacebeautyEnlargeEye);
        faceunity.fuItemSetParam(mFacebeautyItem, "face_shape", mFaceShape);
        faceunity.fuItemSetParam(mFacebeautyItem, "face_shape_level", mFaceShapeLevel);

        faceunity.fuItemSetParam(mFacebeautyItem,
            "red_level", mFacebeautyRedLevel);
        faceunity.fuItemSetParam(mFacebeautyItem, "tooth_whiten", mToothWhite);
        faceunity.fuItemSetParam(mFacebeautyItem, "intensity_nose", mIntensityNose);

        // Render flags for fuDualInputToTexture, depending on camera and input texture mode
        int flags = 0;
        // With camera id 0 and texture mode 0, flags becomes 33; with camera id 1 and a non-zero
        // mode, 0.
        flags |= mCameraId != 1 ? 32 : 0;
        flags |= mInputTextureMode == 0 ? 1 : 0;

        // Only the item type chosen by the current sticker gets its orientation; the gesture item
        // also gets the flip values.
        if (mIsGestureItem) {
            faceunity.fuItemSetParam(mGestureItem, "isAndroid", 1.0);
            faceunity.fuItemSetParam(mGestureItem, "rotationAngle", getCameraIsBack() ? 270.0 : 90.0);
            faceunity.fuItemSetParam(mGestureItem, "loc_x_flip", getCameraIsBack() ? 1.0 : 0.0);
            faceunity.fuItemSetParam(mGestureItem, "loc_y_flip", getCameraIsBack() ? 1.0 : 0.0);
        } else {
            faceunity.fuItemSetParam(mEffectItem, "isAndroid", 1.0);
            faceunity.fuItemSetParam(mEffectItem, "rotationAngle", getCameraIsBack() ? 270.0 : 90.0);
        }

        // The frame id grows by one for each processed frame, and the returned texture replaces
        // the input for the caller.
        fboTexId = faceunity.fuDualInputToTexture(mCameraNV21Byte, fboTexId,
                flags, mPreviewWidth, mPreviewHeight, mFrameId++, itemsArray);

        if (ArDebugConfig.isDebug) {
            mFrameCostTime = System.currentTimeMillis() - mFrameStartTime;
            String costText = "fu\u5e27\u8017\u65f6\uff1a " + mFrameCostTime;
        }
        return fboTexId;
    }

    /**
     * Does nothing unless avatar mode is on. The clip rect and landmark drawer are built on first
     * use, then the first face's landmarks are read into landmarksData and drawn over the clipped
     * camera frame.
     */
    public void updateAvatar(int fboTexId, float[] matrix, int width, int height) {
        if (isInAvatarMode) {
            if (cameraClipFrameRect == null) {
                cameraClipFrameRect = new CameraClipFrameRect(0.4f, 0.32000002f);
            }
            if (landmarksPoints == null) {
                landmarksPoints = new LandmarksPoints();
            }
            faceunity.fuItemSetParam(mEffectItem, "default_rotation_mode", getCameraIsBack() ? 3.0 : 1.0);
            cameraClipFrameRect.drawFrame(fboTexId, matrix);
            faceunity.fuGetFaceInfo(0, "landmarks", landmarksData);
            landmarksPoints.refresh(landmarksData, width, height, 0.1f, 0.8f,
                    getCameraIsBack());
            landmarksPoints.draw();
        }
    }

    /**
     * Maps a 0~1 slider value so that 0 gives 0, SEEK_BAR_DEFAULT gives extraValue and 1 gives 1.
     */
    private float dealGradientValue(float extraValue, float uiValue) {
        // Any input outside 0~1 yields SEEK_BAR_DEFAULT instead of a scaled value.
        if (uiValue < 0 || uiValue > 1 || extraValue < 0 || extraValue > 1) {
            return SEEK_BAR_DEFAULT;
        }
        // Two linear pieces meeting at the slider midpoint: the upper half runs from extraValue to
        // 1, the lower half from 0 to extraValue.
        if (uiValue >= SEEK_BAR_DEFAULT) {
            return extraValue + (1 - extraValue) * (uiValue - SEEK_BAR_DEFAULT) / (1 - SEEK_BAR_DEFAULT);
        } else {
            return extraValue * uiValue / SEEK_BAR_DEFAULT;
        }
    }

    /**
     * Values above 8 are clamped to 8; smaller values, including zero or negatives, go through
     * unchanged.
     */
    public void setMaxFaces(int maxFaces) {
        if (maxFaces > 8) {
            maxFaces = 8;
        }
        faceunity.fuSetMaxFaces(maxFaces);
    }

    public void onSwitchCamera(int cameraId) {
        mCameraId = cameraId;
        faceunity.fuOnCameraChange();
        // Existing items get the new orientation right away; an empty handle of 0 is skipped.
        if (mGestureItem != 0){
            faceunity.fuItemSetParam(mGestureItem, "rotationAngle", getCameraIsBack() ? 270.0 : 90.0);
        }
        if (mEffectItem != 0){
            faceunity.fuItemSetParam(mEffectItem, "rotationAngle", getCameraIsBack() ? 270.0 : 90.0);
        }
    }

    public boolean isFuCreateItemFromPackage() {
        return mCreateItemHandler.isFuCreateItemFromPackage();
    }

    /**
     * Runs on the item thread, so each create, setup and release is handled in posting order and
     * never overlaps another.
     */
    public class CreateItemHandler extends Handler {

        public static final int HANDLE_CREATE_EFFECT_ITEM = 1;
        public static final int HANDLE_FACEUNITY_SETUP = 2;
        public static final int HANDLE_FACEUNITY_RELEASE = 3;

        private AtomicBoolean isFuCreateItemFromPackage = new AtomicBoolean(false);

        public boolean isFuCreateItemFromPackage() {
            return isFuCreateItemFromPackage.get();
        }

        public CreateItemHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_CREATE_EFFECT_ITEM:
                    // True while a package is being turned into an item; the finally block clears
                    // it on every exit, including the early break and exceptions.
                    isFuCreateItemFromPackage.set(true);
                    try {
                        // With no file name, both slots are emptied before the old handles are
                        // destroyed.
                        if (TextUtils.isEmpty(mEffectFileName)) {
                            int tmpEffectItem = itemsArray[1];
                            int tmpGestureItem = itemsArray[2];
                            mEffectItem = itemsArray[1] = 0;
                            mGestureItem = itemsArray[2] = 0;
                            if (tmpEffectItem != 0) {
                                faceunity.fuDestroyItem(tmpEffectItem);
                            }
                            if (tmpGestureItem != 0) {
                                faceunity.fuDestroyItem(tmpGestureItem);
                            }
                            break;
                        }
                        byte[] itemData = null;
                        // A name containing a slash is read as a file path; otherwise it is loaded
                        // from the app's assets.
                        if (mEffectFileName.contains("/")) {
                            itemData = BdFileHelper.loadDataFromFile(mEffectFileName);
                        } else {
                            itemData = BdFileHelper.loadDataFromAssets(MediaProcessorSdk.getInstance().getContext(), mEffectFileName);
                        }
                        // If loading yields no data, the current items stay in place.
                        if (itemData != null) {
                            int tmpItem = 0;
                            // Remembers whichever old handle is present so it can be destroyed
                            // after the swap.
                            if (itemsArray[1] != 0) {
                                tmpItem = itemsArray[1];
                            } else if (itemsArray[2] != 0) {
                                tmpItem = itemsArray[2];
                            }
                            if (mIsGestureItem) {
                                mGestureItem = faceunity.fuCreateItemFromPackage(itemData);
                                itemsArray[2] = mGestureItem;
                                mEffectItem = itemsArray[1] = 0;
                                faceunity.fuItemSetParam(mGestureItem, "isAndroid", 1.0);
                                faceunity.fuItemSetParam(mGestureItem, "rotationAngle", getCameraIsBack() ? 270.0 : 90.0);
                            } else {
                                mEffectItem = faceunity.fuCreateItemFromPackage(itemData);
                                itemsArray[1] = mEffectItem;
                                mGestureItem = itemsArray[2] = 0;
                                faceunity.fuItemSetParam(mEffectItem, "isAndroid", 1.0);
                                faceunity.fuItemSetParam(mEffectItem, "rotationAngle", getCameraIsBack() ? 270.0 : 90.0);
                            }
                            isFuCreateItemFromPackage.set(false);
                            // Destroy the previous effect item only after the new one is in place
                            if (tmpItem != 0) {
                                faceunity.fuDestroyItem(tmpItem);
                            }
                        }
                    } catch (Exception e) {
                        BdLog.e(e);
                    } finally {
                        isFuCreateItemFromPackage.set(false);
                    }
                    break;

                case HANDLE_FACEUNITY_SETUP:
                    // Repeated setup messages, such as one from onResume, stop here once prepared.
                    if (isPrepareDone.get()) {
                        break;
                    }
                    // Without an SDK callback, auth is 0 and setup proceeds.
                    int auth = MediaProcessorSdk.getInstance().getMediaProcessorSdkCallBack() != null ? MediaProcessorSdk.getInstance().getMediaProcessorSdkCallBack().checkCertificate("") : 0;
                    // With auth 2, isPrepareDone stays false, so frames keep passing through
                    // unprocessed.
                    if (auth == 2) {
                        return;
                    }
                    // The beautification item is kept across setups; if its data fails to load,
                    // the slot stays 0 and setup still completes.
                    if (itemsArray[0] == 0) {
                        byte[] itemData = BdFileHelper.loadDataFromStream(MediaProcessorSdk.getInstance().getResInputStream("face_beautification"));
                        if (itemData != null) {
                            mFacebeautyItem = faceunity.fuCreateItemFromPackage(itemData);
                            itemsArray[0] = mFacebeautyItem;
                        }
                    }
                    isPrepareDone.set(true);

                    // Asks the renderer to draw again so a processed frame appears without waiting
                    // for the next camera frame.
                    if (mRendererAction != null) {
                        mRendererAction.rendererRequestRenderer();
                    }
                    break;

                case HANDLE_FACEUNITY_RELEASE:
                    // Cleared first so onProcessFrame stops using the handles that are destroyed
                    // below.
                    isPrepareDone.set(false);
                    faceunity.fuDestroyItem(mGestureItem);
                    itemsArray[2] = mGestureItem = 0;
                    faceunity.fuDestroyItem(mEffectItem);
                    itemsArray[1] = mEffectItem = 0;
                    faceunity.fuDestroyItem(mFacebeautyItem);
                    itemsArray[0] = mFacebeautyItem = 0;
                    faceunity.fuOnDeviceLost();
                    mCameraNV21Byte = null;
                    break;

                default:
                    break;
            }
        }
    }

    public void setOnFaceDetectionListener(FaceDetectionListener onFaceDetectionListener) {
        mOnFaceDetectionListener = onFaceDetectionListener;
    }

    /**
     * A null filter or empty value selects "origin" and sends no level; otherwise both name and
     * level are sent.
     */
    private void processFilter() {
        if (mFilterValue == null || TextUtils.isEmpty(mFilterValue.getValue())) {
            faceunity.fuItemSetParam(mFacebeautyItem, "filter_name", "origin");
        } else {
            faceunity.fuItemSetParam(mFacebeautyItem, "filter_name", mFilterValue.getValue());
            faceunity.fuItemSetParam(mFacebeautyItem, "filter_level", mFilterValue.getLevel());
        }
    }

    public void setRendererAction(IMediaRenderer.IMediaRendererAction rendererAction) {
        mRendererAction = rendererAction;
    }
}
