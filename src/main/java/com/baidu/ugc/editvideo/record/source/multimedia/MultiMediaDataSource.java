/*
 * Plays a list of media items as a timed slideshow: one ValueAnimator runs over the total duration
 * (item count times the per-item seconds), and its play time picks the current index and triggers
 * a frame notification. Type 0 items are decoded lazily into GL textures, downsampled and with
 * their EXIF rotation recorded, when the draw side asks for the current or next item. seek,
 * restart and onResume turn a fraction or time into an item index and start offset, adjusted
 * through the transition callback. Pausing cancels the animator, keeps its play time and deletes
 * the textures, and resuming seeks back to that time.
 */
package com.baidu.ugc.editvideo.record.source.multimedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.baidu.ugc.editvideo.data.MultiMediaData;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.utils.ListUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiMediaDataSource implements IMediaDataSource, IMediaDataSource.IMultiMediaDataSource {

    /**
     * Seconds each item is shown by default, and the fallback when applyTransTheme gets a
     * non-positive time.
     */
    public static final float DEFAULT_SINGLE_MEDIA_TIME = 2.5f;

    private ArrayList<MultiMediaData> mMultiMediaData;
    private ValueAnimator mAnimator;
    /**
     * Written by seek, reset and the animator's update callback, and read by the draw-side
     * getters, so it is atomic.
     */
    private AtomicInteger mCurrentIndex = new AtomicInteger();

    /**
     * Volatile because it is read in animator callbacks and texture loading, which may run on
     * threads other than the one calling onPause and onResume.
     */
    private volatile boolean isPaused = false;

    private float mSingleMediaTime = DEFAULT_SINGLE_MEDIA_TIME; //在转场动画时，一张图片的显示时间。
    /**
     * Last animator play time in ms; stop saves it and onResume consumes it once.
     */
    private long mPlayTime;
    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener;
    private FullFrameRect mFullScreen2D;
    private IMultiMediaSeekListener mSeekingListener;
    private IMultiMediaFrameEndListener iMultiMediaFrameEndListener;
    private boolean mRepeat = true;//是否循环播放

    /**
     * Supplies transition timing; when null, seeks and restarts start at 0 with no transition
     * adjustment.
     */
    private IReadAEffectInfoCallback mReadAEffectInfoListener;

    /**
     * Picks a power-of-two downsampling factor. Example: a 4000x3000 image against 720x1280 gives
     * halves 2000 and 1500, both above the request, so it doubles to 2; 1500/2 = 750 is not above
     * 1280, so the result is 2.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Each doubling happens only while both halves stay above the request, so downsampling
            // never takes either side below it.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns the clockwise rotation in degrees from the EXIF orientation tag; an unreadable file,
     * a missing tag and every other orientation value, mirrored ones included, give 0.
     */
    private int getExifOrientation(String filepath) {
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                }
            }
        }

        return 0;
    }

    /**
     * Creates the item's texture the first time it is needed; a nonzero textureId marks it done,
     * and while paused nothing is built, so textures deleted on pause stay gone until resume. The
     * GL calls need a GL context current on the calling thread.
     */
    private void initMultiMedia(MultiMediaData data) {
        // only type 0 items are decoded into textures here
        if (data == null || TextUtils.isEmpty(data.path) || data.textureId != 0
                || isPaused ||
                data.type != 0) {
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, so the sample size is chosen before the full
        // bitmap is allocated.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(data.path, options);
        options.inSampleSize = calculateInSampleSize(options, 720, 1280);
        options.inJustDecodeBounds = false;
        // If decoding fails the item is left as it was and is tried again on the next request.
        Bitmap bitmap = BitmapFactory.decodeFile(data.path, options);

        if (bitmap != null) {
            int textureId = mFullScreen2D.createTexture2DObject();
            // Uploads the bitmap into whatever texture is bound to GL_TEXTURE_2D at this point.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            data.textureId = textureId;

            Matrix.setIdentityM(data.mtx, 0);

            int angle = getExifOrientation(data.path);
            data.angle = angle;

            // The stored size is the displayed size: with a 90 or 270 tag a 1280x720 bitmap is
            // recorded as 720 wide and 1280 high.
            if (angle == 90 || angle == 270) {
                data.width = bitmap.getHeight();
                data.height = bitmap.getWidth();
            } else {
                data.width = bitmap.getWidth();
                data.height = bitmap.getHeight();
            }
            // The pixels now live in the texture, so the bitmap is freed at once.
            bitmap.recycle();
        }
    }

    /**
     * With all false only the first item is prepared; the rest wait for the lazy calls from the
     * draw side.
     */
    private void onInitMultiMediaData(boolean all) {
        if (mMultiMediaData != null) {
            for (MultiMediaData data : mMultiMediaData) {
                initMultiMedia(data);
                if (!all) {
                    break;
                }
            }
        }
    }

    /**
     * Deletes every item's texture and zeroes its id, so initMultiMedia rebuilds it on a later
     * request.
     */
    private void releaseTextures() {
        if (mMultiMediaData != null) {
            for (MultiMediaData data : mMultiMediaData) {
                if (data.textureId != 0) {
                    GLES20.glDeleteTextures(1, new int[]{data.textureId}, 0);
                    data.textureId = 0;
                }
            }
        }
    }

    /**
     * Stops playback, then drops the animator with its listeners so the next start builds a new
     * one with the current duration, and rewinds to the first item.
     */
    private void reset() {
        stop();
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator = null;
        }
        mCurrentIndex.set(0);
    }

    /**
     * The running animator keeps its old duration; the new time reaches it only after reset drops
     * it.
     */
    public void applyTransTheme(float singleMediaTime) {
        mSingleMediaTime = singleMediaTime;
        if (singleMediaTime <= 0) {
            mSingleMediaTime = DEFAULT_SINGLE_MEDIA_TIME;
        }
    }

    @Override
    public int getCurrentIndex() {
        return mCurrentIndex.get();
    }

    @Override
    public long getDuration() {
        // Total length in ms: 4 items at 2.5 s give 10000; a null or empty list gives 0.
        if (mMultiMediaData != null && mMultiMediaData.size() != 0) {
            return (long) (mSingleMediaTime * 1000 * mMultiMediaData.size());
        }
        return 0;
    }

    public MultiMediaData getMultiMediaDataByIndex(int index) {
        // Only the upper bound is checked, so index must not be negative.
        if (mMultiMediaData != null && mMultiMediaData.size() > index) {
            return mMultiMediaData.get(index);
        }
        return null;
    }

    @Override
    public MultiMediaData getMultiMediaDataOnDrawFrame() {
        // Uses the index the animator last set and makes sure that item's texture exists before it
        // is drawn.
        int index = mCurrentIndex.get();
        MultiMediaData multiMediaData = getMultiMediaDataByIndex(index);
        initMultiMedia(multiMediaData);
        return multiMediaData;
    }

    @Override
    public MultiMediaData getNextMultiMediaData() {
        int index = mCurrentIndex.get() + 1;
        // Wraps past the last item to 0, so the item after the final one is the first; the list
        // must be non-null here.
        if (index >= mMultiMediaData.size()) {
            index = 0;
        }

        MultiMediaData multiMediaData = getMultiMediaDataByIndex(index);
        initMultiMedia(multiMediaData);
        return multiMediaData;
    }

    /**
     * Data must be ready before this
     */
    public void initAll() {
        // Prepares every item's texture at once, unlike onInit with all false, which prepares only
        // the first.
        if (mMultiMediaData != null) {
            for (MultiMediaData data : mMultiMediaData) {
                initMultiMedia(data);
            }
        }
    }

    @Override
    public void onDestroy() {
        // reset removes the animator's listeners, so after this no update callback moves the index
        // or sends a frame notification.
        reset();
        releaseTextures();
        onFrameAvailableListener = null;
    }

    @Override
    public void onInit(FullFrameRect fullFrameRect2D, boolean all) {
        // Stored even for an empty list, since initMultiMedia needs it to create textures later.
        mFullScreen2D = fullFrameRect2D;
        if (ListUtils.isEmpty(mMultiMediaData)) {
            return;
        }
        onInitMultiMediaData(all);
    }

    @Override
    public void onPause() {
        // The flag is set before stopping so the end callback that cancel fires returns early
        // instead of restarting or reporting the end, and so nothing is rebuilt after the release
        // below.
        this.isPaused = true;
        stop();
        releaseTextures();
    }

    @Override
    public void onRelease() {
        releaseTextures();
    }

    @Override
    public void onResume() {
        this.isPaused = false;
        // On the first item the resume point is the first transition time instead of the saved
        // play time. Example: 3000 ms saved of 7500 gives seek(0.4).
        if (mCurrentIndex.get() == 0 && mReadAEffectInfoListener != null) {
            mPlayTime = (long) (mReadAEffectInfoListener.getFirstTranTime() * 1000);
        }
        // With an empty list getDuration is 0, but seek returns before the fraction is used.
        seek(mPlayTime * 1.0f / getDuration());
        mPlayTime = 0;
    }

    @Override
    public void onSurfaceHolderCreate(SurfaceHolder holder) {

    }

    @Override
    public void onSurfaceTextureCreate(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void restart(float singleMediaTime) {
        applyTransTheme(singleMediaTime);
        // Starts again from the first item at the first transition time, or 0 without a transition
        // callback, on a new animator whose duration reflects the new per-item time.
        long seek = 0;
        reset();
        if (mReadAEffectInfoListener != null) {
            float v = mReadAEffectInfoListener.getFirstTranTime();
            seek = (long) (v * 1000);
        }
        start(seek);
    }

    @Override
    public void seek(float percent) {
        if (mMultiMediaData == null || mMultiMediaData.size() == 0) {
            return;
        }
        int index;
        long seek = 0;
        // A single item ignores percent and always starts at the first transition time.
        if (mMultiMediaData.size() == 1) {
            index = 0;
            if (mReadAEffectInfoListener != null) {
                float v = mReadAEffectInfoListener.getFirstTranTime();
                seek = (long) (v * 1000);
            }
        } else {
            // Fraction to ms: with 3 items at 2.5 s, 0.4 gives 3000.
            seek = (long) (percent * getDuration());
            // Float division keeps the milliseconds. Example: 4900 ms with 2.5 s items gives
            // 4.9 / 2.5 = 1.96, which is index 1.
            float v = seek / 1000f / mSingleMediaTime;
            index = (int) v;
            // Seconds into the current item: 3000 ms gives 3.0 % 2.5 = 0.5.
            float time = (seek / 1000f) % mSingleMediaTime;
            // On an exact boundary only the very end is changed: 7500 ms with 3 items gives index
            // 3, which is pulled back to index 2 at 7400 ms to keep it in range.
            if (time == 0) {
                if (index == mMultiMediaData.size()) {
                    index = index - 1;
                    seek = getDuration() - 100L;
                }
            } else if (seek > 0 && mReadAEffectInfoListener != null && mReadAEffectInfoListener
                    .isInTranTime(index, time)) {
                seek = (long) (index * mSingleMediaTime * 1000 - 100);
                index = index - 1;
            }
        }

        // Set before start so listeners and the draw side see the new item at once; the update
        // callback then recomputes it from the play time.
        mCurrentIndex.set(index);

        if (mSeekingListener != null) {
            // Listeners get the adjusted index and time, not the raw fraction.
            mSeekingListener.onSeeking(index, seek);
        }
        start(seek);
    }

    @Override
    public void setMultiMediaData(ArrayList<MultiMediaData> data) {

        //处理textureId
        if (mMultiMediaData != null && mMultiMediaData.size() != 0
                && data != null && data.size() != 0) {
            for (MultiMediaData d : mMultiMediaData) {
                if (data.contains(d)) {
                    int indexOf = data.indexOf(d);
                    data.set(indexOf, d);
                } else {
                    if (d.textureId != 0) {
                        GLES20.glDeleteTextures(1, new int[]{d.textureId}, 0);
                        d.textureId = 0;
                    }
                }
            }
        }
        // Keeps the caller's list itself, including the replacements made above.
        mMultiMediaData = data;
    }

    @Override
    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
        this.onFrameAvailableListener = listener;
    }

    @Override
    public void setOnMultiMediaFrameEndListener(
            IMultiMediaFrameEndListener iMultiMediaFrameEndListener) {
        this.iMultiMediaFrameEndListener = iMultiMediaFrameEndListener;
    }

    @Override
    public void setReadAEffectInfoListener(IReadAEffectInfoCallback listener) {
        this.mReadAEffectInfoListener = listener;
    }

    @Override
    public void setRepeat(boolean repeat) {
        this.mRepeat = repeat;
    }

    @Override
    public void setSeekListener(IMultiMediaSeekListener listener) {
        this.mSeekingListener = listener;
    }

    /**
     * 返回null 表示无数据
     */
    @Override
    public ArrayList<MultiMediaData> getMultiMediaData() {
        return mMultiMediaData;
    }

    /**
     * Saves the play time before cancelling so onResume can seek back to it; the animator object
     * itself is kept.
     */
    public void stop() {
        if (mAnimator != null) {
            mPlayTime = mAnimator.getCurrentPlayTime();
            mAnimator.cancel();
        }
    }

    /**
     * Starts playback, creating the animator if needed, then jumps to the given time in ms.
     */
    private void start(long seek) {
        // Built once and reused across seeks, with its duration fixed to getDuration at creation;
        // its 0..1 value is unused because progress is read from the play time.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0, 1);
            mAnimator.setDuration(getDuration());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPlayTime = animation.getCurrentPlayTime();
                    // Index from play time: 4900 ms at 2.5 s per item gives 1.96, so index 1.
                    int i = (int) (mPlayTime / mSingleMediaTime / 1000f); //数组下标
                    // At the end the play time equals the duration and gives an index equal to the
                    // size, which this guard skips so the last item stays current.
                    if (i < mMultiMediaData.size()) {
                        mCurrentIndex.set(i);
                    }
                    if (onFrameAvailableListener != null) {
                        // Null is passed as the SurfaceTexture; the call only signals that a new
                        // frame should be drawn.
                        onFrameAvailableListener.onFrameAvailable(null);
                    }
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // An end caused by pausing is ignored.
                    if (isPaused) {
                        return;
                    }
                    if (mRepeat) {
                        // Looping starts over at the first transition time on a fresh animator.
                        restart(mSingleMediaTime);
                    } else {
                        if (iMultiMediaFrameEndListener != null) {
                            iMultiMediaFrameEndListener.onFrameEnd();
                        }
                    }
                }
            });
        }
        mAnimator.start();
        // The jump comes after start; a seek of 0 just plays from the beginning.
        if (seek > 0) {
            mAnimator.setCurrentPlayTime(seek);
            // restart does not go through seek, so a nonzero start on the first item is reported
            // here.
            if (mCurrentIndex.get() == 0 && mSeekingListener != null) {
                mSeekingListener.onSeeking(0, seek);
            }
        }
    }
}
