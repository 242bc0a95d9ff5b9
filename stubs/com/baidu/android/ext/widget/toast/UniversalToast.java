// Stand-in for the platform SDK's UniversalToast: a builder whose show calls put the text (title,
// message and button text) into an android.widget.Toast on the main thread. With a ToastCallback the
// toast's view is clickable and a click reaches the callback.
package com.baidu.android.ext.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class UniversalToast {
    private final Context mContext;
    private CharSequence mText;
    private CharSequence mTitleText;
    private CharSequence mMessageText;
    private CharSequence mButtonText;
    private CharSequence mRightText;
    private int mDurationSeconds = 2;
    private int mMaxLines = 1;
    private float mButtonTextSize;
    private ToastTemplate mTemplate;
    private ToastLocation mLocation = ToastLocation.MIDDLE;
    private ToastRightAreaStyle mRightClickStyle;
    private ToastCallback mCallback;

    public interface ToastCallback {
        void onToastClick();
    }

    private UniversalToast(Context context) {
        mContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static UniversalToast makeText(Context context) {
        return new UniversalToast(context);
    }

    public static UniversalToast makeText(Context context, CharSequence text) {
        UniversalToast toast = new UniversalToast(context);
        toast.mText = text;
        return toast;
    }

    public static UniversalToast makeText(Context context, int resId) {
        UniversalToast toast = new UniversalToast(context);
        toast.mText = context == null ? null : context.getText(resId);
        return toast;
    }

    /** Duration in seconds. */
    public UniversalToast setDuration(int seconds) {
        mDurationSeconds = seconds;
        return this;
    }

    public UniversalToast setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        return this;
    }

    public UniversalToast setTitleText(CharSequence title) {
        mTitleText = title;
        return this;
    }

    public UniversalToast setMessageText(CharSequence message) {
        mMessageText = message;
        return this;
    }

    public UniversalToast setButtonText(CharSequence buttonText) {
        mButtonText = buttonText;
        return this;
    }

    public UniversalToast setButtonTextSize(float size) {
        mButtonTextSize = size;
        return this;
    }

    public UniversalToast setRightText(CharSequence rightText) {
        mRightText = rightText;
        return this;
    }

    public UniversalToast setTemplate(ToastTemplate template) {
        mTemplate = template;
        return this;
    }

    public UniversalToast setLocation(ToastLocation location) {
        mLocation = location;
        return this;
    }

    public UniversalToast setRightClickStyle(ToastRightAreaStyle style) {
        mRightClickStyle = style;
        return this;
    }

    public UniversalToast setToastCallback(ToastCallback callback) {
        mCallback = callback;
        return this;
    }

    public void show() {
        display(mLocation == ToastLocation.BOTTOM ? Gravity.BOTTOM : Gravity.CENTER);
    }

    public void showToast() {
        display(Gravity.CENTER);
    }

    public void showToastBottom() {
        display(Gravity.BOTTOM);
    }

    public void showIconTitleMsgBtnToast() {
        display(Gravity.CENTER);
    }

    public void showClickableToast() {
        display(Gravity.BOTTOM);
    }

    public void showClickableToastForFullScreen() {
        display(Gravity.BOTTOM);
    }

    private CharSequence composeText() {
        StringBuilder sb = new StringBuilder();
        for (CharSequence part : new CharSequence[]{mTitleText, mText, mMessageText, mRightText, mButtonText}) {
            if (!TextUtils.isEmpty(part) && sb.indexOf(part.toString()) < 0) {
                if (sb.length() > 0) {
                    sb.append(mTemplate == null && part != mButtonText && part != mRightText ? "\n" : "  ");
                }
                sb.append(part);
            }
        }
        return sb;
    }

    private void display(final int gravity) {
        if (mContext == null) {
            return;
        }
        final CharSequence text = composeText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                int length = mDurationSeconds > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                Toast toast;
                if (mCallback != null) {
                    toast = new Toast(mContext);
                    TextView view = new TextView(mContext);
                    view.setText(text);
                    view.setMaxLines(Math.max(mMaxLines, text.toString().split("\n").length));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.onToastClick();
                        }
                    });
                    toast.setView(view);
                    toast.setDuration(length);
                } else {
                    toast = Toast.makeText(mContext, text, length);
                }
                toast.setGravity(gravity, 0, 0);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
