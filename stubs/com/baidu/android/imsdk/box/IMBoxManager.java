// Stand-in for the IM SDK's message box: session change listeners, unread counts, disturb (mute) and top
// marks, session classes and contact profiles, on the in-process store (ChatMessageDBManager). Push
// notify registration is kept locally.
package com.baidu.android.imsdk.box;

import android.content.Context;

import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.IOnRegisterNotifyListener;
import com.baidu.android.imsdk.chatmessage.SessionClass;
import com.baidu.android.imsdk.chatmessage.db.ChatMessageDBManager;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.chatuser.ChatUserManagerImpl;
import com.baidu.android.imsdk.chatuser.IStatusListener;
import com.baidu.android.imsdk.chatuser.IUserPrivacyListener;
import com.baidu.android.imsdk.pubaccount.IAcceptPaPushListener;
import com.baidu.android.imsdk.pubaccount.PaManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class IMBoxManager {
    public interface IGetNewMsgCountListener {
        void onGetNewMsgCount(int count);
    }

    public interface IGetUnconcernedDisturbListener {
        void onResult(int resultCode, int enable);
    }

    /** The user id that stands for "all users I do not follow" in disturb settings. */
    private static final long UNCONCERNED_USERS = -2L;

    private static String notifyChannelId;

    private static ChatMessageDBManager store(Context context) {
        return ChatMessageDBManager.getInstance(context);
    }

    public static void registerChatSessionChangeListener(Context context, IChatSessionChangeListener listener) {
        store(context).addSessionListener(listener);
    }

    public static void unregisterChatSessionChangeListener(Context context, IChatSessionChangeListener listener) {
        store(context).removeSessionListener(listener);
    }

    /** Unread messages of the sessions of these types. */
    public static void getNewMsgCount(Context context, List<Integer> types, final IGetNewMsgCountListener listener) {
        final int count = store(context).unreadOfTypes(types);
        store(context).mainHandler().post(() -> listener.onGetNewMsgCount(count));
    }

    /** Unread messages of one public account (or user) contact. */
    public static void getNewMsgCount(Context context, long contacter, final IGetNewMsgCountListener listener) {
        final int count = store(context).unreadOf(0, contacter);
        store(context).mainHandler().post(() -> listener.onGetNewMsgCount(count));
    }

    /** 1 when messages of users I do not follow are muted. */
    public static void getUnconcernedUserDisturb(Context context, final IGetUnconcernedDisturbListener listener) {
        final int disturb = ChatUserManagerImpl.getInstance(context).getDisturb(UNCONCERNED_USERS);
        store(context).mainHandler().post(() -> listener.onResult(0, disturb));
    }

    public static void setUserDisturb(Context context, long userId, int disturb, final IUserPrivacyListener listener) {
        ChatUserManagerImpl.getInstance(context).setDisturb(userId, disturb);
        store(context).mainHandler().post(() -> {
            if (listener != null) {
                listener.onResult(0, "success");
            }
        });
    }

    public static ChatUser getChatUserSync(Context context, long userId) {
        return ChatUserManagerImpl.getInstance(context).getUser(userId);
    }

    public static void setMarkTop(Context context, long contacter, int markTop, final IStatusListener listener) {
        store(context).setMarkTop(contacter, markTop);
        store(context).mainHandler().post(() -> {
            if (listener != null) {
                listener.onResult(0, "success", markTop, contacter);
            }
        });
    }

    /** The session classes (folders) the box shows: none besides the plain sessions here. */
    public static List<SessionClass> getAllClassType(Context context) {
        return Collections.emptyList();
    }

    public static void removeSessionByClasstype(Context context, int classType) {
        store(context).removeSessionsOfClass(classType);
    }

    public static void acceptPaPush(Context context, final long paId, final boolean accept,
                                    final IAcceptPaPushListener listener) {
        PaManager.getPaInfo(context, paId).setAcceptPush(accept);
        store(context).mainHandler().post(() -> listener.onAcceptPaPushResult(0, "success", paId));
    }

    /** Registers the push channel for IM notifications. */
    public static void registerNotify(Context context, String channelId, String userId, String appId,
                                      final IOnRegisterNotifyListener listener) {
        notifyChannelId = channelId;
        final String requestId = UUID.randomUUID().toString();
        store(context).mainHandler().post(() -> listener.onRegisterNotifyResult(0, requestId));
    }
}
