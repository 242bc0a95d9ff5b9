/*
 * Turns app notifications off before each test, then opens MainActivity and waits for dialogs by
 * type with waitForDialog, which advances looper time and real time together. The order is
 * checked: the award dialog comes first, with no prompt while it shows, and the PushMessageDialog
 * comes once the award is dismissed. Clicking the prompt's button must close it and start the
 * system notification settings for this package. A second main page must not show the prompt
 * again.
 */
package com.baidu.fortunecat;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.baidu.fortunecat.ui.goods.NewUserAwardDialog;
import com.baidu.fortunecat.ui.passport.PushMessageDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the app's notifications off, the first main page asks to turn them on (gapi/home/conf's main_message_popup) once the
 * new-user award is closed; the prompt opens the app's notification settings, and comes once per install.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPromptTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void notificationsOff() {
        // Notifications must read as disabled before the main page opens, since that is the case
        // in which the prompt is expected.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
    }

    @Test
    public void thePromptOpensTheNotificationSettingsOnce() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog award = waitForDialog(NewUserAwardDialog.class);
        assertNotNull("the award comes first", award);
        // This wait runs its full three seconds of looper time while the award stays up, so a
        // prompt queued behind it would have had time to appear.
        assertNull("no prompt over it", waitForDialog(PushMessageDialog.class));
        award.dismiss();

        Dialog prompt = waitForDialog(PushMessageDialog.class);
        assertNotNull("the prompt shows", prompt);
        // Drains earlier starts, so the next intent read after the click is the one the prompt
        // opened.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main page opened by itself
        }
        prompt.findViewById(R.id.open_push_message_tips).performClick();
        assertFalse(prompt.isShowing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull("the settings open", settings);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings intent names this package, so the screen opened is the app's own
        // notification page.
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull("not again", waitForDialog(PushMessageDialog.class));
    }

    private static Dialog waitForDialog(Class<? extends Dialog> type) throws InterruptedException {
        // Up to 30 rounds of 100 ms looper time and a 50 ms real sleep; returns the first showing
        // dialog of the given type, or null if none turns up.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    return d;
                }
            }
        }
        return null;
    }
}
