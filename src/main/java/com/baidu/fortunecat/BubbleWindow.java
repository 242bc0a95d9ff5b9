/*
 * Shows a small popup bubble with copy, delete, reply and report actions over an anchor view, and
 * forwards the tapped action to an OnClickBubbleListener. The constructor inflates the layout and
 * builds the PopupWindow once. show hides actions based on login state and on whether the item is
 * the user's own, then measures the content and positions it. A tap closes the popup before the
 * action callback runs. Closing the popup calls the listener without a null check, so
 * setOnClickBubbleListener has to be called before the bubble is dismissed.
 */
package com.baidu.fortunecat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.fortunecat.comment.R;
import com.baidu.fortunecat.passport.PassportManager;

public class BubbleWindow implements View.OnClickListener {

    public LinearLayout mBg;

    public TextView mCopy;

    private TextView mDelete;

    private TextView mReply;

    private TextView mReport;

    private OnClickBubbleListener listener;

    private Context mContext;

    private boolean isSelf = false;

    private PopupWindow popupWindow;

    public View view;

    public BubbleWindow(Context context) {
        this.mContext = context;
        init();
    }

    /**
     * Runs from the PopupWindow dismiss hook, so it fires whether the bubble closes through an
     * action tap, an outside touch or dismiss().
     */
    private void notifyBubbleDismiss() {
        listener.onBubbleDismiss();
    }

    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.bubble_layout, null);
        mBg = (LinearLayout) view.findViewById(R.id.bubble_bg);
        mCopy = (TextView) view.findViewById(R.id.bubble_copy);
        mDelete = (TextView) view.findViewById(R.id.bubble_delete);
        mReply = (TextView) view.findViewById(R.id.bubble_reply);
        mReport = (TextView) view.findViewById(R.id.bubble_report);

        mCopy.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mReply.setOnClickListener(this);
        mReport.setOnClickListener(this);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable and outside touch enabled, a touch outside the bubble closes
        // it; being unfocusable leaves input focus with the underlying window.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(() -> notifyBubbleDismiss());
    }

    /**
     * Measures with unconstrained width and height to get the view's natural size before it is
     * laid out; a RelativeLayout with no layout params first gets match-parent width and
     * wrap-content height params.
     */
    public static Size measureSize(View view) {
        if (view instanceof RelativeLayout && view.getLayoutParams() == null) {
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
            );
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap is ignored and the bubble stays open.
        if (listener == null) {
            return;
        }
        dismiss();
        int id = v.getId();
        if (id == R.id.bubble_copy) {
            listener.onBubbleClickCopy();
        } else if (id == R.id.bubble_delete) {
            listener.onBubbleClickDelete();
        } else if (id == R.id.bubble_reply) {
            listener.onBubbleClickReply();
        } else {
            listener.onBubbleClickReport();
        }
    }

    public void setOnClickBubbleListener(OnClickBubbleListener listener) {
        this.listener = listener;
    }

    public void show(View parent, boolean isSelf) {
        this.isSelf = isSelf;

        // Visibility is only ever set to GONE here. Logged out, the user sees only copy on their
        // own item, and copy plus reply on someone else's. Logged in, they see copy plus delete on
        // their own item, and copy, reply and report on someone else's.
        if (!PassportManager.INSTANCE.isLogin()) {
            mDelete.setVisibility(View.GONE);
            view.findViewById(R.id.view_delete).setVisibility(View.GONE);

            mReport.setVisibility(View.GONE);
            view.findViewById(R.id.view_report).setVisibility(View.GONE);
        }

        if (isSelf) {
            mReply.setVisibility(View.GONE);

            mReport.setVisibility(View.GONE);
            view.findViewById(R.id.view_report).setVisibility(View.GONE);

        } else {
            mDelete.setVisibility(View.GONE);
            view.findViewById(R.id.view_delete).setVisibility(View.GONE);

        }

        int[] location = new int[2];
        parent.getLocationInWindow(location);
        Size size = measureSize(view);
        // x is half the parent's width and is not offset by location[0]. y is the parent's top in
        // the window, minus the status bar height, minus half the bubble height. Example: top 500,
        // status bar 60, bubble 80 gives y = 500 - 60 - 40 = 400.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                parent.getWidth() / 2,
                location[1] - DeviceUtil.ScreenInfo.getStatusBarHeight() - size.getMeasuredHeight()
                        / 2 );
    }

    /**
     * Width and height holder filled by measureSize; the no-argument constructor leaves both at
     * zero.
     */
    public static class Size {
        private int width;
        private int height;

        public Size() {
        }

        public int getMeasuredHeight() {
            return height;
        }

        public int getMeasuredWidth() {
            return width;
        }

        public Size(int width, int height) {
            super();
            this.width = width;
            this.height = height;
        }
    }

    public interface OnClickBubbleListener {

        void onBubbleClickCopy();

        void onBubbleClickDelete();

        void onBubbleClickReply();

        void onBubbleClickReport();

        void onBubbleDismiss();
    }
}
