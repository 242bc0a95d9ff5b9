/*
 * Sends the same appraisals link twice, first signed out and then signed in. The first time,
 * nothing may start and a dialog holding the SMS login view must be showing. After the test
 * dismisses it and signs in on the same main page, a second MainActivity given the link must start
 * MyIdentifyActivity.
 */
package com.baidu.fortunecat.ui.utils;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A "my appraisals" link (type 16) asks a signed-out user to sign in first; a signed-in user gets the list. */
@RunWith(RobolectricTestRunner.class)
public class SchemeLoginGateTest {

    private static final Uri LINK = Uri.parse("fortunecat://invoke?p=%7B%22type%22%3A16%2C%22id%22%3A%221%22%7D");

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void myAppraisalsWaitForSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, LINK)).setup().get();
        // Three seconds of looper time let the link handling, and any delayed dialog, run before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("nothing opens before sign-in", StandInApp.started(MyIdentifyActivity.class));
        Dialog login = null;
        // Every dialog ever shown is scanned. The last one that is still showing and holds the SMS
        // login view is taken.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.sms_login_view) != null) {
                login = d;
            }
        }
        assertNotNull("the sign-in form opens", login);
        // Dismissing the form keeps it from being picked up later.
        login.dismiss();

        StandInApp.signIn(main, "13812345678");
        // A new MainActivity is given the link again. The test does not expect the first, gated
        // attempt to resume after sign-in.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, LINK)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull("my appraisals open once signed in", StandInApp.started(MyIdentifyActivity.class));
    }
}
