/*
 * Runs the master side of queued video chat. A model handles the waiting-queue requests: the list,
 * refusals and the open/close switch. A SenderLiveVideoChatLogicController in queue mode runs the
 * accept, connect and stop flow, while MasterRecorderSwitcher moves the recorder between RTC and
 * common output. Both report through anonymous callbacks that mostly forward to the one
 * IQueueLiveVideoChatMasterCallback. IM messages drive queue-change notices, throttled on a
 * main-thread handler, and update the queue-open flag. A chat found in the person data is resumed
 * once a recorder is present, whichever of initWithData and setRecorder runs first.
 */
package com.baidu.live.videochat.queue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ala.recorder.AlaLiveRecorder;
import com.baidu.live.utils.BdLog;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLivePersonData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.utils.ListUtils;
import com.baidu.live.videochat.IQueueLiveVideoChatMasterCallback;
import com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;
import com.baidu.live.videochat.data.QueueLiveUserInfo;
import com.baidu.live.videochat.model.AvtsStatusCallback;
import com.baidu.live.videochat.queue.model.QueueReceiverLiveVideoChatModel;
import com.baidu.live.videochat.queue.model.QueueReceiverLiveVideoChatModelCallback;
import com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback;
import com.baidu.live.videochat.single.SenderLiveVideoChatLogicController;
import com.baidu.live.videochat.switcher.MasterRecorderSwitcher;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueReceiverLiveVideoChatController implements IQueueLiveVideoChatMasterLogicController {
    private static final long MIN_LIST_CHANGE_NOTIFY_TIME = 1000;
    private IQueueLiveVideoChatMasterCallback mCallback;
    private final Handler mHandler;
    /**
     * Re-enters checkListChangedNotify when a throttled notice comes due. It is kept as one
     * instance so removeCallbacks can cancel the pending copy.
     */
    private final Runnable mListNotifyRunnable = new Runnable() {
        public void run() {
            QueueReceiverLiveVideoChatController.this.checkListChangedNotify();
        }
    };
    private MasterRecorderSwitcher mMasterRecorderSwitcher;
    private final QueueReceiverLiveVideoChatModel mModel;
    /**
     * Forwards model results to mCallback. Each forward is skipped while no callback is set.
     */
    private final QueueReceiverLiveVideoChatModelCallback mModelCallback = new QueueReceiverLiveVideoChatModelCallback() {
        @Override // com.baidu.live.videochat.queue.model.QueueReceiverLiveVideoChatModelCallback
        public void onRefuseUserFailed(int errorCode, String errorMsg) {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onRefuseUserFailed(errorCode, errorMsg);
            }
        }

        @Override // com.baidu.live.videochat.queue.model.QueueReceiverLiveVideoChatModelCallback
        public void onRefuseUserSucceed() {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onRefuseUserSucceed();
            }
        }

        @Override // com.baidu.live.videochat.queue.model.QueueReceiverLiveVideoChatModelCallback
        public void onQueueWaitingUserList(List<QueueLiveUserInfo> list) {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onQueueWaitingUserList(list);
            }
        }

        @Override // com.baidu.live.videochat.queue.model.QueueReceiverLiveVideoChatModelCallback
        public void onVideoChatQueueSwitchSetSucceed(boolean open) {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mIsQueueChatOpen = open;
                QueueReceiverLiveVideoChatController.this.mCallback.onVideoChatQueueSwitchSetSucceed(open);
            }
        }

        @Override // com.baidu.live.videochat.queue.model.QueueReceiverLiveVideoChatModelCallback
        public void onVideoChatQueueSwitchSetFailed(boolean open, int errorCode, String errorMsg) {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onVideoChatQueueSwitchSetFailed(open, errorCode, errorMsg);
            }
        }
    };
    /**
     * Starts true. It is overwritten by live info updates, by a successful switch request, and by
     * chat_queue_status IM messages.
     */
    private boolean mIsQueueChatOpen = true;
    private AlaLiveRecorder mRecorder;
    /**
     * A pending chat resumption. initWithData stores it when no recorder exists yet, and
     * setRecorder posts it once and clears it.
     */
    private Runnable mRecorveryFromCrash = null;
    private SenderLiveVideoChatLogicController mSenderLogicController;
    /**
     * Answers the sender controller's AVTS status queries with the switcher's result. It returns 0
     * when there is no switcher.
     */
    private AvtsStatusCallback mAvtsStatusCallback = new AvtsStatusCallback() {
        @Override // com.baidu.live.videochat.model.AvtsStatusCallback
        public int onGetAvtsFail() {
            if (QueueReceiverLiveVideoChatController.this.mMasterRecorderSwitcher != null) {
                return QueueReceiverLiveVideoChatController.this.mMasterRecorderSwitcher.onGetAvtsFail();
            }
            return 0;
        }

        @Override // com.baidu.live.videochat.model.AvtsStatusCallback
        public int onGetAvtsConn() {
            if (QueueReceiverLiveVideoChatController.this.mMasterRecorderSwitcher != null) {
                return QueueReceiverLiveVideoChatController.this.mMasterRecorderSwitcher.onGetAvtsConn();
            }
            return 0;
        }
    };
    /**
     * Translates sender-controller events into the master callback's accept, cancel, wait and stop
     * vocabulary. Connect and disconnect events also drive the recorder switcher.
     */
    private ISenderLiveVideoChatLogicCallback mSenderCallback = new ISenderLiveVideoChatLogicCallback() {
        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public void onStartFailed(int errorCode, String errorMsg) {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onAcceptUserFailed(errorCode, errorMsg);
            }
        }

        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public void onWaitConnectChatFailed(int errorCode, String errorMsg) {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onWaitChatReadyFailed(errorCode, errorMsg);
            }
        }

        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public void onStopChatFailed(int errorCode, String errorMsg) {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onStopChatFailed(errorCode, errorMsg);
            }
        }

        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public void onCancelFailed(int errorCode, String errorMsg) {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onCancelAcceptFailed(errorCode, errorMsg);
            }
        }

        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public void onStartSuccess() {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onAcceptUserSucceed();
            }
        }

        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public void onWaitConnectChatSucceed(AlaLiveInfoData alaLiveInfoData, long chatId, AlaAvtsData alaAvtsData, AlaAvtsConfigInfo alaAvtsConfigInfo) {
            BdLog.e("VideoChat master try switch to rtc");
            // The recorder is switched to RTC before notifying, so the preview and player views
            // passed to onVideoChatReady come from the switched recorder.
            QueueReceiverLiveVideoChatController.this.mMasterRecorderSwitcher.switchToRtc(alaAvtsData, alaAvtsConfigInfo);
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onVideoChatReady(chatId, QueueReceiverLiveVideoChatController.this.mMasterRecorderSwitcher.getPreview(), QueueReceiverLiveVideoChatController.this.mMasterRecorderSwitcher.getPlayerView());
            }
        }

        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public void onStopChatSuccess() {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onStopChatSucceed();
            }
        }

        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public void onCancelSuccess() {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onCancelAcceptSucceed();
            }
        }

        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public void onVideoChatConnected(LiveVideoChatMetaInfo liveVideoChatMetaInfo, LiveVideoChatWrapData senderData, LiveVideoChatWrapData receiverData, boolean isReconnect) {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                // Only the chat id and the userInfo of the receiver wrap data are forwarded.
                QueueReceiverLiveVideoChatController.this.mCallback.onVideoChatConnected(liveVideoChatMetaInfo.getChatId(), receiverData.userInfo);
            }
        }

        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public void onVideoChatInfoUpdated(LiveVideoChatMetaInfo liveVideoChatMetaInfo, LiveVideoChatWrapData senderData, LiveVideoChatWrapData receiverData) {
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onVideoChatInfoUpdated(liveVideoChatMetaInfo, senderData, receiverData);
            }
        }

        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public boolean isRtcChatStarted() {
            // Reads the switcher directly. It is created in the constructor and never set back to
            // null in this class.
            return QueueReceiverLiveVideoChatController.this.mMasterRecorderSwitcher.isRtcChatStarted();
        }

        @Override // com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback
        public void onVideoChatDisConnected(AlaLiveInfoData alaLiveInfoData) {
            if (QueueReceiverLiveVideoChatController.this.mMasterRecorderSwitcher != null) {
                // On disconnect the recorder returns to common output first, and only then is the
                // callback told.
                QueueReceiverLiveVideoChatController.this.mMasterRecorderSwitcher.switchToCommon();
            }
            if (QueueReceiverLiveVideoChatController.this.mCallback != null) {
                QueueReceiverLiveVideoChatController.this.mCallback.onVideoChatDisConnected();
            }
        }
    };

    public QueueReceiverLiveVideoChatController(Activity activity) {
        // The sender controller is put in queue mode and given both callbacks before any chat call
        // can reach it. The handler is bound to the main looper, so all delayed runnables run on
        // the UI thread.
        this.mModel = new QueueReceiverLiveVideoChatModel(this.mModelCallback);
        this.mSenderLogicController = new SenderLiveVideoChatLogicController(activity);
        this.mSenderLogicController.setIsQueueMode(true);
        this.mSenderLogicController.setAvtsStatusCallback(this.mAvtsStatusCallback);
        this.mSenderLogicController.setSenderLiveVideoChatLogicCallback(this.mSenderCallback);
        this.mMasterRecorderSwitcher = new MasterRecorderSwitcher();
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void setQueueLiveVideoChatMasterCallback(IQueueLiveVideoChatMasterCallback iQueueLiveVideoChatMasterCallback) {
        this.mCallback = iQueueLiveVideoChatMasterCallback;
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void initWithData(final AlaLivePersonData alaLivePersonData) {
        // Resumption needs a non-zero chat id plus both AVTS objects. If any is missing, nothing
        // is scheduled and the call has no effect.
        if (alaLivePersonData != null && alaLivePersonData.mChatId != 0 && alaLivePersonData.mChatAvtsConfigInfo != null && alaLivePersonData.mChatAvtsData != null) {
            if (this.mRecorder == null) {
                // No recorder yet: resume the chat once setRecorder supplies one.
                this.mRecorveryFromCrash = new Runnable() {
                    public void run() {
                        QueueReceiverLiveVideoChatController.this.mSenderLogicController.dealChatReady(alaLivePersonData.mLiveInfo, alaLivePersonData.mChatId, alaLivePersonData.mChatAvtsData, alaLivePersonData.mChatAvtsConfigInfo, true);
                    }
                };
            } else {
                // With a recorder already set, dealChatReady runs 300 ms later on the main thread,
                // with its last flag set to true.
                this.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        QueueReceiverLiveVideoChatController.this.mSenderLogicController.dealChatReady(alaLivePersonData.mLiveInfo, alaLivePersonData.mChatId, alaLivePersonData.mChatAvtsData, alaLivePersonData.mChatAvtsConfigInfo, true);
                    }
                }, 300);
            }
        }
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void onEnterLiveRoom(AlaLiveShowData alaLiveShowData) {
        updateLiveInfoInner(alaLiveShowData);
        this.mSenderLogicController.enterLiveRoom(alaLiveShowData);
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void onQuitLiveRoom() {
        // Resetting the throttle time means the first queue-change notice after re-entering a room
        // fires at once.
        this.lastListNotifyTime = 0;
        this.mSenderLogicController.onQuitLiveRoom();
    }

    /**
     * The model always gets the new show data. The queue flag changes only when mLiveInfo is
     * present, so null live info leaves the previous value.
     */
    private void updateLiveInfoInner(AlaLiveShowData alaLiveShowData) {
        if (alaLiveShowData != null) {
            this.mModel.updateLiveInfo(alaLiveShowData);
            if (alaLiveShowData.mLiveInfo != null) {
                this.mIsQueueChatOpen = alaLiveShowData.mLiveInfo.isQueueChatOpen;
            }
        }
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void onUpdateLiveInfo(AlaLiveShowData alaLiveShowData) {
        updateLiveInfoInner(alaLiveShowData);
        this.mSenderLogicController.updateLiveInfo(alaLiveShowData);
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void requestQueueUserList() {
        this.mModel.requestQueueUserList();
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void refuseUser(long userId, String reason) {
        this.mModel.refuseUser(userId, reason);
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void acceptUser(long userId) {
        // Accepting a queued user starts a chat through the sender controller. The result comes
        // back as onStartSuccess or onStartFailed, which map to onAcceptUserSucceed or
        // onAcceptUserFailed.
        this.mSenderLogicController.startChat(userId);
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void cancelAccept() {
        this.mSenderLogicController.cancelChat();
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public boolean stopChat() {
        return this.mSenderLogicController.stopChat();
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void onDestroy() {
        this.mModel.release();
        // Drops pending list notices and any posted chat resumption before the child controllers
        // are torn down.
        this.mHandler.removeCallbacksAndMessages(null);
        if (this.mSenderLogicController != null) {
            this.mSenderLogicController.onDestroy();
        }
        if (this.mMasterRecorderSwitcher != null) {
            this.mMasterRecorderSwitcher.onDestroy();
        }
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void setRecorder(Object recorder) {
        // Objects that are not an AlaLiveRecorder are ignored and the earlier recorder is kept. So
        // a later setRecorder(null) can still trigger a pending resumption.
        if (recorder instanceof AlaLiveRecorder) {
            this.mRecorder = (AlaLiveRecorder) recorder;
            this.mMasterRecorderSwitcher.setLiveRecorder(this.mRecorder);
        }
        // The stored resumption runs once, 300 ms later, and is cleared so a second setRecorder
        // does not repeat it.
        if (this.mRecorder != null && this.mRecorveryFromCrash != null) {
            this.mHandler.postDelayed(this.mRecorveryFromCrash, 300);
            this.mRecorveryFromCrash = null;
        }
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public boolean isVideoChatQueueOpen() {
        return this.mIsQueueChatOpen;
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void setVideoChatQueueSwitch(boolean isOpen) {
        // Only sends the request. mIsQueueChatOpen changes when the model reports success through
        // onVideoChatQueueSwitchSetSucceed.
        this.mModel.requestLiveVideoSwitch(isOpen);
    }

    private long lastListNotifyTime = 0;

    /**
     * Throttles queue-change notices to one per 1000 ms; without a callback, nothing is done.
     * Example: one notice fires at t=10000 and a message arrives at t=10400. The gap of 400 is
     * under 1000, so the runnable is posted and runs at t=11400. There the gap is 1400, so it
     * notifies. The pending runnable is removed first, so a burst of messages leaves only one
     * scheduled notice.
     */
    private void checkListChangedNotify() {
        if (this.mCallback != null) {
            long currentTimeMillis = System.currentTimeMillis();
            this.mHandler.removeCallbacks(this.mListNotifyRunnable);
            if (currentTimeMillis - this.lastListNotifyTime >= 1000) {
                this.lastListNotifyTime = currentTimeMillis;
                this.mCallback.onQueueWaitingUserListChanged();
                return;
            }
            this.mHandler.postDelayed(this.mListNotifyRunnable, 1000);
        }
    }

    @Override // com.baidu.live.videochat.IQueueLiveVideoChatMasterLogicController
    public void updateIMVideoChatInfo(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        // A message with a recipient list is dropped unless the current account is in it. An empty
        // or missing list counts as addressed to everyone.
        if (!ListUtils.isEmpty(chatMessage.getToUserIdList()) && !chatMessage.getToUserIdList().contains(TbadkCoreApplication.getCurrentAccountId())) {
            return;
        }
        // Only type 13 is parsed here. The parsed JSON is stored back with setObjContent, so the
        // message forwarded below carries the parsed form, and a parse failure is only logged.
        if (chatMessage.getMsgType() == 13) {
            JSONObject jSONObject = null;
            if (chatMessage.getObjContent() instanceof JSONObject) {
                jSONObject = (JSONObject) chatMessage.getObjContent();
            } else {
                try {
                    jSONObject = new JSONObject(chatMessage.getContent());
                } catch (JSONException e) {
                    BdLog.e(e);
                }
                if (jSONObject != null) {
                    chatMessage.setObjContent(jSONObject);
                }
            }
            if (jSONObject != null) {
                String contentType = jSONObject.optString("content_type");
                // Add, cancel and update events all just trigger the throttled list-changed
                // notice. The list itself is not carried along.
                if ("chat_queue_add".equals(contentType) || "chat_queue_cancel".equals(contentType) || "chat_queue_update".equals(contentType)) {
                    checkListChangedNotify();
                } else if ("chat_queue_status".equals(contentType)) {
                    boolean queueOpen = true;
                    // A status of 0 means the queue is open, and any other value means closed. A
                    // missing status defaults to 1, so it also reads as closed.
                    if (jSONObject.optInt("status", 1) != 0) {
                        queueOpen = false;
                    }
                    this.mIsQueueChatOpen = queueOpen;
                }
            }
        }
        // Every message that passes the recipient check reaches the sender controller, whatever
        // its type or content.
        this.mSenderLogicController.updateIMVideoChatInfo(chatMessage);
    }
}
