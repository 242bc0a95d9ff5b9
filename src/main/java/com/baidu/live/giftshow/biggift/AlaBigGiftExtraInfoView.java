/*
 * Shows the sender's avatar, the sender's name and the gift name for a big-gift popup, in a
 * vertical LinearLayout filled from its own layout. setData copies the fields straight from
 * AlaShowGiftData, with no shortening or masking of the name, and builds the gift line from a
 * gift-name prefix string. Fades in and out take 500 ms and reuse AlphaAnimations that are built
 * on first use. end and onDestroy hide the view at once and clear any animation.
 */
package com.baidu.live.giftshow.biggift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.live.gift.R;
import com.baidu.livegift.data.AlaShowGiftData;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 直播间礼物弹出层展示发送者和礼物信息View
 */

public class AlaBigGiftExtraInfoView extends LinearLayout {

    private SimpleDraweeView mAvatarImageView;
    private TextView mSenderTextView;
    private TextView mTipTextView;
    private AlphaAnimation mShowAnim;
    private AlphaAnimation mHideAnim;
    /**
     * There is only the attribute-set constructor, so code creating this view must pass an
     * AttributeSet, which may be null.
     */
    public AlaBigGiftExtraInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(LinearLayout.VERTICAL);
        inflateView();
    }

    private void inflateView() {
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(LinearLayout.VERTICAL);
        // The layout is attached to this view, so its children are found directly on it in the
        // lines below.
        LayoutInflater.from(getContext()).inflate(R.layout.liveshow_popup_extra_info_layout, this, true);
        mAvatarImageView = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        mSenderTextView = (TextView) findViewById(R.id.tv_sender);
        mTipTextView = (TextView) findViewById(R.id.tv_tip);
    }

    public void end() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    public void hideWithAnim() {
        if (mHideAnim == null) {
            mHideAnim = new AlphaAnimation(1.0f, 0f);
            mHideAnim.setDuration(500);
            // The view stays at alpha 0 after the fade until end or onDestroy clears the
            // animation.
            mHideAnim.setFillAfter(true);
        }
        startAnimation(mHideAnim);
    }

    public void onDestroy() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    /**
     * giftData must not be null. A null portrait, an empty name or a null gift item leaves the
     * matching child view unchanged from the last call.
     */
    public void setData(AlaShowGiftData giftData) {
        if (giftData.portrait != null) {
            mAvatarImageView.setImageURI(giftData.portrait);
        }
        if (!TextUtils.isEmpty(giftData.userName)) {
            mSenderTextView.setText(giftData.userName);
        }
        if (giftData.giftItem != null) {
            mTipTextView.setText(getResources().getString(R.string.gift_name_prefix) + giftData.giftItem.getGift_name());
        }
    }

    public void showWithAnim() {
        // Made visible first so the fade-in is seen; the cached animation is restarted on each
        // call.
        setVisibility(View.VISIBLE);
        if (mShowAnim == null) {
            mShowAnim = new AlphaAnimation(0.0f, 1.0f);
            mShowAnim.setDuration(500);
            mShowAnim.setFillAfter(true);
        }
        startAnimation(mShowAnim);
    }
}
