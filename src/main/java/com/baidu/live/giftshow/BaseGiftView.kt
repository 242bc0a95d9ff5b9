/*
 * RelativeLayout base for gift views that render LiveState as a ReduxView and keep a reference to
 * the live store.
 */
package com.baidu.live.giftshow

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore

abstract class BaseGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {
    /**
     * Null until the owning component's onCreate assigns it.
     */
    var liveStore: LiveStore? = null
}
