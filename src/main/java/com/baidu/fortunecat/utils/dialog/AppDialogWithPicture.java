/*
 * Shows a dialog with a picture, tips, content or a custom view, and one or two buttons. Callers
 * fill an AppDialogParams with texts, colours and listeners, then pass it to Builder.create.
 * Builder.init inflates the layout, wires each view from those params and records which view is
 * the OK button. create then sizes the window to three quarters of the screen width.
 */
package com.baidu.fortunecat.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fortunecat.utils.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class AppDialogWithPicture extends Dialog {
    /**
     * Set during Builder.init to okTextView in one-button mode or notUpdateTextView in two-button
     * mode. It stays null for any other button count.
     */
    private TextView mOKButton;

    public TextView getOkButton() {
        return mOKButton;
    }

    private AppDialogWithPicture(Context context) {
        super(context);
    }

    private AppDialogWithPicture(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Plain holder read once by Builder.init. Empty strings and zero colours or resource ids mean
     * "keep the layout default".
     */
    public static class AppDialogParams {

        public View                       mCustomContentView;
        public String                     mTipsOneText;
        public String                     mTipsTwoText;
        public String                     mContent;
        public String                     mOkText;
        public String                     mCancelText;
        public String                     mDoNowText;
        /**
         * Only 1 and 2 are handled. Any other value leaves both the single button and the
         * two-button bar visible.
         */
        public int                        mBtnCount        = 1;
        public int                        mTipsCount       = 1;
        public int                        mCancelTextColor;
        public int                        mDoNowTextColor;
        public View.OnClickListener       mCancelListener;
        public View.OnClickListener       mOkListener;
        public View.OnClickListener       mDoNowListener;
        public int                        resId;
        /**
         * Applied only when there is no custom content view and mContent is non-empty.
         */
        public int                   mContentGravity  = Gravity.CENTER_HORIZONTAL;

        /**
         * Governs the OK and cancel buttons only; the do-now button always dismisses.
         */
        public boolean isAutoDismiss =true;

        public int mPictureHeight=0;
        /**
         * When false, the view_top spacer is hidden.
         */
        public boolean isMarginTOP=true;

    }

    public static class Builder {
        public Context mContext;
        public int     mTheme;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Must run before create resizes the window, because it attaches the content view that the
         * window lays out. The listeners capture params, so changing that object after create
         * still affects later clicks.
         */
        private void init(final AppDialogWithPicture dialog, final AppDialogParams params) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_with_picture_layout, null);
            final TextView  contentTextView       = (TextView) inflate.findViewById(R.id.content_text_view);
            contentTextView.getPaint().setFakeBoldText(true);
            final View viewTop=inflate.findViewById(R.id.view_top);
            final TextView  title       = (TextView) inflate.findViewById(R.id.title);
            final View  updateBar       = inflate.findViewById(R.id.update_bar);
            final TextView  notUpdateTextView     = (TextView) inflate.findViewById(R.id.not_update_text_view);
            notUpdateTextView.getPaint().setFakeBoldText(true);
            // Default labels are set first; later steps replace them only with non-empty texts
            // from params.
            notUpdateTextView.setText(R.string.dialog_operate_ok);
            final TextView updateNowTextView   = (TextView) inflate.findViewById(R.id.update_now_text_view);
            updateNowTextView.setText(R.string.dialog_operate_cancel);
            final TextView  okTextView            = (TextView) inflate.findViewById(R.id.ok_text_view);
            okTextView.getPaint().setFakeBoldText(true);
            okTextView.setText(R.string.dialog_operate_ok);
            final TextView  tipOneTextView         = (TextView) inflate.findViewById(R.id.content_tips_one_text_view);
            final TextView  tipTwoTextView         = (TextView) inflate.findViewById(R.id.content_tips_two_text_view);
            final ImageView imageView             = (ImageView) inflate.findViewById(R.id.dialog_image_view);
            final LinearLayout customContentView = (LinearLayout) inflate.findViewById(R.id.dialog_custom_content);
            dialog.addContentView(inflate, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The builder's context must be an Activity, otherwise this cast throws
            // ClassCastException.
            dialog.setOwnerActivity((Activity) mContext);
            final View viewVerticalDivider = (View)inflate.findViewById(R.id.viewVerticalDivider);
            // 设置图片加载
            if (0!=params.resId)
                imageView.setImageResource(params.resId);
            // 设置按钮个数
            if (params.mBtnCount == 1) {
                // One-button mode hides the two-button bar and exposes the full-width okTextView
                // as the OK button.
                updateBar.setVisibility(View.GONE);
                dialog.mOKButton = okTextView;
            } else if (params.mBtnCount == 2) {
                // Two-button mode hides okTextView. notUpdateTextView becomes the OK button, and
                // it also receives mCancelText, mCancelTextColor and mCancelListener.
                okTextView.setVisibility(View.GONE);
                dialog.mOKButton = notUpdateTextView;
            }
            // 设置提示个数
            if (1 == params.mTipsCount) {
                tipTwoTextView.setVisibility(View.GONE);
            } else if (2 == params.mTipsCount) {
                tipTwoTextView.setVisibility(View.VISIBLE);
            }
            contentTextView.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.color_000000));
            okTextView.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.color_000000));
            okTextView.setBackgroundResource(R.drawable.dialog_double_corner_btn_bg_yellow);
            notUpdateTextView.setBackgroundResource(R.drawable.dialog_right_corner_btn_bg_yellow_selector);
            updateNowTextView.setBackgroundResource(R.drawable.dialog_left_corner_btn_bg_selector);
            {// 增加tip1
                if(!TextUtils.isEmpty(params.mTipsOneText))
                    tipOneTextView.setText(params.mTipsOneText);
            }
            { // 增加tip2
                // A non-empty second tip is shown even when mTipsCount is 1, overriding the
                // visibility chosen above.
                if(!TextUtils.isEmpty(params.mTipsTwoText)) {
                    tipTwoTextView.setVisibility(View.VISIBLE);
                    tipTwoTextView.setText(params.mTipsTwoText);
                }
            }

            if (!TextUtils.isEmpty(params.mContent)) {
                contentTextView.setText(params.mContent);
            }
            // 设置确定按钮文字
            if (!TextUtils.isEmpty(params.mOkText)) {
                okTextView.setText(params.mOkText);
            }
            // 设置确定按钮事件
            okTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener sees it
                    // already closing.
                    if (params.isAutoDismiss) {
                        dialog.dismiss();
                    }
                    if (params.mOkListener != null) {
                        params.mOkListener.onClick(v);
                    }
                }
            });
            // 设置取消按钮文字
            if (!TextUtils.isEmpty(params.mCancelText)) {
                notUpdateTextView.setText(params.mCancelText);
            }
            // 设置取消按钮文字颜色
            if (0 != params.mCancelTextColor) {
                notUpdateTextView.setTextColor(params.mCancelTextColor);
            }
            // 设置取消按钮事件
            notUpdateTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (params.isAutoDismiss) {
                        dialog.dismiss();
                    }
                    if (params.mCancelListener != null) {
                        params.mCancelListener.onClick(v);
                    }
                }
            });
            // 设置立即操作按钮文字
            if (!TextUtils.isEmpty(params.mDoNowText)) {
                updateNowTextView.setText(params.mDoNowText);
            }
            // 设置立即操作按钮文字颜色
            if (0 != params.mDoNowTextColor) {
                updateNowTextView.setTextColor(params.mDoNowTextColor);
            }
            // A custom view replaces both the content text and the first tip, so mContent and
            // mContentGravity have no visible effect in that case.
            if (params.mCustomContentView == null) {
                contentTextView.setVisibility(View.VISIBLE);
                customContentView.setVisibility(View.GONE);
                // 有自定义布局则不设置以下属性
                if (!TextUtils.isEmpty(params.mContent)) {
                    contentTextView.setText(params.mContent);
                    contentTextView.setGravity(params.mContentGravity);
                }
            } else {
                contentTextView.setVisibility(View.GONE);
                tipOneTextView.setVisibility(View.GONE);
                customContentView.setVisibility(View.VISIBLE);
                // Clears the container before adding, so the custom view is its only child. A view
                // that already has a parent would make addView throw IllegalStateException.
                customContentView.removeAllViews();
                customContentView.addView(params.mCustomContentView);
            }
            // 设置立即操作按钮事件
            updateNowTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unlike the other two buttons, this one dismisses regardless of
                    // isAutoDismiss.
                    dialog.dismiss();
                    if (params.mDoNowListener != null) {
                        params.mDoNowListener.onClick(v);
                    }
                }
            });
            if (!params.isMarginTOP) {
                viewTop.setVisibility(View.GONE);
            }
        }

        /**
         * The theme is set only for non-null params. With null, mTheme keeps its current value,
         * which is 0 on a fresh builder, and default params are used.
         */
        public AppDialogWithPicture create(AppDialogParams params) {
            if (params != null) {
                mTheme = R.style.DialogStyleWithPicture;
            }
            AppDialogWithPicture dialog = new AppDialogWithPicture(mContext, mTheme);
            init(dialog, params != null ? params : new AppDialogParams());
            WindowManager.LayoutParams att = dialog.getWindow().getAttributes();
            // The width is 75 percent of the screen width and the cast truncates it; for example a
            // 1080-pixel screen gives 810, and 1081 gives 810.
            att.width = (int) (UIUtil.getScreenWidth(mContext) * 0.75);
            dialog.getWindow().setAttributes(att);
            return dialog;
        }
    }

}
