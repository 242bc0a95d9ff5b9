// Stand-in for the IM SDK's message store. This in-process IM keeps every session and message in memory
// (copies, so that callers' objects stay theirs), gives ids and times to new messages, counts unread
// messages per session, and tells the registered listeners (session change, message receive,
// conversation change) and the app's broadcast receivers ("com.baidu.android.imsdk.message") about
// changes. All IM stand-in classes work on this one store.
package com.baidu.android.imsdk.chatmessage.db;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.baidu.android.imsdk.ChatObject;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.IMessageReceiveListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.conversation.IConversationChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatMessageDBManager {
    /** Chat type of messages to a public account, and the session chat type the message list reads. */
    public static final int CHAT_TYPE_PA_MESSAGE = 25;
    public static final int CHAT_TYPE_PA_SESSION = 23;
    public static final String ACTION_MESSAGE = "com.baidu.android.imsdk.message";
    public static final String EXTRA_MESSAGE_LIST = "messagelist";

    private static ChatMessageDBManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<ChatMsg>> messages = new HashMap<>();
    private final Map<String, ChatSession> sessions = new LinkedHashMap<>();
    private final Map<String, ChatMsg> drafts = new HashMap<>();
    private final List<IChatSessionChangeListener> sessionListeners = new CopyOnWriteArrayList<>();
    private final List<IMessageReceiveListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<IConversationChangeListener> conversationListeners = new CopyOnWriteArrayList<>();
    private long lastMsgId;
    private long lastRowId;

    private ChatMessageDBManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ChatMessageDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatMessageDBManager(context);
        }
        return instance;
    }

    private static String key(int category, long contacter) {
        return category + ":" + contacter;
    }

    public Handler mainHandler() {
        return mainHandler;
    }

    // ---- listeners ----

    public void addSessionListener(IChatSessionChangeListener l) {
        if (l != null && !sessionListeners.contains(l)) {
            sessionListeners.add(l);
        }
    }

    public void removeSessionListener(IChatSessionChangeListener l) {
        sessionListeners.remove(l);
    }

    public void addReceiveListener(IMessageReceiveListener l) {
        if (l != null && !receiveListeners.contains(l)) {
            receiveListeners.add(l);
        }
    }

    public void removeReceiveListener(IMessageReceiveListener l) {
        receiveListeners.remove(l);
    }

    public void addConversationListener(IConversationChangeListener l) {
        if (l != null && !conversationListeners.contains(l)) {
            conversationListeners.add(l);
        }
    }

    public void removeConversationListener(IConversationChangeListener l) {
        conversationListeners.remove(l);
    }

    private void notifySessionChanged(final ChatSession session) {
        final ChatSession copy = session.copy();
        mainHandler.post(() -> {
            for (IChatSessionChangeListener l : sessionListeners) {
                l.onChatSessionUpdate(copy, false);
            }
            for (IConversationChangeListener l : conversationListeners) {
                l.onConversationChange();
            }
        });
    }

    private void notifySessionDeleted(final int category, final long contacter) {
        mainHandler.post(() -> {
            for (IChatSessionChangeListener l : sessionListeners) {
                l.onChatRecordDelete(category, contacter);
            }
            for (IConversationChangeListener l : conversationListeners) {
                l.onConversationChange();
            }
        });
    }

    // ---- messages ----

    private void giveIds(ChatMsg msg) {
        if (msg.getRowId() == 0) {
            msg.setRowId(++lastRowId);
        }
        if (msg.getMsgId() == 0) {
            lastMsgId = Math.max(lastMsgId + 1, System.currentTimeMillis() * 1000);
            msg.setMsgId(lastMsgId);
        }
        if (msg.getMsgTime() == 0) {
            msg.setMsgTime(System.currentTimeMillis() / 1000);
        }
        if (msg.getMsgKey() == null || msg.getMsgKey().isEmpty()) {
            msg.setMsgKey(UUID.randomUUID().toString());
        }
        if (msg.getSendMsgId() == null || msg.getSendMsgId().isEmpty()) {
            msg.setSendMsgId(String.valueOf(msg.getRowId()));
        }
    }

    /** Stores (or replaces, by row id) a message; gives it a row id first. */
    public synchronized void saveMessage(ChatMsg msg) {
        if (msg.getRowId() == 0) {
            msg.setRowId(++lastRowId);
        }
        List<ChatMsg> list = messages.get(key(msg.getCategory(), msg.getContacter()));
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key(msg.getCategory(), msg.getContacter()), list);
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getRowId() == msg.getRowId()) {
                list.set(i, msg.copy());
                return;
            }
        }
        list.add(msg.copy());
    }

    private ChatSession sessionFor(ChatMsg msg) {
        String k = key(msg.getCategory(), msg.getContacter());
        ChatSession session = sessions.get(k);
        if (session == null) {
            int chatType = msg.getChatType() == CHAT_TYPE_PA_MESSAGE ? CHAT_TYPE_PA_SESSION : msg.getChatType();
            session = new ChatSession(msg.getCategory(), msg.getContacter(), chatType);
            session.setClassType(msg.getChatType());
            sessions.put(k, session);
        }
        session.setLastMsg(msg.getRecommendDescription());
        session.setLastMsgTime(msg.getMsgTime());
        return session;
    }

    /** A sent message: ids and time, state "sent", stored, and its session updated. */
    public synchronized ChatMsg send(ChatMsg msg) {
        giveIds(msg);
        msg.setStatus(ChatMsg.STATUS_OK);
        msg.setMsgReaded(1);
        saveMessage(msg);
        notifySessionChanged(sessionFor(msg));
        return msg;
    }

    /**
     * Messages that arrive for this user: stored unread, counted on their sessions, and handed to the
     * receive listeners and to the app's receivers of ACTION_MESSAGE.
     */
    public void receive(List<ChatMsg> incoming) {
        final ArrayList<ChatMsg> delivered = new ArrayList<>();
        List<ChatSession> changed = new ArrayList<>();
        synchronized (this) {
            for (ChatMsg msg : incoming) {
                giveIds(msg);
                msg.setStatus(ChatMsg.STATUS_OK);
                msg.setMsgReaded(0);
                saveMessage(msg);
                ChatSession session = sessionFor(msg);
                session.setNewMsgSum(session.getNewMsgSum() + 1);
                if (!changed.contains(session)) {
                    changed.add(session);
                }
                delivered.add(msg.copy());
            }
        }
        for (ChatSession session : changed) {
            notifySessionChanged(session);
        }
        mainHandler.post(() -> {
            for (IMessageReceiveListener l : receiveListeners) {
                l.onReceiveMessage(0, 0, delivered);
            }
            Intent intent = new Intent(ACTION_MESSAGE);
            intent.setPackage(context.getPackageName());
            intent.putParcelableArrayListExtra(EXTRA_MESSAGE_LIST, delivered);
            context.sendBroadcast(intent);
        });
    }

    /**
     * Newest first. Without an anchor, the newest |count|; with an anchor, |count| messages older
     * (count < 0) or newer (count > 0) than it.
     */
    public synchronized ArrayList<ChatMsg> fetch(int category, long contacter, int count, ChatMsg anchor) {
        List<ChatMsg> list = messages.get(key(category, contacter));
        ArrayList<ChatMsg> result = new ArrayList<>();
        if (list == null || count == 0) {
            return result;
        }
        List<ChatMsg> sorted = new ArrayList<>(list);
        Collections.sort(sorted, Comparator.comparingLong(ChatMsg::getMsgId).reversed());
        int limit = Math.abs(count);
        if (anchor == null) {
            for (ChatMsg m : sorted) {
                if (result.size() >= limit) {
                    break;
                }
                result.add(m.copy());
            }
        } else if (count < 0) {
            for (ChatMsg m : sorted) {
                if (result.size() >= limit) {
                    break;
                }
                if (m.getMsgId() < anchor.getMsgId()) {
                    result.add(m.copy());
                }
            }
        } else {
            for (int i = sorted.size() - 1; i >= 0 && result.size() < limit; i--) {
                if (sorted.get(i).getMsgId() > anchor.getMsgId()) {
                    result.add(0, sorted.get(i).copy());
                }
            }
        }
        return result;
    }

    public Pair<Integer, ArrayList<ChatMsg>> fetchWithState(int category, long contacter, int count, ChatMsg anchor) {
        return new Pair<>(1, fetch(category, contacter, count, anchor));
    }

    public synchronized void deleteMsg(ChatMsg msg) {
        List<ChatMsg> list = messages.get(key(msg.getCategory(), msg.getContacter()));
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getRowId() == msg.getRowId()) {
                list.remove(i);
            }
        }
    }

    /** Deletes a contact's messages; with removeSession, its session too. */
    public void deleteAll(int category, long contacter, boolean removeSession) {
        ChatSession session;
        synchronized (this) {
            messages.remove(key(category, contacter));
            session = removeSession ? sessions.remove(key(category, contacter)) : sessions.get(key(category, contacter));
            if (session != null && !removeSession) {
                session.setLastMsg("");
                session.setNewMsgSum(0);
            }
        }
        if (removeSession) {
            notifySessionDeleted(category, contacter);
        } else if (session != null) {
            notifySessionChanged(session);
        }
    }

    public void markMsgClicked(ChatMsg msg) {
        msg.setClicked(true);
        saveMessage(msg);
    }

    public void setAllRead(int category, long contacter) {
        ChatSession session;
        synchronized (this) {
            List<ChatMsg> list = messages.get(key(category, contacter));
            if (list != null) {
                for (ChatMsg m : list) {
                    m.setMsgReaded(1);
                }
            }
            session = sessions.get(key(category, contacter));
            if (session == null || session.getNewMsgSum() == 0) {
                return;
            }
            session.setNewMsgSum(0);
        }
        notifySessionChanged(session);
    }

    public synchronized int unreadOf(int category, long contacter) {
        ChatSession s = sessions.get(key(category, contacter));
        return s == null ? 0 : (int) s.getNewMsgSum();
    }

    // ---- drafts ----

    public synchronized void saveDraft(ChatMsg msg) {
        drafts.put(key(msg.getCategory(), msg.getContacter()), msg.copy());
    }

    public synchronized ChatMsg getDraft(int category, long contacter) {
        ChatMsg d = drafts.get(key(category, contacter));
        return d == null ? null : d.copy();
    }

    public synchronized void deleteDraft(int category, long contacter) {
        drafts.remove(key(category, contacter));
    }

    // ---- sessions ----

    /** Sessions whose chat type or class type is in the list (all for an empty or null list), newest first. */
    public synchronized List<ChatSession> sessions(List<Integer> types) {
        List<ChatSession> result = new ArrayList<>();
        for (ChatSession s : sessions.values()) {
            if (types == null || types.isEmpty() || types.contains(s.getChatType()) || types.contains(s.getClassType())) {
                result.add(s.copy());
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getLastMsgTime(), a.getLastMsgTime()));
        return result;
    }

    public synchronized ChatSession sessionOf(int category, long contacter) {
        ChatSession s = sessions.get(key(category, contacter));
        return s == null ? null : s.copy();
    }

    public ChatSession getChatRecord(ChatObject object) {
        return sessionOf(object.getCategory(), object.getContacter());
    }

    /** Stores the session's name, icon and marks; answers 1 when a session was updated. */
    public int updateChatSession(int type, ChatSession session) {
        if (session == null) {
            return 0;
        }
        ChatSession stored;
        synchronized (this) {
            stored = sessions.get(key(session.getCategory(), session.getContacter()));
            if (stored == null) {
                return 0;
            }
            stored.setName(session.getName());
            stored.setIconUrl(session.getIconUrl());
            stored.setMarkTop(session.getMarkTop());
            stored.setMarkTopTime(session.getMarkTopTime());
        }
        notifySessionChanged(stored);
        return 1;
    }

    /** Marks a contact's session as top (1) or not (0). */
    public void setMarkTop(long contacter, int markTop) {
        ChatSession changed = null;
        synchronized (this) {
            for (ChatSession s : sessions.values()) {
                if (s.getContacter() == contacter || s.getContacterId() == contacter) {
                    s.setMarkTop(markTop);
                    s.setMarkTopTime(markTop == 1 ? System.currentTimeMillis() / 1000 : 0);
                    changed = s;
                }
            }
        }
        if (changed != null) {
            notifySessionChanged(changed);
        }
    }

    public synchronized int unreadOfTypes(List<Integer> types) {
        int sum = 0;
        for (ChatSession s : sessions(types)) {
            sum += s.getNewMsgSum();
        }
        return sum;
    }

    public void removeSessionsOfClass(int classType) {
        List<ChatSession> removed = new ArrayList<>();
        synchronized (this) {
            for (ChatSession s : new ArrayList<>(sessions.values())) {
                if (s.getClassType() == classType) {
                    sessions.remove(key(s.getCategory(), s.getContacter()));
                    messages.remove(key(s.getCategory(), s.getContacter()));
                    removed.add(s);
                }
            }
        }
        for (ChatSession s : removed) {
            notifySessionDeleted(s.getCategory(), s.getContacter());
        }
    }

    /** Forgets everything (the user signed out). */
    public synchronized void clear() {
        messages.clear();
        sessions.clear();
        drafts.clear();
    }
}
