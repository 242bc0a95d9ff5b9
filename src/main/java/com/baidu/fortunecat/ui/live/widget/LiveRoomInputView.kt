/*
 * Chat input for a live room that passes messages out through a String callback, sent either from
 * the IME send action or from a send label. Text is trimmed before every check. A watcher cuts
 * input past MAX_COUNT and switches the send label between a withAlpha and an opaque color. Both
 * send paths skip blank text and clear the field after a send.
 */
package com.baidu.fortunecat.ui.live.widget

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.textColor
import com.baidu.fortunecat.utils.extensions.withAlpha

/**
 * Limit on trimmed message length for both the watcher and the send button; the toast text repeats
 * the number literally.
 */
private const val MAX_COUNT = 30

class LiveRoomInputView : LinearLayout {
    /**
     * Stays null with the one-argument constructor, so both send paths then drop the message at
     * the safe invoke.
     */
    private var sendLiveRoomMessageCallback: ((String) -> Unit)? = null
    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(
        context: Context,
        callback: ((String) -> Unit)
    ) : super(context) {
        sendLiveRoomMessageCallback = callback
        setupView()
    }

    private fun setupView() {
        View.inflate(context, R.layout.live_room_input_view, this)

        findViewById<EditText>(R.id.live_room_message_edit)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Length is measured after trim, e.g. 31 letters trigger the cut while 30 letters
                // plus trailing spaces do not.
                if ((s?.trim()?.length ?: 0) > MAX_COUNT) {
                    UniversalToast.makeText(context, "不能超过30字哟~").showToast()
                    // setText re-enters afterTextChanged with the 30-character text, which then
                    // falls to the color branches below.
                    findViewById<EditText>(R.id.live_room_message_edit)?.setText(
                        s?.subSequence(0, MAX_COUNT)
                    )
                    // Replacing the text resets the cursor, so it is moved to the end of the kept
                    // characters.
                    Selection.setSelection(
                        findViewById<EditText>(R.id.live_room_message_edit)?.text,
                        MAX_COUNT
                    )
                } else if (s != null && s.trim().isEmpty()) {
                    this@LiveRoomInputView.findViewById<TextView>(R.id.live_room_send_message)
                        ?.textColor = 13941884.withAlpha(59)
                } else {
                    this@LiveRoomInputView.findViewById<TextView>(R.id.live_room_send_message)
                        ?.textColor = 13941884.opaque
                }
            }

        })

        this.findViewById<EditText>(R.id.live_room_message_edit)?.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return when (actionId) {
                    EditorInfo.IME_ACTION_SEND -> {
                        val message =
                            this@LiveRoomInputView.findViewById<EditText>(R.id.live_room_message_edit)?.text.toString().trim();
                        // Blank messages are not sent, but the field is still cleared and true
                        // returned, so the send key is always consumed.
                        if (!TextUtils.isEmpty(message)) sendLiveRoomMessageCallback?.invoke(message)
                        this@LiveRoomInputView.findViewById<EditText>(R.id.live_room_message_edit)?.text?.clear()
                        true
                    }
                    else -> false
                }
            }
        })

        this.findViewById<TextView>(R.id.live_room_send_message)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val message = this@LiveRoomInputView.findViewById<EditText>(R.id.live_room_message_edit)?.text.toString().trim();
                if (!TextUtils.isEmpty(message)) {
                    // This path checks the limit itself and keeps the text on overflow so it can
                    // be shortened.
                    if (message.length > MAX_COUNT) {
                        UniversalToast.makeText(context, "不能超过30字哟~").showToast()
                    } else {
                        sendLiveRoomMessageCallback?.invoke(message)
                        this@LiveRoomInputView.findViewById<EditText>(R.id.live_room_message_edit)?.text?.clear()
                    }

                }
            }
        })
    }


}
