/*
 * Shows a one-button notice dialog. Its title and button text come from fixed string resources,
 * and its body comes from the string resource id passed to the constructor. onCreate sets the
 * content frame to the width of the visible display frame and wires the ensure button to the
 * animated close. Every close path starts the fade-out animation, and the listener built in
 * initAnimation hides the content and then posts the real cancel.
 */
package com.baidu.fortunecat.im.ui.material.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.ui.material.util.AnimationUtil;

public class IMGroupTipDialog extends Dialog implements DialogInterface {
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
     * 资源id
     */
    private int mResid;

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
     * 模态dialog的的容器
     */
    private View mDialogView;

    /**
     * 窗口消失动画
     */
    private AnimationSet mModalOutAnim;

    /**
     * resId must name a string resource, because onCreate passes it to getString, which throws
     * Resources.NotFoundException for an unknown id.
     */
    public IMGroupTipDialog(Context context, int resId) {
        super(context, R.style.NoTitleDialog);
        // This runs before mContext is set, which works because initAnimation reads getContext()
        // instead of the field.
        initAnimation();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        mContext = context;
        mResid = resId;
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
                // Hiding before the posted cancel keeps the content from appearing again after the
                // animation stops. The post runs the cancel after this callback returns.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        IMGroupTipDialog.super.cancel();
                    }
                });
            }
        };

        // The resource must load as an AnimationSet, or the cast throws ClassCastException.
        mModalOutAnim = (AnimationSet) AnimationUtil.loadAnimation(
                getContext(), R.anim.bd_im_modal_out);
        mModalOutAnim.setAnimationListener(animationListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_group_tip_dialog);

        mDialogView = getWindow().getDecorView().findViewById(
                android.R.id.content);
        // The visible display frame can be narrower than the raw display when system decorations
        // take space. Its width, for example 1080, becomes the content width.
        Rect rectgle = new Rect();
        mDialogView.getWindowVisibleDisplayFrame(rectgle);
        int windowWidth = rectgle.width();


        ViewGroup.LayoutParams params = mDialogView.getLayoutParams();
        params.width = windowWidth;
        mDialogView.setLayoutParams(params);


        mBtnEnsure = (TextView) findViewById(R.id.bd_im_dialog_ensure);

        mBtnEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on ensure only closes the dialog through the animation; no result is
                // passed back to the caller.
                dilogCancel();
            }
        });
        mTitle = (TextView) findViewById(R.id.bd_im_dialog_title);
        mContent = (TextView) findViewById(R.id.bd_im_dialog_content);

        // The strings are read again each time onCreate runs, so they follow the current resources
        // of the context.
        mTitleString = mContext.getString(R.string.bd_im_user_zhida_prompt);
        mContentString = mContext.getString(mResid);
        mTitle.setText(mTitleString);
        mContent.setText(mContentString);

        mEnsureString = mContext.getString(R.string.bd_im_user_zhida_ensure);
        mBtnEnsure.setText(mEnsureString);

    }


    public void dilogCancel() {
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean force) {
        // The cancel happens only when the animation ends, so the dialog stays showing until then.
        mDialogView.startAnimation(mModalOutAnim);
    }
}
