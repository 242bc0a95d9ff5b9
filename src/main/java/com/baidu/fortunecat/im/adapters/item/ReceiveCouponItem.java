/*
 * Builds a chat row for a received coupon message, reusing ReceiveTxtItem's construction
 * unchanged. The factory reuses the item tagged on a recycled view or makes a new one.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

/**
 * A received coupon (type 26) message, shown as a text row with the message's description.
 */
public class ReceiveCouponItem extends ReceiveTxtItem {

    public static ReceiveCouponItem createReceiveCouponItem(Context context, LayoutInflater inflater,
                                                      ChatMsg message, View convertView) {
        // Only a view tagged with a ReceiveCouponItem is reused. A plain text row or a product row
        // gets a new item.
        if (convertView != null && convertView.getTag() instanceof ReceiveCouponItem) {
            return (ReceiveCouponItem) convertView.getTag();
        }
        return new ReceiveCouponItem(context, inflater);
    }

    public ReceiveCouponItem(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }
}
