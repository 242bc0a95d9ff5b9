// Stand-in for the IM SDK's live cast conversation, in process: joining and leaving always succeed, a
// sent message is kept in the cast's history and handed, as the cast's JSON message form
// ({"msgid", "create_time", "content"}), to every receive listener of the cast.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BIMConversation {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long castId;
    private final List<ChatMsg> history = new ArrayList<>();
    private final Map<Long, ILiveMsgReceiveListener> receiveListeners = new ConcurrentHashMap<>();
    private boolean joined;
    private int pullInterval;
    private long lastMsgId;

    BIMConversation(Context context, long castId) {
        this.castId = castId;
    }

    public int getPullInterval() {
        return pullInterval;
    }

    public void setPullInterval(int pullInterval) {
        this.pullInterval = pullInterval;
    }

    public void beginWithCompletion(final IMcastSetListener listener) {
        joined = true;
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
