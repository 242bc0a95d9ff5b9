// Stand-in for the live SDK's bubble library BubbleManager (com.baidu.searchbox.live.lib.bubble): a tip bubble
// (text, an optional button) shown in a PopupWindow above its anchor view, dismissed after an interval or on a tap.
package com.baidu.searchbox.live.lib.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class BubbleManager {
    public interface OnBubbleEventListener {
        void onBubbleDismiss();

        void onBubbleShow();

        void onBubbleClick();
    }

    public interface OnBtnClickListener {
        void onBtnClick();
    }

    private View anchor;
    private CharSequence text;
    private CharSequence btnText;
    private int fontUnit = -1;
    private float fontSize;
    private int btnFontUnit = -1;
    private float btnFontSize;
    private long autoDismissInterval;
    private boolean animation;
    private OnBubbleEventListener eventListener;
    private OnBtnClickListener btnClickListener;
    private PopupWindow window;
    private boolean dismissed = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxLines;
    private Integer textColor;
    private Integer btnTextColor;
    private Drawable btnBackground;
    private boolean bigBubble;
    private String backgroundColor = "#E6000000";

    public static Builder getBuilder() {
        return new Builder();
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void showBubble() {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        Context context = anchor.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) ((bigBubble ? 12 : 8) * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(backgroundColor));
        bg.setCornerRadius(pad);
        root.setBackground(bg);
        TextView textView = new TextView(context);
        textView.setTextColor(textColor != null ? textColor : Color.WHITE);
        textView.setText(text);
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        }
        if (fontUnit >= 0) {
            textView.setTextSize(fontUnit, fontSize);
        }
        root.addView(textView);
        if (btnText != null) {
            TextView btn = new TextView(context);
            btn.setTextColor(btnTextColor != null ? btnTextColor : Color.parseColor("#FFFF4D6A"));
            btn.setText(btnText);
            if (btnBackground != null) {
                btn.setBackground(btnBackground);
            }
            btn.setPadding(pad, 0, 0, 0);
            if (btnFontUnit >= 0) {
                btn.setTextSize(btnFontUnit, btnFontSize);
            }
            btn.setOnClickListener(v -> {
                if (btnClickListener != null) {
                    btnClickListener.onBtnClick();
                }
                dismissBubble();
            });
            root.addView(btn);
        }
        root.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onBubbleClick();
            }
            dismissBubble();
        });
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animation) {
            window.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        window.showAsDropDown(anchor, 0, -anchor.getHeight() - root.getMeasuredHeight());
        dismissed = false;
        if (eventListener != null) {
            eventListener.onBubbleShow();
        }
        if (autoDismissInterval > 0) {
            handler.postDelayed(this::dismissBubble, autoDismissInterval);
        }
    }

    public void dismissBubble() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacksAndMessages(null);
        if (window != null) {
            window.dismiss();
        }
        if (eventListener != null) {
            eventListener.onBubbleDismiss();
        }
    }

    public static class Builder {
        private final BubbleManager manager = new BubbleManager();

        public Builder setAnchor(View anchor) {
            manager.anchor = anchor;
            return this;
        }

        public Builder setText(CharSequence text) {
            manager.text = text;
            return this;
        }

        /** The bubble shows in the anchor's window, which is the given root's: the root adds nothing here. */
        public Builder setAnchorAndRootView(View anchor, ViewGroup root) {
            manager.anchor = anchor;
            return this;
        }

        public Builder setText(CharSequence text, int maxLines) {
            manager.text = text;
            manager.maxLines = maxLines;
            return this;
        }

        public Builder setTextColor(int color) {
            manager.textColor = color;
            return this;
        }

        public Builder setBtnTextColor(int color) {
            manager.btnTextColor = color;
            return this;
        }

        public Builder setBtnBackground(Drawable background) {
            manager.btnBackground = background;
            return this;
        }

        /** A bubble with wider padding. */
        public Builder setBigBubble(boolean big) {
            manager.bigBubble = big;
            return this;
        }

        /** The bubble's colour ("#AARRGGBB"). */
        public Builder setDayModeBackgroundColor(String color) {
            manager.backgroundColor = color;
            return this;
        }

        public Builder setFontSize(int unit, int size) {
            return setFontSize(unit, (float) size);
        }

        public Builder setBtnFontSize(int unit, int size) {
            return setBtnFontSize(unit, (float) size);
        }

        public Builder setFontSize(int unit, float size) {
            manager.fontUnit = unit;
            manager.fontSize = size;
            return this;
        }

        public Builder setBtnText(CharSequence text) {
            manager.btnText = text;
            return this;
        }

        public Builder setBtnFontSize(int unit, float size) {
            manager.btnFontUnit = unit;
            manager.btnFontSize = size;
            return this;
        }

        public Builder setAutoDismissInterval(long interval) {
            manager.autoDismissInterval = interval;
            return this;
        }

        public Builder enableAnimation(boolean enable) {
            manager.animation = enable;
            return this;
        }

        public Builder setOnBubbleEventListener(OnBubbleEventListener listener) {
            manager.eventListener = listener;
            return this;
        }

        public Builder setOnBtnClickListener(OnBtnClickListener listener) {
            manager.btnClickListener = listener;
            return this;
        }

        public BubbleManager build() {
            return manager;
        }
    }
}
