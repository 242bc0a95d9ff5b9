// Stand-in for the gift SDK's send button of the gift panel (com.baidu.live.giftpanel.widget.panel.GiftPanelOperationSendView):
// a text button with four looks (1 send, 2 combo send, 3 send disabled, 4 combo send disabled).
package com.baidu.live.giftpanel.widget.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GiftPanelOperationSendView extends TextView {
    private int mStyle = 1;

    public GiftPanelOperationSendView(Context context) {
        super(context);
    }

    public GiftPanelOperationSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(int style) {
        mStyle = style;
        setAlpha(style == 3 || style == 4 ? 0.5f : 1f);
    }

    public int getStyle() {
        return mStyle;
    }
}
