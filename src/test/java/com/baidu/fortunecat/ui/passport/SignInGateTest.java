/*
 * Starts the main screen signed out and taps the publisher tab, then works through the sign-in
 * sheet that appears instead of the album. A texted code shows up as a posted notification.
 * Comparing the notification count before and after ticking the agreement box is how the test
 * tells whether a code was sent.
 */
package com.baidu.fortunecat.ui.passport;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in gate: a signed-out user's "+" tab asks to sign in first (no album), and the sign-in sheet texts
 * no code until its agreement box is ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInGateTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void publishingWaitsForASignInThatWaitsForTheAgreement() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each getNextStartedActivity call removes one queued intent. Looping until null empties
        // the queue of screens the start opened, so later checks see only what the tab tap causes.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened (the login guide)
        }
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_PUBLISHER).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // no one-key login here: the SMS form opens

        assertNull("no album before signing in", StandInApp.started(AlbumActivity.class));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        ViewGroup form = sheet.findViewById(R.id.sms_login_view);
        // The test depends on the form's child order. Child 0 is the phone field; child 1 is a row
        // whose child 1 is the send-code button.
        assertNotNull(form);
        ((EditText) form.getChildAt(0)).setText("13812345678");
        ((ViewGroup) form.getChildAt(1)).getChildAt(1).performClick(); // send the code, agreement not ticked
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Zero notifications here means the unticked attempt texted nothing. Because this is
        // checked first, a count above zero later can only come from the ticked attempt.
        assertEquals("no code texted", 0, shadowOf(nm).getAllNotifications().size());
        assertFalse(PassportManager.INSTANCE.isLogin());

        // Ticking the box is the only difference between the two presses of the same send button.
        sheet.findViewById(R.id.login_agreement_check_box).performClick();
        ((ViewGroup) form.getChildAt(1)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("texted once agreed", shadowOf(nm).getAllNotifications().size() > 0);
    }
}
