// Stand-in for the video player's time label (com.baidu.searchbox.video.videoplayer.widget): shows a position or time
// text such as "01:23".
package com.baidu.searchbox.video.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BdTextProgressView extends TextView {
    public BdTextProgressView(Context context) {
        super(context);
    }

    public BdTextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPositionText(String text) {
        setText(text);
    }

    public void setTimeText(String text) {
        setText(text);
    }
}
