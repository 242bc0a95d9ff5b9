/*
 * Playback info view for the top bar that inflates its layout into itself at construction.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.baidu.searchbox.live.sdk.R

class LiveshowPlaybackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr){
    init {
        inflateLayout()
    }

    /**
     * Because attachToRoot is true, this returns this view rather than the inflated child, and
     * each extra call adds another copy.
     */
    fun inflateLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.liveshow_topbar_liveinfo_playback_view, this, true)
    }
}
