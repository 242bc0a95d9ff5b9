// Stand-in for the Ala SDK's message manager (com.baidu.live.adp.framework.MessageManager): listeners
// by command number, heard on the main thread; an HttpMessage is posted to the path registered for
// its command through the host's network (com.baidu.live.net.LiveNetwork) and its answer, read by
// the registered response class, goes to that command's listeners.
package com.baidu.live.adp.framework;

import android.os.Handler;
import android.os.Looper;

import com.baidu.live.adp.framework.listener.MessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.net.LiveNetCallback;
import com.baidu.live.net.LiveNetwork;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.searchbox.live.interfaces.net.NetResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageManager {
    private static final int ERR_NET = -1;
    private static final MessageManager INSTANCE = new MessageManager();

    private final List<MessageListener<?>> mListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, HttpTask> mHttpTasks = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(MessageListener<?> listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** One listener may hear several commands: each registration adds the command to it. */
    public void registerListener(int cmd, MessageListener<?> listener) {
        if (listener == null) {
            return;
        }
        mListeners.add(new CmdListener(cmd, listener));
    }

    public void unRegisterListener(MessageListener<?> listener) {
        for (MessageListener<?> l : mListeners) {
            if (l == listener || (l instanceof CmdListener && ((CmdListener) l).mTarget == listener)) {
                mListeners.remove(l);
            }
        }
    }

    public synchronized void registerHttpTask(int cmd, String url, Class<? extends HttpResponsedMessage> responseClass, boolean isPost) {
        mHttpTasks.put(cmd, new HttpTask(url, responseClass, isPost));
    }

    public void dispatchResponsedMessage(final CustomResponsedMessage<?> message) {
        if (message == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(() -> dispatchResponsedMessage(message));
            return;
        }
        deliver(message.getCmd(), message);
    }

    public void sendMessage(final HttpMessage message) {
        final HttpTask task;
        synchronized (this) {
            task = message == null ? null : mHttpTasks.get(message.getCmd());
        }
        if (task == null) {
            return;
        }
        LiveNetwork network = new LiveNetwork();
        String url = task.url.startsWith("http") ? task.url : TbConfig.SERVER_ADDRESS + task.url;
        network.setUrl(url);
        LiveNetCallback<HttpResponsedMessage> callback = new LiveNetCallback<HttpResponsedMessage>() {
            @Override
            public HttpResponsedMessage onParseResponseInBackground(NetResponse res) {
                HttpResponsedMessage response = task.newResponse(message.getCmd());
                response.setOrginalMessage(message);
                if (res == null || !res.isSuccessful() || res.decodedResponseStr == null) {
                    response.setError(ERR_NET);
                    response.setErrorString("network error");
                    return response;
                }
                try {
                    response.decodeInBackGround(message.getCmd(), res.decodedResponseStr.getBytes("UTF-8"));
                } catch (Exception e) {
                    response.setError(ERR_NET);
                    response.setErrorString(e.getMessage());
                }
                return response;
            }

            @Override
            public void onNetResponse(NetResponse res, HttpResponsedMessage data) {
                if (data != null) {
                    deliver(data.getCmd(), data);
                }
            }
        };
        if (task.isPost) {
            network.post(message.getParams(), callback);
        } else {
            network.get(message.getParams(), callback);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(int cmd, Object message) {
        for (MessageListener l : mListeners) {
            if (l.getCmd() == cmd) {
                try {
                    l.onMessage(message);
                } catch (ClassCastException ignored) {
                    // a listener of the same command for another kind of message
                }
            }
        }
    }

    private static final class CmdListener extends MessageListener<Object> {
        final MessageListener<?> mTarget;

        CmdListener(int cmd, MessageListener<?> target) {
            super(cmd);
            mTarget = target;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onMessage(Object message) {
            ((MessageListener) mTarget).onMessage(message);
        }
    }

    private static final class HttpTask {
        final String url;
        final Class<? extends HttpResponsedMessage> responseClass;
        final boolean isPost;

        HttpTask(String url, Class<? extends HttpResponsedMessage> responseClass, boolean isPost) {
            this.url = url;
            this.responseClass = responseClass;
            this.isPost = isPost;
        }

        HttpResponsedMessage newResponse(int cmd) {
            try {
                return responseClass.getConstructor(int.class).newInstance(cmd);
            } catch (Exception e) {
                try {
                    return responseClass.getConstructor().newInstance();
                } catch (Exception e2) {
                    return new HttpResponsedMessage(cmd);
                }
            }
        }
    }
}
