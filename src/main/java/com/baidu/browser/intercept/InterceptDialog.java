/*
 * Shows a dialog with a main message and an optional clickable sub-message, configured through the
 * nested Builder. The Builder stores message text, text size, a sub-message string id, a left
 * drawable id and two click listeners, and getDialog hands that Builder to the dialog it returns.
 * createContentView inflates the layout, colours both text views and then calls bindView, which
 * copies the Builder's settings into the views. If no Builder has been set by then, only the
 * colours are applied.
 */
package com.baidu.browser.intercept;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AutoOrientationBtnActDialog;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.common.security.R;
import com.baidu.searchbox.ui.SelectorTextView;
import com.baidu.searchbox.ui.util.PorterDuffModeHelper;

public class InterceptDialog extends AutoOrientationBtnActDialog {

    /**
     * Root of the inflated layout; bindView hides all of it when there is no message text.
     */
    private View mView;
    private TextView mContentView;
    private SelectorTextView mSubContentView;
    /**
     * Read again inside the click handlers, so they use whichever listener the Builder holds when
     * the click happens, not when the view was bound.
     */
    private InterceptDialog.Builder mSafeBuilder;

    /**
     * Collects the dialog settings; a zero id, a zero size or an empty message means that part is
     * left out when the dialog binds its views.
     */
    public static class Builder extends AutoOrientationBtnActDialog.Builder {
        private String mMessage;
        /**
         * String resource id; bindView shows the sub-message only when this is greater than zero.
         */
        private int mSubMessageId;
        private int mSubContentDrawLeft;
        /**
         * Size in pixels, because bindView applies it with COMPLEX_UNIT_PX; zero keeps the
         * layout's size.
         */
        private float mMessageTextSize;

        public OnItemClickListener mMessageClickListener;
        public OnItemClickListener mSubMessageClickListener;

        /**
         * Resolves the id at once through the application context, so the Builder keeps text
         * rather than an id.
         */
        public Builder setMessage(int messageId) {
            return setMessage(AppRuntime.getAppContext().getString(messageId));
        }

        public Builder setMessageTextSize(float messageTextSize) {
            mMessageTextSize = messageTextSize;
            return this;
        }

        public Builder setSubMessage(int subMessageId) {
            mSubMessageId = subMessageId;
            return this;
        }

        public Builder setSubMessageDrawLeft(int subMessageDrawLeftId) {
            mSubContentDrawLeft = subMessageDrawLeftId;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setSubMessage(int subMessageId, OnItemClickListener listener) {
            mSubMessageId = subMessageId;
            mSubMessageClickListener = listener;
            return this;
        }

        /**
         * The listener is stored before delegating; the text still goes through the id lookup
         * above.
         */
        public Builder setMessage(int messageId, OnItemClickListener listener) {
            mMessageClickListener = listener;
            return setMessage(messageId);
        }

        /**
         * Overridden only to narrow the return type, so chained calls can go on to this Builder's
         * own setters.
         */
        @Override
        public Builder setTitle(int titleId) {
            super.setTitle(titleId);
            return this;
        }

        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public AutoOrientationBtnActDialog onCreateDialog() {
            return new InterceptDialog();
        }

        @Override
        public AutoOrientationBtnActDialog getDialog() {
            InterceptDialog dialog = (InterceptDialog) super.getDialog();
            // Attaches this Builder so bindView can read its fields when the content view is
            // created.
            dialog.setInterceptlBuilder(this);
            return dialog;
        }
    }

    @Override
    public View createContentView(ViewGroup root) {
        // attachToRoot is false, so the view is returned unattached and the caller places it.
        mView = LayoutInflater.from(AppRuntime.getAppContext()).inflate(
                R.layout.view_safe_dialog, root, false);
        mContentView = (TextView) mView.findViewById(R.id.safe_dialog_content);
        mContentView.setTextColor(
                AppRuntime.getAppContext().getResources()
                        .getColor(R.color.safe_dialog_message));
        mSubContentView = (SelectorTextView) mView.findViewById(R.id.safe_dialog_sub_content);
        mSubContentView.setTextColor(
                AppRuntime.getAppContext().getResources()
                        .getColor(R.color.safe_dialog_btn_blue));

        // Runs after both text views are looked up, because bindView writes to both.
        bindView();
        return mView;
    }

    private void bindView() {
        // Without a Builder the views keep their layout text and visibility.
        if (mSafeBuilder == null) return;

        // An empty or null message hides mView as a whole, which also hides the sub-message even
        // if a later branch makes it visible.
        if (!TextUtils.isEmpty(mSafeBuilder.mMessage)) {
            // Example: a dimension of 42 px from getDimensionPixelSize is applied as 42 px; zero
            // or negative keeps the default.
            if (mSafeBuilder.mMessageTextSize > 0) {
                mContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSafeBuilder.mMessageTextSize);
            }
            mContentView.setText(mSafeBuilder.mMessage);
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSafeBuilder.mMessageClickListener != null) {
                        mSafeBuilder.mMessageClickListener.onItemClick(v);
                    }
                }
            });
        } else {
            mView.setVisibility(View.GONE);
        }

        if (mSafeBuilder.mSubMessageId > 0) {
            mSubContentView.setVisibility(View.VISIBLE);
            mSubContentView.setText(
                    AppRuntime.getAppContext().getText(mSafeBuilder.mSubMessageId));
            mSubContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSafeBuilder.mSubMessageClickListener != null) {
                        mSafeBuilder.mSubMessageClickListener.onItemClick(v);
                    }
                }
            });
        } else {
            mSubContentView.setVisibility(View.GONE);
        }

        // Drawables passed to setCompoundDrawables are drawn with the bounds they already have, so
        // a 12 dp square is set first, for example 36 px on each side at density 3.
        if (mSafeBuilder.mSubContentDrawLeft > 0) {
            Drawable drawable = AppRuntime.getAppContext().getResources().getDrawable(
                    mSafeBuilder.mSubContentDrawLeft);
            PorterDuffModeHelper.decorateSrcATopMode(AppRuntime.getAppContext(), drawable);
            drawable.setBounds(0, 0, DeviceUtil.ScreenInfo.dp2px(AppRuntime.getAppContext(), 12),
                    DeviceUtil.ScreenInfo.dp2px(mContext, 12));
            mSubContentView.setCompoundDrawables(drawable, null, null, null);
        }

    }

    public void setInterceptlBuilder(InterceptDialog.Builder builder) {
        mSafeBuilder = builder;
    }
}
