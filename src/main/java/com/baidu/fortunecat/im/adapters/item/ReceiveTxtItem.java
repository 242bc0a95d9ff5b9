/*
 * Builds and fills the list row for a chat message received from someone else, showing its text.
 * createReceiveTxtItem returns the ReceiveTxtItem kept as the tag of a recycled row, or inflates a
 * new one. The constructor looks up the row's views and tags both the row and its content area
 * with the item, so either view leads back to it. init puts the message text in the row, turns web
 * links into tappable spans when the utility finds any, and then hands the rest of the row to the
 * parent item.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.ui.common.ClickableMovementMethod;
import com.baidu.fortunecat.im.util.Utils;

/**
 * A received text message (its web links clickable), as SendTxtItem is a sent one.
 */
public class ReceiveTxtItem extends ChatAdapterReceiveItem {

    public static ReceiveTxtItem createReceiveTxtItem(Context context, LayoutInflater inflater,
                                                      ChatMsg message, View convertView) {
        // Any other tag, or a null convertView, means the row was built for another kind of item,
        // so a fresh layout is inflated.
        if (convertView != null && convertView.getTag() instanceof ReceiveTxtItem) {
            return (ReceiveTxtItem) convertView.getTag();
        }
        return new ReceiveTxtItem(context, inflater);
    }

    public View mConvertView;
    public View mContentView;
    public TextView mContentTxt;

    public ReceiveTxtItem(Context context, LayoutInflater inflater) {
        mConvertView = inflater.inflate(R.layout.bd_im_chating_receive_txt_item, null);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        mContentTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_txt);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (NetImgView) mConvertView.findViewById(R.id.bd_im_headview);
        mNameView = (TextView) mConvertView.findViewById(R.id.bd_im_user_name);
        mContentView.setTag(this);
        mConvertView.setTag(this);
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void init(Context context, ChatMsg msg) {
        // Messages of other types show their recommend description instead of a text.
        if (msg instanceof TextMsg) {
            mContentTxt.setText(((TextMsg) msg).getText());
        } else {
            mContentTxt.setText(msg.getRecommendDescription());
        }
        // Works on the text already set, so the branch above must run first; a null result leaves
        // the plain text and the default movement method.
        Spannable spannable = Utils.loadTextUrlWithLightBrowser(context, mContentTxt.getText());
        if (spannable != null) {
            mContentTxt.setText(spannable);
            mContentTxt.setMovementMethod(ClickableMovementMethod.getInstance());
        }
        super.init(context, msg);
    }
}
