/*
 * Runs the chat input bar: a text box, an emoji button and a right button that either toggles a
 * "more" panel or sends the typed text. The static mMode holds the current bar state. Each click,
 * touch or lifecycle step sets it, then inputSwitchMode lays out the keyboard, the panels and the
 * ToastDialog offset to match. Text and image messages are built here and handed to the
 * ISendMsgListener that SendMsgManager holds under mKey. Unsent text is saved as a draft on pause
 * and restored when the view is created. A global layout listener measures the soft keyboard and
 * stores its height in prefs, so the panels and the placeholder can take the same height.
 */
package com.baidu.fortunecat.im.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.common.ChatInfo;
import com.baidu.fortunecat.im.imagechooser.SelectUtil;
import com.baidu.fortunecat.im.ui.fragment.observer.IOnGestureListener;
import com.baidu.fortunecat.im.ui.fragment.observer.ISendMsgListener;
import com.baidu.fortunecat.im.ui.fragment.observer.SendMsgManager;
import com.baidu.fortunecat.im.ui.material.app.ToastDialog;
import com.baidu.fortunecat.im.ui.material.widget.ImageButtonText;
import com.baidu.fortunecat.im.ui.material.widget.emojicon.EmojiconGridFragment;
import com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji.Emojicon;
import com.baidu.fortunecat.im.util.Utils;
import com.baidu.fortunecat.im.util.audio.AudioRecords;
import com.baidu.fortunecat.im.util.image.ImageCompressUtil;
import com.baidu.fortunecat.im.util.image.ImagePathManager;
import com.baidu.fortunecat.im.util.xml.PrefConstants;
import com.baidu.fortunecat.im.util.xml.PrefUtils;
import com.baidu.fortunecat.utils.UtilsKt;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Of the callbacks implemented here, onTextChanged, beforeTextChanged and outTimerListener are
 * empty. The rest feed into mMode and inputSwitchMode, or edit mInputTxt.
 */
public class InputFragment extends AbstractFragment implements View.OnTouchListener, View.OnClickListener, TextWatcher,
        IOnGestureListener, AudioRecords.IOnOutTimerListener, EmojiconGridFragment.OnEmojiconClickedListener {
    /**
     * These are the values of mMode. ENTRY hides the keyboard and both panels. NORMAL shows the
     * keyboard. SHOW_MORE opens the more panel. AUDIO hides the text row. EMOJI opens the emoji
     * panel.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_SHOW_MORE = 1;
    private static final int MODE_AUDIO = 2;
    private static final int MODE_ENTRY = 3;
    private static final int MODE_EMOJI = 4;

    /**
     * The message code MyHandler acts on. It is posted SWITCH_DELAY_TIME ms after
     * normalModeUtil(true) shows the keyboard.
     */
    private static final int HIDE_KEYBOARD = 1;


    /**
     * 语音，表情，更多面板动态切换时间
     */
    private static final int SWITCH_DELAY_TIME = 600;

    /**
     * The bottom bar height in pixels. It is added to the keyboard or panel height when
     * ToastDialog is told how far up to place itself.
     */
    private int mChatBottomBarHeight;

    private RelativeLayout mInputLayout;
    private RelativeLayout mInputPan;
    // 当前输入框内容
    private EditText mInputTxt;

    private ImageButton mEmojiInputBtn;
    private ImageButtonText mMoreInputBtn;

    /**
     * Set by every dimMode call. changeViewsStatus reads it to pick the dim or the normal
     * drawables on each resume.
     */
    private boolean mDimStatus = false;

    /**
     * The two arguments are read back in the overridden setArguments below. So mKey and mShowInput
     * are filled as soon as the bundle is attached, before onCreate runs.
     */
    public static InputFragment newInstance(String key, boolean showInput) {
        InputFragment fragment = new InputFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putBoolean("show_input", showInput);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the singleton, so a gesture elsewhere reaches
        // onGestureListener and closes the keyboard and panels.
        SendMsgManager.getInstance().setGestureListener(this);
        // Most methods below dereference mActivity, so they all depend on onCreate having run
        // first.
        mActivity = getActivity();
        // getDimension returns a float in pixels, and the cast truncates it.
        mChatBottomBarHeight = (int) mActivity.getResources().getDimension(R.dimen.bd_im_chat_bottom_bar);

        // Emoji grid clicks now reach onEmojiconClicked and onEmojiconBackspaceClicked. onDestroy
        // undoes this registration.
        EmojiconGridFragment.onRegisterListener(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before getDraft and dimMode, because both of them use mInputTxt and
        // the buttons it looks up.
        mMainView = inflater.inflate(R.layout.bd_im_chat_fragment_input, null);
        initView(mMainView);
        getDraft();
        // Any status other than online greys out the bar. With false, dimMode only records the
        // flag.
        dimMode(ChatInfo.mStatus != ChatInfo.STATUS_ONLINE);
        return mMainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EmojiconGridFragment.onUnRegisterListener();
    }

    /**
     * 获取暂存消息
     */
    private void getDraft() {
        try {
            ChatMsg msg = null;
            // Group drafts use category 1 and every other chat uses 0. saveDraft and the delete
            // calls use the same keys.
            if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
                msg = ChatMsgManager.getDraftMsg(mActivity.getApplicationContext(), 1, ChatInfo.mContacter);
            } else {
                msg = ChatMsgManager.getDraftMsg(mActivity.getApplicationContext(), 0, ChatInfo.mContacter);
            }
            if (msg != null) {
                // The draft is assumed to be a TextMsg. A cast failure or a null text is swallowed
                // by the empty catch, and then the draft is not restored.
                String mText = ((TextMsg) msg).getText();
                mInputTxt.setText(mText);
                mInputTxt.setSelection(mText.length());
                if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
                    // The stored draft is deleted once restored, so it is not restored twice.
                    // onPause saves a fresh one if text is still present.
                    ChatMsgManager.deleteDraftMsg(mActivity.getApplicationContext(), 1, ChatInfo.mContacter);
                } else {
                    ChatMsgManager.deleteDraftMsg(mActivity.getApplicationContext(), 0, ChatInfo.mContacter);
                }
                // Restoring a draft leaves the bar in ENTRY, with the keyboard and panels closed.
                mMode = MODE_ENTRY;
                inputSwitchMode();
            }
        } catch (Exception e) {

        }
    }

    private void initView(View mMainView) {
        // 添加表情事件
        RelativeLayout mInputEmojiLayout = mMainView.findViewById(R.id.bd_im_chat_emoji_layout);
        mInputEmojiLayout.setOnClickListener(this);
        mEmojiInputBtn = mMainView.findViewById(R.id.bd_im_chat_emoji_btn);

        mMoreInputBtn = mMainView.findViewById(R.id.bd_im_chat_input_right_btn);
        // Shows the red tip on the right button until its first tap sets KEY_FIRST_SHOWMORE.
        // DUZHAN chats never get the tip.
        if (!PrefUtils.getPrefBoolean(mActivity.getApplicationContext(), PrefConstants.KEY_FIRST_SHOWMORE, false)
                && ChatInfo.mChatCategory != ChatInfo.ChatCategory.DUZHAN) {
            mMoreInputBtn.setTipOn(true);
        }
        mMoreInputBtn.setOnClickListener(this);

        mInputTxt = mMainView.findViewById(R.id.bd_im_chat_input_txt);
        mInputTxt.clearFocus();
        mInputTxt.setOnTouchListener(this);
        mInputTxt.setBackgroundResource(R.drawable.bd_im_input_edit_bg);

        mInputLayout = mMainView.findViewById(R.id.bd_im_chat_input_background);

        mShowMoreLayout = mMainView.findViewById(R.id.bd_im_chat_showmore_layout);
        mShowEmojLayout = mMainView.findViewById(R.id.bd_im_chat_showemoji_layout);
        mShowKeyBoardLayout = mMainView.findViewById(R.id.bd_im_chat_keyborad_layout);

        mInputPan = mMainView.findViewById(R.id.bd_im_chat_input_layout);
        mInputPan.setVisibility(View.VISIBLE);

        // The panel fragments are added once for each view creation. If the transaction throws,
        // the exception is swallowed and the panels stay empty.
        try {
            FragmentTransaction ts = getChildFragmentManager().beginTransaction();
            mFragmentMore = ShowMoreFragment.newInstance();
            mFragmentEmoji = EmojiconsFragment.newInstance();

            ts.add(R.id.bd_im_showmore, mFragmentMore).show(mFragmentMore);
            ts.add(R.id.bd_im_showemoji, mFragmentEmoji).show(mFragmentEmoji);
            ts.commitAllowingStateLoss();
        } catch (Exception e) {

        }
        // enableVersionUnSupported checks this flag before touching the views set up above.
        mInitComplete = true;
        // When show_input is false the whole bar is hidden, although it is still fully built.
        if (!mShowInput) {
            mMainView.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "NewApi"})
    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // Only the text box is handled. Touches on any other view pass through untouched.
        if (view.getId() == R.id.bd_im_chat_input_txt) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Activity activity = getActivity();
                    // On press, the activity is made opaque and turned translucent again 500 ms
                    // later, through the UtilsKt helpers.
                    if (activity != null && UtilsKt.supportConvertActivityTranslucent()) {
                        UtilsKt.convertActivityFromTranslucent(activity);
                        mInputTxt.postDelayed(() -> UtilsKt.convertActivityToTranslucent(activity), 500);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A user who must log in but lacks account authority gets a toast. Returning
                    // true consumes the release, so the box takes no focus and no keyboard opens.
                    if (ChatInfo.needLogin(getContext()) && !ChatInfo.enableAccountAuthority(getContext())) {
                        ToastDialog.getInstance().showToast(getContext(), getContext().getString(R.string.not_account_login));
                        return true;
                    }
                    // Tapping the box always moves to NORMAL, which shows the keyboard and closes
                    // any panel.
                    mMode = MODE_NORMAL;
                    inputSwitchMode();
                    break;
            }
        }
        // Returning false lets the EditText still handle the touch itself, for focus and cursor
        // placement.
        return false;
    }

    // 根据当前模式和输入内容切换右侧按钮为“更多”或“发送”
    private void updateInputRightBtnState(CharSequence s) {
        if (mMoreInputBtn != null) {
            // The send background is cleared first, so only the branch taken below decides the
            // look.
            mMoreInputBtn.setBackgroundResource(0);

            // In SHOW_MORE or AUDIO the "more" icon shows even when text is typed, matching
            // onClick, which toggles the panel in these modes. Otherwise text that is non-empty
            // after trim turns the button into "send". For example, "hi" gives send, while "   "
            // gives the icon.
            if (mMode == MODE_SHOW_MORE || mMode == MODE_AUDIO) {
                mMoreInputBtn.setImageResource(R.drawable.bd_im_show_more_status);
                mMoreInputBtn.setText("");
            } else if (TextUtils.isEmpty(s.toString().trim())) {
                mMoreInputBtn.setText("");
                mMoreInputBtn.setImageResource(R.drawable.bd_im_show_more_status);
            } else {
                mMoreInputBtn.setTipOn(false);
                mMoreInputBtn.setImageDrawable(null);
                mMoreInputBtn.setBackgroundResource(R.drawable.bd_im_send_btn_bg);
                mMoreInputBtn.setTextSize(getResources().getDimension(R.dimen.bd_im_right_btn_text_size));
                mMoreInputBtn.setColor(Color.parseColor("#ffffff"));
                mMoreInputBtn.setText(getString(R.string.bd_im_conversation_send));
            }
        }
    }

    /**
     * @param text 输入文本
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on each edit only while the watcher is registered, which is from onResume to
        // onPause.
        updateInputRightBtnState(s);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onClick(View v) {
        if (R.id.bd_im_chat_input_right_btn == v.getId()) {
            // The first tap of the right button sets the pref, so the tip never shows again.
            if (!PrefUtils.getPrefBoolean(mActivity.getApplicationContext(), PrefConstants.KEY_FIRST_SHOWMORE, false)) {
                PrefUtils.setPrefBoolean(mActivity.getApplicationContext(), PrefConstants.KEY_FIRST_SHOWMORE, true);
                mMoreInputBtn.setTipOn(false);
            }
            final String s = mInputTxt.getEditableText().toString();
            // The same test as in updateInputRightBtnState, so the action always matches the icon
            // shown. From SHOW_MORE the tap returns to ENTRY; from any other mode it opens
            // SHOW_MORE.
            if (mMode == MODE_AUDIO || mMode == MODE_SHOW_MORE || TextUtils.isEmpty(s.trim())) {
                if (mMode != MODE_SHOW_MORE) {
                    mMode = MODE_SHOW_MORE;
                } else {
                    mMode = MODE_ENTRY;
                }
                inputSwitchMode();
            } else {
                // The box is cleared before sending, and the text is already copied in s. The text
                // watcher then turns the button back into "more".
                mInputTxt.setText("");
                TextMsg msg = new TextMsg();
                msg.setContacter(ChatInfo.mContacter);
                msg.setFromUser(ChatInfo.mMyUK);
                msg.setText(s);
                msg.setStatus(1);
                // The sender uid falls back to "0" when no user id is available. getUserId is
                // called a second time for the value.
                msg.setSenderUid(
                        Utils.getUserId(mActivity.getApplicationContext()) == null ? "0"
                                : Utils.getUserId(mActivity.getApplicationContext()));
                // Only DUZHAN chats set category 0, chat type 25 and the contacter bduid. Other
                // chats keep the TextMsg defaults.
                if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
                    msg.setCategory(0);
                    msg.setChatType(25);
                    msg.setContacterBduid(ChatInfo.mUid + "");
                }
                // The message time is in seconds, not milliseconds.
                msg.setMsgTime(System.currentTimeMillis() / 1000);
                // The listener is looked up again on every send. If none is registered under mKey,
                // the message is dropped while the box stays cleared.
                mMsgListener = SendMsgManager.getInstance().getListener(mKey);
                if (mMsgListener != null) {
                    mMsgListener.onSendMsg(msg);
                }
            }
        } else if (R.id.bd_im_chat_emoji_layout == v.getId()) {
            // The same login gate as on the text box guards the emoji toggle.
            if (ChatInfo.needLogin(getContext()) && !ChatInfo.enableAccountAuthority(getContext())) {
                ToastDialog.getInstance().showToast(getContext(), getContext().getString(R.string.not_account_login));
                return;
            }
            // Leaving EMOJI goes to NORMAL, so the keyboard comes back up in place of the emoji
            // panel.
            if (mMode != MODE_EMOJI) {
                mMode = MODE_EMOJI;
            } else {
                mMode = MODE_NORMAL;
            }
            inputSwitchMode();
        }
    }

    private void inputSwitchMode() {
        // While offline nothing changes, and that includes the right-button refresh at the end.
        if (ChatInfo.mStatus != ChatInfo.STATUS_ONLINE) {
            return;
        }

        // Every mode except ENTRY tells the listener onSelectEndMsg once its layout is applied.
        switch (mMode) {
            case MODE_SHOW_MORE:
                showMoreMode();
                mMsgListener = SendMsgManager.getInstance().getListener(mKey);
                if (mMsgListener != null) {
                    mMsgListener.onSelectEndMsg();
                }
                break;
            case MODE_AUDIO:
                audioMode();
                mMsgListener = SendMsgManager.getInstance().getListener(mKey);
                if (mMsgListener != null) {
                    mMsgListener.onSelectEndMsg();
                }
                break;
            case MODE_ENTRY:
                normalModeUtil(false);
                break;
            case MODE_NORMAL:
                normalModeUtil(true);
                mMsgListener = SendMsgManager.getInstance().getListener(mKey);
                if (mMsgListener != null) {
                    mMsgListener.onSelectEndMsg();
                }
                break;
            case MODE_EMOJI:
                emojiMode();
                mMsgListener = SendMsgManager.getInstance().getListener(mKey);
                if (mMsgListener != null) {
                    mMsgListener.onSelectEndMsg();
                }
                break;
            default:
                normalModeUtil(true);
                break;
        }
        // The button is refreshed here because its look depends on mMode as well as on the text.
        updateInputRightBtnState(mInputTxt.getText().toString());
    }

    private void normalModeUtil(boolean showSoft) {
        if (mEmojiInputBtn != null) {
            mEmojiInputBtn.setImageResource(R.drawable.bd_im_emoji_status);
        }
        // With the keyboard shown, a placeholder the height of the keyboard is laid out.
        // HIDE_KEYBOARD removes it 600 ms later and switches the window back to ADJUST_RESIZE.
        if (showSoft) {
            Utils.showKeyboard(mActivity, mInputTxt);
            displayKeyBoardSpace(true);
            mHandler.sendEmptyMessageDelayed(HIDE_KEYBOARD, SWITCH_DELAY_TIME);
        } else {
            Utils.hideKeyboard(mActivity, mInputTxt);
            displayKeyBoardSpace(false);
        }

        displayEmojiOrMore(false, false);

        if (mInputLayout != null) {
            mInputLayout.setVisibility(View.VISIBLE);
        }
        // The layout listener reads this flag. While it is true, ToastDialog uses the stored
        // keyboard height until the measured height passes 100 px.
        mKeyBoardShowState = showSoft;
    }

    /**
     * 显示更多视图
     */
    private void showMoreMode() {
        Utils.hideKeyboard(mActivity, mInputTxt);
        displayKeyBoardSpace(false);
        displayEmojiOrMore(false, true);

        mInputLayout.setVisibility(View.VISIBLE);
        mEmojiInputBtn.setImageResource(R.drawable.bd_im_emoji_status);

        // ToastDialog is raised above the more panel plus the bottom bar. The panel height is the
        // one just set by displayEmojiOrMore.
        ToastDialog.getInstance().updateDialogLayout(mShowMoreLayoutHeight + mChatBottomBarHeight);
    }

    private void audioMode() {
        Utils.hideKeyboard(mActivity, mInputTxt);
        displayKeyBoardSpace(false);
        displayEmojiOrMore(false, false);
        // Only this mode hides the text row. It also drops the ToastDialog offset to the bottom
        // bar height alone.
        mInputLayout.setVisibility(View.GONE);
        mEmojiInputBtn.setImageResource(R.drawable.bd_im_emoji_status);

        ToastDialog.getInstance().updateDialogLayout(mChatBottomBarHeight);
    }

    private void emojiMode() {
        Utils.hideKeyboard(mActivity, mInputTxt);
        displayKeyBoardSpace(false);
        displayEmojiOrMore(true, false);

        mInputLayout.setVisibility(View.VISIBLE);
        // The emoji button changes to bd_im_input_icon_status while the emoji panel is open. The
        // other modes restore bd_im_emoji_status.
        mEmojiInputBtn.setImageResource(R.drawable.bd_im_input_icon_status);

        ToastDialog.getInstance().updateDialogLayout(mShowEmojiLayoutHeight + mChatBottomBarHeight);
    }

    /**
     * The handler is static and holds only a SoftReference. A queued HIDE_KEYBOARD therefore keeps
     * no strong reference to the fragment, and it is ignored once the fragment is collected.
     */
    public static class MyHandler extends Handler {
        private final SoftReference<InputFragment> inputFragmentSoftReference;
        private MyHandler(InputFragment inputFragment) {
            this.inputFragmentSoftReference = new SoftReference<>(inputFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(inputFragmentSoftReference.get() == null){
                return;
            }
            try{
                switch (msg.what) {

                    case HIDE_KEYBOARD:
                        // Acts only if the placeholder is still shown. A mode change in the
                        // meantime may already have removed it.
                        if (inputFragmentSoftReference.get().mKeyBoardLayoutShowing) {
                            inputFragmentSoftReference.get().displayKeyBoardSpace(false);
                            if(inputFragmentSoftReference.get().mActivity!=null&&inputFragmentSoftReference.get().mActivity.getWindow()!=null){
                                // ADJUST_RESIZE undoes the ADJUST_NOTHING that displayEmojiOrMore
                                // may have set, so the window resizes for the keyboard again.
                                inputFragmentSoftReference.get().mActivity.getWindow().
                                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            }
                            inputFragmentSoftReference.get().mKeyBoardLayoutShowing = false;
                        }
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                LogUtils.e("InputFragment", "fragment had destroyed");
            }
        }
    }


    /**
     * Set in displayEmojiOrMore and used as the ToastDialog offsets. Each stays 0 until its panel
     * is first shown.
     */
    private int mShowMoreLayoutHeight;
    private int mShowEmojiLayoutHeight;
    private View mShowMoreLayout;
    private View mShowKeyBoardLayout;
    private View mShowEmojLayout;


    private ShowMoreFragment mFragmentMore;
    private EmojiconsFragment mFragmentEmoji;

    /**
     * hasNavigationBar and mPreviousHeight carry state between onGlobalLayout calls.
     * mKeyboardHeight is the last height read from prefs, and it stays 0 until the first read.
     */
    private boolean hasNavigationBar = false;
    private int mPreviousHeight = 0;
    private int mKeyboardHeight = 0;
    private ISendMsgListener mMsgListener;
    private Activity mActivity;
    private View mMainView;
    /**
     * 用于控制是否显示软键盘的高度
     */
    private boolean mKeyBoardShowState;
    /**
     * 键盘是否处于出键盘占位布局显示的状态标记 不设置为键盘的高度是为了接口mShowKeyBoardLayout.getVisibility()而判断键盘是否出现的速度跟视图的重绘不同步
     */
    private boolean mKeyBoardLayoutShowing = false;

    /**
     * Being static, this mode is shared by every InputFragment and outlives any one instance. It
     * starts as ENTRY.
     */
    private static int mMode = MODE_ENTRY;


    private void displayEmojiOrMore(boolean showEmoji, boolean showMore) {

        if (showEmoji && mShowEmojLayout != null) {
            final ViewGroup.LayoutParams params = mShowEmojLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // A stored keyboard height above 100 px becomes the panel height, and the window
            // switches to ADJUST_NOTHING so it does not resize as well. For example, a stored 780
            // gives a 780 px panel, while a stored 0 gives the bd_im_more_width dimension.
            mKeyboardHeight = PrefUtils.getPrefInt(mActivity.getApplicationContext(),
                    PrefConstants.CURRENT_KEYBOARD_HEIGHT, 0);
            if (mKeyboardHeight > 100) {
                params.height = mKeyboardHeight;
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            } else {
                params.height = (int) mActivity.getResources().getDimension(R.dimen.bd_im_more_width);
            }
            // This value is what emojiMode passes to ToastDialog.
            mShowEmojiLayoutHeight = params.height;
            mShowEmojLayout.setLayoutParams(params);
            mShowEmojLayout.setVisibility(View.VISIBLE);
        } else {
            if (mShowEmojLayout != null) {
                mShowEmojLayout.setVisibility(View.GONE);
            }
        }

        if (showMore && mShowMoreLayout != null) {
            final ViewGroup.LayoutParams params = mShowMoreLayout.getLayoutParams();
            mKeyboardHeight = PrefUtils.getPrefInt(mActivity.getApplicationContext(),
                    PrefConstants.CURRENT_KEYBOARD_HEIGHT, 0);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The keyboard-height choice still decides whether ADJUST_NOTHING is set. The height
            // itself is then replaced with bd_im_more_height just below, so the more panel always
            // takes that height.
            if (mKeyboardHeight > 100) {
                params.height = mKeyboardHeight;
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            } else {
                params.height = (int) mActivity.getResources().getDimension(R.dimen.bd_im_more_width);
            }
            mShowMoreLayoutHeight = (int) mActivity.getResources().getDimension(R.dimen.bd_im_more_height);
            params.height = mShowMoreLayoutHeight;
            mShowMoreLayout.setLayoutParams(params);
            mShowMoreLayout.setVisibility(View.VISIBLE);
        } else {
            if (mShowMoreLayout != null) {
                mShowMoreLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 用于在出现键盘的时候填充出一个一样高的view出来占位(用于两个视图的切换时)
     */
    private void displayKeyBoardSpace(boolean isShow) {
        // With no activity, nothing changes, and that includes mKeyBoardLayoutShowing.
        if (mActivity != null) {
            int mode = mActivity.getWindow().getAttributes().softInputMode;

            // The placeholder is laid out only when the window is not already ADJUST_RESIZE, where
            // the window shrinks for the keyboard by itself. Its height is mKeyboardHeight, which
            // is 0 before any stored height has been read.
            if (isShow && mode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                if (mShowKeyBoardLayout != null) {
                    final ViewGroup.LayoutParams params = mShowKeyBoardLayout.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = mKeyboardHeight;
                    mShowKeyBoardLayout.setLayoutParams(params);
                    mShowKeyBoardLayout.setVisibility(View.VISIBLE);
                }
                mKeyBoardLayoutShowing = true;

            } else {
                if (mShowKeyBoardLayout != null) {
                    mShowKeyBoardLayout.setVisibility(View.GONE);
                }
                mKeyBoardLayoutShowing = false;
            }
        }
    }

    /**
     * 判断可见区域底部与根视图底部的差值是否正好为两倍状态栏高度
     *
     * @return true:需要减去 false:不需要
     */
    private boolean isNeedReduceStatusHeight() {
        // The gap is the root height minus the bottom of the visible frame. For example, a status
        // bar of 63 px makes the result true only when the gap is exactly 126 px.
        if (mMainView != null) {
            Rect r = new Rect();
            mMainView.getWindowVisibleDisplayFrame(r);
            int screeChange = mMainView.getRootView().getHeight() - r.bottom;
            return screeChange == mStatusHeight * 2;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The 55 px default of mStatusHeight is replaced by the measured value before it is used
        // below.
        mStatusHeight = Utils.getStatusBarHeight(mActivity);
        // The status-bar check runs once here, and its result stays fixed inside the listener.
        checkKeyboardHeight(mMainView, isNeedReduceStatusHeight());
    }

    /**
     * 在布局中加入onGlobalLayoutListener全局监听view树，计算输入法弹出的高度。
     * <p/>
     * 有导航栏时，减去导航栏的高度得到输入法真正的高度；需要时再减去两倍状态栏的高度。
     *
     * @param statusHeightDouble 输入法弹起来时是否需要减去两倍状态栏的高度
     */
    private void checkKeyboardHeight(final View rootView, final boolean statusHeightDouble) {
        // always check the real size of the application window with the cached
        // size
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // r.bottom is the position above soft keypad or device button
                int keypadHeight = screenHeight - r.bottom;
                int navigationBarHeight = Utils.getBottomBarHeight(mActivity.getApplicationContext());
                // A gap equal to the navigation bar height, or a growth by exactly that amount,
                // marks a bar as present. A gap of 0, or a drop by that amount, marks it absent.
                // Any other change keeps the previous value.
                if (keypadHeight == navigationBarHeight
                        || (keypadHeight - mPreviousHeight) == navigationBarHeight) {
                    hasNavigationBar = true;
                } else if (keypadHeight == 0 || (keypadHeight - mPreviousHeight) == -navigationBarHeight) {
                    hasNavigationBar = false;
                }
                // For example, a root of 2340 and r.bottom of 1440 give 900. With a 126 px bar
                // that becomes 774. If statusHeightDouble is true with a 63 px status bar, another
                // 126 comes off, giving 648.
                if (hasNavigationBar && !statusHeightDouble) {
                    keypadHeight -= navigationBarHeight;
                } else if (statusHeightDouble && hasNavigationBar) {
                    keypadHeight -= navigationBarHeight;
                    keypadHeight -= (mStatusHeight * 2);
                } else if (statusHeightDouble) {
                    keypadHeight -= (mStatusHeight * 2);
                }

                // Only a gap above 100 px counts as a keyboard. If it equals the previous one, the
                // method returns early and skips both the mPreviousHeight update and the
                // ToastDialog update.
                if (keypadHeight > 100) {// if more than 100 pixels, its probably a
                    // keyboard...
                    if (mPreviousHeight == keypadHeight) {
                        return;
                    }
                    PrefUtils.setPrefInt(mActivity.getApplicationContext(), PrefConstants.CURRENT_KEYBOARD_HEIGHT,
                            keypadHeight);
                    LogUtils.d(TAG, "difference write to xml:" + keypadHeight);
                    // If the keyboard was already open and its height changed, the emoji panel is
                    // reset to its current page through changeFragment.
                    if (mPreviousHeight > 100) {
                        LogUtils.d(TAG, "resize of Keyboard");
                        changeFragment();
                    }
                }
                // Small gaps are recorded too, so a closed keyboard resets mPreviousHeight to a
                // value at or below 100.
                mPreviousHeight = keypadHeight;

                // ToastDialog follows the keyboard only in NORMAL and ENTRY. The panel modes set
                // it themselves.
                if (mMode == MODE_NORMAL || mMode == MODE_ENTRY) {
                    if (mKeyBoardShowState) {
                        mKeyboardHeight = PrefUtils.getPrefInt(mActivity.getApplicationContext(),
                                PrefConstants.CURRENT_KEYBOARD_HEIGHT, 0);
                        // While the keyboard is being brought up, the stored height is used until
                        // a measured height above 100 arrives, and then the flag clears. For
                        // example, with 774 stored, a first pass of 0 places the dialog at 774
                        // plus the bar height, and a pass of 774 then clears the flag.
                        mKeyBoardShowState = keypadHeight > 100 ? false : true;
                        int keyboardHeight = keypadHeight > 100 ? keypadHeight : mKeyboardHeight;
                        ToastDialog.getInstance().updateDialogLayout(keyboardHeight + mChatBottomBarHeight);
                    } else {
                        ToastDialog.getInstance().updateDialogLayout(keypadHeight + mChatBottomBarHeight);
                    }
                }
            }
        });
    }

    private void changeFragment() {
        // Uses the emoji fragment created in initView.
        mFragmentEmoji.resetCurrentPage();
    }

    @Override
    public void onStop() {
        // Stopping, starting and hiding all go through hideInputShow, so the bar comes back with
        // the keyboard and panels closed.
        hideInputShow();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        hideInputShow();
    }

    /**
     * 处理自定义隐藏键盘和更多视图弹出键盘的代码块
     */

    public void onGestureListener() {
        hideInputShow();
    }

    /**
     * The pixel default used until onViewCreated measures the real status bar.
     */
    private int mStatusHeight = 55;

    /**
     * The key for SendMsgManager.getListener. It is replaced from the arguments bundle when one is
     * set.
     */
    private String mKey = "";
    private boolean mShowInput = true;
    private boolean mInitComplete = false;

    private IBackListener backListener;

    public interface IBackListener {
        void onBackClick();
    }

    public void setBackListener(IBackListener backListener) {
        this.backListener = backListener;
    }

    public void enableVersionUnSupported() {
        // Before initView the views are null, so the call is ignored until then.
        if (mInitComplete) {
            dimMode(true);
        }
    }

    private void dimMode(boolean dimed) {
        LogUtils.d(TAG, "dimMode " + dimed);
        mDimStatus = dimed;
        if (dimed) {
            // The keyboard and panels are closed first. This runs whatever the online status is,
            // since it calls normalModeUtil directly rather than going through inputSwitchMode.
            normalModeUtil(false);
            // Clearing the text means the next saveDraft takes its empty branch and deletes any
            // stored draft.
            mInputTxt.setText("");
            mInputTxt.clearFocus();
            mInputTxt.setEnabled(false);
            mInputTxt.setFocusable(false);

            mInputTxt.setBackgroundResource(R.drawable.bd_im_input_edit_dimbg);
            mMoreInputBtn.setBackgroundResource(0);
            // Only dimming sets these views. dimMode(false) leaves them as they are and only
            // records the flag.
            mMoreInputBtn.setText("");
            mMoreInputBtn.setImageResource(R.drawable.bd_im_show_more_dim);
            mMoreInputBtn.setClickable(false);
            mMoreInputBtn.setFocusable(false);
            mEmojiInputBtn.setImageResource(R.drawable.bd_im_emoji_dim);
            mEmojiInputBtn.setClickable(false);
            mEmojiInputBtn.setFocusable(false);
        }
    }

    @SuppressLint("HandlerLeak")
    private MyHandler mHandler = new MyHandler(this);

    private static final String TAG = "AbstractFragment";

    public void onPause() {
        super.onPause();
        // 删除监听输入框内容改变时的监听
        mInputTxt.removeTextChangedListener(this);
        // 检查是否需保存一份草稿
        saveDraft();

        hideInputShow();
    }

    // 保存草稿
    private void saveDraft() {
        final String content = mInputTxt.getText().toString();
        // The check uses the untrimmed text, so text made only of whitespace is still saved as a
        // draft.
        if (!TextUtils.isEmpty(content)) {
            try {
                TextMsg msg = new TextMsg();
                msg.setContacter(ChatInfo.mContacter);
                msg.setFromUser(ChatInfo.mMyUK);
                msg.setText(content);
                // The null check calls getUserId with the activity, while the stored value comes
                // from the application context.
                msg.setSenderUid(Utils.getUserId(mActivity) == null ? "0" :
                        Utils.getUserId(mActivity.getApplicationContext()));
                msg.setMsgTime(System.currentTimeMillis() / 1000);
                // Category and chat type are set per chat category: C2C gives 0 and 0, GROUP gives
                // 1 and 3, DUZHAN gives 0 and 25. Any other category keeps the TextMsg defaults.
                if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C) {
                    msg.setCategory(0);
                    msg.setChatType(0);
                    msg.setContacterBduid(ChatInfo.mUid + "");
                } else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
                    msg.setCategory(1);
                    msg.setChatType(3);
                    msg.setContacterBduid(ChatInfo.mUid + "");
                } else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
                    msg.setCategory(0);
                    msg.setChatType(25);
                    msg.setContacterBduid(ChatInfo.mUid + "");
                }

                ChatMsgManager.saveAsDraftMsg(mActivity.getApplicationContext(), msg);
            } catch (Exception e) {

            }
        } else {
            // Empty text deletes the stored draft, using the same 1 or 0 category key as getDraft.
            if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
                ChatMsgManager.deleteDraftMsg(mActivity.getApplicationContext(), 1, ChatInfo.mContacter);
            } else {
                ChatMsgManager.deleteDraftMsg(mActivity.getApplicationContext(), 0, ChatInfo.mContacter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume " + mDimStatus);
        // 添加监听输入框事件
        mInputTxt.addTextChangedListener(this);
        // changeViewsStatus re-applies the current mode and the dim state every time the fragment
        // resumes.
        changeViewsStatus();
    }

    private void changeViewsStatus() {

        // With text present, this call's button refresh has already shown "send", which is why the
        // more icon is only reset below when the text is empty.
        inputSwitchMode();
        try {
            if (mEmojiInputBtn != null) {
                if (mDimStatus) {
                    mEmojiInputBtn.setImageResource(R.drawable.bd_im_emoji_dim);
                } else {
                    mEmojiInputBtn.setImageResource(R.drawable.bd_im_emoji_status);
                }
            }

            if (mMoreInputBtn != null) {
                if (TextUtils.isEmpty(mInputTxt.getText().toString().trim())) {
                    if (mDimStatus) {
                        mMoreInputBtn.setImageResource(R.drawable.bd_im_show_more_dim);
                    } else {
                        mMoreInputBtn.setImageResource(R.drawable.bd_im_show_more_status);
                    }
                }
            }
            if (mInputTxt != null) {
                if (mDimStatus) {
                    mInputTxt.setBackgroundResource(R.drawable.bd_im_input_edit_dimbg);
                } else {
                    mInputTxt.setBackgroundResource(R.drawable.bd_im_input_edit_bg);
                }
                // The text colour is reset on every resume, whether the bar is dimmed or not.
                mInputTxt.setTextColor(ContextCompat.getColor(mActivity, R.color.bd_im_Chat_txt));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "changeViewsStatus", e);
        }
    }

    public void hideInputShow() {
        try {
            if (mInputTxt != null) {
                // Focus is cleared even in AUDIO mode, which otherwise returns unchanged.
                mInputTxt.clearFocus();
            }
            if (mMode == MODE_AUDIO) {
                return;
            }
            // Every other mode falls back to ENTRY: keyboard hidden, panels closed. Any exception
            // during the switch is logged, not thrown.
            mMode = MODE_ENTRY;
            LogUtils.e(TAG, "mMode : " + mMode);
            inputSwitchMode();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is a capture result. Its URI comes from SendMsgManager and is resolved to a
        // file path through MediaStore.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Uri captureUri = SendMsgManager.getInstance().getmUri();
            if (captureUri != null) {
                String realPath = getRealPathFromUri(mActivity, captureUri);
                this.uploadImgMsg(realPath);
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Request 101 reads the static selection from SelectUtil. Each path becomes a separate
            // image message, and a null or empty list returns early.
            ArrayList<String> selectedImags = SelectUtil.getSeletedImages();
            if (selectedImags == null || selectedImags.size() == 0) {
                return;
            }
            for (String path : selectedImags) {
                LogUtils.d(TAG, "select images " + path + "  " + SelectUtil.getThumbPath(path));
                uploadImgMsg(path);
            }
        }
        // Runs for every request and result code, as a tap on the right button, only when that
        // tap would toggle the more panel; typed text is never sent from here.
        if (mMode == MODE_AUDIO || mMode == MODE_SHOW_MORE
                || TextUtils.isEmpty(mInputTxt.getEditableText().toString().trim())) {
            onClick(mMoreInputBtn);
        }
    }


    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // Reads the MediaStore DATA column of the first row. A null cursor throws a
            // NullPointerException, and an empty result makes getString fail. The cursor is closed
            // in either case.
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null,
                    null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 存图片文件到发件箱
     *
     * @param filePath 文件路径
     */
    private void uploadImgMsg(final String filePath) {
        final ImageMsg msg = new ImageMsg();
        int[] imgWH = Utils.getImageWidthHeight(filePath);
        // The size is set only when both width and height come back positive. Otherwise the
        // ImageMsg keeps its default size.
        if (imgWH != null && imgWH.length == 2 && imgWH[0] > 0 && imgWH[1] > 0) {
            msg.setImgWH(imgWH[0], imgWH[1]);// 设置图片宽高
        }
        msg.setContacter(ChatInfo.mContacter);
        msg.setFromUser(ChatInfo.mMyUK);

        // The message is built fully on the calling thread before the background work starts. Only
        // the DUZHAN branch below adds category, chat type and contacter bduid.
        msg.setProgress(1);
        msg.setLocalUrl(filePath);
        msg.setStatus(1);
        msg.setSenderUid(
                Utils.getUserId(mActivity.getApplicationContext()) == null ? "0"
                        : Utils.getUserId(mActivity.getApplicationContext()));

        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
            msg.setCategory(0);
            msg.setChatType(25);
            msg.setContacterBduid(ChatInfo.mUid + "");
        }

        msg.setMsgTime(System.currentTimeMillis() / 1000);
        new AsyncTask<Integer, Integer, Integer>() {

            @Override
            public Integer doInBackground(Integer... arg0) {
                long bg = System.currentTimeMillis();
                // get the bitmap that scaled down.
                Bitmap bitmap = ImageCompressUtil.getBitmapFromPath(mActivity.getApplicationContext(), filePath,
                        250f);

                // The name is the last path segment, cut at its first dot. For example,
                // "/sdcard/DCIM/a.b.jpg" gives "a". Paths such as "/" or "" leave no name, and the
                // task returns without sending anything.
                String urlName = null;
                String[] timestr = filePath.split("/");
                if (timestr.length > 0) {
                    urlName = timestr[timestr.length - 1];
                }
                if (TextUtils.isEmpty(urlName)) {
                    return null;
                }
                if (urlName.contains(".")) {
                    urlName = urlName.split("\\.")[0];
                }
                // The compressed copy is written without an extension, followed by "_" and a hash
                // of the full path. The message keeps the original filePath as its local URL.
                final String localPath = ImagePathManager.getCacheDir().getAbsolutePath() + File.separator + urlName
                        + "_" + Integer.toHexString(filePath.hashCode());
                // save bitmap
                ImageCompressUtil.bitmap2File(bitmap, new File(localPath));

                LogUtils.d(TAG,
                        "Compress show picture " + (System.currentTimeMillis() - bg) + " path:" + localPath);

                // The listener is looked up and onSendMsg is called on the AsyncTask background
                // thread, not the main thread. The mMsgListener field is written from there as
                // well.
                mMsgListener = SendMsgManager.getInstance().getListener(mKey);
                if (mMsgListener != null) {
                    mMsgListener.onSendMsg(msg);
                }
                return null;
            }

        }.execute(0, 0, 0);
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // A null bundle leaves the defaults in place. Missing entries fall back to "" and true.
        if (bundle != null) {
            mKey = bundle.getString("key", "");
            mShowInput = bundle.getBoolean("show_input", true);
        }
    }

    @Override
    public void outTimerListener() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the transition to hidden resets the bar. Showing it again changes nothing here.
        if (hidden) {
            hideInputShow();
        }
        super.onHiddenChanged(hidden);
    }



    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserting an emoji edits mInputTxt, and the text watcher then turns the right button
        // into "send".
        EmojiconsFragment.input(mInputTxt, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // A backspace from the emoji grid goes through the same static helper on mInputTxt.
        EmojiconsFragment.backspace(mInputTxt);
    }
}
