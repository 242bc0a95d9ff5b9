/*
 * Holds one live-room task's server data (a TaskBean plus the room's LiveBean) together with
 * client-side state, and links the timer, the entry view and listeners. Getters read through the
 * two beans, with fallback values only where the room or anchor info may be absent. Countdown and
 * follow results arrive through the on* methods, which cache the latest countdown text and ratio
 * and then notify every registered callback in registration order. The Store is exposed so other
 * classes can dispatch actions and check login state through this holder.
 */
package com.baidu.searchbox.live.task;

import android.app.Dialog;

import com.baidu.live.arch.frame.Store;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.baidu.searchbox.live.data.pojo.LiveUserInfo;
import com.baidu.searchbox.live.frame.LiveAction;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.task.model.TaskBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间任务流控制管理类
 */
public class TaskInfoHolder {

    private LiveBean mLiveBean;
    /**
     * Modified in place by clearAwardInfo and updateAwardInfo, so any other code holding this same
     * TaskBean instance sees those changes.
     */
    private TaskBean mTaskBean;

    private Store<LiveState> mStore;                //store to dispatch action.
    /**
     * Held weakly so this holder does not keep a dismissed dialog reachable; getShowingDialog
     * returns null once it is collected or if none was set.
     */
    private WeakReference<Dialog> mShowingDialog;   //dialog of the incentive panel currently shown

    /**
     * Stays 0 until setUserStatus is called; getClientStatus reports true only for the value 1.
     */
    private int mClientUserTaskStatus; // 本地的用户状态
    private CharSequence mCountDownTime; // 本地的倒计时时间文案
    private float mCountDownRation; // 本地的进度条倒计时百分比
    /**
     * Lists accept duplicates, so a callback added twice is notified twice and needs two removals.
     */
    private List<DurationEventCallback> mDurationCallbacks = new ArrayList<>(); // 时长任务倒计时时间变化回调列表
    private List<FollowEventCallback> mFollowCallbacks = new ArrayList<>();

    public TaskInfoHolder(LiveBean liveBean, TaskBean bean, Store<LiveState> store) {
        mLiveBean = liveBean;
        mTaskBean = bean;
        mStore = store;
    }

    public void addDurationCallback(DurationEventCallback callback) {
        mDurationCallbacks.add(callback);
    }

    public void addFollowCallback(FollowEventCallback callback) {
        mFollowCallbacks.add(callback);
    }

    public void clearAwardInfo() {
        mTaskBean.awardInfo = null;
    }

    /** Get info about task(基本信息) **/

    public String getAuthorNickName() {
        return mLiveBean.anchorUserInfo.nickname;
    }

    public String getAuthorPhoto() {
        return mLiveBean.anchorUserInfo.portraitInfo.image33;
    }

    public TaskBean.AwardInfo getAwardInfo() {
        return mTaskBean.awardInfo;
    }

    public String getAwardType() {
        return mTaskBean.awardType;
    }

    public boolean getClientStatus() {
        return 1 == mClientUserTaskStatus;
    }

    public CharSequence getCountDownTime() {
        return mCountDownTime;
    }

    public String getEntryIconDesc() {
        return mTaskBean.taskText.iconDesc;
    }

    public String getFollowId() {
        // When the room or anchor info is missing, the follow getters fall back to an empty follow
        // id, type "media", uid "0" and an empty uk.
        if (mLiveBean != null && mLiveBean.anchorUserInfo != null) {
            return mLiveBean.anchorUserInfo.followId;
        }
        return "";
    }

    public String getFollowType() {
        if (mLiveBean != null && mLiveBean.anchorUserInfo != null) {
            return mLiveBean.anchorUserInfo.followType;
        }
        return "media";
    }

    public String getFollowUid() {
        if (mLiveBean != null && mLiveBean.anchorUserInfo != null) {
            return mLiveBean.anchorUserInfo.uid;
        }
        return "0";
    }

    public String getFollowUk() {
        if (mLiveBean != null && mLiveBean.anchorUserInfo != null) {
            return mLiveBean.anchorUserInfo.uk;
        }
        return "";
    }

    public LiveBean getLiveBean() {
        return mLiveBean;
    }

    public String getLotteryUrl() {
        return mTaskBean.awardInfo.lotteryUrl;
    }

    public float getRation() {
        return mCountDownRation;
    }

    public String getRedPacketExt() {
        return mTaskBean.awardInfo.redPacketExt;
    }

    public String getRedPacketId() {
        return mTaskBean.awardInfo.redPacketId;
    }

    public String getRoomId() {
        // Falls back to "0" when room detail info is absent, so the timer cache key still gets a
        // room part.
        if (mLiveBean != null && mLiveBean.liveRoomDetailInfo != null) {
            return mLiveBean.liveRoomDetailInfo.roomId;
        }
        return "0";
    }

    public Dialog getShowingDialog() {
        if (mShowingDialog != null) {
            return mShowingDialog.get();
        }
        return null;
    }

    public Store<LiveState> getStore() {
        return mStore;
    }

    public TaskBean getTaskBean() {
        return mTaskBean;
    }

    public long getTaskDuration() {
        // The long literal makes the product a long; e.g. 90 seconds gives 90000 ms, the total
        // TaskTimer counts down from when no remaining time is cached.
        return mTaskBean.taskText.durationSeconds * 1000L;
    }

    public String getTaskId() {
        // Concatenating with "" turns the numeric id into its decimal string.
        return "" + mTaskBean.taskId;
    }

    public String getTaskInfoIcon() {
        return mTaskBean.icon;
    }

    public TaskBean.TaskText getTaskText() {
        return mTaskBean.taskText;
    }

    public String getTaskType() {
        return mTaskBean.taskType;
    }

    public String getTimerCacheKey() {
        // Plain concatenation without a separator, e.g. room "88" and task 12 give "8812";
        // TaskTimer keys its static remaining-time cache by this value.
        return getRoomId() + mTaskBean.taskId;
    }

    public int getUserTaskStatus() {
        return mTaskBean.userTaskStatus;
    }

    public boolean hasTask() {
        return TaskBean.isTaskInfoValid(mTaskBean);
    }

    public boolean isAwardLotteryValid() {
        return TaskBean.isAwardInfoValid(mTaskBean);
    }

    /**
     * Runs the same check as isAwardLotteryValid and does not look at awardType, so combine it
     * with isRedPacketTask to tell the award kinds apart.
     */
    public boolean isAwardRedPacketValid() {
        return TaskBean.isAwardInfoValid(mTaskBean);
    }

    public boolean isCommentTask() {
        return mTaskBean != null && "comment".equals(mTaskBean.taskType);
    }

    public boolean isDurationTask() {
        return mTaskBean != null && "duration".equals(mTaskBean.taskType);
    }

    public boolean isFollowTask() {
        return mTaskBean != null && "follow".equals(mTaskBean.taskType);
    }

    public boolean isLogin() {
        // Returns false rather than throwing when there is no store or no state yet.
        return null != mStore && mStore.getState() != null && mStore.getState().isLogin();
    }

    public boolean isLotteryTask() {
        return "lottery".equals(mTaskBean.awardType);
    }

    public boolean isRedPacketTask() {
        return "hongbao".equals(mTaskBean.awardType);
    }

    public boolean isTaskFinished() {
        // Reads the server status stored in the TaskBean, unlike getClientStatus, which reads the
        // locally set value.
        return 1 == mTaskBean.userTaskStatus;
    }

    public boolean isVisitTask() {
        return mTaskBean != null && "visit".equals(mTaskBean.taskType);
    }

    /** Event on action(通知和回调) **/

    public void onCountDownEvent(String countDown, float percent) {
        // Cached before notifying so a view that binds later can read the latest text and ratio
        // through the getters.
        mCountDownTime = countDown;
        mCountDownRation = percent;
        // Iterates the ArrayList directly; a callback that adds or removes callbacks during this
        // loop causes a ConcurrentModificationException.
        for (DurationEventCallback callback : mDurationCallbacks) {
            callback.onTimeChange(countDown, percent);
        }
    }

    public void onCountDownFinish() {
        // The cached text and ratio are left at the last tick's values.
        for (DurationEventCallback callback : mDurationCallbacks) {
            callback.onCountDownFinish();
        }
    }

    public void onFollowFail() {
        for (FollowEventCallback callback : mFollowCallbacks) {
            callback.onFollowFail();
        }
    }

    public void onFollowSuccess(LiveAction.FollowAction.Follow follow) {
        for (FollowEventCallback callback : mFollowCallbacks) {
            callback.onFollowSuccess(follow);
        }
    }

    public void removeDurationCallback(DurationEventCallback callback) {
        // Null is ignored; only the first matching registration is removed.
        if (callback != null) {
            mDurationCallbacks.remove(callback);
        }
    }

    public void removeFollowCallback(FollowEventCallback callback) {
        if (callback != null) {
            mFollowCallbacks.remove(callback);
        }
    }

    public void setShowingDialog(Dialog dialog) {
        // Replaces any earlier reference; passing null makes getShowingDialog return null.
        mShowingDialog = new WeakReference<>(dialog);
    }

    public void setUserStatus(int status) {
        mClientUserTaskStatus = status;
    }

    public void updateAwardInfo(TaskBean taskBean) {
        if (!TaskBean.isTaskInfoValid(taskBean)) {
            return;
        }
        // Valid server data for a different task is ignored.
        if (mTaskBean.taskId != taskBean.taskId) {
            return;
        }
        if (mTaskBean.userTaskStatus == taskBean.userTaskStatus) {
            return;
        } // 同一任务且状态与服务器数据不一致时，才进行数据更新
        mTaskBean.userTaskStatus = taskBean.userTaskStatus;
        // Only status and award info are copied; the other fields of the incoming bean are not
        // applied, and award info is replaced even when the incoming one is null.
        mTaskBean.awardInfo = taskBean.awardInfo;
    }

    /**
     * Payload that TaskTimer dispatches on every tick and at finish; hasFinish is true only for
     * the final event, which carries "00 : 00" and ratio 1.0.
     */
    public static class CountDownEvent {
        public String countDownTime;
        public float finishRation;
        public boolean hasFinish;
        public String roomId;

        public CountDownEvent(String roomId, boolean hasFinish, String countTime, float ration) {

            this.roomId = roomId;
            this.hasFinish = hasFinish;
            this.countDownTime = countTime;
            this.finishRation = ration;
        }
    }

    /**
     * Listeners following a duration task's countdown register with addDurationCallback and should
     * unregister with removeDurationCallback to stop receiving ticks.
     */
    public interface DurationEventCallback {
        void onCountDownFinish();
        void onTimeChange(String time, float percent);
    }

    public interface FollowEventCallback {
        void onFollowFail();
        void onFollowSuccess(LiveAction.FollowAction.Follow follow);
    }
}
