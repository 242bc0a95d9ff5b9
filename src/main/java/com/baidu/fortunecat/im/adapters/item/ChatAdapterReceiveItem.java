/*
 * Base holder for received-message rows. Subclasses fill the view fields, the factory sets
 * mVipView after init, and the default init binds nothing.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.fortunecat.core.net.NetImgView;

public abstract class ChatAdapterReceiveItem {
    public TextView mTimeTxt;
    public NetImgView mHeadView;
    public TextView mNameView = null;
    public TextView mAgeView = null;
    public TextView mConsView = null;
    public ImageView mVipView;
    public abstract View getConvertView();
    public abstract View getContentView();

    public void init(Context mContext, ChatMsg info) {

    }
}
