/*
 * Runs the audience side of a live room whose stream plays in a horizontal frame. In portrait, the
 * player sits at the top and a tabbed bottom panel fills the space below it. In landscape, the
 * screen shows danmaku, active views and free-gift tasks over the stream. onEnterLiveRoom creates
 * each controller if it does not exist yet and attaches it to the live view, and
 * onScreenSizeChanged sends orientation changes to the portrait or landscape handler.
 * onQuitCurrentLive detaches the views and onDestroy releases the controllers. Several pieces of
 * state decide which views are visible: the selected tab index, the computed bottom panel height
 * and the inherited mOrientation. The touch, scroll and operation-button listeners all feed the
 * animation controller that shows and hides the operation bars.
 */
package com.baidu.tieba.ala.liveroom.audience;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.live.AlaSharedPrefHelper;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.bottompanel.AlaAudienceLiveRoomBottomPanelController;
import com.baidu.live.bottompanel.AlaLiveRoomPanelTabHost;
import com.baidu.live.data.ALAUserData;
import com.baidu.live.data.AlaLiveAudienceListData;
import com.baidu.live.data.AlaLiveSdkInfo;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaUserInfoData;
import com.baidu.live.gift.AlaBroadcastGiftInitConfig;
import com.baidu.live.gift.IAlaBroadcastGiftToastController;
import com.baidu.live.gift.IAlaGiftPanelController;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.liveroom.view.OnLiveViewDispatchTouchEventListener;
import com.baidu.live.liveroom.view.OnLiveViewScrollListener;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.StatisticItem;
import com.baidu.live.tbadk.core.util.TiebaInitialize;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tieba.play.ScreenOrientationSwitchUtil;
import com.baidu.live.utils.AlaLiveScreenHelper;
import com.baidu.tieba.ala.liveroom.activeview.AlaActiveViewController;
import com.baidu.tieba.ala.liveroom.barrage.AlaDanMuController;
import com.baidu.tieba.ala.liveroom.controllers.AlaLiveViewAnimController;
import com.baidu.tieba.ala.liveroom.dynamichotword.AlaDynamicHotWordController;
import com.baidu.tieba.ala.liveroom.feedbackflow.PopupMessageQueueHelper;
import com.baidu.tieba.ala.liveroom.freegifttask.AlaFreeGiftTaskViewController;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveBottomOperationController;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveRightOperationController;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveTopOperationController;
import com.baidu.tieba.ala.liveroom.operation.OnLiveViewOperationBtnClickListener;
import com.baidu.tieba.ala.liveroom.personmanager.AlaPersonManagerController;
import com.baidu.tieba.ala.liveroom.sendmsg.AlaLiveChatTabSendMsgController;
import com.baidu.tieba.ala.liveroom.util.AlaLiveStreamLevelHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AlaAudienceLiveHorizontalStateScheduler extends AlaAudienceLiveStateBaseScheduler {
    /**
     * Created in initDynamicHotWordController and set to null in onDestroy, so every use checks it
     * for null first.
     */
    private AlaDynamicHotWordController hotWordController;
    private AlaActiveViewController mAlaActiveViewController;
    private AlaLiveChatTabSendMsgController mAlaChatTabSendMsgController;
    private AlaDanMuController mAlaDanMuController;
    private AlaFreeGiftTaskViewController mAlaFreeGiftTaskViewController;
    private AlaLiveBottomOperationController mAlaLiveBottomOperationController;
    private AlaLiveRightOperationController mAlaLiveRightOperationController;
    private AlaLiveTopOperationController mAlaLiveTopOperationController;
    private AlaLiveViewAnimController mAlaLiveViewAnimController;
    private AlaAudienceLiveRoomBottomPanelController mBottomPanelController;
    /**
     * Pixel height of the bottom panel, worked out by setupBottomPanelHeight and never negative.
     * The same value is the footer's bottom margin and is passed to the animation controller.
     */
    private int mBottomPanelHeight;
    /**
     * Index of the selected bottom panel tab. Only tab 0 shows the chat send view and the small
     * gift animation view. It starts at 0, so the first tab's views are visible before any tab is
     * selected.
     */
    private int mCurTabIndex;
    /**
     * Created once on the first onEnterLiveRoom and stopped in onDestroy. The orientation-toggle
     * button expects it to exist already.
     */
    private ScreenOrientationSwitchUtil mScreenOrientationSwitchUtil;
    /**
     * Attached to the bottom panel controller only when that controller is first created in
     * initBottomPanel. It records the tab, saves it to shared preferences, and shows the chat send
     * view and small gift view only for tab 0.
     */
    private AlaLiveRoomPanelTabHost.OnPageSelectedListener onPageSelectedListener = new AlaLiveRoomPanelTabHost.OnPageSelectedListener() {
        @Override
        public void onPageSelected(int index) {
            AlaAudienceLiveHorizontalStateScheduler.this.mCurTabIndex = index;
            AlaSharedPrefHelper.getInstance().putInt("ala_live_room_tab_id", index);
            IAlaGiftPanelController iAlaGiftPanelController = AlaAudienceLiveHorizontalStateScheduler.this.mGiftViewPanelController;
            if (iAlaGiftPanelController != null && iAlaGiftPanelController.getSmallGiftAnimView() != null) {
                // 0 is View.VISIBLE and 8 is View.GONE. GONE also removes the view from layout, so
                // hidden tabs take up no space.
                AlaAudienceLiveHorizontalStateScheduler.this.mGiftViewPanelController.getSmallGiftAnimView().setVisibility(index == 0 ? 0 : 8);
            }
            if (AlaAudienceLiveHorizontalStateScheduler.this.mAlaChatTabSendMsgController != null) {
                // The return after enterForeground stops tab 0 from falling through to the
                // hide-and-background calls below. Every other index hides the send view and calls
                // enterBackground.
                if (index == 0) {
                    AlaAudienceLiveHorizontalStateScheduler.this.mAlaChatTabSendMsgController.setVisibility(0);
                    AlaAudienceLiveHorizontalStateScheduler.this.mAlaChatTabSendMsgController.enterForeground();
                    return;
                }
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaChatTabSendMsgController.setVisibility(8);
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaChatTabSendMsgController.enterBackground();
            }
        }
    };
    /**
     * Installed on the live view in onEnterLiveRoom and removed in onQuitCurrentLive.
     * onScrollStart does nothing.
     */
    private OnLiveViewScrollListener setOnLiveViewScrollEndListener = new OnLiveViewScrollListener() {
        @Override
        public void onScrollStart() {
        }

        @Override
        public void onScrollEnd(boolean isOnSwipeRight) {
            // The operation-view animation is cleared before the check below. The bars are hidden
            // only when the swipe went right and they are currently showing; a left swipe just
            // clears the animation.
            AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.clearOperationViewAnim();
            if (isOnSwipeRight && AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.isOperationShow()) {
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.hideOperationViewAnimation();
            }
        }
    };
    /**
     * Touch hook for the live view. Every path returns false, so it only watches the event and
     * hands it back to the live view to decide.
     */
    public OnLiveViewDispatchTouchEventListener mAlaLiveViewDispatchTouchListener = new OnLiveViewDispatchTouchEventListener() {
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Masking with ACTION_MASK removes the pointer-index bits, so the plain constants
            // still match. ACTION_POINTER_DOWN and ACTION_POINTER_UP stay separate values and
            // reach the default return.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.clearOperationViewAnim();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A null bottom operation controller counts as "send view not visible". While
                    // that send view is visible, lifting the finger leaves the operation bars as
                    // they are.
                    if ((AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveBottomOperationController == null || !AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveBottomOperationController.isSendViewVisible()) && AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.isOperationShow()) {
                        AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.hideOperationViewAnimation();
                    }
                    return false;
            }
            return false;
        }
    };
    /**
     * One click dispatcher shared by the top, bottom and right operation controllers; each init
     * method passes it in. Each value of which picks one branch, and values with no branch do
     * nothing.
     */
    public OnLiveViewOperationBtnClickListener onLiveViewOperationBtnClickListener = new OnLiveViewOperationBtnClickListener() {
        @Override
        public void onClick(View v, int which) {
            // Sharing runs only when checkLogin() returns true. If which is 3 and login fails, the
            // chain carries on, but no later branch tests for 3, so the click does nothing.
            if (which == 3 && AlaAudienceLiveHorizontalStateScheduler.this.checkLogin()) {
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveRoomShareController.showShareDialog(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData(), false);
            } else if (which == 8) {
                TiebaInitialize.log("c12552");
                // In landscape this button goes back to portrait. In portrait it asks the state
                // callback to close the room, passing false, and does nothing if the callback is
                // null.
                if (AlaAudienceLiveHorizontalStateScheduler.this.isLandScapeMode()) {
                    AlaAudienceLiveHorizontalStateScheduler.this.switchToPortrait();
                } else if (AlaAudienceLiveHorizontalStateScheduler.this.mStateCallabck != null) {
                    AlaAudienceLiveHorizontalStateScheduler.this.mStateCallabck.onCloseLiveRoom(false);
                }
            } else if (which == 7) {
                if (AlaAudienceLiveHorizontalStateScheduler.this.mStateCallabck != null) {
                    AlaAudienceLiveHorizontalStateScheduler.this.mStateCallabck.onSwitchStreamLevel();
                }
            } else if (which == 2) {
                AlaAudienceLiveHorizontalStateScheduler.this.showGiftListSelector(-1, -1, -1);
            } else if (which == 4) {
                // The toggle needs mScreenOrientationSwitchUtil, which is non-null only after
                // onEnterLiveRoom has run.
                AlaAudienceLiveHorizontalStateScheduler.this.mScreenOrientationSwitchUtil.toggleScreenOrientation();
            } else if (which == 6) {
                // Branch 6 turns clear-screen off: danmaku clearing off, gift animations shown, a
                // toast, then the bars hidden. Branch 5 below does the opposite and logs obj_type
                // 1 instead of 2.
                TiebaInitialize.log(new StatisticItem("c12161").param("obj_type", "2"));
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaDanMuController.setClearOn(false);
                AlaAudienceLiveHorizontalStateScheduler.this.showGiftAnimationView();
                AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().pageContext.showToast(R.string.ala_master_live_clear_screen_off);
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.hideOperationViewAnimation();
            } else if (which == 5) {
                TiebaInitialize.log(new StatisticItem("c12161").param("obj_type", "1"));
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaDanMuController.setClearOn(true);
                AlaAudienceLiveHorizontalStateScheduler.this.hideGiftAnimationView();
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.hideOperationViewAnimation();
                AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().pageContext.showToast(R.string.ala_master_live_clear_screen_on);
            } else if (which == 1) {
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveBottomOperationController.showSendView();
            } else if (which == 9) {
                // The person manager is created here if needed and shared by the report branch and
                // the resign branch, so whichever is clicked first builds it.
                if (AlaAudienceLiveHorizontalStateScheduler.this.mPersonManagerController == null) {
                    AlaAudienceLiveHorizontalStateScheduler.this.mPersonManagerController = new AlaPersonManagerController(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().pageContext);
                }
                // Stops the operation-bar animation before the report dialog opens, but only if
                // the bars are currently showing.
                if (AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController != null && AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.isOperationShow()) {
                    AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.clearOperationViewAnim();
                }
                // The id passed to the report dialog is the userId from mUserInfo in the live show
                // data, turned into a string.
                AlaAudienceLiveHorizontalStateScheduler.this.mPersonManagerController.showReportDialog(String.valueOf(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData().mUserInfo.userId));
            } else if (which == 10) {
                if (AlaAudienceLiveHorizontalStateScheduler.this.mPersonManagerController == null) {
                    AlaAudienceLiveHorizontalStateScheduler.this.mPersonManagerController = new AlaPersonManagerController(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().pageContext);
                }
                // The resign dialog gets both that user id and the live_id from mLiveInfo, each as
                // a string.
                AlaAudienceLiveHorizontalStateScheduler.this.mPersonManagerController.showResignDialog(String.valueOf(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData().mUserInfo.userId), String.valueOf(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData().mLiveInfo.live_id));
            } else if (which == 11) {
                StatisticItem statisticItem = new StatisticItem("c12746");
                statisticItem.param("obj_source", 2);
                TiebaInitialize.log(statisticItem);
                AlaAudienceLiveHorizontalStateScheduler.this.showHotWordPanel(true);
            } else if (which == 12 && AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveZanViewController != null) {
                String zhiBoId = String.valueOf(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData().mLiveInfo.live_id);
                String roomId = String.valueOf(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData().mLiveInfo.room_id);
                String chatMCastId = null;
                AlaLiveSdkInfo mAlaLiveSdkInfo = AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData().mLiveSdkInfo;
                // If the SDK info or its cast ids are missing, chatMCastId stays null and is
                // passed to onClickConfirm as null.
                if (mAlaLiveSdkInfo != null && mAlaLiveSdkInfo.mCastIds != null) {
                    chatMCastId = String.valueOf(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData().mLiveSdkInfo.mCastIds.chatMCastId);
                }
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveZanViewController.onClickConfirm(zhiBoId, roomId, chatMCastId);
            }
        }
    };

    @Override
    public void init() {
        super.init();
        initBottomPanel();
    }

    @Override
    public void onEnterLiveRoom(AlaLiveShowData liveData) {
        super.onEnterLiveRoom(liveData);
        PopupMessageQueueHelper.clearAllPopMessage();
        getLiveContext().liveView.setIsForceHandledTouch(true);
        if (this.mScreenOrientationSwitchUtil == null) {
            this.mScreenOrientationSwitchUtil = new ScreenOrientationSwitchUtil(getLiveContext().pageContext.getPageActivity());
        }
        // These two listeners are cleared again in onQuitCurrentLive, so each room entry installs
        // them afresh.
        getLiveContext().liveView.setLiveViewOnDispatchTouchEventListener(this.mAlaLiveViewDispatchTouchListener);
        getLiveContext().liveView.setOnLiveViewScrollListener(this.setOnLiveViewScrollEndListener);
        initAndAddGiftShowPanelUI(true);
        initAndAddBroadcastGiftToastlUI();
        initAndAddTopOperationView();
        initAndAddBottomOperationView();
        initAndAddRightOperationView();
        initAndAddDanMuView();
        initAnimController();
        initAndAddActiveViewController();
        initFreeGiftView();
        initAndAddWaterMark();
        initDynamicHotWordController();
        initAndAddZan();
        buildBottomPanel();
        addSendMsgView();
        // bringToFront moves the gift show panel to the top of its siblings, so it draws above the
        // views added just before it. The small gift view then follows the tab rule: visible only
        // on tab 0.
        if (this.mGiftViewPanelController != null && this.mGiftViewPanelController.getGiftShowPanelView() != null) {
            this.mGiftViewPanelController.getGiftShowPanelView().bringToFront();
            this.mGiftViewPanelController.getSmallGiftAnimView().setVisibility(this.mCurTabIndex == 0 ? 0 : 8);
        }
        // If the screen is already landscape (value 2) on entry, mOrientation is reset to 0 so
        // onScreenSizeChanged sees a change. Example: mOrientation is 2 from the previous room, so
        // it is set to 0; then 0 != 2 and dealChangedToLandScape runs. Without the reset, the
        // landscape setup would be skipped.
        if (UtilHelper.getRealScreenOrientation(getLiveContext().pageContext.getPageActivity()) == 2) {
            this.mOrientation = 0;
            onScreenSizeChanged(getLiveContext().liveView.getLayoutParams().width, getLiveContext().liveView.getLayoutParams().height, 2);
        }
        // buildBottomPanel has just called initBottomPanel, which creates the controller if
        // needed, so this call has no null check.
        this.mBottomPanelController.updateLiveInfo(getLiveContext().liveModel.getLiveShowData());
    }

    @Override
    public void preEnterLive() {
        super.preEnterLive();
        // Swipe-to-clear is turned off for this layout before entering the live stream.
        getLiveContext().liveView.setSwipeClearEnable(false);
    }

    @Override
    public void onQuitCurrentLive(boolean remove) {
        super.onQuitCurrentLive(remove);
        if (getLiveContext().liveView != null) {
            getLiveContext().liveView.setLiveViewOnDispatchTouchEventListener(null);
            getLiveContext().liveView.setOnLiveViewScrollListener(null);
        }
        if (this.mBottomPanelController != null && this.mBottomPanelController.getPanelDeskView() != null) {
            // The panel is removed from the live view only when remove is true and it has a
            // parent. Otherwise it stays attached, and initBottomPanel will not add it twice.
            if (remove && this.mBottomPanelController.getPanelDeskView().getParent() != null) {
                getLiveContext().liveView.removeView(this.mBottomPanelController.getPanelDeskView());
            }
            this.mBottomPanelController.quitCurrentLive();
        }
        if (this.mAlaLiveTopOperationController != null) {
            this.mAlaLiveTopOperationController.removeFromContainer();
        }
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.removeViewFromContainer();
        }
        if (this.mAlaLiveRightOperationController != null) {
            this.mAlaLiveRightOperationController.removeViewFromContainer();
        }
        if (this.mAlaDanMuController != null) {
            this.mAlaDanMuController.onQuiteCurrentLiveRoom();
        }
        if (this.mAlaLiveViewAnimController != null) {
            // Passes true here; the orientation handlers pass false when they reposition the
            // operation views.
            this.mAlaLiveViewAnimController.resetOperationViewPos(true);
        }
        if (this.mAlaFreeGiftTaskViewController != null) {
            this.mAlaFreeGiftTaskViewController.onQuiteCurrentLiveRoom();
        }
        if (this.mAlaLiveZanViewController != null) {
            this.mAlaLiveZanViewController.release();
        }
    }

    private void switchToPortrait() {
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT. Requesting it forces portrait, and
        // onScreenSizeChanged then runs the portrait handler.
        getLiveContext().pageContext.getPageActivity().setRequestedOrientation(1);
    }

    @Override
    public void onDestroy(boolean immediately) {
        super.onDestroy(immediately);
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.onDestroy();
            this.mBottomPanelController = null;
        }
        if (this.mAlaLiveViewAnimController != null) {
            this.mAlaLiveViewAnimController.clearOperationViewAnim();
        }
        if (this.mScreenOrientationSwitchUtil != null) {
            this.mScreenOrientationSwitchUtil.stop();
        }
        if (this.mAlaDanMuController != null) {
            this.mAlaDanMuController.onDestroy();
        }
        if (this.mAlaFreeGiftTaskViewController != null) {
            this.mAlaFreeGiftTaskViewController.onDestroy();
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.onDestroy();
        }
        if (this.hotWordController != null) {
            this.hotWordController.onDestroy();
            this.hotWordController = null;
        }
        if (this.mAlaActiveViewController != null) {
            this.mAlaActiveViewController.release();
            this.mAlaActiveViewController = null;
        }
        if (this.mAlaLiveZanViewController != null) {
            this.mAlaLiveZanViewController.onDestroy();
        }
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.onDestory();
        }
    }

    @Override
    public void onScreenSizeChanged(int width, int height, int deviceOrientation) {
        if (this.mOrientation != deviceOrientation) {
            if (this.mAlaLiveTopOperationController != null) {
                // The play-level button is shown only when the stream supports switching levels.
                // The stat is logged each time an orientation change finds switching supported.
                if (AlaLiveStreamLevelHelper.isSupportSwitchStream(getLiveContext().liveModel.getLiveShowData().mLiveInfo)) {
                    TiebaInitialize.log("c12417");
                    this.mAlaLiveTopOperationController.setCanShowPlayLevelBtn(true);
                } else {
                    this.mAlaLiveTopOperationController.setCanShowPlayLevelBtn(false);
                }
                this.mAlaLiveTopOperationController.onScreenSizeChanged(width, height, deviceOrientation);
            }
            if (this.mAlaLiveRightOperationController != null) {
                // The right controller receives the player's current layout height along with the
                // new width and height.
                this.mAlaLiveRightOperationController.onScreenSizeChanged(getLiveContext().livePlayer.getLivePlayer().getLayoutParams().height, width, height, deviceOrientation);
            }
            if (this.hotWordController != null) {
                // The hot word panel is hidden on every orientation change before the
                // per-orientation handler runs.
                this.hotWordController.hidePanel();
            }
            // 2 goes to the landscape handler and 1 to the portrait handler. Any other value only
            // updates the top and right controllers and the hot word panel.
            if (deviceOrientation == 2) {
                dealChangedToLandScape(width, height, deviceOrientation);
            } else if (deviceOrientation == 1) {
                dealChangedToPortrait(width, height, deviceOrientation);
            }
        }
        if (deviceOrientation == 1) {
            resizeBottomPanel();
        }
        // Super is called last, so everything above sees the old mOrientation.
        super.onScreenSizeChanged(width, height, deviceOrientation);
    }

    private void initAndAddDanMuView() {
        // Created once and reused. The danmaku view is initialized against the current liveView on
        // every room entry.
        if (this.mAlaDanMuController == null) {
            this.mAlaDanMuController = new AlaDanMuController(getLiveContext().pageContext, this);
        }
        this.mAlaDanMuController.initDanmakuController(getLiveContext().liveView);
    }

    /**
     * Switches to the full-screen layout. It hides the bottom panel and chat send view, shows the
     * small gift view whatever the tab, flashes the operation bars, and turns on danmaku, the
     * active view and free-gift tasks. It also turns list scrolling off through the state
     * callback.
     */
    private void dealChangedToLandScape(int width, int height, int deviceOrientation) {
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.onScreenSizeChanged(width, height, deviceOrientation);
        }
        if (this.mBottomPanelController != null) {
            // getPanelDeskView() is used here without a null check.
            this.mBottomPanelController.getPanelDeskView().setVisibility(8);
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.setVisibility(8);
        }
        if (this.mGiftViewPanelController != null && this.mGiftViewPanelController.getGiftShowPanelView() != null) {
            // Checks the gift show panel for null but then sets visibility on the small gift view.
            this.mGiftViewPanelController.getSmallGiftAnimView().setVisibility(0);
        }
        if (this.mAlaLiveViewAnimController != null) {
            this.mAlaLiveViewAnimController.resetOperationViewPos(false);
            this.mAlaLiveViewAnimController.showOperationViewShortTime();
        }
        // Gift animations follow the clear-screen state. If the bottom operation controller is
        // null, they are shown.
        if (this.mAlaLiveBottomOperationController != null && this.mAlaLiveBottomOperationController.isClearScreenOn()) {
            hideGiftAnimationView();
        } else {
            showGiftAnimationView();
        }
        if (this.mAlaDanMuController != null) {
            this.mAlaDanMuController.showDanmaku();
        }
        if (this.mAlaActiveViewController != null) {
            this.mAlaActiveViewController.setVisible(0);
        }
        if (this.mAlaFreeGiftTaskViewController != null) {
            this.mAlaFreeGiftTaskViewController.setCanVisible(true);
            this.mAlaFreeGiftTaskViewController.onScreenSizeChanged(width, height, deviceOrientation);
        }
        if (this.mGiftViewPanelController != null) {
            // setSmallGiftMode(false) here and true in the portrait handler keep the gift panel's
            // mode matched to the orientation.
            this.mGiftViewPanelController.setSmallGiftMode(false);
        }
        if (this.mStateCallabck != null) {
            this.mStateCallabck.setIsScrollable(false, true);
        }
    }

    /**
     * The reverse of the landscape handler. Tab-dependent views are restored from mCurTabIndex, so
     * coming back to portrait on tab 1 keeps the chat send view and small gift view hidden.
     */
    private void dealChangedToPortrait(int width, int height, int deviceOrientation) {
        if (this.mAlaLiveTopOperationController != null) {
            this.mAlaLiveTopOperationController.setVisibility(0);
        }
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.onScreenSizeChanged(width, height, deviceOrientation);
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.setVisibility(this.mCurTabIndex == 0 ? 0 : 8);
        }
        if (this.mGiftViewPanelController != null && this.mGiftViewPanelController.getGiftShowPanelView() != null) {
            this.mGiftViewPanelController.getSmallGiftAnimView().setVisibility(this.mCurTabIndex == 0 ? 0 : 8);
        }
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.getPanelDeskView().setVisibility(0);
        }
        if (this.mAlaActiveViewController != null) {
            this.mAlaActiveViewController.setVisible(8);
        }
        if (this.mAlaFreeGiftTaskViewController != null) {
            this.mAlaFreeGiftTaskViewController.setCanVisible(false);
            // setCanVisible(false) comes before the immediate hide, which keeps the free-gift task
            // view hidden in portrait.
            this.mAlaFreeGiftTaskViewController.setVisibleGoneImm();
            this.mAlaFreeGiftTaskViewController.onScreenSizeChanged(width, height, deviceOrientation);
        }
        if (this.mAlaDanMuController != null) {
            this.mAlaDanMuController.hideDanmaku();
        }
        // Gift animations are shown in portrait whatever the clear-screen state, unlike in
        // landscape.
        showGiftAnimationView();
        if (this.mAlaLiveViewAnimController != null) {
            this.mAlaLiveViewAnimController.resetOperationViewPos(false);
            this.mAlaLiveViewAnimController.showOperationViewShortTime();
        }
        if (this.mGiftViewPanelController != null) {
            this.mGiftViewPanelController.setSmallGiftMode(true);
        }
        if (this.mStateCallabck != null) {
            // Scrolling is allowed exactly when isForbidVerticalChange is false.
            this.mStateCallabck.setIsScrollable(getLiveContext().isForbidVerticalChange ? false : true, true);
        }
    }

    /**
     * Created once, then on each entry attached to the header view with the shared click listener
     * and filled with the current show data and audience count.
     */
    private void initAndAddTopOperationView() {
        if (this.mAlaLiveTopOperationController == null) {
            this.mAlaLiveTopOperationController = new AlaLiveTopOperationController(getLiveContext().pageContext, this);
        }
        this.mAlaLiveTopOperationController.initAndAddTopOperationView(this.mAlaLiveHeaderView, this.onLiveViewOperationBtnClickListener);
        this.mAlaLiveTopOperationController.initData(getLiveContext().liveModel.getLiveShowData());
        this.mAlaLiveTopOperationController.updateAudienceCount(getLiveContext().liveModel.getLiveShowData());
    }

    private void buildBottomPanel() {
        // initBottomPanel works out the height again and reattaches the panel if onQuitCurrentLive
        // removed it. The panel is then built from the current show data.
        initBottomPanel();
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.build(getLiveContext().liveModel.getLiveShowData());
        }
    }

    /**
     * Created once. On each entry it is attached to the footer view with the room's live_type and
     * the shared click listener, then given the host id and audience count.
     */
    private void initAndAddBottomOperationView() {
        if (this.mAlaLiveBottomOperationController == null) {
            this.mAlaLiveBottomOperationController = new AlaLiveBottomOperationController(getLiveContext().pageContext);
        }
        this.mAlaLiveBottomOperationController.initAndAddTopOperationView(getLiveContext(), this.mAlaLiveFooterView, getLiveContext().liveModel.getLiveShowData().mLiveInfo.live_type, false, this.onLiveViewOperationBtnClickListener);
        this.mAlaLiveBottomOperationController.setPortraitVisibleViewInHorizontal();
        this.mAlaLiveBottomOperationController.updateHostId(getLiveContext().liveModel.getLiveShowData());
        this.mAlaLiveBottomOperationController.updateAudienceCount(getLiveContext().liveModel.getLiveShowData());
    }

    private void addSendMsgView() {
        if (this.mAlaChatTabSendMsgController == null) {
            this.mAlaChatTabSendMsgController = new AlaLiveChatTabSendMsgController(getLiveContext().pageContext);
        }
        // A hot word request from the chat send view logs obj_source 1 and opens the panel with
        // false. The right-menu button logs obj_source 2 and passes true.
        this.mAlaChatTabSendMsgController.setOnShowHotWordPanelListener(new AlaLiveChatTabSendMsgController.OnShowHotWordPanelListener() {
            @Override
            public void onShowHotWordPanel() {
                StatisticItem statisticItem = new StatisticItem("c12746");
                statisticItem.param("obj_source", 1);
                TiebaInitialize.log(statisticItem);
                AlaAudienceLiveHorizontalStateScheduler.this.showHotWordPanel(false);
            }
        });
        this.mAlaChatTabSendMsgController.initSendMsgView(getLiveContext().liveView, getLiveContext().liveModel.getLiveShowData());
        // The send view is visible only when mOrientation is 1 and tab 0 is selected. In every
        // other case it starts hidden.
        if (this.mOrientation == 1 && this.mCurTabIndex == 0) {
            this.mAlaChatTabSendMsgController.setVisibility(0);
        } else {
            this.mAlaChatTabSendMsgController.setVisibility(8);
        }
    }

    private void initBottomPanel() {
        // The height must be computed first, because both the new layout params and the footer
        // margin below use it.
        setupBottomPanelHeight();
        if (this.mBottomPanelController == null) {
            this.mBottomPanelController = new AlaAudienceLiveRoomBottomPanelController(getLiveContext().pageContext.getPageActivity());
            this.mBottomPanelController.setPageSelectedListener(this.onPageSelectedListener);
        }
        // The panel is added only when it has no parent, because Android throws
        // IllegalStateException when a view that already has a parent is added. Its width is
        // MATCH_PARENT, it is pinned to the parent's bottom, and it is mBottomPanelHeight tall.
        if (this.mBottomPanelController.getPanelDeskView() != null && this.mBottomPanelController.getPanelDeskView().getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.mBottomPanelHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getLiveContext().liveView.addView(this.mBottomPanelController.getPanelDeskView(), params);
            this.mBottomPanelController.onChangeSkinType(0);
        }
        // The footer margin is applied even when the panel was already attached, so the footer
        // moves with any new height.
        setLiveFooterViewMargin(this.mBottomPanelHeight);
    }

    public void setLiveFooterViewMargin(int bottomMargin) {
        // Only RelativeLayout params carry the margin here. With any other params type the footer
        // is left as it is. Setting the params again asks the view to lay out once more.
        if (this.mAlaLiveFooterView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mAlaLiveFooterView.getLayoutParams();
            params.bottomMargin = bottomMargin;
            this.mAlaLiveFooterView.setLayoutParams(params);
        }
    }

    /**
     * Does nothing without a panel controller. Otherwise it recomputes the height, moves the
     * footer, and re-initializes the animation controller with the new height when it and the
     * right controller both exist. Finally it resizes the panel itself.
     */
    private void resizeBottomPanel() {
        if (this.mBottomPanelController == null) {
            return;
        }
        setupBottomPanelHeight();
        setLiveFooterViewMargin(this.mBottomPanelHeight);
        if (this.mAlaLiveViewAnimController != null && this.mAlaLiveRightOperationController != null) {
            this.mAlaLiveViewAnimController.initData(this.mAlaLiveHeaderView, this.mAlaLiveFooterView, this.mAlaLiveRightOperationController.getView(), this.mBottomPanelHeight);
        }
        // The panel is assumed to have layout params by now, because initBottomPanel gave it a set
        // when it was added.
        ViewGroup.LayoutParams lp = this.mBottomPanelController.getPanelDeskView().getLayoutParams();
        lp.height = this.mBottomPanelHeight;
        this.mBottomPanelController.getPanelDeskView().setLayoutParams(lp);
    }

    private void setupBottomPanelHeight() {
        // Falls back to AlaLiveScreenHelper's height when the live view, the player or either
        // one's layout params is missing. Example: live view 1920 px high and player 608 px gives
        // 1312 px.
        if (getLiveContext().liveView == null || getLiveContext().liveView.getLayoutParams() == null || getLiveContext().livePlayer.getLivePlayer() == null || getLiveContext().livePlayer.getLivePlayer().getLayoutParams() == null) {
            this.mBottomPanelHeight = AlaLiveScreenHelper.getHorizontalBottomPanelHeight(getLiveContext().pageContext.getPageActivity());
        } else {
            this.mBottomPanelHeight = getLiveContext().liveView.getLayoutParams().height - getLiveContext().livePlayer.getLivePlayer().getLayoutParams().height;
        }
        // Clamps negative results to zero. Example: if the live view's height is MATCH_PARENT (-1)
        // and the player is 600, the difference is -601, which becomes 0.
        if (this.mBottomPanelHeight < 0) {
            this.mBottomPanelHeight = 0;
        }
    }

    /**
     * Attached to liveView, using the player's layout height. Later init methods depend on
     * getView(), so this must run before them in onEnterLiveRoom.
     */
    private void initAndAddRightOperationView() {
        if (this.mAlaLiveRightOperationController == null) {
            this.mAlaLiveRightOperationController = new AlaLiveRightOperationController(getLiveContext().pageContext);
        }
        this.mAlaLiveRightOperationController.initAndAddRightOperationView(getLiveContext().liveView, getLiveContext().livePlayer.getLivePlayer().getLayoutParams().height, this.onLiveViewOperationBtnClickListener);
        this.mAlaLiveRightOperationController.setPortraitVisibleViewInHorizontal();
        this.mAlaLiveRightOperationController.updateAdminStatus(getLiveContext().liveModel.getLiveShowData());
    }

    private void initAnimController() {
        if (this.mAlaLiveViewAnimController == null) {
            this.mAlaLiveViewAnimController = new AlaLiveViewAnimController(getLiveContext().pageContext);
        }
        // Receives the header, footer, right operation view and panel height, and hides the
        // operation views straight away. It reads mAlaLiveRightOperationController without a null
        // check.
        this.mAlaLiveViewAnimController.initData(this.mAlaLiveHeaderView, this.mAlaLiveFooterView, this.mAlaLiveRightOperationController.getView(), this.mBottomPanelHeight);
        this.mAlaLiveViewAnimController.hideOperationViewAnimation();
    }

    private void initDynamicHotWordController() {
        // Created with this scheduler as its host. Hot word data is loaded again on every room
        // entry.
        if (this.hotWordController == null) {
            this.hotWordController = new AlaDynamicHotWordController(getLiveContext(), this);
        }
        this.hotWordController.loadData();
    }

    private void initFreeGiftView() {
        if (this.mAlaFreeGiftTaskViewController == null) {
            this.mAlaFreeGiftTaskViewController = new AlaFreeGiftTaskViewController(getLiveContext().pageContext, this);
        }
        // Attached beside the right operation view. It starts unable to show and is hidden at
        // once; only the landscape handler makes it visible again.
        this.mAlaFreeGiftTaskViewController.onEnterCurrentLiveRoom(this.mAlaLiveRightOperationController.getView());
        this.mAlaFreeGiftTaskViewController.updateTaskView(getLiveContext().liveModel.getLiveShowData());
        this.mAlaFreeGiftTaskViewController.setCanVisible(false);
        this.mAlaFreeGiftTaskViewController.setVisibleGoneImm();
    }

    private void initAndAddActiveViewController() {
        if (this.mAlaActiveViewController == null) {
            this.mAlaActiveViewController = new AlaActiveViewController(getLiveContext().pageContext);
        }
        // Filled with the current show data as a non-host viewer. It is attached to the right
        // operation view with the layout from getActiveViewLayoutParam, then kept GONE until the
        // landscape handler shows it.
        this.mAlaActiveViewController.updateLiveData(getLiveContext().liveModel.getLiveShowData());
        this.mAlaActiveViewController.setHost(false);
        this.mAlaActiveViewController.addTarget(1, this.mAlaLiveRightOperationController.getView(), getActiveViewLayoutParam());
        this.mAlaActiveViewController.setVisible(8);
    }

    private void initAndAddWaterMark() {
        // The watermark is shown only when the base class provides a watermark controller. It goes
        // into the page's container view, not into liveView.
        if (this.mAlaLiveWaterMarkController != null) {
            this.mAlaLiveWaterMarkController.showWaterMark(getLiveContext().currentPage.getLiveContainerView(), getLiveContext().liveModel.getLiveShowData());
        }
    }

    private ViewGroup.LayoutParams getActiveViewLayoutParam() {
        // Wrap-content params aligned to the parent's right edge, offset by the sdk_ds24 right
        // margin and sdk_ds190 top margin read from resources.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = getLiveContext().pageContext.getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
        params.topMargin = getLiveContext().pageContext.getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds190);
        return params;
    }

    private void initAndAddZan() {
        // Only when the base class provides a zan controller: the zan view is added to liveView
        // and its animation is turned off.
        if (this.mAlaLiveZanViewController != null) {
            this.mAlaLiveZanViewController.initAndAddZanView(getLiveContext().liveView, false);
            this.mAlaLiveZanViewController.setCanShowZanAnim(false);
        }
    }

    private void showHotWordPanel(boolean isFromRightMenu) {
        // true means the right-menu button asked for the panel; false means the chat send view
        // did.
        if (this.hotWordController != null) {
            this.hotWordController.showPanel(isFromRightMenu);
        }
    }

    @Override
    public void onImAtSomeone(AlaUserInfoData userInfoData) {
        // Works only while landscape is requested. It opens the bottom send view and fills it with
        // " @name ", with a space on each side. In portrait this overload does nothing, and
        // userInfoData must not be null.
        if (isLandScapeMode() && this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.showSendView();
            String name = userInfoData.getNameShow();
            this.mAlaLiveBottomOperationController.setSendViewText(" @" + name + " ");
        }
    }

    @Override
    public void onPersonCardAtSomeone(AlaUserInfoData alaUserInfoData) {
        this.mAlaLiveViewAnimController.resetOperationViewPos(false);
    }

    private boolean isLandScapeMode() {
        // Reads the requested orientation, not the sensor's; 0 is SCREEN_ORIENTATION_LANDSCAPE.
        // Any other request, such as sensor landscape, returns false.
        return getLiveContext().pageContext.getPageActivity().getRequestedOrientation() == 0;
    }

    @Override
    public void onPause() {
        // Sends the bottom panel to the background and stops the operation-bar animation if the
        // bars are showing.
        super.onPause();
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.enterBackground();
        }
        if (this.mAlaLiveViewAnimController != null && this.mAlaLiveViewAnimController.isOperationShow()) {
            this.mAlaLiveViewAnimController.clearOperationViewAnim();
        }
    }

    @Override
    public void onResume() {
        // Brings the bottom panel, chat send view and bottom operation bar back to the foreground,
        // and hides the operation bars if they are showing.
        super.onResume();
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.enterForeground();
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.enterForeground();
        }
        if (this.mAlaLiveViewAnimController != null && this.mAlaLiveViewAnimController.isOperationShow()) {
            this.mAlaLiveViewAnimController.hideOperationViewAnimation();
        }
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.onEnterForeground();
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        super.onKeyboardVisibilityChanged(visible);
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.onKeyboardVisibilityChanged(visible);
        }
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.onKeyboardVisibilityChanged(visible);
        }
        if (this.mAlaLiveViewAnimController != null) {
            this.mAlaLiveViewAnimController.onKeyboardVisibilityChanged(visible);
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.onKeyboardVisibilityChanged(visible);
        }
        // The gift panel's parameters follow the keyboard only while mOrientation is 1.
        if (this.mOrientation == 1 && this.mGiftViewPanelController != null) {
            this.mGiftViewPanelController.updateParamWhenShowPanelChanged(visible);
        }
    }

    @Override
    public void onAfterHide(int stateId) {
        super.onAfterHide(stateId);
        // Pairs with onAfterShow: state 7 in landscape restores the danmaku and bottom bar that
        // onAfterShow(7) hid, and state 10 restarts the animation that onAfterShow(10) paused. The
        // danmaku, bottom-operation and animation controllers are used here without null checks.
        if (7 == stateId) {
            if (isLandScapeMode()) {
                this.mAlaDanMuController.setDanMuVisible(0);
                this.mAlaLiveBottomOperationController.setVisibility(0);
            }
        } else if (1 == stateId) {
            if (this.mAlaLiveViewAnimController.isOperationShow()) {
                this.mAlaLiveViewAnimController.hideOperationViewAnimation();
            }
        } else if (10 == stateId) {
            this.mAlaLiveViewAnimController.restartOperationViewAnimation();
        }
        // Every state id is forwarded to the bottom panel and the chat send controller, whichever
        // branch above ran.
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.onAfterHide(stateId);
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.onAfterHide(stateId);
        }
    }

    @Override
    public void onLiveInfo(AlaLiveShowData showData) {
        super.onLiveInfo(showData);
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.updateLiveInfo(showData);
        }
        // The top, bottom and right controllers are used without null checks, so this expects
        // onEnterLiveRoom to have run. The top controller gets the showData argument, while the
        // bottom and right controllers read the live model.
        this.mAlaLiveTopOperationController.updateAudienceCount(showData);
        this.mAlaLiveBottomOperationController.updateHostId(getLiveContext().liveModel.getLiveShowData());
        this.mAlaLiveBottomOperationController.updateAudienceCount(getLiveContext().liveModel.getLiveShowData());
        this.mAlaLiveRightOperationController.updateAdminStatus(getLiveContext().liveModel.getLiveShowData());
        if (this.mAlaFreeGiftTaskViewController != null) {
            this.mAlaFreeGiftTaskViewController.updateTaskView(showData);
        }
    }

    @Override
    public void onAfterShow(int stateId) {
        super.onAfterShow(stateId);
        // The bottom panel hears about the state before the scheduler's own handling for states 10
        // and 7.
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.onAfterShow(stateId);
        }
        if (10 == stateId) {
            this.mAlaLiveViewAnimController.pauseOperationViewAnimation();
        } else if (7 == stateId && isLandScapeMode()) {
            this.mAlaDanMuController.setDanMuVisible(8);
            this.mAlaLiveBottomOperationController.setVisibility(8);
            this.mAlaLiveViewAnimController.clearOperationViewAnim();
        }
    }

    @Override
    public boolean onBeforeShow(int stateId) {
        // If super returns false, this returns false. If super returns true: state 1 clears the
        // animation and returns true, and state 2 returns false. Any other state ORs a fresh super
        // result with the panel's result. Example: super is true, state 5, panel returns false, so
        // true | false gives true. With no panel, the result falls through as true.
        boolean needInterceptBackEvent = super.onBeforeShow(stateId);
        if (needInterceptBackEvent) {
            if (1 == stateId) {
                this.mAlaLiveViewAnimController.clearOperationViewAnim();
                return true;
            } else if (2 == stateId) {
                return false;
            } else {
                if (this.mBottomPanelController != null) {
                    boolean panelIntercept = this.mBottomPanelController.onBeforeShow(stateId);
                    return super.onBeforeShow(stateId) | panelIntercept;
                }
            }
        }
        return needInterceptBackEvent;
    }

    @Override
    public void onBeforeHide(int stateId) {
        // Only forwards the hide to the bottom panel after super has run.
        super.onBeforeHide(stateId);
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.onBeforeHide(stateId);
        }
    }

    @Override
    public void onUpdateSteamLevelText(String text) {
        if (this.mAlaLiveTopOperationController != null) {
            this.mAlaLiveTopOperationController.setLiveStreamLevel(text);
        }
        if (this.mAlaLiveViewAnimController != null && this.mAlaLiveViewAnimController.isOperationShow()) {
            this.mAlaLiveViewAnimController.hideOperationViewAnimation();
        }
    }

    @Override
    public void liveSingleMessageReceived(ChatMessage chatMessage) {
        super.liveSingleMessageReceived(chatMessage);
        // If getObjContent() is already a JSONObject it is used as is. Otherwise the text content
        // is parsed, and a JSONException leaves obj as null.
        JSONObject obj = null;
        try {
            if (chatMessage.getObjContent() instanceof JSONObject) {
                obj = (JSONObject) chatMessage.getObjContent();
            } else {
                JSONObject obj2 = new JSONObject(chatMessage.getContent());
                obj = obj2;
            }
        } catch (JSONException e) {
            // content is not JSON; obj stays null
        }
        // For type 1, non-empty text becomes danmaku. Types 12 and 13 need parsed JSON and update
        // free-gift tasks only when content_type is "task". Other types get only the base class
        // handling.
        if (chatMessage.getMsgType() == 1) {
            if (!TextUtils.isEmpty(chatMessage.getContent())) {
                this.mAlaDanMuController.addDanmakuText(chatMessage.getContent());
            }
        } else if (chatMessage.getMsgType() == 12 || chatMessage.getMsgType() == 13) {
            if (obj == null) {
                return;
            }
            // optString returns an empty string for a missing key, so such messages fail the
            // equals check instead of throwing.
            if ("task".equals(obj.optString("content_type")) && this.mAlaFreeGiftTaskViewController != null) {
                this.mAlaFreeGiftTaskViewController.updateFreeGiftTaskDataByIM(obj);
            }
        }
    }

    @Override
    public void initAndAddBroadcastGiftToastlUI() {
        View toastView = null;
        if (this.mBroadcastGiftToastController == null) {
            AlaBroadcastGiftInitConfig config = new AlaBroadcastGiftInitConfig();
            config.isFromMaster = false;
            config.context = getLiveContext().pageContext.getPageActivity();
            config.fromType = getLiveContext().fromType;
            config.toastQueue = getLiveContext().broadcastGiftToastQueue;
            CustomResponsedMessage<?> responsedMessage = MessageManager.getInstance().runTask(2913071, IAlaBroadcastGiftToastController.class, config);
            if (responsedMessage != null && responsedMessage.getData() != null) {
                this.mBroadcastGiftToastController = (IAlaBroadcastGiftToastController) responsedMessage.getData();
            }
        }
        if (this.mBroadcastGiftToastController != null) {
            toastView = this.mBroadcastGiftToastController.getBroadcastGiftToastContainer();
        }
        // indexOfChild below 0 means the toast container is not a direct child of the live
        // container. It is first detached from any other parent, because Android rejects adding a
        // view that still has a parent. It is then placed at the top centre with the sdk_ds140 top
        // margin.
        if (toastView != null && getLiveContext().currentPage.getLiveContainerView().indexOfChild(toastView) < 0) {
            if (toastView.getParent() instanceof ViewGroup) {
                ((ViewGroup) toastView.getParent()).removeView(toastView);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.topMargin = getLiveContext().pageContext.getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds140);
            getLiveContext().currentPage.getLiveContainerView().addView(toastView, lp);
        }
    }

    @Override
    public ViewGroup getLeftTargetView() {
        return null;
    }

    @Override
    public ViewGroup getRedPacketTargetView() {
        return null;
    }

    @Override
    public void onAudienceData(AlaLiveAudienceListData data) {
    }

    @Override
    public View getMsgSendView() {
        return null;
    }

    @Override
    public boolean isVertical() {
        return false;
    }

    @Override
    public void onImAtSomeone(ALAUserData alaUserData) {
    }

    @Override
    public boolean onQuickImInputPanelShowing() {
        return false;
    }

    @Override
    public boolean isLiveUserFollowed() {
        return false;
    }
}
