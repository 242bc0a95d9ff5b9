/*
 * Turns raw touches on a camera preview into gestures (single tap, double tap, horizontal swipe
 * and two-finger pinch zoom) and hosts the GL preview surface, which is created on first request.
 * onTouchEvent passes every event to handleZoomEvent. That method records the down point and time,
 * tracks finger spacing while two pointers move, and on release chooses between zoom finish,
 * double tap, swipe or a delayed single tap. Single taps are posted 300 ms later through mHandler,
 * so a double tap that follows can cancel them through removeGestureCallbacks. Results go out
 * through the two listener interfaces, and a tap also moves the public mFocusView and reports a
 * clamped focus area.
 */
package com.baidu.yimei.publisher.camera;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.yimei.lib.publisher.R;
import com.baidu.yimei.publisher.camera.utils.CameraUtils;
import com.baidu.yimei.publisher.camera.utils.ScreenUtil;

public class RecordPreviewContainer extends FrameLayout {
    /**
     * Pinch spacing change, in pixels, that makes one zoom step; see the step calculation in
     * handleZoomEvent.
     */
    private static final float ZOOM_SCROLL_ACCURACY = 10F; // 放大缩小灵敏度
    private static final int MIN_DISTANCE = 30;
    private static final float FLIP_DISTANCE = 50;
    /**
     * 模式，初始
     */
    private static final int MODE_INIT = 0;

    /**
     * 缩放
     */
    private static final int MODE_ZOOM = 1;

    /**
     * Becomes MODE_ZOOM when a second finger goes down and is reset only on the next ACTION_DOWN,
     * so it stays set after one finger lifts.
     */
    private int mZoomMode = MODE_INIT;// 初始状态

    /**
     * Baseline finger spacing; it moves to the current spacing each time a zoom step is reported,
     * so each step is measured from the last report.
     */
    private float mDistance;// 两根手指的开始距离
    private float mDownX, mDownY;
    private float mDoubleClickX, mDoubleClickY;
    /**
     * Both times are compared on release to detect a double tap: a press shorter than 100 ms that
     * ends within 500 ms of the previous release.
     */
    private long mLastTouchDownTime;
    private long mLastTouchUpTime;
    /**
     * Set once a zoom step has been sent in this gesture; on release it blocks tap handling and
     * triggers onZoomFinish.
     */
    private boolean isDoZoom = false;
    private boolean isDoubleClick;
    private boolean isCanClick;
    private boolean isDragTo;
    /**
     * Paging touch slop from ViewConfiguration, used as the movement limit for cancelling taps,
     * matching a double tap's position and starting swipes.
     */
    private int mTouchSlop;
    /**
     * Runs the delayed single and double tap callbacks; built in the constructor on the looper of
     * the thread that creates this view.
     */
    private Handler mHandler;
    private Runnable mClickRunnable;
    private OnViewClickListener mClickListener;
    private OnPreviewStateChangedListener mOnPreviewStateChangedListener;
    private AspectGLSurfaceView mGlSurfaceView;
    private int mScreenWidth;
    private int mScreenHeight;
    private Context mContext;

    public FrameLayout mContainer;

    /**
     * Assigned from outside; while it is null, tap focus still reports the focus area but shows no
     * ring.
     */
    public FocusCircleView mFocusView;

    public interface OnViewClickListener {

        void onViewClick(MotionEvent ev);

        /**
         * 双击
         */
        void onViewDoubleClick(MotionEvent ev, float x, float y);

        /**
         * 向左滑动
         */
        void onViewDragToLeft(MotionEvent ev);

        /**
         * 向右滑动
         */
        void onViewDragToRight(MotionEvent ev);

        /**
         * Gate for taps and zoom: when it returns false for an event, focus, zoom steps and double
         * taps are not reported.
         */
        boolean isTouchRecordVideo(MotionEvent ev);

    }

    public interface OnPreviewStateChangedListener {
        /**
         * 取消、点击聚焦
         */
        void onFocus(MotionEvent ev, int areaWidth, int areaHeight, int centerX, int centerY);

        /**
         * 放大缩小
         */
        void onZoom(MotionEvent ev, int stepValue);

        /**
         * 缩放结束
         */
        void onZoomFinish();
    }

    public RecordPreviewContainer(@NonNull Context context) {
        this(context, null);
    }

    public RecordPreviewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the preview layout into this view and keeps the inner container that later receives
     * the GL surface; screen size is read once here and is not updated afterwards.
     */
    public RecordPreviewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        View view = FrameLayout.inflate(getContext(), R.layout.ugc_record_preview_layout, this);
        mContainer = view.findViewById(R.id.view_record_preview);

        mScreenWidth = ScreenUtil.getScreenWidth();
        mScreenHeight = ScreenUtil.getRealScreenHeight();
        mHandler = new Handler();
    }

    /**
     * Schedules a single tap 300 ms ahead. It returns early if this release is part of a double
     * tap, if clicks are disabled, or if the finger moved 30 px or more on either axis. Any
     * pending tap is cancelled first, so only one waits. When the tap fires it checks the
     * double-tap and click flags and the horizontal drift again, then reports onViewClick and runs
     * focus handling.
     */
    private void handleClick(final MotionEvent event) {
        if (isDoubleClick) {
            return;
        }
        if (!isCanClick) {
            return;
        }
        if (Math.abs(mDownX - event.getX()) >= 30 || Math.abs(mDownY - event.getY()) >= 30) {
            return;
        }
        removeGestureCallbacks();
        mClickRunnable = new Runnable() {
            @Override
            public void run() {
                if (isDoubleClick) {
                    return;
                }
                if (!isCanClick) {
                    return;
                }
                if (Math.abs(mDownX - event.getX()) >= 30) {
                    return;
                }
                if (mClickListener != null) {
                    mClickListener.onViewClick(event);
                }
                handleTouchFocus(event);
            }
        };
        // The 300 ms delay gives a second tap time to cancel this one through
        // removeGestureCallbacks.
        mHandler.postDelayed(mClickRunnable, 300);
    }

    /**
     * Returns true when the release was used as a double tap or a swipe, and the caller then
     * cancels any pending single tap. A double tap must land within the touch slop of its own down
     * point. Its callback is posted 200 ms later and fires only if isTouchRecordVideo accepts the
     * event.
     */
    private boolean handleDoubleClick(final MotionEvent event) {
        if (isDoubleClick) {
            if (Math.abs(mDoubleClickX - event.getX()) < mTouchSlop && Math.abs(mDoubleClickY - event.getY()) < mTouchSlop) {

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mClickListener != null && mClickListener.isTouchRecordVideo(event)) {
                            mClickListener.onViewDoubleClick(event, event.getRawX(), event.getRawY());
                        }
                    }
                }, 200);

                return true;
            }
        } else {
            // A swipe needs horizontal travel beyond the touch slop, then more than 50 px plus the
            // vertical travel. Example: down at x 500, up at x 380, 20 px vertical gives 120 - 50
            // = 70 > 20, a leftward move, which calls onViewDragToRight.
            if (Math.abs(mDownX - event.getX()) > mTouchSlop) {
                if (mDownX - event.getX() - FLIP_DISTANCE > Math.abs(mDownY - event.getY())) {
                    isDragTo = true;
                    if (mClickListener != null) {
                        mClickListener.onViewDragToRight(event);
                        return true;
                    }
                }
                // Mirror of the check above: a rightward move calls onViewDragToLeft. Without a
                // listener neither branch returns true, so the release falls through to single-tap
                // handling.
                if (event.getX() - mDownX - FLIP_DISTANCE > Math.abs(mDownY - event.getY())) {
                    isDragTo = true;
                    if (mClickListener != null) {
                        mClickListener.onViewDragToLeft(event);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Acts only on ACTION_UP. Releases rejected by isTouchRecordVideo, below the stored screen
     * height, or left of the ds64 margin are dropped. Always returns true.
     */
    private boolean handleTouchFocus(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mClickListener != null && !mClickListener.isTouchRecordVideo(event)) {
                return true;
            }
            int x = (int) event.getX();
            int y = (int) event.getY();

            if (y > mScreenHeight) {
                return true;
            }

            if (x < getResources().getDimensionPixelSize(R.dimen.ds64)) {
                return true;
            }
            // A fixed 308 px square whose center is clamped so the square stays on screen: with a
            // 1080 px width, x = 1050 becomes 1080 - 154 = 926.
            int areaWidth = 308;
            int areaHeight = 308;
            int centerX = CameraUtils.clamp(x, areaWidth >> 1, mScreenWidth - (areaWidth >> 1));
            int centerY = CameraUtils.clamp(y, areaHeight >> 1, mScreenHeight - (areaHeight >> 1));

            if (mOnPreviewStateChangedListener != null) {
                mOnPreviewStateChangedListener.onFocus(event, areaWidth, areaHeight, centerX, centerY);
            }

            if (mFocusView != null) {
                int viewWidth = mFocusView.getWidth();
                int viewHeight = mFocusView.getHeight();
                // The ring is centered on the raw touch point, not on the clamped center, and is
                // lifted by the status bar height.
                mFocusView.setX(event.getX() - viewWidth / 2);
                mFocusView.setY(event.getY() - viewHeight / 2 - DeviceUtil.ScreenInfo.getStatusBarHeight());
                mFocusView.beginFocus();
            }
        }

        return true;
    }

    /**
     * Switches on the masked action because ACTION_POINTER_DOWN carries a pointer index in its
     * upper bits.
     */
    private boolean handleZoomEvent(MotionEvent event) {
        int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
        switch (maskedAction) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mZoomMode = MODE_ZOOM;
                mDistance = spacingBetweenFingers(event);
                break;
            case MotionEvent.ACTION_MOVE:// 移动
                if (mZoomMode == MODE_ZOOM) {

                    //只有两个点同时触屏才算舒放
                    if (event.getPointerCount() < 2) {
                        return false;
                    }
                    if (mClickListener != null && !mClickListener.isTouchRecordVideo(event)) {
                        return true;
                    }

                    float distance = spacingBetweenFingers(event);
                    // Truncated toward zero: spreading from 200 to 235 px gives 3.5, so step 3. A
                    // change of 8 px gives 0 and is ignored, so small movements add up against the
                    // unchanged baseline.
                    int step = (int) ((distance - mDistance) / ZOOM_SCROLL_ACCURACY);
                    if (!(step >= 1 || step <= -1)) {
                        return true;
                    }
                    if (mOnPreviewStateChangedListener != null) {
                        isDoZoom = true;
                        mOnPreviewStateChangedListener.onZoom(event, step);
                        // The baseline jumps to the current spacing, so in the example the
                        // leftover 5 px is not carried into the next step.
                        mDistance = distance;
                    }
                    return true;

                } else {
                    // Outside zoom mode, moving past the touch slop cancels any pending single
                    // tap.
                    if (Math.abs(mDownX - event.getX()) > mTouchSlop || Math.abs(mDownY - event.getY()) > mTouchSlop) {
                        removeGestureCallbacks();
                    }
                    return true;
                }
            case MotionEvent.ACTION_UP: // 最后一个点放开出发
            case MotionEvent.ACTION_CANCEL: { // 被打断
                long currentTimeMillis = System.currentTimeMillis();
                // On the very first touch mLastTouchUpTime is 0, so the 500 ms test fails and no
                // double tap is detected.
                if (currentTimeMillis - mLastTouchDownTime < 100 && currentTimeMillis - mLastTouchUpTime < 500) {
                    isDoubleClick = true;
                } else {
                    isDoubleClick = false;
                }

                if (!isDoZoom && maskedAction == MotionEvent.ACTION_UP) {
                    // Copies are passed because the delayed runnables read the event after this
                    // dispatch returns, and the framework recycles the original.
                    if (!handleDoubleClick(MotionEvent.obtain(event))) {
                        handleClick(MotionEvent.obtain(event));
                    } else {
                        removeGestureCallbacks();
                    }
                }

                if (mOnPreviewStateChangedListener != null && isDoZoom) {
                    isDoZoom = false;
                    mOnPreviewStateChangedListener.onZoomFinish();
                }

                // Recorded for both UP and CANCEL, and after a zoom too, so the next release
                // measures its double-tap window from here.
                mLastTouchUpTime = currentTimeMillis;

            }
            break;
            // Starts each gesture: resets zoom mode and tap flags and records the down point used
            // by the tap, swipe and double-tap checks.
            case MotionEvent.ACTION_DOWN: // 第一次按下触发
                mDownX = event.getX();
                mDownY = event.getY();
                mDoubleClickX = mDownX;
                mDoubleClickY = mDownY;
                mZoomMode = MODE_INIT;
                mLastTouchDownTime = System.currentTimeMillis();
                isCanClick = true;
                isDoubleClick = false;
                isDragTo = false;
                break;
        }
        return true;
    }

    private void removeGestureCallbacks() {
        mHandler.removeCallbacks(mClickRunnable);
    }

    /**
     * Euclidean distance between pointers 0 and 1; callers must make sure two pointers exist, and
     * a null event gives 0.
     */
    private float spacingBetweenFingers(MotionEvent event) {
        if (event == null) {
            return 0.0f;
        }
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public FocusCircleView getFocusView() {
        return mFocusView;
    }

    /**
     * Creates the GL preview once, filling mContainer and centered in it; later calls return the
     * same instance.
     */
    public AspectGLSurfaceView getSurfaceView(String from) {

        if (mGlSurfaceView == null) {
            mGlSurfaceView = new AspectGLSurfaceView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mContainer.addView(mGlSurfaceView, layoutParams);

        }
        return mGlSurfaceView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleZoomEvent(event);
        return true;
    }

    public void setOnPreviewStateChangedListener(OnPreviewStateChangedListener listener) {
        mOnPreviewStateChangedListener = listener;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        mClickListener = onViewClickListener;

    }
}
