package com.baidu.searchbox.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands its messages to an owner it holds only weakly.
 */
public class WeakHandler extends Handler {
    public interface IWeakHandleMsg {
        void handleMsg(Message msg);
    }

    private final WeakReference<IWeakHandleMsg> owner;

    public WeakHandler(IWeakHandleMsg owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        IWeakHandleMsg o = owner.get();
        if (o != null) {
            o.handleMsg(msg);
        }
    }
}
