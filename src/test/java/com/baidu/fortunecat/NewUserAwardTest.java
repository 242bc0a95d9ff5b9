package com.baidu.fortunecat;

import android.app.Dialog;
import android.os.Looper;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.goods.NewUserAwardDialog;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A signed-out user gets the new-user award (login/popup) on the main page once a day. */
@RunWith(RobolectricTestRunner.class)
public class NewUserAwardTest {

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
    public void theAwardShowsOncePerDay() throws Exception {
        Dialog award = openMainAndFindAward();
        assertNotNull("the award shows", award);
        assertNotNull("with its original price", StandInApp.findText(award.getWindow().getDecorView(), "199.00"));
        award.dismiss();

        assertNull("not again the same day", openMainAndFindAward());
    }

    private static Dialog openMainAndFindAward() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof NewUserAwardDialog && d.isShowing()) {
                    return d;
                }
            }
        }
        return null;
    }
}
