/*
 * Base for notice rows. Unlike the other holders, it requires subclasses to implement init and to
 * expose the notice TextView.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

public abstract class NotifyItem {
    public TextView mTimeTxt;

    public abstract TextView getTextView();

    public abstract View getConvertView();

    public abstract View getContentView();

    public abstract void init(Context mContext, ChatMsg info);
}
