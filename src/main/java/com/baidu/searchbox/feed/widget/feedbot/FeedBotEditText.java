/*
 * Edit text whose editor info is rewritten so the keyboard shows a send action with the enter key
 * enabled, and which hands the back key to a registered listener before the input method acts on
 * it; the input dialog in this package uses that listener to save its draft and close.
 */
package com.baidu.searchbox.feed.widget.feedbot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class FeedBotEditText extends AppCompatEditText {

    private BotCommitBackListener listener;

    public interface BotCommitBackListener {
        void back(AppCompatEditText editText);
    }

    public FeedBotEditText(Context context) {
        super(context);
    }

    public FeedBotEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBotEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        deleteInputFlag(outAttrs);
        return connection;
    }

    // Turns actions sharing the send bit into send, and keeps the enter key action enabled.
    private void deleteInputFlag(EditorInfo outAttrs) {
        int action = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
        // Example: done (6) shares bit 4 with send, so the XOR clears the action to 0 and the OR
        // sets send (4); go (2) shares no bit and is left alone.
        if ((action & EditorInfo.IME_ACTION_SEND) != 0) {
            outAttrs.imeOptions ^= action;
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_SEND;
        }
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-down of back is taken, and only while a listener is set; returning true
        // stops the input method from handling it, while the key-up and all other keys go to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.back(this);
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackListener(BotCommitBackListener listener) {
        this.listener = listener;
    }
}
