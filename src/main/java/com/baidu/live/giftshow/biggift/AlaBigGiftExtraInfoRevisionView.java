/*
 * Shows the sender's avatar, the sender's name and a gift line over a big-gift popup, using child
 * views inflated into this FrameLayout. setData fills the three child views from an
 * AlaShowGiftData. Names longer than 20 characters (counting emoji) are shortened, and the name is
 * masked through LiveUtils when the room's live bean has user protection switched on and the
 * sender is not the current user. showWithAnim and hideWithAnim fade the whole view in or out over
 * 500 ms, building each animation once and reusing it. end and onDestroy hide the view at once and
 * clear any running fade.
 */
package com.baidu.live.giftshow.biggift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.live.gift.R;
import com.baidu.live.utils.TextHelper;
import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.searchbox.live.frame.LiveStore;
import com.baidu.searchbox.live.utils.LiveUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 直播间礼物弹出层展示发送者和礼物信息View
 */

public class AlaBigGiftExtraInfoRevisionView extends FrameLayout {

    private SimpleDraweeView mAvatarImageView;
    private TextView mSenderTextView;
    private TextView mTipTextView;
    /**
     * Built on the first showWithAnim call and reused for every later show; mHideAnim follows the
     * same rule in hideWithAnim.
     */
    private AlphaAnimation mShowAnim;
    private AlphaAnimation mHideAnim;

    public AlaBigGiftExtraInfoRevisionView(Context context) {
        this(context, null);
    }

    public AlaBigGiftExtraInfoRevisionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        inflateView();
    }

    private void inflateView() {
        setBackgroundColor(Color.TRANSPARENT);
        // With attachToRoot set to true, the inflated views become children of this FrameLayout,
        // so the findViewById calls below find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.liveshow_popup_extra_info_revision_layout, this, true);
        mAvatarImageView = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        mSenderTextView = (TextView) findViewById(R.id.tv_sender);
        mTipTextView = (TextView) findViewById(R.id.tv_tip);
    }

    public void end() {
        setVisibility(View.GONE);
        // Clearing the animation also drops the alpha held by fill-after, so the next showWithAnim
        // starts from a fresh fade.
        clearAnimation();
    }

    public void hideWithAnim() {
        if (mHideAnim == null) {
            mHideAnim = new AlphaAnimation(1.0f, 0f);
            mHideAnim.setDuration(500);
            // Fill-after holds the view at alpha 0 once the fade ends, but visibility stays
            // VISIBLE until end or onDestroy sets it to GONE.
            mHideAnim.setFillAfter(true);
        }
        startAnimation(mHideAnim);
    }

    public void onDestroy() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    /**
     * giftData must not be null. A null portrait, an empty name or a null gift item is skipped,
     * and the child view keeps its previous content. A null store turns off masking.
     */
    public void setData(AlaShowGiftData giftData, LiveStore store) {
        if (giftData.portrait != null) {
            mAvatarImageView.setImageURI(giftData.portrait);
        }
        if (!TextUtils.isEmpty(giftData.userName)) {
            String name = giftData.userName;
            // Example: a 25-character name becomes its first 20 characters plus "...", while a
            // name of exactly 20 characters is kept whole.
            if (TextHelper.getTextLengthWithEmoji(name) > 20) {
                name = TextHelper.subStringWithEmoji(name, 20) + "...";
            }
            String showName = name;
            // Masking works on the already shortened name, and only when the live bean has
            // protection on and the sender's userId is not the current user's.
            if (store != null
                    && store.getState().getLiveBean() != null
                    && store.getState().getLiveBean().isSwitchUserProtect()
                    && !LiveUtils.isSelfByUid(giftData.userId)) {
                showName = LiveUtils.getProtectedName(name);
            }
            mSenderTextView.setText(showName);
        }
        if (giftData.giftItem != null) {
            // The gift line is the donate string resource followed directly by the gift name, with
            // no separator added.
            mTipTextView.setText(getResources().getString(R.string.donate) + giftData.giftItem.getGift_name());
        }
    }

    public void showWithAnim() {
        // Visibility is set before the fade starts so the fade is seen, and the same animation
        // instance restarts on each call.
        setVisibility(View.VISIBLE);
        if (mShowAnim == null) {
            mShowAnim = new AlphaAnimation(0.0f, 1.0f);
            mShowAnim.setDuration(500);
            mShowAnim.setFillAfter(true);
        }
        startAnimation(mShowAnim);
    }
}
