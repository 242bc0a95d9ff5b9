/*
 * A FrameLayout that takes state through render as a ReduxView; construction also creates a
 * separate inner frame layout held in videoHolder.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.live.arch.frame.State
import com.baidu.live.arch.frame.ext.ReduxView

class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), ReduxView<State>
{
    private var videoHolder: FrameLayout? = null

    /**
     * Both setup steps run for every constructor overload generated by JvmOverloads.
     */
    init {
        initView()
        initRes()
    }

    private fun initView() {
        videoHolder = FrameLayout(context)
    }

    private fun initRes() {

    }

    override fun render(state: State) {

    }
}
