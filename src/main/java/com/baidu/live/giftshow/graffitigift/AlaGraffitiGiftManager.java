/*
 * Queues graffiti gift data and plays one gift at a time through an AlaGraffitiViewHolder, whose
 * full-size AlaGiftGraffitiShowView is added to the panel controller's container when the manager
 * is built. addGraffitiGift queues a gift and calls handleNextGift, which takes gifts from the
 * head while the holder reports ready. The holder's end listener calls handleNextGift again, so
 * the queue drains one graffiti after another. onInterruptView pauses taking gifts, and
 * onRecoveryView re-attaches the view and resumes.
 */
package com.baidu.live.giftshow.graffitigift;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.live.component.gift.service.R;
import com.baidu.live.giftshow.AlaGiftViewPanelController;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.message.CustomResponsedMessage;
import com.baidu.live.utils.ListUtils;
import com.baidu.live.utils.StringUtils;
import com.baidu.live.utils.UtilHelper;
import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.livegift.graffitigift.AlaGiftGraffitiShowView;
import com.baidu.livegift.graffitigift.AlaGraffitiViewHolder;
import com.baidu.searchbox.live.frame.LiveStore;
import com.baidu.searchbox.live.utils.AccountManager;

import java.util.ArrayList;

/**
 *  涂鸦礼物显示管理
 */
public class AlaGraffitiGiftManager {
    /**
     * Pending gifts in play order, with index 0 next. Gifts from other users are added only while
     * it holds fewer than five entries; the current user's gifts skip that check and go to the
     * front.
     */
    private ArrayList<AlaShowGiftData> giftWaitQueue;
    /**
     * Read only in landscape: when false, landscape gifts are taken from the queue and discarded
     * instead of dispatched. Starts as true.
     */
    private boolean isDanmuOpen;
    /**
     * While true, handleNextGift leaves the queue untouched; onInterruptView sets it, and
     * onRecoveryView and onDestroy clear it.
     */
    private boolean isInterruptByShowBigGift;
    private AlaGiftGraffitiShowView mRootView;
    private AlaGiftViewPanelController mShowGiftManager;
    private AlaGraffitiViewHolder mViewHolder;
    private AlaGraffitiViewHolder.OnGraffitiShowEndListener mGraffitiListener;
    private Context mContext;
    private LiveStore liveStore;

    public AlaGraffitiGiftManager(Context context, LiveStore liveStore, AlaGiftViewPanelController giftView){
        this.isInterruptByShowBigGift = false;
        this.isDanmuOpen = true;
        this.giftWaitQueue = new ArrayList<>();
        // The holder calls this when a graffiti finishes, and that is what pulls the next queued
        // gift.
        this.mGraffitiListener = new AlaGraffitiViewHolder.OnGraffitiShowEndListener() {
            @Override
            public void onEnd() {
                AlaGraffitiGiftManager.this.handleNextGift();
            }
        };
        mContext = context;
        this.mShowGiftManager = giftView;
        this.liveStore = liveStore;
        // Runs last because it needs mContext and mShowGiftManager, and handleNextGift later
        // relies on mViewHolder being set.
        initView();
    }

    /**
     * 动画播放完后切换下一个礼物
     */
    private void handleNextGift(){
        if(this.giftWaitQueue.isEmpty()){
            return;
        }
        if(this.isInterruptByShowBigGift){
            return;
        }
        // Nothing is taken unless the holder is free, so a gift added during an animation waits
        // for the end listener.
        if(this.mViewHolder.isReady()){
            AlaShowGiftData giftData = this.giftWaitQueue.remove(0);
            if(giftData != null) {
                // The send time is stamped when the gift is taken, not when it arrived.
                giftData.setSendTime(System.currentTimeMillis());
                setAndShowGraffitiGift(giftData);
                // Recurses to keep draining while the holder stays ready, so one call can hand out
                // several gifts, as in landscape where no view is started; it stops when the queue
                // is empty or the holder is busy.
                handleNextGift();
            }else {
                // A null entry is simply discarded.
                handleNextGift();
            }
        }
    }

    /**
     * 初始化对象
     */
    private void initView() {
        this.mRootView = new AlaGiftGraffitiShowView(this.mContext);
        this.mViewHolder = new AlaGraffitiViewHolder(this.mRootView, mContext);
        this.mViewHolder.setOnGraffitiEndListener(this.mGraffitiListener);
        RelativeLayout.LayoutParams showParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        showParams.topMargin = ((int) mContext.getResources().getDimension(R.dimen.sdk_ds112)) + 0;
        // With the top margin, the full-size overlay starts below the top bar.
        showParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.mRootView.setLayoutParams(showParams);
        // Attached once here; onRecoveryView calls addViewToContainer again after an interruption.
        this.mShowGiftManager.addViewToContainer(this.mRootView);
    }

    /**
     * 显示动画，横竖屏动画不同
     */
    private void setAndShowGraffitiGift(AlaShowGiftData giftData) {
        if(giftData != null){
            // In landscape, no graffiti view is shown. The gift is only forwarded as message
            // 2913138, and only while danmu is on; otherwise it is dropped.
            if(UtilHelper.getRealScreenOrientation(this.mContext) == Configuration.ORIENTATION_LANDSCAPE){
                if(this.isDanmuOpen){
                    MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913138, giftData));
                }
            }else if(this.mViewHolder.isReady()){
                setGraffitiViewVisible(true);
                this.mViewHolder.onStartView(giftData, liveStore);
            }
        }
    }

    /**
     * 礼物数据入队列，然后请求显示
     */
    public void addGraffitiGift(AlaShowGiftData giftData) {
        if(giftData != null){
            // Gifts missing a user id or gift id are rejected before queuing.
            if(StringUtils.isNull(giftData.userId) || StringUtils.isNull(giftData.giftId)){
                return;
            }
            boolean isCurrentUser = false;
            // A logged-out viewer never counts as the sender, so each gift then goes through the
            // five-entry check.
            if(AccountManager.isLogin()){
                String currentUserUid = AccountManager.getUid();
                if(currentUserUid != null && currentUserUid.equals(giftData.userId)){
                    isCurrentUser = true;
                }
            }
            if(isCurrentUser){
                // Own gifts jump the queue at index 0, so the newest own gift plays first.
                // Example: queue [a, b] plus own gift c gives [c, a, b].
                this.giftWaitQueue.add(0, giftData);
            }else if(this.giftWaitQueue.size() < 5){
                this.giftWaitQueue.add(giftData);
            }
            // Called even when the gift was dropped, which just retries the head of the queue.
            handleNextGift();
        }
    }

    /**
     * 清除 graffiti 礼物
     */
    public void clearAlaGraffiti() {
        // Empties pending gifts and asks the holder to clear what it shows; the interrupt flag
        // keeps its value.
        ListUtils.clear(this.giftWaitQueue);
        if(this.mViewHolder != null){
            this.mViewHolder.clearAlaGraffiti();
        }
    }

    /**
     * 停止 graffiti 礼物
     */
    public void doStopGraffitiGift() {
        if(this.mViewHolder != null){
            this.mViewHolder.doStopGraffitiGift();
        }
    }

    /**
     * 根据屏幕方向设置可见性
     */
    public void onConfigurationChanged() {
        // Must match setAndShowGraffitiGift, which only draws when the orientation is not landscape.
        setGraffitiViewVisible(Configuration.ORIENTATION_LANDSCAPE != UtilHelper.getRealScreenOrientation(this.mContext));
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Only the holder and the interrupt flag are reset here; the queue keeps its entries.
        if(this.mViewHolder != null){
            this.mViewHolder.destory();
        }
        this.isInterruptByShowBigGift = false;
    }

    /**
     * 中断展示礼物动画
     */
    public void onInterruptView() {
        // Only stops new gifts from being taken; a graffiti already playing is left to the holder.
        this.isInterruptByShowBigGift = true;
    }

    /**
     * 恢复展示礼物
     */
    public void onRecoveryView() {
        this.isInterruptByShowBigGift = false;
        // The root view is re-attached before the queue is drained again.
        this.mShowGiftManager.addViewToContainer(this.mRootView);
        handleNextGift();
    }

    /**
     * 设置是否展示弹幕
     */
    public void setDanmuOpen(boolean isOpen){
        this.isDanmuOpen = isOpen;
    }

    /**
     * 横竖屏设置可见性
     */
    public void setGraffitiViewVisible(boolean isVisible) {
        if(this.mRootView != null){
            // INVISIBLE rather than GONE keeps the overlay's layout space, so showing it again
            // needs no new layout.
            this.mRootView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
