/*
 * Builds and fills a chat row for a received single-article card. The factory reuses the item
 * tagged on a recycled view or inflates a new layout. init fills the title, digest and cover only
 * for a SignleGraphicTextMsg, then calls the base class's init with the same message.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;

/** A received card of one article: its title, cover and digest. */
public class ReceiveSingleGraphicTextItem extends ChatAdapterReceiveItem {

    public static ReceiveSingleGraphicTextItem createReceiveSingleGraphicTextItem(Context context, LayoutInflater inflater,
                                                                                ChatMsg message, View convertView) {
        // A recycled view is reused only when its tag is this item type.
        if (convertView != null && convertView.getTag() instanceof ReceiveSingleGraphicTextItem) {
            return (ReceiveSingleGraphicTextItem) convertView.getTag();
        }
        return new ReceiveSingleGraphicTextItem(context, inflater);
    }

    public View mConvertView;
    public View mContentView;
    public TextView mTitleTxt;
    public NetImgView mCoverImg;
    public TextView mDigestTxt;

    public ReceiveSingleGraphicTextItem(Context context, LayoutInflater inflater) {
        mConvertView = inflater.inflate(R.layout.bd_im_chating_receive_single_graphic_item, null);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        mTitleTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_title);
        mCoverImg = (NetImgView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_img);
        mDigestTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_txt);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (NetImgView) mConvertView.findViewById(R.id.bd_im_headview);
        mNameView = (TextView) mConvertView.findViewById(R.id.bd_im_user_name);
        // Both the bubble and the whole row carry the item, so code holding either view can get
        // back to it.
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
        // Any other message type leaves the title, digest and cover from the row's previous use.
        if (msg instanceof SignleGraphicTextMsg) {
            SignleGraphicTextMsg graphic = (SignleGraphicTextMsg) msg;
            mTitleTxt.setText(graphic.getTitle());
            mDigestTxt.setText(graphic.getDigest());
            String cover = graphic.getCover();
            // With no cover URL the image view is removed from the layout rather than left blank.
            mCoverImg.setVisibility(TextUtils.isEmpty(cover) ? View.GONE : View.VISIBLE);
            // The image is requested only for a non-empty URL. With no URL, the old image stays
            // set but hidden.
            if (!TextUtils.isEmpty(cover)) {
                mCoverImg.setImageURI(cover);
            }
        }
        super.init(context, msg);
    }
}
