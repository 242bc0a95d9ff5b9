/*
 * Builds and binds the list row for an outgoing voice message. createSendAudioItem reuses the
 * holder stored in a recycled view's tag, or else the constructor inflates the layout and looks up
 * its child views. init then sets the duration text and the bubble's minimum width before the
 * superclass init runs. startAnim and stopAnim share mAnimDrawable and swap the speaker icon
 * between a looping frame animation and a static image.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;

public class SendAudioItem extends ChatAdapterSendItem {

    private Context mContext;
    public View mConvertView;
    public TextView mAudioLengthTxt;
    public ImageView mContentIV;
    public View mContentView;
    /**
     * Set only by startAnim, so it stays null until the first play; this is why stopAnim checks
     * for null.
     */
    public AnimationDrawable mAnimDrawable;

    public SendAudioItem(Context context, LayoutInflater inflater) {
        mContext = context;
        mConvertView = inflater.inflate(R.layout.bd_im_chating_send_audio_item, null);
        mAudioLengthTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_audio_length);
        mContentIV = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_audio);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        mHeadView = (NetImgView) mConvertView.findViewById(R.id.bd_im_headview);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mSendFailView = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_send_status);
        mSendStatusLayout = mConvertView.findViewById(R.id.bd_im_chating_msg_send_status_layout);
        mSendBar = (ProgressBar) mConvertView.findViewById(R.id.bd_im_chating_msg_send_progress);
        // Both the bubble and the row carry this holder as their tag, so code holding either view
        // can get back to the holder.
        mContentView.setTag(this);
        mConvertView.setTag(this);
    }

    public static SendAudioItem createSendAudioItem(Context context, LayoutInflater inflater, ChatMsg msg, View convertView) {
        SendAudioItem holder = null;
        // The instanceof check also rejects a null tag and holders of other item types, so a
        // recycled text or image row is never reused as an audio row.
        if (convertView != null && convertView.getTag() instanceof SendAudioItem) {
            holder = (SendAudioItem) convertView.getTag();
        } else {
            holder = new SendAudioItem(context, inflater);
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
        AudioMsg audioMsg = (AudioMsg) msg;
        String lengthStr = String.format(context.getString(R.string.bd_im_audio_length),
                audioMsg.getDuration());
        // the duration is only shown for status 0
        if (msg.getStatus() == 0) {
            mAudioLengthTxt.setVisibility(View.VISIBLE);
            mAudioLengthTxt.setText(lengthStr);
        }
        else {
            mAudioLengthTxt.setVisibility(View.GONE);
        }

        // The minimum width comes from the base dimension and the clip duration. It is set on
        // every bind so a recycled row does not keep the width of an earlier message.
        int width = AdapterUtil.getMinWidth(context.getResources().getDimension(R.dimen.bd_im_audio_msg_min_width), audioMsg.getDuration());
        mContentView.setMinimumWidth(width);
        super.init(context, msg);
    }

    public void startAnim() {
        // The foreground image is cleared first because a non-null image would be drawn over the
        // animated background.
        mContentIV.setImageDrawable(null);
        mContentIV.setBackgroundResource(R.anim.bd_im_anim_playing_right);
        mAnimDrawable = (AnimationDrawable) mContentIV.getBackground();
        mAnimDrawable.setOneShot(false);
        // If startAnim is called twice, the running animation is not restarted.
        if (!mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }

    }

    public void stopAnim() {
        if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }
        // Restores the static icon and drops the background, so the animation frames are no longer
        // drawn. The next startAnim replaces mAnimDrawable.
        mContentIV.setImageResource(R.drawable.bd_im_speck_right_3);
        mContentIV.setBackgroundResource(0);
    }
}
