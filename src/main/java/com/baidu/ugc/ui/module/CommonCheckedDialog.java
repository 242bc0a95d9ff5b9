/*
 * Builds a modal confirm dialog with one message line and up to two buttons, configured by chained
 * setters that each return the same dialog. The constructor inflates the layout and hides both
 * buttons, so a button appears only after its setter supplies text and a click listener. Touches
 * outside the window do not dismiss it.
 */
package com.baidu.ugc.ui.module;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.baidu.ugc.R;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.utils.UIUtils;

/**
 * 
 * @ClassName:  CommonCheckedDialog
 * @Description: 通用确认对话框
 * 适用于消息提示并且有确认or取消操作的弹出框
 *
 */
public class CommonCheckedDialog extends Dialog {

    /**
     * Held so initView can pass it to UIUtils.dip2px when sizing the window.
     */
    private BaseActivity mContext;
    private TextView mMessage; // 消息内容
    private TextView mOkBtn;
    private TextView mCancelBtn;

    public CommonCheckedDialog(@NonNull BaseActivity context) {
        super(context, R.style.ugc_capture_checked_dialog);
        mContext = context;
        initView();
    }

    public CommonCheckedDialog(@NonNull BaseActivity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    /**
     * Runs from both constructors after the theme is applied; setContentView must come before the
     * findViewById calls, or they return null.
     */
    private void initView() {
        setContentView(R.layout.ugc_capture_common_checked_dialog);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The width is derived only from the fixed 285 through UIUtils.dip2px, so unlike
        // CommonDialog it does not follow the screen width.
        lp.width = UIUtils.dip2px(mContext, 285);
        dialogWindow.setAttributes(lp);

        mMessage = (TextView) findViewById(R.id.ugc_capture_common_checked_dialog_message);

        mCancelBtn = (TextView) findViewById(R.id.ugc_capture_common_checked_dialog_cancelbtn);
        mOkBtn = (TextView) findViewById(R.id.ugc_capture_common_checked_dialog_okbtn);
        // Both buttons start hidden, so a dialog whose button setters are never called shows only
        // the message.
        mCancelBtn.setVisibility(View.GONE);
        mOkBtn.setVisibility(View.GONE);
    }

    public CommonCheckedDialog setMessage(@StringRes int resId) {
        mMessage.setText(resId);
        return this;
    }
    
    /**
     * A null string is replaced with an empty one, so the message view is cleared rather than
     * handed null.
     */
    public CommonCheckedDialog setMessage(String cs) {
        if (cs == null) {
            cs = "";
        }
        mMessage.setText(cs);
        return this;
    }

    /**
     * Calling this again replaces the earlier text and listener. Nothing here dismisses the dialog
     * on click, so the listener has to do it.
     */
    public CommonCheckedDialog setNegativeButton(@StringRes int resId, View.OnClickListener listener) {
        mCancelBtn.setText(resId);
        mCancelBtn.setOnClickListener(listener);
        mCancelBtn.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonCheckedDialog setPositiveButton(@StringRes int resId, View.OnClickListener listener) {
        mOkBtn.setText(resId);
        mOkBtn.setOnClickListener(listener);
        mOkBtn.setVisibility(View.VISIBLE);
        return this;
    }
}
