/*
 * Builds and binds the list row for an outgoing text message. The factory reuses the holder tagged
 * on a recycled view or inflates a new one. init sets the message text and, when Utils returns a
 * spannable of links, shows that instead with a movement method that handles link touches. It then
 * turns off focus and click on the text view, installs a long-click listener and calls the
 * superclass init. A long press on the text is forwarded to the listener held by the content
 * layout when that layout is an EventDispatchRelativeLayout.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.adapters.ChatAdapter;
import com.baidu.fortunecat.im.ui.common.ClickableMovementMethod;
import com.baidu.fortunecat.im.ui.common.EventDispatchRelativeLayout;
import com.baidu.fortunecat.im.util.Utils;

public class SendTxtItem extends ChatAdapterSendItem {

    private Context mContext;
    public View mConvertView;
    public TextView mContentTxt;
    public View mContentView;

    @SuppressLint("InflateParams")
    public SendTxtItem(Context context, LayoutInflater inflater) {
        mContext = context;
        mConvertView = inflater.inflate(R.layout.bd_im_chating_send_txt_item, null);
        mSendFailView = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_send_status);
        mSendStatusLayout = mConvertView.findViewById(R.id.bd_im_chating_msg_send_status_layout);
        mSendBar = (ProgressBar) mConvertView.findViewById(R.id.bd_im_chating_msg_send_progress);
        mContentTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_txt);
        mHeadView = (NetImgView) mConvertView.findViewById(R.id.bd_im_headview);
        mVipView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview_vip);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        // Only the row view is tagged here, so createSendTxtItem finds the holder through the
        // recycled row.
        mConvertView.setTag(this);
    }

    public static SendTxtItem createSendTxtItem(Context context, LayoutInflater inflater, ChatMsg msg, View convertView) {
        SendTxtItem holder = null;
        // A null tag or a holder of another item type fails instanceof, so a new holder is
        // inflated.
        if (convertView != null && convertView.getTag() instanceof SendTxtItem) {
            holder = (SendTxtItem) convertView.getTag();
        } else {
            holder = new SendTxtItem(context, inflater);
        }
        return holder;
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
    public void init(Context context, ChatMsg msg) {
        // For a message that is not a TextMsg, the text view keeps the text left by its previous
        // bind.
        if (msg instanceof TextMsg) {
            mContentTxt.setText(((TextMsg) msg).getText());
            // The text is read back from the TextView, so the links are built from the text as the
            // view stored it.
            Spannable spannable = Utils.loadTextUrlWithLightBrowser(context, mContentTxt.getText());
            // A null result leaves the plain text in place and the movement method unchanged.
            if (spannable != null) {
                mContentTxt.setText(spannable);
                mContentTxt.setMovementMethod(ClickableMovementMethod.getInstance());
            }
        }
        // Setting a movement method makes a TextView focusable and clickable. These calls undo
        // that on every bind, so the text view does not take focus.
        mContentTxt.setFocusableInTouchMode(false);
        mContentTxt.setFocusable(false);
        mContentTxt.setClickable(false);
        // Installed on every bind. The new listener replaces the one set by a previous bind of
        // this holder.
        onContentLongClick();
        super.init(context, msg);
    }

    private void onContentLongClick() {
        mContentTxt.setLongClickable(true);
        mContentTxt.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // The content view is looked up when the press happens, so the listener always
                // uses the current layout of this holder.
                View rootView = getContentView();
                if (rootView instanceof EventDispatchRelativeLayout) {
                    ChatAdapter.SubviewLongClickListener longClickListener = ((EventDispatchRelativeLayout) rootView).getSubViewLongClickListener();
                    if (longClickListener != null) {
                        longClickListener.onSubViewLongClick();
                    }
                }
                // Returning true consumes the long press even when no listener was found, so no
                // other long-click handling runs for the text view.
                return true;
            }
        });

    }
}
