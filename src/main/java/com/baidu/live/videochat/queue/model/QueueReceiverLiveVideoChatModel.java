/*
 * Drives the anchor side of queued video chat. It registers three HTTP tasks (set the queue
 * switch, refuse an applicant, fetch the waiting list), sends requests for them, and routes their
 * replies to a QueueReceiverLiveVideoChatModelCallback. Each request method needs live info from
 * updateLiveInfo first; otherwise it only logs an error and sends nothing. One listener serves all
 * three commands and dispatches on the command id, and release detaches it.
 */
package com.baidu.live.videochat.queue.model;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.utils.BdLog;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.live.tieba.tbadkcore.taskregisterhelper.TaskRegisterHelper;
import com.baidu.live.videochat.queue.message.QueueLiveVideoGetListResponseMessage;
import com.baidu.live.videochat.queue.message.QueueLiveVideoStatusRequestMessage;

/**
 * 排队连麦主播端数据
 */
public class QueueReceiverLiveVideoChatModel {

    public QueueReceiverLiveVideoChatModel(QueueReceiverLiveVideoChatModelCallback callback) {
        mCallback = callback;

        // Registration runs on every construction, so the commands are ready as soon as the
        // constructor returns, and each new instance registers the same command ids again.
        registerTasks();
        registerListeners();
    }

    /**
     * Each task binds a command id to a server path and to the class that decodes its reply. The
     * setStatus and refuse replies use the plain JSON response class, while the list reply uses
     * the decoder that builds QueueLiveUserInfo entries.
     */
    private void registerTasks() {
        TaskRegisterHelper.registerSingleHttpTask(1021181,
                "ala/livechat/queue/setStatus",
                JsonHttpResponsedMessage.class,
                true,
                true,
                true,
                true);
        TaskRegisterHelper.registerSingleHttpTask(1021184,
                "ala/livechat/queue/refuse",
                JsonHttpResponsedMessage.class,
                true,
                true,
                true,
                true);
        TaskRegisterHelper.registerSingleHttpTask(1021186,
                "ala/livechat/queue/list",
                QueueLiveVideoGetListResponseMessage.class,
                true,
                true,
                true,
                true);
    }

    private void registerListeners() {
        // The same listener instance is attached to all three command ids, so onMessage has to
        // tell the replies apart by command.
        MessageManager.getInstance().registerListener(1021181, mMessageListener);
        MessageManager.getInstance().registerListener(1021184, mMessageListener);
        MessageManager.getInstance().registerListener(1021186, mMessageListener);
    }

    public void release() {
        // Unregistering by listener removes it from all three commands at once, after which no
        // callback fires.
        MessageManager.getInstance().unRegisterListener(mMessageListener);
    }

    public void updateLiveInfo(AlaLiveShowData liveInfo) {
        // Only the reference is stored; each request reads live_id, group_id and user_id from it
        // when the request is sent.
        mLiveShowData = liveInfo;
    }

    /**
     * 请求设置连麦开关状态
     * @param open 开关
     */
    public void requestLiveVideoSwitch(boolean open) {
        if (mLiveShowData != null && mLiveShowData.mLiveInfo != null) {
            // The open flag travels inside the request message object, so dealSetStatusResponse
            // can recover it later through getOrginalMessage.
            QueueLiveVideoStatusRequestMessage message = new QueueLiveVideoStatusRequestMessage(open,
                    mLiveShowData.mLiveInfo.live_id,
                    mLiveShowData.mLiveInfo.group_id);

            MessageManager.getInstance().sendMessage(message);
        } else {
            BdLog.e("live info invaild");
        }

    }

    /**
     * 拒绝用户申请
     * @param userId
     * @param reason
     */
    public void refuseUser(long userId, String reason) {
        if (mLiveShowData != null && mLiveShowData.mLiveInfo != null) {
            // live_id and group_id come from the current live info, while userId names the
            // applicant being refused and reason is sent as given.
            HttpMessage httpMessage = new HttpMessage(1021184);
            httpMessage.addParam("live_id", mLiveShowData.mLiveInfo.live_id);
            httpMessage.addParam("apply_user_id", userId);
            httpMessage.addParam("reason", reason);
            httpMessage.addParam("group_id", mLiveShowData.mLiveInfo.group_id);
            MessageManager.getInstance().sendMessage(httpMessage);
        } else {
            BdLog.e("live info invaild");
        }
    }

    /**
     * 请求等待队列列表
     */
    public void requestQueueUserList() {
        if (mLiveShowData != null && mLiveShowData.mLiveInfo != null) {
            HttpMessage httpMessage = new HttpMessage(1021186);
            httpMessage.addParam("live_id", mLiveShowData.mLiveInfo.live_id);
            // The anchor id sent here is the user_id of the current live info.
            httpMessage.addParam("anchor_id", mLiveShowData.mLiveInfo.user_id);
            MessageManager.getInstance().sendMessage(httpMessage);
        } else {
            BdLog.e("live info invaild");
        }
    }

    /**
     * http response listener
     */
    private HttpMessageListener mMessageListener = new HttpMessageListener(0) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // Command 1021181 is the switch-status reply, 1021184 the refuse reply and 1021186 the
            // list reply, matching the ids registered above.
            if (responsedMessage.getCmd() == 1021181) {
                dealSetStatusResponse(responsedMessage);
            } else if (responsedMessage.getCmd() == 1021184) {
                dealRefuseResponse(responsedMessage);
            } else if (responsedMessage.getCmd() == 1021186) {
                // The instanceof check guards the cast, so a 1021186 reply of any other class is
                // dropped without a callback.
                if (responsedMessage instanceof QueueLiveVideoGetListResponseMessage) {
                    QueueLiveVideoGetListResponseMessage getListMessage = (QueueLiveVideoGetListResponseMessage) responsedMessage;
                    dealGetListResponse(getListMessage);
                }
            }
        }
    };

    private void dealSetStatusResponse(HttpResponsedMessage responsedMessage) {
        if (mCallback != null && responsedMessage != null) {
            // Defaults to false when the original message is not a status request. For example, if
            // getOrginalMessage returns null, instanceof is false and both callbacks receive open
            // = false whatever was requested.
            boolean requestType = false;
            if (responsedMessage.getOrginalMessage() instanceof QueueLiveVideoStatusRequestMessage) {
                QueueLiveVideoStatusRequestMessage message = (QueueLiveVideoStatusRequestMessage) responsedMessage.getOrginalMessage();
                requestType = message.isOpen();
            }
            // An error code of 0 means success; any other value goes to the failure callback
            // together with the server's error string.
            if (responsedMessage.getError() == 0) {
                mCallback.onVideoChatQueueSwitchSetSucceed(requestType);
            } else {
                mCallback.onVideoChatQueueSwitchSetFailed(requestType, responsedMessage.getError(), responsedMessage.getErrorString());
            }

        }
    }

    private void dealRefuseResponse(HttpResponsedMessage responsedMessage) {
        if (mCallback != null && responsedMessage != null) {
            if (responsedMessage.getError() == 0) {
                mCallback.onRefuseUserSucceed();
            } else {
                mCallback.onRefuseUserFailed(responsedMessage.getError(), responsedMessage.getErrorString());
            }
        }
    }

    private void dealGetListResponse(QueueLiveVideoGetListResponseMessage responsedMessage) {
        // Unlike the other handlers, a failed list request triggers no callback at all. A
        // successful one passes null when the reply had no "data" object.
        if (mCallback != null && responsedMessage != null && responsedMessage.getError() == 0) {
            mCallback.onQueueWaitingUserList(responsedMessage.getQueueUserList());
        }
    }

    private QueueReceiverLiveVideoChatModelCallback mCallback;
    private AlaLiveShowData mLiveShowData;

}
