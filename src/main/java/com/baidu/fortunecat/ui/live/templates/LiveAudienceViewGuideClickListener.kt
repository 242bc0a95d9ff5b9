/*
 * On click, removes the guide overlay from the activity's content frame and clears the view's
 * reference to it.
 */
package com.baidu.fortunecat.ui.live.templates

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.ui.utils.FortuneCatGuideView
import com.baidu.fortunecat.videoplayer.getActivity

class LiveAudienceViewGuideClickListener(private val guideView: FortuneCatGuideView, private val view: LiveAudienceView): View.OnClickListener {
    override fun onClick(clickedView: View?) {
        (guideView.context.getActivity()?.findViewById<ViewGroup>(android.R.id.content))?.removeView(guideView)
        // Cleared even when no activity is found, so the view no longer tracks the overlay either
        // way.
        view.guideView = null
    }
}
