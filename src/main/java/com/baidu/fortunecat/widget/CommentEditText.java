/*
 * An EditText for comments that counts each bracketed emoticon tag as a single character and
 * pastes clipboard text as parsed emoticon spans. It reports back-key, selection and delete-key
 * events to optional listeners. Paste inserts the parsed text itself, then posts a runnable that
 * writes the pasted plain text back to the clipboard. That runnable can be cancelled with release.
 * Delete handling works through ZanyInputConnection, which the view returns from
 * onCreateInputConnection.
 */
package com.baidu.fortunecat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.android.WrappedClipboardManager;
import com.baidu.fortunecat.comment.R;
import com.baidu.spswitch.emotion.EmotionLoader;
import com.baidu.spswitch.emotion.EmotionType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentEditText extends AppCompatEditText {

    private TextSelectChangedListener selectedListener;
    private BDCommitBackListener listener;
    private OnDelKeyEventListener delKeyEventListener;
    private Runnable mEditRunnable;
    private OnPasteKeyEventListener mOnPasteKeyEventListener;
    private String mTextInClipboard;
    private WrappedClipboardManager mClipboardManager;

    private int mMaxSize = 200;
    /**
     * emojicon自适应调节
     */
    private int mEmojiconSize;
    /**
     * Derived character count, recomputed on every text change, with each emoticon tag counting as
     * one.
     */
    private int textNumber;

    public interface TextSelectChangedListener {
        void selectChanged(int start, int end);
    }

    public interface TextNumbersChangedListener {
        void addChanged(int count);

        void back();

        void reduceChanged(int count);
    }

    public interface BDCommitBackListener {
        void back(EditText editText);
    }

    public interface OnDelKeyEventListener {
        void onDeleteClick();
    }

    public interface OnPasteKeyEventListener {
        void onPasteClick();
    }

    public CommentEditText(Context context) {
        super(context);

        // This constructor skips init, unlike the other two.
        mClipboardManager = WrappedClipboardManager.newInstance(getContext());
    }

    /**
     * Runs later through post from the paste handler. It is kept in mEditRunnable so release can
     * cancel it.
     */
    private void restoreClipboardLater() {
        restoreClipboard();
    }

    /**
     * Returns true when the content is taller or shorter than the view and the scroll position is
     * off the top or short of the bottom. For example, a layout of 500 and a view of 300 give a
     * difference of 200; scrollY 0 is below 199, so the result is true.
     */
    private boolean canVerticalScroll() {
        // 获取ScrollView实际高度与内容高度之差
        int scrollDifference = getLayout().getHeight() - getHeight();
        if (scrollDifference == 0) {
            return false;
        }
        return (getScrollY() > 0) || (getScrollY() < scrollDifference - 1);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
        mClipboardManager = WrappedClipboardManager.newInstance(getContext());
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
        mClipboardManager = WrappedClipboardManager.newInstance(getContext());
    }

    private void init(AttributeSet attrs, Context context) {
        // Setting the current text again runs onTextChanged, so textNumber is valid right after
        // construction.
        setText(getText());
    }

    public int getTextNumber() {
        return textNumber;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        // Wrapping the connection lets soft-keyboard deletions reach delKeyEventListener.
        return new ZanyInputConnection(connection, true);
    }

    /**
     * 监听键盘消失
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back is consumed only when a listener is set. Otherwise the default handling,
                // such as hiding the keyboard, goes ahead.
                if (listener != null) {
                    listener.back(this);
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackListener(BDCommitBackListener listener) {
        this.listener = listener;
    }

    /**
     * 获取光标变化
     *
     * @param selStart
     * @param selEnd
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectedListener != null) {
            selectedListener.selectChanged(selStart, selEnd);
        }
    }

    public void setSelectListener(TextSelectChangedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * * 根据正则表达式获取文本的字数，因为表情不同应该算一个字数的。所以如果有表情，string长度-1
     *
     * @param text   text
     * @param start  start
     * @param before before
     * @param after  after
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        String string = text.toString();
        int size = 0;
        // Matches a bracket pair around one or more CJK ideographs or word characters, such as
        // "[smile]".
        Pattern pattern = Pattern.compile("\\[([\u4E00-\u9FA5\\w])+]");
        Matcher matcher = pattern.matcher(string);
        while (matcher.find()) {
            size += 1;
            String group = matcher.group();
            // Removes every copy of the matched tag from the working string. The matcher still
            // scans the unchanged original, so repeated tags are each counted. For example,
            // "ab[smile]c" gives size 1 plus "abc" of length 3, so textNumber is 4.
            string = string.replace(group, "");
        }
        textNumber = string.length() + size;
    }

    /**
     * 重写粘贴事件
     *
     * @param id this
     * @return bool
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // A null clipboard text, or a null parse result, falls through to the default paste.
            CharSequence text = mClipboardManager.getText();
            if (text != null) {
                mTextInClipboard = text.toString();

                SpannableString emotionText = EmotionLoader.getInstance().parseEmotion(EmotionType.EMOTION_CLASSIC_TYPE,
                        getContext(), mTextInClipboard, this);
                // The limit is checked on the raw clipboard text after parsing. An over-long paste
                // shows a toast and is consumed without inserting anything.
                if (mTextInClipboard.length() > 300) {
                    UniversalToast.makeText(getContext(), R.string.comment_max_length).showToast();
                    return true;
                }
                int index = getSelectionStart();
                Editable editable = getEditableText();
                if (emotionText != null) {
                    // The parsed text is inserted at the selection start, bypassing the default
                    // paste path.
                    editable.insert(index, emotionText);
                    post(mEditRunnable = CommentEditText.this::restoreClipboardLater);
                    return true;
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    public void release() {
        // Cancels a pending clipboard restore. It should be called when the view is discarded so
        // the posted runnable does not outlive it.
        removeCallbacks(mEditRunnable);
        mEditRunnable = null;
    }

    /*
     * 恢复原来剪切板的数据
     */
    public void restoreClipboard() {
        // Writes back the last pasted text, which is null if nothing has been pasted through this
        // view.
        mClipboardManager.setText(mTextInClipboard);
    }

    public void setPasteKeyEventListener(OnPasteKeyEventListener listener) {
        mOnPasteKeyEventListener = listener;
    }

    public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener) {
        this.delKeyEventListener = delKeyEventListener;
    }

    public void setEmojiconSize(int size) {
        this.mEmojiconSize = size;
    }

    /**
     * * 监听输入法删除键事件
     */
    public class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // A delete key press goes to the listener and is consumed when one is set. Key-up
                // events and other keys pass through.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    if (CommentEditText.this.delKeyEventListener != null) {
                        CommentEditText.this.delKeyEventListener.onDeleteClick();
                        return true;
                    }
                }
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Soft keyboards often delete one character this way instead of sending a key event.
            // It is converted into a delete down and up, so the listener in sendKeyEvent sees it.
            // Because of short-circuiting, the up event is sent only if the down event returned
            // true.
            if (beforeLength == 1 && afterLength == 0) {
                // Sends a down key event followed by an up key event to the application.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

}
