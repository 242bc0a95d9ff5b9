/*
 * Builds the modal dialog offered when leaving an unsaved draft, with a message and three actions:
 * cancel, save-and-quit and quit. Like CommonDialog, its width is the screen width minus a fixed
 * margin, and its setters return the dialog for chaining. Cancel and save-and-quit get their text,
 * listener and visibility from their setters. Quit only receives a listener, so its label and
 * visibility come from the layout.
 */
package com.baidu.ugc.ui.module;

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
import com.baidu.ugc.ui.activity.BaseActivity;

/**
 * 
 * @ClassName:  EditDraftCancelDialog
 * @Description: 草稿未保存退出对话框
 *
 */
public class EditDraftCancelDialog extends Dialog {

    /**
     * The single-argument constructor hands this BaseActivity's getActivity() to Dialog. The field
     * itself supplies resources and the context for dip2px when the window is sized.
     */
    private BaseActivity mContext;
    private TextView mMessage; // 消息内容
    private TextView mQuitBtn;
    private TextView mCancelBtn;
    private TextView mSaveAndQuit;

    public EditDraftCancelDialog(@NonNull BaseActivity context) {
        super(context.getActivity(), R.style.ugc_capture_checked_dialog);
        mContext = context;
        initView();
    }

    public EditDraftCancelDialog(@NonNull BaseActivity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.ugc_capture_edit_draft_cancel_dialog);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // 宽度为屏幕宽度减去84dp
        lp.width = dm.widthPixels - UnitUtils.dip2px(mContext, 84);
        dialogWindow.setAttributes(lp);

        mMessage = (TextView) findViewById(R.id.ugc_edit_draft_cancel_message);
        
        mCancelBtn = (TextView) findViewById(R.id.ugc_draft_cancel);
        mSaveAndQuit = (TextView) findViewById(R.id.ugc_draft_save_and_quit);
        // All four views must exist in this layout, since the setters use them without null
        // checks.
        mQuitBtn = (TextView) findViewById(R.id.ugc_draft_quit);
    }
    

    /**
     * Accepts only a resource id; there is no string variant like the one in CommonCheckedDialog.
     */
    public EditDraftCancelDialog setMessage(@StringRes int resId) {
        mMessage.setText(resId);
        return this;
    }

    public EditDraftCancelDialog setCancelButton(@StringRes int resId, View.OnClickListener listener) {
        mCancelBtn.setText(resId);
        mCancelBtn.setOnClickListener(listener);
        mCancelBtn.setVisibility(View.VISIBLE);
        return this;
    }
    
    public EditDraftCancelDialog setSaveAndQuitButton(@StringRes int resId, View.OnClickListener listener) {
        mSaveAndQuit.setText(resId);
        mSaveAndQuit.setOnClickListener(listener);
        mSaveAndQuit.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Leaves the quit view's text and visibility as the layout defines them.
     */
    public EditDraftCancelDialog setQuitButton(View.OnClickListener listener) {
        mQuitBtn.setOnClickListener(listener);
        return this;
    }
}
