/*
 * The callbacks a chat screen implements, extending the IM SDK's send listener with hooks for the
 * message list and selection state. Implementations are registered under a key in SendMsgManager
 * and fetched with getListener(key).
 */
package com.baidu.fortunecat.im.ui.fragment.observer;

import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

import java.util.List;

public interface ISendMsgListener extends ISendMessageListener {

    /**
     * 接收到服务推送的消息
     */
    void onReceiveMsg(List<ChatMsg> chatMsgs);

    /**
     * 收到服务器回复消息
     */
    void onSendBosMsg(ChatMsg sendMsg);

    /**
     * 伪造消息
     */
    void onSendUpdateMsg(ChatMsg chatMsg);

    /**
     * 第一首拿消息
     */
    void onFirstFetchMsg();

    /**
     * 停止语音播放
     */
    void onStopAudio();

    /**
     * 当前选择模式结束
     */
    void onSelectEndMsg();

    /**
     * 删除完所有消息
     */
    void onDeleteMsgs();

    /**
     * 删除完毕一部分消息
     */
    void onDeleteMsg(List<Long> list);

    /**
     * 更新消息状态
     */
    void onUpdateStatus(ChatMsg chatMsg);

    /**
     * 发送消息
     * */
    void onSendMsg(ChatMsg msg);

}
