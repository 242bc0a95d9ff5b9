/*
 * Base holder for pushed-content rows, exposing shared time, title and image views. Its init does
 * nothing, and subclasses override it to bind a message.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.fortunecat.core.net.NetImgView;

public abstract class ChatAdapterPushItem {
    public TextView mTimeTxt;
    public TextView mTitleTxt;
    public NetImgView mImageView;

    public abstract View getConvertView();
    public abstract View getContentView();

    public void init(Context mContext, ChatMsg info) {

    }
}
