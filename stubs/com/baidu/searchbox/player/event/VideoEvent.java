// Stand-in for the video player framework's event (com.baidu.searchbox.player.event): an action name, a type (1 system,
// 2 control, 3 layer, 4 player, 5 status), the layer that sent it, and extras keyed by int. Events come from a small
// pool (obtain) and go back to it (recycle).
package com.baidu.searchbox.player.event;

import android.util.SparseArray;

import java.util.ArrayDeque;

public class VideoEvent {
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_CONTROL = 2;
    public static final int TYPE_LAYER = 3;
    public static final int TYPE_PLAYER = 4;
    public static final int TYPE_STATUS = 5;

    private static final int POOL_SIZE = 20;
    private static final ArrayDeque<VideoEvent> POOL = new ArrayDeque<>();

    private final SparseArray<Object> extras = new SparseArray<>();
    private String action;
    private int type;
    private Object sender;

    protected VideoEvent() {
    }

    protected VideoEvent(String action, int type) {
        this.action = action;
        this.type = type;
    }

    public static VideoEvent obtain(String action, int type) {
        VideoEvent event;
        synchronized (POOL) {
            event = POOL.poll();
        }
        if (event == null) {
            event = new VideoEvent();
        }
        event.action = action;
        event.type = type;
        return event;
    }

    public void recycle() {
        extras.clear();
        action = null;
        type = 0;
        sender = null;
        synchronized (POOL) {
            if (POOL.size() < POOL_SIZE && !POOL.contains(this)) {
                POOL.push(this);
            }
        }
    }

    public String getAction() {
        return action;
    }

    public int getType() {
        return type;
    }

    public Object getSender() {
        return sender;
    }

    public void setSender(Object sender) {
        this.sender = sender;
    }

    public VideoEvent putExtra(int key, Object value) {
        extras.put(key, value);
        return this;
    }

    public Object getExtra(int key) {
        return extras.get(key);
    }

    public int getIntExtra(int key) {
        Object v = extras.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /** A new event of the pool with this one's action, type, sender and extras. */
    public VideoEvent copy() {
        VideoEvent event = obtain(action, type);
        event.sender = sender;
        for (int i = 0; i < extras.size(); i++) {
            event.extras.put(extras.keyAt(i), extras.valueAt(i));
        }
        return event;
    }

    @Override
    public String toString() {
        return "VideoEvent{action=" + action + ", type=" + type + "}";
    }
}
