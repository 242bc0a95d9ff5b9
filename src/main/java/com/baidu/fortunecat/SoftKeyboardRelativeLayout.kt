package com.baidu.fortunecat

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The comment sheet's root (fragment_comment_list_layout): a RelativeLayout. */
class SoftKeyboardRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        RelativeLayout(context, attrs)
