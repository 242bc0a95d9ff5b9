// Stand-in for the common feedback popup of a feed item (com.baidu.searchbox.feed.widget.newsfeedback.view); see BaseFeedbackPopupView.
package com.baidu.searchbox.feed.widget.newsfeedback.view;

import android.content.Context;

public class CommonFeedbackPopupView extends BaseFeedbackPopupView {
    public CommonFeedbackPopupView(Context context) {
        super(context, false, false);
    }
}
