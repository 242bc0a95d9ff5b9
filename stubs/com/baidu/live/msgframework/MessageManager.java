// Stand-in for the Ala live SDK's message bus (com.baidu.live.msgframework.MessageManager): the
// live room's parts send each other messages by command number; listeners hear them on the main
// thread. Tasks (command handlers of the SDK's own) are not registered here, so findTask finds none.
package com.baidu.live.msgframework;

import android.os.Handler;
import android.os.Looper;

import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.msgext.task.TbHttpMessageTask;
import com.baidu.live.msgframework.listener.CustomMessageListener;
import com.baidu.live.msgframework.listener.HttpMessageListener;
import com.baidu.live.msgframework.message.CustomResponsedMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();
    private final List<CustomMessageListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(CustomMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterListener(CustomMessageListener listener) {
        mListeners.remove(listener);
    }

    public Object findTask(int cmd) {
        return null;
    }

    public void dispatchResponsedMessage(final CustomResponsedMessage<?> message) {
        if (message == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(() -> dispatchResponsedMessage(message));
            return;
        }
        for (CustomMessageListener listener : mListeners) {
            if (listener.getCmd() == message.getCmd()) {
                listener.onMessage(message);
            }
        }
    }

    /** HTTP tasks and their answers travel through the Ala SDK's transport (com.baidu.live.adp.framework). */
    public void registerTask(TbHttpMessageTask task) {
        if (task != null) {
            com.baidu.live.adp.framework.MessageManager.getInstance()
                    .registerHttpTask(task.getCmd(), task.getUrl(), task.getResponsedClass(), true);
        }
    }

    public void registerListener(HttpMessageListener listener) {
        com.baidu.live.adp.framework.MessageManager.getInstance().registerListener(listener);
    }

    public void unRegisterListener(HttpMessageListener listener) {
        com.baidu.live.adp.framework.MessageManager.getInstance().unRegisterListener(listener);
    }

    public void sendMessage(HttpMessage message) {
        com.baidu.live.adp.framework.MessageManager.getInstance().sendMessage(message);
    }
}
