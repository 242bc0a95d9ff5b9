/*
 * Builds and fills a chat row for a received voice message. The factory reuses the item tagged on
 * a recycled view. init writes the duration text, sizes the bubble and shows the still speaker
 * icon. startAnim and stopAnim then switch the icon view between that still image and a looping
 * frame animation while the voice plays.
 */
package com.baidu.fortunecat.im.adapters.item;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;

/**
 * A received voice message: its length, and a playing animation while it plays (the same icons as
 * SendAudioItem).
 */
public class ReceiveAudioItem extends ChatAdapterReceiveItem {

    public static ReceiveAudioItem createReceiveAudioItem(Context context, LayoutInflater inflater,
                                                          ChatMsg message, View convertView) {
        // A recycled view is reused only when its tag is this item type; otherwise a new row is
        // inflated.
        if (convertView != null && convertView.getTag() instanceof ReceiveAudioItem) {
            return (ReceiveAudioItem) convertView.getTag();
        }
        return new ReceiveAudioItem(context, inflater);
    }

    public View mConvertView;
    public View mContentView;
    public ImageView mContentIV;
    public TextView mAudioLengthTxt;
    public AnimationDrawable mAnimDrawable;

    public ReceiveAudioItem(Context context, LayoutInflater inflater) {
        mConvertView = inflater.inflate(R.layout.bd_im_chating_receive_audio_item, null);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        mContentIV = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_audio);
        mAudioLengthTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_audio_length);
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
        // A message that is not an AudioMsg gets a duration of 0, so its row shows a zero length.
        int duration = msg instanceof AudioMsg ? ((AudioMsg) msg).getDuration() : 0;
        mAudioLengthTxt.setText(String.format(context.getString(R.string.bd_im_audio_length), duration));
        // AdapterUtil derives the bubble's minimum width from the configured minimum dimension and
        // the duration.
        int width = AdapterUtil.getMinWidth(context.getResources().getDimension(R.dimen.bd_im_audio_msg_min_width), duration);
        mContentView.setMinimumWidth(width);
        // This is the same still icon that stopAnim restores.
        mContentIV.setImageResource(R.drawable.bd_im_speck_right_3);
        super.init(context, msg);
    }

    /**
     * The foreground image is cleared so that the animation, set as the background, is visible.
     * setOneShot(false) makes it loop until stopAnim.
     */
    public void startAnim() {
        mContentIV.setImageDrawable(null);
        mContentIV.setBackgroundResource(R.anim.bd_im_anim_playing_right);
        mAnimDrawable = (AnimationDrawable) mContentIV.getBackground();
        mAnimDrawable.setOneShot(false);
        // The check keeps a repeated call from restarting an animation that is already running.
        if (!mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }
    }

    /**
     * This can be called before any startAnim, since a null drawable is skipped. Background
     * resource 0 removes the animation, leaving only the still icon.
     */
    public void stopAnim() {
        if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }
        mContentIV.setImageResource(R.drawable.bd_im_speck_right_3);
        mContentIV.setBackgroundResource(0);
    }
}
