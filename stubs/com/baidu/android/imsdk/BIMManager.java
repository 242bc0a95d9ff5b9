// Stand-in for the IM SDK's main entry points, on the in-process IM: sign in and out (a user by uid and
// token, or a guest by device id), sessions, read marks and deletes of the message store
// (ChatMessageDBManager), listener registration, user profiles and live casts (BIMConversation).
// There is no server: the connection is always up once signed in; uploads of images and voice have no
// object store here and answer with an error.
package com.baidu.android.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.account.IConnectListener;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.IFetchMsgByIdExtendListener;
import com.baidu.android.imsdk.chatmessage.IGenBosObjectUrlListener;
import com.baidu.android.imsdk.chatmessage.IGetSessionListener;
import com.baidu.android.imsdk.chatmessage.IMessageReceiveListener;
import com.baidu.android.imsdk.chatmessage.db.ChatMessageDBManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.chatuser.ChatUserManagerImpl;
import com.baidu.android.imsdk.chatuser.IGetUsersProfileBatchListener;
import com.baidu.android.imsdk.chatuser.IStatusListener;
import com.baidu.android.imsdk.conversation.IConversationChangeListener;
import com.baidu.android.imsdk.group.BIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BIMManager {
    public enum CATEGORY {
        STUDIO
    }

    private static final String VERSION = "1.0.0-local";
    /** Upload error: no object store in the in-process IM. */
    private static final int ERROR_NO_UPLOAD_SERVICE = 1008;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static String cuid;
    private static IConnectListener connectListener;
    private static final HashMap<String, BIMConversation> CONVERSATIONS = new HashMap<>();
    private static final List<com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener> STUDIO_PA_LISTENERS = new ArrayList<>();

    private static ChatMessageDBManager store(Context context) {
        return ChatMessageDBManager.getInstance(context);
    }

    public static void setProductLine(Context context, int productLine, String version) {
    }

    public static void init(Context context, long appId, int env, String deviceId) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        cuid = deviceId;
    }

    public static void enableDebugMode(boolean debug) {
    }

    public static void setUpdateSwitch(Context context, int mode) {
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getCuid(Context context) {
        return cuid;
    }

    public static String getLoginUser() {
        return AccountManager.getLoginUser();
    }

    public static int getLoginType(Context context) {
        return AccountManager.getLoginType();
    }

    /** Signs in: a user with uid and token (type 1), or a guest with the device id as token (uid null). */
    public static void login(String uid, String token, int loginType, String from, String cfrom,
                             final ILoginListener listener) {
        final boolean ok = appContext != null && AccountManager.login(appContext, uid, token, loginType);
        MAIN.post(() -> {
            if (listener != null) {
                listener.onLoginResult(ok ? 0 : 1000, ok ? "success" : "login failed");
            }
            if (ok && connectListener != null) {
                connectListener.onResult(0);
            }
        });
    }

    public static void logout(final ILoginListener listener) {
        AccountManager.logout(appContext);
        MAIN.post(() -> {
            if (listener != null) {
                listener.onLogoutResult(0, "success", 0);
            }
        });
    }

    /** The connection is up whenever signed in; the connect listener hears so. */
    public static void tryConnection(Context context) {
        final boolean up = AccountManager.isLogin();
        MAIN.post(() -> {
            if (connectListener != null) {
                connectListener.onResult(up ? 0 : -1);
            }
        });
    }

    public static void registerConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public static void unregisterConnectListener() {
        connectListener = null;
    }

    public static void registerMessageReceiveListener(Context context, IMessageReceiveListener listener) {
        store(context).addReceiveListener(listener);
    }

    public static void unregisterMessageReceiveListener(Context context, IMessageReceiveListener listener) {
        store(context).removeReceiveListener(listener);
    }

    public static void registerConversationListener(IConversationChangeListener listener) {
        if (appContext != null) {
            store(appContext).addConversationListener(listener);
        }
    }

    public static void unregisterConversationListener(IConversationChangeListener listener) {
        if (appContext != null) {
            store(appContext).removeConversationListener(listener);
        }
    }

    /** Live-room messages that public accounts send to the user (none are sent in process). */
    public static void registerStudioUsePaReceiveMsg(Context context, com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener listener) {
        synchronized (STUDIO_PA_LISTENERS) {
            if (!STUDIO_PA_LISTENERS.contains(listener)) {
                STUDIO_PA_LISTENERS.add(listener);
            }
        }
    }

    public static void unregisterStudioUsePaReceiveMsg(Context context, com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener listener) {
        synchronized (STUDIO_PA_LISTENERS) {
            STUDIO_PA_LISTENERS.remove(listener);
        }
    }

    /** The sessions of the given chat or class types, newest first, on the main thread. */
    public static void getChatSession(Context context, List<Integer> types, final IGetSessionListener listener) {
        final List<com.baidu.android.imsdk.chatmessage.ChatSession> sessions = store(context).sessions(types);
        MAIN.post(() -> listener.onGetSessionResult(sessions));
    }

    /** Deletes a contact's messages and its session. */
    public static void deleteMsgs(Context context, int category, long contacter, boolean isZhida) {
        store(context).deleteAll(category, contacter, true);
    }

    public static void setAllMsgRead(Context context, int category, long contacter, boolean isZhida) {
        store(context).setAllRead(category, contacter);
    }

    public static void setMarkTop(Context context, long contacter, final int markTop, final IStatusListener listener) {
        store(context).setMarkTop(contacter, markTop);
        MAIN.post(() -> {
            if (listener != null) {
                listener.onResult(0, "success", markTop, contacter);
            }
        });
    }

    /** Profiles of the given users: the names the IM knows (from ChatUserManagerImpl). */
    public static void getUsersProfiles(Context context, final ArrayList<Long> uids, boolean updateFromServer,
                                        final IGetUsersProfileBatchListener listener) {
        final ArrayList<ChatUser> users = new ArrayList<>();
        for (Long uid : uids) {
            users.add(ChatUserManagerImpl.getInstance(context).getUser(uid));
        }
        MAIN.post(() -> listener.onGetUsersProfileBatchResult(0, "success", uids, users));
    }

    public static void genBosObjectUrl(Context context, String filePath, String contentType, String format, int type,
                                       int width, int height, final IGenBosObjectUrlListener listener) {
        MAIN.post(() -> listener.onGenBosObjectUrlListener(ERROR_NO_UPLOAD_SERVICE, null, null, null, new HashMap<>()));
    }

    public static void audioTrans(Context context, String filePath, String contentType, String format, int category,
                                  final BIMValueCallBack<String> callback) {
        MAIN.post(() -> callback.onResult(ERROR_NO_UPLOAD_SERVICE, "no transcoding service", null));
    }

    /** The live cast conversation of a cast id (one per cast id). */
    public static synchronized BIMConversation getConversation(Context context, String castId, CATEGORY category,
                                                               String url, int type) {
        BIMConversation conversation = CONVERSATIONS.get(castId);
        if (conversation == null) {
            long id;
            try {
                id = Long.parseLong(castId);
            } catch (NumberFormatException e) {
                return null;
            }
            conversation = new BIMConversation(context, id);
            CONVERSATIONS.put(castId, conversation);
        }
        conversation.setUrl(url);
        return conversation;
    }

    /** Messages of a live cast between two ids, from its conversation. */
    public static void fetchMsgRequest(Context context, long appId, long uk, int category, final long castId,
                                       long beginId, long endId, int count, int reason,
                                       final IFetchMsgByIdExtendListener listener) {
        BIMConversation conversation;
        synchronized (BIMManager.class) {
            conversation = CONVERSATIONS.get(String.valueOf(castId));
        }
        final ArrayList<ChatMsg> msgs = conversation == null ? new ArrayList<>()
                : conversation.messagesBetween(beginId, endId, count);
        MAIN.post(() -> listener.onFetchMsgByIdResult(0, "", "[]", 0, castId, beginId, 0, 1, msgs.size(), 0, msgs,
                false));
    }
}
