/*
 * Base holder for sent-message rows. It turns a message's send status into the visibility of a
 * status area, a failure icon and a progress bar.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;

public abstract class ChatAdapterSendItem {
    public TextView mTimeTxt;
    public NetImgView mHeadView;
    public ImageView mVipView;
    public ImageView mSendFailView;
    public ProgressBar mSendBar;
    public View mSendStatusLayout;
    private Context mContext;

    public abstract View getConvertView();
    public abstract View getContentView();

    public void init(Context context, ChatMsg info) {
        // Must be stored before setSendStatus runs, because that method loads the failure drawable
        // through this context.
        mContext = context;
        setSendStatus(info);
    }

    // status 2: failed, status 1: sending
    public void setSendStatus(ChatMsg info) {

        // INVISIBLE rather than GONE keeps the status area's space, so the row does not shift when
        // sending completes.
        if (info.isMsgSendSuccess()) {
            mSendStatusLayout.setVisibility(View.INVISIBLE);
        } else {
            mSendStatusLayout.setVisibility(View.VISIBLE);

            if (info.getStatus() == 2) {
                mSendFailView.setVisibility(View.VISIBLE);
                try {
                    // A failure to load the drawable is only logged; the icon stays visible with
                    // its previous image.
                    mSendFailView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bd_im_failure));
                }catch (Exception e){
                    e.printStackTrace();
                }
                mSendBar.setVisibility(View.GONE);
            } else if (info.getStatus() == 1) {
                mSendFailView.setVisibility(View.GONE);
                // For type 1 the bar appears only while resending; every other type shows it for
                // the whole send.
                if (info.getMsgType() == 1) {
                    if (info.isReSend()) {
                        mSendBar.setVisibility(View.VISIBLE);
                    } else {
                        mSendBar.setVisibility(View.GONE);
                    }
                } else {
                    mSendBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
