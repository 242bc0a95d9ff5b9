/*
 * A dialog showing a title, a message and up to two buttons, set up through chained setters that
 * each return the dialog. Both buttons are hidden at construction, and each is shown only when its
 * setter is called. A touch outside the dialog does not close it.
 */
package com.baidu.ugc.ui.module;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.baidu.ugc.R;

public class ShootErrorDialog extends Dialog {

    private Activity mContext;

    private TextView mTitle;
    private TextView mMessage;
    private TextView mCancelBtn;
    private TextView mOkBtn;

    public ShootErrorDialog(@NonNull Activity context) {
        // Uses the module's default dialog style; the other constructor takes the theme from the
        // caller.
        super(context, R.style.ugc_capture_checked_dialog);
        this.mContext = context;
        initView();
    }

    public ShootErrorDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The content view must be set before the findViewById calls below, and every setter
        // relies on the views found here.
        setContentView(R.layout.shoot_error_dialog);
        setCanceledOnTouchOutside(false);
        mTitle = findViewById(R.id.shoot_error_dialog_title);
        mMessage = findViewById(R.id.shoot_error_dialog_message);
        mCancelBtn = findViewById(R.id.shoot_error_dialog_cancelbtn);
        mOkBtn = findViewById(R.id.shoot_error_dialog_okbtn);
        mCancelBtn.setVisibility(View.GONE);
        mOkBtn.setVisibility(View.GONE);
    }

    public ShootErrorDialog setDialogTitle(@StringRes int res) {
        mTitle.setText(res);
        return this;
    }

    public ShootErrorDialog setMessage(@StringRes int res) {
        mMessage.setText(res);
        return this;
    }

    public ShootErrorDialog setNegativeButton(@StringRes int res, View.OnClickListener onClickListener) {
        mCancelBtn.setText(res);
        // A click only runs the given listener; this code does not dismiss the dialog on its own.
        mCancelBtn.setOnClickListener(onClickListener);
        mCancelBtn.setVisibility(View.VISIBLE);
        return this;
    }

    public ShootErrorDialog setPositiveButton(@StringRes int res, View.OnClickListener onClickListener) {
        // Calling this again replaces the text and listener set by an earlier call.
        mOkBtn.setText(res);
        mOkBtn.setOnClickListener(onClickListener);
        mOkBtn.setVisibility(View.VISIBLE);
        return this;
    }
}
