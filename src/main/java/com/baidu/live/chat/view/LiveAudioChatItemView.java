/*
 * Renders one row of the audio-chat user list: avatar, name, wait time, a paid badge, and a status
 * area that shows either a queue number or an in-chat animation. The constructor inflates the
 * layout, looks up the child views and applies skin colours once. After that, update(item, muted)
 * binds a user and decides what each part shows. The last bound item is kept so that
 * onAttachedToWindow can restart the in-chat animation when the row is re-attached, and
 * onDetachedFromWindow clears it. setUserInfoProtectedEnable affects only names bound by later
 * update calls.
 */
package com.baidu.live.chat.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.live.component.chat.audio.R;
import com.baidu.searchbox.live.data.pojo.LiveConstants;
import com.baidu.searchbox.live.data.pojo.LiveUserInfo;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.lib.DeviceUtil;
import com.baidu.searchbox.live.utils.AccountManager;
import com.baidu.searchbox.live.utils.LiveUtils;
import com.baidu.searchbox.live.utils.SkinUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveAudioChatItemView extends RelativeLayout {
    private TextView mAcceleratPrivilege;
    private TextView mActionName;
    private TextView mConnectIndexTv;
    private Context mContext;
    private SimpleDraweeView mImage;
    /**
     * Read only inside update, so changing it has no visible effect until the row is bound again.
     */
    private boolean mIsUserInfoProtectedEnable = false;
    /**
     * The last non-null item passed to update; onAttachedToWindow reads it to decide whether to
     * restart the animation.
     */
    private LiveUserInfo mItemData;
    private ImageView mLoginUserStatusView;
    private LottieAnimationView mStatusAnimView;
    private TextView mUserNameView;
    private TextView mWiatTime;

    public LiveAudioChatItemView(Context context) {
        this(context, null);
    }

    public LiveAudioChatItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LiveAudioChatItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Adds 13dp of padding above and below the row, converted to pixels for this screen.
        int verticalPadding = DeviceUtil.ScreenInfo.dp2px(getContext(), 13.0f);
        setPadding(0, verticalPadding, 0, verticalPadding);
        this.mContext = context;
        // Inflates the layout directly into this RelativeLayout, which is why the findViewById
        // lookups below must come after this call.
        LayoutInflater.from(context).inflate(R.layout.liveshow_audio_chat_list_item_layout, this);
        this.mImage = (SimpleDraweeView) findViewById(R.id.liveshow_audio_chat_item_img);
        this.mActionName = (TextView) findViewById(R.id.liveshow_audio_chat_item_action);
        this.mUserNameView = (TextView) findViewById(R.id.liveshow_audio_chat_name);
        this.mConnectIndexTv = (TextView) findViewById(R.id.liveshow_audio_chat_item_num_tv);
        this.mStatusAnimView = (LottieAnimationView) findViewById(R.id.liveshow_audio_chat_status_tag_lottie);
        this.mLoginUserStatusView = (ImageView) findViewById(R.id.liveshow_audio_chat_login_user_mute_status);
        this.mWiatTime = (TextView) findViewById(R.id.liveshow_audio_chat_wait_time);
        this.mAcceleratPrivilege = (TextView) findViewById(R.id.liveshow_audio_chat_accelerrated_privilege_button);
        setClickable(true);
        // Applies the skin colours and backgrounds once at construction; update later overrides
        // some name and action colours for each item.
        updateUI();
    }

    private void startActionAnim() {
        // Chooses the night or day Lottie file each time the animation starts, so a theme change
        // shows up on the next start.
        if (LiveSdkRuntime.INSTANCE.getLiveContext().isNightMode()) {
            this.mStatusAnimView.setAnimation("lottie/liveshow_audio_chat_in_chat_night.json");
        } else {
            this.mStatusAnimView.setAnimation("lottie/liveshow_audio_chat_in_chat.json");
        }
        this.mStatusAnimView.playAnimation();
    }

    /**
     * A false value shows the not-muted icon and a true value shows the muted icon; the caller
     * controls whether the icon is visible.
     */
    private void updateMuteStatus(boolean muted) {
        if (!muted) {
            SkinUtils.setImageResource(this.mLoginUserStatusView, R.drawable.liveshow_audio_chat_list_cur_user_no_mute);
        } else {
            SkinUtils.setImageResource(this.mLoginUserStatusView, R.drawable.liveshow_audio_chat_list_cur_user_mute);
        }
    }

    private void updateUI() {
        SkinUtils.setBackgroundResource(this, R.drawable.liveshow_audio_chat_list_item_normal);
        SkinUtils.setViewTextColor(this.mUserNameView, R.color.liveshow_btn_alc53_selector_color);
        SkinUtils.setViewTextColor(this.mActionName, R.color.liveshow_alc70);
        SkinUtils.setViewTextColor(this.mConnectIndexTv, R.color.liveshow_alc78);
        SkinUtils.setViewTextColor(this.mWiatTime, R.color.liveshow_alc54);
        SkinUtils.setViewTextColor(this.mAcceleratPrivilege, R.color.liveshow_alc86);
        SkinUtils.setBackgroundResource(this.mAcceleratPrivilege, R.drawable.liveshow_audio_chat_accelerrated_privilege_bg);
        // setCompoundDrawables draws a drawable using the bounds it already has, so the bounds are
        // set to the intrinsic minimum size first; without them the icon would not appear.
        Drawable drawable = SkinUtils.getDrawable(LiveSdkRuntime.INSTANCE.getAppContext().getResources(), R.drawable.liveshow_audio_chat_accelerrated_privilege_icon);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.mAcceleratPrivilege.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Restarts the in-chat animation when the row is attached again, for example when a recycled
     * row scrolls back into view. The current user's own in-chat row is skipped here, although
     * update does start the animation for that row.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LiveUserInfo liveUserInfo = this.mItemData;
        if (liveUserInfo != null && liveUserInfo.connectStatus == LiveConstants.LIVE_IN_CHAT && !TextUtils.equals(this.mItemData.uid, AccountManager.getUid()) && this.mStatusAnimView != null && this.mConnectIndexTv != null) {
            this.mStatusAnimView.setVisibility(View.VISIBLE);
            this.mConnectIndexTv.setVisibility(View.GONE);
            startActionAnim();
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mStatusAnimView != null) {
            this.mStatusAnimView.clearAnimation();
        }
    }

    /**
     * Takes effect only on the next update call.
     */
    public void setUserInfoProtectedEnable(boolean enable) {
        this.mIsUserInfoProtectedEnable = enable;
    }

    /**
     * Rebinds a possibly recycled row. Every branch sets visibility, text and colour explicitly so
     * nothing carries over from a previous item. A null item leaves the row unchanged.
     * currentUserMuted is the current user's mute state and is used only for their own in-chat
     * row.
     */
    public void update(LiveUserInfo item, boolean currentUserMuted) {
        if (item != null) {
            this.mItemData = item;
            if (this.mItemData.isChatPay()) {
                this.mAcceleratPrivilege.setVisibility(View.VISIBLE);
            } else {
                this.mAcceleratPrivilege.setVisibility(View.GONE);
            }
            // awaitDuration is shown exactly as received; a null or empty value hides the
            // wait-time view.
            if (!TextUtils.isEmpty(this.mItemData.awaitDuration)) {
                this.mWiatTime.setVisibility(View.VISIBLE);
                this.mWiatTime.setText(this.mItemData.awaitDuration);
            } else {
                this.mWiatTime.setVisibility(View.GONE);
            }
            // The real nickname is shown when protection is off or the row belongs to the
            // signed-in user; otherwise LiveUtils.getProtectedName supplies the text.
            if (!this.mIsUserInfoProtectedEnable || LiveUtils.isSelfByUid(item.uid)) {
                this.mUserNameView.setText(this.mItemData.nickname);
            } else {
                String protectedName = LiveUtils.getProtectedName(this.mItemData.nickname);
                this.mUserNameView.setText(protectedName);
            }
            // Anonymity takes priority over the name set just above. The user's own row adds the
            // anonymity suffix string, and the colour switches from the selector to plain
            // liveshow_alc53.
            if (item.isAnonymity) {
                if (LiveUtils.isSelfByUid(item.uid)) {
                    this.mUserNameView.setText(this.mItemData.anonymityName + this.mContext.getString(R.string.liveshow_audio_chat_anonymity_suffix));
                } else {
                    this.mUserNameView.setText(this.mItemData.anonymityName);
                }
                SkinUtils.setViewTextColor(this.mUserNameView, R.color.liveshow_alc53);
            } else {
                SkinUtils.setViewTextColor(this.mUserNameView, R.color.liveshow_btn_alc53_selector_color);
            }
            // The empty-string concatenation turns the int into text; setText(int) would treat the
            // number as a string resource id instead.
            this.mConnectIndexTv.setText("" + this.mItemData.connectIndex);
            boolean isCurrentUser = TextUtils.equals(item.uid, AccountManager.getUid());
            // The mute icon is hidden first so that only the current user's in-chat row turns it
            // back on below.
            this.mLoginUserStatusView.setVisibility(View.GONE);
            // A queued user sees the "wait" label in normal weight and their queue number, and any
            // running animation is cleared.
            if (this.mItemData.connectStatus == LiveConstants.LIVE_IN_CHAT_QUEUE) {
                this.mActionName.setText(R.string.liveshow_audio_chat_status_wait_chat);
                this.mActionName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                SkinUtils.setViewTextColor(this.mActionName, R.color.liveshow_alc51);
                this.mStatusAnimView.setVisibility(View.GONE);
                this.mConnectIndexTv.setVisibility(View.VISIBLE);
                this.mStatusAnimView.clearAnimation();
            } else if (this.mItemData.connectStatus == LiveConstants.LIVE_IN_CHAT) {
                this.mActionName.setText(R.string.liveshow_audio_chat_status_in_chat);
                this.mActionName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                SkinUtils.setViewTextColor(this.mActionName, R.color.liveshow_alc86);
                if (isCurrentUser) {
                    this.mLoginUserStatusView.setVisibility(View.VISIBLE);
                    updateMuteStatus(currentUserMuted);
                }
                this.mStatusAnimView.setVisibility(View.VISIBLE);
                this.mConnectIndexTv.setVisibility(View.GONE);
                startActionAnim();
            } else {
                this.mActionName.setText("");
                this.mStatusAnimView.setVisibility(View.GONE);
                this.mStatusAnimView.clearAnimation();
            }
            // Anonymous users always get the fixed anonymity icon. Otherwise image33 is loaded,
            // and a missing portraitInfo sets a null URI so a recycled row does not keep the
            // previous avatar.
            if (item.isAnonymity) {
                SkinUtils.setImageResource(this.mImage, R.drawable.liveshow_audio_chat_anonymity_icon);
            } else if (this.mItemData.portraitInfo != null) {
                this.mImage.setImageURI(this.mItemData.portraitInfo.image33);
            } else {
                this.mImage.setImageURI((String) null);
            }
        }
    }
}
