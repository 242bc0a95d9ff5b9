/*
 * Tracks one chat for the host through mChatStatus. accept moves idle to 2 and hands the user to
 * the model's connect check. An IM "chat_run" notice records the chat id, moves to 3 and starts
 * polling the chat info. A polled status of 2 moves to 4 and reports the connection. A finished
 * chat, or a successful stop, goes through dealChatDisconnected back to idle. Call enterLiveRoom
 * before IM messages arrive, so the model has the live info.
 */
package com.baidu.live.videochat.single;

import android.app.Activity;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.utils.BdLog;
import com.baidu.live.videochat.data.LiveVideoChatMatchData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatUserInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;
import com.baidu.live.videochat.model.AvtsStatusCallback;
import com.baidu.live.videochat.model.BaseLiveVideoChatModel;
import com.baidu.live.videochat.model.LiveVideoChatModelCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receiver (host) side of a single video chat, with statuses 1 idle, 2 accepted, 3 chat running and
 * 4 connected. The host accepts or refuses a viewer's request; a chat announced by IM ("chat_run")
 * or accepted here is followed through the base model until it finishes.
 */
public class ReceiverLiveVideoChatLogicController {
    /**
     * Created in the constructor and never replaced; every model event comes back through
     * mBaseModelCallback.
     */
    private final BaseLiveVideoChatModel mBaseModel;
    private IReceiverLiveVideoChatCallback mCallback;
    private AvtsStatusCallback mAvtsStatusCallback;
    private AlaLiveInfoData mLiveInfoData;
    private boolean isQueueMode = false;
    /**
     * The id from the last "chat_run" notice; 0 means none, and stopChat then falls back to the
     * model's own id.
     */
    private long mChatId;

    // 1空闲 2已接受 3连麦进行中 4已连接
    private volatile int mChatStatus = 1;

    /**
     * Turns model events into status changes and receiver callbacks.
     */
    private final LiveVideoChatModelCallback mBaseModelCallback = new LiveVideoChatModelCallback() {
        @Override
        public void onGetSenderUserInfo(int errorCode, String info, AlaLiveInfoData liveInfo,
                                        LiveVideoChatMatchData matchInfo, LiveVideoChatUserInfo userInfo) {
            // Only a successful lookup that has user info shows the host the waiting viewer.
            if (errorCode == 0 && userInfo != null && mCallback != null) {
                mCallback.onUserChatWaiting(userInfo.userInfo);
            }
        }

        @Override
        public void onGetChatInfoData(boolean isSwitchVideoPage, LiveVideoChatMetaInfo metaData,
                                      LiveVideoChatWrapData sendData, LiveVideoChatWrapData recvData) {
            if (metaData == null) {
                return;
            }
            // Moves to connected only once. For example, from 3 a polled chat status of 2 gives 4
            // and onVideoChatConnected, and each later poll while in 4 gives
            // onVideoChatInfoUpdated. Any other combination is ignored.
            if (mChatStatus != 4 && metaData.getChatStatus() == 2) {
                mChatStatus = 4;
                if (mCallback != null) {
                    // Reports the requester's user info, or null when the sender data is missing.
                    mCallback.onVideoChatConnected(metaData.getChatId(), sendData == null ? null : sendData.userInfo);
                }
            } else if (mChatStatus == 4 && mCallback != null) {
                mCallback.onVideoChatInfoUpdated(metaData, sendData, recvData);
            }
        }

        @Override
        public void onChatFinished(LiveVideoChatMetaInfo metaData, LiveVideoChatWrapData sendData,
                                   LiveVideoChatWrapData recvData) {
            // A chat ended by the model resets everything the same way as a stop.
            dealChatDisconnected();
        }

        @Override
        public void onFinishChatSuccess() {
            // The stop success is reported before the disconnect that follows it.
            if (mCallback != null) {
                mCallback.onVideoChatStopSuccess();
            }
            dealChatDisconnected();
        }

        @Override
        public void onFinishChatFailed(int errorCode, String error) {
            // Once the status is back to idle, a late stop failure is not reported.
            if (mChatStatus != 1 && mCallback != null) {
                mCallback.onVideoChatStopFail(errorCode, error);
            }
        }
    };

    /**
     * A null activity throws at once, so a constructed controller always has a model, built with a
     * freshly generated unique id.
     */
    public ReceiverLiveVideoChatLogicController(Activity context) {
        if (context == null) {
            throw new RuntimeException("receiver live video chat param invalid context is null");
        }
        mBaseModel = new BaseLiveVideoChatModel(context, BdUniqueId.gen());
        mBaseModel.setVideoChatModelCallBack(mBaseModelCallback);
        mBaseModel.setChatType(2);
    }

    public void setIsQueueMode(boolean isQueueMode) {
        this.isQueueMode = isQueueMode;
    }

    public void setLiveVideoChatReceiverCallback(IReceiverLiveVideoChatCallback callback) {
        mCallback = callback;
    }

    public void setAvtsStatusCallback(AvtsStatusCallback avtsStatusCallback) {
        mAvtsStatusCallback = avtsStatusCallback;
        mBaseModel.setAvtsStatusCallback(avtsStatusCallback);
    }

    /**
     * Resets to idle without the disconnect callback, unlike dealChatDisconnected; null data
     * changes nothing.
     */
    public void enterLiveRoom(AlaLiveShowData data) {
        if (data == null) {
            return;
        }
        mChatStatus = 1;
        updateLiveInfo(data);
    }

    /**
     * The model gets the same live data, so its later requests use the current room.
     */
    public void updateLiveInfo(AlaLiveShowData data) {
        if (data == null) {
            return;
        }
        mLiveInfoData = data.mLiveInfo;
        mBaseModel.setupLiveInfo(data);
    }

    /** Only message type 13 carries chat notices; "chat_run" with a chat id starts following that chat. */
    public void updateIMVideoChatInfo(ChatMessage msg) {
        if (msg == null || msg.getMsgType() != 13) {
            return;
        }
        // Uses the parsed object when the message already has one; otherwise it parses the text. A
        // parse error is only logged, and the message is then ignored.
        JSONObject jsonObject = null;
        try {
            jsonObject = msg.getObjContent() instanceof JSONObject
                    ? (JSONObject) msg.getObjContent() : new JSONObject(msg.getContent());
        } catch (JSONException e) {
            BdLog.e(e.getMessage());
        }
        if (jsonObject != null && "chat_run".equals(jsonObject.optString("content_type"))) {
            // optLong gives 0 for a missing or non-numeric id, which the next check drops.
            long chatId = jsonObject.optLong("chat_id");
            // A repeated notice while in 3 or 4 is ignored. After an accept (status 2), chat_run
            // 42 gives status 3, mChatId 42 and the start of polling.
            if (chatId != 0 && mChatStatus != 3 && mChatStatus != 4) {
                mChatStatus = 3;
                mChatId = chatId;
                mBaseModel.startGetChatInfo(chatId, false);
            }
        }
    }

    /** Accepts the request of the viewer with this id; false while another chat goes on. */
    public boolean accept(long userId) {
        // Only an idle host can accept; otherwise the failure goes out with code -1.
        if (mChatStatus != 1) {
            if (mCallback != null) {
                mCallback.onChatAcceptFail(-1, "video chat in progress");
            }
            return false;
        }
        mChatStatus = 2;
        // Success is reported as soon as the connect check starts, before any connection exists.
        mBaseModel.startCheckConnect(userId);
        if (mCallback != null) {
            mCallback.onChatAcceptSuccess();
        }
        return true;
    }

    /**
     * Refusing always reports success and touches neither the status nor the model.
     */
    public boolean refuse(long userId) {
        if (mCallback != null) {
            mCallback.onChatRefuseSuccess();
        }
        return true;
    }

    /**
     * When idle it returns false without a callback. Otherwise the result arrives later through
     * onFinishChatSuccess or onFinishChatFailed.
     */
    public boolean stopChat() {
        if (mChatStatus == 1) {
            return false;
        }
        // After an accept without a chat_run notice, mChatId is still 0, so the model's chat id is
        // used.
        mBaseModel.sendFinishChat(mChatId != 0 ? mChatId : mBaseModel.getChatId());
        return true;
    }

    /** Back to idle; the disconnect is reported once, when leaving a non-idle status. */
    public void dealChatDisconnected() {
        // Both model tasks stop even when the status is already idle.
        mBaseModel.stopCheckConnect();
        mBaseModel.stopGetChatInfo();
        // The callback fires only when leaving a non-idle status, so a stop success followed by
        // onChatFinished reports one disconnect. The id is read before it is cleared and can be 0
        // after a plain accept.
        if (mChatStatus != 1) {
            long chatId = mChatId;
            mChatStatus = 1;
            mChatId = 0;
            if (mCallback != null) {
                mCallback.onVideoChatDisConnected(chatId);
            }
        }
    }

    /**
     * True in statuses 2, 3 and 4.
     */
    public boolean isInReceiverProcess() {
        return mChatStatus != 1;
    }

    /**
     * Resets the chat before the model leaves the room.
     */
    public void onQuitLiveRoom() {
        dealChatDisconnected();
        mLiveInfoData = null;
        mBaseModel.onQuitCurrentLive();
    }

    /**
     * Drops the callback without resetting the status, so no disconnect is reported here.
     */
    public void onDestroy() {
        mBaseModel.onDestroy();
        mCallback = null;
    }
}
