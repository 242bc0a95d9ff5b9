// Stand-in for the IM SDK's message entry points: send, save, fetch, delete, drafts and read marks of
// the in-process message store (ChatMessageDBManager).
package com.baidu.android.imsdk.chatmessage;

import android.content.Context;
import android.util.Pair;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.chatmessage.db.ChatMessageDBManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.DuPaBInfoMsg;

import java.util.ArrayList;

public class ChatMsgManager {
    /** Send result codes: 0 sent, 1000 not signed in. */
    public static final int SEND_OK = 0;
    public static final int SEND_NOT_LOGIN = 1000;

    private static ChatMessageDBManager store(Context context) {
        return ChatMessageDBManager.getInstance(context);
    }

    /**
     * Sends a message to its contact: while signed in it is stored as sent and its session updated;
     * the listener gets the result on the main thread.
     */
    public static void sendMessage(Context context, final ChatMsg msg, final ISendMessageListener listener) {
        final int code;
        if (AccountManager.isLogin() && msg instanceof DuPaBInfoMsg) {
            // a notice to the public account about the user's action, not a chat message: not kept
            code = SEND_OK;
        } else if (AccountManager.isLogin()) {
            if (msg.getFromUser() == 0) {
                msg.setFromUser(AccountManager.getUK(context));
            }
            store(context).send(msg);
            code = SEND_OK;
        } else {
            msg.setStatus(ChatMsg.STATUS_FAILED);
            store(context).saveMessage(msg);
            code = SEND_NOT_LOGIN;
        }
        store(context).mainHandler().post(() -> {
            if (listener != null) {
                listener.onSendMessageResult(code, msg);
            }
        });
    }

    public static void saveMessage(Context context, ChatMsg msg) {
        store(context).saveMessage(msg);
    }

    /** Status 1 (the store is ready) and the messages, newest first (see ChatMessageDBManager.fetch). */
    public static Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(Context context, int category,
                                                                            long contacter, int count, ChatMsg anchor) {
        return store(context).fetchWithState(category, contacter, count, anchor);
    }

    public static void deleteMsg(Context context, ChatMsg msg) {
        store(context).deleteMsg(msg);
    }

    public static void deleteAllMsgs(Context context, int category, long contacter) {
        store(context).deleteAll(category, contacter, false);
    }

    public static void markMsgClicked(Context context, ChatMsg msg) {
        store(context).markMsgClicked(msg);
    }

    public static int getUnReadMsgCountByPaid(Context context, long paid) {
        return store(context).unreadOf(0, paid);
    }

    public static void saveAsDraftMsg(Context context, ChatMsg msg) {
        store(context).saveDraft(msg);
    }

    public static ChatMsg getDraftMsg(Context context, int category, long contacter) {
        return store(context).getDraft(category, contacter);
    }

    public static void deleteDraftMsg(Context context, int category, long contacter) {
        store(context).deleteDraft(category, contacter);
    }
}
