/*
 * Builds title-less dialogs that sit at the bottom of the screen by default and can stretch across
 * the display width, plus a builder that fills a standard alert layout. MDialog takes a finished
 * view, gravity, animation and two flags in its constructor. It widens its window in onStart and
 * cancels itself on the first back press when cancelable. AlertDlgBuilder gathers icon, title,
 * message or custom content, up to three buttons and window options through chained setters.
 * create() then fills the views found under the platform ids and wires the clicks. Positive and
 * negative clicks tag their button views so the dismiss listener can tell a button close from any
 * other.
 */
package com.baidu.hao123.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.hao123.framework.R;

public class MDialog extends Dialog
{
    /**
     * Read on every onStart, so changing it before a later show() changes whether the window is
     * stretched.
     */
    public boolean mFillWidth;

    /**
     * Never passed to Dialog.setCancelable; onKeyDown reads this field directly to decide whether
     * back cancels.
     */
    private boolean mCancelable;

    /**
     * Order matters here: requestWindowFeature must run before setContentView, since Android
     * refuses feature requests once content is added. After setContentView, findViewById on the
     * dialog reaches the views inside contentView, which create() relies on.
     */
    public MDialog(Context context, View contentView, int layoutGravity,
                    int animStyle, boolean bFillWidth, boolean cancelable)
    {
        super(context, R.style.MDialogStyle);
        mFillWidth = bFillWidth;
        mCancelable = cancelable;

        Window window = getWindow();
        window.setGravity(layoutGravity);
        // An animStyle of 0 means none was chosen, so the platform dialog animation is used; the
        // builder passes 0 unless setAnimation was called.
        window.setWindowAnimations((animStyle == 0) ?
                android.R.style.Animation_Dialog : animStyle);
        // This covers touches outside the window; the back key follows the same flag in
        // onKeyDown.
        setCanceledOnTouchOutside(cancelable);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed = false;
        // Only the first down event of a back press cancels, because held-key repeats have a
        // repeat count above 0, and isShowing keeps a hidden dialog from being cancelled. Other
        // keys, and back on a non-cancelable dialog, return false without Dialog's default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCancelable
                && event.getRepeatCount() == 0 && isShowing())
        {
            cancel();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The window width is set in pixels to the whole display and the height wraps the content,
        // so a 1080-pixel-wide display gives a 1080 x WRAP_CONTENT window; it is reapplied on each
        // start.
        if (mFillWidth)
        {
            Display display = ((WindowManager)getContext()
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStop()
    {
    }

    public interface DlgItemClickListener
    {
        public void onItemClick(View grid, int position, long spinnerId);
    }

    /**
     * Keeps every option until create(), which reads them once; setters may be called in any
     * order, and changes made after create() do not reach the dialog already built.
     */
    public static class AlertDlgBuilder extends Object
    {
        private Context mContext;

        private int mIcon;

        private String mTitle;

        private String mMessage;

        private View mContentView;

        private String mPositive;

        private View.OnClickListener mPositiveListener;

        private String mNeutral;

        private View.OnClickListener mNeutralListener;

        private String mNegative;

        private View.OnClickListener mNegativeListener;

        private boolean mAutoClose;

        private int mGravity;

        private int mAnimation;

        private boolean mFillWidth;

        private boolean mCancelable;

        private View mLayoutView;

        /**
         * Defaults give a bottom-anchored, full-width, cancelable dialog whose buttons close it;
         * icon and animation stay 0, meaning no icon and the platform animation.
         */
        public AlertDlgBuilder(Context context)
        {
            mContext = context;
            mAutoClose = true;
            mGravity = Gravity.BOTTOM;
            mFillWidth = true;
            mCancelable = true;
        }

        public AlertDlgBuilder setIcon(int icon)
        {
            mIcon = icon;
            return this;
        }

        public AlertDlgBuilder setTitle(String title)
        {
            mTitle = title;
            return this;
        }

        public AlertDlgBuilder setMessage(String msg)
        {
            mMessage = msg;
            return this;
        }

        public AlertDlgBuilder setContentView(View view)
        {
            mContentView = view;
            return this;
        }

        public AlertDlgBuilder setContentView(int layoutId)
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflating with a null root means the layout's own root layout_ attributes are not
            // applied until it is added to the content container in create().
            mContentView = inflater.inflate(layoutId, null);
            return this;
        }

        public AlertDlgBuilder setMessage(int strId)
        {
            // An id of 0 or below gives null, which create() treats like an empty string and hides
            // the title or message; the same rule applies to the button-text overloads below.
            String msg = strId > 0 ? mContext.getResources().getString(strId) : null;
            return setMessage(msg);
        }

        public AlertDlgBuilder setTitle(int strId)
        {
            String title = strId > 0 ? mContext.getResources().getString(strId) : null;
            return setTitle(title);
        }

        public AlertDlgBuilder setPositiveButton(String text, View.OnClickListener listener)
        {
            mPositive = text;
            mPositiveListener = listener;
            return this;
        }

        public AlertDlgBuilder setNeutralButton(String text, View.OnClickListener listener)
        {
            mNeutral = text;
            mNeutralListener = listener;
            return this;
        }

        public AlertDlgBuilder setNegativeButton(String text, View.OnClickListener listener)
        {
            mNegative = text;
            mNegativeListener = listener;
            return this;
        }

        public AlertDlgBuilder setPositiveButton(int strId, View.OnClickListener listener)
        {
            String text = strId > 0 ? mContext.getResources().getString(strId) : null;
            return setPositiveButton(text, listener);
        }

        public AlertDlgBuilder setNeutralButton(int strId, View.OnClickListener listener)
        {
            String text = strId > 0 ? mContext.getResources().getString(strId) : null;
            return setNeutralButton(text, listener);
        }

        public AlertDlgBuilder setNegativeButton(int strId, View.OnClickListener listener)
        {
            String text = strId > 0 ? mContext.getResources().getString(strId) : null;
            return setNegativeButton(text, listener);
        }

        public AlertDlgBuilder setAutoClose(boolean autoClose)
        {
            mAutoClose = autoClose;
            return this;
        }

        public AlertDlgBuilder setGravity(int gravity)
        {
            mGravity = gravity;
            return this;
        }

        public AlertDlgBuilder setAnimation(int styleId)
        {
            mAnimation = styleId;
            return this;
        }

        public AlertDlgBuilder setFillWidth(boolean bFill)
        {
            mFillWidth = bFill;
            return this;
        }

        public AlertDlgBuilder setCancelable(boolean cancelable)
        {
            mCancelable = cancelable;
            return this;
        }

        public AlertDlgBuilder setLayoutView(View layoutView)
        {
            mLayoutView = layoutView;
            return this;
        }

        /**
         * Replaces the whole dialog layout. create() looks up the platform icon, title, message,
         * content and button1 to button3 ids in it and skips any it lacks, so a custom layout can
         * omit any of them.
         */
        public AlertDlgBuilder setLayoutView(int layoutId)
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            mLayoutView = inflater.inflate(layoutId, null);
            return this;
        }

        public MDialog create()
        {
            // Without a layout from setLayoutView, the built-in widget_mdialog layout is inflated
            // and kept in mLayoutView.
            if (mLayoutView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                mLayoutView = inflater.inflate(R.layout.widget_mdialog, null);
            }
            final MDialog dialog = new MDialog(mContext, mLayoutView, mGravity,
                    mAnimation, mFillWidth, mCancelable);
            ImageView iv = (ImageView)dialog.findViewById(android.R.id.icon);
            if (iv != null)
            {
                // A resource id of 0 or below hides the icon with GONE, so it takes no space in
                // the layout.
                if (mIcon > 0)
                {
                    iv.setImageResource(mIcon);
                    iv.setVisibility(View.VISIBLE);
                }
                else
                {
                    iv.setVisibility(View.GONE);
                }
            }
            TextView tv = (TextView)dialog.findViewById(android.R.id.title);
            if (tv != null)
            {
                if (!TextUtils.isEmpty(mTitle))
                {
                    tv.setText(mTitle);
                    tv.setVisibility(View.VISIBLE);
                }
                else
                {
                    tv.setVisibility(View.GONE);
                }
            }
            // Custom content wins over the message: when a content view is set, the message text
            // is never applied and the message view keeps whatever visibility the layout gives it.
            if (mContentView != null)
            {
                ViewGroup vg = (ViewGroup)mLayoutView.findViewById(android.R.id.content);
                if (vg != null)
                {
                    // The content container is cleared first so that only the custom view is shown
                    // in it.
                    vg.removeAllViews();
                    vg.addView(mContentView);
                }
            }
            else
            {
                tv = (TextView)dialog.findViewById(android.R.id.message);
                if (tv != null)
                {
                    if (!TextUtils.isEmpty(mMessage))
                    {
                        tv.setText(mMessage);
                        tv.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tv.setVisibility(View.GONE);
                    }
                }
            }
            final TextView tvOk = (TextView)dialog.findViewById(android.R.id.button1);
            if (tvOk != null)
            {
                // A button appears only when its text is non-empty; an empty or null text hides it
                // with GONE and attaches no click handler.
                if (!TextUtils.isEmpty(mPositive))
                {
                    tvOk.setText(mPositive);
                    tvOk.setVisibility(View.VISIBLE);
                    tvOk.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The caller's listener runs before the dialog is dismissed, so it
                            // still sees the dialog open and its views intact.
                            if (mPositiveListener != null)
                            {
                                mPositiveListener.onClick(v);
                            }
                            // The tag must be set before dismiss(), since onDismiss reads it. With
                            // auto close off, the tag stays until the next dismiss, so that
                            // dismiss also skips the negative listener whatever causes it.
                            tvOk.setTag(Boolean.TRUE);
                            if (mAutoClose)
                            {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                else
                {
                    tvOk.setVisibility(View.GONE);
                }
            }
            TextView tvNeutral = (TextView)dialog.findViewById(android.R.id.button2);
            if (tvNeutral != null)
            {
                if (!TextUtils.isEmpty(mNeutral))
                {
                    tvNeutral.setText(mNeutral);
                    tvNeutral.setVisibility(View.VISIBLE);
                    tvNeutral.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Unlike the other two buttons, the neutral button sets no tag.
                            if (mNeutralListener != null)
                            {
                                mNeutralListener.onClick(v);
                            }
                            if (mAutoClose)
                            {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                else
                {
                    tvNeutral.setVisibility(View.GONE);
                }
            }
            final TextView tvCancel = (TextView)dialog.findViewById(android.R.id.button3);
            if (tvCancel != null)
            {
                if (!TextUtils.isEmpty(mNegative))
                {
                    tvCancel.setText(mNegative);
                    tvCancel.setVisibility(View.VISIBLE);
                    tvCancel.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (mNegativeListener != null)
                            {
                                mNegativeListener.onClick(v);
                            }
                            // Tagging here stops onDismiss from calling the negative listener a
                            // second time, so a negative click with auto close on reaches it once.
                            tvCancel.setTag(Boolean.TRUE);
                            if (mAutoClose)
                            {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                else
                {
                    tvCancel.setVisibility(View.GONE);
                }
            }
            // The positive button tags itself, so a dismiss after it is not reported as a cancel
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Every dismiss not preceded by a positive or negative click reaches the negative
                    // listener, including back key, outside touch and the neutral button, with the
                    // negative button view as argument, or null when the layout has no button3.
                    if (tvOk != null && tvOk.getTag() != null)
                    {
                        // Clearing the tag resets the state, so a later show and dismiss of the
                        // same dialog is judged from scratch.
                        tvOk.setTag(null);
                    }
                    else if (tvCancel != null && tvCancel.getTag() != null)
                    {
                        tvCancel.setTag(null);
                    }
                    else if (mNegativeListener != null)
                    {
                        mNegativeListener.onClick(tvCancel);
                    }
                }
            });
            Window win = dialog.getWindow();
            // With ADJUST_PAN, the window shifts up when the soft keyboard opens instead of being
            // resized, keeping a focused input field in the content view visible.
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            return dialog;
        }
    }
}
