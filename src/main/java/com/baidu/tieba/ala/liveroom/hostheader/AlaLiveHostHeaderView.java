/*
 * Builds and drives a live-room header that shows the streamer's avatar, name and charm count,
 * plus a follow button that can be swapped for a guard-club entry icon. A caller constructs it,
 * adds getView() to its layout, binds data through bindUserInfo, and later calls updateCharmCount,
 * hideAttentionView, showAttentionView and showAttentionBtnPopAnim as the room state changes; all
 * of these work on the same view fields. The last bound show data, host flag and extra params are
 * kept so the guard-club page can be opened later, either from a click on the entry icon or from a
 * framework message. onDestroy cancels animations and pending handler work and unregisters the
 * message listener.
 */
package com.baidu.tieba.ala.liveroom.hostheader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.GuardClubInfoActivityConfig;
import com.baidu.live.tbadk.core.frameworkdata.IntentAction;
import com.baidu.live.tbadk.core.util.StringHelper;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.tbadk.log.LogManager;
import com.baidu.live.tbadk.util.TextHelper;
import com.baidu.live.tieba.view.RotateYAnimation;
import com.baidu.tieba.ala.liveroom.operation.OnLiveViewOperationBtnClickListener;

import java.util.HashSet;
import java.util.Set;

public class AlaLiveHostHeaderView {
    /**
     * Emoji-aware length above which bindUserInfo cuts the streamer name and appends an ellipsis.
     */
    private static final int MAX_USERNAME_LENGTH = 14;
    private TextView mAlaId;
    private TextView mAttention;
    private AnimatorSet mAttentionBtnPopAnimSet;
    private HeadImageView mHeaderImage;
    private AlaLiveShowData mUserData;
    private TextView mUserName;
    private OnLiveViewOperationBtnClickListener operationBtnClickListener;
    /**
     * Last live id handled by showAttentionBtnPopAnim; a repeat call with the same id returns
     * early without starting anything.
     */
    private long currLiveId;
    private Context mContext;
    /**
     * Live ids whose follow-button pop has reached its end callback; showAttentionBtnPopAnim skips
     * any id already in this set.
     */
    private Set<Long> liveIdSet;
    private ScaleAnimation gcbScaleAnimation2;
    private ScaleAnimation gcbScaleAnimation1;
    private AnimationSet animationSet2;
    private AnimationSet animationSet1;
    private ScaleAnimation attentionScaleAnimation;
    private ImageView guardClubEnterImageView;
    private Handler handler;
    private boolean isHost;
    private View mView = null;
    /**
     * Start delay in milliseconds for the follow-button pop: 30000 means the pop begins 30 s after
     * showAttentionBtnPopAnim starts it.
     */
    private int showDelayTime = 30000;
    /**
     * Keeps showSwitchAnimation from starting overlapping runs; cleared when the last scale step
     * ends or by showAttentionView.
     */
    private boolean isShowingAnimation = false;
    private boolean isClubMember = false;
    /**
     * User ids whose guard-entry display has already been logged by hideAttentionView, so each
     * user is logged once until onDestroy clears the set.
     */
    private Set<Long> hasShowGuardClubEnterSet = new HashSet();
    private String otherParams;
    /**
     * True after the latest show request and false after the latest hide request; the switch
     * animation reads it when it finishes to choose the final visibility.
     */
    private boolean isLastShowAttentionBtn = true;
    /**
     * When false, hideAttentionView only hides the follow button, and showAttentionView leaves the
     * entry icon untouched.
     */
    private boolean isGuardClubEntryEnable = false;
    /**
     * Highest charm count shown for the current live; bindUserInfo and updateCharmCount only
     * rewrite the text when a count exceeds it, so within one live the shown value never goes
     * down.
     */
    private long mCurrentCharmCount = 0;
    /**
     * A String payload is passed to the guard-club page as its extra parameter; any other payload,
     * including null, opens the page without one. onDestroy unregisters this listener from
     * MessageManager.
     */
    public CustomMessageListener openGuardClubListener = new CustomMessageListener(2913106) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage.getData() instanceof String) {
                AlaLiveHostHeaderView.this.openGuardClubInfoPage((String) customResponsedMessage.getData());
            } else {
                AlaLiveHostHeaderView.this.openGuardClubInfoPage();
            }
        }
    };

    /**
     * initView runs first because every later method uses the views it looks up without null
     * checks. The Handler binds to the looper of the constructing thread.
     */
    public AlaLiveHostHeaderView(Context context) {
        this.mContext = context;
        this.liveIdSet = new HashSet();
        initView();
        this.handler = new Handler();
    }

    private void initView() {
        // Inflated with a null parent, so layout params from the root are only applied once the
        // caller adds getView() to a container.
        this.mView = View.inflate(this.mContext, R.layout.hk_liveroom_hostheader_layout, null);
        // Backgrounds depend on host-app checks on the application instance; for the follow button
        // the first matching check of three wins.
        if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            this.mView.setBackgroundResource(R.drawable.sdk_round_host_header_bg_bd);
        } else {
            this.mView.setBackgroundResource(R.drawable.sdk_round_host_bg);
        }
        this.mAttention = (TextView) this.mView.findViewById(R.id.ala_liveroom_hostheader_attention);
        this.mHeaderImage = (HeadImageView) this.mView.findViewById(R.id.ala_liveroom_hostheader_image);
        this.mUserName = (TextView) this.mView.findViewById(R.id.ala_liveroom_hostheader_guest);
        this.mAlaId = (TextView) this.mView.findViewById(R.id.ala_liveroom_hostheader_address);
        this.guardClubEnterImageView = (ImageView) this.mView.findViewById(R.id.guardClubEnter_imageView);
        this.mHeaderImage.setIsRound(true);
        this.mHeaderImage.setBorderColor(this.mContext.getResources().getColor(R.color.sdk_cp_bg_line_k_alpha10_1));
        this.mHeaderImage.setAutoChangeStyle(false);
        if (TbadkCoreApplication.getInst().isHaokan()) {
            this.mAttention.setBackgroundResource(R.drawable.ala_live_follow_btn_radius_20_selector_hk);
        } else if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            this.mAttention.setBackgroundResource(R.drawable.ala_live_room_follow_btn_radius_20_selector_bd);
        } else {
            this.mAttention.setBackgroundResource(R.drawable.ala_live_follow_btn_radius_20_selector_qm);
        }
    }

    private void openGuardClubInfoPage() {
        openGuardClubInfoPage(null);
    }

    /**
     * Does nothing when the context is null or the bound data, its user info or its live info is
     * missing, so calls made before bindUserInfo are ignored.
     */
    private void openGuardClubInfoPage(String extraParam) {
        if (this.mContext == null) {
            return;
        }
        if (this.mUserData != null && this.mUserData.mUserInfo != null && this.mUserData.mLiveInfo != null) {
            long userId = this.mUserData.mUserInfo.userId;
            long liveId = this.mUserData.mLiveInfo.live_id;
            long roomId = this.mUserData.mLiveInfo.room_id;
            String feedId = this.mUserData.mLiveInfo.feed_id;
            // isHost and otherParams come from the latest bindUserInfo, and club membership comes
            // from setClubMember; the request code and ActivityForResult action make the receiver
            // open the page for a result.
            GuardClubInfoActivityConfig guardClubInfoActivityConfig = new GuardClubInfoActivityConfig(this.mContext, userId, liveId, this.isHost, this.otherParams, false, extraParam);
            guardClubInfoActivityConfig.setRoomId(roomId);
            guardClubInfoActivityConfig.setFeedId(feedId);
            guardClubInfoActivityConfig.setIsClubMember(this.isClubMember);
            guardClubInfoActivityConfig.setRequestCode(25043);
            guardClubInfoActivityConfig.setIntentAction(IntentAction.ActivityForResult);
            MessageManager.getInstance().sendMessage(new CustomMessage(2002001, guardClubInfoActivityConfig));
        }
    }

    public void setOperationBtnClickListener(OnLiveViewOperationBtnClickListener onLiveViewOperationBtnClickListener) {
        this.operationBtnClickListener = onLiveViewOperationBtnClickListener;
    }

    public void setAttentionClickListener(View.OnClickListener onClickListener) {
        this.mAttention.setOnClickListener(onClickListener);
    }

    public void setOnHeadClickListener(View.OnClickListener onClickListener) {
        this.mHeaderImage.setOnClickListener(onClickListener);
    }

    public void setId(int id) {
        this.mView.setId(id);
    }

    /**
     * Each call replaces the stored data and reloads the avatar and name, even for the same live.
     * A null alaLiveShowData, or one without user info, clears the stored data but leaves the
     * current texts and click listener in place.
     */
    public void bindUserInfo(AlaLiveShowData alaLiveShowData, boolean isHost, String otherParams) {
        boolean liveChangedOrUnknown = false;
        // Charm count is refreshed unconditionally when the live changes or either live id is unknown
        if (this.mUserData == null || this.mUserData.mLiveInfo == null || alaLiveShowData == null || alaLiveShowData.mLiveInfo == null || this.mUserData.mLiveInfo.live_id != alaLiveShowData.mLiveInfo.live_id) {
            liveChangedOrUnknown = true;
        }
        this.mUserData = alaLiveShowData;
        this.otherParams = otherParams;
        this.isHost = isHost;
        if (this.mUserData != null && this.mUserData.mUserInfo != null) {
            this.mHeaderImage.stopLoad();
            this.mHeaderImage.startLoad(this.mUserData.mUserInfo.portrait, 12, false, false);
            String userName = this.mUserData.mUserInfo.userName;
            // Example: a name 20 emoji-aware units long becomes its first 14 units plus "..."; a
            // name of exactly 14 units stays whole.
            if (TextHelper.getTextLengthWithEmoji(userName) > 14) {
                userName = TextHelper.subStringWithEmoji(userName, MAX_USERNAME_LENGTH) + "...";
            }
            this.mUserName.setText(userName);
            // On the same live a lower count leaves the old text in place unless the flag above is
            // set.
            if (liveChangedOrUnknown || alaLiveShowData.mUserInfo.charmCount > this.mCurrentCharmCount) {
                // Example: shown at 500, a bind for the same live with 480 keeps "500" and one
                // with 520 shows 520; a bind for a new live with 100 shows 100 and makes it the
                // new baseline.
                this.mCurrentCharmCount = alaLiveShowData.mUserInfo.charmCount;
                this.mAlaId.setText(String.format(this.mContext.getString(R.string.sdk_live_charm), StringHelper.formatForCharmValue(this.mCurrentCharmCount)));
            }
            // The listener is replaced on each bind. At click time it reads mUserData, so it uses
            // the newest bound data, while isHost and otherParams are the values captured from
            // this call.
            this.guardClubEnterImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlaLiveHostHeaderView.this.openGuardClubInfoPage();
                    // Only viewers' clicks are logged; for the host the click just opens the page.
                    if (!isHost && AlaLiveHostHeaderView.this.mUserData != null && AlaLiveHostHeaderView.this.mUserData.mLiveInfo != null) {
                        LogManager.getGuardClubLogger().doClickLiveGuardButtonLog("" + AlaLiveHostHeaderView.this.mUserData.mLiveInfo.live_id, "" + AlaLiveHostHeaderView.this.mUserData.mLiveInfo.room_id, AlaLiveHostHeaderView.this.mUserData.mLiveInfo.feed_id, otherParams);
                    }
                }
            });
        }
    }

    /**
     * Listeners are removed before cancel so the end callback cannot add the live id to liveIdSet;
     * nulling the field makes a second call do nothing.
     */
    private void cancelPopAnim() {
        if (this.mAttentionBtnPopAnimSet != null) {
            this.mAttentionBtnPopAnimSet.removeAllListeners();
            this.mAttentionBtnPopAnimSet.cancel();
            this.mAttentionBtnPopAnimSet = null;
        }
    }

    /**
     * Pop and switch animations are stopped first, then the listener and handler callbacks are
     * released, and finally the logged-user set is emptied.
     */
    public void onDestroy() {
        cancelPopAnim();
        if (this.openGuardClubListener != null) {
            MessageManager.getInstance().unRegisterListener(this.openGuardClubListener);
        }
        cancelAnimation();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.hasShowGuardClubEnterSet.clear();
    }

    public View getView() {
        return this.mView;
    }

    /**
     * Read only when the guard-club page is opened, so it must be set before the click or message
     * to take effect.
     */
    public void setClubMember(boolean isClubMember) {
        this.isClubMember = isClubMember;
    }

    /**
     * Pops the follow button once per live id, and only when the relation says not followed
     * (follow_status 0) and the button is VISIBLE; a null input, missing user or relation info, or
     * a hidden button does nothing.
     */
    public void showAttentionBtnPopAnim(AlaLiveShowData alaLiveShowData) {
        if (alaLiveShowData != null && alaLiveShowData.mUserInfo != null && alaLiveShowData.mRelationInfo != null && alaLiveShowData.mRelationInfo.follow_status == 0 && this.mAttention.getVisibility() == View.VISIBLE) {
            // Example: calls with live ids 7, 7, 8 start a pop for 7, return early for the second
            // 7, then start a pop for 8 unless 8 is already in liveIdSet.
            if (this.currLiveId != alaLiveShowData.mUserInfo.liveId) {
                this.currLiveId = alaLiveShowData.mUserInfo.liveId;
                if (!this.liveIdSet.contains(Long.valueOf(this.currLiveId))) {
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.mAttention, "scaleX", 1.0f, 1.3f, 1.0f);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.mAttention, "scaleY", 1.0f, 1.3f, 1.0f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animatorSet2.play(scaleXAnimator).with(scaleYAnimator);
                    this.mAttentionBtnPopAnimSet = new AnimatorSet();
                    this.mAttentionBtnPopAnimSet.play(animatorSet).after(animatorSet2);
                    // The button scales 1.0 to 1.3 and back with a bounce interpolator over 2000
                    // ms, after the 30 s start delay.
                    this.mAttentionBtnPopAnimSet.setInterpolator(new BounceInterpolator());
                    this.mAttentionBtnPopAnimSet.setDuration(2000L);
                    this.mAttentionBtnPopAnimSet.setStartDelay(this.showDelayTime);
                    this.mAttentionBtnPopAnimSet.start();
                    this.mAttentionBtnPopAnimSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            // Scale is reset explicitly so the button returns to normal size
                            // however the run ends, and the live id is recorded so later calls for
                            // it skip the pop.
                            AlaLiveHostHeaderView.this.mAttention.setScaleX(1.0f);
                            AlaLiveHostHeaderView.this.mAttention.setScaleY(1.0f);
                            AlaLiveHostHeaderView.this.liveIdSet.add(alaLiveShowData.mUserInfo.liveId);
                        }
                    });
                }
            }
        }
    }

    private void showSwitchAnimation() {
        // Steps chain through end callbacks: shrink 200 ms, then both flips 1000 ms, then the
        // entry grows 800 ms and settles 200 ms, about 2200 ms in all. Skipped while a run is
        // active or the entry is already VISIBLE.
        if (!this.isShowingAnimation && this.guardClubEnterImageView.getVisibility() != View.VISIBLE) {
            this.isShowingAnimation = true;
            // Last step: the entry icon settles from 1.1 back to 1.0 around its centre in 200 ms.
            this.gcbScaleAnimation2 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            this.gcbScaleAnimation2.setDuration(200L);
            this.gcbScaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restores the follow button's view properties, which the earlier steps
                    // changed, so a later show starts at normal size and full opacity.
                    AlaLiveHostHeaderView.this.mAttention.setScaleX(1.0f);
                    AlaLiveHostHeaderView.this.mAttention.setScaleY(1.0f);
                    AlaLiveHostHeaderView.this.mAttention.setAlpha(1.0f);
                    AlaLiveHostHeaderView.this.isShowingAnimation = false;
                    // The final state follows the latest show or hide call, not the one that
                    // started the animation. A show arriving mid-run leaves the button VISIBLE and
                    // the entry INVISIBLE, keeping its layout space.
                    if (AlaLiveHostHeaderView.this.isLastShowAttentionBtn) {
                        AlaLiveHostHeaderView.this.mAttention.setVisibility(View.VISIBLE);
                        AlaLiveHostHeaderView.this.guardClubEnterImageView.setVisibility(View.INVISIBLE);
                        return;
                    }
                    AlaLiveHostHeaderView.this.mAttention.setVisibility(View.GONE);
                    AlaLiveHostHeaderView.this.guardClubEnterImageView.setVisibility(View.VISIBLE);
                    if (AlaLiveHostHeaderView.this.isGuardClubEntryEnable) {
                        AlaLiveHostHeaderView.this.showGuardClubGuideToast();
                    }
                }
            });
            // Third step: the entry icon grows to 1.1 in 800 ms, and its end starts the settle
            // step.
            this.gcbScaleAnimation1 = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            this.gcbScaleAnimation1.setDuration(800L);
            this.gcbScaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AlaLiveHostHeaderView.this.guardClubEnterImageView.startAnimation(AlaLiveHostHeaderView.this.gcbScaleAnimation2);
                }
            });
            // Flip-in for the entry icon: it rotates about Y from 90° to 0° and fades in over 1000
            // ms. The start callback makes the icon VISIBLE so the flip can be seen.
            RotateYAnimation rotateYAnimation = new RotateYAnimation(90.0f, 0.0f, 0.0f, false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            this.animationSet2 = new AnimationSet(true);
            this.animationSet2.addAnimation(rotateYAnimation);
            this.animationSet2.addAnimation(alphaAnimation);
            this.animationSet2.setDuration(1000L);
            this.animationSet2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    AlaLiveHostHeaderView.this.guardClubEnterImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Undoes the 0.9 scale set when the shrink ended, while the button is GONE and
                    // the entry grows.
                    AlaLiveHostHeaderView.this.guardClubEnterImageView.startAnimation(AlaLiveHostHeaderView.this.gcbScaleAnimation1);
                    AlaLiveHostHeaderView.this.mAttention.setVisibility(View.GONE);
                    AlaLiveHostHeaderView.this.mAttention.setScaleX(1.0f);
                    AlaLiveHostHeaderView.this.mAttention.setScaleY(1.0f);
                    AlaLiveHostHeaderView.this.mAttention.setAlpha(1.0f);
                }
            });
            // Flip-out for the follow button, from 0° to -90° with a fade over 1000 ms, started
            // together with the flip-in so the two seem to turn over as one.
            RotateYAnimation rotateYAnimation2 = new RotateYAnimation(0.0f, -90.0f, 0.0f, false);
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
            this.animationSet1 = new AnimationSet(true);
            this.animationSet1.addAnimation(rotateYAnimation2);
            this.animationSet1.addAnimation(alphaAnimation2);
            this.animationSet1.setDuration(1000L);
            // First step: the follow button shrinks to 0.9 around its centre in 200 ms.
            this.attentionScaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            this.attentionScaleAnimation.setDuration(200L);
            this.attentionScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The scale animation's transform does not stay after it ends, so the view
                    // scale is set to 0.9 to keep the shrunken size while both flips run.
                    AlaLiveHostHeaderView.this.mAttention.setScaleX(0.9f);
                    AlaLiveHostHeaderView.this.mAttention.setScaleY(0.9f);
                    AlaLiveHostHeaderView.this.mAttention.startAnimation(AlaLiveHostHeaderView.this.animationSet1);
                    AlaLiveHostHeaderView.this.guardClubEnterImageView.startAnimation(AlaLiveHostHeaderView.this.animationSet2);
                }
            });
            this.mAttention.startAnimation(this.attentionScaleAnimation);
        }
    }

    /**
     * Cancels the chain in start order. Canceling a running Animation reports its end to its
     * listener, which can start the next step, and the following lines then cancel that step.
     * Fields still null because no switch has run are skipped.
     */
    private void cancelAnimation() {
        if (this.attentionScaleAnimation != null) {
            this.attentionScaleAnimation.cancel();
        }
        if (this.animationSet1 != null) {
            this.animationSet1.cancel();
        }
        if (this.animationSet2 != null) {
            this.animationSet2.cancel();
        }
        if (this.gcbScaleAnimation1 != null) {
            this.gcbScaleAnimation1.cancel();
        }
        if (this.gcbScaleAnimation2 != null) {
            this.gcbScaleAnimation2.cancel();
        }
    }

    /**
     * Without the guard-club entry this only hides the follow button, with nothing logged. With
     * it, the button is swapped for the entry icon, either at once or through the switch
     * animation.
     */
    public void hideAttentionView(boolean withAnimation) {
        this.isLastShowAttentionBtn = false;
        if (!this.isGuardClubEntryEnable) {
            this.mAttention.setVisibility(View.GONE);
            return;
        }
        if (!withAnimation) {
            this.mAttention.setVisibility(View.GONE);
            this.guardClubEnterImageView.setVisibility(View.VISIBLE);
        } else {
            showSwitchAnimation();
        }
        // Logs one display of the entry per streamer user id for viewers only; the host never
        // logs, and missing live or user info skips logging.
        if (!this.isHost && this.mUserData != null && this.mUserData.mLiveInfo != null && this.mUserData.mUserInfo != null) {
            long userId = this.mUserData.mUserInfo.userId;
            if (!this.hasShowGuardClubEnterSet.contains(Long.valueOf(userId))) {
                this.hasShowGuardClubEnterSet.add(Long.valueOf(userId));
                LogManager.getGuardClubLogger().doDisplayLiveGuardButtonLog("" + this.mUserData.mLiveInfo.live_id, "" + this.mUserData.mLiveInfo.room_id, this.mUserData.mLiveInfo.feed_id, this.otherParams);
            }
        }
    }

    /**
     * Showing happens at once with no reverse animation. Clearing isShowingAnimation lets a later
     * hide animate again, and because the latest flag is now true, a run still in progress ends
     * with the button visible.
     */
    public void showAttentionView() {
        this.isLastShowAttentionBtn = true;
        this.isShowingAnimation = false;
        this.mAttention.setScaleX(1.0f);
        this.mAttention.setScaleY(1.0f);
        this.mAttention.setAlpha(1.0f);
        this.mAttention.setVisibility(View.VISIBLE);
        if (this.isGuardClubEntryEnable) {
            // INVISIBLE rather than GONE keeps the entry icon's layout space, so the header does
            // not change width between the two states.
            this.guardClubEnterImageView.setVisibility(View.INVISIBLE);
        }
    }

    private void showGuardClubGuideToast() {
        if (this.mContext != null && this.mView == null) {
        }
    }

    /**
     * Example: with 1200 shown, an update of 1150 is ignored and 1300 replaces the text. Only
     * bindUserInfo for a new live lowers the baseline.
     */
    public void updateCharmCount(long charmCount) {
        if (charmCount > this.mCurrentCharmCount) {
            this.mCurrentCharmCount = charmCount;
            this.mAlaId.setText(String.format(this.mContext.getString(R.string.sdk_live_charm), StringHelper.formatForCharmValue(charmCount)));
        }
    }
}
