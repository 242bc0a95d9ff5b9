/*
 * Builds a chat row for a received goods message, reusing ReceiveTxtItem's construction unchanged.
 * The factory reuses the item tagged on a recycled view or makes a new one.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

/**
 * A received goods (type 25) message, shown as a text row with the message's description.
 */
public class ReceiveProductItem extends ReceiveTxtItem {

    public static ReceiveProductItem createReceiveProductItem(Context context, LayoutInflater inflater,
                                                      ChatMsg message, View convertView) {
        // Only a view tagged with a ReceiveProductItem is reused. A plain text row or a coupon row
        // gets a new item.
        if (convertView != null && convertView.getTag() instanceof ReceiveProductItem) {
            return (ReceiveProductItem) convertView.getTag();
        }
        return new ReceiveProductItem(context, inflater);
    }

    public ReceiveProductItem(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }
}
