/*
 * Floating overlay view that can be dragged, slid to the nearer screen side and can fade a tip
 * view in and out. The constructor has subclasses inflate their content and set mTipView through
 * initInflate and initTipView. Drag helpers snapshot the view and finger positions, then move the
 * view by the finger's offset, keeping it between the status bar and the screen bottom. moveToEdge
 * slides it to a side margin through MoveAnimator. The tip is shown and hidden with a shared alpha
 * animator, either by toggle with a 3 s auto-collapse timer or automatically for a fixed window;
 * destroy cancels that pending tip work before the subclass onDestroy.
 */
package com.baidu.searchbox.feed.widget.floating.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.baidu.android.util.concurrent.UiThreadUtil;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.widget.floating.utils.OpViewController;

public abstract class FloatingOperationView extends RelativeLayout {
    private static final int FIRST_TIME_TIP_DURATION_MS = 4000;
    private static final int TIME_TIP_AUTO_COLLAPSE_MS = 3000;
    /**
     * Longest gap in ms between the recorded touch-down and the check for the touch to count as a
     * click.
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;
    private static final int FIRST_TIME_TIP_SHOW_DELAY = 500;
    public  static final int MARGIN_EDGE = DeviceUtil.ScreenInfo.dp2px(null, 17f);
    public OperationTipView mTipView;
    private boolean isExpanded = false;
    private float mOriginalX;
    private float mOriginalY;
    private float mOriginalRawX;
    private float mOriginalRawY;
    private long mLastTouchDownTime;
    public int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;
    public MoveAnimator mMoveAnimator;
    private ObjectAnimator mAlphaAnimator = new ObjectAnimator();
    private AccelerateInterpolator mAccelerateInterpolator = new AccelerateInterpolator();

    public FloatingOperationView(Context context) {
        this(context, null);
    }

    public FloatingOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initInflate(LayoutInflater.from(getContext()));
        initTipView();
        mMoveAnimator = new MoveAnimator();

        mStatusBarHeight = DeviceUtil.ScreenInfo.getStatusBarHeight();

        updateSize();
    }

    abstract public void initInflate(LayoutInflater inflater);

    abstract public void initTipView();

    abstract public void onDestroy();

    private void updateViewPosition(MotionEvent event) {
        setX(mOriginalX + event.getRawX() - mOriginalRawX);

        // y is clamped between the status bar height and the screen height minus the view's
        // height, e.g. 60 and 1920 with a 200 px view keeps y in 60..1720; x is not clamped.
        float expectY = mOriginalY + event.getRawY() - mOriginalRawY;
        if (expectY < mStatusBarHeight) {
            expectY = mStatusBarHeight;
        }
        if (expectY > mScreenHeight - getHeight()) {
            expectY = mScreenHeight - getHeight();
        }
        setY(expectY);
    }

    public void updateSize() {
        // Display width minus the view's width, i.e. the largest x that keeps the view fully on
        // screen; when called from the constructor the view has not been laid out, so getWidth()
        // is 0 there.
        mScreenWidth = DeviceUtil.ScreenInfo.getDisplayWidth(FeedRuntime.getAppContext()) - getWidth();
        mScreenHeight = DeviceUtil.ScreenInfo.getDisplayHeight(FeedRuntime.getAppContext());
    }

    public boolean isOnClickEvent() {
        // Measured from the time stored by changeOriginalTouchParams, so the result only means
        // something after a touch-down was recorded.
        long duration = System.currentTimeMillis() - mLastTouchDownTime;
        return duration < TOUCH_TIME_THRESHOLD;
    }

    public boolean isNearestLeft() {
        // Splits at half of mScreenWidth, e.g. 900 gives 450, so a view at x 300 counts as left
        // and moveToEdge sends it to MARGIN_EDGE.
        int middle = mScreenWidth / 2;
        float x = getX();
        return x < middle;
    }

    private void changeOriginalTouchParams(MotionEvent event) {
        // Snapshot taken at touch-down; updateViewPosition adds the finger's raw movement since
        // then to these view coordinates.
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    public void moveToEdge() {
        float destinationX;
        if (isNearestLeft()) {
            destinationX = MARGIN_EDGE;
        } else {
            destinationX = mScreenWidth - MARGIN_EDGE;
        }
        float y = getY();
        mMoveAnimator.start(destinationX, y);
    }

    /**
     * Slides the view toward a target by posting itself to the main looper again and again for
     * about 400 ms.
     */
    public class MoveAnimator implements Runnable {

        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        public void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        public void run() {
            // Stops without posting again once the root view has no parent, so a detached view is
            // not moved further.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            float progress = Math.min(1,
                    (float) (System.currentTimeMillis() - startingTime) / 400);
            // Each step covers a progress fraction of the remaining distance, not of the whole
            // path, e.g. at 100 ms progress is 0.25, so x 100 heading to 500 moves to 200; at 400
            // ms progress reaches 1 and the view lands exactly on the target.
            float deltaX = progress * (destinationX - getX());
            float deltaY = progress * (destinationY - getY());
            move(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        private void stop() {
            handler.removeCallbacks(this);
        }
    }

    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }

    /**
     * Finishes 3000 ms after start and collapses the tip opened by toggleContent; only onFinish is
     * handled, so the 1000 ms tick has no effect here.
     */
    private UniversalCountDownTimer mAutoCollapseTipTimer = new UniversalCountDownTimer(TIME_TIP_AUTO_COLLAPSE_MS, 1000)
            .setStausListener(new UniversalCountDownTimer.StatusListener() {
                @Override
                public void onFinish() {
                    if (mTipView != null) {
                        collapseContent();
                    }
                }
            });
    private AnimatorSet animatorSet;

    public void toggleContent(String from) {
        if (mTipView == null) {
            return;
        }
        // Any pending auto-collapse is cancelled first so a manual toggle is not undone by an
        // older timer.
        if (mAutoCollapseTipTimer != null) {
            mAutoCollapseTipTimer.cancel();
        }
        if (isExpanded) {
            collapseContent();
        } else {
            expandContent();
            OpViewController.ubcToastShow(from,"click_display");
            if (mAutoCollapseTipTimer!= null) {
                // Restarted on every expand, so the tip closes 3 s after the latest one.
                mAutoCollapseTipTimer.start();
            }
        }
    }

    private Runnable mRunnableCollapseTip = new Runnable() {
        @Override
        public void run() {
            if (mTipView != null) {
                collapseContent();
            }
        }
    };

    public void autoShowToast3s() {
        if (mTipView == null) {
            return;
        }
        if (mAutoCollapseTipTimer != null) {
            mAutoCollapseTipTimer.cancel();
        }
        OpViewController.ubcToastShow("timer", "auto_display");
        // Expands after 500 ms and collapses 4000 ms after this call, so the tip stays open about
        // 3.5 s before its 300 ms fade.
        UiThreadUtil.runOnUiThread(mRunnableExpandTip,FIRST_TIME_TIP_SHOW_DELAY);
        UiThreadUtil.runOnUiThread(mRunnableCollapseTip, FIRST_TIME_TIP_DURATION_MS);
    }

    private Runnable mRunnableExpandTip = new Runnable() {
        @Override
        public void run() {
            if (mTipView != null) {
                expandContent();
            }
        }
    };

    private void collapseContent() {
        if (!isExpanded) {
            return;
        }
        // The running set is ended before the flag is cleared: ending an expand set fires its
        // onAnimationEnd, which sets isExpanded back to true, and the assignment below overrides
        // that.
        endAnimatorSet();
        isExpanded = false;
        // mAlphaAnimator is shared by expand and collapse and is retargeted and refilled on each
        // call, which is why the previous set is ended first.
        mAlphaAnimator.setTarget(mTipView);
        mAlphaAnimator.setFloatValues(1, 0);
        mAlphaAnimator.setPropertyName("alpha");
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(mAlphaAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(mAccelerateInterpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The tip stays visible during the 1 to 0 fade and is only removed from layout
                // when the fade ends.
                mTipView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTipView.setVisibility(GONE);
                isExpanded = false;
            }
        });
        animatorSet.start();
    }

    private void endAnimatorSet() {
        if (animatorSet != null) {
            // stop animation if it is running before starting a new one
            animatorSet.end();
        }
    }

    private void expandContent() {
        if (isExpanded) {
            return;
        }
        // The flag is set at once, so repeated expand calls during the fade-in return early.
        isExpanded = true;
        endAnimatorSet();

        mAlphaAnimator.setTarget(mTipView);
        mAlphaAnimator.setFloatValues(0, 1);
        mAlphaAnimator.setPropertyName("alpha");
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(mAlphaAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(mAccelerateInterpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mTipView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isExpanded = true;
            }
        });
        animatorSet.start();
    }



    public void goneToastView() {
        // Hides the tip at once without animation; the auto-collapse timer and posted runnables
        // are left as they are.
        if (mTipView != null ){
            isExpanded = false;
            mTipView.setVisibility(GONE);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


    public void destroy() {
        // Pending auto-show runnables, the auto-collapse timer and any running tip animation are
        // stopped before the subclass cleans up.
        UiThreadUtil.getMainHandler().removeCallbacks(mRunnableExpandTip);
        UiThreadUtil.getMainHandler().removeCallbacks(mRunnableCollapseTip);
        if (mAutoCollapseTipTimer!= null) {
            mAutoCollapseTipTimer.cancel();
        }
        endAnimatorSet();
        onDestroy();
    }
}
