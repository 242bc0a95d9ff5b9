// Stand-in for the dislike popup of a feed item (com.baidu.searchbox.feed.widget.newsfeedback.view); see BaseFeedbackPopupView.
package com.baidu.searchbox.feed.widget.newsfeedback.view;

import android.content.Context;

public class DislikeFeedbackPopupView extends BaseFeedbackPopupView {
    public DislikeFeedbackPopupView(Context context) {
        super(context, false, false);
    }
}
