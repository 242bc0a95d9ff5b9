/*
 * Extends EditText with a back-key hook and emotion-aware pasting. A back press seen before the
 * input method goes to the listener given to setBackListener. On paste, the clipboard text is
 * saved and replaced with a single space. The saved text is parsed for emotions and inserted at
 * the cursor, and then the default paste inserts the space. A runnable posted to vHandler later
 * deletes that space and writes the saved text back to the clipboard, and release drops the
 * listener and any pending runnable.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText

import com.baidu.searchbox.live.utils.WrappedClipboardManager
import com.baidu.spswitch.emotion.EmotionLoader
import com.baidu.spswitch.emotion.EmotionType

class BDCommentEditText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    EditText(context, attrs, defStyleAttr) {

    /**
     * Created on first use with the Looper of the calling thread, so a posted runnable runs only
     * after the current paste handling has returned.
     */
    private val vHandler by lazy { Handler() }

    private val clipboardManager = WrappedClipboardManager.newInstance(context)
    /**
     * Clipboard text saved by the last paste; restoreClipboard writes it back.
     */
    private var textInClipboard: String? = null
    private var editRunnable: Runnable? = null

    private var listener: BDCommitBackListener? = null

    fun setBackListener(listener: BDCommitBackListener) {
        this.listener = listener
    }

    /**
     * Consumes only the ACTION_DOWN of the back key, and only while a listener is set; returning
     * true keeps the event from the input method and the rest of key dispatch.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && null != listener) {
            listener?.back(this)
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Only the system clipboard changes; textInClipboard keeps the text saved by the last paste,
     * so restoreClipboard can still write it back.
     */
    fun clearClipboard() {
        clipboardManager.text = ""
    }

    fun restoreClipboard() {
        clipboardManager.text = textInClipboard
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        when (id) {
            android.R.id.paste -> {
                val clipTxt = clipboardManager.text
                if (clipTxt != null) {
                    // Insert the clipboard text with emotions parsed; the default paste then only
                    // inserts a placeholder space, which is removed before the clipboard is restored.
                    textInClipboard = clipTxt.toString()
                    clipboardManager.text = " "

                    val emotionStr = EmotionLoader.getInstance().parseEmotion(EmotionType.EMOTION_CLASSIC_TYPE, context, textInClipboard, this)
                    val start = selectionStart
                    val edit = editableText
                    edit.insert(start, emotionStr)

                    // Posted rather than run inline because the default paste below must first
                    // insert the placeholder; the cursor then sits just after it, so deleting the
                    // one character before the cursor removes it, and position > 0 keeps the range
                    // from going negative.
                    editRunnable = object : Runnable {
                        override fun run() {
                            val position = selectionStart
                            if (position > 0) {
                                edit.delete(position - 1, position)
                            }
                            restoreClipboard()
                        }
                    }

                    vHandler.post(editRunnable)
                }
            }
        }
        return super.onTextContextMenuItem(id)
    }

    interface BDCommitBackListener {
        fun back(editText: EditText)
    }

    /**
     * Removing all callbacks and messages also drops a pending restore runnable.
     */
    fun release() {
        listener = null
        vHandler.removeCallbacksAndMessages(null)
        editRunnable = null
    }
}
