package com.baidu.fortunecat.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.push.manager.FcPushManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The main page binds the install to the push service; a message pushed to it then shows as a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiptTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void aPushedMessageShowsAsANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 50 && FcPushManager.getInstance().getChannelId() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the push service starts on the app's serial worker
        }
        assertNotNull("bound to the push service", FcPushManager.getInstance().getChannelId());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(notifications).getAllNotifications().size();
        String message = "{\"data\":{\"time\":1700000000,\"body\":{\"data\":{\"title\":\"鉴定结果已出\",\"description\":\"你的和田玉有结果了\","
                + "\"level\":1},\"push_ext\":{\"link_type\":0}}}}";
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("method", "message").putExtra("message", message)); // as the push service delivers it
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> all = shadowOf(notifications).getAllNotifications();
        assertEquals("one notification more", before + 1, all.size());
        Notification shown = all.get(all.size() - 1);
        assertEquals("鉴定结果已出", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("你的和田玉有结果了", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushDispatchActivity.class.getName(), tap.getComponent().getClassName());
    }
}
