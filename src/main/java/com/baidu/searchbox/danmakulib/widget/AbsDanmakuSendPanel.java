/*
 * Abstract clickable bar that shows a hint or a saved draft and, on click, opens a
 * DanmakuEditDialog as a fragment tagged DANMAKU_DIALOG_TAG. Subclasses supply the layout and the
 * hint TextView. init inflates the layout before asking for the hint view, and it ends by calling
 * the onInit hook. The host Activity comes from an IActivitySupplier, and an InputDialogCallback
 * can take over show and dismiss. mDraft is shared state: each new dialog receives it, and the
 * dialog's close listener writes the edited text back, refreshes the hint and posts a
 * DanmakuSendEvent.
 */
package com.baidu.searchbox.danmakulib.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.searchbox.danmakulib.R;
import com.baidu.searchbox.danmakulib.event.DanmakuSendEvent;

import java.util.List;

public abstract class AbsDanmakuSendPanel extends FrameLayout {

    public static final String DANMAKU_DIALOG_TAG = "DanmakuDialog";
    public static final String DRAFT_PREFIX = "[草稿] ";
    public static final int DRAFT_PREFIX_COLOR = 0xFFF44E4E; //rgb:244,78,78 alpha:255

    public static final int DRAFT_COLOR = 0xCD000000; //rgb:0,0,0 alpha:205

    public Context mCtx;
    //是不是横屏
    private boolean mIsLandScape = true;
    /**
     * setDraft stores draft.toString(), so any spans on the caller's text are not kept here.
     */
    public CharSequence mDraft;
    public TextView mHintView;
    public String mHintText;
    public InputDialogCallback mInputCallback;
    public List<String> mHotDanmakuList;
    public IActivitySupplier mActivitySupplier;

    public AbsDanmakuSendPanel(Context context) {
        super(context);
        init(context);
    }

    public AbsDanmakuSendPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsDanmakuSendPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init runs from every constructor, so subclass overrides of getLayoutId and getHintView
     * execute before the subclass's own field initializers. They must not depend on subclass
     * fields.
     */
    public abstract int getLayoutId();

    public abstract TextView getHintView();

    public void setActivitySupplier(IActivitySupplier activitySupplier) {
        mActivitySupplier = activitySupplier;
    }

    public void init(final Context ctx) {
        this.mCtx = ctx;
        LayoutInflater.from(ctx).inflate(getLayoutId(), this, true);
        mHintView = getHintView();
        mHintText = getResources().getString(R.string.danmaku_edit_hint);
        if (mHintView != null) {
            mHintView.setText(mHintText);
        }
        // A callback that returns true from handleShow replaces the built-in dialog completely.
        // Otherwise a live FragmentActivity is required. Any fragment already under the tag is
        // removed first, so a new dialog never stacks on an old one. The event with code 0 is
        // posted on every open, and code 3 is added only when the hot list is non-empty.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInputCallback != null && mInputCallback.handleShow(mDraft)) {
                    return;
                }

                Activity activity = getActivity();
                if (null == activity || !(activity instanceof FragmentActivity)
                        || activity.isFinishing()) {
                    return;
                }

                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                Fragment oldDialog = fm.findFragmentByTag(DANMAKU_DIALOG_TAG);
                if (null != oldDialog) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(fm.findFragmentByTag(DANMAKU_DIALOG_TAG));
                    ft.commitAllowingStateLoss();
                }

                final DanmakuEditDialog editDialog = createDanmakuEditDialog();
                editDialog.setDraft(mDraft);
                editDialog.setHotDanmakuList(mHotDanmakuList);
                editDialog.show(fm, DANMAKU_DIALOG_TAG);
                EventBusWrapper.post(new DanmakuSendEvent(0)
                        .setClazzOfInvoker(activity.getClass()));
                if (mHotDanmakuList != null && !mHotDanmakuList.isEmpty()) {
                    EventBusWrapper.post(new DanmakuSendEvent(3)
                            .setClazzOfInvoker(activity.getClass()));
                }
            }
        });
        onInit();
    }

    public void onInit() {
    }

    /**
     * Restores mHintText, which is the default string or the last value accepted by
     * setDanmakuEditHint.
     */
    public void clearDraft() {
        mDraft = "";
        if (mHintView != null) {
            mHintView.setText(mHintText);
        }
    }

    /**
     * An empty draft shows empty text rather than the hint, because createDraftText returns "" for
     * it. Use clearDraft to bring the hint back.
     */
    public void setDraft(@NonNull CharSequence draft) {
        mDraft = draft.toString();
        if (mHintView != null) {
            mHintView.setText(createDraftText(draft));
        }
    }

    /**
     * Example: draft "hi" becomes "[草稿] hi", and only the prefix's 5 characters (indices 0 to 5)
     * are colored DRAFT_PREFIX_COLOR.
     */
    public CharSequence createDraftText(CharSequence draft) {
        if (TextUtils.isEmpty(draft)) {
            return "";
        }

        SpannableString text = new SpannableString(DRAFT_PREFIX + draft);
        text.setSpan(new ForegroundColorSpan(DRAFT_PREFIX_COLOR), 0,
                DRAFT_PREFIX.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * The flag is stored even without a hint view, and createDanmakuEditDialog later uses it to
     * pick the dialog's orientation. Portrait zeroes the left margin, which needs the hint view to
     * have LinearLayout params. Switching back to landscape does not restore that margin.
     */
    public void setLayoutStyle(boolean isLandscape) {
        mIsLandScape = isLandscape;
        if (mHintView == null) {
            return;
        }
        if (!isLandscape) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHintView.getLayoutParams();
            params.leftMargin = 0;
            mHintView.setLayoutParams(params);
        }
    }

    public void enableDanmakuEdit(boolean enable) {
        setEnabled(enable);
    }

    /**
     * Null or empty text is ignored, so the hint cannot be blanked through this method.
     */
    public void setDanmakuEditHint(String hintText) {
        if (mHintView != null && !TextUtils.isEmpty(hintText)) {
            mHintText = hintText;
            mHintView.setText(mHintText);
        }
    }

    public void setHotDanmakuList(List<String> mHotDanmakuList) {
        this.mHotDanmakuList = mHotDanmakuList;
    }

    public void setInputDialogCallback(InputDialogCallback callback) {
        mInputCallback = callback;
    }

    /**
     * The callback gets the first chance to handle the dismiss. After that, only a visible
     * DanmakuEditDialog under the tag is dismissed, and state loss is allowed.
     */
    public void dismissPopup() {
        if(mInputCallback != null && mInputCallback.handleDismiss()) {
            return;
        }

        Activity activity = getActivity();
        if (null == activity || !(activity instanceof FragmentActivity)
                || activity.isFinishing()) {
            return;
        }

        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment oldDialog = fm.findFragmentByTag(DANMAKU_DIALOG_TAG);
        if (oldDialog != null
                && oldDialog instanceof DanmakuEditDialog
                && oldDialog.isVisible()) {
            ((DanmakuEditDialog) oldDialog).dismissAllowingStateLoss();
        }
    }

    /**
     * Returns null until a supplier is set, and in that case both click and dismissPopup do
     * nothing past the callback.
     */
    public Activity getActivity() {
        return mActivitySupplier == null? null : mActivitySupplier.getActivity();
    }

    /**
     * On close, an empty draft restores the hint and clears mDraft. Any other draft is stored and
     * shown with the prefix. Then an event with code 2 is posted carrying the dialog's popup Flow;
     * the invoker class is null when no Activity is available.
     */
    public DanmakuEditDialog createDanmakuEditDialog() {
        final DanmakuEditDialog editDialog = DanmakuEditDialog.newInstance(mIsLandScape);
        editDialog.setCloseListerner(new DanmakuEditDialog.ICloseListerner() {
            @Override
            public void close() {
                if (TextUtils.isEmpty(editDialog.getDraft())) {
                    if (mHintView != null) {
                        mHintView.setText(mHintText);
                    }
                    mDraft = "";
                } else {
                    mDraft = editDialog.getDraft();
                    if (mHintView != null) {
                        mHintView.setText(createDraftText(mDraft));
                    }
                }
                Activity activity = getActivity();
                EventBusWrapper.post(new DanmakuSendEvent(2)
                        .setClazzOfInvoker(activity != null? activity.getClass() : null)
                        .setEditDialogPopupFlow(editDialog.getEditDialogPopupFlow()));
            }
        });
        return editDialog;
    }

    public interface IActivitySupplier {
        Activity getActivity();
    }

    /**
     * Returning true from either method tells the panel to skip its own show or dismiss logic.
     */
    public interface InputDialogCallback {
        boolean handleShow(CharSequence draft);
        boolean handleDismiss();
    }

}
