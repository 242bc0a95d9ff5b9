/*
 * Shows a popup menu of ActionItems in its own window, added through WindowManager next to an
 * anchor view. show places the menu above the anchor with a pointer arrow, and showSpinner places
 * it above or below the anchor with no arrow. Both first call addActionItem, which calls
 * setRootViewId to inflate the layout, remove any earlier popup and make a fresh parent frame. A
 * tap on a non-sticky item, an outside touch or a scroll gesture reported by SendMsgManager closes
 * the menu. Closing plays an animation and removes the window 100 ms later, while mShowAction and
 * mDismissing track the state.
 */
package com.baidu.fortunecat.im.ui.material.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.ui.fragment.observer.IOnGestureListener;
import com.baidu.fortunecat.im.ui.fragment.observer.SendMsgManager;
import com.baidu.fortunecat.im.ui.material.widget.quickaction.ActionItem;
import com.baidu.fortunecat.im.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class IMMenuDialog implements View.OnTouchListener, IOnGestureListener {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private ImageView mArrowDown;
    private ImageView mArrowUp;
    private LayoutInflater mInflater;
    private ViewGroup mParentView;
    /**
     * True during the 100 ms close delay, so repeated dismiss calls do not restart the animation.
     */
    private boolean mDismissing;
    private Context mContext;
    /**
     * True from show or showSpinner until dismissPopup removes the window.
     */
    private boolean mShowAction;
    private ViewGroup mTrack;
    private OnActionItemClickListener mItemClickListener;
    /**
     * The index at which the next row is inserted, which is also the position reported to the
     * click listener.
     */
    private int mChildPos = 0;
    private WindowManager mWM;
    private View mRootView;
    private List<ActionItem> mActionItems = new ArrayList<>();
    private android.view.WindowManager.LayoutParams mParams;
    private View mEventView;

    /**
     * mContext must already be set. Only the two style constants inflate a root layout and item
     * rows.
     */
    @SuppressLint("InflateParams")
    private void addActionItem(final List<ActionItem> actionItemList, final int style) {
        if (mContext == null) {
            return;
        }
        // The list is kept by reference and is not modified here. Null or empty lists return
        // before any view is inflated.
        mChildPos = 0;
        mActionItems = actionItemList;
        if (actionItemList == null || actionItemList.isEmpty()) {
            return;
        }

        if (style == HORIZONTAL) {
            setRootViewId(R.layout.popup_horizontal);
        } else if (style == VERTICAL) {
            setRootViewId(R.layout.popup_vertical);
        }
        for (int i = 0; i < actionItemList.size(); i++) {
            ActionItem actionItem = actionItemList.get(i);

            String title = actionItem.getTitle();
            Drawable icon = actionItem.getIcon();

            View container = null;
            if (style == HORIZONTAL) {
                container = mInflater.inflate(R.layout.popup_item_horizontal,
                        null);
            }
            if (style == VERTICAL) {
                container = mInflater.inflate(R.layout.popup_item_vertical,
                        null);
            }

            if (container != null) {

                ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
                TextView text = (TextView) container.findViewById(R.id.tv_title);

                if (icon != null) {
                    img.setImageDrawable(icon);
                } else {
                    img.setVisibility(View.GONE);
                }

                if (title != null) {
                    text.setText(title);
                } else {
                    text.setVisibility(View.GONE);
                }

                try {
                    // A title color of -1 selects white; any other value is used as a color
                    // resource id. An invalid id throws inside the try, and the row keeps its
                    // layout color.
                    if (actionItem.getTitleColor() == -1) {
                        text.setTextColor(ContextCompat.getColor(mContext, R.color.bd_im_white));
                    } else {
                        text.setTextColor(ContextCompat.getColor(mContext, actionItem.getTitleColor()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final int actionId = actionItem.getActionId();
                // Each row captures its own index, so a tap on the third row reports position 2.
                final int pos = mChildPos;
                container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(IMMenuDialog.this,
                                    pos, actionId);
                        }

                        // Sticky items leave the menu open after the callback runs.
                        if (!getActionItem(pos).isSticky()) {
                            dismiss();
                        }
                    }
                });

                container.setFocusable(true);
                container.setClickable(true);

                // The first row's separator is hidden, so separators appear only between rows.
                if (mChildPos == 0) {
                    container.findViewById(R.id.iv_separator).setVisibility(View.GONE);
                }

                mTrack.addView(container, mChildPos);

                mChildPos++;
            }
        }
        // The root is measured here so show and showSpinner can read its size before it is
        // attached to a window.
        mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void dismissPopup() {
        if (mShowAction) {
            try {
                // A removeView failure, such as a view that was never attached, is swallowed, and
                // both flags are reset anyway.
                if (null != mWM && null != mParentView) {
                    mWM.removeView(mParentView);
                }
            } catch (Exception e) {
            }
        }
        mShowAction = false;
        mDismissing = false;
    }

    @SuppressLint("RtlHardcoded")
    private void setRootViewId(int id) {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mRootView = (ViewGroup) mInflater
                .inflate(id, null);
        // This runs before mParentView is replaced, so the earlier window is removed through its
        // own parent reference.
        dismissPopup();
        mParentView = new FrameLayout(mContext);
        mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
        mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);

        mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);

        mParams = new WindowManager.LayoutParams();

        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Without focus, keyboard focus stays with the window below. With touches not modal,
        // outside touches pass through to that window, while the watch flag still sends
        // ACTION_OUTSIDE to onTouch.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // Left-top gravity makes params.x and params.y absolute offsets from the top-left corner.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;

        mRootView.setLayoutParams(mParams);
    }


    private void showArrow(int whichArrow, int requestedX) {

        final View showArrow = (whichArrow == R.id.arrow_down) ? mArrowDown
                : mArrowUp;
        final View hideArrow = (whichArrow == R.id.arrow_down) ? mArrowUp
                : mArrowDown;

        final int arrowWidth = showArrow.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);

        // the margin is always applied to the down arrow
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mArrowDown
                .getLayoutParams();

        // This centers the arrow on the requested offset. For an offset of 200 and an arrow 20 px
        // wide, the margin is 190.
        param.leftMargin = requestedX - arrowWidth / 2;

        hideArrow.setVisibility(View.GONE);

    }

    /**
     * Returns whether the menu was showing when close began. A call made while a close is already
     * running returns the current state and starts nothing.
     */
    public boolean dismiss() {
        if (mEventView != null) {
            mEventView.setPressed(false);
        }
        if (mDismissing) {
            return mShowAction;
        }

        mDismissing = true;
        final boolean res = mShowAction;

        // The handler binds to the calling thread's looper, so this must be called on a thread
        // that has one.
        Handler handler = new Handler();
        Animation trackAnim = AnimationUtils.loadAnimation(mContext, R.anim.dimiss_from_top);
        mRootView.startAnimation(trackAnim);
        // The delayed removal runs only if no new show has replaced mParentView in the meantime,
        // so reopening the menu quickly is not undone.
        final ViewGroup parent = mParentView;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (parent == mParentView) {
                    dismissPopup();
                }
            }
        }, 100);

        SendMsgManager.getInstance().setScrollListener(null);
        return res;
    }

    /**
     * The index must be within the current list, or get throws IndexOutOfBoundsException.
     */
    public ActionItem getActionItem(int index) {
        return mActionItems.get(index);
    }

    public boolean isDialogShow() {
        return mShowAction;
    }

    @Override
    public void onGestureListener() {
        if (isDialogShow()) {
            this.dismiss();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            this.dismiss();
        }
        // Returning false leaves the event unconsumed.
        return false;

    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 展开选项点击事件
     *
     * @param context
     * @param eventView  Button对象
     * @param actionItem 选项列表
     * @param style      HORIZONTAL:水平布局、VERTICAL:垂直布局
     */
    public void show(Context context, View eventView, List<ActionItem> actionItem, int style) {
        mContext = context;
        if (mContext == null) {
            return;
        }
        if (actionItem == null || actionItem.isEmpty()) {
            return;
        }

        addActionItem(actionItem, style);

        mShowAction = true;

        Rect anchorRect = new Rect();
        mEventView = eventView;
        // The anchor is kept so dismiss can clear its pressed state.
        mEventView.getGlobalVisibleRect(anchorRect);
        mEventView.setPressed(true);

        int rootHeight = mRootView.getMeasuredHeight();
        int rootWidth = mRootView.getMeasuredWidth();
        // For an anchor center of 540 and a menu 400 px wide, xPos is 340. xPos is then kept at
        // least 10 dp from the left edge.
        int xPos = anchorRect.centerX() - (rootWidth / 2);

        if (xPos < Utils.dip2px(mContext, 10)) {
            xPos = Utils.dip2px(mContext, 10);
        }

        final DisplayMetrics metrics = mContext.getResources()
                .getDisplayMetrics();
        // If less than half the menu width fits right of the anchor, the menu is aligned 10 dp
        // from the right edge. For example, with width 1080, center 1000, a 30 px margin and a 400
        // px menu, 50 < 200, so xPos = 650.
        if (metrics.widthPixels - anchorRect.centerX() - Utils.dip2px(mContext, 10) < (rootWidth / 2)) {
            xPos = metrics.widthPixels - rootWidth - Utils.dip2px(mContext, 10);
        }

        int whichArrow;
        // The menu is placed above the anchor, offset by the status bar height. For top 800,
        // height 200 and a 60 px bar, yPos is 540, and the arrow offset becomes 540 - 340 = 200.
        int yPos = anchorRect.top - rootHeight - Utils.getStatusBarHeight(mContext);
        int mWidth = anchorRect.centerX() - xPos;
        // If that would go under the status bar, the menu is pinned just below it. Both branches
        // show the down arrow; only the else branch adds the up arrow's height.
        if (yPos < Utils.getStatusBarHeight(mContext)) {
            yPos = Utils.getStatusBarHeight(mContext);
            whichArrow = R.id.arrow_down;
            showArrow(whichArrow, mWidth);
        } else {
            yPos += mArrowUp.getMeasuredHeight();
            whichArrow = R.id.arrow_down;
            showArrow(whichArrow, mWidth);
        }

        // The vertical style shows no arrow at all.
        if (style == VERTICAL) {
            mArrowDown.setVisibility(View.GONE);
        }

        // These are the parameters set in setRootViewId, now given the computed position.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mRootView.getLayoutParams();
        params.x = xPos;
        params.y = yPos;

        mWM.addView(mParentView, params);

        mParentView.addView(mRootView);

        mParentView.setOnTouchListener(this);

        Animation trackAnim = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_bottom);
        mRootView.startAnimation(trackAnim);
        // Registers for scroll gestures so onGestureListener can close the menu.
        SendMsgManager.getInstance().setScrollListener(this);
    }

    /**
     * 下拉菜单选项
     *
     * @param context
     * @param eventView  Button对象
     * @param actionItem 选项列表
     */
    public void showSpinner(Context context, View eventView, List<ActionItem> actionItem) {
        mContext = context;
        if (mContext == null) {
            return;
        }
        if (actionItem == null || actionItem.isEmpty()) {
            return;
        }
        addActionItem(actionItem, VERTICAL);
        mShowAction = true;

        int[] location = new int[2];
        // The anchor rectangle here is built from screen coordinates, and the anchor is not stored
        // or pressed.
        eventView.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + eventView.getWidth(), location[1] + eventView.getHeight());

        int rootHeight = mRootView.getMeasuredHeight();
        int rootWidth = mRootView.getMeasuredWidth();
        int xPos = anchorRect.centerX() - (rootWidth / 2);

        // Unlike show, the menu is kept only within the screen edges, with no 10 dp margin.
        if (xPos < 0) {
            xPos = 0;
        }

        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

        if (metrics.widthPixels - anchorRect.centerX() < (rootWidth / 2)) {
            xPos = metrics.widthPixels - rootWidth;
        }

        int yPos;
        Animation trackAnim;

        // The menu goes above the anchor only if its height fits above the anchor's top. Otherwise
        // it goes below, for example with bottom 380 and a 60 px bar, at 320. Each side uses its
        // own grow animation.
        if (anchorRect.top > rootHeight) {
            yPos = anchorRect.top - rootHeight - Utils.getStatusBarHeight(mContext);
            trackAnim = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_bottom);
        } else {
            yPos = anchorRect.bottom - Utils.getStatusBarHeight(mContext);
            trackAnim = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_top);
        }

        LogUtils.i("menuDialog", "yPos:" + yPos);

        mArrowDown.setVisibility(View.GONE);
        mArrowUp.setVisibility(View.GONE);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mRootView.getLayoutParams();
        params.x = xPos;
        params.y = yPos;

        mWM.addView(mParentView, params);
        mParentView.addView(mRootView);
        mParentView.setOnTouchListener(this);

        // Unlike show, no scroll listener is registered, so scrolling does not close a spinner.
        mRootView.startAnimation(trackAnim);
    }

    /**
     * on item click listener
     */
    public interface OnActionItemClickListener {
        /**
         * pos is the row's index in list order, and actionId is read from that item.
         */
        void onItemClick(IMMenuDialog source, int pos, int actionId);
    }
}
