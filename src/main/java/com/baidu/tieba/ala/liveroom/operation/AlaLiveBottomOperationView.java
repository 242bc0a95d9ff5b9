/*
 * Builds the bottom control bar of a live room from one inflated layout and turns taps on its
 * buttons into integer action codes for a single OnLiveViewOperationBtnClickListener. initView
 * looks up every child view, then setListener attaches one shared click listener that compares the
 * tapped view with the fields to pick a code. Callers must register their listener with
 * setOnLiveViewOperationBtnClickListener before taps have any effect. switchFirstCharge swaps the
 * quick-gift button for a first-recharge entry and starts a one-second lamp blink on the shared
 * Handler. The blink reposts itself until the Handler's callbacks are cleared, either by onDestory
 * or by switchFirstCharge hiding the entry.
 */
package com.baidu.tieba.ala.liveroom.operation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.ViewHelper;
import com.baidu.live.tbadk.log.LogManager;
import com.baidu.live.tbadk.statics.AlaStaticItem;
import com.baidu.live.tbadk.statics.AlaStaticsManager;
import com.baidu.live.tbadk.statics.HKStaticManager;
import com.baidu.live.tbadk.widget.TbImageView;
import com.baidu.tieba.ala.liveroom.turntable.lucky.TurnTableLuckyCountDownView;

import java.util.HashSet;
import java.util.Set;

public class AlaLiveBottomOperationView extends FrameLayout {
    public LinearLayout alaHostInfoLayout;
    public TextView alaLiveRoomAudienceCountTv;
    public ImageView alaLiveRoomClearScreenBtn;
    public FrameLayout alaLiveRoomClearScreenBtnLayout;
    public ImageView alaLiveRoomFullScreenBtn;
    public FrameLayout alaLiveRoomFullScreenBtnLayout;
    public ImageView alaLiveRoomGiftBtn;
    public FrameLayout alaLiveRoomGiftLayout;
    public RelativeLayout alaLiveRoomGuestMessageLayout;
    public TextView alaLiveRoomHostIdTv;
    public View alaLiveRoomHostInfoDivider;
    public TextView alaLiveRoomLevelSwitchBtn;
    public FrameLayout alaLiveRoomLevelSwitchBtnLayout;
    public TbImageView alaLiveRoomQuickGiftBtn;
    public FrameLayout alaLiveRoomQuickGiftLayout;
    public ImageView alaLiveRoomShareBtn;
    public FrameLayout alaLiveRoomShareBtnLayout;
    public ImageView alaLiveRoomZanBtn;
    public FrameLayout alaLiveRoomZanBtnLayout;
    public ImageView firstRechargeLamp1;
    public ImageView firstRechargeLamp2;
    public FrameLayout firstRechargeLayout;
    public ImageView hostGoodsImageView;
    public View hostGoodsLayout;
    public TextView hostGoodsNumTextView;
    public ImageView landscapeBarrageImageView;
    public ImageView landscapeMinimizeImageView;
    /**
     * Receiver of every action code. It is null until set, and while it is null the shared click
     * listener drops every tap.
     */
    private OnLiveViewOperationBtnClickListener mClickListener;
    public ImageView mQuickImInputImg;
    public FrameLayout mRightTopCloseView;
    public View mSendHotWordDividerLine;
    public View rootView;
    public ImageView turnTableIconView;
    public TurnTableLuckyCountDownView turnTableLuckyCountDownView;
    public View turntableLayout;
    /**
     * Created lazily when the blink first starts and then reused, so handler.removeCallbacks can
     * find the one pending instance.
     */
    private VisibilityRunnable visibilityRunnable;
    /**
     * Clear-screen toggle state, read through isClearOn. Only a tap on the clear-screen button
     * flips it, and only while a listener is set.
     */
    private boolean mIsClearScreenOn = false;
    /**
     * Bound to the looper of the thread that constructs this view. It carries only the lamp blink
     * runnable, so clearing all its callbacks stops the blink.
     */
    private Handler handler = new Handler();
    /**
     * Last orientation applied by setMsgLayoutWidth: 1 for portrait, 2 for landscape. The starting
     * value of -1 matches neither, so the first call always applies a layout.
     */
    private int currOrientationFlag = -1;
    /**
     * Live ids whose first-recharge display has already been logged, so each live id is logged at
     * most once for the life of this view. Nothing ever removes entries.
     */
    private Set<Long> firstChargeQuickBtnDisplaySet = new HashSet();
    /**
     * One listener shared by every clickable child. It matches the tapped view by identity against
     * the fields and passes the view plus a fixed integer code to mClickListener; a view with no
     * branch sends nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This check comes before everything else, so with no listener a clear-screen tap
            // doesn't flip mIsClearScreenOn and a logged-out gift tap doesn't open login.
            if (AlaLiveBottomOperationView.this.mClickListener == null) {
                return;
            }
            if (view == AlaLiveBottomOperationView.this.alaLiveRoomShareBtnLayout) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 3);
            } else if (view == AlaLiveBottomOperationView.this.alaLiveRoomGuestMessageLayout) {
                // The chat-input statistics event, tagged with HKStaticManager.FEED_ID, is sent
                // only in the isHaokan or isQuanmin host, and always before the code goes out.
                if (TbadkCoreApplication.getInst().isHaokan() || TbadkCoreApplication.getInst().isQuanmin()) {
                    AlaStaticItem alaStaticItem = new AlaStaticItem("click_chatinput");
                    alaStaticItem.addParams("feed_id", HKStaticManager.FEED_ID);
                    AlaStaticsManager.getInst().onStatic(alaStaticItem);
                }
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 1);
            } else if (view == AlaLiveBottomOperationView.this.alaLiveRoomGiftLayout) {
                // A logged-out user is sent to the login screen and no gift code is sent, so the
                // listener only ever sees gift taps from logged-in users.
                if (!TbadkCoreApplication.isLogin()) {
                    ViewHelper.skipToLoginActivity(AlaLiveBottomOperationView.this.mContext);
                    return;
                }
                if (TbadkCoreApplication.getInst().isHaokan() || TbadkCoreApplication.getInst().isQuanmin()) {
                    AlaStaticItem alaStaticItem2 = new AlaStaticItem("click_gift");
                    alaStaticItem2.addParams("feed_id", HKStaticManager.FEED_ID);
                    AlaStaticsManager.getInst().onStatic(alaStaticItem2);
                }
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 2);
            } else if (view == AlaLiveBottomOperationView.this.alaLiveRoomQuickGiftLayout) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 13);
            } else if (view == AlaLiveBottomOperationView.this.alaLiveRoomClearScreenBtnLayout) {
                // The state is flipped first and then the new state is reported. Turning it on
                // shows the off icon and sends 5; turning it off shows the on icon and sends 6.
                // Starting from false, the first tap sends 5 and the second sends 6.
                AlaLiveBottomOperationView.this.mIsClearScreenOn = !AlaLiveBottomOperationView.this.mIsClearScreenOn;
                if (AlaLiveBottomOperationView.this.mIsClearScreenOn) {
                    AlaLiveBottomOperationView.this.alaLiveRoomClearScreenBtn.setImageResource(R.drawable.ala_live_room_clear_off_btn);
                    AlaLiveBottomOperationView.this.mClickListener.onClick(view, 5);
                    return;
                }
                AlaLiveBottomOperationView.this.alaLiveRoomClearScreenBtn.setImageResource(R.drawable.ala_live_room_clear_on_btn);
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 6);
            } else if (view == AlaLiveBottomOperationView.this.alaLiveRoomLevelSwitchBtnLayout) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 7);
            } else if (view == AlaLiveBottomOperationView.this.alaLiveRoomFullScreenBtnLayout) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 4);
            } else if (view == AlaLiveBottomOperationView.this.mQuickImInputImg) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 11);
            } else if (view == AlaLiveBottomOperationView.this.alaLiveRoomZanBtnLayout) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 12);
            } else if (view == AlaLiveBottomOperationView.this.mRightTopCloseView) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 8);
            } else if (view == AlaLiveBottomOperationView.this.hostGoodsImageView) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 15);
            } else if (view == AlaLiveBottomOperationView.this.firstRechargeLayout) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 16);
            } else if (view == AlaLiveBottomOperationView.this.turntableLayout) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 17);
            } else if (view == AlaLiveBottomOperationView.this.landscapeBarrageImageView) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 18);
            } else if (view == AlaLiveBottomOperationView.this.landscapeMinimizeImageView) {
                AlaLiveBottomOperationView.this.mClickListener.onClick(view, 19);
            }
        }
    };
    private Context mContext;

    public AlaLiveBottomOperationView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout to this FrameLayout and returns
        // this, so rootView refers to this view itself.
        this.rootView = View.inflate(this.mContext, R.layout.ala_liveroom_vertical_bottom_operation, this);
        this.alaLiveRoomGuestMessageLayout = (RelativeLayout) this.rootView.findViewById(R.id.ala_live_room_guest_message_layout);
        this.alaLiveRoomGiftBtn = (ImageView) this.rootView.findViewById(R.id.ala_live_room_gift_btn);
        this.alaLiveRoomGiftLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_gift_layout);
        this.alaLiveRoomQuickGiftBtn = (TbImageView) this.rootView.findViewById(R.id.ala_live_room_quick_gift_btn);
        this.alaLiveRoomQuickGiftBtn.setDefaultResource(R.drawable.icon_quick_gift_def);
        this.alaLiveRoomQuickGiftLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_quick_gift_layout);
        this.alaLiveRoomShareBtn = (ImageView) this.rootView.findViewById(R.id.ala_live_room_share_btn);
        this.alaLiveRoomShareBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_share_btn_layout);
        this.alaLiveRoomClearScreenBtn = (ImageView) this.rootView.findViewById(R.id.ala_live_room_clear_screen_btn);
        this.alaLiveRoomClearScreenBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_clear_screen_btn_layout);
        this.alaLiveRoomLevelSwitchBtn = (TextView) this.rootView.findViewById(R.id.ala_live_room_level_switch_btn);
        this.alaLiveRoomLevelSwitchBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_level_switch_btn_layout);
        this.alaHostInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.ala_live_room_host_detail_layout);
        this.alaLiveRoomHostIdTv = (TextView) this.rootView.findViewById(R.id.ala_live_room_host_id_tv);
        this.alaLiveRoomHostInfoDivider = this.rootView.findViewById(R.id.ala_live_room_host_info_divider);
        this.alaLiveRoomAudienceCountTv = (TextView) this.rootView.findViewById(R.id.ala_live_room_host_audience_count_tv);
        this.alaLiveRoomFullScreenBtn = (ImageView) this.rootView.findViewById(R.id.ala_live_room_full_screen_btn);
        this.alaLiveRoomFullScreenBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_full_screen_btn_layout);
        this.mQuickImInputImg = (ImageView) this.rootView.findViewById(R.id.iv_quick_im_input);
        this.alaLiveRoomZanBtn = (ImageView) this.rootView.findViewById(R.id.ala_live_room_zan_btn);
        this.alaLiveRoomZanBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_zan_layout);
        // Inflated with no parent, so the close view is not attached to this bar's hierarchy here.
        // It only gets the shared click listener.
        this.mRightTopCloseView = (FrameLayout) View.inflate(this.mContext, R.layout.ala_live_room_top_pure_layout_hk, null);
        this.hostGoodsLayout = this.rootView.findViewById(R.id.host_goods_layout);
        this.hostGoodsImageView = (ImageView) this.rootView.findViewById(R.id.host_goods_imageView);
        this.hostGoodsNumTextView = (TextView) this.rootView.findViewById(R.id.host_goods_num_textView);
        this.firstRechargeLayout = (FrameLayout) this.rootView.findViewById(R.id.firstRecharge_layout);
        this.firstRechargeLamp1 = (ImageView) this.rootView.findViewById(R.id.firstRecharge_lamp1);
        this.firstRechargeLamp2 = (ImageView) this.rootView.findViewById(R.id.firstRecharge_lamp2);
        this.turntableLayout = this.rootView.findViewById(R.id.turntable);
        this.turnTableIconView = (ImageView) this.rootView.findViewById(R.id.turntable_icon);
        this.turnTableLuckyCountDownView = (TurnTableLuckyCountDownView) this.rootView.findViewById(R.id.turntable_countdown);
        this.landscapeBarrageImageView = (ImageView) this.rootView.findViewById(R.id.landscape_barrage_imageView);
        this.landscapeMinimizeImageView = (ImageView) this.rootView.findViewById(R.id.landscape_minimize_imageView);
        // Must run after every lookup above, because setListener dereferences each view that was
        // found.
        setListener();
    }

    /**
     * Every clickable child gets the same listener instance. A view added here also needs a branch
     * in the listener, or its taps send nothing.
     */
    private void setListener() {
        this.alaLiveRoomGiftLayout.setOnClickListener(this.listener);
        this.alaLiveRoomQuickGiftLayout.setOnClickListener(this.listener);
        this.alaLiveRoomShareBtnLayout.setOnClickListener(this.listener);
        this.alaLiveRoomZanBtnLayout.setOnClickListener(this.listener);
        this.alaLiveRoomClearScreenBtnLayout.setOnClickListener(this.listener);
        this.alaLiveRoomLevelSwitchBtnLayout.setOnClickListener(this.listener);
        this.alaLiveRoomGuestMessageLayout.setOnClickListener(this.listener);
        this.alaLiveRoomFullScreenBtnLayout.setOnClickListener(this.listener);
        this.mQuickImInputImg.setOnClickListener(this.listener);
        this.mRightTopCloseView.setOnClickListener(this.listener);
        this.hostGoodsImageView.setOnClickListener(this.listener);
        this.firstRechargeLayout.setOnClickListener(this.listener);
        this.turntableLayout.setOnClickListener(this.listener);
        this.landscapeBarrageImageView.setOnClickListener(this.listener);
        this.landscapeMinimizeImageView.setOnClickListener(this.listener);
    }

    /**
     * Returns this bar instead of the framework's topmost view, so callers treat the bar as its
     * own root.
     */
    @Override
    public View getRootView() {
        return this;
    }

    public ImageView getLandscapeBarrageImageView() {
        return this.landscapeBarrageImageView;
    }

    public boolean isClearOn() {
        return this.mIsClearScreenOn;
    }

    /**
     * Clears every pending callback on the shared handler, which stops the self-reposting lamp
     * blink. Without this call the runnable keeps posting every second and keeps a reference to
     * this view.
     */
    public void onDestory() {
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Resizes the chat-input area, but only when the orientation differs from the last one
     * applied. Landscape gives it a fixed sdk_ds400 width with no LEFT_OF anchor. Portrait makes
     * it MATCH_PARENT, bounded on the right by R.id.optLayout.
     */
    public void setMsgLayoutWidth(boolean isLandscape) {
        int orientationFlag = 1;
        if (isLandscape) {
            orientationFlag = 2;
        }
        // Repeated calls with the same orientation return here without touching the layout params.
        if (this.currOrientationFlag == orientationFlag) {
            return;
        }
        this.currOrientationFlag = i;
        // The cast assumes the chat-input layout sits inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.alaLiveRoomGuestMessageLayout.getLayoutParams();
        if (isLandscape) {
            layoutParams.width = this.mContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds400);
            // A rule value of 0 removes the LEFT_OF anchor that portrait sets.
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        } else {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT together with LEFT_OF makes the area fill the width up to the left edge
            // of optLayout.
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.optLayout);
        }
        // Setting the params back requests a new layout pass with the changed width and rule.
        this.alaLiveRoomGuestMessageLayout.setLayoutParams(layoutParams);
    }

    public void setOnLiveViewOperationBtnClickListener(OnLiveViewOperationBtnClickListener onLiveViewOperationBtnClickListener) {
        this.mClickListener = onLiveViewOperationBtnClickListener;
    }

    /**
     * Opens the gift panel only when show is true and a listener is set. Unlike a tap, it skips the
     * login check and the statistics event.
     */
    public void showGiftPannel(boolean show) {
        if (this.mClickListener != null && show) {
            this.mClickListener.onClick(this.alaLiveRoomGiftLayout, 2);
        }
    }

    /**
     * Does nothing when switch data exists and either the first-charge or quick-gift flag is set,
     * or in the isMobileBaidu host. Otherwise the first-recharge entry shows only when the setting
     * is ready and showFirstCharge is true; in all other cases it is hidden.
     */
    public void switchFirstCharge(boolean showFirstCharge, AlaLiveInfoData alaLiveInfoData, String str) {
        // With the switch data null, or with both flags false, execution continues. If either flag
        // is true, the entry stays in whatever state earlier calls left it.
        if (TbadkCoreApplication.sAlaLiveSwitchData == null || (!TbadkCoreApplication.sAlaLiveSwitchData.isFirstChargeUnabled() && !TbadkCoreApplication.sAlaLiveSwitchData.isQuickGiftUnabled())) {
            if (TbadkCoreApplication.getInst().isMobileBaidu()) {
                return;
            }
            boolean isFirstRechargeReady = AlaSyncSettings.getInstance().isFirstRechargeReady();
            if (isFirstRechargeReady) {
                isFirstRechargeReady = showFirstCharge;
            }
            if (isFirstRechargeReady) {
                // Alpha 0 hides the quick-gift button in place, so it keeps its space in the
                // layout.
                this.alaLiveRoomQuickGiftLayout.setAlpha(0.0f);
                this.firstRechargeLayout.setVisibility(View.VISIBLE);
                // Runs on every show, but the blink restarts rather than stacking because the
                // pending runnable is cancelled before reposting.
                buildFirstRechargeAnimation();
                if (alaLiveInfoData != null) {
                    long liveId = alaLiveInfoData.live_id;
                    // The log is written once per live id. For example, two calls with live_id
                    // 100: the first logs and adds 100 to the set, and the second finds 100 and
                    // returns. The live_id and room_id values are passed as decimal strings.
                    if (!this.firstChargeQuickBtnDisplaySet.contains(Long.valueOf(liveId))) {
                        long roomId = alaLiveInfoData.room_id;
                        LogManager.getFirstChargeLogger().doDisplayLiveFirstChargeQuickLog(liveId + "", roomId + "", alaLiveInfoData.feed_id, str);
                        this.firstChargeQuickBtnDisplaySet.add(Long.valueOf(liveId));
                        return;
                    }
                    return;
                }
                return;
            }
            // Hiding clears every pending handler callback, which stops the blink, and then
            // restores the quick-gift button to full opacity.
            this.handler.removeCallbacksAndMessages(null);
            this.alaLiveRoomQuickGiftLayout.setAlpha(1.0f);
            this.firstRechargeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts or restarts the lamp blink, with the first toggle one second after the call.
     */
    private void buildFirstRechargeAnimation() {
        if (this.visibilityRunnable == null) {
            this.visibilityRunnable = new VisibilityRunnable();
        }
        // Removing before posting keeps at most one pending instance, so repeated calls restart
        // the timer instead of adding parallel blinks.
        this.handler.removeCallbacks(this.visibilityRunnable);
        this.handler.postDelayed(this.visibilityRunnable, 1000L);
    }

    /**
     * Alternates the two lamps on each run. If lamp1 is visible, lamp2 becomes the visible one; in
     * any other state lamp1 becomes visible, so the blink settles into alternation even if both
     * lamps started hidden.
     */
    public class VisibilityRunnable implements Runnable {
        public VisibilityRunnable() {
        }

        @Override
        public void run() {
            if (AlaLiveBottomOperationView.this.firstRechargeLamp1.getVisibility() == View.VISIBLE) {
                AlaLiveBottomOperationView.this.firstRechargeLamp1.setVisibility(View.GONE);
                AlaLiveBottomOperationView.this.firstRechargeLamp2.setVisibility(View.VISIBLE);
            } else {
                AlaLiveBottomOperationView.this.firstRechargeLamp1.setVisibility(View.VISIBLE);
                AlaLiveBottomOperationView.this.firstRechargeLamp2.setVisibility(View.GONE);
            }
            // Reposts itself after every toggle, so the blink never ends on its own; only removing
            // the handler's callbacks stops it.
            AlaLiveBottomOperationView.this.handler.postDelayed(AlaLiveBottomOperationView.this.visibilityRunnable, 1000L);
        }
    }
}
