/*
 * Shows who sent a graffiti gift as a round avatar and one line of text, built from a string
 * resource with the sender's name and the gift's point count. setGiftInfo fills the views and
 * saves the gift data and store. The avatar's click listener reads that saved state later, so a
 * click before setGiftInfo does nothing. When the room's live bean has user protection switched on
 * and the sender is not the current user, the name is masked and a click shows a toast instead of
 * dispatching a follow-click action.
 */
package com.baidu.livegift.graffitigift;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.component.gift.service.R;
import com.baidu.live.utils.ListUtils;
import com.baidu.live.utils.TextHelper;
import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.searchbox.live.frame.LiveAction;
import com.baidu.searchbox.live.frame.LiveStore;
import com.baidu.searchbox.live.utils.LiveUtils;
import com.baidu.searchbox.live.utils.ToastUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class AlaGraffitiGiftInfoView extends LinearLayout {
    /**
     * Counted with TextHelper.getTextLengthWithEmoji, so emoji are measured the same way as when
     * truncating.
     */
    private static final int MAX_USERNAME_LENGTH = 20;
    private SimpleDraweeView mAvasterImg;
    private TextView mTitle;
    private AlaShowGiftData mAlaShowGiftData;
    private LiveStore mLiveStore;

    /**
     * Reacts only to the avatar id, and repeats the protection test from setGiftInfo so the click
     * agrees with whether the name was masked.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.graffiti_sender_avatar){
                    if (mLiveStore != null && mAlaShowGiftData != null){
                        if ((mLiveStore.getState().getLiveBean() != null) && mLiveStore.getState().getLiveBean().isSwitchUserProtect() && !LiveUtils.isSelfByUid(mAlaShowGiftData.userId)) {
                            ToastUtils.show(R.string.liveshow_user_info_has_protected);
                        }else{
                            // The follow action needs both id and name, so a click on a sender
                            // missing either one is ignored.
                            if (TextUtils.isEmpty(mAlaShowGiftData.userId) || TextUtils.isEmpty(mAlaShowGiftData.userName)){
                                return;
                            }
                            LiveAction.FollowAction.Clicked clickAction = new LiveAction.FollowAction.Clicked(mAlaShowGiftData.userId, mAlaShowGiftData.userName, false, null);
                            mLiveStore.dispatch(clickAction);
                        }
                    }
            }
        }
    };

    public AlaGraffitiGiftInfoView(Context context) {
        super(context);
        init();
    }

    public AlaGraffitiGiftInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlaGraffitiGiftInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. The layout is inflated into this view itself, which is why
     * findViewById finds the avatar and text. Circle rounding is set once on the drawee hierarchy,
     * so every later image is cropped round, and the placeholder shows until a portrait loads.
     */
    private void init() {
        inflate(getContext(), R.layout.liveshow_popup_graffiti_gift_info_layout,
                this);
        setBackgroundResource(R.drawable.ala_graffiti_gift_user_bg_alpha_shape);
        mAvasterImg = (SimpleDraweeView) findViewById(R.id.graffiti_sender_avatar);
        RoundingParams avastarParams = new RoundingParams();
        avastarParams.setRoundAsCircle(true);
        mAvasterImg.getHierarchy().setRoundingParams(avastarParams);
        mAvasterImg.getHierarchy().setPlaceholderImage(R.drawable.sdk_default_avatar);
        mTitle = (TextView) findViewById(R.id.graffiti_sender_info_txt);
        mAvasterImg.setOnClickListener(mOnClickListener);
    }

    /**
     * With null data the views are left as they are, but the saved data becomes null, so the
     * avatar click does nothing. An empty portrait keeps whatever image is already shown, and an
     * empty user name leaves the title text unchanged.
     */
    public void setGiftInfo(AlaShowGiftData data, LiveStore store){
        if (data != null){
            if (!TextUtils.isEmpty(data.portrait)){
                mAvasterImg.setImageURI(data.portrait);
            }
            String formatStr = getResources().getString(R.string.ala_gift_graffiti_send_info);
            int graffitiPointCount = 0;
            // The count stays 0 when the gift has no item or no graffiti data.
            if (data.giftItem != null && data.giftItem.mGraffitiData != null){
                graffitiPointCount = ListUtils.getCount(data.giftItem.mGraffitiData.mPoints);
            }

            if (!TextUtils.isEmpty(data.userName)){
                String name = data.userName;
                // A name measuring 25 becomes its first 20 counted characters plus "...". Masking
                // below runs after this, so it receives the shortened name.
                if (TextHelper.getTextLengthWithEmoji(name) > MAX_USERNAME_LENGTH){
                    name = TextHelper.subStringWithEmoji(name, MAX_USERNAME_LENGTH);
                    name += "...";
                }

                if (store != null && store.getState().getLiveBean() != null &&
                        store.getState().getLiveBean().isSwitchUserProtect() && !LiveUtils.isSelfByUid(data.userId)) {
                    //隐踪保护
                    name = LiveUtils.getProtectedName(name);
                }

                mTitle.setText(String.format(formatStr, name, graffitiPointCount));
            }
        }
        mLiveStore = store;
        mAlaShowGiftData = data;
    }

}
