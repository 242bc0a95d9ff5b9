/*
 * Builds and fills a chat row for an interaction notice that has no source. The factory reuses the
 * item tagged on a recycled view. init runs the base class's init first, then converts the message
 * with InterActiveDataModel. It fills the nicknames, time, text and portrait, and puts one click
 * listener on the user area and the content area that opens the notice's schema. A message that
 * does not convert to NoSourceInterActiveDataModel leaves the row with empty texts.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.mdel.InterActiveDataModel;
import com.baidu.fortunecat.im.mdel.NoSourceInterActiveDataModel;
import com.baidu.fortunecat.im.util.Utils;

/**
 * An interaction notice without a source card (templates 3x): who did it (the merged users'
 * names and portrait), when, and its text. A tap opens the notice's page.
 */
public class ReceiveInterActiveWithoutSourceItem extends ChatAdapterPushItem {

    public static ReceiveInterActiveWithoutSourceItem createInterActiveItem(Context context, LayoutInflater inflater,
                                                                           ChatMsg msg, View convertView) {
        // A recycled view is reused only when its tag is this item type.
        if (convertView != null && convertView.getTag() instanceof ReceiveInterActiveWithoutSourceItem) {
            return (ReceiveInterActiveWithoutSourceItem) convertView.getTag();
        }
        return new ReceiveInterActiveWithoutSourceItem(context, inflater);
    }

    public NoSourceInterActiveDataModel mActiveMsg;
    public View mConvertView;
    public View mUserLayout;
    public NetImgView mHeadView;
    public TextView mNickName;
    public TextView mTimetxt;
    public View mContentLayout;
    public TextView mContentTxt;
    /**
     * The constructor's context, not init's, is the one used for time formatting and for opening
     * the schema.
     */
    private final Context mContext;

    public ReceiveInterActiveWithoutSourceItem(Context context, LayoutInflater inflater) {
        mContext = context;
        mConvertView = inflater.inflate(R.layout.bd_im_chating_receive_interactive_template_without_source, null);
        mUserLayout = mConvertView.findViewById(R.id.bd_im_active_user_layout);
        mHeadView = (NetImgView) mConvertView.findViewById(R.id.bd_im_portrait);
        mNickName = (TextView) mConvertView.findViewById(R.id.bd_im_user_nicknames);
        mTimetxt = (TextView) mConvertView.findViewById(R.id.bd_im_show_time);
        mContentLayout = mConvertView.findViewById(R.id.bd_im_active_content_first_level_layout);
        mContentTxt = (TextView) mConvertView.findViewById(R.id.bd_im_active_content_first_level);
        mConvertView.setTag(this);
    }

    /**
     * The whole row serves as the content view, since no inner bubble is looked up.
     */
    @Override
    public View getContentView() {
        return mConvertView;
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public void init(Context context, ChatMsg msg) {
        // Unlike the other items, the base init runs before this item fills its own views.
        super.init(context, msg);
        InterActiveDataModel model = InterActiveDataModel.getInterActiveMsgFromChatMsg(msg);
        // Clearing the texts and mActiveMsg keeps a recycled row from showing the previous notice.
        // The portrait and listeners are left as they were.
        if (!(model instanceof NoSourceInterActiveDataModel)) {
            mActiveMsg = null;
            mNickName.setText("");
            mTimetxt.setText("");
            mContentTxt.setText("");
            return;
        }
        mActiveMsg = (NoSourceInterActiveDataModel) model;
        mNickName.setText(mActiveMsg.getAggregateNickname());
        mTimetxt.setText(Utils.getTime(mContext, mActiveMsg.getTime()));
        mContentTxt.setText(mActiveMsg.getFirstLevelContent());
        String portrait = mActiveMsg.getAggregatePortrait();
        // An empty portrait loads nothing, so the head view keeps whatever image it had.
        if (!TextUtils.isEmpty(portrait)) {
            ImRuntime.getImContext().displayImage(mHeadView, portrait);
        }
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mActiveMsg is read at click time, so a row that init cleared opens nothing. An
                // empty schema is likewise ignored.
                String schema = mActiveMsg == null ? null : mActiveMsg.getAggregateSchema();
                if (!TextUtils.isEmpty(schema)) {
                    Utils.loadCommandUri(mContext, Uri.parse(schema));
                }
            }
        };
        mUserLayout.setOnClickListener(open);
        mContentLayout.setOnClickListener(open);
    }
}
