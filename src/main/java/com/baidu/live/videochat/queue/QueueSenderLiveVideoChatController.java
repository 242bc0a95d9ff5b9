/*
 * Runs an audience member's side of queued video chat in a live room. It joins or leaves the chat
 * queue through the model. It answers a pending reply and runs the viewer's own chat through the
 * receiver controller, while the watcher controller shows chats held by other users. Callbacks
 * from the model and both logic controllers update the shared flags isJoinChatQueue and
 * mReplyUserInfo, swap players through the two switchers, and forward results to the single UI
 * callback. Room lifecycle calls and IM messages are passed to both logic controllers, and a
 * background listener, registered in the constructor and removed in onDestroy, pauses or resumes
 * the recorder switcher.
 */
package com.baidu.live.videochat.queue;

import android.Manifest;
import android.app.Activity;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.utils.BdLog;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.liveroom.middleware.operation.ICameraOpAbility;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.message.BackgroundSwitchMessage;
import com.baidu.live.utils.ListUtils;
import com.baidu.live.tbadk.core.util.ViewHelper;
import com.baidu.live.tbadk.core.util.permission.PermissionJudgePolicy;
import com.baidu.live.videochat.IQueueLiveVideoChatAudienceCallback;
import com.baidu.live.videochat.IQueueLiveVideoChatAudienceLogicController;
import com.baidu.live.videochat.LiveVideoChatConfig;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;
import com.baidu.live.videochat.data.QueueWaitInfo;
import com.baidu.live.videochat.model.AvtsStatusCallback;
import com.baidu.live.videochat.queue.model.QueueSenderLiveVideoChatModel;
import com.baidu.live.videochat.queue.model.QueueSenderLiveVideoChatModelCallback;
import com.baidu.live.videochat.single.IReceiverLiveVideoChatCallback;
import com.baidu.live.videochat.single.IWatcherLiveVideoChatLogicCallback;
import com.baidu.live.videochat.single.ReceiverLiveVideoChatLogicController;
import com.baidu.live.videochat.single.WatcherLiveVideoChatLogicController;
import com.baidu.live.videochat.switcher.AudienceRecorderSwitcher;
import com.baidu.live.videochat.switcher.WatcherLivePlayerSwitcher;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueSenderLiveVideoChatController implements IQueueLiveVideoChatAudienceLogicController {
    private Activity mActivity;
    /**
     * UI listener set by setQueueLiveVideoChatCallback. It may be null, so every forward below
     * checks it first.
     */
    private IQueueLiveVideoChatAudienceCallback mCallback;
    private WatcherLiveVideoChatLogicController mWatcherLogicController;
    private WatcherLivePlayerSwitcher mWatcherLivePlayerSwitcher;
    private AlaLiveInfoData mLiveInfoData;
    private AudienceRecorderSwitcher mAudienceRecorderSwitcher;
    private PermissionJudgePolicy permissionJudgePolicy;
    /**
     * User taken from the latest onUserChatWaiting. It is cleared only after an accept or refuse
     * succeeds, so a failed answer can be retried with the same user.
     */
    private AlaLiveUserInfoData mReplyUserInfo;
    private QueueSenderLiveVideoChatModel mModel;
    /**
     * Starts true and changes only when live info or a chat_queue_status IM message reports the
     * queue state.
     */
    private boolean mIsQueueChatOpen = true;
    private LiveVideoChatConfig mLiveVideoChatConfig = null;
    private ReceiverLiveVideoChatLogicController mReceiverLogicController;
    /**
     * Whether this viewer is believed to be waiting in the queue. onQuitLiveRoom reads it to
     * decide whether a cancel request is needed, so every path that leaves the queue must clear
     * it.
     */
    private boolean isJoinChatQueue = false;
    private IReceiverLiveVideoChatCallback mReceiverCallback = new IReceiverLiveVideoChatCallback() {
        @Override
        public void onVideoChatReady(AlaLiveInfoData liveInfo, long chatId, AlaAvtsData avts, AlaAvtsConfigInfo configInfo, boolean isToOpenCamera) {
            // If the RTC switch fails, the chat is torn down through the receiver controller
            // whether or not a UI callback is set, so a failed start never leaves a half-open
            // chat.
            boolean switchRet = mAudienceRecorderSwitcher.switchToRtc(liveInfo, avts, configInfo);
            BdLog.e("VideoChat audience start Rtc result=" + switchRet);
            if (mCallback != null) {
                if (switchRet) {
                    mCallback.onVideoChatStarted(true, chatId, mAudienceRecorderSwitcher.getSenderView(), mAudienceRecorderSwitcher.getReceiverView());
                    // Runs only after the UI has received the sender and receiver views, and only
                    // when the switch succeeded.
                    mAudienceRecorderSwitcher.notifyCameraStatusChanged();
                } else {
                    mReceiverLogicController.dealChatDisconnected();
                }
            } else if (!switchRet) {
                mReceiverLogicController.dealChatDisconnected();
            }
        }

        @Override
        public void onVideoChatConnected(long chatId, AlaLiveUserInfoData userInfo) {
            BdLog.e("VideoChat audience video connected");
            // Being connected means the user has left the waiting queue.
            isJoinChatQueue = false;
            if (mCallback != null) {
                mCallback.onVideoChatConnected(true, chatId, userInfo, false);
            }
        }

        @Override
        public void onVideoChatInfoUpdated(LiveVideoChatMetaInfo chatInfo, LiveVideoChatWrapData senderWrapData, LiveVideoChatWrapData receiverWrapData) {
            if (mCallback != null) {
                mCallback.onVideoChatInfoUpdated(chatInfo, senderWrapData, receiverWrapData);
            }
        }

        @Override
        public void onVideoChatDisConnected(long chatId) {
            BdLog.e("VideoChat audience video disconnect=" + chatId);
            //退出连麦
            if (mAudienceRecorderSwitcher != null) {
                // The recorder leaves RTC mode before the UI is told the chat stopped, and the
                // master live player is restarted only after that notification.
                mAudienceRecorderSwitcher.switchToNormal();
            }
            if (mCallback != null) {
                mCallback.onVideoChatStopped(chatId, true);
            }
            if (mAudienceRecorderSwitcher != null) {
                mAudienceRecorderSwitcher.startMasterLivePlayer(mLiveInfoData);
            }
        }

        @Override
        public void onVideoChatStopSuccess() {
            if (mCallback != null) {
                mCallback.onStopChatSucceed();
            }
        }

        @Override
        public void onVideoChatStopFail(int errorCode, String errorMsg) {
            if (mCallback != null) {
                mCallback.onStopChatFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onUserChatWaiting(AlaLiveUserInfoData relpyUserInfo) {
            // Kept so acceptReply and refuseReply know which user to answer.
            mReplyUserInfo = relpyUserInfo;
            if (mCallback != null) {
                mCallback.onReceiverReply(mReplyUserInfo);
            }
        }

        @Override
        public void onChatAcceptSuccess() {
            mReplyUserInfo = null;
            if (mCallback != null) {
                mCallback.onAcceptReplySucceed();
            }
        }

        @Override
        public void onChatAcceptFail(int errorCode, String errorMsg) {
            if (mCallback != null) {
                mCallback.onAcceptReplyFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onChatRefuseSuccess() {
            mReplyUserInfo = null;
            if (mCallback != null) {
                mCallback.onRefuseReplySucceed();
            }
        }

        @Override
        public void onChatRefuseFail(int errorCode, String errorMsg) {
            if (mCallback != null) {
                mCallback.onRefuseReplyFailed(errorCode, errorMsg);
            }
        }
    };

    /**
     * Results of the queue requests sent by mModel. Join success sets isJoinChatQueue, while join
     * failure and cancel success clear it.
     */
    private QueueSenderLiveVideoChatModelCallback mModelCallback = new QueueSenderLiveVideoChatModelCallback() {
        @Override
        public void onRequestChatSucceed(JSONObject jsonObject) {
            isJoinChatQueue = true;
            if (mCallback != null) {
                mCallback.onJoinChatQueueSucceed(jsonObject);
            }
        }

        @Override
        public void onRequestChatFailed(int code, String errorString) {
            isJoinChatQueue = false;
            if (mCallback != null) {
                mCallback.onJoinChatQueueFailed(code, errorString);
            }
        }

        @Override
        public void onCancelRequestChatSucceed() {
            isJoinChatQueue = false;
            if (mCallback != null) {
                mCallback.onQuitChatQueueSucceed();
            }
        }

        @Override
        public void onCancelRequestChatFailed(int errorCode, String errorMsg) {
            // A failed cancel leaves isJoinChatQueue unchanged, so the viewer is still treated as
            // queued.
            if (mCallback != null) {
                mCallback.onQuitChatQueueFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onWaitInfoSucceed(QueueWaitInfo info) {
            if (info != null) {
                // Status 0 marks the viewer as waiting, and any other status clears the flag. A
                // null info leaves the flag as it was but is still forwarded.
                isJoinChatQueue = info.status == 0;
                BdLog.e("VideoChat is In Wait Queue" + isJoinChatQueue);
            }
            if (mCallback != null) {
                mCallback.onWaitInfoSucceed(info);
            }
        }

        @Override
        public void onWaitInfoFailed(int errorCode, String errorMsg) {
            if (mCallback != null) {
                mCallback.onWaitInfoFailed(errorCode, errorMsg);
            }
        }
    };

    private IWatcherLiveVideoChatLogicCallback mWatcherLogicCallback = new IWatcherLiveVideoChatLogicCallback() {
        @Override
        public void onVideoChatConnected(LiveVideoChatMetaInfo chatInfo, LiveVideoChatWrapData senderWrapData, LiveVideoChatWrapData masterWrapData, boolean isDynamicChatOpen) {
            // Returns early when the player switcher is missing or already started, so repeated
            // connected events neither switch the view again nor notify the UI twice.
            if (mWatcherLivePlayerSwitcher == null || mWatcherLivePlayerSwitcher.isStarted()) {
                return;
            }
            // Both chat info and the master's wrap data are needed. If either is null the event is
            // dropped.
            if (chatInfo != null && masterWrapData != null) {
                BdLog.e("VideoChat watcher connected");
                mWatcherLivePlayerSwitcher.switchToVideoChat(masterWrapData.liveInfo);
                if (mCallback != null) {
                    mCallback.onVideoChatStarted(false, chatInfo.getChatId(), mWatcherLivePlayerSwitcher.getSenderView(), mWatcherLivePlayerSwitcher.getMasterView());
                }
                if (mCallback != null) {
                    mCallback.onVideoChatConnected(false, chatInfo.getChatId(), masterWrapData.userInfo, isDynamicChatOpen);
                }
            }
        }

        @Override
        public void onVideoChatDisConnected(LiveVideoChatMetaInfo chatInfo, LiveVideoChatWrapData senderWrapData, LiveVideoChatWrapData masterWrapData) {
            BdLog.e("VideoChat watcher disconnect");
            if (mWatcherLivePlayerSwitcher != null && mWatcherLivePlayerSwitcher.isStarted()) {
                mWatcherLivePlayerSwitcher.switchToNormal();
                // The master stream is restarted through the recorder switcher only when the
                // watcher view had actually been started.
                mAudienceRecorderSwitcher.startMasterLivePlayer(mLiveInfoData);
            }
            if (mCallback != null) {
                // Falls back to chat id 0 when no chat info arrives, so the UI is still told the
                // chat stopped.
                long chatId = 0;
                if (chatInfo != null) {
                    chatId = chatInfo.getChatId();
                }
                mCallback.onVideoChatStopped(chatId, false);
            }
        }

        @Override
        public void onVideoChatInfoUpdated(LiveVideoChatMetaInfo chatInfo, LiveVideoChatWrapData senderWrapData, LiveVideoChatWrapData masterWrapData) {
            if (mCallback != null) {
                mCallback.onVideoChatInfoUpdated(chatInfo, senderWrapData, masterWrapData);
            }
        }

        @Override
        public boolean isCanJoinWatcherProcess() {
            BdLog.e("VideoChat watcher is in receiver process "+mReceiverLogicController.isInReceiverProcess());
            // The watcher flow may start only while the receiver flow is idle, so the viewer's own
            // chat takes precedence over watching someone else's.
            return !mReceiverLogicController.isInReceiverProcess();
        }
    };

    /**
     * Handles only BackgroundSwitchMessage instances posted under this message id; any other
     * message type is ignored.
     */
    private CustomMessageListener mBackgroundListener = new CustomMessageListener(2001011) {
        @Override
        public void onMessage(CustomResponsedMessage<?> responseMsg) {
            if (responseMsg instanceof BackgroundSwitchMessage) {
                boolean isBackground = ((BackgroundSwitchMessage) responseMsg).getData();
                onBackgroundEvent(isBackground);
            }
        }
    };

    /**
     * Builds the model and both logic controllers and wires their callbacks. The AVTS callback
     * reads mAudienceRecorderSwitcher at call time and returns 0 while it is null, so creating the
     * switcher after the callback is harmless. The listener registered here stays registered until
     * onDestroy.
     */
    public QueueSenderLiveVideoChatController(Activity activity) {
        this.mActivity = activity;
        this.mModel = new QueueSenderLiveVideoChatModel(mModelCallback);
        mReceiverLogicController = new ReceiverLiveVideoChatLogicController(activity);
        mReceiverLogicController.setIsQueueMode(true);
        mReceiverLogicController.setLiveVideoChatReceiverCallback(mReceiverCallback);
        mReceiverLogicController.setAvtsStatusCallback(new AvtsStatusCallback() {
            @Override
            public int onGetAvtsConn() {
                if (mAudienceRecorderSwitcher != null) {
                    return mAudienceRecorderSwitcher.onGetAvtsConn();
                }
                return 0;
            }

            @Override
            public int onGetAvtsFail() {
                if (mAudienceRecorderSwitcher != null) {
                    return mAudienceRecorderSwitcher.onGetAvtsFail();
                }
                return 0;
            }
        });
        mAudienceRecorderSwitcher = new AudienceRecorderSwitcher(activity);
        mWatcherLogicController = new WatcherLiveVideoChatLogicController(activity);
        mWatcherLogicController.setWatcherLiveVideoChatLogicCallback(mWatcherLogicCallback);
        mWatcherLivePlayerSwitcher = new WatcherLivePlayerSwitcher(activity);
        MessageManager.getInstance().registerListener(mBackgroundListener);
    }

    /**
     * The policy is built once, on the first call, with camera, audio recording and storage
     * permissions. Later calls reuse it and only re-check whether all three are granted.
     */
    private boolean checkPermission() {
        if (permissionJudgePolicy == null) {
            permissionJudgePolicy = new PermissionJudgePolicy();
            permissionJudgePolicy.clearRequestPermissionList();
            permissionJudgePolicy.appendRequestPermission(mActivity, Manifest.permission.CAMERA);
            permissionJudgePolicy.appendRequestPermission(mActivity, Manifest.permission.RECORD_AUDIO);
            permissionJudgePolicy.appendRequestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissionJudgePolicy.checkPermissionListGranted(mActivity);
    }

    /**
     * Checks login before permissions. A logged-out user is sent to the login screen and
     * permissions are not checked. Missing permissions start a request, and false is returned
     * either way, so the caller must retry after the user acts.
     */
    private boolean isReadyToChat() {
        if (!TbadkCoreApplication.isLogin()) {
            ViewHelper.skipToLoginActivity(mActivity);
            return false;
        }
        if (!checkPermission()) {
            if (permissionJudgePolicy != null) {
                permissionJudgePolicy.startRequestPermission(mActivity, true, true);
            }
            return false;
        }
        return true;
    }

    private void onBackgroundEvent(boolean isBackground) {
        if (mAudienceRecorderSwitcher != null) {
            if (isBackground) {
                mAudienceRecorderSwitcher.onEnterBackground();
            } else {
                mAudienceRecorderSwitcher.onEnterForeground();
            }
        }
    }

    /**
     * A null show data changes nothing. A show data with null mLiveInfo still nulls mLiveInfoData
     * but keeps the previous mIsQueueChatOpen.
     */
    private void updateLiveInfoInner(AlaLiveShowData liveShowData) {
        if (liveShowData != null) {
            mLiveInfoData = liveShowData.mLiveInfo;
            mModel.updateLiveInfo(liveShowData);
            AlaLiveInfoData liveInfo = liveShowData.mLiveInfo;
            if (liveInfo != null)
                this.mIsQueueChatOpen = liveInfo.isQueueChatOpen;
        }
    }

    @Override
    public boolean acceptReply() {
        if (mReplyUserInfo != null) {
            // Returns false when no reply is pending. Otherwise it returns the receiver
            // controller's result, and the final outcome arrives through onChatAcceptSuccess or
            // onChatAcceptFail.
            return mReceiverLogicController.accept(mReplyUserInfo.userId);
        }
        return false;
    }

    @Override
    public ICameraOpAbility getICameraOpAbility() {
        if (mAudienceRecorderSwitcher != null) {
            return mAudienceRecorderSwitcher.getICameraOpAbility();
        }
        return null;
    }

    /**
     * The config is also handed to the recorder switcher, which needs it before any RTC switch.
     */
    public void initConfig(LiveVideoChatConfig config) {
        mLiveVideoChatConfig = config;
        if (mAudienceRecorderSwitcher != null) {
            mAudienceRecorderSwitcher.setVideoChatConfig(config);
        }
    }

    public boolean isQueueChatOpen() {
        return this.mIsQueueChatOpen;
    }

    @Override
    public boolean joinChatQueue(JSONObject data) {
        // Returns true once the request is sent, not once the viewer is queued. The outcome
        // arrives through onRequestChatSucceed or onRequestChatFailed.
        if (isReadyToChat()) {
            this.mModel.applyAddQueue(data);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Releases the model, both switchers and both controllers, then removes the background
        // listener.
        this.mModel.release();
        if (mAudienceRecorderSwitcher != null) {
            mAudienceRecorderSwitcher.onDestroy();
        }
        if (mWatcherLivePlayerSwitcher != null) {
            mWatcherLivePlayerSwitcher.onDestroy();
        }
        if (mReceiverLogicController != null) {
            mReceiverLogicController.onDestroy();
        }
        if (mWatcherLogicController != null) {
            mWatcherLogicController.onDestroy();
        }
        MessageManager.getInstance().unRegisterListener(mBackgroundListener);
    }

    @Override
    public void onEnterLiveRoom(AlaLiveShowData liveInfo) {
        // A new room starts with no queue membership, so the flag is cleared before the room data
        // is stored and passed on.
        isJoinChatQueue = false;
        updateLiveInfoInner(liveInfo);

        mReceiverLogicController.enterLiveRoom(liveInfo);
        if (mWatcherLogicController != null) {
            mWatcherLogicController.enterLiveRoom(liveInfo);
        }
    }

    @Override
    public void onQuitLiveRoom() {
        // A cancel is sent only when the viewer is believed queued. The flag is cleared first, so
        // a second quit does not send another cancel.
        if (mModel != null && isJoinChatQueue) {
            isJoinChatQueue = false;
            mModel.cancelAddQuque();
        }
        mReceiverLogicController.onQuitLiveRoom();
        if (mWatcherLogicController != null) {
            mWatcherLogicController.onQuitLiveRoom();
        }
        if (mAudienceRecorderSwitcher != null) {
            mAudienceRecorderSwitcher.onQuitLiveRoom();
        }
        if (mWatcherLivePlayerSwitcher != null) {
            mWatcherLivePlayerSwitcher.onQuitLiveRoom();
        }
    }

    @Override
    public void onStart() {
        if (mWatcherLivePlayerSwitcher != null) {
            mWatcherLivePlayerSwitcher.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mWatcherLivePlayerSwitcher != null) {
            mWatcherLivePlayerSwitcher.onStop();
        }
    }

    @Override
    public void onUpdateLiveInfo(AlaLiveShowData liveInfo) {
        // The local copy is refreshed before the controllers, so mLiveInfoData and
        // mIsQueueChatOpen already match the new data when their callbacks run.
        updateLiveInfoInner(liveInfo);

        mReceiverLogicController.updateLiveInfo(liveInfo);
        if (mWatcherLogicController != null) {
            mWatcherLogicController.updateLiveInfo(liveInfo);
        }
    }

    @Override
    public boolean quitChatQueue() {
        // Unlike onQuitLiveRoom, this always sends a cancel regardless of isJoinChatQueue and
        // always returns true. The result arrives through the cancel callbacks.
        mModel.cancelAddQuque();
        return true;
    }

    @Override
    public boolean refuseReply() {
        if (mReplyUserInfo != null) {
            // Returns false when no reply is pending. A successful refusal clears mReplyUserInfo
            // in onChatRefuseSuccess.
            return mReceiverLogicController.refuse(mReplyUserInfo.userId);
        }
        return false;
    }

    @Override
    public void requestQueueWaitInfo() {
        // The answer arrives through onWaitInfoSucceed or onWaitInfoFailed, and success also
        // refreshes isJoinChatQueue from the returned status.
        mModel.requestWaitInfo();
    }

    @Override
    public void setLivePlayer(ISdkLivePlayer livePlayer) {
        // Both switchers share the same player, so either one can bring back the master stream.
        mAudienceRecorderSwitcher.setLivePlayer(livePlayer);
        if (mWatcherLogicController != null) {
            mWatcherLivePlayerSwitcher.setLivePlayer(livePlayer);
        }
    }

    @Override
    public void setQueueLiveVideoChatCallback(IQueueLiveVideoChatAudienceCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean stopChat() {
        // Returns the receiver controller's immediate result. Completion is reported through
        // onVideoChatStopSuccess or onVideoChatStopFail.
        return mReceiverLogicController.stopChat();
    }

    /**
     * Handles IM messages addressed to this viewer. A message with a non-empty target list that
     * lacks the current account is dropped and not forwarded. For example, targets [5, 7] and
     * account 9 only log, while an empty or null list reaches everyone.
     */
    public void updateIMVideoChatInfo(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        long userId = TbadkCoreApplication.getCurrentAccountId();
        if (!ListUtils.isEmpty(msg.getToUserIdList()) && !msg.getToUserIdList().contains(userId)) {
            BdLog.e("VideoChat audience current User can not use");
        } else {
            // Only this message type is parsed here. Other types skip straight to forwarding.
            if (msg.getMsgType() == 13) {
                JSONObject responseData = null;
                if (msg.getObjContent() instanceof JSONObject) {
                    responseData = (JSONObject) msg.getObjContent();
                } else {
                    try {
                        // The parsed object is stored back on the message so later readers reuse
                        // it. Unparsable content leaves responseData null, which skips the content
                        // checks but still forwards the message.
                        responseData = new JSONObject(msg.getContent());
                        msg.setObjContent(responseData);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                if (responseData != null) {
                    String contentType = responseData.optString("content_type");
                    if ("chat_queue_refuse".equals(contentType)) {
                        // A refusal takes the viewer out of the queue, and its text is passed to
                        // the UI.
                        isJoinChatQueue = false;
                        String message = responseData.optString("text");
                        if (mCallback != null) {
                            mCallback.onRefusedChat(message);
                        }
                    } else if ("chat_queue_status".equals(contentType)) {
                        // A missing status defaults to 1, so the queue counts as closed unless the
                        // message carries status 0.
                        int status = responseData.optInt("status", 1);
                        mIsQueueChatOpen = status == 0;
                    }
                }
            }
            // Forwarded after local handling, so both controllers see any JSON object cached
            // above.
            mReceiverLogicController.updateIMVideoChatInfo(msg);
            if (mWatcherLogicController != null) {
                mWatcherLogicController.updateIMVideoChatInfo(msg);
            }
        }
    }
}
