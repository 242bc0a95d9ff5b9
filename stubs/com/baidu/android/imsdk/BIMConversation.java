// Stand-in for the IM SDK's live cast conversation, in process: joining and leaving always succeed, a
// sent message is kept in the cast's history and handed, as the cast's JSON message form
// ({"msgid", "create_time", "content"}), to every receive listener of the cast. While joined it pulls
// the cast's message URL (the room's msg url, if it has one) every pull interval for the messages after
// the last one pulled (a JSON array in the same form) and hands them on the same way.
package com.baidu.android.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.ISendMessageStatusListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener;
import com.baidu.android.imsdk.mcast.IMcastSetListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BIMConversation {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long castId;
    private final List<ChatMsg> history = new ArrayList<>();
    private final Map<Long, ILiveMsgReceiveListener> receiveListeners = new ConcurrentHashMap<>();
    private volatile boolean joined;
    private int pullInterval;
    private long lastMsgId;
    private volatile String url = "";
    private long lastPulledId;
    private Thread puller;

    BIMConversation(Context context, long castId) {
        this.castId = castId;
    }

    public int getPullInterval() {
        return pullInterval;
    }

    public void setPullInterval(int pullInterval) {
        this.pullInterval = pullInterval;
    }

    /** The cast's message URL; a new one starts pulling from its first message. */
    synchronized void setUrl(String url) {
        if (url != null && !url.equals(this.url)) {
            this.url = url;
            lastPulledId = 0;
        }
    }

    public void beginWithCompletion(final IMcastSetListener listener) {
        joined = true;
        synchronized (this) {
            if (puller == null && !url.isEmpty()) {
                puller = new Thread(this::pullWhileJoined, "im-cast-" + castId);
                puller.setDaemon(true);
                puller.start();
            }
        }
        mainHandler.post(() -> listener.onResult(0, castId, 0));
    }

    public void endWithCompletion(final IMcastSetListener listener) {
        joined = false;
        mainHandler.post(() -> listener.onResult(0, castId, 0));
    }

    public void registerLiveMsgReceiveListener(long castId, ILiveMsgReceiveListener listener) {
        receiveListeners.put(castId, listener);
    }

    public void unregisterLiveMsgReceiveListener(long castId) {
        receiveListeners.remove(castId);
    }

    /** Quiz answers and other cast operations are accepted while joined. */
    public void sendQuizOpts(long roomId, long castId, int optCode, String optExt, final IMcastSetListener listener) {
        final int code = joined ? 0 : -1;
        mainHandler.post(() -> listener.onResult(code, castId, roomId));
    }

    public void sendMessage(final ChatMsg msg, final ISendMessageStatusListener statusListener,
                            final ISendMessageListener listener) {
        if (msg == null) {
            mainHandler.post(() -> listener.onSendMessageResult(-1, null));
            return;
        }
        if (!joined) {
            msg.setStatus(ChatMsg.STATUS_FAILED);
            mainHandler.post(() -> {
                statusListener.onSendStatus(ChatMsg.STATUS_FAILED, msg);
                listener.onSendMessageResult(-1, msg);
            });
            return;
        }
        final JSONArray array = new JSONArray();
        synchronized (this) {
            lastMsgId = Math.max(lastMsgId + 1, System.currentTimeMillis() * 1000);
            msg.setMsgId(lastMsgId);
            msg.setContacter(castId);
            if (msg.getMsgTime() == 0) {
                msg.setMsgTime(System.currentTimeMillis() / 1000);
            }
            msg.setStatus(ChatMsg.STATUS_OK);
            history.add(msg.copy());
            try {
                array.put(new JSONObject().put("msgid", msg.getMsgId()).put("create_time", msg.getMsgTime())
                        .put("content", msg.getJsonContent()));
            } catch (JSONException ignored) {
            }
        }
        mainHandler.post(() -> {
            statusListener.onSendProgress(100, msg);
            statusListener.onSendStatus(ChatMsg.STATUS_OK, msg);
            listener.onSendMessageResult(0, msg);
            for (ILiveMsgReceiveListener l : receiveListeners.values()) {
                l.onReceiveMessage(0, array);
            }
        });
    }

    private void pullWhileJoined() {
        while (joined) {
            try {
                Thread.sleep(Math.max(pullInterval, 500));
                pull();
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                // no answer from the cast's server this time: the next pull asks again
            }
        }
        synchronized (this) {
            puller = null;
        }
    }

    private void pull() throws Exception {
        String from = url;
        HttpURLConnection c = (HttpURLConnection) new URL(from + (from.contains("?") ? "&" : "?") + "since=" + lastPulledId)
                .openConnection();
        String body;
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
        final JSONArray array = new JSONArray(body);
        if (array.length() == 0) {
            return;
        }
        synchronized (this) {
            if (!from.equals(url)) {
                return;
            }
            for (int k = 0; k < array.length(); k++) {
                lastPulledId = Math.max(lastPulledId, array.getJSONObject(k).optLong("msgid"));
            }
        }
        mainHandler.post(() -> {
            for (ILiveMsgReceiveListener l : receiveListeners.values()) {
                l.onReceiveMessage(0, array);
            }
        });
    }

    /** Messages with ids from beginId to endId (0 = no end), at most count, oldest first. */
    synchronized ArrayList<ChatMsg> messagesBetween(long beginId, long endId, int count) {
        ArrayList<ChatMsg> result = new ArrayList<>();
        for (ChatMsg m : history) {
            if (m.getMsgId() >= beginId && (endId <= 0 || m.getMsgId() <= endId)) {
                result.add(m.copy());
                if (count > 0 && result.size() >= count) {
                    break;
                }
            }
        }
        return result;
    }
}
