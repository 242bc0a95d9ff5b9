/*
 * Builds and shows a centered alert-style dialog from one layout, with a title, a message or
 * custom content view, and up to three buttons. Each LiveDialog constructor inflates that layout
 * and stretches the window to full screen. A Builder creates the dialog and wraps its decor view
 * in a DialogElement that caches the child views. Its setters either write straight into those
 * views or store values in DialogElement fields. create() copies the stored cancel flag and
 * listeners onto the dialog and repaints colors and backgrounds; show() calls create() and then
 * displays the window. A button click runs onButtonClick, then dismiss, then the caller's
 * listener.
 */
package com.baidu.searchbox.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.sdk.R;

/**
 * Keeps a back reference to the Builder that configured it, so that text passed to setMessage on
 * the dialog goes through that Builder.
 */
public class LiveDialog extends Dialog {
    /**
     * Set by the Builder constructor and again by create(); it stays null for a dialog constructed
     * directly, and then setMessage does nothing.
     */
    private Builder mBuilder;

    public LiveDialog(Context context) {
        super(context);
        // Each constructor ends in init(), so the layout is already inflated by the time a Builder
        // wraps the decor view.
        init();
    }

    public LiveDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public LiveDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    /**
     * override this method if you want to do something when the dialog button
     * clicked. Subclass should override this method to do sth
     *
     * @param which which button clicked
     */
    public void onButtonClick(int which) {}

    /**
     * Public and non-final, so a subclass override changes what every constructor inflates, and
     * the Builder's view lookups depend on it.
     */
    public void init() {
        setContentView(R.layout.liveshow_custom_dialog_layout);
        // Sizes the window after the content is set, so the window fills the screen and the
        // visible box takes its size from the layout inside it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Forwards to the Builder's String overload, which also re-anchors the button panel below the
     * message.
     */
    public void setMessage(String message) {
        if (mBuilder != null) {
            mBuilder.setMessage(message);
        }
    }

    /**
     * Caches lookups of the dialog's child views plus settings that only take effect in create()
     * or updateDialogUI(); any id missing from the layout leaves its field null.
     */
    public static class DialogElement {
        public RelativeLayout mDialogLayout;
        public TextView mTitle, mMessage;
        /**
         * Boxed Boolean that defaults to true; only create() reads it.
         */
        public Boolean mCancelable = true;
        public TextView mPositiveButton, mNegativeButton, mNeutralButton;
        public View mDialogContentPanel, mCustomPanel; // 对话框的内容部分
        public RelativeLayout mDialogContent; // 对话框部分body布局
        public ImageView mIcon; // icon图标
        public OnCancelListener mOnCancelListener;
        public OnDismissListener mOnDismissListener;
        public OnKeyListener mOnKeyListener;
        public LinearLayout mTitlePanel, mBtnPanelLayout;
        public LinearLayout mMessageContent;
        public View mDivider2, mDivider3, mDivider4;
        public OnShowListener mOnShowListener;
        /**
         * -1 means "not set", so updateDialogUI uses the resource color instead; an explicit -1
         * (opaque white, 0xFFFFFFFF) cannot be told apart from "not set".
         */
        public int mPositiveBtnTextColor = -1;
        public int mNegativeBtnTextColor = -1;
        public int mTitleTextColor = -1;
        public int mMessageTextColor = -1;
        public ViewGroup mRoot;

        /**
         * findViewById on the decor view searches the whole inflated tree, so ids are found
         * wherever they sit in the layout.
         */
        public DialogElement(ViewGroup root) {
            this.mRoot = root;

            mTitlePanel = (LinearLayout) root.findViewById(R.id.title_panel);
            mTitle = (TextView) root.findViewById(R.id.dialog_title);
            mMessage = (TextView) root.findViewById(R.id.dialog_message);
            mMessageContent = (LinearLayout) root.findViewById(R.id.dialog_message_content);
            mPositiveButton = (TextView) root.findViewById(R.id.positive_button);
            mNegativeButton = (TextView) root.findViewById(R.id.negative_button);
            mNeutralButton = (TextView) root.findViewById(R.id.neutral_button);
            mDivider3 = root.findViewById(R.id.divider3);
            mDivider4 = root.findViewById(R.id.divider4);
            mDialogContentPanel = root.findViewById(R.id.dialog_customPanel);
            mDialogContent = (RelativeLayout) root.findViewById(R.id.dialog_custom_content);
            mIcon = (ImageView) root.findViewById(R.id.dialog_icon);
            mDialogLayout = (RelativeLayout) root.findViewById(R.id.searchbox_alert_dialog);
            mDivider2 = root.findViewById(R.id.divider2);
            mBtnPanelLayout = (LinearLayout) root.findViewById(R.id.btn_panel);
            // Looks up the same id as mDialogContentPanel, so both fields hold the same view.
            mCustomPanel = root.findViewById(R.id.dialog_customPanel);
        }
    }

    /**
     * Fluent configurator; most setters return this, except setDividerVisible, setPositiveBtnText
     * and setPositiveEnable, which return nothing and cannot be chained.
     */
    public static class Builder {
        private Context mContext;
        /**
         * Read only by show(), which decides the window type from it.
         */
        private boolean mSystemDialog = false;
        public final LiveDialog mDialog;
        public final DialogElement mDialogElement;
        /**
         * Pixel height applied to the button panel each time its layout params are rebuilt.
         */
        public int mBtnHeight;  // 由资源反馈的高度

        public Builder(Context context) {
            // onCreateDialog runs before mContext is assigned, so an override must use its context
            // parameter rather than the field.
            mDialog = onCreateDialog(context);
            // Attached now so LiveDialog.setMessage works even before create() is called.
            mDialog.setBuilder(this);
            // The decor view already holds the layout inflated by init(), so DialogElement can
            // find every child here.
            mDialogElement = new DialogElement((ViewGroup) mDialog.getWindow().getDecorView());

            mContext = context;

            // getDimensionPixelSize converts the dimension to whole pixels for the LayoutParams
            // height.
            mBtnHeight = context.getResources().getDimensionPixelSize(R.dimen.liveshow_dialog_btns_height);
        }

        /**
         * 让按钮区域位于message内容下方
         */
        private void setMsgContentParams() {
            // Replaces the panel's params entirely, which drops any BELOW rule set by setView;
            // whichever of setMessage and setView runs last decides what the buttons sit under.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBtnHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.dialog_message_content);
            mDialogElement.mBtnPanelLayout.setLayoutParams(layoutParams);
        }

        /**
         * 更新dialog相关UI
         */
        private void updateDialogUI() {
            // Positive and negative share the same default resource color, and the neutral button
            // always gets that default, even after a color override.
            int titleTextColor = getAlertDialogResources().getColor(R.color.liveshow_dialog_title_text_color);
            int positiveTextColor = getAlertDialogResources().getColor(R.color.liveshow_dialog_btn_text_color);
            int negativeTextColor = getAlertDialogResources().getColor(R.color.liveshow_dialog_btn_text_color);
            int dialogMsginColor = getAlertDialogResources().getColor(R.color.liveshow_box_dialog_message_text_color);
            int dividerColor = getAlertDialogResources().getColor(R.color.liveshow_dialog_gray);

            mDialogElement.mDialogLayout.setBackground(getAlertDialogResources().getDrawable(R.drawable.liveshow_custom_dialog_corner_bg));
            // For example, with mTitleTextColor still at -1 the title gets the title_text_color
            // resource; after setTitleTextColorValue the stored value wins.
            mDialogElement.mTitle.setTextColor(mDialogElement.mTitleTextColor != -1 ? mDialogElement.mTitleTextColor : titleTextColor);
            mDialogElement.mMessage.setTextColor(mDialogElement.mMessageTextColor != -1 ? mDialogElement.mMessageTextColor : dialogMsginColor);
            mDialogElement.mPositiveButton.setTextColor(mDialogElement.mPositiveBtnTextColor != -1 ? mDialogElement.mPositiveBtnTextColor : positiveTextColor);
            mDialogElement.mNegativeButton.setTextColor(mDialogElement.mNegativeBtnTextColor != -1 ? mDialogElement.mNegativeBtnTextColor : negativeTextColor);
            mDialogElement.mNeutralButton.setTextColor(negativeTextColor);
            mDialogElement.mDivider2.setBackgroundColor(dividerColor);
            mDialogElement.mDivider3.setBackgroundColor(dividerColor);
            mDialogElement.mDivider4.setBackgroundColor(dividerColor);
            mDialogElement.mPositiveButton.setBackground(getAlertDialogResources().getDrawable(R.drawable.liveshow_custom_dialog_btn_right_corner_bg_selector));
            mDialogElement.mNegativeButton.setBackground(getAlertDialogResources().getDrawable(R.drawable.liveshow_custom_dialog_btn_left_corner_bg_selector));
            mDialogElement.mNeutralButton.setBackgroundColor(getAlertDialogResources().getColor(R.color.liveshow_custom_dialog_btn_bg_selector));

            // Runs after the left and right corner backgrounds are set, so a single visible button
            // ends up with the fully rounded background instead of a one-sided one.
            TextView onlyBtn = ifOnlyOneBtnGetIt();
            if (onlyBtn != null) {
                onlyBtn.setBackground(getAlertDialogResources().getDrawable(R.drawable.liveshow_custom_dialog_btn_corner_bg_selector));
            }
        }

        /**
         * 获取资源类
         *
         * @return Resources
         */
        public Resources getAlertDialogResources() {
            // Uses the Builder's context, not the dialog's themed context.
            return mContext.getResources();
        }

        /**
         * Override point for a subclass or a different theme; it is called from the Builder
         * constructor.
         */
        public LiveDialog onCreateDialog(Context context) {
            return new LiveDialog(context, R.style.liveshow_NoTitleDialog);
        }

        /**
         * Sets all four margins of the custom panel to zero, not just the top one, and assumes the
         * panel's params are MarginLayoutParams.
         */
        public Builder clearViewTopMargin() {
            ((ViewGroup.MarginLayoutParams) mDialogElement.mDialogContentPanel.getLayoutParams()).setMargins(0, 0, 0, 0);
            return this;
        }

        /**
         * 把Builder中设置的属性应用到dialog上，并更新UI
         */
        public LiveDialog create() {
            // 在这里处理每一个View的属性
            mDialog.setCancelable(mDialogElement.mCancelable); // 设置是否可以取消
            // Touches outside the dialog never cancel it: when cancelable is true only the back
            // key does, and when it is false Dialog ignores both.
            if (mDialogElement.mCancelable) {
                mDialog.setCanceledOnTouchOutside(false);
            }
            // Null listeners are passed through and clear any earlier ones; the key listener is
            // set only when non-null, so an earlier key listener stays.
            mDialog.setOnCancelListener(mDialogElement.mOnCancelListener);
            mDialog.setOnDismissListener(mDialogElement.mOnDismissListener);
            mDialog.setOnShowListener(mDialogElement.mOnShowListener);

            if (mDialogElement.mOnKeyListener != null) {
                mDialog.setOnKeyListener(mDialogElement.mOnKeyListener);
            }

            // Runs after visibility has been set by the button setters, because choosing the
            // single-button background depends on which buttons are visible.
            updateDialogUI(); // 更新各个view的颜色和背景

            mDialog.setBuilder(this);
            return mDialog;
        }

        /**
         * This is the container that both setView overloads empty and refill.
         */
        public ViewGroup getCustomContentParent() {
            return mDialogElement.mDialogContent;
        }

        /**
         * 是否是存在neg
         *
         * @return true是，反之则false
         */
        public boolean hasNegativeButton() {
            // Reads the current visibility, so a button that is INVISIBLE counts as absent just
            // like GONE.
            return (mDialogElement.mNegativeButton != null && mDialogElement.mNegativeButton.getVisibility() == View.VISIBLE);
        }

        public boolean hasNeutralButton() {
            return (mDialogElement.mNeutralButton != null && mDialogElement.mNeutralButton.getVisibility() == View.VISIBLE);
        }

        /**
         * 是否是存在pos
         *
         * @return true是，反之则false
         */
        public boolean hasPositiveButton() {
            return (mDialogElement.mPositiveButton != null && mDialogElement.mPositiveButton.getVisibility() == View.VISIBLE);
        }

        /**
         * 隐藏主标题的Title
         *
         * @param hide hide标识为ture的话，表示隐藏
         */
        public Builder hideTitle(boolean hide) {
            mDialogElement.mTitlePanel.setVisibility(hide ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 返回dialog中仅有的一个可见btn对象
         *
         * @return 只有一个可见按钮时返回它，否则返回null
         */
        public TextView ifOnlyOneBtnGetIt() {
            // Counts the visible buttons and keeps the last one seen; for example, with only the
            // negative button visible it returns that button, while with positive and neutral both
            // visible the count is 2 and it returns null.
            TextView result = null;
            int visibleButtonCount = 0;
            if (mDialogElement.mPositiveButton != null && mDialogElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                result = mDialogElement.mPositiveButton;
                visibleButtonCount++;
            }
            if (mDialogElement.mNegativeButton != null && mDialogElement.mNegativeButton.getVisibility() == View.VISIBLE) {
                result = mDialogElement.mNegativeButton;
                visibleButtonCount++;
            }
            if (mDialogElement.mNeutralButton != null && mDialogElement.mNeutralButton.getVisibility() == View.VISIBLE) {
                result = mDialogElement.mNeutralButton;
                visibleButtonCount++;
            }

            if (visibleButtonCount == 1) {
                return result;
            }
            return null;
        }

        public Builder setBtnsVersible(boolean visible) {
            // Hides the whole panel but leaves each button's own visibility alone, so the
            // has...Button checks can still return true.
            mDialogElement.mBtnPanelLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * 设置dialog是否可以取消，默认状态是可以取消的
         *
         * @param cancelable true的话表示可以取消
         */
        public Builder setCancelable(boolean cancelable) {
            // Only stored here; the dialog picks it up in create().
            mDialogElement.mCancelable = cancelable;
            return this;
        }

        public Builder setDialogLayoutWidth(int width) {
            // Assumes the box's parent is a FrameLayout; width is in pixels or a
            // MATCH_PARENT/WRAP_CONTENT constant, and height always wraps its content, centered in
            // the window.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mDialogElement.mDialogLayout.setLayoutParams(layoutParams);
            return this;
        }

        /**
         * 设置是否显示分割线
         */
        public void setDividerVisible(boolean visible) {
            // Affects only divider2; divider3 and divider4 are handled by the button setters.
            if (visible) {
                mDialogElement.mDivider2.setVisibility(View.VISIBLE);
            } else {
                mDialogElement.mDivider2.setVisibility(View.GONE);
            }

        }

        /**
         * 设置icon的resId
         *
         * @param resId icon的res或者drawable
         */
        public Builder setIcon(int resId) {
            mDialogElement.mIcon.setImageResource(resId);
            return this;
        }

        /**
         * 设置表单的msg内容message
         */
        public Builder setMessage(int resId) {
            // Unlike the other overloads it has no null check; it always sets the text and
            // re-anchors the button panel below the message.
            if (mDialogElement.mMessageContent.getVisibility() != View.VISIBLE) {
                mDialogElement.mMessageContent.setVisibility(View.VISIBLE);
            }
            mDialogElement.mMessage.setText(mContext.getText(resId));
            setMsgContentParams();
            return this;
        }

        public Builder setMessageTextColorValue(int messageColor) {
            mDialogElement.mMessageTextColor = messageColor;
            // Applied now and also stored, so the repaint in create() keeps this color instead of
            // going back to the resource default.
            mDialogElement.mMessage.setTextColor(messageColor);
            return this;
        }

        /**
         * 显示negative按钮
         *
         * @param textId   按钮的显示文字
         * @param listener 点击事件回掉
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            // Resolves the resource text and then goes through the CharSequence overload, so an
            // empty string resource hides the button.
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeTextColor(int negTextColor) {
            // Takes a color resource id, resolves it to a color int and stores that int as the
            // override.
            return setNegativeTextColorValue(mContext.getResources().getColor(negTextColor));
        }

        public Builder setNegativeTextColorValue(int negTextColor) {
            mDialogElement.mNegativeBtnTextColor = negTextColor;
            mDialogElement.mNegativeButton.setTextColor(negTextColor);
            return this;
        }

        /**
         * 显示Neutral按钮
         *
         * @param textId   按钮的显示文字
         * @param listener 点击事件回掉
         */
        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            // Resolves the text and delegates; the CharSequence overload shows the button whatever
            // the text is.
            return setNeutralButton(mContext.getText(textId), listener);
        }

        /**
         * 设置cancel监听器，监听cancel事件
         *
         * @param listener cancel的事后监听器
         */
        public Builder setOnCancelListener(OnCancelListener listener) {
            // Stored until create(), so calling this after show() has no effect unless create()
            // runs again.
            mDialogElement.mOnCancelListener = listener;
            return this;
        }

        /**
         * 设置dismiss监听器，监听dismiss事件
         *
         * @param listener dismiss的事后监听器
         */
        public Builder setOnDismissListener(OnDismissListener listener) {
            mDialogElement.mOnDismissListener = listener;
            return this;
        }

        /**
         * 设置按键监听器，监听onKey事件
         */
        public Builder setOnKeyListener(final OnKeyListener onKeyListener) {
            mDialogElement.mOnKeyListener = onKeyListener;
            return this;
        }

        /**
         * 设置show监听器，监听show事件
         */
        public Builder setOnShowListener(final OnShowListener listener) {
            mDialogElement.mOnShowListener = listener;
            return this;
        }

        /**
         * 设置按钮的text
         */
        public void setPositiveBtnText(String text) {
            // Changes only the text; visibility and the click listener are untouched, so a hidden
            // button stays hidden.
            mDialogElement.mPositiveButton.setText(text);
        }

        /**
         * 显示positive按钮
         *
         * @param textId   按钮的显示文字
         * @param listener 点击事件回掉
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);

        }

        /**
         * 设置pos是否enable，传入的enable为false则控件disable，相反则控件enable
         */
        public void setPositiveEnable(boolean enable) {
            mDialogElement.mPositiveButton.setEnabled(enable);
        }

        public Builder setPositiveTextColorValue(int posTextColor) {
            mDialogElement.mPositiveBtnTextColor = posTextColor;
            mDialogElement.mPositiveButton.setTextColor(posTextColor);
            return this;
        }

        public Builder setSystemDialog(boolean isSystem) {
            // Must be set before show(), because show() sets the window type just before
            // displaying it.
            mSystemDialog = isSystem;
            return this;
        }

        /**
         * 设置主标题Title的text
         */
        public Builder setTitle(int resId) {
            // Sets the text without making the title panel visible again if hideTitle(true) was
            // called earlier.
            mDialogElement.mTitle.setText(mContext.getText(resId));
            return this;
        }

        public Builder setTitleTextColorValue(int titleColor) {
            mDialogElement.mTitleTextColor = titleColor;
            mDialogElement.mTitle.setTextColor(titleColor);
            return this;
        }

        /**
         * 设置主dialog的内容View，按钮区域放在内容下方
         */
        public Builder setView(View view, ViewGroup.LayoutParams params) {
            // Clearing first makes repeated calls replace the content view instead of stacking
            // views.
            mDialogElement.mDialogContent.removeAllViews();
            mDialogElement.mDialogContent.addView(view, params);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBtnHeight);
            // Anchors the buttons below the custom panel; a later setMessage re-anchors them below
            // the message content.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.dialog_customPanel);
            mDialogElement.mBtnPanelLayout.setLayoutParams(layoutParams);
            return this;
        }

        /**
         * Calls create() first, so every stored setting is applied before the window is shown.
         */
        public LiveDialog show() {
            LiveDialog dialog = create();
            if (mSystemDialog) {
                // The window type has to be set before show(); from Android O on, overlays must
                // use TYPE_APPLICATION_OVERLAY, and both types need the draw-over-other-apps
                // permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                }
            }
            try {
                // BadTokenException is thrown when the host window's token is no longer valid; it
                // is caught, so the caller still gets back the dialog, which is not showing.
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                // 页面泄露或者崩溃
                if (LiveSdkRuntime.INSTANCE.isDebug()) {
                    String message = "e:" + e.toString();
                }
            }
            return dialog;
        }

        public Builder setIcon(Drawable icon) {
            mDialogElement.mIcon.setImageDrawable(icon);
            return this;
        }

        /**
         * 显示negative按钮
         *
         * @param text     按钮的显示文字
         * @param listener 点击事件回掉
         */
        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {

            // Null or empty text hides the button and returns before the text or listener are
            // touched, so any earlier click listener stays attached.
            if (TextUtils.isEmpty(text)) {
                mDialogElement.mNegativeButton.setVisibility(View.GONE);

                // 如果posBtn的空间可见的话，隐藏分割线
                if (mDialogElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                    // divider3 separates the positive and negative buttons, so it is only needed
                    // while both are visible.
                    mDialogElement.mDivider3.setVisibility(View.GONE);
                }

                return this;
            }
            mDialogElement.mNegativeButton.setVisibility(View.VISIBLE);

            // 如果posBtn的空间可见的话，显示分割线
            if (mDialogElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                mDialogElement.mDivider3.setVisibility(View.VISIBLE);
            }

            mDialogElement.mNegativeButton.setText(text);
            // On click, onButtonClick runs first, then dismiss, so the listener receives a dialog
            // that has already been dismissed.
            mDialogElement.mNegativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.onButtonClick(DialogInterface.BUTTON_NEGATIVE);

                    mDialog.dismiss();
                    if (listener != null) {
                        listener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            return this;
        }

        public Builder setNegativeTextColor(String negColor) {
            // Passing -1 means no fallback resource: if the string does not parse, the check
            // defColorId > 0 fails and nothing changes.
            return setNegativeTextColor(negColor, -1);
        }

        /**
         * 显示Neutral按钮
         *
         * @param text     按钮的显示文字
         * @param listener 点击事件回掉
         */
        public Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            // Unlike the positive and negative setters, this always makes the button visible, even
            // for null or empty text.
            mDialogElement.mNeutralButton.setVisibility(View.VISIBLE);

            // 如果posBtn的空间可见的话，显示divider4
            if (mDialogElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                // divider4 is only ever shown here and never hidden by this Builder.
                mDialogElement.mDivider4.setVisibility(View.VISIBLE);
            }

            mDialogElement.mNeutralButton.setText(text);
            mDialogElement.mNeutralButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.onButtonClick(DialogInterface.BUTTON_NEUTRAL);

                    mDialog.dismiss();
                    if (listener != null) {
                        listener.onClick(mDialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                }
            });
            return this;
        }

        /**
         * 显示positive按钮
         *
         * @param text     按钮的显示文字
         * @param listener 点击事件回掉
         */
        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            // Mirrors the negative setter: empty text hides the button and keeps its old listener.
            if (TextUtils.isEmpty(text)) {
                mDialogElement.mPositiveButton.setVisibility(View.GONE);

                // 如果negBtn的空间可见的话，隐藏分割线
                if (mDialogElement.mNegativeButton.getVisibility() == View.VISIBLE) {
                    mDialogElement.mDivider3.setVisibility(View.GONE);
                }
                return this;
            }

            mDialogElement.mPositiveButton.setVisibility(View.VISIBLE);

            // 如果negBtn的空间可见的话，显示分割线
            if (mDialogElement.mNegativeButton.getVisibility() == View.VISIBLE) {
                mDialogElement.mDivider3.setVisibility(View.VISIBLE);
            }

            mDialogElement.mPositiveButton.setText(text);
            mDialogElement.mPositiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.onButtonClick(DialogInterface.BUTTON_POSITIVE);

                    mDialog.dismiss();
                    if (listener != null) {
                        listener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            return this;
        }

        /**
         * 设置表单的msg内容message
         */
        public Builder setMessage(CharSequence message) {
            // The message area becomes visible even when message is null; in that case the text
            // stays as it was and the button panel is not re-anchored.
            if (mDialogElement.mMessageContent.getVisibility() != View.VISIBLE) {
                mDialogElement.mMessageContent.setVisibility(View.VISIBLE);
            }
            if (message != null) {
                mDialogElement.mMessage.setText(message);
                setMsgContentParams();

            }
            return this;
        }

        /**
         * 设置主标题Title的text，文字为空时隐藏标题
         */
        public Builder setTitle(CharSequence text, TextView.BufferType bufferType) {
            // Empty or null text hides the title panel; non-empty text does not show it again if
            // it was hidden earlier.
            if (!TextUtils.isEmpty(text)) {
                mDialogElement.mTitle.setText(text, bufferType);
            } else {
                hideTitle(true);
            }

            return this;
        }

        /**
         * Color.parseColor accepts forms such as "#FF0000" or "#80FF0000"; a string like "abc"
         * throws, is caught, and the code falls through to defColorId, which is used only when it
         * is positive.
         */
        public Builder setNegativeTextColor(String color, int defColorId) {
            if (!TextUtils.isEmpty(color)) {
                try {
                    setNegativeTextColorValue(Color.parseColor(color));
                    return this;
                } catch (IllegalArgumentException e) {
                }
            }

            if (defColorId > 0) {
                // 颜色字符串无效时使用默认颜色资源
                setNegativeTextColor(defColorId);
            }
            return this;
        }

        /**
         * 设置主dialog的内容View及其内边距，按钮区域放在内容下方
         */
        public Builder setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
            mDialogElement.mDialogContent.removeAllViews();
            // Added without LayoutParams, so the container's defaults apply, unlike the other
            // setView overload.
            mDialogElement.mDialogContent.addView(view);
            // The padding goes on the content container, not on the view itself, and it stays in
            // place for later setView calls.
            mDialogElement.mDialogContent.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBtnHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.dialog_customPanel);
            mDialogElement.mBtnPanelLayout.setLayoutParams(layoutParams);
            return this;
        }

        /**
         * Same steps as the CharSequence overload; a String argument resolves here as the more
         * specific overload.
         */
        public Builder setMessage(String message) {
            if (mDialogElement.mMessageContent.getVisibility() != View.VISIBLE) {
                mDialogElement.mMessageContent.setVisibility(View.VISIBLE);
            }
            if (message != null) {
                mDialogElement.mMessage.setText(message);
                setMsgContentParams();
            }
            return this;
        }

        /**
         * Keeps spans such as links or styles intact, because the Spanned is passed to setText as
         * is.
         */
        public Builder setMessage(Spanned message) {
            if (mDialogElement.mMessageContent.getVisibility() != View.VISIBLE) {
                mDialogElement.mMessageContent.setVisibility(View.VISIBLE);
            }
            if (message != null) {
                mDialogElement.mMessage.setText(message);
                setMsgContentParams();
            }
            return this;
        }
    }
}
