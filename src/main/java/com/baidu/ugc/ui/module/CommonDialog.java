/*
 * Builds a modal dialog with an optional title, two message lines and two buttons, filled through
 * chained setters that return the same dialog. Its window width is the screen width minus a fixed
 * margin, so it scales with the device. Unlike CommonCheckedDialog, initView hides nothing. Each
 * setter marks its view visible, and any view the caller leaves unset keeps the visibility its
 * layout gives it. Touches outside the window do not cancel it.
 */
package com.baidu.ugc.ui.module;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.ugc.R;

public class CommonDialog extends Dialog {

    /**
     * Any Activity works here; it is used for its resources and display metrics when the window is
     * sized.
     */
    private Activity mContext;
    private TextView mTitle; // title 标题
    private TextView mMessageOne; // 第一层信息内容
    private TextView mMessageTwo; // 第二层info信息内容
    private TextView mOkBtn;
    private TextView mCancelBtn;

    public CommonDialog(@NonNull Activity context) {
        super(context, R.style.ugc_capture_checked_dialog);
        mContext = context;
        initView();
    }

    public CommonDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.ugc_capture_common_dialog);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Example: on a 1080-pixel-wide screen where dip2px returns 252 for 84, the window is 828
        // pixels wide.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // 宽度为屏幕宽度减去84dp
        lp.width = dm.widthPixels - UnitUtils.dip2px(mContext, 84);
        dialogWindow.setAttributes(lp);

        mTitle = findViewById(R.id.ugc_capture_common_dialog_title);
        mMessageOne = findViewById(R.id.ugc_capture_common_dialog_message_one);
        mMessageTwo = findViewById(R.id.ugc_capture_common_dialog_message_two);

        mCancelBtn = findViewById(R.id.ugc_capture_common_dialog_cancelbtn);
        mOkBtn = findViewById(R.id.ugc_capture_common_dialog_okbtn);
    }

    /**
     * Sets the text and forces the title visible; no method here hides it again.
     */
    public CommonDialog setMainTitle(@StringRes int resId) {
        mTitle.setText(resId);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setMessageOne(@StringRes int resId) {
        mMessageOne.setText(resId);
        mMessageOne.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setMessageTwo(@StringRes int resId) {
        mMessageTwo.setText(resId);
        mMessageTwo.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces any earlier listener on the cancel view. Nothing here dismisses the dialog on
     * click, so the listener must.
     */
    public CommonDialog setNegativeButton(@StringRes int resId, View.OnClickListener listener) {
        mCancelBtn.setText(resId);
        mCancelBtn.setOnClickListener(listener);
        mCancelBtn.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setPositiveButton(@StringRes int resId, View.OnClickListener listener) {
        mOkBtn.setText(resId);
        mOkBtn.setOnClickListener(listener);
        mOkBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * String variant of setMessageOne. Unlike CommonCheckedDialog.setMessage, it passes the value
     * straight to the view without replacing null.
     */
    public CommonDialog setMessageOne(String cs) {
        mMessageOne.setText(cs);
        mMessageOne.setVisibility(View.VISIBLE);
        return this;
    }
}
