// Stand-in for the live SDK's LiveFreeTimeDbControl (its free-time table): how many seconds of free
// watching a paid room has left for this viewer, kept per room id. Here the table is a preferences file.
package com.baidu.searchbox.live.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.live.di.LiveSdkRuntime;

public final class LiveFreeTimeDbControl {
    private static final LiveFreeTimeDbControl INSTANCE = new LiveFreeTimeDbControl();

    private LiveFreeTimeDbControl() {
    }

    public static LiveFreeTimeDbControl getInstance() {
        return INSTANCE;
    }

    private SharedPreferences table() {
        return LiveSdkRuntime.INSTANCE.getAppContext().getSharedPreferences("live_free_time", Context.MODE_PRIVATE);
    }

    public void insertOrUpdateRecord(String roomId, int freeTime) {
        if (roomId != null) {
            table().edit().putInt(roomId, freeTime).apply();
        }
    }

    public boolean isExist(String roomId) {
        return roomId != null && table().contains(roomId);
    }

    public int getFreeTime(String roomId) {
        return roomId == null ? 0 : table().getInt(roomId, 0);
    }

    public void delete(String roomId) {
        if (roomId != null) {
            table().edit().remove(roomId).apply();
        }
    }
}
