/*
 * Follows one incoming link through three activities from a first launch.
 * SchemeInterceptorActivity must forward it as the data of a LaunchActivity intent. Agreeing in
 * the consent dialog must pass the same data on to MainActivity. MainActivity must then start
 * GoodsDetailActivity with id s1. Each step builds the next activity from the intent the previous
 * one started, so the test fails at the first hop that drops the link.
 */
package com.baidu.fortunecat;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An outside link waits for consent at the launcher; once given, it reaches the main page, which opens the linked goods. */
@RunWith(RobolectricTestRunner.class)
public class SchemeInterceptorActivityTest {

    @Rule
    public final StandInRule server = StandInRule.firstLaunch();

    @Test
    public void aGoodsLinkOpensTheGoodsDetailAfterConsent() {
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("fortunecat://invoke?p=%7B%22type%22%3A8%2C%22id%22%3A%22s1%22%7D");

        Robolectric.buildActivity(SchemeInterceptorActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), first.getComponent().getClassName());
        // Uri equality compares the full string form, so any change to the encoded payload would
        // fail here.
        assertEquals(link, first.getData());

        Robolectric.buildActivity(LaunchActivity.class, first).setup();
        assertTrue(StandInApp.pressInDialog(app.getString(R.string.dialog_privacy_policy_agree)));
        // Idles so the work posted by agree runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The link is still the intent data after consent, so MainActivity can route it to the
        // goods page.
        assertEquals(link, main.getData());

        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The goods page opens only after the main looper runs the main page's posted work.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = StandInApp.started(GoodsDetailActivity.class);
        assertNotNull("the goods detail opens", page);
        assertEquals("s1", page.getStringExtra("id"));
    }
}
