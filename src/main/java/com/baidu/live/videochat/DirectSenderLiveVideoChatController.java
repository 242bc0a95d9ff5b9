/*
 * Runs the audience side of a single, non-queue video chat by holding two logic controllers at
 * once: one drives this user's own chat request, the other lets the user watch a chat held by
 * others. Each controller reports through an inner callback, which swaps the shared live player
 * between normal and chat mode and then forwards the event to one outside listener, marking
 * whether this user is the sender. Joining as a watcher is allowed only while no sender process
 * runs. The player switchers exist only after setLivePlayer, and onDestroy must run to drop the
 * background listener registered in the constructor.
 */
package com.baidu.live.videochat;

import android.app.Activity;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.liveroom.middleware.operation.ICameraOpAbility;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.message.BackgroundSwitchMessage;
import com.baidu.live.utils.ListUtils;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;
import com.baidu.live.videochat.model.AvtsStatusCallback;
import com.baidu.live.videochat.single.ISenderLiveVideoChatLogicCallback;
import com.baidu.live.videochat.single.IWatcherLiveVideoChatLogicCallback;
import com.baidu.live.videochat.single.SenderLiveVideoChatLogicController;
import com.baidu.live.videochat.single.WatcherLiveVideoChatLogicController;
import com.baidu.live.videochat.switcher.AudienceRecorderSwitcher;
import com.baidu.live.videochat.switcher.WatcherLivePlayerSwitcher;

/**
 * 单视频连麦 - 发送端实现类
 */
public class DirectSenderLiveVideoChatController implements IDirectLiveVideoChatSenderController {
    /**
     * Kept only to build the two player switchers in setLivePlayer; the constructor rejects null.
     */
    private Activity mActivity;
    /**
     * Null until the first setLivePlayer call; it drives the user's own recorder and the switch
     * between the plain stream and the RTC chat.
     */
    private AudienceRecorderSwitcher mAudienceRecorderSwitcher;
    /**
     * Single outside listener, replaced on each setLiveVideoChatCallback; every forward checks it
     * for null, so events arriving before it is set are dropped.
     */
    private IDirectLiveVideoChatSenderCallback mCallback;
    /**
     * Handles this user's own chat requests with queue mode turned off; its events arrive through
     * mLocalCallback.
     */
    private SenderLiveVideoChatLogicController mSenderLogicController;
    /**
     * Created together with the recorder switcher from the same player; it swaps the player to
     * show a watched chat.
     */
    private WatcherLivePlayerSwitcher mWatcherLivePlayerSwitcher;
    /**
     * Handles chats this user only watches; its events arrive through mWatcherLogicCallback.
     */
    private WatcherLiveVideoChatLogicController mWatcherLogicController;
    /**
     * Latest live info from enterLiveRoom or updateLiveInfo, used to restart the master stream
     * when a watched chat ends.
     */
    private AlaLiveInfoData mLiveInfoData;
    /**
     * Passes the AVTS connect and fail figures from the recorder switcher to the sender
     * controller; both return 0 until setLivePlayer has created the switcher.
     */
    private AvtsStatusCallback mAvtsStatusCallback = new AvtsStatusCallback() {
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
    };
    /**
     * Bridges sender-controller events to mCallback with isSender true; most events are forwarded
     * as they are, while the wait-connect and disconnect events also switch the recorder.
     */
    private ISenderLiveVideoChatLogicCallback mLocalCallback = new ISenderLiveVideoChatLogicCallback() {
        @Override
        public boolean isRtcChatStarted() {
            return mAudienceRecorderSwitcher.isRtcChatStarted();
        }

        @Override
        public void onCancelFailed(int errorCode, String errorMsg) {
            if (mCallback != null) {
                mCallback.onCancelFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onCancelSuccess() {
            if (mCallback != null) {
                mCallback.onCancelSuccess();
            }
        }

        @Override
        public void onStartFailed(int errorCode, String errorMsg) {
            if (mCallback != null) {
                mCallback.onStartFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onStartSuccess() {
            if (mCallback != null) {
                mCallback.onStartSuccess();
            }
        }

        @Override
        public void onStopChatFailed(int errorCode, String errorMsg) {
            if (mCallback != null) {
                mCallback.onStopChatFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onStopChatSuccess() {
            if (mCallback != null) {
                mCallback.onStopChatSuccess();
            }
        }

        @Override
        public void onVideoChatConnected(LiveVideoChatMetaInfo info, LiveVideoChatWrapData senderData,
                LiveVideoChatWrapData receiverData, boolean isReconnect) {
            // Only the chat id and the receiver's user info reach the listener; the sender data is
            // not passed on.
            if (mCallback != null) {
                mCallback.onVideoChatConnected(true, info.getChatId(), receiverData.userInfo, isReconnect);
            }
        }

        // The recorder is restored before the listener is told, and only after that is the master
        // stream restarted with the live info this event carries.
        @Override
        public void onVideoChatDisConnected(AlaLiveInfoData liveInfo) {
            // switch back to normal
            if (mAudienceRecorderSwitcher != null) {
                mAudienceRecorderSwitcher.switchToNormal();
            }
            if (mCallback != null) {
                mCallback.onVideoChatDisConnected(true);
            }

            if (mAudienceRecorderSwitcher != null) {
                mAudienceRecorderSwitcher.startMasterLivePlayer(liveInfo);
            }
        }

        @Override
        public void onVideoChatInfoUpdated(LiveVideoChatMetaInfo info, LiveVideoChatWrapData senderData,
                LiveVideoChatWrapData receiverData) {
            if (mCallback != null) {
                mCallback.onVideoChatInfoUpdated(info, senderData, receiverData);
            }
        }

        @Override
        public void onWaitConnectChatFailed(int errorCode, String errorMsg) {
            if (mCallback != null) {
                mCallback.onWaitConnectChatFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onWaitConnectChatSucceed(AlaLiveInfoData liveInfo, long chatId, AlaAvtsData avtsData,
                AlaAvtsConfigInfo configInfo) {
            // switch to rtc
            if (mAudienceRecorderSwitcher != null) {
                // isSuccess picks between reporting the sender and receiver views and ending the
                // chat; the failure branch runs whether or not mCallback is set, so a failed
                // switch always ends the chat in the sender controller. With no recorder switcher
                // the event does nothing.
                boolean isSuccess = mAudienceRecorderSwitcher.switchToRtc(liveInfo, avtsData, configInfo);
                if (mCallback != null) {
                    if (isSuccess) {
                        mCallback.onWaitConnectChatSucceed(true, chatId, mAudienceRecorderSwitcher.getSenderView(),
                                mAudienceRecorderSwitcher.getReceiverView());
                    } else {
                        // switch failed. just end.
                        mSenderLogicController.dealVideoChatStopped(true);
                    }
                } else if (!isSuccess) {
                    mSenderLogicController.dealVideoChatStopped(true);
                }
            }
        }
    };
    /**
     * Bridges watcher-controller events to mCallback with isSender false.
     */
    private IWatcherLiveVideoChatLogicCallback mWatcherLogicCallback = new IWatcherLiveVideoChatLogicCallback() {
        @Override
        public boolean isCanJoinWatcherProcess() {
            return !mSenderLogicController.isInSenderProcess();
        }

        @Override
        public void onVideoChatConnected(LiveVideoChatMetaInfo info, LiveVideoChatWrapData senderData,
                LiveVideoChatWrapData receiverData, boolean isReconnect) {
            // judge the player is started
            if (mWatcherLivePlayerSwitcher == null || mWatcherLivePlayerSwitcher.isStarted()) {
                return;
            }

            if (info == null || receiverData == null) {
                return;
            }

            // Switches to the receiver's stream, then sends two events in order: wait-connect
            // succeeded with the sender view and the master view, then connected with the
            // receiver's user info.
            mWatcherLivePlayerSwitcher.switchToVideoChat(receiverData.liveInfo);
            if (mCallback != null) {
                mCallback.onWaitConnectChatSucceed(false, info.getChatId(), mWatcherLivePlayerSwitcher.getSenderView(),
                        mWatcherLivePlayerSwitcher.getMasterView());
            }
            if (mCallback != null) {
                mCallback.onVideoChatConnected(false, info.getChatId(), receiverData.userInfo, isReconnect);
            }
        }

        @Override
        public void onVideoChatDisConnected(LiveVideoChatMetaInfo info, LiveVideoChatWrapData senderData,
                LiveVideoChatWrapData receiverData) {
            // Only a started watcher switcher is restored, after which the master stream restarts
            // from mLiveInfoData; the listener is told in either case.
            if (mWatcherLivePlayerSwitcher != null && mWatcherLivePlayerSwitcher.isStarted()) {
                mWatcherLivePlayerSwitcher.switchToNormal();
                mAudienceRecorderSwitcher.startMasterLivePlayer(mLiveInfoData);
            }
            if (mCallback != null) {
                mCallback.onVideoChatDisConnected(false);
            }
        }

        @Override
        public void onVideoChatInfoUpdated(LiveVideoChatMetaInfo info, LiveVideoChatWrapData senderData,
                LiveVideoChatWrapData receiverData) {
            if (mCallback != null) {
                mCallback.onVideoChatInfoUpdated(info, senderData, receiverData);
            }
        }
    };
    /**
     * Acts only on BackgroundSwitchMessage payloads, whose boolean tells background (true) from
     * foreground (false).
     */
    private CustomMessageListener mBackgroundListener = new CustomMessageListener(2001011) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage instanceof BackgroundSwitchMessage) {
                boolean isBackground = ((BackgroundSwitchMessage) customResponsedMessage).getData().booleanValue();
                onBackgroundEvent(isBackground);
            }
        }
    };

    /**
     * Throws on a null activity. Wires both logic controllers to their inner callbacks, turns
     * queue mode off for the sender controller and registers the background listener, which stays
     * registered until onDestroy.
     */
    public DirectSenderLiveVideoChatController(Activity context) {
        if (context == null) {
            throw new RuntimeException("sender live video chat param invalid context is null");
        }
        mActivity = context;
        mSenderLogicController = new SenderLiveVideoChatLogicController(context);
        mSenderLogicController.setIsQueueMode(false);
        mSenderLogicController.setSenderLiveVideoChatLogicCallback(mLocalCallback);
        mSenderLogicController.setAvtsStatusCallback(mAvtsStatusCallback);
        mWatcherLogicController = new WatcherLiveVideoChatLogicController(context);
        mWatcherLogicController.setWatcherLiveVideoChatLogicCallback(mWatcherLogicCallback);

        MessageManager.getInstance().registerListener(mBackgroundListener);
    }

    /**
     * Does nothing before setLivePlayer, and the watcher switcher is not told about background
     * changes.
     */
    private void onBackgroundEvent(boolean isBackground) {
        if (mAudienceRecorderSwitcher != null) {
            if (isBackground) {
                mAudienceRecorderSwitcher.onEnterBackground();
            } else {
                mAudienceRecorderSwitcher.onEnterForeground();
            }
        }
    }

    @Override
    public boolean cancelChat() {
        return mSenderLogicController.cancelChat();
    }

    /**
     * Null data is ignored. The live info is stored for later restarts, then the data goes to the
     * sender controller before the watcher controller.
     */
    @Override
    public void enterLiveRoom(AlaLiveShowData liveShowData) {
        if (liveShowData == null) {
            return;
        }
        mLiveInfoData = liveShowData.mLiveInfo;
        mSenderLogicController.enterLiveRoom(liveShowData);
        mWatcherLogicController.enterLiveRoom(liveShowData);
    }

    /**
     * Returns null until setLivePlayer has created the recorder switcher.
     */
    public ICameraOpAbility getICameraOpAbility() {
        if (mAudienceRecorderSwitcher != null) {
            return mAudienceRecorderSwitcher.getICameraOpAbility();
        }
        return null;
    }

    /**
     * Releases the switchers first, then the logic controllers, and finally unregisters the
     * background listener.
     */
    @Override
    public void onDestroy() {
        if (mAudienceRecorderSwitcher != null) {
            mAudienceRecorderSwitcher.onDestroy();
        }

        if (mWatcherLivePlayerSwitcher != null) {
            mWatcherLivePlayerSwitcher.onDestroy();
        }

        mSenderLogicController.onDestroy();
        mWatcherLogicController.onDestroy();

        MessageManager.getInstance().unRegisterListener(mBackgroundListener);
    }

    /**
     * Same order as onDestroy but without unregistering, so background events still reach the
     * recorder switcher.
     */
    @Override
    public void onQuitLiveRoom() {
        if (mAudienceRecorderSwitcher != null) {
            mAudienceRecorderSwitcher.onQuitLiveRoom();
        }
        if (mWatcherLivePlayerSwitcher != null) {
            mWatcherLivePlayerSwitcher.onQuitLiveRoom();
        }
        mSenderLogicController.onQuitLiveRoom();
        mWatcherLogicController.onQuitLiveRoom();
    }

    /**
     * Only the watcher switcher follows these lifecycle calls, and they do nothing before
     * setLivePlayer.
     */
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

    /**
     * Only the first call takes effect: each switcher is created once and bound to the player
     * passed then, and later players are ignored while the switchers exist. Both switchers get the
     * same player.
     */
    @Override
    public void setLivePlayer(ISdkLivePlayer player) {
        if (mAudienceRecorderSwitcher == null) {
            mAudienceRecorderSwitcher = new AudienceRecorderSwitcher(mActivity);
            mAudienceRecorderSwitcher.setLivePlayer(player);
        }
        if (mWatcherLivePlayerSwitcher == null) {
            mWatcherLivePlayerSwitcher = new WatcherLivePlayerSwitcher(mActivity);
            mWatcherLivePlayerSwitcher.setLivePlayer(player);
        }

    }

    @Override
    public void setLiveVideoChatCallback(IDirectLiveVideoChatSenderCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean startChat() {
        return mSenderLogicController.startChat();
    }

    @Override
    public boolean stopChat() {
        return mSenderLogicController.stopChat();
    }

    @Override
    public void updateIMVideoChatInfo(ChatMessage info) {
        if (info == null) {
            return;
        }

        // Filters IM chat messages by target: a message whose target list is non-empty and lacks
        // the current account is dropped. For example, targets 101 and 102 with current id 103 are
        // ignored, while a list ListUtils.isEmpty treats as empty reaches both controllers, sender
        // first.
        long currentUid = TbadkCoreApplication.getCurrentAccountId();
        if (!ListUtils.isEmpty(info.getToUserIdList()) && !info.getToUserIdList().contains(currentUid)) {
            // not mine
            return;
        }
        mSenderLogicController.updateIMVideoChatInfo(info);
        mWatcherLogicController.updateIMVideoChatInfo(info);
    }

    /**
     * Same as enterLiveRoom, but it forwards to each controller's updateLiveInfo.
     */
    @Override
    public void updateLiveInfo(AlaLiveShowData liveShowData) {
        if (liveShowData == null) {
            return;
        }
        mLiveInfoData = liveShowData.mLiveInfo;
        mSenderLogicController.updateLiveInfo(liveShowData);
        mWatcherLogicController.updateLiveInfo(liveShowData);
    }

    /**
     * Variant that hands a given chat id to the sender controller and returns its result
     * unchanged.
     */
    @Override
    public boolean startChat(long chatId) {
        return mSenderLogicController.startChat(chatId);
    }
}
