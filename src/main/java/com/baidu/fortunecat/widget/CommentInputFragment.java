/*
 * A bottom-anchored dialog where the user writes a comment or a reply, switching between the soft
 * keyboard and an emotion panel. show() packs the user, the initial text, the type and the panel
 * flag into arguments, and onCreate unpacks them. onCreateView styles the window, and setupViews
 * wires the text field and the publish row. onViewCreated then hooks the keyboard and panel
 * helpers and keeps the root hidden until onResume opens the keyboard or the panel. Publishing
 * reports the trimmed text through onSure, and any dismissal that leaves a non-empty draft reports
 * it through onCancel. mSwitchToPanel is shared by the keyboard callback and onResume; it records
 * that the panel, not a closed keyboard, replaced the input.
 */
package com.baidu.fortunecat.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.fortunecat.comment.R;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.spswitch.emotion.EmotionLoader;
import com.baidu.spswitch.emotion.EmotionType;
import com.baidu.spswitch.utils.BDEmotionPanelManager;
import com.baidu.spswitch.utils.SPSwitchConflictUtil;
import com.baidu.spswitch.utils.SoftInputUtil;
import com.baidu.spswitch.view.SPSwitchPanelLinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The listener is held only in a field set by show(). It is not stored in the arguments bundle.
 */
public class CommentInputFragment extends DialogFragment implements View.OnClickListener {
    /**
     * This limit is enforced in two places: typing or pasting past it truncates the text, and
     * publishing re-checks the untrimmed length.
     */
    private static final int MAX_COMMENT_COUNT = 300;
    private static final String TAG = "CommentInputFragment";
    /**
     * These argument keys are written by show() and read back in onCreate.
     */
    public static final String KEY_COMMENT_USER = "key_comment_user";
    public static final String KEY_COMMENT_CONTENT = "key_comment_content";
    public static final String KEY_COMMENT_TYPE = "key_comment_type";
    public static final String KEY_IS_SHOW_PANEL = "key_is_show_panel";
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_REPLY = 1;
    /**
     * onCreate copies these from the arguments and replaces null strings with "".
     */
    private int mType;
    private String mUser;
    private String mContent;

    public ViewGroup mViewGroup;
    private View mLayout = null;
    private CommentEditText mContentTxt = null;
    private TextView mPublishBtn = null;
    private LinearLayout llPublish = null;
    private ImageView mEmotionButton;
    private View mLinearLayoutEmotion;
    private OnCommentListener mOnCommentListener;
    private SPSwitchPanelLinearLayout mPanelRoot;
    private View mPlaceHolderView;

    private String content;
    private SpannableString contentWithEmotion;
    /**
     * In onResume, true opens the keyboard first and false opens the emotion panel first.
     */
    private boolean isShowPanel;
    /**
     * Set by onPanelSwitch and true while the emotion panel is showing in place of the keyboard.
     * While it is true, a hidden keyboard does not dismiss the dialog, and onResume reopens the
     * keyboard without delay.
     */
    private boolean mSwitchToPanel;

    /**
     * The fragment is added without a container because it shows as a dialog.
     * commitAllowingStateLoss lets this run even after the activity has saved its state.
     */
    public static void show(FragmentActivity fragmentActivity, int type, String user, String content, boolean isShowPanel, OnCommentListener onCommentListener) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

        CommentInputFragment commentInputFragment = new CommentInputFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_COMMENT_USER, user);
        bundle.putString(KEY_COMMENT_CONTENT, content);
        bundle.putBoolean(KEY_IS_SHOW_PANEL, isShowPanel);
        bundle.putInt(KEY_COMMENT_TYPE, type);
        commentInputFragment.setArguments(bundle);
        commentInputFragment.setOnCommentListener(onCommentListener);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(commentInputFragment, TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each internal close path (keyboard hidden, placeholder touch, back key) comes through here.
     * Those paths dismiss allowing state loss, and any exception is only logged.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw, untrimmed text of the input.
     */
    public String getContent(){
        String content = mContentTxt.getText().toString();
        return content;
    }

    /**
     * Only the publish row is handled here; trimming happens in onPublishClick.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        String content = mContentTxt.getText().toString();
        if (id == R.id.ll_comment_publish) {
            onPublishClick(content);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, the fields keep their defaults: null strings, type 0 and panel flag
        // false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUser = bundle.getString(KEY_COMMENT_USER);
            mContent = bundle.getString(KEY_COMMENT_CONTENT);
            mType = bundle.getInt(KEY_COMMENT_TYPE, TYPE_COMMENT);
            isShowPanel = bundle.getBoolean(KEY_IS_SHOW_PANEL);
            if (mUser == null) {
                mUser = "";
            }
            if (mContent == null) {
                mContent = "";
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is set, so this is done while the
        // dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // A tap outside the dialog content cancels it.
        getDialog().setCanceledOnTouchOutside(true);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.comment_menu, container, false);
        mViewGroup = linearLayout;
        linearLayout.setFocusableInTouchMode(true);

        Window window = getDialog().getWindow();
        // The transparent background and zero padding let the layout fill the window. The system
        // dim is turned off, so the shade comes from the background set in setupViewMode.
        window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        // Order matters: setupViews finds mEmotionButton, which initEmotionView uses.
        // initEmotionView finds mPanelRoot and mPlaceHolderView, which initEmotionPanel in
        // onViewCreated needs.
        setupViews();
        setupViewMode();
        initEmotionView(mViewGroup);
        return linearLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The emotion panel manager is a process-wide singleton, so its panel is closed when
            // this fragment goes away.
            BDEmotionPanelManager.getInstance().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Publish and back-press clear the text before dismissing, so only other closings, such as
        // an outside tap, reach onCancel here.
        String comment = mContentTxt.getText().toString().trim();
        if (!TextUtils.isEmpty(comment) && mOnCommentListener != null) {
            mOnCommentListener.onCancel(comment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keyboard icon is shown while the panel is up and the emotion icon while the keyboard
        // is up. The root view, hidden in initEmotionPanel, becomes visible 280 ms later, after
        // the 160 ms keyboard delay.
        if (!mSwitchToPanel) {
            if (isShowPanel) {
                SoftInputUtil.showSoftInputDelay(mContentTxt, 160);
                Drawable drawable = AppRuntime.getAppContext().getResources().getDrawable(R.drawable.comment_emotion_ic);
                mEmotionButton.setImageDrawable(drawable);
            } else {
                SPSwitchConflictUtil.showPanel(mPanelRoot, mContentTxt);
                Drawable drawable = AppRuntime.getAppContext().getResources().getDrawable(R.drawable.comment_keyboard_ic);
                mEmotionButton.setImageDrawable(drawable);
            }
            ViewGroup rootViewGroup = (ViewGroup) getDialog().getWindow().getDecorView().findViewById(android.R.id.content);
            rootViewGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRootViewDelayed();
                }
            }, 280);
        } else {
            // The panel was open when the fragment paused, so the keyboard is reopened at once.
            SoftInputUtil.showSoftInputDelay(mContentTxt, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the same LinearLayout that onCreateView returned.
        mViewGroup = (ViewGroup) view;
        getDialog().setCanceledOnTouchOutside(true);
        initEmotionPanel();
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.mOnCommentListener = onCommentListener;
    }

    private static Drawable getMethod(String methodName, Object instance, Object[] parm) {
        Drawable cursorDrawable = null;
        try {
            Method method = ProgressBar.class.getDeclaredMethod(methodName, new Class[]{Drawable.class, Boolean.TYPE});
            method.setAccessible(true);
            cursorDrawable = (Drawable) method.invoke(instance, parm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursorDrawable;
    }

    private void goAuthBaiduAccount() {
        UniversalToast.makeText(AppRuntime.getApplication(), getString(R.string.comment_login)).showToast();
        if (mOnCommentListener != null) {
            mOnCommentListener.toLogin(getContent());
        }
    }

    /**
     * When the keyboard opens, the root is shown on the next frame. When the keyboard closes and
     * no panel switch is in progress, the dialog closes with it.
     */
    private void onSoftInputChanged(ViewGroup viewGroup, boolean isShowing) {
        if (isShowing) {
            Drawable drawable = AppRuntime.getAppContext().getResources().getDrawable(R.drawable.comment_emotion_ic);
            mEmotionButton.setImageDrawable(drawable);
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    showRootView();
                }
            });
        } else if (!mSwitchToPanel) {
            this.dismiss();
        }
    }

    private void showRootView() {
        mViewGroup.setVisibility(View.VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEmotionPanel() {
        // Keyboard changes are tracked on the dialog window's own content view, because the input
        // lives in that window.
        ViewGroup viewGroup = (ViewGroup) getDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        SoftInputUtil.attach(getActivity(), viewGroup, mPanelRoot, new SoftInputUtil.Callback() {
            @Override
            public void onSoftInputChanged(boolean isShowing) {
                CommentInputFragment.this.onSoftInputChanged(viewGroup, isShowing);
            }
        });
        // Resize mode makes the dialog window shrink while the keyboard is open, keeping the input
        // and panel above it.
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // mLinearLayoutEmotion is the toggle between keyboard and panel. The callback reports
        // whether the panel is now showing.
        SPSwitchConflictUtil.attach(this.getDialog().getWindow(), mPanelRoot, mLinearLayoutEmotion, mContentTxt, new SPSwitchConflictUtil.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View switchView, boolean isShowing) {
                onPanelSwitch(switchView, isShowing);
            }
        });
        // Emotion panel taps insert into mContentTxt.
        BDEmotionPanelManager.getInstance().loadInnerEmotionPanel(getActivity(), mPanelRoot, mContentTxt, false);
        BDEmotionPanelManager.getInstance().setOnEmotionClickListener(
                (type, position, emotionName, emotionText) -> TextUtils.isEmpty(emotionName));
        // Touching the placeholder view dismisses the dialog. Returning false leaves the event
        // unconsumed.
        mPlaceHolderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onPlaceHolderTouch(v, event);
            }
        });
        // The root stays invisible until the keyboard-shown callback or the 280 ms runnable in
        // onResume reveals it.
        mViewGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * The flag is stored first, so a keyboard-hidden callback caused by this switch does not
     * dismiss the dialog.
     */
    private void onPanelSwitch(View switchView, boolean isShowing) {
        mSwitchToPanel = isShowing;
        if (isShowing) {
            Drawable drawable = AppRuntime.getAppContext().getResources().getDrawable(R.drawable.comment_keyboard_ic);
            mEmotionButton.setImageDrawable(drawable);
        } else {
            Drawable drawable = AppRuntime.getAppContext().getResources().getDrawable(R.drawable.comment_emotion_ic);
            mEmotionButton.setImageDrawable(drawable);
        }
    }

    private boolean onPlaceHolderTouch(View v, MotionEvent event) {
        CommentInputFragment.this.dismiss();
        return false;
    }

    /**
     * Runs after setupViews, which assigns mEmotionButton.
     */
    private void initEmotionView(View pageView) {
        Drawable drawable = AppRuntime.getAppContext().getResources().getDrawable(R.drawable.comment_emotion_ic);
        mEmotionButton.setImageDrawable(drawable);
        mEmotionButton.setVisibility(View.VISIBLE);

        mPanelRoot = (SPSwitchPanelLinearLayout) pageView.findViewById(R.id.panel_root);
        mPlaceHolderView = pageView.findViewById(R.id.place_holder);
    }

    /**
     * Called from the delayed runnable in onResume.
     */
    private void showRootViewDelayed() {
        mViewGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only while the dialog is showing. The draft is read and the text cleared before
     * dismiss, so onDismiss does not report it a second time.
     */
    private void handleBackPress(EditText editText) {
        if (getDialog().isShowing()) {
            String comment = mContentTxt.getText().toString().trim();
            mContentTxt.setText("");
            CommentInputFragment.this.dismiss();
            if (!TextUtils.isEmpty(comment) && mOnCommentListener != null) {
                mOnCommentListener.onCancel(comment);
            }
        }
    }

    /**
     * Checks run in this order: network, then trimmed emptiness, then untrimmed length. For
     * example, "  hi  " passes all three and sends "hi". A 299-character text with two trailing
     * spaces fails the length check even though its trimmed form is shorter. With no listener
     * nothing is sent, and the dialog stays open.
     */
    private void onPublishClick(String rawComment) {
        String comment = rawComment.trim();
        if (!NetWorkUtils.isNetworkConnected()) {
            UniversalToast.makeText(AppRuntime.getApplication(), getString(R.string.comment_network_failed)).showToast();
            return;
        }
        if (TextUtils.isEmpty(comment)) {
            UniversalToast.makeText(AppRuntime.getApplication(), getString(R.string.comment_content_empty_tip)).showToast();
            return;
        }

        if (rawComment != null && rawComment.length() > MAX_COMMENT_COUNT) {
            UniversalToast.makeText(AppRuntime.getApplication(), getString(R.string.comment_exceed_tip)).showToast();
            return;
        }

        if (mOnCommentListener != null && !TextUtils.isEmpty(comment)) {
            mOnCommentListener.onSure(comment);
            // The text is cleared before dismissing, so onDismiss sees an empty draft and does not
            // also call onCancel.
            mContentTxt.setText("");
            dismissAllowingStateLoss();
        }
    }

    /**
     * Whitespace counts as content here, so a text of only spaces gets the non-empty color.
     */
    private void setPublishBtnState(CharSequence text) {
        boolean isCommentEmpty = (text == null || text.length() == 0);
        if (isCommentEmpty) {
            mPublishBtn.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            mPublishBtn.setTextColor(getResources().getColor(R.color.color_C9B273));
        }
    }

    // The cursor drawable has no public setter on older platforms, so it is set via reflection.
    private void setTextCursorDrawable(EditText editText, int drawableId) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, drawableId);
        } catch (Exception e) {
        }
    }


    private void setupViewMode() {
        // Black with alpha 0x4D, which is 77 of 255 or about 30% opacity.
        mViewGroup.setBackgroundColor(0x4D000000);
        mLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mContentTxt.setTextColor(getResources().getColor(R.color.color_000000));
        mContentTxt.setHintTextColor(getResources().getColor(R.color.color_BFBFBF));

        setTextCursorDrawable(mContentTxt, R.drawable.text_cursor_drawable);
    }

    private void setupViews() {
        mLayout = mViewGroup.findViewById(R.id.comment_layout);
        mContentTxt = (CommentEditText) mViewGroup.findViewById(R.id.content);
        mEmotionButton = (ImageView) mViewGroup.findViewById(R.id.comment_emotion_button);
        mLinearLayoutEmotion = mViewGroup.findViewById(R.id.ll_comment_emotion);

        mContentTxt.setHint(getActivity().getResources().getString(R.string.comment_hint));
        // The initial text is turned into a spannable whose emotion codes are rendered as images.
        contentWithEmotion = EmotionLoader.getInstance().parseEmotion(EmotionType.EMOTION_CLASSIC_TYPE,
                getContext(), mContent, mContentTxt);
        mContentTxt.setText(contentWithEmotion);

        // A reply hint is the reply string followed by the user name. Types other than the two
        // constants keep the default hint.
        if (mType != TYPE_COMMENT) {
            if (mType == TYPE_REPLY) {
                String replyHint = getActivity().getResources().getString(R.string.comment_reply) + mUser;
                mContentTxt.setHint(replyHint);
            }
        }

        // Places the cursor after any prefilled text.
        mContentTxt.setSelection(mContentTxt.getText().length());

        mPublishBtn = (TextView) mViewGroup.findViewById(R.id.publish);
        llPublish = (LinearLayout) mViewGroup.findViewById(R.id.ll_comment_publish);
        llPublish.setOnClickListener(this);
        // Sets the initial button color before the watcher exists, so the watcher does not handle
        // the prefilled text.
        setPublishBtnState(mContentTxt.getText());
        mContentTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 305 characters shows a toast, keeps the first 300 and puts the cursor at
                // 300. That setText fires this method again with length 300, which goes to the
                // else branch and updates the button.
                if (s.length() > MAX_COMMENT_COUNT) {
                    UniversalToast.makeText(AppRuntime.getApplication(), getString(R.string.comment_exceed_tip)).showToast();
                    mContentTxt.setText(s.subSequence(0, MAX_COMMENT_COUNT));
                    Selection.setSelection(mContentTxt.getText(), MAX_COMMENT_COUNT);
                } else {
                    setPublishBtnState(s);
                }
            }
        });
        // The back key on the input goes to handleBackPress, which clears the draft before
        // closing.
        mContentTxt.setBackListener(new CommentEditText.BDCommitBackListener() {
            @Override
            public void back(EditText editText) {
                handleBackPress(editText);
            }
        });

        setupViewMode();
    }

    /**
     * onSure receives the trimmed text that was published. onCancel receives a non-empty trimmed
     * draft left when the dialog closed without publishing.
     */
    public interface OnCommentListener {
        public void onSure(String comment);

        public void onCancel(String comment);

        public void toLogin(String comment);
    }
}
