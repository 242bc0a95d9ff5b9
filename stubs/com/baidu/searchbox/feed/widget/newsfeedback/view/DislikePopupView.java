// Stand-in for the dislike popup of a light-browser page (com.baidu.searchbox.feed.widget.newsfeedback.view); see BaseFeedbackPopupView.
package com.baidu.searchbox.feed.widget.newsfeedback.view;

import android.content.Context;

public class DislikePopupView extends BaseFeedbackPopupView {
    public DislikePopupView(Context context, boolean isDark, boolean hasReport) {
        super(context, isDark, false);
    }
}
