/*
 * Abstract ConstraintLayout base for live bars that render LiveState as Redux views and leave
 * adapting to a Screen to subclasses.
 */
package com.baidu.searchbox.live.view.commonbar

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen

abstract class BaseBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    /**
     * Starts null and nothing here sets it, so it must be assigned from outside.
     */
    var liveStore: LiveStore? = null

    abstract fun setScreen(screen: Screen)

}
