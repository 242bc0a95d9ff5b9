/*
 * Drives the viewer side of queued video chat. It registers tasks to apply to the queue, cancel
 * the application and query the viewer's wait info, sends those requests using the current live
 * info, and forwards each decoded reply to a QueueSenderLiveVideoChatModelCallback. Requests need
 * updateLiveInfo to have been called first; without it they log an error and send nothing. A
 * single listener serves the three commands, and release detaches it.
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
import com.baidu.live.videochat.queue.message.QueueLiveVideoApplyResponseMessage;
import com.baidu.live.videochat.queue.message.QueueLiveVideoWaitInfoResponseMessage;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 排队连麦观众端数据操作
 */
public class QueueSenderLiveVideoChatModel {

    public QueueSenderLiveVideoChatModel(QueueSenderLiveVideoChatModelCallback callback) {
        mCallback = callback;

        registerTasks();
        registerListeners();
    }

    private void registerTasks() {
        // The apply and wait-info replies use their own decoders so the callbacks can receive
        // parsed data, while the cancel reply needs only the common error fields.
        TaskRegisterHelper.registerSingleHttpTask(1021182,
                "ala/livechat/queue/apply",
                QueueLiveVideoApplyResponseMessage.class,
                true,
                true,
                true,
                true);
        TaskRegisterHelper.registerSingleHttpTask(1021183,
                "ala/livechat/queue/cancel",
                JsonHttpResponsedMessage.class,
                true,
                true,
                true,
                true);
        TaskRegisterHelper.registerSingleHttpTask(1021185,
                "ala/livechat/queue/waitInfo",
                QueueLiveVideoWaitInfoResponseMessage.class,
                true,
                true,
                true,
                true);

    }

    private void registerListeners() {
        // One listener covers 1021182, 1021183 and 1021185, so onMessage dispatches by command id.
        MessageManager.getInstance().registerListener(1021182, mMessageListener);
        MessageManager.getInstance().registerListener(1021183, mMessageListener);
        MessageManager.getInstance().registerListener(1021185, mMessageListener);
    }

    public void updateLiveInfo(AlaLiveShowData liveInfo) {
        // Only the reference is kept; each request reads live_id, the anchor's user_id and
        // group_id from it at the moment it is sent.
        mLiveShowData = liveInfo;
    }

    public void release() {
        // Removes the shared listener from all three commands at once, after which no callback
        // fires.
        MessageManager.getInstance().unRegisterListener(mMessageListener);
    }

    /**
     * 查询自己的排队等待信息
     */
    public void requestWaitInfo() {
        if (mLiveShowData != null && mLiveShowData.mLiveInfo != null) {
            HttpMessage httpMessage = new HttpMessage(1021185);
            // Unlike apply and cancel, this request sends only live_id, with no anchor or group
            // id.
            httpMessage.addParam("live_id", mLiveShowData.mLiveInfo.live_id);
            MessageManager.getInstance().sendMessage(httpMessage);
        } else {
            BdLog.e("live info invaild");
        }
    }

    /**
     * 申请加入队列
     * @param extra 需要透传的信息
     */
    public void applyAddQueue(JSONObject extra) {
        if (mLiveShowData != null && mLiveShowData.mLiveInfo != null) {
            HttpMessage httpMessage = new HttpMessage(1021182);
            httpMessage.addParam("live_id", mLiveShowData.mLiveInfo.live_id);
            httpMessage.addParam("anchor_id", mLiveShowData.mLiveInfo.user_id);
            if (extra != null) {
                // The extra object is serialized to JSON text and URL-encoded with the platform
                // default charset before being added. When extra is null the parameter is left out
                // entirely.
                httpMessage.addParam("extra", URLEncoder.encode(extra.toString()));
            }
            httpMessage.addParam("group_id", mLiveShowData.mLiveInfo.group_id);
            MessageManager.getInstance().sendMessage(httpMessage);
        } else {
            BdLog.e("live info invaild");
        }
    }

    /**
     * 取消申请加入等待队列
     */
    public void cancelAddQuque() {
        if (mLiveShowData != null && mLiveShowData.mLiveInfo != null) {
            HttpMessage httpMessage = new HttpMessage(1021183);
            httpMessage.addParam("live_id", mLiveShowData.mLiveInfo.live_id);
            // Cancel carries the same live, anchor and group ids as apply, but no extra.
            httpMessage.addParam("anchor_id", mLiveShowData.mLiveInfo.user_id);
            httpMessage.addParam("group_id", mLiveShowData.mLiveInfo.group_id);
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

            if (responsedMessage.getCmd() == 1021182) {
                // A reply of the wrong class for its command is ignored without any callback.
                if (responsedMessage instanceof  QueueLiveVideoApplyResponseMessage) {
                    QueueLiveVideoApplyResponseMessage applyResponseMessage = (QueueLiveVideoApplyResponseMessage) responsedMessage;
                    dealApplyResponse(applyResponseMessage);
                }
            } else if (responsedMessage.getCmd() == 1021183) {
                dealCancelResponse(responsedMessage);
            } else if (responsedMessage.getCmd() == 1021185) {
                if (responsedMessage instanceof QueueLiveVideoWaitInfoResponseMessage) {
                    QueueLiveVideoWaitInfoResponseMessage waitInfoResponseMessage = (QueueLiveVideoWaitInfoResponseMessage) responsedMessage;
                    dealWaitInfoResponse(waitInfoResponseMessage);
                }
            }
        }
    };

    private void dealApplyResponse(QueueLiveVideoApplyResponseMessage responseMessage) {
        if (mCallback != null && responseMessage != null) {
            if (responseMessage.getError() == 0) {
                // On success the raw "data" object of the reply is passed on, and it is null if
                // the reply had none.
                mCallback.onRequestChatSucceed(responseMessage.getApplyResponseData());
            } else {
                mCallback.onRequestChatFailed(responseMessage.getError(), responseMessage.getErrorString());
            }
        }
    }

    private void dealCancelResponse(HttpResponsedMessage responsedMessage) {
        if (mCallback != null && responsedMessage != null) {
            if (responsedMessage.getError() == 0) {
                mCallback.onCancelRequestChatSucceed();
            } else {
                mCallback.onCancelRequestChatFailed(responsedMessage.getError(), responsedMessage.getErrorString());
            }

        }
    }

    private void dealWaitInfoResponse(QueueLiveVideoWaitInfoResponseMessage responsedMessage) {
        if (mCallback != null && responsedMessage != null) {
            if (responsedMessage.getError() == 0) {
                // On success waitInfo is null when the reply lacked a "data" object, so the
                // callback must accept null.
                mCallback.onWaitInfoSucceed(responsedMessage.getWaitInfp());
            } else {
                mCallback.onWaitInfoFailed(responsedMessage.getError(), responsedMessage.getErrorString());
            }

        }
    }

    /**
     * Fixed at construction; every handler checks it for null, so with a null callback all results
     * are silently dropped.
     */
    private QueueSenderLiveVideoChatModelCallback mCallback;
    private AlaLiveShowData mLiveShowData;

}
