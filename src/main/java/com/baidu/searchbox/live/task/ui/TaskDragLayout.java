/*
 * Hosts a web page in a dialog panel that the user can drag away to close. The constructor builds
 * a vertical container with a close button above a light browser view. It also sets up a
 * ViewDragHelper that moves only that container, downward in MODE_V or rightward in MODE_H.
 * onInterceptTouchEvent decides when a gesture becomes a drag, onTouchEvent feeds the helper, and
 * computeScroll drives the settle animation. A release more than half out, or fast enough, slides
 * the panel away and posts a delayed message to InnerHandler, which closes the dialog.
 */
package com.baidu.searchbox.live.task.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.interfaces.browser.IBrowserView;
import com.baidu.searchbox.live.interfaces.service.BrowserProxyService;
import com.baidu.searchbox.live.utils.LiveUIUtils;

import java.lang.ref.WeakReference;

public class TaskDragLayout extends RelativeLayout {
    /**
     * Orientation values passed to the constructor: the MODE_H panel is dragged rightward to
     * close, the MODE_V panel downward.
     */
    public static final int MODE_H = 1;
    public static final int MODE_V = 2;
    private String mUrl;
    private Dialog mDialog;
    private IBrowserView mBrowserService;
    private Path mPath;
    private int mMode;
    /**
     * Panel extent in pixels: the container's width in MODE_H and its height in MODE_V. It is also
     * the settle target when closing and, halved, the release threshold.
     */
    private int mHeight;
    private Paint mPaint;
    private ViewDragHelper mViewDragHelper;
    private LinearLayout mContainer;
    private float mDownY;
    private float mDownX;
    /**
     * Distance the finger had already moved when the drag was intercepted; onTouchEvent subtracts
     * it from every later event so the panel starts from zero instead of jumping.
     */
    private int mOffset;
    private Context mContext;
    private InnerHandler mHandler;

    public TaskDragLayout(Context context, String url, int height, Dialog dialog, int orientation) {
        super(context);
        mContext = context;
        mHeight = height;
        mDialog = dialog;
        mMode = orientation;
        mUrl = url;
        mContainer = new LinearLayout(context);
        // Background corners follow the panel's orientation: top corners for the vertical mode,
        // left corners for the horizontal one.
        if (mMode == MODE_V) {
            mContainer.setBackgroundResource(R.drawable.liveshow_bg_white_top_corners);
        } else if (mMode == MODE_H) {
            mContainer.setBackgroundResource(R.drawable.liveshow_bg_white_left_corners);
        }
        initPath();
        initPorterDuffClearPaint();
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // The close button is added before the browser, so it sits above it in the vertical
        // container.
        addCloseView();
        addBrowserView();
        mHandler = new InnerHandler(this);
        mViewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the container can be captured; touches on the close button or the browser
                // resolve to it because it is the direct child under the finger.
                return mContainer == child;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Horizontal mode lets the panel move only to the right of its resting position;
                // every other case pins left at 0.
                if (mMode == MODE_H) {
                    return Math.max(0, left);
                } else {
                    return 0;
                }
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Vertical mode lets the panel move only below its resting position; otherwise top
                // stays 0.
                if (mMode == MODE_V) {
                    return Math.max(0, top);
                } else {
                    return 0;
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                if (releasedChild == mContainer) {
                    if (mMode == MODE_V) {
                        // Closes when the panel is more than half out or flung faster than 500
                        // px/s. With mHeight 800, top 401 closes, while top 400 released slowly
                        // snaps back to 0.
                        if (mContainer.getTop() > mHeight / 2 || yvel > 500) {
                            mViewDragHelper.settleCapturedViewAt(0, mHeight);
                            // The dismiss waits 400 ms so the slide-out can play before the dialog
                            // goes away.
                            mHandler.sendEmptyMessageDelayed(InnerHandler.MSG_DISSMISS, 400);
                        } else {
                            mViewDragHelper.settleCapturedViewAt(0, 0);
                        }
                    } else {
                        if (mContainer.getLeft() > mHeight / 2 || xvel > 500) {
                            mViewDragHelper.settleCapturedViewAt(mHeight, 0);
                            mHandler.sendEmptyMessageDelayed(InnerHandler.MSG_DISSMISS, 400);
                        } else {
                            mViewDragHelper.settleCapturedViewAt(0, 0);
                        }
                    }
                    // Starts the redraw loop; computeScroll then advances the settle on each
                    // frame.
                    invalidate();
                }
            }
        });
    }

    private void addBrowserView() {
        // The browser comes from the service registry. If it yields null, the container is never
        // added, so neither the browser nor the close button shows and no URL is loaded.
        mBrowserService = ((BrowserProxyService) ServiceManager.getService(
                BrowserProxyService.Companion.getSERVICE_REFERENCE())).
                buildLightBrowserViewInstance();
        if (mBrowserService != null) {
            mContainer.addView(mBrowserService.getView(mContext), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The container is mHeight wide and full height in MODE_H, and full width and mHeight
            // tall otherwise.
            if (mMode == MODE_H) {
                addView(mContainer, new ViewGroup.LayoutParams(mHeight, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
            }
            mBrowserService.loadUrl(mUrl);
        }
    }

    private void addCloseView() {
        ImageView closeView = new ImageView(mContext);
        closeView.setImageDrawable(this.getResources().getDrawable(R.drawable.liveshow_task_close));
        LinearLayout.LayoutParams closeLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closeLayoutParam.gravity = Gravity.RIGHT;
        int padding = LiveUIUtils.dp2px(10);
        closeView.setPadding(padding, padding, padding, padding);
        mContainer.addView(closeView, closeLayoutParam);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog directly and keeps its window animation, unlike the drag
                // path's dismiss.
                mDialog.dismiss();
            }
        });
    }

    private void dismiss() {
        try {
            // Window animations are cleared first, so no exit animation plays after the panel has
            // already slid out. Any exception here is swallowed.
            mDialog.getWindow().setWindowAnimations(0);
            mDialog.dismiss();
        } catch (Exception e) {
        }
    }

    private void initPath() {
        mPath = new Path();
        // The inverse fill covers everything outside a rectangle that is mHeight wide and screen
        // high, with its left corners rounded by 21 dp. dispatchDraw paints that area with the
        // clearing paint to cut the panel's left corners round.
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
        float r = LiveUIUtils.dp2px(21);
        float[] corners;
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two left corners are rounded.
        corners = new float[]{r, r, 0, 0, 0, 0, r, r};

        mPath.addRoundRect(new RectF(0, 0, mHeight, LiveUIUtils.getScreenHeight()),
                corners, Path.Direction.CW);
    }

    private void initPorterDuffClearPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        // CLEAR mode erases destination pixels wherever it draws, whatever the color.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public boolean canBrowserViewScrollDown() {
        if (mBrowserService != null) {
            // Direction -1 asks whether the page can still scroll toward its top. False means the
            // page is at its top, so a downward pull may drag the panel.
            return mBrowserService.canScrollVertically(-1);
        } else {
            return false;
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the container one step and returns true while motion
        // remains, so invalidate schedules the next step.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clearing path is drawn after the children so it erases their pixels too; only
        // horizontal mode gets the rounded cut.
        super.dispatchDraw(canvas);
        if (mMode == MODE_H) {
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event is fed to the helper here because after interception it only sees
                // events from onTouchEvent, and it needs the start point to capture the container.
                mDownY = ev.getY();
                mDownX = ev.getX();
                mViewDragHelper.processTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                if (mMode == MODE_H) {
                    // A mostly rightward move is taken over so the panel can be dragged out.
                    float moveX = ev.getX();
                    // E.g. down at (100,200) and a move to (140,210): dx 40 beats dy 10, so the
                    // gesture is intercepted with offset 40.
                    if (moveX - mDownX > 0 && moveX - mDownX > Math.abs(moveY - mDownY)) {
                        mOffset = (int) (moveX - mDownX);
                        return true;
                    }
                    break;
                }
                // In vertical mode a downward move is taken only when the browser cannot scroll
                // further up; otherwise the page scrolls. E.g. down at y 300 and a move to 330 at
                // the page top gives offset 30.
                if (moveY - mDownY > 0) {
                    if (!canBrowserViewScrollDown()) {
                        mOffset = (int) (moveY - mDownY);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == MODE_H) {
            // Shifting by mOffset lets the helper see the finger where the drag began; with offset
            // 30, an event at y 330 arrives as 300.
            event.offsetLocation(-mOffset, 0);
        } else {
            event.offsetLocation(0, -mOffset);
        }
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps this layout receiving the rest of the gesture.
        return true;
    }

    public static class InnerHandler extends Handler {
        public static final int MSG_DISSMISS = 1;

        /**
         * Holds the layout weakly so a pending dismiss message does not keep it alive; once
         * collected, the message does nothing.
         */
        private WeakReference<TaskDragLayout> mRef;

        public InnerHandler(TaskDragLayout layout) {
            mRef = new WeakReference<TaskDragLayout>(layout);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_DISSMISS:
                    if (mRef != null && mRef.get() != null) {
                        mRef.get().dismiss();
                    }
                    break;
            }
        }
    }
}
