/*
 * Feeds push messages to the app as broadcasts and reads the shadow notification manager to see
 * what shows. The first test starts the main page and waits for a channel id, which shows the push
 * service is bound, then sends a message the way the push client delivers it and follows the
 * notification's tap through PushDispatchActivity to the page that ext.info names. The second
 * sends the same kind of message with ext.info as a JSON string rather than an object. The third
 * sends the app's own scene broadcast twice, once already expired and once fresh, to check that
 * expiry is measured from the current time.
 */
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
import com.baidu.fortunecat.push.manager.PushIntentDispatcher;
import com.baidu.fortunecat.ui.message.MessageActivity;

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

/**
 * The main page binds the install to the push service; a message pushed to it then shows as a notification whose tap opens the page it names.
 * A push whose ext.info comes as a string shows and opens its page the same way.
 * A scene push (the app's own broadcast) shows as a notification while it has not expired.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiptTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void aPushedMessageShowsAsANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Up to 50 rounds, each advancing looper time by 100 ms and sleeping 50 ms of real time,
        // so the worker thread gets up to 2.5 s to bind.
        for (int i = 0; i < 50 && FcPushManager.getInstance().getChannelId() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the push service starts on the app's serial worker
        }
        assertNotNull("bound to the push service", FcPushManager.getInstance().getChannelId());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counted before sending, since the main page may already have posted notifications; the
        // check is for exactly one more.
        int before = shadowOf(notifications).getAllNotifications().size();
        // time is in seconds since the epoch; page_type 4 in ext.info leads to the fans message
        // page, as the last checks show.
        String message = "{\"data\":{\"time\":1700000000,\"body\":{\"data\":{\"title\":\"鉴定结果已出\",\"description\":\"你的和田玉有结果了\","
                + "\"level\":1},\"push_ext\":{\"link_type\":0,\"ext\":{\"type\":1,\"info\":{\"page_type\":4}}}}}}";
        // setPackage keeps the broadcast to the app's own receivers; the method extra "message"
        // with the JSON under "message" is the shape the receiver reads.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("method", "message").putExtra("message", message)); // as the push service delivers it
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> all = shadowOf(notifications).getAllNotifications();
        assertEquals("one notification more", before + 1, all.size());
        // The newest notification is taken as the last one in the list.
        Notification shown = all.get(all.size() - 1);
        assertEquals("鉴定结果已出", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("你的和田玉有结果了", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // getSavedIntent gives the intent that the PendingIntent wraps, so the tap can be replayed
        // without a click.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushDispatchActivity.class.getName(), tap.getComponent().getClassName());

        Robolectric.buildActivity(PushDispatchActivity.class, tap).setup(); // the tap opens the page that ext.info names
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("fans", page.getStringExtra("message_type"));
    }

    @Test
    public void aPushWhoseInfoIsAStringShowsAsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // info is a quoted string holding the same page_type 4 object, and it must lead to the
        // same page as the object form.
        String message = "{\"data\":{\"time\":1700000000,\"body\":{\"data\":{\"title\":\"新粉丝\",\"description\":\"玉石老王关注了你\","
                + "\"level\":1},\"push_ext\":{\"link_type\":0,\"ext\":{\"type\":1,\"info\":\"{\\\"page_type\\\":4}\"}}}}}";
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("method", "message").putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Exactly one, since this test does not start the main page and Robolectric resets the
        // manager between tests.
        assertEquals(1, all.size());
        assertEquals("新粉丝", String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        Robolectric.buildActivity(PushDispatchActivity.class, shadowOf(all.get(0).contentIntent).getSavedIntent()).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("fans", page.getStringExtra("message_type"));
    }

    @Test
    public void aScenePushShowsAsANotificationUntilItExpires() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Seconds, to match the push's time field.
        long now = System.currentTimeMillis() / 1000;
        sendScenePush(app, now - 7200); // sent two hours ago, an hour to live: expired
        // No idle is needed here, because sendScenePush idles the looper itself.
        assertEquals("an expired push shows nothing", 0, shadowOf(notifications).getAllNotifications().size());

        sendScenePush(app, now);
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("上新了", String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("今晚八点和田玉专场", String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /** A scene push (type 2) as the app's own broadcast carries it (PushIntentDispatcher). */
    private static void sendScenePush(Application app, long sentAt) {
        // expire 3600 counts seconds from time: a push sent 7200 s ago passed its 3600 s life an
        // hour earlier, a push sent now has not; msg_id reuses the send time, so the two pushes in
        // a test get different ids.
        String message = "{\"data\":{\"type\":2,\"time\":" + sentAt + ",\"expire\":3600,\"level\":1,\"title\":\"上新了\","
                + "\"description\":\"今晚八点和田玉专场\",\"url\":\"fortunecat://invoke?p=%7B%22type%22%3A14%7D\","
                + "\"body\":{\"msg_id\":\"" + sentAt + "\",\"group_id\":1}}}";
        // Sent on the app's own action with the JSON under its extra key, not through the push
        // client's action.
        app.sendBroadcast(new Intent(PushIntentDispatcher.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushIntentDispatcher.EXTRA_PUSH_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
