/*
 * Lets a viewer follow a video chat already running in the room, with no start or cancel of its
 * own. A chat id from the room's live info, or from an IM notice of content type chat_run, moves
 * an idle controller to 3 and starts chat info polling on the base model. The first info reporting
 * chat status 2 moves it to 4 and reports the connection, and later infos are reported as updates.
 * A chat-finished event stops polling and returns to 1.
 */
package com.baidu.live.videochat.single;

import android.app.Activity;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.utils.BdLog;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.videochat.data.LiveVideoChatMatchData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatUserInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;
import com.baidu.live.videochat.model.BaseLiveVideoChatModel;
import com.baidu.live.videochat.model.LiveVideoChatModelCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WatcherLiveVideoChatLogicController implements IWatcherLiveVideoChatLogicController {
    private BaseLiveVideoChatModel mBaseModel;
    private BdUniqueId mBdUniqueId;
    private IWatcherLiveVideoChatLogicCallback mCallback;
    private AlaLiveInfoData mLiveInfoData;

    // 1空闲 3拉取连麦信息中 4已连接
    private volatile int mChatStatus = 1;

    /**
     * Only chat info and chat-finished events are acted on; sender and finish results are ignored
     * on the viewer side.
     */
    private LiveVideoChatModelCallback mBaseModelCallback = new LiveVideoChatModelCallback() {
        @Override
        public void onGetSenderUserInfo(int errorCode, String info, AlaLiveInfoData liveInfo,
                                        LiveVideoChatMatchData matchInfo, LiveVideoChatUserInfo userInfo) {

        }

        @Override
        public void onGetChatInfoData(boolean isSwitchVideoPage, LiveVideoChatMetaInfo metaData,
                                      LiveVideoChatWrapData sendData, LiveVideoChatWrapData recvData) {
            dealGetChatInfo(metaData, sendData, recvData, isSwitchVideoPage);
        }

        @Override
        public void onChatFinished(LiveVideoChatMetaInfo metaData, LiveVideoChatWrapData sendData,
                                   LiveVideoChatWrapData recvData) {
            dealVideoChatStopped(metaData, sendData, recvData);
        }

        @Override
        public void onFinishChatSuccess() {
        }

        @Override
        public void onFinishChatFailed(int errorCode, String error) {
        }
    };

    /**
     * 对外回调刷新info
     */
    private void dealGetChatInfo(LiveVideoChatMetaInfo metaData, LiveVideoChatWrapData sendData,
                                 LiveVideoChatWrapData recvData, boolean isSwitchVideoPage) {
        // Connection is reported only from state 3, so infos arriving before startChatByNotice or
        // after the chat ended are dropped.
        if (mChatStatus == 3 &&
                mChatStatus != 4 &&
                metaData.getChatStatus() == 2) {
            mChatStatus = 4;
            if (mCallback != null) {
                mCallback.onVideoChatConnected(metaData, sendData, recvData, isSwitchVideoPage);
            }
        } else if (mChatStatus == 4) {
            // After connecting, each info is forwarded as an update.
            if (mCallback != null) {
                mCallback.onVideoChatInfoUpdated(metaData, sendData, recvData);
            }
        }
    }

    /**
     * Unlike the sender, no Activity or permission policy is kept; only the base model is built.
     */
    public WatcherLiveVideoChatLogicController(Activity context) {
        if (context == null) {
            throw new RuntimeException("sender live video chat param invalid context is null");
        }
        mBdUniqueId = BdUniqueId.gen();

        mBaseModel = new BaseLiveVideoChatModel(context, mBdUniqueId);
        mBaseModel.setVideoChatModelCallBack(mBaseModelCallback);
        mBaseModel.setChatType(2);

    }

    @Override
    public void enterLiveRoom(AlaLiveShowData data) {
        if (data == null) {
            return;
        }
        mLiveInfoData = data.mLiveInfo;

        // Reset to idle before the room's chat id is checked, so a chat already running in the new
        // room starts polling with isPullByEnterLive true.
        mChatStatus = 1;

        mBaseModel.setupLiveInfo(data);

        if (mLiveInfoData != null && mLiveInfoData.chatId != 0) {
            //进房间
            startChatByNotice(mLiveInfoData.chatId, true);
        }
    }

    @Override
    public void updateIMVideoChatInfo(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        // Only message type 13 is examined; any other type is ignored.
        if (msg.getMsgType() == 13) {

            JSONObject jsonObject = null;
            try {
                // Uses the already parsed object when present, otherwise parses the text content;
                // a parse failure is logged and the message dropped.
                if (msg.getObjContent() instanceof JSONObject) {
                    jsonObject = (JSONObject) msg.getObjContent();
                } else {
                    jsonObject = new JSONObject(msg.getContent());
                }
            } catch (JSONException e) {
                BdLog.e(e.getMessage());
            }

            if (jsonObject == null) {
                return;
            }

            String contentType = jsonObject.optString("content_type");
            if ("chat_run".equals(contentType)) {
                // optLong returns 0 when chat_id is missing or not a number, so such notices start
                // nothing.
                long chatId = jsonObject.optLong("chat_id");
                if (chatId != 0) {
                    startChatByNotice(chatId, false);
                }
            }
        }
    }

    @Override
    public void updateLiveInfo(AlaLiveShowData data) {
        if (data == null) {
            return;
        }
        mLiveInfoData = data.mLiveInfo;

        mBaseModel.setupLiveInfo(data);

        // The state is not reset here, so a repeated update carrying the same chat id while
        // polling or connected does not restart polling.
        if (mLiveInfoData != null && mLiveInfoData.chatId != 0) {
            startChatByNotice(mLiveInfoData.chatId, false);
        }
    }

    @Override
    public void onQuitLiveRoom() {
        mLiveInfoData = null;
        // Polling is ended through onQuitCurrentLive on the base model, not through
        // dealVideoChatStopped, so no disconnect event is sent.
        mChatStatus = 1;

        if (mBaseModel != null) {
            mBaseModel.onQuitCurrentLive();
        }
    }


    @Override
    public void onDestroy() {
        mLiveInfoData = null;
        mChatStatus = 1;
        if (mBaseModel != null) {
            mBaseModel.onDestroy();
        }
    }

    public void setWatcherLiveVideoChatLogicCallback(IWatcherLiveVideoChatLogicCallback callback) {
        mCallback = callback;
    }


    /**
     * 空闲时进入状态3并开始拉取连麦信息
     */
    private void startChatByNotice(long chatId, boolean isPullByEnterLive) {
        // The caller can refuse through isCanJoinWatcherProcess; with no callback set the notice
        // is always accepted.
        if (mCallback != null && !mCallback.isCanJoinWatcherProcess()) {
            return;
        }
        // Only an idle controller starts polling, so duplicate notices from live info and IM are
        // ignored.
        if (mChatStatus == 1) {
            mChatStatus = 3;
            mBaseModel.startGetChatInfo(chatId, isPullByEnterLive);
        }
    }

    //连麦结束后停止拉取连麦信息
    private void dealVideoChatStopped(LiveVideoChatMetaInfo metaData, LiveVideoChatWrapData sendData,
                                     LiveVideoChatWrapData recvData) {
        if (mBaseModel != null) {
            // Polling stops on every call, but the disconnect event is sent only when leaving a
            // non-idle state.
            mBaseModel.stopGetChatInfo();
        }
        if (mChatStatus != 1) {
            mChatStatus = 1;
            if (mCallback != null) {
                mCallback.onVideoChatDisConnected(metaData, sendData, recvData);
            }
        }
    }

}
