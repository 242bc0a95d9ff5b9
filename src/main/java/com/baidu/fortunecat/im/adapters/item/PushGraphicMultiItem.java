package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.messages.MultiGraphicTextMsg;

/**
 * A pushed message of several articles, shown as the template notice is (PushTemplateItem): the push card
 * layout with its time and its description (the message carries no article fields of its own here).
 */
public class PushGraphicMultiItem extends PushTemplateItem {

    public PushGraphicMultiItem(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    public static ChatAdapterPushItem createPushMultiImageItem(Context context, LayoutInflater inflater, MultiGraphicTextMsg info,
                                                          View convertView) {
        if (convertView != null && convertView.getTag() instanceof PushGraphicMultiItem) {
            return (PushGraphicMultiItem) convertView.getTag();
        }
        return new PushGraphicMultiItem(context, inflater);
    }
}
