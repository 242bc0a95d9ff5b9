/*
 * Keeps one audience live-room state scheduler at a time and drives it through entering, ending,
 * quitting and closing, forwarding screen, keyboard, key and lifecycle events to it. init fills a
 * shared AlaAudienceLiveContext. One of the two scheduler-setup methods then builds or reuses a
 * scheduler, handing it that context, the callback, the activity and the player. The transition
 * methods store a short state code in mState, so a repeated call for the state already reached
 * does nothing. init has to run before either setup method or onFirstFrame, because they read
 * mLiveContext without a null check.
 */
package com.baidu.tieba.ala.liveroom.audience;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.baidu.live.data.AlaLiveAudienceListData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.LiveTaskData;
import com.baidu.live.liveroom.callback.IAlaAudienceLiveStateCallback;
import com.baidu.live.liveroom.scheduler.AbstractAudienceLiveStateCommonScheduler;
import com.baidu.live.liveroom.scheduler.LiveStateSchedulerManager;
import com.baidu.live.player.ISdkLiveContainer;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.data.AlaBroadcastGiftToastData;
import com.baidu.tieba.ala.liveroom.data.AlaAudienceLiveContext;
import com.baidu.tieba.ala.liveroom.models.AlaLiveRoomModel;
import com.baidu.tieba.ala.liveroom.views.AlaLiveRoomBlurPageLayout;
import com.baidu.tieba.ala.liveroom.views.AlaLiveView;

import java.util.ArrayList;

public class AlaAudienceLiveStateController {
    /**
     * Type values for setInnerAudienceLiveStateScheduler, which compares against the literals 1
     * and 2.
     */
    public static final short AUDIENCE_LIVE_STATE_TYPE_HORIZONTAL = 1;
    public static final short AUDIENCE_LIVE_STATE_TYPE_VERTICAL = 2;
    /**
     * Codes held in mState; the transition methods below compare mState with these same numbers
     * written as literals.
     */
    private static final short STATE_CLOSE_LIVE = 5;
    private static final short STATE_ENTER_LIVE = 1;
    private static final short STATE_INIT = 0;
    private static final short STATE_PLAYING = 2;
    private static final short STATE_QUIT_LIVE = 3;
    private static final short STATE_SHOW_END = 4;
    private IAlaAudienceLiveStateCallback mCallback;
    private AlaAudienceLiveContext mLiveContext;
    private AbstractAudienceLiveStateCommonScheduler mStateScheduler;
    /**
     * Starts at 0 and is reset to 0 whenever a new scheduler is built, so enterLiveRoom works
     * again on a fresh scheduler even if the old one had reached state 1.
     */
    private short mState = 0;
    /**
     * Cached so that a scheduler created later receives it in its setup.
     */
    private String otherParams;
    /**
     * Cached for later schedulers and also pushed at once to a current base scheduler by
     * setIsFromPush.
     */
    private boolean isFromPush;
    /**
     * Handed to base schedulers on each inner setup; showEnd clears it, so setups after an end
     * pass null.
     */
    private LiveTaskData liveTaskData;

    /**
     * Reuses an existing context object rather than replacing it, so a scheduler already holding
     * the context sees the new page, player and model. isFirstFrameShow goes back to false here
     * and becomes true only in onFirstFrame.
     */
    public void init(TbPageContext pageContext, AlaLiveView liveView, ISdkLivePlayer livePlayer, ISdkLiveContainer currentPage, AlaLiveRoomModel liveModel, String fromType, boolean isForbidVerticalChange, long enterTime, ArrayList<AlaBroadcastGiftToastData> broadcastGiftToastQueue, LiveTaskData liveTaskData) {
        if (this.mLiveContext == null) {
            this.mLiveContext = new AlaAudienceLiveContext();
        }
        this.mLiveContext.pageContext = pageContext;
        this.mLiveContext.liveView = liveView;
        this.mLiveContext.livePlayer = livePlayer;
        this.mLiveContext.currentPage = currentPage;
        this.mLiveContext.liveModel = liveModel;
        this.mLiveContext.fromType = fromType;
        this.mLiveContext.enterTime = enterTime;
        this.mLiveContext.isForbidVerticalChange = isForbidVerticalChange;
        this.mLiveContext.broadcastGiftToastQueue = broadcastGiftToastQueue;
        this.mLiveContext.isFirstFrameShow = false;
        this.liveTaskData = liveTaskData;
    }

    /**
     * Stores the callback for schedulers built later and forwards it to the current one.
     */
    public void setStateCallback(IAlaAudienceLiveStateCallback callback) {
        this.mCallback = callback;
        if (this.mStateScheduler != null) {
            this.mStateScheduler.setStateCallback(callback);
        }
    }

    public void setOtherParams(String params) {
        this.otherParams = params;
    }

    /**
     * Type 1 wants the horizontal scheduler and type 2 the vertical one; a scheduler of the other
     * class is destroyed with onDestroy(true) and replaced. For example, with a vertical scheduler
     * active, type 1 destroys it, builds a horizontal one and resets mState to 0. Any other type
     * leaves the current scheduler untouched but still runs the base pre-enter step below.
     */
    public void setInnerAudienceLiveStateScheduler(short type) {
        if (1 == type) {
            if (this.mStateScheduler != null && !(this.mStateScheduler instanceof AlaAudienceLiveNewHorizontalStateScheduler)) {
                this.mStateScheduler.onDestroy(true);
                this.mStateScheduler = null;
            }
            if (this.mStateScheduler == null) {
                AlaAudienceLiveNewHorizontalStateScheduler scheduler = new AlaAudienceLiveNewHorizontalStateScheduler();
                // Reset so the state guard in enterLiveRoom lets the new scheduler be entered.
                this.mState = (short) 0;
                scheduler.setLiveContext(this.mLiveContext);
                scheduler.setStateCallback(this.mCallback);
                scheduler.setActivity(this.mLiveContext.pageContext.getPageActivity());
                scheduler.setPageContext(this.mLiveContext.pageContext);
                this.mLiveContext.isLiveInEndState = false;
                scheduler.setOtherParams(this.otherParams);
                // Called after every setter so the scheduler starts with context, callback,
                // activity and params already in place.
                scheduler.init();
                this.mStateScheduler = scheduler;
            }
            // Runs whether the horizontal scheduler was just built or reused, so a changed page or
            // player in the context reaches it.
            this.mStateScheduler.setLivePlayer(this.mLiveContext.currentPage, this.mLiveContext.livePlayer);
        } else if (2 == type) {
            if (this.mStateScheduler != null && !(this.mStateScheduler instanceof AlaAudienceLiveVerticalStateScheduler)) {
                this.mStateScheduler.onDestroy(true);
                this.mStateScheduler = null;
            }
            if (this.mStateScheduler == null) {
                AlaAudienceLiveVerticalStateScheduler scheduler = new AlaAudienceLiveVerticalStateScheduler();
                this.mState = (short) 0;
                scheduler.setLiveContext(this.mLiveContext);
                scheduler.setStateCallback(this.mCallback);
                scheduler.setActivity(this.mLiveContext.pageContext.getPageActivity());
                scheduler.setPageContext(this.mLiveContext.pageContext);
                this.mLiveContext.isLiveInEndState = false;
                scheduler.setOtherParams(this.otherParams);
                scheduler.init();
                this.mStateScheduler = scheduler;
            }
        }
        // Runs on every call, reused scheduler or not, giving base schedulers the pre-enter step
        // plus the cached push flag and task data.
        if (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler) {
            ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).preEnterLive();
            ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).setIsFromPush(this.isFromPush);
            ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).setLiveTaskData(this.liveTaskData);
        }
    }

    public void setIsFromPush(boolean isFromPush) {
        this.isFromPush = isFromPush;
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).setIsFromPush(isFromPush);
        }
    }

    /**
     * Uses schedulers from the LiveStateSchedulerManager builder. Any built-in base scheduler is
     * destroyed first, while a current non-base scheduler is kept and only re-bound to view, root
     * view and player. If the builder returns null for the type, mStateScheduler stays null and
     * every forwarding method becomes a no-op.
     */
    public void setOtherAudienceLiveStateScheduler(short type) {
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            this.mStateScheduler.onDestroy(true);
            this.mStateScheduler = null;
        }
        if (this.mStateScheduler == null) {
            this.mStateScheduler = LiveStateSchedulerManager.getInstance().getAudienceLiveStateSchedulerBuilder().build(type);
            if (this.mStateScheduler == null) {
                return;
            }
            this.mStateScheduler.setActivity(this.mLiveContext.pageContext.getPageActivity());
            this.mStateScheduler.setPageContext(this.mLiveContext.pageContext);
            this.mStateScheduler.setStateCallback(this.mCallback);
            this.mStateScheduler.setLiveView(this.mLiveContext.liveView);
            // The root view is set only when the live view's parent is a ViewGroup; otherwise the
            // scheduler keeps whatever root it had.
            if (this.mLiveContext.liveView.getParent() != null && (this.mLiveContext.liveView.getParent() instanceof ViewGroup)) {
                this.mStateScheduler.setRootView((ViewGroup) this.mLiveContext.liveView.getParent());
            }
            this.mStateScheduler.setLivePlayer(this.mLiveContext.currentPage, this.mLiveContext.livePlayer);
            // Reset after wiring, before init, so the new scheduler can go through the enter
            // transition.
            this.mState = (short) 0;
            this.mLiveContext.isLiveInEndState = false;
            this.mStateScheduler.init();
        } else {
            this.mStateScheduler.setLiveView(this.mLiveContext.liveView);
            if (this.mLiveContext.liveView.getParent() != null && (this.mLiveContext.liveView.getParent() instanceof ViewGroup)) {
                this.mStateScheduler.setRootView((ViewGroup) this.mLiveContext.liveView.getParent());
            }
            this.mStateScheduler.setLivePlayer(this.mLiveContext.currentPage, this.mLiveContext.livePlayer);
        }
    }

    public AbstractAudienceLiveStateCommonScheduler getAudienceLiveStateScheduler() {
        return this.mStateScheduler;
    }

    public AlaAudienceLiveContext getLiveContext() {
        return this.mLiveContext;
    }

    public void enterLiveRoom() {
        enterLiveRoom(false);
    }

    /**
     * Skipped while already in state 1. Exceptions from the scheduler are only printed, and the
     * state still becomes 1, so a failed enter is not retried by a second call.
     */
    public void enterLiveRoom(boolean showGiftPannel) {
        if (this.mState != 1) {
            if (this.mLiveContext != null) {
                this.mLiveContext.isLiveInEndState = false;
            }
            try {
                if (this.mStateScheduler != null) {
                    if (this.mLiveContext != null) {
                        // The scheduler gets the model's show data twice: first as the enter
                        // event, then stored through setLiveShowData.
                        this.mStateScheduler.onEnterLiveRoom(this.mLiveContext.liveModel.getLiveShowData());
                        this.mStateScheduler.setLiveShowData(this.mLiveContext.liveModel.getLiveShowData());
                    }
                    // The gift panel can be opened on entry only by the vertical scheduler; the
                    // flag is ignored for other schedulers.
                    if ((this.mStateScheduler instanceof AlaAudienceLiveVerticalStateScheduler) && showGiftPannel) {
                        ((AlaAudienceLiveVerticalStateScheduler) this.mStateScheduler).showGiftPannel(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mState = (short) 1;
        }
    }

    /**
     * Marks the context as ended before telling the scheduler, so the scheduler can read the flag
     * during onShowEnd.
     */
    public void showEnd() {
        if (this.mState != 4) {
            try {
                if (this.mLiveContext != null) {
                    this.mLiveContext.isLiveInEndState = true;
                    if (this.mStateScheduler != null) {
                        this.mStateScheduler.onShowEnd(this.mLiveContext.liveModel.getLiveShowData());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.liveTaskData = null;
            this.mState = (short) 4;
        }
    }

    /**
     * Skipped while already in state 3; the end flag is cleared and the kill-process choice is
     * passed through unchanged.
     */
    public void quitCurrentLive(boolean isKillProcess) {
        if (this.mState != 3) {
            try {
                if (this.mLiveContext != null) {
                    this.mLiveContext.isLiveInEndState = false;
                }
                if (this.mStateScheduler != null) {
                    this.mStateScheduler.onQuitCurrentLive(isKillProcess);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mState = (short) 3;
        }
    }

    public void updateCurrentPage(AlaLiveRoomBlurPageLayout currentPage) {
        if (this.mLiveContext != null) {
            this.mLiveContext.currentPage = currentPage;
        }
    }

    /**
     * Returns false and leaves the state unchanged while a base scheduler reports its gift page as
     * showing.
     */
    public boolean closeLiveRoom() {
        // The room is not closed while the gift page is showing
        if (!(this.mStateScheduler == null || !(this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler) || !((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).giftPageShow)) {
            return false;
        }
        if (this.mState != 5) {
            if (this.mLiveContext != null) {
                this.mLiveContext.isLiveInEndState = false;
            }
            if (this.mStateScheduler != null) {
                try {
                    // On this path the scheduler's answer is returned before mState is set. mState
                    // becomes 5 only when there is no scheduler or this call throws, and hasClosed
                    // is set here only when the answer is true.
                    boolean result = this.mStateScheduler.onCloseLiveRoom();
                    if (result && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
                        ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).hasClosed = true;
                    }
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.mState = (short) 5;
        }
        // Reached when there is no scheduler, when the scheduler call threw, or when the state is
        // already 5; each case reports the room as closed.
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).hasClosed = true;
        }
        return true;
    }

    /**
     * The scheduler handles the new info first and only then stores it as its current show data.
     */
    public void updateLiveInfo(AlaLiveShowData liveInfo) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onLiveInfo(liveInfo);
            this.mStateScheduler.setLiveShowData(liveInfo);
        }
    }

    public void updateLiveAudience(AlaLiveAudienceListData data) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onAudienceData(data);
        }
    }

    public void onScreenSizeChanged(int width, int height, int code) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onScreenSizeChanged(width, height, code);
        }
    }

    /**
     * Returns the base scheduler's answer, presumably whether an open quick IM panel was handled;
     * with no scheduler or a non-base one it returns false.
     */
    public boolean closeQuickImInputPanel() {
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            return ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).onQuickImInputPanelShowing();
        }
        return false;
    }

    public void onKeyboardVisibilityChanged(boolean over) {
        if (this.mStateScheduler != null) {
            // The keyboard height is read from the application at the moment of the change, not
            // cached.
            int keyboardHeight = TbadkCoreApplication.getInst().getKeyboardHeight();
            this.mStateScheduler.onKeyboardVisibilityChanged(over, keyboardHeight);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Page-level pause maps to the scheduler's onPause.
     */
    public void enterBackground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onPause();
        }
    }

    public void enterForeground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onResume();
        }
    }

    /**
     * App-level foreground and background map to onStart and onStop, separate from the page-level
     * onResume and onPause above.
     */
    public void enterAppForeground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onStart();
        }
    }

    public void enterAppBackground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onStop();
        }
    }

    /**
     * Passes false, unlike a scheduler switch, which passes true; the scheduler reference is kept
     * after this call.
     */
    public void onDestroy() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onDestroy(false);
        }
    }

    public void onUpdateSteamLevelText(String content) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onUpdateSteamLevelText(content);
        }
    }

    public void onFirstFrame(int what) {
        // Set before forwarding so the scheduler already sees the first frame as shown.
        this.mLiveContext.isFirstFrameShow = true;
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onFirstFrame(what);
        }
    }

    /**
     * Returns whether the scheduler consumed the key; false when there is none.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.mStateScheduler != null) {
            return this.mStateScheduler.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Only sets the context flag; nothing in this class reads it back.
     */
    public void markSwitchLive() {
        if (this.mLiveContext != null) {
            this.mLiveContext.hasSwitchedLive = true;
        }
    }

    public String getOtherParams() {
        return this.otherParams;
    }
}
