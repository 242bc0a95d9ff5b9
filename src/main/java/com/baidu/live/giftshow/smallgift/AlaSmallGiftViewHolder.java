/*
 * Runs one small gift slot: it holds the gift on screen, drives an AlaSmallGiftView through enter,
 * count-up and exit animations, and reports back through ISmallGiftShowCallBack. Steps run as
 * messages on mHandler: SHOW starts the view, UPDATE advances the combo count, HIDE starts the
 * exit, and mCheckGiftTask polls each second to decide when to hide. The view's animation
 * callbacks feed back into the handler, and outerAnimEnd frees the slot and asks the owner for the
 * next gift. A null mCurrentShowGiftData is what marks the slot as ready.
 */
package com.baidu.live.giftshow.smallgift;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.live.giftshow.GiftImMergeHelper;
import com.baidu.live.utils.StringUtils;
import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.baidu.searchbox.live.data.pojo.LiveUserInfo;

/**
 *  小礼物单个展示对象
 */
public class AlaSmallGiftViewHolder {
    private static final int HIDE_GIFT_VIEW = 3;
    /**
     * Delay in ms between combo count steps, and the polling interval once the count has caught
     * up.
     */
    private static final int POPUP_GIFT_NUM_DURATION = 240;
    private static final int SHOW_GIFT_FLAG = 1;
    private static final int UPDATE_GIFT_VIEW = 2;
    private AlaShowGiftData mCurrentShowGiftData;
    private ISmallGiftShowCallBack mCallBack;
    /**
     * Runs every 1000 ms while a gift is shown. It keeps the gift while less than
     * mMaxComboShowTime has passed since sendTime, which each count step refreshes, or while the
     * count is below giftCnt; otherwise it drops pending SHOW and UPDATE messages and posts HIDE.
     * Example: a count finishing at time T with a 3000 ms limit is hidden at the first check at or
     * after T plus 3000.
     */
    private Runnable mCheckGiftTask = new Runnable() {
        public void run() {
            if (AlaSmallGiftViewHolder.this.mCurrentShowGiftData != null) {
                if (System.currentTimeMillis() - AlaSmallGiftViewHolder.this.mCurrentShowGiftData.getSendTime() < ((long) AlaSmallGiftViewHolder.this.mMaxComboShowTime) || AlaSmallGiftViewHolder.this.mCurrentShowGiftData.curGiftCnt < AlaSmallGiftViewHolder.this.mCurrentShowGiftData.giftCnt) {
                    AlaSmallGiftViewHolder.this.mHandler.postDelayed(AlaSmallGiftViewHolder.this.mCheckGiftTask, 1000);
                    return;
                }
                AlaSmallGiftViewHolder.this.mHandler.removeMessages(UPDATE_GIFT_VIEW);
                AlaSmallGiftViewHolder.this.mHandler.removeMessages(1);
                AlaSmallGiftViewHolder.this.mHandler.sendEmptyMessage(HIDE_GIFT_VIEW);
            }
        }
    };
    /**
     * 3000 ms, or 6000 ms when giftCnt is above 10; set each time a gift takes the slot.
     */
    private int mMaxComboShowTime;
    private AlaSmallGiftView mSmallGiftView;
    private AlaSmallGiftView.ISmallAnimCallBack smallAnimCallBack = new AlaSmallGiftView.ISmallAnimCallBack() {
        @Override
        public void giftNumAnimEnd() {
            // The end of each count animation schedules the next count step 240 ms later, so
            // counting moves one step per animation.
            AlaSmallGiftViewHolder.this.mHandler.sendEmptyMessageDelayed(UPDATE_GIFT_VIEW, 240);
        }

        @Override
        public void enterAnimEnd() {
            // After the enter animation the next count step runs at once.
            AlaSmallGiftViewHolder.this.mHandler.sendEmptyMessage(UPDATE_GIFT_VIEW);
        }

        @Override
        public void outerAnimEnd(View v) {
            v.setVisibility(View.INVISIBLE);
            v.clearAnimation();
            // The owner sees the gift before the slot is cleared, and onShowNextGift comes only
            // after it is null, so isReady is already true.
            if (AlaSmallGiftViewHolder.this.mCallBack != null) {
                AlaSmallGiftViewHolder.this.mCallBack.onCurrentGiftExit(AlaSmallGiftViewHolder.this.mCurrentShowGiftData);
            }
            AlaSmallGiftViewHolder.this.mCurrentShowGiftData = null;
            if (AlaSmallGiftViewHolder.this.mCallBack != null) {
                AlaSmallGiftViewHolder.this.mCallBack.onShowNextGift();
            }
        }
    };
    private LiveBean liveData;
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_GIFT_FLAG /*1*/:
                    AlaSmallGiftViewHolder.this.showSmallGiftView();
                    break;
                case UPDATE_GIFT_VIEW /*2*/:
                    AlaSmallGiftViewHolder.this.updateSmallGiftViewCountData();
                    break;
                case HIDE_GIFT_VIEW /*3*/:
                    AlaSmallGiftViewHolder.this.hideSmallGiftView(false);
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    public AlaSmallGiftViewHolder(AlaSmallGiftView smallGiftView, LiveBean live){
        mSmallGiftView = smallGiftView;
        mSmallGiftView.setSmallAnimCallBack(smallAnimCallBack);
        liveData = live;
    }

    /**
     * 清除缓存的 handler
     */
    private void clearHandlerData(){
        // Removes every pending step of this slot, including the repeating check task.
        mHandler.removeCallbacks(mCheckGiftTask);
        mHandler.removeMessages(SHOW_GIFT_FLAG);
        mHandler.removeMessages(UPDATE_GIFT_VIEW);
        mHandler.removeMessages(HIDE_GIFT_VIEW);
    }

    /**
     * 显示小礼物图片和数量
     */
    private void showSmallGiftView() {
        if(mCurrentShowGiftData == null){
            return;
        }
        mSmallGiftView.setVisibility(View.VISIBLE);
        mSmallGiftView.setTag(mCurrentShowGiftData.getGenKey());
        mSmallGiftView.setData(mCurrentShowGiftData, false);
        mSmallGiftView.showSmallGiftView();
        // Also runs a count step right away; enterAnimEnd sends another UPDATE when the enter
        // animation ends.
        updateSmallGiftViewCountData();
    }

    /**
     * 控制 combo 连击显示的时间
     */
    private void updateMaxComboShowTime() {
        mMaxComboShowTime = mCurrentShowGiftData.giftCnt > 10 ? 6000 : 3000;
    }

    /**
     * 更新小礼物连击数量
     */
    private void updateSmallGiftViewCountData(){
        // Returns once the view is hidden, which ends the 240 ms polling below.
        if (mSmallGiftView.getVisibility() != View.VISIBLE) {
            return;
        }
        mSmallGiftView.clearAnimation();
        if(mCurrentShowGiftData == null){
            return;
        }

        if (mCurrentShowGiftData.curGiftCnt >= mCurrentShowGiftData.giftCnt) {
            // Count already complete: poll again in 240 ms so that a later rise in giftCnt resumes
            // counting.
            mHandler.sendEmptyMessageDelayed(UPDATE_GIFT_VIEW, POPUP_GIFT_NUM_DURATION);
        } else {
            // Refreshing sendTime on each step keeps mCheckGiftTask from hiding the gift while it
            // is still counting.
            mCurrentShowGiftData.setSendTime(System.currentTimeMillis());
            // Large combos count one by one up to 10 and then jump to the total. Example: with
            // giftCnt 30, a step from 9 gives 10 and the next gives 30; with giftCnt 8 each step
            // adds one.
            boolean endComboAnim = mCurrentShowGiftData.giftCnt > 10 && mCurrentShowGiftData.curGiftCnt >= 10;
            if (endComboAnim) {
                mCurrentShowGiftData.curGiftCnt = mCurrentShowGiftData.giftCnt;
            } else {
                mCurrentShowGiftData.curGiftCnt++;
            }
            mSmallGiftView.updateGiftData(mCurrentShowGiftData.giftCnt, mCurrentShowGiftData.curGiftCnt);
        }
    }

    /**
     * 获取礼物的主要信息
     */
    public String getUidAndGiftId(){
        if(mCurrentShowGiftData == null){
            return "";
        }
        // userId, giftId and userName joined by underscores; an idle slot gives an empty string.
        return (this.mCurrentShowGiftData.userId + "_" + this.mCurrentShowGiftData.giftId) + "_" + mCurrentShowGiftData.userName;
    }

    /**
     * 隐藏小礼物
     */
    public void hideSmallGiftView(boolean clearView) {
        if (mCurrentShowGiftData != null) {
            // 發送處理後的IM展示消息
            GiftImMergeHelper.sendProcessGiftImShowMessage(mCurrentShowGiftData);
        }
        // With clearView true, the current user's gift is left on screen; other users' gifts
        // always start the exit animation.
        if (isCurrentUserGift()){
            if(!clearView){
                mSmallGiftView.hideSmallGiftView();
            }
        }else {
            mSmallGiftView.hideSmallGiftView();
        }
    }

    /**
     * 是否自己的礼物
     */
    public boolean isCurrentUserGift(){
        if(mCurrentShowGiftData == null){
            return false;
        }
        return mCurrentShowGiftData.isUserSend;
    }

    /**
     * 比较优先级
     */
    public boolean isPriorityHigh(AlaShowGiftData otherGift) {
        // True only when both gifts exist and the other's priority is strictly higher; equal
        // priority gives false.
        return (otherGift == null || mCurrentShowGiftData == null || otherGift.priority <= mCurrentShowGiftData.priority) ? false : true;
    }

    /**
     * 是否准备好展示下一个礼物
     */
    public boolean isReady(){
        return mCurrentShowGiftData == null;
    }

    /**
     * 自己展示的是不是自己的礼物
     */
    public boolean isShowedMyGift() {
        if (!(mCurrentShowGiftData == null || StringUtils.isNull(mCurrentShowGiftData.userId))) {
            // Uses the logged-in uid from the live data when it is present, otherwise the gift's
            // isUserSend flag.
            LiveUserInfo loginUserInfo = liveData != null ? liveData.loginUserInfo : null;
            return loginUserInfo != null ? mCurrentShowGiftData.userId.equals(loginUserInfo.uid) : mCurrentShowGiftData.isUserSend;
        }
        return false;
    }

    /**
     * 合并同类礼物
     */
    public boolean mergeCurrentShowGift(AlaShowGiftData otherGift) {
        if (mCurrentShowGiftData != null && !StringUtils.isNull(mCurrentShowGiftData.userId) && !StringUtils.isNull(mCurrentShowGiftData.giftId)) {
            // The merge test and merge are done by AlaShowSmallGiftManager; true means otherGift
            // was folded into the gift on screen.
            boolean canSameClass = AlaShowSmallGiftManager.isCanMergeGift(mCurrentShowGiftData, otherGift);
            if (canSameClass) {
                AlaShowSmallGiftManager.mergeGiftData(mCurrentShowGiftData, otherGift);
                return true;
            }
        }
        return false;
    }

    /**
     * 横竖屏时继续展示当前礼物
     */
    public void onConfigurationChanged() {
        // Restarts the check task after 1000 ms only when the count has finished.
        if (mCurrentShowGiftData != null && mCurrentShowGiftData.giftCnt == mCurrentShowGiftData.curGiftCnt) {
            mHandler.postDelayed(mCheckGiftTask, 1000);
        }
    }

    /**
     * 销毁对象
     */
    public void onDestroy() {
        clearHandlerData();
        if (mSmallGiftView != null) {
            mSmallGiftView.onDestroy();
        }
    }

    /**
     * 中断单个礼物动画显示
     */
    public void onInterruptView() {
        if(mCurrentShowGiftData == null){
            return;
        }

        // Pending steps are dropped and the view is hidden at once, with no exit animation.
        clearHandlerData();
        mSmallGiftView.setVisibility(View.INVISIBLE);
        GiftImMergeHelper.sendProcessGiftImShowMessage(mCurrentShowGiftData);
        if(mCallBack != null){
            // The gift goes back to the owner's queue; the slot is freed only when a callback is
            // set.
            mCallBack.onCurGiftBackToQueue(mCurrentShowGiftData);
            mCurrentShowGiftData = null;
        }
    }

    /**
     * 恢复单个礼物的动画显示
     */
    public void onRecoveryView() {
        if(mCallBack != null) {
            // The slot does not choose a gift itself; it asks the owner for the next one.
            mCallBack.onShowNextGift();
        }
    }

    /**
     * 展示小礼物图片和数量
     */
    public boolean onStartView(AlaShowGiftData singleGiftData) {
        // Takes a gift only when the view is not visible and the slot is empty; any other case
        // returns false so the caller keeps the gift.
        if(mSmallGiftView != null && mSmallGiftView.getVisibility() != View.VISIBLE) {
            if(mCurrentShowGiftData != null){
                return false;
            }
            // Gifts without a user id or gift id are refused.
            if(singleGiftData != null
                    && !StringUtils.isNull(singleGiftData.userId)
                    && !StringUtils.isNull(singleGiftData.giftId)){
                this.mCurrentShowGiftData = singleGiftData;
                updateMaxComboShowTime();
                // SHOW starts the enter path, and the check task first runs one second later.
                mHandler.sendEmptyMessage(SHOW_GIFT_FLAG);
                mHandler.postDelayed(mCheckGiftTask, 1000);
                return true;
            }
        }
        return false;
    }

    /**
     * 结束上一礼物，开始一个新的礼物
     */
    public void resetSmallGiftViewData(AlaShowGiftData otherGift) {
        if(otherGift == null){
            return;
        }
        // Replaces the current gift at once: pending steps are dropped and the old gift is handed
        // back to the owner's queue before otherGift takes the slot.
        clearHandlerData();
        if(mCallBack != null){
            mCallBack.onCurGiftBackToQueue(mCurrentShowGiftData);
            mCurrentShowGiftData = null;
        }
        this.mCurrentShowGiftData = otherGift;
        updateMaxComboShowTime();
        // Unlike onStartView, no enter animation is started; the view is filled in place and
        // counting resumes through UPDATE.
        mSmallGiftView.setVisibility(View.VISIBLE);
        mSmallGiftView.setTag(mCurrentShowGiftData.getGenKey());
        mSmallGiftView.setData(mCurrentShowGiftData, false);
        mHandler.postDelayed(mCheckGiftTask, 1000);
        mHandler.sendEmptyMessage(UPDATE_GIFT_VIEW);
    }

    /**
     * 设置回调接口
     */
    public void setSmallGiftShowCallBack(ISmallGiftShowCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 接口类
     */
    public interface ISmallGiftShowCallBack {
        /**
         * Receives a gift that left the slot before finishing, so the owner can queue it again.
         */
        void onCurGiftBackToQueue(AlaShowGiftData giftData);

        /**
         * Called after the exit animation, while the gift is still in the slot.
         */
        void onCurrentGiftExit(AlaShowGiftData giftData);

        /**
         * Called when the slot is free and the owner should offer the next gift.
         */
        void onShowNextGift();
    }
}
