/*
 * Queues incoming small-gift events and plays them in two on-screen slots, each driven by an
 * AlaSmallGiftViewHolder, while keeping the panel placed above the chat list and other bottom
 * overlays. A new gift is first merged into whatever a slot is showing, then into a queued entry
 * with the same key sent within 3000 of it, and only otherwise queued; handleNextGift then moves
 * queue entries into any ready slot. The holders call back through smallGiftShowCallBack to pull
 * the next gift, to report an exit, or to push an unfinished gift back with a new priority. render
 * consumes LiveState actions that toggle overlay flags, and refrestSmallGiftLayoutBottomMargin
 * turns those flags into the panel's bottom margin. A big-gift interrupt stops all dequeuing until
 * onRecoveryView clears it.
 */
package com.baidu.live.giftshow.smallgift;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.live.arch.frame.ext.ReduxView;
import com.baidu.live.gift.R;
import com.baidu.live.giftshow.AlaGiftViewPanelController;
import com.baidu.live.giftshow.GiftImMergeHelper;
import com.baidu.live.utils.BdLog;
import com.baidu.live.utils.StringUtils;
import com.baidu.live.utils.UtilHelper;
import com.baidu.live.utils.encryption.EncryptionHelper;
import com.baidu.livegift.GiftInteralAction;
import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.livegift.stat.LiveGiftLog;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.baidu.searchbox.live.frame.LiveAction;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.frame.LiveStore;
import com.baidu.searchbox.live.frame.Screen;
import com.baidu.searchbox.live.lib.DeviceUtil;
import com.baidu.searchbox.live.service.LiveShowChatService;
import com.baidu.searchbox.live.ubc.UbcDebugItem;
import com.baidu.searchbox.live.ubc.UbcStatisticManager;
import com.baidu.searchbox.live.utils.LiveUIUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every LiveState through render as a ReduxView; the other public methods are entry
 * points for its owner.
 */
public class AlaShowSmallGiftManager implements ReduxView<LiveState> {
    public static final int COMBO_MAX_COUNT = 99;
    public static final int COMBO_SPEC_CNT_THRESHOLD = 10;
    public static final int MAX_COMBO_SHOW_TIME = 3000;
    public static final int MAX_COMBO_SHOW_TIME_SPEC_CNT = 6000;
    public static final float NUMBER_57 = 57.0f;
    public static final float NUMBER_83 = 83.0f;
    /**
     * The two slots. Each view is wrapped by its matching holder, and setAndShowSmallGift tries
     * the first slot before the second.
     */
    private AlaSmallGiftView firstGiftView;
    private AlaSmallGiftViewHolder firstGiftViewHolder;
    private boolean fromChatTab;
    /**
     * Waiting gifts, with the head shown next. insertGiftByPriority keeps entries in
     * non-increasing priority order, but non-user gifts are appended at the tail, and
     * checkUpperLimit re-sorts with GiftComparator once 50 entries are reached.
     */
    private ArrayList<AlaShowGiftData> giftWaitQueue;
    private AlaGiftViewPanelController mShowGiftManager;
    private View mRootView;
    private LiveShowChatService liveShowChatService;
    private LiveBean liveData;
    private Context mContext;
    private LiveStore liveStore;
    private AlaSmallGiftView secondGiftView;
    private AlaSmallGiftViewHolder secondGiftViewHolder;
    /**
     * Portrait bottom margin in pixels. refrestSmallGiftLayoutBottomMargin recomputes it, and
     * setmRootViewPortrait applies it while the keyboard is hidden.
     */
    private int smallGiftLayoutBottomMargin;
    /**
     * Height of both rows plus the container margins and divider, as summed in initData; the
     * portrait and landscape layouts both use it.
     */
    private int smallGiftLayoutHeight;
    private int smallGiftLayoutWidth;
    /**
     * While true, handleNextGift dequeues nothing and user gifts skip the slots and go straight
     * into the queue.
     */
    private boolean isInterruptByShowBigGift = false;
    private boolean softInputBoardShow = false;
    /**
     * Latest height reported by GiftPanelShow; it counts only while giftShowPanelShow is true.
     */
    private int giftShowPanelHegiht = 0;
    /**
     * Set by changeScreenType: 0 for Screen.VFull without isVideoLand, 1 for Screen.VFull with
     * isVideoLand, 2 for any other screen. The shopping and consult tip offsets apply only at 1,
     * and an extra fixed offset only at 0.
     */
    private int screenType = 1;
    private boolean previewTipShow = false;
    private boolean shoppingTipShow = false;
    private boolean consultTipShow = false;
    private boolean giftShowPanelShow = false;
    private boolean isGoodsPopShow = false;
    private boolean isAuctionPopShow = false;
    private boolean isAuctionSmallPopShow = false;
    private boolean isCardEntranceShow = false;
    private boolean isSmallCardGoodsPopShow = false;
    /**
     * When false and the device is landscape, gifts not sent by the user are dropped along with
     * the whole queue.
     */
    private boolean isDanmuOpen = true;
    /**
     * One instance is shared by both holders, so either slot can drain the queue or re-queue its
     * gift.
     */
    private AlaSmallGiftViewHolder.ISmallGiftShowCallBack smallGiftShowCallBack = new AlaSmallGiftViewHolder.ISmallGiftShowCallBack() {
        @Override
        public void onShowNextGift() {
            // Pulls the next queued gift once a holder reports it can take one.
            if (!AlaShowSmallGiftManager.this.isQueueEmpty()) {
                AlaShowSmallGiftManager.this.handleNextGift();
            }
        }

        @Override
        public void onCurrentGiftExit(AlaShowGiftData data) {
            // An exiting gift is only reported through debugLogGiftShow; queue handling is left to
            // onShowNextGift.
            if (data != null) {
                AlaShowSmallGiftManager.this.debugLogGiftShow(data);
            }
        }

        @Override
        public void onCurGiftBackToQueue(AlaShowGiftData currentGift) {
            if (currentGift != null) {
                // A gift whose shown count has already reached its total has nothing left to
                // replay, so it is not re-queued.
                if (currentGift.curGiftCnt >= currentGift.giftCnt) {
                    return;
                }
                AlaShowSmallGiftManager.this.debugLogGiftShow(currentGift);
                // Marks the gift so that later debug reports carry from_recovery.
                currentGift.hasIntercepted = true;
                // Re-queued gifts rank big before small and the user's own before others: 10, 8,
                // 4, 2. No dequeue is triggered here, so the gift waits until a holder asks for
                // the next one or handleNextGift runs for another reason.
                if (AlaShowSmallGiftManager.this.mShowGiftManager.isBigGift(currentGift)) {
                    if (currentGift.isUserSend) {
                        currentGift.priority = 10;
                    } else {
                        currentGift.priority = 8;
                    }
                } else if (currentGift.isUserSend) {
                    currentGift.priority = 4;
                } else {
                    currentGift.priority = 2;
                }
                AlaShowSmallGiftManager.this.insertGiftByPriority(currentGift);
            }
        }
    };

    /**
     * Empties the queue and tears down both holders; the context reference is released only after
     * holder teardown.
     */
    public void onDestroy() {
        this.isInterruptByShowBigGift = false;
        if (this.giftWaitQueue != null) {
            this.giftWaitQueue.clear();
        }
        if (this.firstGiftViewHolder != null) {
            this.firstGiftViewHolder.onDestroy();
        }
        if (this.secondGiftViewHolder != null) {
            this.secondGiftViewHolder.onDestroy();
        }
        this.mContext = null;
    }

    public void onInterruptView() {
        // Set before the holders pause, so handleNextGift starts nothing while the panel is off
        // its container.
        this.isInterruptByShowBigGift = true;
        if (this.firstGiftViewHolder != null) {
            this.firstGiftViewHolder.onInterruptView();
        }
        if (this.secondGiftViewHolder != null) {
            this.secondGiftViewHolder.onInterruptView();
        }
        // The root view leaves the container through the controller; onRecoveryView adds it back.
        this.mShowGiftManager.removeSmallViewFromContainer();
    }

    public void onRecoveryView() {
        // Clears the interrupt and re-attaches the root view before the holders resume. This
        // method itself does not call handleNextGift.
        this.isInterruptByShowBigGift = false;
        this.mShowGiftManager.addViewToContainer(this.mRootView);
        if (this.firstGiftViewHolder != null) {
            this.firstGiftViewHolder.onRecoveryView();
        }
        if (this.secondGiftViewHolder != null) {
            this.secondGiftViewHolder.onRecoveryView();
        }
    }

    /**
     * Must run before initView, because the layout height and bottom margin computed here feed the
     * first setRootViewParam. refrestSmallGiftLayoutBottomMargin reads liveShowChatService, which
     * the constructor assigns first.
     */
    private void initData() {
        this.giftWaitQueue = new ArrayList<>();
        Resources resources = this.mContext.getResources();
        this.smallGiftLayoutWidth = (int) resources.getDimension(R.dimen.sdk_ds650);
        // Two gift rows, then the container's top margin, the divider and the bottom margin. For
        // example, rows of 60 px, margins of 8 and 10 and a 4 px divider give 60*2+8+4+10 = 142
        // px.
        this.smallGiftLayoutHeight = resources.getDimensionPixelOffset(R.dimen.samll_gift_height) * 2;
        this.smallGiftLayoutHeight += resources.getDimensionPixelOffset(R.dimen.samll_gift_container_topmargin);
        this.smallGiftLayoutHeight += resources.getDimensionPixelOffset(R.dimen.samll_gifts_divider);
        this.smallGiftLayoutHeight += resources.getDimensionPixelOffset(R.dimen.samll_gift_container_bottommrigin);
        refrestSmallGiftLayoutBottomMargin();
    }

    private void initView() {
        // Inflated without a parent. setRootViewParam supplies the RelativeLayout params before
        // the controller adds the view to its container.
        this.mRootView = LayoutInflater.from(this.mContext).inflate(R.layout.liveshow_ala_small_gift_panel_layout, null);
        this.firstGiftView = (AlaSmallGiftView) this.mRootView.findViewById(R.id.alaSmallGift1);
        this.secondGiftView = (AlaSmallGiftView) this.mRootView.findViewById(R.id.alaSmallGift2);
        // Both holders get the same callback, so the manager hears from either slot in the same
        // way.
        this.firstGiftViewHolder = new AlaSmallGiftViewHolder(this.firstGiftView, this.liveData);
        this.firstGiftViewHolder.setSmallGiftShowCallBack(this.smallGiftShowCallBack);
        this.secondGiftViewHolder = new AlaSmallGiftViewHolder(this.secondGiftView, this.liveData);
        this.secondGiftViewHolder.setSmallGiftShowCallBack(this.smallGiftShowCallBack);
        // Starts with the portrait layout whatever the current orientation; onConfigurationChanged
        // and render relayout it later.
        setRootViewParam(Configuration.ORIENTATION_PORTRAIT);
        this.mShowGiftManager.addViewToContainer(this.mRootView);
        this.firstGiftView.setStore(this.liveStore);
        this.secondGiftView.setStore(this.liveStore);
    }

    /**
     * Entry point for one incoming gift. Gifts that lack a user id or a gift id are ignored.
     */
    public void addSmallGift(AlaShowGiftData gift) {
        if (gift == null || StringUtils.isNull(gift.userId) || StringUtils.isNull(gift.giftId)) {
            return;
        }
        LiveGiftLog.log("addSmallGift gift: " + gift.toString());
        // Short-circuit: the second slot is tried only when the first did not absorb the gift, so
        // a gift merges into at most one slot.
        boolean hasMerge = this.firstGiftViewHolder.mergeCurrentShowGift(gift) || this.secondGiftViewHolder.mergeCurrentShowGift(gift);
        if (!hasMerge) {
            addAndMergeGift(gift);
        }
    }

    private void addAndMergeGift(AlaShowGiftData giftData) {
        boolean isCanMergeGift = false;
        // Merging stops at the first match. The new gift is queued only when no entry matched.
        for (AlaShowGiftData preGift : this.giftWaitQueue) {
            if (isCanMergeGift(preGift, giftData)) {
                isCanMergeGift = true;
                mergeGiftData(preGift, giftData);
                break;
            }
        }
        if (!isCanMergeGift) {
            addGiftToQueue(giftData);
        }
    }

    /**
     * A user gift may take over a slot at once through insertMySendGift. Any other gift goes to
     * the tail, the size cap is applied, and then any ready slot is filled.
     */
    private void addGiftToQueue(AlaShowGiftData giftData) {
        if (giftData.isUserSend) {
            insertMySendGift(giftData);
        } else {
            this.giftWaitQueue.add(giftData);
            try {
                checkUpperLimit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleNextGift();
        }
    }

    /**
     * Inserts before the first entry of strictly lower priority, so equal priorities stay first-in
     * first-out. With queue priorities [10, 4, 4, 2], a gift of 4 stops at index 3 and the queue
     * becomes [10, 4, 4, 4, 2]. If no entry is lower, the index falls to -1 and the gift is
     * appended.
     */
    private void insertGiftByPriority(AlaShowGiftData gift) {
        int i = 0;
        while (true) {
            if (i >= this.giftWaitQueue.size()) {
                i = -1;
                break;
            } else if (gift.priority <= this.giftWaitQueue.get(i).priority) {
                i++;
            } else {
                break;
            }
        }
        if (i == -1) {
            this.giftWaitQueue.add(gift);
        } else {
            this.giftWaitQueue.add(i, gift);
        }
        try {
            checkUpperLimit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Once the queue reaches 50 entries, keep only the first 70% after sorting.
    private void checkUpperLimit() {
        if (this.giftWaitQueue == null || this.giftWaitQueue.size() < 50) {
            return;
        }
        Collections.sort(this.giftWaitQueue, new AlaShowGiftData.GiftComparator());
        // The kept count comes from the threshold, not the current size: (int)(0.7f * 50) is 35,
        // so a queue of 50 drops 15 entries after sorting. Which entries go depends on
        // GiftComparator.
        int releaseCount = Math.max((int) (0.7f * 50), 1);
        // The kept head is copied before the clear, because a subList view is tied to its backing
        // list and would be invalidated by clearing it.
        ArrayList<AlaShowGiftData> releaseList = new ArrayList<>(this.giftWaitQueue.subList(0, releaseCount));
        this.giftWaitQueue.clear();
        this.giftWaitQueue.addAll(releaseList);
    }

    /**
     * Re-reads the real device orientation and relayouts the root view before letting both holders
     * adapt.
     */
    public void onConfigurationChanged() {
        setRootViewParam(UtilHelper.getRealScreenOrientation(this.mContext));
        if (this.firstGiftViewHolder != null) {
            this.firstGiftViewHolder.onConfigurationChanged();
        }
        if (this.secondGiftViewHolder != null) {
            this.secondGiftViewHolder.onConfigurationChanged();
        }
    }

    private void setAndShowSmallGift(AlaShowGiftData giftData) {
        // Shows the gift if danmu is on, or the orientation is not landscape, or the user sent it.
        // Otherwise the whole queue is cleared and this gift is dropped.
        if (this.isDanmuOpen || UtilHelper.getRealScreenOrientation(this.mContext) != Configuration.ORIENTATION_LANDSCAPE || giftData.isUserSend) {
            // The margin is refreshed first. The portrait layout is reapplied, with the current
            // keyboard state, only when the margin actually changed.
            if (refrestSmallGiftLayoutBottomMargin() && UtilHelper.getRealScreenOrientation(this.mContext) == Configuration.ORIENTATION_PORTRAIT) {
                setmRootViewPortrait(this.softInputBoardShow);
            }
            // The first ready slot takes the gift, unless the other slot is already showing the
            // same user-and-gift key. In that case the gift is folded into that slot instead of
            // being shown twice.
            if (this.firstGiftViewHolder.isReady()) {
                if (this.secondGiftViewHolder.getUidAndGiftId().equals(giftData.getGenKey())) {
                    this.secondGiftViewHolder.mergeCurrentShowGift(giftData);
                    return;
                } else {
                    this.firstGiftViewHolder.onStartView(giftData);
                    return;
                }
            } else if (this.secondGiftViewHolder.isReady()) {
                if (this.firstGiftViewHolder.getUidAndGiftId().equals(giftData.getGenKey())) {
                    this.firstGiftViewHolder.mergeCurrentShowGift(giftData);
                    return;
                } else {
                    this.secondGiftViewHolder.onStartView(giftData);
                    return;
                }
            } else {
                return;
            }
        }
        this.giftWaitQueue.clear();
    }

    private void setRootViewParam(int orientation) {
        // ORIENTATION_LANDSCAPE uses the landscape layout. With danmu off it also clears the queue
        // and hides both holders at once.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!this.isDanmuOpen) {
                clearLisgtAndSmallGiftView(true);
            }
            setRootViewLandscape();
            recoverPositionLandcape();
            return;
        }
        // Portrait here always uses the keyboard-hidden layout, and the views are reset to their
        // zero positions. Orientation values other than portrait and landscape change nothing.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setmRootViewPortrait(false);
            resetZeroPositonAndSmallGiftView();
        }
    }

    private void setmRootViewPortrait(boolean softInputBoardShow) {
        // With the soft keyboard up, the panel pins to the top and the bottom margin is not
        // applied.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.smallGiftLayoutHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        // With the keyboard down, the panel sits on the parent's bottom edge, lifted by the
        // computed margin.
        if (!softInputBoardShow) {
            layoutParams.bottomMargin = this.smallGiftLayoutBottomMargin;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        LiveGiftLog.log("setmRootViewPortrait smallGiftLayoutBottomMargin:" + this.smallGiftLayoutBottomMargin);
        this.mRootView.setLayoutParams(layoutParams);
    }

    /**
     * Stores the keyboard state even before the view exists, so that setAndShowSmallGift can use
     * it later. The relayout is posted to a Handler on the calling thread's Looper, so orientation
     * and margin are read when the runnable runs, not at the call.
     */
    public void updateParamWhenShowPanelChanged(final boolean softInputBoardShow) {
        this.softInputBoardShow = softInputBoardShow;
        if (this.mRootView == null) {
            return;
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AlaShowSmallGiftManager.this.refrestSmallGiftLayoutBottomMargin();
                if (UtilHelper.getRealScreenOrientation(AlaShowSmallGiftManager.this.mContext) == Configuration.ORIENTATION_LANDSCAPE) {
                    AlaShowSmallGiftManager.this.setRootViewLandscape();
                } else if (UtilHelper.getRealScreenOrientation(AlaShowSmallGiftManager.this.mContext) == Configuration.ORIENTATION_PORTRAIT) {
                    AlaShowSmallGiftManager.this.setmRootViewPortrait(softInputBoardShow);
                }
            }
        });
    }

    /**
     * Returns true exactly when the stored margin changed, so callers reapply the portrait layout
     * only then.
     */
    private boolean refrestSmallGiftLayoutBottomMargin() {
        Resources resource = this.mContext.getResources();
        int imViewHeight = this.liveShowChatService.getListViewHeight();
        int newBottomMargin = imViewHeight;
        // Without a live bean, only the chat list height is used. Otherwise a bottom-bar allowance
        // chosen by live type is added, checked in the order shopping, media, consult, then any
        // other type.
        if (this.liveStore != null && this.liveStore.getState() != null && this.liveStore.getState().getLiveBean() != null) {
            if (this.liveStore.getState().getLiveBean().isShoppingLive()) {
                newBottomMargin = imViewHeight + DeviceUtil.ScreenInfo.dp2px(this.mContext, 66.0f) + DeviceUtil.ScreenInfo.dp2px(this.mContext, 6.0f);
            } else if (this.liveStore.getState().getLiveBean().isMediaLive()) {
                newBottomMargin = imViewHeight + resource.getDimensionPixelOffset(R.dimen.liveshow_bottombar_inputbox_height) + DeviceUtil.ScreenInfo.dp2px(this.mContext, 13.0f) + resource.getDimensionPixelOffset(R.dimen.liveshow_bottombar_bottom_margin_13dp);
            } else if (this.liveStore.getState().getLiveBean().isConsultLive()) {
                newBottomMargin = imViewHeight + resource.getDimensionPixelOffset(R.dimen.liveshow_bottombar_inputbox_height) + DeviceUtil.ScreenInfo.dp2px(this.mContext, 6.0f) + DeviceUtil.ScreenInfo.dp2px(this.mContext, 10.0f);
            } else {
                newBottomMargin = imViewHeight + resource.getDimensionPixelOffset(R.dimen.liveshow_bottombar_inputbox_height) + DeviceUtil.ScreenInfo.dp2px(this.mContext, 7.0f) + resource.getDimensionPixelOffset(R.dimen.liveshow_bottombar_bottom_margin_13dp);
            }
        }
        // Each visible overlay adds its own height on top of the base. The shopping and consult
        // tips count only when screenType is 1, and screenType 0 adds a further fixed offset.
        if (this.previewTipShow) {
            newBottomMargin += resource.getDimensionPixelOffset(R.dimen.sdk_tbds48);
        }
        if (this.shoppingTipShow && this.screenType == 1) {
            newBottomMargin += DeviceUtil.ScreenInfo.dp2px(this.mContext, 28.0f) + DeviceUtil.ScreenInfo.dp2px(this.mContext, 8.0f);
        }
        if (this.consultTipShow && this.screenType == 1) {
            newBottomMargin += DeviceUtil.ScreenInfo.dp2px(this.mContext, 28.0f) + DeviceUtil.ScreenInfo.dp2px(this.mContext, 8.0f);
        }
        if (this.isGoodsPopShow) {
            // Goods and auction cards each have a small and a large height, chosen by their
            // small-card flags.
            newBottomMargin += this.isSmallCardGoodsPopShow ? LiveUIUtils.dp2px(52.0f) : LiveUIUtils.dp2px(81.0f);
        }
        if (this.isAuctionPopShow) {
            newBottomMargin += this.isAuctionSmallPopShow ? LiveUIUtils.dp2px(57.0f) : LiveUIUtils.dp2px(83.0f);
        }
        if (this.isCardEntranceShow) {
            newBottomMargin += LiveUIUtils.dp2px(44.0f) + DeviceUtil.ScreenInfo.dp2px(this.mContext, 10.0f);
        }
        if (this.screenType == 0) {
            newBottomMargin += resource.getDimensionPixelSize(R.dimen.sdk_tbds68);
        }
        // A fixed gap on top of everything below gives the candidate margin.
        int tempValue = newBottomMargin + resource.getDimensionPixelOffset(R.dimen.sdk_ds16);
        LiveGiftLog.log("refrestSmallGiftLayoutBottomMargin imViewHeight:" + imViewHeight + " screenType:" + this.screenType + " previewTipShow:" + this.previewTipShow + " tempValue:" + tempValue + " giftShowPanelHegiht:" + this.giftShowPanelHegiht + " giftShowPanelShow:" + this.giftShowPanelShow);
        // With the gift panel open, the margin grows to the panel height only when the panel is
        // taller than both the candidate and the current margin. It falls back to the candidate
        // only when the panel is shorter than it. Example: candidate 300, panel 500 and current
        // 300 give 500 and true; then with candidate 320 and the same panel neither branch holds,
        // so the margin stays 500 and false is returned.
        if (this.giftShowPanelShow) {
            if (this.giftShowPanelHegiht > tempValue && this.giftShowPanelHegiht > this.smallGiftLayoutBottomMargin) {
                this.smallGiftLayoutBottomMargin = this.giftShowPanelHegiht;
                LiveGiftLog.log("refrestSmallGiftLayoutBottomMargin giftShowPanelShow smallGiftLayoutBottomMargin:" + this.smallGiftLayoutBottomMargin);
                return true;
            } else if (tempValue != this.smallGiftLayoutBottomMargin && this.giftShowPanelHegiht < tempValue) {
                this.smallGiftLayoutBottomMargin = tempValue;
                LiveGiftLog.log("refrestSmallGiftLayoutBottomMargin giftShowPanelShow but im height smallGiftLayoutBottomMargin:" + this.smallGiftLayoutBottomMargin);
                return true;
            }
        } else if (tempValue != this.smallGiftLayoutBottomMargin) {
            this.smallGiftLayoutBottomMargin = tempValue;
            LiveGiftLog.log("refrestSmallGiftLayoutBottomMargin smallGiftLayoutBottomMargin:" + this.smallGiftLayoutBottomMargin);
            return true;
        }
        LiveGiftLog.log("refrestSmallGiftLayoutBottomMargin smallGiftLayoutBottomMargin:" + this.smallGiftLayoutBottomMargin);
        return false;
    }

    /**
     * Moves both views to their landscape positions; resetZeroPositonAndSmallGiftView moves them
     * back to zero for portrait.
     */
    private void recoverPositionLandcape() {
        if (this.firstGiftView != null) {
            this.firstGiftView.recoverPostionToLanscape();
        }
        if (this.secondGiftView != null) {
            this.secondGiftView.recoverPostionToLanscape();
        }
    }

    private void resetZeroPositonAndSmallGiftView() {
        if (this.firstGiftView != null) {
            this.firstGiftView.resetPositionZero();
        }
        if (this.secondGiftView != null) {
            this.secondGiftView.resetPositionZero();
        }
    }

    /**
     * Landscape pins the panel below a fixed top margin; the bottom margin and the keyboard state
     * are not used.
     */
    private void setRootViewLandscape() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.smallGiftLayoutHeight);
        layoutParams.topMargin = (int) this.mContext.getResources().getDimension(R.dimen.sdk_ds160);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        this.mRootView.setLayoutParams(layoutParams);
    }

    public View getSmallGiftAnimView() {
        return this.mRootView;
    }

    public boolean isQueueEmpty() {
        return this.giftWaitQueue.isEmpty();
    }

    /**
     * Two gifts merge when the earlier one has a non-empty key equal to the new one's and their
     * send times differ by at most 3000 in either direction. With send times 1000 and 3500 they
     * merge; with 1000 and 4001 they do not. currentGift must not be null.
     */
    public static boolean isCanMergeGift(AlaShowGiftData preGift, AlaShowGiftData currentGift) {
        return preGift != null && !StringUtils.isNull(preGift.getGenKey()) && preGift.getGenKey().equals(currentGift.getGenKey()) && Math.abs(currentGift.getSendTime() - preGift.getSendTime()) <= 3000;
    }

    /**
     * Notifies GiftImMergeHelper with both gifts before preGift changes. It then adds the counts
     * (5 and 3 give 8) and moves preGift's send time to the newer gift, so the 3000 merge window
     * slides forward with each merge.
     */
    public static void mergeGiftData(AlaShowGiftData preGift, AlaShowGiftData currentGift) {
        GiftImMergeHelper.sendProcessGiftImMergeMessage(preGift, currentGift);
        preGift.giftCnt += currentGift.giftCnt;
        preGift.setSendTime(currentGift.getSendTime());
    }

    /**
     * A user gift skips the queue when a slot can take it. The first slot is used only if it has
     * not shown the user's gift, ranks this one higher and the second slot is not ready. The
     * second slot is used only if it has not shown the user's gift and ranks this one higher.
     * During an interrupt, the gift is queued with no dequeue attempt.
     */
    public void insertMySendGift(AlaShowGiftData gift) {
        if (this.isInterruptByShowBigGift) {
            insertGiftByPriority(gift);
        } else if (!this.firstGiftViewHolder.isShowedMyGift() && this.firstGiftViewHolder.isPriorityHigh(gift) && !this.secondGiftViewHolder.isReady()) {
            this.firstGiftViewHolder.resetSmallGiftViewData(gift);
        } else if (!this.secondGiftViewHolder.isShowedMyGift() && this.secondGiftViewHolder.isPriorityHigh(gift)) {
            this.secondGiftViewHolder.resetSmallGiftViewData(gift);
        } else {
            insertGiftByPriority(gift);
            handleNextGift();
        }
    }

    /**
     * Empties the queue and hides both views through the views themselves;
     * clearLisgtAndSmallGiftView instead goes through the holders with an immediacy flag.
     */
    public void clearAndStopGift() {
        this.giftWaitQueue.clear();
        if (this.firstGiftView != null) {
            this.firstGiftView.hideSmallGiftView();
        }
        if (this.secondGiftView != null) {
            this.secondGiftView.hideSmallGiftView();
        }
    }

    private void clearLisgtAndSmallGiftView(boolean isImmidately) {
        this.giftWaitQueue.clear();
        if (this.firstGiftViewHolder != null) {
            this.firstGiftViewHolder.hideSmallGiftView(isImmidately);
        }
        if (this.secondGiftViewHolder != null) {
            this.secondGiftViewHolder.hideSmallGiftView(isImmidately);
        }
    }

    /**
     * Reports only when the gift is marked isLiveHost, and the user id passes through
     * EncryptionHelper first. A JSONException is logged, and the partly filled object is still
     * sent.
     */
    private void debugLogGiftShow(AlaShowGiftData gift) {
        if (gift != null && gift.isLiveHost) {
            JSONObject errorMsg = new JSONObject();
            try {
                errorMsg.put("gift_id", gift.giftId);
                errorMsg.put("gift_count", gift.curGiftCnt);
                errorMsg.put("sender_uk", EncryptionHelper.getEncryptionUserId(gift.userId));
                errorMsg.put("show_stime", gift.getSendTime());
                errorMsg.put("show_ctime", System.currentTimeMillis());
                if (gift.hasIntercepted) {
                    errorMsg.put("from_recovery", 1);
                }
            } catch (JSONException e) {
                BdLog.e(e);
            }
            UbcStatisticManager.getInstance().debugException(new UbcDebugItem("author_liveroom", "gift", errorMsg), "gift_show");
        }
    }

    /**
     * Only direction 2 while the device is portrait triggers a relayout; any other call does
     * nothing.
     */
    public void setLiveScreenDirection(int direction) {
        if (direction == 2 && UtilHelper.getRealScreenOrientation(this.mContext) == Configuration.ORIENTATION_PORTRAIT) {
            refrestSmallGiftLayoutBottomMargin();
            setRootViewParam(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Turning danmu off empties the queue and hides both slots at once. Turning it on only lets
     * later gifts through.
     */
    public void setDanmuOpen(boolean open) {
        this.isDanmuOpen = open;
        if (!this.isDanmuOpen) {
            clearLisgtAndSmallGiftView(true);
        }
    }

    /**
     * The store's screen, not the device orientation, picks the layout. Screen.VFull gets the
     * portrait layout, and any other screen gets the landscape one, which with danmu off also
     * clears the queue.
     */
    private void adjustRootViewPosition(@NotNull LiveState state) {
        refrestSmallGiftLayoutBottomMargin();
        if (state.getScreen() instanceof Screen.VFull) {
            setRootViewParam(Configuration.ORIENTATION_PORTRAIT);
        } else {
            setRootViewParam(Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Records screenType for the margin calculation and moves the views, without relaying the root
     * view.
     */
    private void changeScreenType(@NotNull LiveState state) {
        if (state.getScreen() instanceof Screen.VFull) {
            resetZeroPositonAndSmallGiftView();
            this.screenType = 0;
            if (state.getLiveBean() != null && state.getLiveBean().isVideoLand()) {
                this.screenType = 1;
            }
        } else {
            recoverPositionLandcape();
            this.screenType = 2;
        }
        LiveGiftLog.log("screenType:" + this.screenType);
    }

    /**
     * Needs initView to have run; both views receive the same mode.
     */
    public void setMode(boolean fromChatTab) {
        this.firstGiftView.setMode(fromChatTab);
        this.secondGiftView.setMode(fromChatTab);
    }

    @Override
    public void render(@NotNull LiveState state) {
        if (state.getAction() instanceof LiveAction.ShoppingTipHide) {
            this.shoppingTipShow = false;
            LiveGiftLog.log("带货条隐藏 ");
            adjustRootViewPosition(state);
        } else if (state.getAction() instanceof LiveAction.ShoppingTipShow) {
            this.shoppingTipShow = true;
            LiveGiftLog.log("带货条显示 ");
            adjustRootViewPosition(state);
        } else if (state.getAction() instanceof LiveAction.ConsultTipHide) {
            this.consultTipShow = false;
            LiveGiftLog.log("咨询条隐藏 ");
            adjustRootViewPosition(state);
        } else if (state.getAction() instanceof LiveAction.ConsultTipShow) {
            this.consultTipShow = true;
            LiveGiftLog.log("咨询条显示 ");
            adjustRootViewPosition(state);
        } else if (state.getAction() instanceof LiveAction.PreviewTipHide) {
            this.previewTipShow = false;
            LiveGiftLog.log("试看付费隐藏 ");
            adjustRootViewPosition(state);
        } else if (state.getAction() instanceof LiveAction.PreviewTipShow) {
            this.previewTipShow = true;
            LiveGiftLog.log("试看付费显示 ");
            adjustRootViewPosition(state);
        } else if (state.getAction() instanceof LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow) {
            this.isGoodsPopShow = ((LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow) state.getAction()).isShow();
            this.isSmallCardGoodsPopShow = ((LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow) state.getAction()).isSmallCard();
            LiveGiftLog.log("带货直播间商品讲解卡气泡 ");
            adjustRootViewPosition(state);
        } else if (state.getAction() instanceof LiveAction.GoodsCardSection.AuctionIsShow) {
            this.isAuctionPopShow = ((LiveAction.GoodsCardSection.AuctionIsShow) state.getAction()).isShow();
            this.isAuctionSmallPopShow = ((LiveAction.GoodsCardSection.AuctionIsShow) state.getAction()).isSmallCard();
            adjustRootViewPosition(state);
        } else if (state.getAction() instanceof LiveAction.CoreAction.ResSuccess) {
            changeScreenType(state);
        } else if (state.getAction() instanceof LiveAction.Orientation) {
            changeScreenType(state);
        } else if (state.getAction() instanceof GiftInteralAction.GiftPanelShow) {
            this.giftShowPanelShow = true;
            // The panel height is stored before repositioning, so that
            // refrestSmallGiftLayoutBottomMargin can compare it with the candidate margin.
            this.giftShowPanelHegiht = ((GiftInteralAction.GiftPanelShow) state.getAction()).getHeight();
            LiveGiftLog.log("礼物面板展示 giftShowPanelHegiht：" + this.giftShowPanelHegiht);
            adjustRootViewPosition(state);
        } else if (state.getAction() instanceof GiftInteralAction.GiftPanelDismiss) {
            this.giftShowPanelShow = false;
            adjustRootViewPosition(state);
            LiveGiftLog.log("礼物面板隐藏");
        } else if (state.getAction() instanceof LiveAction.ShowCardEntranceDone) {
            this.isCardEntranceShow = ((LiveAction.ShowCardEntranceDone) state.getAction()).isShow();
            LiveGiftLog.log("问答讲解回放入口显示或者隐藏 ");
            adjustRootViewPosition(state);
        }
    }

    /**
     * Builds everything through the other constructor, then applies the chat-tab mode to both
     * views, which exist by then.
     */
    public AlaShowSmallGiftManager(Context context, AlaGiftViewPanelController showGiftManager, boolean fromChatTab, LiveShowChatService liveShowChatService, LiveBean liveData, LiveStore liveStore) {
        this(context, showGiftManager, liveShowChatService, liveData, liveStore);
        this.fromChatTab = fromChatTab;
        this.firstGiftView.setMode(fromChatTab);
        this.secondGiftView.setMode(fromChatTab);
    }

    /**
     * Fields are assigned before initData and initView, which read the context, chat service,
     * controller and store.
     */
    public AlaShowSmallGiftManager(Context context, AlaGiftViewPanelController showGiftManager, LiveShowChatService liveShowChatService, LiveBean liveData, LiveStore liveStore) {
        this.mContext = context;
        this.mShowGiftManager = showGiftManager;
        this.liveShowChatService = liveShowChatService;
        this.liveData = liveData;
        this.liveStore = liveStore;
        initData();
        initView();
    }

    /**
     * Keeps moving the queue head into a slot until the queue is empty, an interrupt is active or
     * neither slot is ready. Each dequeued gift is stamped with the current time in milliseconds
     * before display; a null entry is skipped and the loop continues.
     */
    private void handleNextGift() {
        if (!this.giftWaitQueue.isEmpty() && !this.isInterruptByShowBigGift && (this.firstGiftViewHolder.isReady() || this.secondGiftViewHolder.isReady())) {
            AlaShowGiftData currentGift = this.giftWaitQueue.remove(0);
            if (currentGift != null) {
                currentGift.setSendTime(System.currentTimeMillis());
                setAndShowSmallGift(currentGift);
                handleNextGift();
                return;
            }
            handleNextGift();
        }
    }
}
