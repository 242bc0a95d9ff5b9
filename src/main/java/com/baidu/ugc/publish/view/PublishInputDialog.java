/*
 * A full-width text-input dialog anchored to the bottom of the screen, with a length-capped field,
 * a live count/limit label, optional cancel/ok header buttons and optional footer text. Callers
 * set the draft, hint, limit, header, footer and listener before showing it, because onCreateView
 * reads those fields once when it builds the view. Each text change refreshes the counter and
 * passes the current text to the IEditInput listener. The header buttons, the back key, the edit
 * text's back callback and the IME done/send/enter actions all end in dismiss, which hides the
 * keyboard and dismisses while allowing state loss.
 */
package com.baidu.ugc.publish.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.baidu.ugc.R;
import com.baidu.ugc.publish.utils.UiUtil;
import com.baidu.ugc.ui.activity.BaseActivity;

import java.util.Objects;

public class PublishInputDialog extends DialogFragment implements View.OnClickListener, PublishEditText.BDCommitBackListener{
    public static String TAG = "PublishInputDialog";

    private static final int SEND_FROM_BUTTON = 0;

    private RelativeLayout mRootView;
    private PublishEditText mCommentEditText;
    private TextView mEditCancelBtn;
    private TextView mEditOkBtn;
    private TextView mStatisticsText;
    private TextView mFootTextView;

    private Context mContext;
    private boolean mHasOperation = false;
    /**
     * Starts as an empty string so that setText and the first counter update in onCreateView get a
     * non-null value even if setDraft is never called.
     */
    private CharSequence mDraft = "";
    private CharSequence mEditTextHint;
    private CharSequence mFootText;
    /**
     * Left at 0, the LengthFilter built in onCreateView accepts no characters, so callers must set
     * a limit before the view is created.
     */
    private int mEditLimitNum;
    private boolean mHeaderVisible;
    private boolean mFooterVisible;
    private IEditInput mListener;
    private BaseActivity mAttachedActivity;


    /**
     * Callback for the host. onEditInput fires on every text change with the field's live text,
     * and the two click callbacks fire after dismiss has been requested from the header buttons.
     */
    public interface IEditInput {
        void onEditInput(CharSequence commentData);

        void onEditCancelClick();

        void onEditOkClick();
    }

    /**
     * Applied to the input filter only when the view is created. The counter label reads it again
     * on every update, so a later change moves the shown limit but not the filter.
     */
    public void setEditLimitNum(int mEditLimitNum) {
        this.mEditLimitNum = mEditLimitNum;
    }

    /**
     * Null or empty drafts are ignored and the previous draft is kept, so this cannot clear a
     * draft.
     */
    public void setDraft(CharSequence draft) {
        if (!TextUtils.isEmpty(draft)){
            this.mDraft = draft;
        }
    }

    public void setIEditInputListener(IEditInput listener) {
        this.mListener = listener;
    }

    public static PublishInputDialog newInstance() {
        return new PublishInputDialog();
    }

    public void setHintText(CharSequence hintText) {
        mEditTextHint = hintText;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // A host activity that implements IEditInput replaces any listener passed to
        // setIEditInputListener before the fragment was attached.
        if (this.getActivity() instanceof IEditInput) {
            this.mListener = (IEditInput) this.getActivity();
        }

    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss first and only then notify the listener, so the callback runs after
        // the keyboard has been hidden and dismissal requested.
        int id = view.getId();
        if (id == R.id.publish_dialog_edit_cancel) {
            dismiss();
            if (mListener != null) {
                mListener.onEditCancelClick();
            }
        } else if (id == R.id.publish_dialog_edit_ok) {
            dismiss();
            if (mListener != null) {
                mListener.onEditOkClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity. dismiss later casts it to Activity, and onCreateView reads its
        // configuration to choose the field's layout.
        mContext = getActivity();

        if (mContext instanceof BaseActivity) {
            mAttachedActivity = (BaseActivity) mContext;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is removed here, on the fresh dialog and before onCreateView inflates
        // content into it, because window features must be requested before content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A touch outside the dialog's window cancels the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        mRootView = (RelativeLayout) inflater.inflate(R.layout.view_publish_input_dialog, container, false);
        mRootView.setFocusableInTouchMode(true);

        Window window = getDialog().getWindow();
        // A transparent background, zero decor padding, bottom gravity and MATCH_PARENT width make
        // the layout span the whole screen width at the bottom, with a height that follows its
        // content.
        window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mRootView.setFocusableInTouchMode(true);

        mRootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the BACK key-down is handled. It goes through dismissWithDraft and returns
                // true so the event is not passed on, and every other key is left to the normal
                // handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissWithDraft();
                    return true;
                }
                return false;
            }
        });

        mCommentEditText = (PublishEditText) mRootView.findViewById(R.id.detail_add_comment_edittext);
        mStatisticsText = (TextView) mRootView.findViewById(R.id.publish_restrict);
        mEditCancelBtn = (TextView) mRootView.findViewById(R.id.publish_dialog_edit_cancel);
        mEditOkBtn = (TextView) mRootView.findViewById(R.id.publish_dialog_edit_ok);
        mFootTextView = (TextView) mRootView.findViewById(R.id.publish_dialog_footer_text);
        // The draft is set before the text watcher is attached, so the watcher does not fire for
        // it. That is why the counter is updated explicitly near the end of this method.
        mCommentEditText.setText(mDraft);
        if(!TextUtils.isEmpty(mEditTextHint)){
            mCommentEditText.setHint(mEditTextHint);
        }
        // The cap counts CharSequence length, the same value the counter label shows.
        InputFilter[] filters = {new InputFilter.LengthFilter(mEditLimitNum)};
        mCommentEditText.setFilters(filters);
        // The header buttons get click listeners only when the header is enabled; otherwise they
        // keep whatever visibility the layout gives them.
        if (mHeaderVisible){
            mEditCancelBtn.setVisibility(View.VISIBLE);
            mEditOkBtn.setVisibility(View.VISIBLE);
            mEditCancelBtn.setOnClickListener(this);
            mEditOkBtn.setOnClickListener(this);
        }
        if(mFooterVisible){
            mFootTextView.setVisibility(View.VISIBLE);
            // A null or empty footer text is shown as an empty string.
            mFootTextView.setText(TextUtils.isEmpty(mFootText)?"":mFootText);
        }
        // Routes PublishEditText's back callback to back(), which dismisses only while the dialog
        // is showing.
        mCommentEditText.setBackListener(this);
        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // The counter uses the sequence passed in, and the listener gets getText(), which
                // is the same live text after the change.
                commentNumOfWords(charSequence);
                if (mListener != null) {
                    mListener.onEditInput(mCommentEditText.getText());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mCommentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the IME done or send action, or a hardware Enter key-down. event is
                // null for plain IME actions, so it is checked before use. Other actions return
                // false and get the default handling.
                if ((actionId == EditorInfo.IME_ACTION_DONE)
                        || (actionId == EditorInfo.IME_ACTION_SEND)
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event
                        .getAction())) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        FrameLayout.LayoutParams screenParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        screenParams.gravity = Gravity.CENTER;
        // The orientation is read once here. setOrientation needs mCommentEditText, which is
        // assigned above.
        int orientation = mContext.getResources().getConfiguration().orientation;
        setOrientation(orientation);

        mCommentEditText.requestFocus();
        // Sets the initial count for the draft, because the watcher was attached after setText.
        commentNumOfWords(mDraft);

        adjustMultiViewMode();
        return mRootView;
    }

    private void adjustMultiViewMode() {
    }

    @SuppressLint("StringFormatMatches")
    private void commentNumOfWords(CharSequence charSequence) {
        // Fills the format string with the current length and the limit, then parses it as HTML so
        // the resource can style it. For example, a 5-character text with a limit of 20 passes 5
        // and 20.
        mStatisticsText.setText(Html.fromHtml(getString(R.string.pubsh_share_restrict, charSequence.length(), mEditLimitNum)));
    }

    @Override
    public void dismiss() {
        // Before the view exists mCommentEditText is null, and the whole dismissal is skipped.
        if (mCommentEditText != null) {
            InputMethodManager imm = (InputMethodManager) mCommentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
            }

            // mContext must be an Activity here. A finishing activity skips the dismiss call.
            if (((Activity) mContext).isFinishing()) {
                return;
            }

            try {
                // dismissAllowingStateLoss avoids the exception that a normal dismiss throws after
                // the state is saved. Any other exception is only printed.
                super.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Posts a second keyboard hide 400 ms after dismissal, using the edit text's window token
        // rather than the root view's.
        mCommentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mCommentEditText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCommentEditText.getWindowToken(), 0);
            }
        }, 400);

        super.onDismiss(dialog);
    }

    public void dismissWithDraft() {
        // Both back paths come through here, and it only calls dismiss.
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHasOperation = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the dialog window exists, so everything behind the dialog is dimmed
        // to half.
        Window window = getDialog().getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }

    @Override
    public void back(EditText editText) {
        // The edit text can report back after the dialog has already closed, so dismissal happens
        // only while it is showing.
        if (getDialog().isShowing()) {
            dismissWithDraft();
        }

    }

    /**
     * Throws NullPointerException if called before onCreateView assigns the field. The cast needs
     * the edit text's parent to be a RelativeLayout. Portrait gives full width with content
     * height. Landscape pins the height to 32dp by setting the height, minimum and maximum to the
     * same value. Any other orientation leaves the layout unchanged.
     */
    public void setOrientation(int orientation) throws NullPointerException {
        Objects.requireNonNull(mCommentEditText);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCommentEditText.getLayoutParams();
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mCommentEditText.setLayoutParams(layoutParams);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = UiUtil.dip2px(mContext, 32);
                mCommentEditText.setLayoutParams(layoutParams);
                mCommentEditText.setMinHeight(UiUtil.dip2px(mContext, 32));
                mCommentEditText.setMaxHeight(UiUtil.dip2px(mContext, 32));
                break;
            default:
                break;
        }
    }

    /**
     * Read only when the view is created, so it must be called before show.
     */
    public void setHeaderVisible(boolean visible) {
        this.mHeaderVisible = visible;
    }

    /**
     * Like the header flag, this is read only in onCreateView.
     */
    public void setFooter(boolean visible, String footText) {
        this.mFooterVisible = visible;
        this.mFootText = footText;
    }
}
