package com.baidu.live.videochat;

/**
 * 单视频连麦 - 接收端实现类. The host answers a one-to-one chat request of an audience member.
 * A request reaches the host over the live IM; a request can be accepted only while no chat runs,
 * and only a running chat can be stopped. Each answer goes to the receiver callback.
 */
public class DirectReceiverLiveVideoChatController {
    private static final int ERR_NO_CHAT = -1;

    private IDirectLiveVideoChatReceiverCallback mCallback;
    private long mChatId;

    public void setLiveVideoChatReceiverCallback(IDirectLiveVideoChatReceiverCallback callback) {
        mCallback = callback;
    }

    public boolean accept(long chatId) {
        if (chatId == 0 || mChatId != 0) {
            if (mCallback != null) {
                mCallback.onChatAcceptFail(ERR_NO_CHAT, "no chat request waiting");
            }
            return false;
        }
        mChatId = chatId;
        if (mCallback != null) {
            mCallback.onChatAcceptSuccess();
        }
        return true;
    }

    public boolean refuse(long chatId) {
        if (chatId == 0) {
            if (mCallback != null) {
                mCallback.onChatRefuseFail(ERR_NO_CHAT, "no chat request waiting");
            }
            return false;
        }
        if (mCallback != null) {
            mCallback.onChatRefuseSuccess();
        }
        return true;
    }

    public boolean stopChat() {
        if (mChatId == 0) {
            if (mCallback != null) {
                mCallback.onVideoChatStopFail(ERR_NO_CHAT, "no chat running");
            }
            return false;
        }
        long chatId = mChatId;
        mChatId = 0;
        if (mCallback != null) {
            mCallback.onVideoChatStopSuccess();
            mCallback.onVideoChatDisConnected(chatId);
        }
        return true;
    }
}
