package com.baidu.fortunecat.im.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.fortunecat.im.adapters.ChatAdapter;

/**
 * A message bubble's layout that hands a long press on one of its children (a text with links)
 * on to the chat's message menu.
 */
public class EventDispatchRelativeLayout extends RelativeLayout {

    private ChatAdapter.SubviewLongClickListener mSubviewLongClickListener;

    public EventDispatchRelativeLayout(Context context) {
        super(context);
    }

    public EventDispatchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventDispatchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSubviewLongClickListener(ChatAdapter.SubviewLongClickListener listener) {
        mSubviewLongClickListener = listener;
    }

    public ChatAdapter.SubviewLongClickListener getSubViewLongClickListener() {
        return mSubviewLongClickListener;
    }
}
