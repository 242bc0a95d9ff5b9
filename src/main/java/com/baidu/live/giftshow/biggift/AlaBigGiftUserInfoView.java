/*
 * Displays the sender's avatar, user name and gift name in a RelativeLayout filled from a
 * user-info layout, and lets callers place the view by its margins. setData stores the latest
 * non-null AlaShowGiftData in currentGiftData and fills the child views. The click listener set in
 * init calls jumpToUserInfoActivity. showUserInfoAnim and hideUserInfoAnim build a new 500 ms fade
 * on every call, while end and onDestroy hide the view at once and clear any animation. locate
 * edits this view's own layout params, so it needs a RelativeLayout parent.
 */
package com.baidu.live.giftshow.biggift;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.gift.R;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.livegift.data.AlaShowGiftData;
import com.facebook.drawee.view.SimpleDraweeView;

public class AlaBigGiftUserInfoView extends RelativeLayout {

    /**
     * Set only by setData, and read by the click handler. It holds the last non-null data passed
     * in.
     */
    private AlaShowGiftData currentGiftData;

    private RelativeLayout mSenderUserInfo;
    public SimpleDraweeView senderAvatar;
    public TextView tvUserName;
    public TextView tvGiftName;

    public AlaBigGiftUserInfoView(Context context) {
        super(context);
        init(context);
    }

    public AlaBigGiftUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlaBigGiftUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this view as the root attaches the inflated layout to it, so the lookups below
        // find the child views.
        LayoutInflater.from(getContext()).inflate(R.layout.liveshow_popup_user_info_layout, this);

        mSenderUserInfo = (RelativeLayout) findViewById(R.id.sender_user_info);
        senderAvatar = (SimpleDraweeView) findViewById(R.id.sender_avatar);
        tvUserName = (TextView) findViewById(R.id.sender_name);
        tvGiftName = (TextView) findViewById(R.id.gift_name);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUserInfoActivity();
            }
        });
    }

    private void jumpToUserInfoActivity() {
        if (currentGiftData == null) {
        }

    }

    /**
     * 更新用户名
     */
    private void updateGiftUserName(String userName) {
        // The timestamp tag is set on every call, even when the name is empty and the text is left
        // as it was.
        tvUserName.setTag(System.currentTimeMillis());
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        }
    }

    public void end() {
        setVisibility(GONE);
        clearAnimation();
    }

    public void hideUserInfoAnim() {
        // A new animation is made on every call. Fill-after holds alpha 0 until end or onDestroy
        // clears it, and visibility stays VISIBLE until then.
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(500);
        anim.setFillAfter(true);
        startAnimation(anim);
    }

    public void locate(int marginLeft, int marginTop) {
        // Shorthand for the four-margin form, with the right and bottom margins set to 0.
        locate(marginLeft, marginTop, 0, 0);
    }

    public void onDestroy() {
        setVisibility(GONE);
        clearAnimation();
    }

    public void setData(AlaShowGiftData giftData) {
        // Null data is ignored: the child views and currentGiftData keep their previous values.
        if (giftData == null) {
            return;
        }
        currentGiftData = giftData;
        if (giftData.portrait != null) {
            senderAvatar.setImageURI(giftData.portrait);
        }
        updateGiftUserName(giftData.userName);
        AlaGiftItem gift = giftData.giftItem;
        if (gift != null) {
            tvGiftName.setText(gift.getGift_name());
        }
    }

    public void setSenderUserInfoMarginLeftZero() {
        // The sender_user_info child must sit in a RelativeLayout for this cast to work; if it has
        // no params yet, nothing changes.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSenderUserInfo.getLayoutParams();
        if (params != null) {
            params.leftMargin = 0;
            mSenderUserInfo.setLayoutParams(params);
        }
    }

    public void showUserInfoAnim() {
        setVisibility(VISIBLE);
        // Visibility is set before the fade so the fade-in is seen.
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(500);
        anim.setFillAfter(true);
        startAnimation(anim);
    }

    public void locate(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // This view's params must already be RelativeLayout.LayoutParams. Setting them again makes
        // the new margins take effect on the next layout.
        RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        setLayoutParams(params);
    }
}
