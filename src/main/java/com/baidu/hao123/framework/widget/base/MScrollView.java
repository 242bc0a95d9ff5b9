/*
 * Extends ScrollView with an elastic pull at the top and bottom edges. onLayout records the
 * resting bounds of the first child. dispatchTouchEvent shifts that child by 30% of the finger's
 * drag while the content is at an edge. On release or cancel, the child is snapped back to its
 * resting bounds and animated from the dragged offset. An optional MyScrollListener hears about
 * those releases and about every overscroll. The class also halves fling speed, binds data through
 * a ViewProxy as the other widgets do, and offers shortcuts for showing toasts and starting
 * activities from an Activity context.
 */
package com.baidu.hao123.framework.widget.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.Toast;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.utils.OSUtils;
import com.baidu.hao123.framework.widget.MToast;

public class MScrollView extends ScrollView implements IDataContext, IView {
    private static final String TAG = "MScrollView";
    /**
     * Called with the touch action and changeY after a drag is released, and with state -1 and
     * scrollY on every overscroll.
     */
    private MyScrollListener listener;
    public ViewProxy mProxy;
    /**
     * Created lazily by scrollToTop and scrollToBottom. Posting delays fullScroll until after the
     * message currently being handled.
     */
    public Handler mHandler;

    public MScrollView(Context context) {
        super(context);
        initializeView(context);
    }

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    // 原始尺寸
    private Rect originalRect = new Rect();
    // 移动距离的阻尼系数
    private static final float MOVE_DELAY = 0.3f;
    // 复位动画的时间, 毫秒
    private static final int ANIM_TIME = 300;

    // 手指按下时的Y值, 用于在移动时计算移动距离
    private float startY;
    /**
     * Raw finger movement in pixels since startY. It is kept after release so that it can be
     * passed to the listener.
     */
    private int changeY;
    // 是否开始计算移动
    private boolean canPullDown;
    /**
     * Like canPullDown, but for the bottom edge, as computed by isCanPullUp.
     */
    private boolean canPullUp;
    // 是否开始了移动
    private boolean havaMoved;
    /**
     * The first child, captured in onLayout. It stays null until the first layout with a child,
     * and until then touches take the plain path.
     */
    private View childView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // 子视图尚未布局时按默认方式处理
        if (childView == null) {
            return super.dispatchTouchEvent(event);
        } else {
            // getAction is used rather than getActionMasked, so secondary-pointer events carry an
            // index and go to the default branch.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The animation deltas are the child's offset from its original top and zero.
                    // With the layout reset below, a child at top 0 dragged to 30 slides from 30
                    // back to 0.
                    if (havaMoved) {
                        // 执行一个平移动画到初始状态
                        TranslateAnimation anim = new TranslateAnimation(0, 0,
                                childView.getTop() - originalRect.top, 0);
                        anim.setDuration(ANIM_TIME);
                        childView.startAnimation(anim);

                        // 重置状态
                        canPullDown = false;
                        canPullUp = false;
                        havaMoved = false;
                        resetViewLayout();

                        // The listener is called only when a drag actually moved the child.
                        if (listener != null) {
                            listener.onMyScrollEvent(event.getAction(),
                                    changeY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Edge states are captured on touch-down and decide which pull directions the
                    // following moves may use.
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (canPullDown || canPullUp) {
                        // 移动平移事件
                        changeY = (int) (event.getY() - startY);
                        boolean doMove = true;
                        // 不满足下拉条件时, 检查上拉
                        if (!canPullDown || changeY <= 0) {
                            if (!canPullUp || changeY >= 0) {
                                // 可同时上拉和下拉时也移动
                                doMove = canPullUp && canPullDown;
                            }
                        }

                        if (doMove) {
                            // 计算偏移量
                            int offset = (int) (changeY * MOVE_DELAY);
                            // The whole resting rect is shifted, so the child's height is
                            // unchanged while it is dragged.
                            childView.layout(originalRect.left,
                                    originalRect.top + offset,
                                    originalRect.right, originalRect.bottom
                                            + offset);
                            havaMoved = true;
                        }

                    } else {
                        // While no edge is reached, startY keeps following the finger, so the pull
                        // distance is measured from the moment the content reaches an edge.
                        startY = event.getY();
                        canPullDown = isCanPullDown();
                        canPullUp = isCanPullUp();
                    }
                    break;
                default:
                    break;
            }

        }
        // Every event still goes to the normal ScrollView handling, so ordinary scrolling goes on
        // alongside the pull.
        return super.dispatchTouchEvent(event);
    }

    public void hideFadingEdge() {
        setFadingEdgeLength(0);
        // setOverScrollMode exists only from API 9 on, which is why the version check is there.
        if (OSUtils.hasGingerbread()) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * 判断是否滚动到顶部
     */
    private boolean isCanPullDown() {
        // True at scroll position 0, or when the child does not fill the view from the current
        // scroll position. Example: a child of 500 px in an 800 px view at scrollY 0 makes both
        // pull checks true.
        return getScrollY() == 0 || childView.getHeight() < getHeight()
                + getScrollY();
    }

    /**
     * 判断是否滚动到底部
     */
    private boolean isCanPullUp() {
        // Example: a child of 2000 px in an 800 px view at scrollY 1200 gives 2000 <= 2000, so a
        // pull-up is allowed.
        return childView.getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The rect is read after super has positioned the child, so it is the resting position
        // that drags offset from and resetViewLayout returns to.
        if (getChildCount() > 0) {
            childView = getChildAt(0);
        }
        if (childView == null) {
            return;
        }
        // 获得初始的布局值
        originalRect.set(childView.getLeft(), childView.getTop(),
                childView.getRight(), childView.getBottom());
    }

    /**
     * 回到初始的位置
     */
    public void resetViewLayout() {
        // Puts the child back at the bounds recorded in the last onLayout.
        childView.layout(originalRect.left, originalRect.top,
                originalRect.right, originalRect.bottom);
    }

    @Override
    public void fling(int velocityY) {
        // Halves the fling speed: a velocity of 4000 px/s becomes 2000.
        super.fling(velocityY / 2);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
            boolean clampedY) {
        if (listener != null) {
            // State -1 marks an overscroll, set apart from the non-negative MotionEvent action
            // codes passed on release.
            listener.onMyScrollEvent(-1, scrollY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onDetachedFromWindow() {
        // The view unregisters from the proxy before the normal detach work runs.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    @Override
    public void setDataContext(Object dataContext) {
        this.mProxy.setDataContext(dataContext);
    }

    @Override
    public void setBindingValue(int attribute, String bindingValue) {
        mProxy.setBindingValue(attribute, bindingValue);
    }

    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public IFragment getFragment() {
        return this.mProxy.getFragment();
    }

    public void scrollToBottom() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the handler's thread, so it scrolls to the end of the content as
                // laid out by then.
                fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    public void scrollToTop() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                fullScroll(View.FOCUS_UP);
            }
        });
    }

    public void setListener(MyScrollListener listener) {
        this.listener = listener;
    }

    public interface MyScrollListener {
        void onMyScrollEvent(int state, float scrollEvent);
    }

    public void showToastMessage(String info) {
        showToastMessage(info, Toast.LENGTH_SHORT);
    }

    public void showToastMessage(String info, int duration) {
        MToast.showToastMessage(info, duration);
    }

    public void showToastMessage(int resId) {
        showToastMessage(resId, Toast.LENGTH_SHORT);
    }

    public void showToastMessage(int resId, int duration) {
        MToast.showToastMessage(resId, duration);
    }

    public void startActivity(Class<?> classz) {
        // Does nothing when the context is not an Activity. The same rule holds for every
        // startActivity and startActivityForResult variant here.
        if (getContext() instanceof Activity) {
            Intent intent = new Intent(getContext(), classz);
            ((Activity) getContext()).startActivity(intent);
        }
    }

    public void startActivityForResult(Class<?> classz, int requestCode) {
        if (getContext() instanceof Activity) {
            Intent intent = new Intent(getContext(), classz);
            ((Activity) getContext()).startActivityForResult(intent,
                    requestCode);
        }
    }

    public void startActivity(Class<?> classz, Intent intent) {
        if (getContext() instanceof Activity) {
            // A null intent is ignored without notice. Otherwise setClass overwrites the target
            // component of the caller's own intent object.
            if (intent == null) {
                return;
            }
            intent.setClass(getContext(), classz);
            ((Activity) getContext()).startActivity(intent);
        }
    }

    public void startActivityForResult(Class<?> classz, Intent intent,
            int requestCode) {
        if (getContext() instanceof Activity) {
            if (intent == null) {
                return;
            }
            intent.setClass(getContext(), classz);
            ((Activity) getContext()).startActivityForResult(intent,
                    requestCode);
        }
    }

    public void startActivity(String action) {
        if (getContext() instanceof Activity) {
            Intent intent = new Intent(action);
            ((Activity) getContext()).startActivity(intent);
        }
    }

    public void startActivityForResult(String action, int requestCode) {
        if (getContext() instanceof Activity) {
            Intent intent = new Intent(action);
            ((Activity) getContext()).startActivityForResult(intent,
                    requestCode);
        }
    }

    public void startActivity(String action, Intent intent) {
        if (getContext() instanceof Activity) {
            if (intent == null) {
                return;
            }
            // This changes the caller's intent itself: its action is replaced before the activity
            // is started.
            intent.setAction(action);
            ((Activity) getContext()).startActivity(intent);
        }
    }

    public void startActivityForResult(String action, Intent intent,
            int requestCode) {
        if (getContext() instanceof Activity) {
            if (intent == null) {
                return;
            }
            intent.setAction(action);
            ((Activity) getContext()).startActivityForResult(intent,
                    requestCode);
        }
    }
}
