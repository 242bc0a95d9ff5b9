package com.baidu.searchbox.player.session;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.event.VideoEvent;

import java.util.ArrayList;

/**
 * The sessions of the players alive in the app, so that an event can go to all of them (a mute or
 * a screen lock that holds for every player).
 */
public class VideoSessionManager {
    private static final VideoSessionManager INSTANCE = new VideoSessionManager();
    private final ArrayList<VideoSession> mSessions = new ArrayList<>();

    private VideoSessionManager() {
    }

    @NonNull
    public static VideoSessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(@NonNull VideoSession session) {
        if (!mSessions.contains(session)) {
            mSessions.add(session);
        }
    }

    public synchronized void remove(@NonNull VideoSession session) {
        mSessions.remove(session);
    }

    /** Each session gets its own copy (a session's messenger recycles what it carried). */
    public synchronized void sendEventToAll(@NonNull VideoEvent event) {
        for (VideoSession session : mSessions) {
            session.sendEvent(event.copy());
        }
        event.recycle();
    }
}
