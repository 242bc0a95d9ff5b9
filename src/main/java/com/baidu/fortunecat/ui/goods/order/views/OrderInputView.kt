/*
 * A tap-to-edit text field: a TextView shows the saved value, and an EditText takes its place
 * while editing. Clicking the view swaps in the editor, refills it from inputText, then focuses it
 * and opens the keyboard. Losing focus swaps the TextView back and copies inputText into it. A
 * text watcher keeps inputText current and caps it at 50 characters, and the text property exposes
 * it read-only.
 */
package com.baidu.fortunecat.ui.goods.order.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.showInputMethod
import com.baidu.fortunecat.utils.extensions.showToast

class OrderInputView : FrameLayout {
  /**
   * Reads the cached inputText rather than the editor, so callers get the last watched value,
   * already cut to 50 characters.
   */
  val text: String
    get() = inputText
  internal var et: EditText? = null
  private var tv: TextView? = null

  private var inputText : String = ""

  constructor(context: Context) : super(context) {
    setupViews()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setupViews()
  }

  private fun setupViews() {
    inflate(context, R.layout.view_order_input, this)
    et = findViewById(R.id.et)
    tv = findViewById(R.id.tv)
    et?.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        // Refreshed before the length check, so for a moment it holds the over-long text until the
        // truncation below overwrites it.
        inputText = et?.text?.toString() ?: ""
        s?.apply {
          if (length > 50) {
            "已达到最大输入字数~".showToast(context)
            // Pasting 60 characters keeps the first 50; setText runs this watcher again with 50
            // characters, which passes the check and ends the recursion.
            val sublength = toString().substring(0, 50)
            et?.setText(sublength)
            //设置新的光标所在位置
            et?.setSelection(sublength.length)
            inputText = sublength
          }
        }
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })
    et?.setIncludeFontPadding(false)
    et?.onFocusChangeListener = object : View.OnFocusChangeListener {
      override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus refills the editor and puts the cursor at the end; losing focus shows the
        // cached text in the TextView.
        if (hasFocus) {
          tv?.visibility = View.GONE
          et?.visibility = View.VISIBLE
          et?.setText(inputText)
          et?.setSelection(inputText.length)
        } else {
          et?.visibility = View.GONE
          tv?.text = inputText
          tv?.visibility = View.VISIBLE
        }
      }
    }
    setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        tv?.visibility = View.GONE
        et?.visibility = View.VISIBLE
        et?.setText(inputText)
        et?.setSelection(inputText.length)
        // Focus and keyboard wait for post so they run after the visibility change; the check
        // returns early when no editor was found.
        post {
          et?.requestFocus()
          et ?: return@post
          showInputMethod(context, et!!)
        }
      }
    })
  }

}
