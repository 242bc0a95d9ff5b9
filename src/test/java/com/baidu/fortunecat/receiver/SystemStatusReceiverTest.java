/*
 * Registers this test on the default EventBus, registers a SystemStatusReceiver for screen-off and
 * close-system-dialogs broadcasts, and sends three broadcasts; the subscriber collects each
 * event's status in arrival order, so the expected list shows which broadcasts become events and
 * with what status.
 */
package com.baidu.fortunecat.receiver;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Screen-off and home-key broadcasts reach the app's subscribers as SystemStatusEvents. */
@RunWith(RobolectricTestRunner.class)
public class SystemStatusReceiverTest {

    private final List<String> statuses = new ArrayList<>();

    @Subscribe
    public void onSystemStatus(SystemStatusEvent event) {
        // Statuses are appended in arrival order, and the final check compares the whole list as
        // one string.
        statuses.add(event.getStatus());
    }

    @After
    public void unregister() {
        // The default bus outlives the test, so a registration left behind would keep this
        // instance subscribed.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void screenOffAndHomeKeyArePostedOtherDialogClosesAreNot() {
        EventBus.getDefault().register(this);
        Application app = RuntimeEnvironment.getApplication();
        // Registered as the live room's floating window registers it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        app.registerReceiver(new SystemStatusReceiver(), filter);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // A close-system-dialogs broadcast whose reason is recentapps must post nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();

        // Screen-off posts the action string itself, while the home key posts its reason value,
        // homekey.
        assertEquals("[" + Intent.ACTION_SCREEN_OFF + ", homekey]", statuses.toString());
    }
}
