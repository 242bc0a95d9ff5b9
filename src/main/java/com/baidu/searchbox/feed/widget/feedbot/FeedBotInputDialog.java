/*
 * Bottom-anchored input dialog where the user types a message for the feed bot and either sends it
 * or leaves with the text kept as a draft. The manager in this package creates it and passes
 * params and any saved draft before showing it, then receives the sent text and draft updates
 * through its static methods. Sending hands the text to the manager, logs an event, clears the box
 * and closes. Every close path stores a non-empty box as the draft and clears the draft otherwise.
 */
package com.baidu.searchbox.feed.widget.feedbot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;
import com.baidu.ubc.UBCManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBotInputDialog extends DialogFragment implements View.OnClickListener {

    public static final String KEY_PLACEHOLDER = "placeHolder";

    private LinearLayout mRootView;

    private Context mContext;

    private FeedBotEditText mEditText;

    private TextView mSendBtn;

    /**
     * Text put back into the box when the view is built; it only matters if set through setDraft
     * before the dialog is shown.
     */
    private String mDraft = "";

    private String mPlaceHolder = "";
    /**
     * Reported as the event's source field; replaced by the params map's source entry when the map
     * has entries.
     */
    private String mSourceValue = "Feedbot_card";

    /**
     * Callback the manager forwards to: onSendMessage gets the untrimmed typed text, onStoreDraft
     * gets the styled draft line, or an empty string when the draft is cleared.
     */
    public interface InputStatusCallback {
        void onSendMessage(String content);
        void onStoreDraft(SpannableString draft);
    }

    public static FeedBotInputDialog newInstance() {
        FeedBotInputDialog feedDialog = new FeedBotInputDialog();
        return feedDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the host activity; dismissWithDraft casts it to Activity to check whether it is
        // finishing.
        mContext = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow() ;
        if (window != null) {
            // The title feature has to be requested before the dialog's content is set, which
            // happens after this method returns.
            window.requestFeature(Window.FEATURE_NO_TITLE) ;
        }
        return dialog ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A touch outside cancels the dialog; that path does not go through dismiss() but still
        // reaches onDismiss, which saves the draft.
        getDialog().setCanceledOnTouchOutside(true);

        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.feedbot_inputdialog_layout,
                container, false);
        Resources resources = FeedRuntime.getAppContext().getResources();
        mRootView = rootView;
        rootView.setBackgroundColor(resources.getColor(R.color.feedbot_inputarea_bg_color));
        rootView.setFocusableInTouchMode(true);
        rootView.setFocusableInTouchMode(true);
        // Back on the root view, when it rather than the edit text has focus, closes with the
        // draft saved, the same as the edit text's back listener.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissWithDraft();
                    return true;
                }
                return false;
            }
        });

        // Transparent background, no decor padding, bottom gravity, full width and content height
        // make the dialog a bar along the bottom of the screen.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(resources.getDrawable(R.color.transparent));
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        FrameLayout inputBar = rootView.findViewById(R.id.fl_inputdialog);
        inputBar.setBackground(resources.getDrawable(R.drawable.feedbot_inputbox_background));
        mEditText = (FeedBotEditText) rootView.findViewById(R.id.feedbot_inputbox);
        mEditText.setBackListener(new FeedBotEditText.BotCommitBackListener() {
            @Override
            public void back(AppCompatEditText editText) {
                dismissWithDraft();
            }
        });
        // The draft is set before the watcher is added: the watcher calls inputNumOfWords, which
        // uses mSendBtn, and that is not assigned until further down.
        if (!TextUtils.isEmpty(mDraft)) {
            mEditText.setText(mDraft);
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // required method
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputNumOfWords(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // required method
            }

        });

        // The keyboard send action, which FeedBotEditText forces on, takes the same path as the
        // send button.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    handleSendMessage();
                    return true;
                }
                return false;
            }
        });

        mEditText.setTextColor(resources.getColor(R.color.feedbot_inputbox_text_color));
        mEditText.setHintTextColor(resources.getColor(R.color.feedbot_inputbox_hint_color));
        mEditText.setHint(mPlaceHolder);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // The keyboard toggle is posted 100 ms after the focus request instead of run at once,
        // giving the new window time to take focus.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);

        View splitLineUp = rootView.findViewById(R.id.split_line_up);
        splitLineUp.setBackgroundColor(resources.getColor(R.color.feedbot_horizontal_split_line_a));
        View splitLineBottom = rootView.findViewById(R.id.split_line_bottom);
        splitLineBottom.setBackgroundColor(resources.getColor(R.color.feedbot_horizontal_split_line_b));

        mSendBtn = (TextView) rootView.findViewById(R.id.feedbot_sendbutton);
        mSendBtn.setBackground(resources.getDrawable(R.drawable.feedbot_sendbutton_selector));
        mSendBtn.setTextColor(resources.getColor(R.color.feedbot_sendbutton_text_color));
        mSendBtn.setOnClickListener(this);
        // Sets the send button's starting state from the draft, since the watcher never saw the
        // text set earlier.
        inputNumOfWords(mDraft);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            LayoutParams lp = dialogWindow.getAttributes();
            // Zero dim leaves the content behind the dialog at full brightness.
            lp.dimAmount = 0.0f;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSendBtn) {
            handleSendMessage();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The draft is saved here too because closing by an outside touch reaches only this
        // method; an empty box is stored as a cleared draft.
        if (mEditText == null || mEditText.getText().toString().length() <= 0) {
            FeedBotInputManager.clearDraft();
        } else {
            FeedBotInputManager.setDraft(mEditText.getText().toString());
        }

        // The keyboard is hidden 400 ms later, using the edit text's window token.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
            }
        }, 400);

        super.onDismiss(dialog);
    }

    /**
     * Routes every dismiss() call through dismissWithDraft, so the draft is saved before closing.
     */
    @Override
    public void dismiss() {
        dismissWithDraft();
    }

    private void dismissWithDraft() {
        // Before the view exists there is no box to read, and the call returns without closing the
        // dialog.
        if (mEditText == null) {
            return;
        }
        Editable editText = mEditText.getText();
        if (editText == null) {
            return;
        }
        String draft = editText.toString();
        if (draft.length() > 0) {
            FeedBotInputManager.setDraft(draft);
        } else {
            FeedBotInputManager.clearDraft();
        }
        InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
        }

        // Closes only while the host activity is not finishing; dismissAllowingStateLoss lets it
        // close even after the activity state is saved, and any exception it throws is printed
        // instead of passed on.
        if (!((Activity) mContext).isFinishing()) {
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleSendMessage() {
        if (mEditText == null) {
            return;
        }
        Editable editable = mEditText.getText();
        if (editable == null) {
            return;
        }
        String content = editable.toString();
        // Whitespace-only input, which can still arrive through the keyboard send action while the
        // button is disabled, shows a toast and leaves the dialog open; otherwise the untrimmed
        // text is sent, so "  hi " goes out as is.
        if (TextUtils.isEmpty(content.trim())) {
            Context ctx = FeedRuntime.getAppContext();
            UniversalToast.makeText(ctx, R.string.feedbot_content_null).showToast();
            return;
        }
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
        }

        // Order matters: the text goes to the callback and the event first, then the box is
        // cleared so dismissWithDraft finds it empty and clears the stored draft instead of
        // keeping the sent text.
        FeedBotInputManager.sendMessage(content);
        ubcCommitEvent(content);
        mEditText.setText("");

        dismissWithDraft();
    }

    /**
     * Enables send only when the text has a non-whitespace character: "   " disables it and " a "
     * enables it, while null leaves the state unchanged.
     */
    private void inputNumOfWords(CharSequence input) {
        if (input == null) {
            return;
        }
        if (input.toString().trim().length() > 0) {
            mSendBtn.setEnabled(true);
        } else {
            mSendBtn.setEnabled(false);
        }
    }

    /**
     * Only a non-empty draft replaces the current one.
     */
    public void setDraft(String draft) {
        if (!TextUtils.isEmpty(draft)) {
            mDraft = draft;
        }
    }

    /**
     * When the map has entries, both fields take its values, including null for a missing key; a
     * null or empty map keeps the defaults.
     */
    public void setParams(Map<String, String> extra) {
        if (extra != null && extra.size() > 0) {
            mPlaceHolder = extra.get(KEY_PLACEHOLDER);
            mSourceValue = extra.get("source");
        }
    }

    /**
     * Builds the payload from fixed from, page and type values, the current source and the typed
     * text under ext, then reports it under a fixed event id; if a put fails, the event is still
     * sent with the keys put so far.
     */
    private void ubcCommitEvent(String content) {
        JSONObject object = new JSONObject();
        try {
            object.put("from", "feed");
            object.put("page", "Feedbot_detail");
            object.put("type", "input");
            object.put("source", mSourceValue);

            JSONObject ext = new JSONObject();
            ext.put("text", content);
            object.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UBCManager manager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        manager.onEvent("654", object.toString());
    }
}
