/*
 * Routes outgoing chat messages by type. Every message is first saved through ChatMsgManager. Text
 * then goes straight to ChatMsgManager.sendMessage, while image and audio messages go to
 * AsyncUploadManager with a listener key. Image messages are also kept in a table keyed by row id
 * while in flight, so getStatus can copy their upload progress onto another ImageMsg instance, or
 * mark it failed once the entry is gone. Results come back through onSendMsgResult or
 * onSendMsgFailed. Each of these looks up the caller's listener in SendMsgManager by key, notifies
 * it and drops the image entry. One instance is shared, created lazily from the application
 * context.
 */
package com.baidu.fortunecat.im.manager;

import android.content.Context;
import android.util.LongSparseArray;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.im.net.upload.AsyncUploadManager;
import com.baidu.fortunecat.im.ui.fragment.observer.ISendMsgListener;
import com.baidu.fortunecat.im.ui.fragment.observer.SendMsgManager;

public class ChatManager {
    private static final String TAG = ChatManager.class.getSimpleName();
    private static ChatManager mInstance;
    private Context mContext;

    /**
     * In-flight image messages keyed by row id. An entry is added when an image send starts and
     * removed by either result path, so absence means this instance no longer considers it
     * sending.
     */
    private LongSparseArray<ImageMsg> mSendingImageMsg;

    private ChatManager(Context context) {
        mSendingImageMsg = new LongSparseArray<>();
        // Keeps the application context, not the one passed in, so the long-lived singleton does
        // not hold on to a shorter-lived context.
        mContext = context.getApplicationContext();
    }

    /**
     * Given to the IM SDK for text sends. It carries the caller's listener key so the SDK's result
     * callback can be forwarded to the matching listener through the singleton.
     */
    public class SendMessageListener implements ISendMessageListener {
        private String mListenerKey;
        private SendMessageListener(String listenerKey) {
            mListenerKey = listenerKey;
        }

        @Override
        public void onSendMessageResult(int code, ChatMsg msg) {
            // Goes through getInstance rather than the enclosing instance; once the singleton
            // exists both are the same object.
            getInstance(mContext).onSendMsgResult(code, msg, mListenerKey);
        }
    }

    /**
     * Only the first call's context is used. Later calls ignore the argument and return the
     * existing instance.
     */
    public static ChatManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ChatManager.class) {
                if (mInstance == null) {
                    mInstance = new ChatManager(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * Marks a message failed, tells the listener registered under listenerKey, stores the new
     * status and forgets any in-flight image entry. A null message is only logged.
     */
    public void onSendMsgFailed(ChatMsg message, String listenerKey) {
        LogUtils.d(TAG, "onSendMsgFailed: " + message);
        if (message == null) {
            return;
        }

        // status 2: send failed
        message.setStatus(2);

        ISendMsgListener listener = SendMsgManager.getInstance().getListener(listenerKey);
        if (listener != null) {
            listener.onSendUpdateMsg(message);
        }

        // Persisted after the status change, so the stored record reflects the failure as well.
        ChatMsgManager.saveMessage(mContext, message);
        // type 1: image
        if (message.getMsgType() == 1) {
            mSendingImageMsg.remove(message.getRowId());
        }
    }

    /**
     * Forwards the result code to the listener under listenerKey if one is registered, then
     * removes an image from the in-flight table whatever the code was. msg must not be null, since
     * its type is read unconditionally.
     */
    public void onSendMsgResult(int value, ChatMsg msg, String listenerKey) {
        ISendMessageListener listener = SendMsgManager.getInstance().getListener(listenerKey);
        if (listener != null) {
            listener.onSendMessageResult(value, msg);
        }
        if (msg.getMsgType() == 1) {
            mSendingImageMsg.remove(msg.getRowId());
        }
    }

    public void sendChatMsg(ChatMsg message, String listenerKey) {
        // Saved before the type switch, so a message of unknown type is still stored even though
        // it is never sent.
        ChatMsgManager.saveMessage(mContext, message);

        // 0: text, 1: image, 2: audio
        switch (message.getMsgType()) {
            case 0:
                sendTextChatMsg(message, listenerKey);
                break;
            case 1:
                sendImgChatMsg(message, listenerKey);
                break;
            case 2:
                sendAudioChatMsg(message, listenerKey);
                break;
            default:
                sendUnknownChatMsg(message);
                break;
        }
    }

    /**
     * Copies progress from the tracked copy with the same row id onto msg. If none is tracked (the
     * send finished, failed or was never started here), msg is marked failed with status 2.
     */
    public void getStatus(ImageMsg msg) {
        if (mSendingImageMsg == null) {
            return;
        }

        if (mSendingImageMsg.get(msg.getRowId()) != null) {
            msg.setProgress(mSendingImageMsg.get(msg.getRowId()).getProgress());
        } else {
            msg.setStatus(2);
        }
    }

    private void sendUnknownChatMsg(ChatMsg message) {
        LogUtils.e(TAG, "sendUnknownChatMsg " + message);
    }

    private void sendTextChatMsg(ChatMsg message, String listenerKey) {
        if (message instanceof  TextMsg) {
            ChatMsgManager.sendMessage(mContext, message, new SendMessageListener(listenerKey));
        } else {
            LogUtils.e(TAG, "sendTextChatMsg msg error");
        }
    }

    private void sendImgChatMsg(ChatMsg message, String listenerKey) {
        if (message instanceof  ImageMsg) {
            // Registered before the upload starts, so getStatus sees the image as sending straight
            // away.
            mSendingImageMsg.append(message.getRowId(), (ImageMsg) message);
            AsyncUploadManager.getInstance(mContext).execute(message, listenerKey);
        } else {
            LogUtils.e(TAG, "sendImgChatMsg msg error");
        }
    }

    private void sendAudioChatMsg(ChatMsg message, String listenerKey) {
        if (message instanceof  AudioMsg) {
            // Audio uses the same upload path but is not tracked, so getStatus does not cover it.
            AsyncUploadManager.getInstance(mContext).execute(message, listenerKey);
        } else {
            LogUtils.e(TAG, "sendAudioChatMsg msg error");
        }
    }
}
