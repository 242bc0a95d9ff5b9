/*
 * Draws one frame of a dynamic gift per drawCanvas call and keeps the playback state: current
 * frame, repeats left, dropped-frame count and placement. setData resets that state from the
 * gift's config, derives frame duration, scale and margins from the screen size set earlier by
 * setScreen, and replaces the AlaDynamicGiftImageManager that supplies decoded frames. Each
 * drawCanvas call fetches the current frame and draws it scaled into a rectangle placed by the
 * margins. It then drops that bitmap from the manager's cache and sends the manager's handler a
 * message with what 1. When a frame isn't ready, the call counts a drop and retries the same frame
 * on the next call.
 */
package com.baidu.live.giftshow.dynamicgift;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Message;

import com.baidu.live.giftdata.AlaDynamicGiftAndNativeData;
import com.baidu.live.giftdata.AlaDynamicGiftConfigInfo;

public class AlaDynamicGiftDrawer {
    /**
     * 100 ms applies only until setData derives the duration from the frame rate.
     */
    private double mDurationPerFrame = 100.0;

    private int mRepeatCount = 1;

    private int mFrameCount;
    private int mCurrentFrame = 0;
    private float mRawImageScale = 1.0f;

    private int mScreentWidth;
    private int mScreenHeight;


    private int mImageWidth;
    private int mImageHeight;

    private int mLeftMargin;
    private int mVerticalMargin;

    private AlaDynamicGiftConfigInfo mGiftConfigInfo;

    private AlaDynamicGiftAnimationView.OnPlayListener mOnPlayListener;

    private static final int DEFAULT_FPS = 24;

    // 没有图片播放的最大帧数
    private static final int DEFAULT_DROP_MAX_COUNT = 5;
    // 没有图片计数
    private int mDropCount = 0;
    private boolean isStart = false;

    // 专门管理图片加载
    private AlaDynamicGiftImageManager mImageManager;

    public AlaDynamicGiftDrawer() {
        mImageManager = new AlaDynamicGiftImageManager();
    }

    public void drawCanvas(Canvas canvas) {

        // A loop ends once mCurrentFrame reaches mFrameCount. With repeats left it rewinds and
        // counts one down, so repeatCount 3 plays the sequence three times.
        if (isFinishOneLoop()) {
            // A repeatCount of 0 or less also plays once, and after the last loop every later call
            // fires onPlayEnd again until setData resets the frame.
            if (mRepeatCount <= 1) {
                if (mOnPlayListener != null) {
                    mOnPlayListener.onPlayEnd();
                }
                return;
            } else {
                mCurrentFrame = 0;
                mRepeatCount -= 1;
            }
        }

        if (mOnPlayListener != null) {
            // onPlayStart fires only on frame 0 of the first loop; frame 0 of later repeats, or a
            // retry after a dropped frame 0, reports onPlayUpdate(0).
            if (mCurrentFrame == 0 && !isStart) {
                isStart = true;
                mOnPlayListener.onPlayStart();
            } else {
                mOnPlayListener.onPlayUpdate(mCurrentFrame);
            }
        }

        FrameData frameData = mImageManager.getFrame(mCurrentFrame);

        // mDropCount counts every miss since setData, not only consecutive ones, and is read
        // before it is incremented: misses 3 to 6 raise the sample size, and the seventh and each
        // later miss fire onPlayEnd.
        if (frameData == null || frameData.bitmap == null || frameData.bitmap.isRecycled()) {
            // 多次没有取到图片时结束播放
            if (mDropCount > DEFAULT_DROP_MAX_COUNT) {
                if (mOnPlayListener != null) {
                    mOnPlayListener.onPlayEnd();
                }
            } else if (mDropCount > 1) {
                mImageManager.increaseBitmapSampleSize();
            }
            // The message is sent even on a miss, and mCurrentFrame is not advanced, so the same
            // frame is asked for again on the next draw.
            Message message = Message.obtain();
            message.what = 1;
            if (mImageManager != null && mImageManager.getHandler() != null) {
                mImageManager.getHandler().sendMessage(message);
            }
            mDropCount++;
            return;
        }

        mCurrentFrame++;

        // Multiplying by inSampleSize restores the size before downsampling: a 750-wide frame
        // decoded at 375 with sample size 2 on a 1080-wide portrait screen draws at 375 × 1.44 × 2
        // = 1080.
        float width = frameData.bitmap.getWidth() * mRawImageScale * frameData.inSampleSize;
        float height = frameData.bitmap.getHeight() * mRawImageScale * frameData.inSampleSize;

        canvas.save();
        // A frame that would run past the right or bottom edge pulls its margin back so it ends at
        // the edge; the margin turns negative when the frame is larger than the screen, and the
        // clamped value is kept for later frames.
        if (mLeftMargin + width > mScreentWidth) {
            mLeftMargin = (int) (mScreentWidth - width);
        }

        if (mVerticalMargin + height > mScreenHeight) {
            mVerticalMargin = (int) (mScreenHeight - height);
        }

        RectF rect;

        // With a bottom margin, mVerticalMargin is measured up from the bottom edge; otherwise it
        // is measured down from the top.
        if (mGiftConfigInfo.isBottomMargin()) {
            rect =
                    new RectF(mLeftMargin, mScreenHeight - height - mVerticalMargin, width + mLeftMargin,
                            mScreenHeight - mVerticalMargin);
        } else {
            rect = new RectF(mLeftMargin, (float) mVerticalMargin, width + mLeftMargin, mVerticalMargin + height);
        }

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        try {
            if (!frameData.bitmap.isRecycled()) {    // 这个图截取点必须为null，否则图片会被拉伸
                canvas.drawBitmap(frameData.bitmap, null, rect, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        canvas.restore();

        // Once drawn, the frame is marked used and its bitmap is dropped from the cache, so each
        // frame is shown only once per decode.
        frameData.isUsed = true;

        mImageManager.removeUsedBitmapFromCache(frameData.filePath);

        Message message = Message.obtain();
        message.what = 1;
        mImageManager.getHandler().sendMessage(message);
    }

    public double getDurationPerFrame() {
        return mDurationPerFrame;
    }

    public boolean hasInit() {
        return mImageManager.hasInit();
    }

    /**
     * Design widths are 750 in portrait and 1334 in landscape, so a 1920×1080 screen scales by
     * 1920 / 1334 ≈ 1.44.
     */
    private float calculateRawImageScale() {
        int baseWidth = 750;
        if (mScreentWidth > mScreenHeight) {
            baseWidth = 1334;
        }
        return mScreentWidth * 1.0f / baseWidth;
    }

    /**
     * True once every frame of the loop has been drawn, and also when mFrameCount is 0.
     */
    private boolean isFinishOneLoop() {
        return mCurrentFrame >= mFrameCount;
    }

    public void onDestroy() {
        mImageManager.onDestroy();
    }

    public void release() {
        if (mImageManager != null) {
            mImageManager.clearCache();
        }
    }

    public void setData(AlaDynamicGiftAndNativeData gift) {
        if (gift == null) {
            return;
        }
        mCurrentFrame = 0;
        isStart = false;
        mDropCount = 0;

        mGiftConfigInfo = gift.mAlaDynamicGift.configInfo;

        mFrameCount = mGiftConfigInfo.frame_count;
        mRepeatCount = mGiftConfigInfo.repeatCount;

        mImageWidth = mGiftConfigInfo.width;
        mImageHeight = mGiftConfigInfo.height;

        // Frame duration in ms is 1000 / frame_rate, so 25 fps gives 40 ms.
        double fps = 1.0 / mGiftConfigInfo.frame_rate;
        mDurationPerFrame = fps * 1000;
        mRawImageScale = calculateRawImageScale();

        // The config offsets are fractions of the screen size: oppositeX 0.1 on a 1080-wide screen
        // puts the frame 108 px from the left.
        mLeftMargin = (int) (mScreentWidth * mGiftConfigInfo.oppositeX);
        mVerticalMargin = (int) (mScreenHeight * mGiftConfigInfo.oppositeY);

        // The previous manager is destroyed and replaced, so frames of the earlier gift can't be
        // drawn, and the new one gets the screen size before setDate.
        if (mImageManager != null) {
            mImageManager.onDestroy();
            mImageManager = null;
        }
        mImageManager = new AlaDynamicGiftImageManager();
        mImageManager.setScreen(mScreentWidth, mScreenHeight);
        mImageManager.setDate(gift);
    }

    public void setOnPlayListener(AlaDynamicGiftAnimationView.OnPlayListener listener) {
        mOnPlayListener = listener;
    }

    public void setScreen(int screentWidth, int screenHeight) {
        mScreentWidth = screentWidth;
        mScreenHeight = screenHeight;
        if (mImageManager != null) {
            mImageManager.setScreen(screentWidth, screenHeight);
        }
    }
}
