// Stand-in for the searchbox UI library's BubbleManager: a tip bubble (a text in a coloured box) shown
// in a popup just above its anchor view. Tapping the bubble reports a click and closes it; the listener
// hears when it shows and when it goes away. With the anchor clickable, touches outside it go through.
package com.baidu.searchbox.ui.bubble;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class BubbleManager {
    public interface OnBubbleEventListener {
        void onBubbleClick();

        void onBubbleShow();

        void onBubbleDismiss();
    }

    private final Builder builder;
    private PopupWindow popup;
    private boolean dismissed;

    private BubbleManager(Builder builder) {
        this.builder = builder;
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public void showBubble() {
        View anchor = builder.anchor;
        if (anchor == null || anchor.getWindowToken() == null || dismissed) {
            return;
        }
        TextView text = new TextView(anchor.getContext());
        text.setText(builder.text);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(builder.background);
        int pad = dp(anchor, 8);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setOnClickListener(v -> {
            if (builder.listener != null) {
                builder.listener.onBubbleClick();
            }
            dismissBubble();
        });
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(!builder.anchorClickable);
        popup.setOnDismissListener(() -> {
            dismissed = true;
            if (builder.listener != null) {
                builder.listener.onBubbleDismiss();
            }
        });
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, at[0],
                at[1] - text.getMeasuredHeight() - dp(anchor, builder.paddingDp));
        if (builder.listener != null) {
            builder.listener.onBubbleShow();
        }
    }

    public void dismissBubble() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    private static int dp(View view, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private CharSequence text;
        private int background = 0xCC000000;
        private boolean anchorClickable;
        private float paddingDp;
        private View anchor;
        private OnBubbleEventListener listener;

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setBackground(int color) {
            background = color;
            return this;
        }

        public Builder enableAnchorClk(boolean enable) {
            anchorClickable = enable;
            return this;
        }

        public Builder setPaddingBetweenAnchor(float dp) {
            paddingDp = dp;
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setOnBubbleEventListener(OnBubbleEventListener listener) {
            this.listener = listener;
            return this;
        }

        public BubbleManager build() {
            return new BubbleManager(this);
        }
    }
}
