/*
 * Drives the sender side of a one-to-one live video chat as a small state machine held in
 * mChatStatus. startChat checks login and permissions, moves from idle (1) to 2 and asks the
 * sender model to send the start request. On start success the base model polls for the peer to
 * connect, and a usable chat id, from that poll or from a failed cancel, moves the state to 3 in
 * dealChatReady, which swaps connection polling for chat info polling. The first chat info
 * reporting status 2 moves the state to 4. A finish or end notice returns the state to 1 and stops
 * polling. Both models share one BdUniqueId, and results reach the caller through mCallback when
 * one is set.
 */
package com.baidu.live.videochat.single;

import android.Manifest;
import android.app.Activity;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.utils.BdLog;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.ViewHelper;
import com.baidu.live.tbadk.core.util.permission.PermissionJudgePolicy;
import com.baidu.live.videochat.data.LiveVideoChatMatchData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatUserInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;
import com.baidu.live.videochat.model.AvtsStatusCallback;
import com.baidu.live.videochat.model.BaseLiveVideoChatModel;
import com.baidu.live.videochat.model.LiveVideoChatModelCallback;
import com.baidu.live.videochat.model.SenderLiveVideoChatModel;
import com.baidu.live.videochat.model.SenderLiveVideoChatModelCallback;

public class SenderLiveVideoChatLogicController implements ISenderLiveVideoChatLogicController {
    /**
     * Outer AVTS listener set through setAvtsStatusCallback; the base model never sees it directly
     * and reaches it only through lAvtsStatusCallback.
     */
    private AvtsStatusCallback mAvtsStatusCallback;
    private BaseLiveVideoChatModel mBaseModel;
    /**
     * Generated once in the constructor and given to both models, so they work under the same id.
     */
    private BdUniqueId mBdUniqueId;
    private ISenderLiveVideoChatLogicCallback mCallback;
    private Activity mActivity;
    private AlaLiveInfoData mLiveInfoData;
    private SenderLiveVideoChatModel mSenderModel;
    /**
     * Built lazily by checkPermission on first use and reused afterwards, so the permission list
     * is filled only once.
     */
    private PermissionJudgePolicy permissionJudgePolicy;


    private boolean isQueueMode = false;

    // 1空闲 2已发送start_chat 3连麦已就绪 4已连接
    private volatile int mChatStatus = 1;

    /**
     * Registered with the base model once in the constructor, so the outer listener can be set or
     * replaced later without registering again; while none is set, both methods return 0.
     */
    private AvtsStatusCallback lAvtsStatusCallback = new AvtsStatusCallback() {
        @Override
        public int onGetAvtsConn() {
            return mAvtsStatusCallback != null ? mAvtsStatusCallback.onGetAvtsConn() : 0;
        }

        @Override
        public int onGetAvtsFail() {
            return mAvtsStatusCallback != null ? mAvtsStatusCallback.onGetAvtsFail() : 0;
        }
    };

    private SenderLiveVideoChatModelCallback mSenderModelCallback = new SenderLiveVideoChatModelCallback() {

        @Override
        public void onStartChatSuccess(long chatId) {
            // A start success that arrives after the state has left 2, for example after
            // onQuitLiveRoom reset it to 1, starts no polling and is not reported.
            if (mChatStatus != 2) {
                return;
            }
            if (mBaseModel != null) {
                // Results of this connection check arrive in onGetSenderUserInfo of
                // mBaseModelCallback.
                mBaseModel.startCheckConnect(chatId);
            }

            if (mCallback != null) {
                mCallback.onStartSuccess();
            }
        }

        @Override
        public void onStartChatFailed(int errorCode, String error) {
            // The failure is reported only when this call does the reset, so a failure arriving
            // after the state is already idle stays silent.
            if (mChatStatus != 1) {
                mChatStatus = 1;
                if (mCallback != null) {
                    mCallback.onStartFailed(errorCode, error);
                }
            }
        }

        @Override
        public void onCancelChatSuccess() {
            //停止等待接通
            if (mBaseModel != null) {
                // Stopped before the state check so polling ends even if the state was already
                // idle.
                mBaseModel.stopCheckConnect();
            }

            if (mChatStatus != 1) {
                mChatStatus = 1;
                if (mCallback != null) {
                    mCallback.onCancelSuccess();
                }
            }
        }

        @Override
        public void onCancelChatFailed(AlaLiveInfoData liveInfo, LiveVideoChatMatchData matchInfo,
                                       LiveVideoChatUserInfo userInfo) {
            boolean handled = false;
            // A failed cancel that still carries a non-zero chat id means the chat was already
            // matched, so the controller goes to ready instead; for example chatId 42 calls
            // dealChatReady with 42 and onCancelFailed is not called, while chatId 0 or no
            // matchInfo reports -100 with an empty message.
            if (matchInfo != null && matchInfo.chatId != 0) {
                handled = true;
                dealChatReady(liveInfo, matchInfo.chatId, matchInfo.avtsAddressInfo, matchInfo.avtsConfigInfo, false);
            }
            if (!handled && mCallback != null) {
                mCallback.onCancelFailed(-100, "");
            }
        }

        @Override
        public void onCancelChatNetFailed(int errorCode, String error) {
            // The state is left at 2, so cancelChat can be called again after a network failure.
            if (mCallback != null) {
                mCallback.onCancelFailed(errorCode, error);
            }
        }

    };

    private LiveVideoChatModelCallback mBaseModelCallback = new LiveVideoChatModelCallback() {
        @Override
        public void onGetSenderUserInfo(int errorCode, String info, AlaLiveInfoData liveInfo,
                                        LiveVideoChatMatchData matchInfo, LiveVideoChatUserInfo userInfo) {
            // Poll results arriving outside state 2, after a cancel, a quit or once ready, only
            // stop the connection check.
            if (mChatStatus != 2) {
                if (mBaseModel != null) {
                    mBaseModel.stopCheckConnect();
                }

                return;
            }
            // Error code 1 leaves the state at 2 and does not stop the connection check.
            if (errorCode == 1) {
                waitChatConnect();
            } else if (errorCode == 2) {
                boolean handled = false;
                // Error code 2 goes to ready when matchInfo holds a non-zero chat id; otherwise it
                // is treated as a failure and reported with -100 and the server's info text.
                if (matchInfo != null && matchInfo.chatId != 0) {
                    handled = true;
                    dealChatReady(liveInfo, matchInfo.chatId, matchInfo.avtsAddressInfo, matchInfo.avtsConfigInfo, false);
                }

                if (!handled) {
                    if (mBaseModel != null) {
                        mBaseModel.stopCheckConnect();
                    }
                    if (mChatStatus != 1) {
                        mChatStatus = 1;
                        if (mCallback != null) {
                            mCallback.onWaitConnectChatFailed(-100, info);
                        }
                    }
                }
            } else {
                // Any other code ends the wait: polling stops, the state returns to 1 and the code
                // and info are passed on once.
                if (mBaseModel != null) {
                    mBaseModel.stopCheckConnect();
                }
                if (mChatStatus != 1) {
                    mChatStatus = 1;
                    if (mCallback != null) {
                        mCallback.onWaitConnectChatFailed(errorCode, info);
                    }
                }
            }
        }

        @Override
        public void onGetChatInfoData(boolean isSwitchVideoPage, LiveVideoChatMetaInfo metaData,
                                      LiveVideoChatWrapData sendData, LiveVideoChatWrapData recvData) {
            dealGetChatInfo(metaData, sendData, recvData, isSwitchVideoPage);
        }

        @Override
        public void onChatFinished(LiveVideoChatMetaInfo metaData, LiveVideoChatWrapData sendData,
                                   LiveVideoChatWrapData recvData) {
            // Passes true to mark this as an end notice rather than the reply to this controller's
            // own stopChat.
            dealVideoChatStopped(true);
        }

        @Override
        public void onFinishChatSuccess() {
            // The stop success is reported before the state reset and the disconnect callback
            // fired by dealVideoChatStopped.
            if (mCallback != null) {
                mCallback.onStopChatSuccess();
            }
            dealVideoChatStopped(false);
        }

        @Override
        public void onFinishChatFailed(int errorCode, String error) {
            // The state is not changed here, so a chat in state 3 or 4 stays active and stopChat
            // can be retried.
            if (mChatStatus != 1) {
                if (mCallback != null) {
                    mCallback.onStopChatFailed(errorCode, error);
                }
            }
        }


    };

    /**
     * 连麦连接后对外回调刷新info
     */
    private void dealGetChatInfo(LiveVideoChatMetaInfo metaData,
                                 LiveVideoChatWrapData sendData, LiveVideoChatWrapData recvData,
                                 boolean isSwitchVideoPage) {

        // The state is set to 4 even when no callback is set, so every later info goes to the
        // update branch below.
        if (mChatStatus != 4 && metaData != null &&
                metaData.getChatStatus() == 2) {
            mChatStatus = 4;
            if (mCallback != null) {

                // True only when the current account is logged in (id not 0) and is the chat's
                // sender.
                boolean isChatter = metaData.getSenderUserId() == TbadkCoreApplication.getCurrentAccountId() &&
                        TbadkCoreApplication.getCurrentAccountId() != 0;
                BdLog.e("VideoChat get Chat info sender isChatter =" + isChatter);
                if (isChatter) {
                    BdLog.e("VideoChat get Chat info sender isRtc Started=" + mCallback.isRtcChatStarted());
                    // With RTC not yet started, chat info polling is stopped and no connected
                    // event is sent, although the state stays at 4.
                    if (!mCallback.isRtcChatStarted()) {
                        if (mBaseModel != null) {
                            mBaseModel.stopGetChatInfo();
                        }
                    } else {
                        mCallback.onVideoChatConnected(metaData, sendData, recvData, isSwitchVideoPage);
                    }
                }

            }
        } else if (mChatStatus == 4) {
            // Once connected, every info is forwarded as an update, including one whose metaData
            // is null.
            if (mCallback != null) {
                mCallback.onVideoChatInfoUpdated(metaData, sendData, recvData);
            }
        }
    }

    /**
     * Throws on a null context; the models created here are kept for the controller's lifetime and
     * are never replaced.
     */
    public SenderLiveVideoChatLogicController(Activity context) {
        if (context == null) {
            throw new RuntimeException("sender live video chat param invalid context is null");
        }
        mActivity = context;
        mBdUniqueId = BdUniqueId.gen();
        mSenderModel = new SenderLiveVideoChatModel(context, mBdUniqueId);
        mSenderModel.setVideoChatSenderModelCallBack(mSenderModelCallback);

        mBaseModel = new BaseLiveVideoChatModel(context, mBdUniqueId);
        mBaseModel.setVideoChatModelCallBack(mBaseModelCallback);
        mBaseModel.setAvtsStatusCallback(lAvtsStatusCallback);
        mBaseModel.setChatType(2);

    }

    private void waitChatConnect() {

    }

    @Override
    public void enterLiveRoom(AlaLiveShowData data) {
        if (data == null) {
            return;
        }
        mLiveInfoData = data.mLiveInfo;

        // Entering a room always starts idle, before the new live info is pushed to both models.
        mChatStatus = 1;

        mSenderModel.setupLiveInfo(data);

        mBaseModel.setupLiveInfo(data);
    }

    @Override
    public void updateIMVideoChatInfo(ChatMessage msg) {
    }

    @Override
    public void updateLiveInfo(AlaLiveShowData data) {
        if (data == null) {
            return;
        }
        mLiveInfoData = data.mLiveInfo;
        // Same push as enterLiveRoom, but the chat state is kept.
        mSenderModel.setupLiveInfo(data);

        mBaseModel.setupLiveInfo(data);
    }

    @Override
    public void onQuitLiveRoom() {
        mLiveInfoData = null;
        // stopChat sends a finish request only in state 3 or 4; the state is then forced to 1
        // without waiting for its reply.
        stopChat();
        if (mSenderModel != null) {
            mSenderModel.onQuitCurrentLive();
        }

        if (mBaseModel != null) {
            mBaseModel.onQuitCurrentLive();
        }
        mChatStatus = 1;
    }

    private boolean checkPermission() {
        if (permissionJudgePolicy == null) {
            permissionJudgePolicy = new PermissionJudgePolicy();
            permissionJudgePolicy.clearRequestPermissionList();
            permissionJudgePolicy.appendRequestPermission(mActivity, Manifest.permission.CAMERA);
            permissionJudgePolicy.appendRequestPermission(mActivity, Manifest.permission.RECORD_AUDIO);
            permissionJudgePolicy.appendRequestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // True only when camera, microphone and storage permissions are all granted.
        return permissionJudgePolicy.checkPermissionListGranted(mActivity);
    }

    @Override
    public void onDestroy() {
        mLiveInfoData = null;
        // Unlike onQuitLiveRoom, no finish request is sent here.
        mChatStatus = 1;
        if (mSenderModel != null) {
            mSenderModel.onDestroy();
        }

        if (mBaseModel != null) {
            mBaseModel.onDestroy();
        }
    }

    @Override
    public boolean startChat() {
        // Returns false when login or permissions are missing (after opening the login page or the
        // permission request) or when not idle; true means only that the request was sent, with
        // the outcome arriving through the callbacks.
        if (!isReadyToChat()) {
            return false;
        }
        if (mChatStatus != 1) {
            return false;
        }

        mChatStatus = 2;
        mSenderModel.sendStartChat();
        return true;
    }

    @Override
    public boolean startChat(long momentId) {
        // Same checks and transition as startChat(), with the moment id passed to the start
        // request.
        if (!isReadyToChat()) {
            return false;
        }
        if (mChatStatus != 1) {
            return false;
        }

        mChatStatus = 2;
        mSenderModel.sendStartChat(momentId);
        return true;
    }

    @Override
    public boolean cancelChat() {
        // Allowed only while waiting for the start reply; the state stays 2 until
        // onCancelChatSuccess or onCancelChatFailed.
        if (mChatStatus != 2) {
            return false;
        }

        if (mSenderModel != null) {
            mSenderModel.sendCancelChat();
        }
        return true;
    }

    @Override
    public boolean stopChat() {
        // Uses the chat id held by the base model; the state only changes when the finish reply or
        // end notice arrives.
        if (mChatStatus != 3 && mChatStatus != 4) {
            return false;
        }

        if (mBaseModel != null) {
            mBaseModel.sendFinishChat(mBaseModel.getChatId());
        }
        return true;
    }

    @Override
    public void setSenderLiveVideoChatLogicCallback(ISenderLiveVideoChatLogicCallback callback) {
        mCallback = callback;
    }


    public void setIsQueueMode(boolean isQueueMode) {
        this.isQueueMode = isQueueMode;
    }

    public void setAvtsStatusCallback(AvtsStatusCallback avtsStatusCallback) {
        this.mAvtsStatusCallback = avtsStatusCallback;
    }

    private boolean isReadyToChat() {
        // Login is checked first, so permissions are requested only for a logged-in user.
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

    /**
     * 进入状态3：连麦已就绪
     */
    public void dealChatReady(final AlaLiveInfoData liveInfoData,
                              final long chatId, AlaAvtsData avtsAddressInfo,
                              final AlaAvtsConfigInfo avtsConfigInfo, boolean isSwitchVideo) {
        // Repeated ready events in state 3 are ignored, so polling is switched and the caller
        // notified only once per chat.
        if (mChatStatus != 3) {
            mChatStatus = 3;
            if (mBaseModel != null) {
                mBaseModel.stopCheckConnect();
            }
            //开始拉取连麦信息
            if (mBaseModel != null) {
                // Passed false because this pull follows a match, not entering a room.
                mBaseModel.startGetChatInfo(chatId, false);
            }

            if (mCallback != null) {
                mCallback.onWaitConnectChatSucceed(liveInfoData, chatId, avtsAddressInfo, avtsConfigInfo);
            }
        }
    }

    public void dealVideoChatStopped(boolean isVideoChatEndMsg) {
        // Polling stops on every call, but the disconnect event fires only on the call that leaves
        // a non-idle state.
        if (mBaseModel != null) {
            mBaseModel.stopGetChatInfo();
        }
        if (mChatStatus != 1) {
            mChatStatus = 1;
            if (isVideoChatEndMsg) {
                if (mCallback != null) {
                    mCallback.onVideoChatDisConnected(mLiveInfoData);
                }
            } else {
                if (mCallback != null) {
                    mCallback.onVideoChatDisConnected(mLiveInfoData);
                }
            }
        }
    }


    public boolean isInSenderProcess() {
        // True in any of states 2, 3 or 4, from sending the start request until the chat ends.
        return mChatStatus != 1;
    }
}
