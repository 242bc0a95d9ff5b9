/*
 * Puts an app link on the clipboard, starts the main page and checks that a goods detail page was
 * started with the link's id. start resets app-wide state before each test so that neither a
 * leftover link nor the sign-in guide gets in the way of the clipboard link.
 */
package com.baidu.fortunecat.ui.utils;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.data.KvStorge;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.utils.AppInvokeManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A fortunecat:// link left on the clipboard is opened once the main page is up. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardSchemeTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Before
    public void start() throws Exception {
        // If a link were left from an earlier test, it could be opened instead of the clipboard's.
        AppInvokeManager.INSTANCE.setSchemeUrl(null); // no link opened the app: the app's state outlives one test's Application
        KvStorge.Companion.obtainInstance().setBoolean(KvStorge.KEY_IS_SHOWED_LOGIN_GUIDE, true); // the sign-in guide was shown today
        KvStorge.Companion.obtainInstance().setLong(KvStorge.KEY_LOGIN_GUIDE_LAST_SHOW_TIME, System.currentTimeMillis());
    }

    @Test
    public void theCopiedGoodsLinkOpensTheGoodsDetail() {
        Application app = RuntimeEnvironment.getApplication();
        // The p value is percent-encoded, and the assertion below expects the goods id s1 to come
        // out of it.
        String link = "fortunecat://invoke?p=%7B%22type%22%3A8%2C%22id%22%3A%22s1%22%7D";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", link));

        // Only the side effect of bringing the main page up matters here, so the controller is not
        // kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Gives delayed main-thread work one second of looper time to run, including the clipboard
        // handling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns the started intent for that activity class, or null if none was started.
        Intent page = StandInApp.started(GoodsDetailActivity.class);
        assertNotNull("the goods detail opens", page);
        assertEquals("s1", page.getStringExtra("id"));
    }
}
