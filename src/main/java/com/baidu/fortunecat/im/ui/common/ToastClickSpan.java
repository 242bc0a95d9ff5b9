package com.baidu.fortunecat.im.ui.common;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.fortunecat.im.ui.material.app.ToastDialog;

/**
 * A highlighted part of an interaction message (a user name, "[picture]") that can't be opened
 * here: a tap tells so by a toast.
 */
public class ToastClickSpan extends ClickableSpan {
    private final Context mContext;
    private final String mTips;

    public ToastClickSpan(Context context, String tips) {
        mContext = context;
        mTips = tips;
    }

    @Override
    public void onClick(View widget) {
        ToastDialog.getInstance().showToast(mContext, mTips);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
