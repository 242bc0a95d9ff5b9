// Stand-in for the video player's system receiver (com.baidu.searchbox.video.videoplayer.receiver): follows screen,
// headset and network changes for the player; it keeps the last state of each.
package com.baidu.searchbox.video.videoplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class BdVideoReceiver extends BroadcastReceiver {
    private final Context context;
    private boolean screenOn = true;
    private boolean headsetPlugged;
    private boolean registered;

    public BdVideoReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenOn = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOn = false;
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            headsetPlugged = intent.getIntExtra("state", 0) == 1;
        }
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public boolean isHeadsetPlugged() {
        return headsetPlugged;
    }
}
