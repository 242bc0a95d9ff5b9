// Stand-in for the growth data collector: activation, channel and clipboard statistics are written
// to the log; nothing is uploaded.
package com.baidu.searchbox.datacollector.growth;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.datacollector.growth.model.ActiveData;
import com.baidu.searchbox.datacollector.growth.model.ChannelData;
import com.baidu.searchbox.datacollector.growth.model.ClipBoardData;

public final class GrowthCollectManager {
    private static final String TAG = "GrowthCollect";

    private GrowthCollectManager() {
    }

    public static void statisticActiveData(ActiveData data, Context context) {
        Log.d(TAG, "active " + data.toJson());
    }

    public static void statisticChannelData(ChannelData data) {
        Log.d(TAG, "channel " + data.toJson());
    }

    public static void statisticClipBoardData(ClipBoardData data) {
        Log.d(TAG, "clipboard " + data.toJson());
    }
}
