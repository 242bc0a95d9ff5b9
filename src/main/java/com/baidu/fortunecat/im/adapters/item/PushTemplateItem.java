/*
 * Builds and fills a chat row for a pushed template notice. The factory either reuses the item
 * stored in a recycled view's tag or inflates a new one. init then fills the title from the
 * message's recommend description, hides the digest and image views, and sets the push time before
 * the base class's init runs.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TempletMsg;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.util.Utils;

/**
 * A pushed message of a template notice, in the push card layout: its time and its description (the message
 * carries no article fields of its own here).
 */
public class PushTemplateItem extends ChatAdapterPushItem {
    public View mConvertView;
    public View mContentView;
    public TextView mDigestTxt;

    public PushTemplateItem(Context context, LayoutInflater inflater) {
        // The layout is inflated without a parent, so the list that shows the row attaches it
        // later.
        mConvertView = inflater.inflate(R.layout.bd_im_chating_push_graphic_txt, null);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_push_content_view);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mTitleTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_push_title);
        mDigestTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_push_content);
        mImageView = (NetImgView) mConvertView.findViewById(R.id.bd_im_chating_push_image);
        // The tag is what createPushTemplateItem reads to reuse this item for a recycled view.
        mConvertView.setTag(this);
    }

    public static ChatAdapterPushItem createPushTemplateItem(Context context, LayoutInflater inflater, TempletMsg info,
                                                          View convertView) {
        // Because this is an instanceof test, a view tagged by a subclass such as
        // PushGraphicMultiItem is also reused here.
        if (convertView != null && convertView.getTag() instanceof PushTemplateItem) {
            return (PushTemplateItem) convertView.getTag();
        }
        return new PushTemplateItem(context, inflater);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public void init(Context context, ChatMsg chat) {
        mTitleTxt.setText(chat.getRecommendDescription());
        // Only the description is shown, so the digest and image views stay hidden even on a
        // recycled row that showed them.
        mDigestTxt.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        // The time view is looked up by id, and the check keeps init from failing when the layout
        // has no such view.
        if (mTimeTxt != null) {
            mTimeTxt.setText(Utils.getPushTime(context, chat.getMsgTime()));
        }
        super.init(context, chat);
    }
}
