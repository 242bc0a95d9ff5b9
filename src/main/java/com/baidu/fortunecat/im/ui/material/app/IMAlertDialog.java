/*
 * Shows a modal confirm dialog with a title, body text, an ensure button and a cancel button,
 * filled from the constructor strings when the dialog is created. onCreate stretches the content
 * view to the full display width and looks up every child view, so dialogEvent only works after
 * the dialog has been created. Closing always goes through a fade-out. dismissWithAnimation
 * disables both buttons and starts the animation. The listener built in initAnimation then hides
 * the content and posts the real cancel.
 */
package com.baidu.fortunecat.im.ui.material.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.ui.material.util.AnimationUtil;

public class IMAlertDialog extends Dialog implements DialogInterface {
    /**
     * 提示框上下文
     */
    private Context mContext;

    /**
     * 提示框显示的内容
     */
    private String mContentString;

    /**
     * 提示框title内容
     */
    private String mTitleString;

    /**
     * 提示框center button内容
     */
    private String mEnsureString;

    /**
     * 提示框取消按钮内容
     */
    private String mCancelString;

    /**
     * dialog模态背景根布局
     */
    private RelativeLayout mDialogRoot;

    /**
     * dialog 取消按钮
     */
    private TextView mBtnCancel;

    /**
     * dialog 确定按钮
     */
    private TextView mBtnEnsure;

    /**
     * dialog title
     */
    private TextView mTitle;

    /**
     * dialog 显示内容
     */
    private TextView mContent;

    /**
     * dialog 分割线
     */
    private View mSpaceLine2;
    private View mSpaceLine3;
    private View mSpaceLine4;

    /**
     * 模态dialog的的容器
     */
    private View mDialogView;

    /**
     * 窗口消失动画
     */
    private AnimationSet mModalOutAnim;

    /**
     * Uses the NoTitleDialog style; the back key cancels the dialog, but touches outside it do
     * not.
     */
    public IMAlertDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        mContext = context;
        // The fade-out is loaded here in the constructor, so it exists before any close call, even
        // one made before onCreate.
        initAnimation();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    public IMAlertDialog(Context context, String title, String content,
                         String ensure, String cancel) {
        this(context);
        mContext = context;
        mTitleString = title;
        mContentString = content;
        mEnsureString = ensure;
        mCancelString = cancel;
    }

    /**
     * 初始化窗口消失动画<br>
     * 监听窗口动画，在窗口动画结束后，设置窗口不可见后，才彻底调用cancel()以免出现消失动画后，闪动一下的情况
     */
    private void initAnimation() {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding first keeps the content from showing again after the animation ends. The
                // post defers the cancel until after this callback returns, so the dialog closes
                // only once the view is already gone.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        IMAlertDialog.super.cancel();
                    }
                });
            }
        };

        // The cast requires the animation resource to be a set; any other root type would throw
        // ClassCastException here.
        mModalOutAnim = (AnimationSet) AnimationUtil.loadAnimation(
                getContext(), R.anim.bd_im_modal_out);
        mModalOutAnim.setAnimationListener(animationListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_alert_select_dialog);

        // The frame holding the inflated layout is both resized below and the view the fade-out
        // runs on.
        mDialogView = getWindow().getDecorView().findViewById(
                android.R.id.content);

        ViewGroup.LayoutParams lp = mDialogView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a display 1080 px wide, the content frame becomes 1080 px wide.
        lp.width = dm.widthPixels;
        mDialogView.setLayoutParams(lp);

        mDialogRoot = (RelativeLayout) findViewById(R.id.searchbox_alert_dialog);
        mBtnCancel = (TextView) findViewById(R.id.bd_im_dialog_cancel);
        mBtnEnsure = (TextView) findViewById(R.id.bd_im_dialog_ensure);
        mTitle = (TextView) findViewById(R.id.bd_im_dialog_title);
        mContent = (TextView) findViewById(R.id.bd_im_dialog_content);
        mSpaceLine2 = findViewById(R.id.bd_im_dialog_divider2);
        mSpaceLine3 = findViewById(R.id.bd_im_dialog_divider3);
        mSpaceLine4 = findViewById(R.id.bd_im_dialog_divider4);

        // A null or empty string leaves the layout's own text. With the one-argument constructor
        // all four strings are null, so every view keeps its layout text.
        if (!TextUtils.isEmpty(mTitleString)) {
            mTitle.setText(mTitleString);
        }
        if (!TextUtils.isEmpty(mContentString)) {
            mContent.setText(mContentString);
        }
        if (!TextUtils.isEmpty(mEnsureString)) {
            mBtnEnsure.setText(mEnsureString);
        }
        if (!TextUtils.isEmpty(mCancelString)) {
            mBtnCancel.setText(mCancelString);
        }
    }


    /**
     * 添加点击事件
     *
     * @param listenerCancel 取消按钮点击事件
     * @param listenerEnsure 确认按钮点击事件
     */
    public void dialogEvent(final View.OnClickListener listenerCancel, final View.OnClickListener listenerEnsure) {
        // Each listener is called without a null check, so both must be non-null. Neither listener
        // closes the dialog; the caller must call dilogCancel or dismissWithAnimation.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listenerCancel.onClick(v);
            }
        });
        mBtnEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listenerEnsure.onClick(v);
            }
        });
    }

    /**
     * Both public close methods run the same animated close.
     */
    public void dilogCancel() {
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean force) {
        // The buttons stop taking taps while the dialog fades out, so an action runs once.
        mBtnCancel.setClickable(false);
        mBtnEnsure.setClickable(false);
        // The dialog stays showing until the animation ends and the posted cancel runs.
        mDialogView.startAnimation(mModalOutAnim);
    }
}
