package com.baidu.fortunecat.ui.utils;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.fortunecat.FreshApp;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A "my appraisals" link (type 16) asks a signed-out user to sign in first; a signed-in user gets the list. */
@RunWith(RobolectricTestRunner.class)
public class SchemeLoginGateTest {

    private static final Uri LINK = Uri.parse("fortunecat://invoke?p=%7B%22type%22%3A16%2C%22id%22%3A%221%22%7D");

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
        FreshApp.agreed();
    }

    @After
    public void stop() {
        server.stop();
        FreshApp.reset();
    }

    @Test
    public void myAppraisalsWaitForSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, LINK)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("nothing opens before sign-in", opened(app));
        Dialog login = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.sms_login_view) != null) {
                login = d;
            }
        }
        assertNotNull("the sign-in form opens", login);
        login.dismiss();

        StandInApp.signIn(main, "13812345678");
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, LINK)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MyIdentifyActivity.class.getName(), opened(app));
    }

    private static String opened(Application app) {
        String last = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && MyIdentifyActivity.class.getName().equals(next.getComponent().getClassName())) {
                last = next.getComponent().getClassName();
            }
        }
        return last;
    }
}
