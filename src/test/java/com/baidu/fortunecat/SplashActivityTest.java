/*
 * Sets the agreed state with FreshApp directly, because this class has no rule, and resets it at
 * the end of each test. The first test drives the five-second countdown with looper time: nothing
 * has started at 2.5 s and MainActivity has started by 5.5 s. A second splash is then skipped by a
 * tap, and another 6 s must start nothing more, which shows that skipping stops the countdown. The
 * second test hands the splash an operation item whose scheme cannot be parsed and checks that
 * tapping the picture still opens the main page.
 */
package com.baidu.fortunecat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.fortunecat.model.ImageEntity;
import com.baidu.fortunecat.model.OperationItemsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash counts five seconds down and then opens the main page; skip opens it at once. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void theCountdownThenSkipOpenTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        FreshApp.agreed();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2500 ms is half the countdown and 2500 plus 3000 ms is past it, so the start must fall
        // between these two checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((TextView) second.findViewById(R.id.start_skip_count_down)).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds is longer than the whole countdown, so a timer still running after the skip
        // would have started a second main page.
        assertNull("skipping stops the countdown", shadowOf(app).getNextStartedActivity());
        FreshApp.reset();
    }

    @Test
    public void aTapOnThePictureWithABadLinkOpensTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        FreshApp.agreed();
        OperationItemsEntity res = new OperationItemsEntity();
        res.setImage(new ImageEntity());
        res.getImage().setImageUrl("http://localhost/op_splash.png");
        res.setScheme("intent://invoke#Intent;scheme=fortunecat"); // no ";end": the link cannot be parsed
        // The item travels in the same extra that LaunchActivity uses for a pushed splash.
        Intent intent = new Intent(app, SplashActivity.class).putExtra(LaunchActivityKt.INTENT_PARAM_SPLASH_RES, res);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        splash.findViewById(R.id.iv_splash_picture).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Even with a link that cannot be parsed, the tap must finish the splash as well as open
        // the main page.
        assertTrue(splash.isFinishing());
        FreshApp.reset();
    }
}
