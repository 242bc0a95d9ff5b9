/*
 * Opens an invokeh5 link through the main page and checks the extras of the web page intent that
 * it starts. The link's JSON carries url, title and show_nav_bar, and these must come out as
 * key_html_url, key_page_title and key_page_has_title.
 */
package com.baidu.fortunecat.ui.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.hybrid.FCWebViewActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** An "invokeh5" link opens the app's web page with the link's url and title, without the title bar when show_nav_bar is false. */
@RunWith(RobolectricTestRunner.class)
public class InvokeH5SchemeTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void theLinkOpensTheWebPage() {
        // Uri.encode percent-encodes the JSON, so its quotes, braces and colons survive as the
        // single p query value.
        Uri link = Uri.parse("fortunecat://invokeh5?p=" + Uri.encode(
                "{\"url\":\"https://www.app-site.example/web/na/activity\",\"title\":\"新人活动\",\"show_nav_bar\":false}"));
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent page = StandInApp.started(FCWebViewActivity.class);
        assertNotNull("the web page opens", page);
        assertEquals("https://www.app-site.example/web/na/activity", page.getStringExtra("key_html_url"));
        assertEquals("新人活动", page.getStringExtra("key_page_title"));
        // The default is true, so this fails both when the extra is true and when it is missing.
        assertFalse(page.getBooleanExtra("key_page_has_title", true));
    }
}
