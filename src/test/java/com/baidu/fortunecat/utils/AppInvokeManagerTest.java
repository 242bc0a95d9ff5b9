/*
 * Opens the app through SchemeInterceptorActivity with a link that names an invoking app and its
 * back url. The test checks that the interceptor starts MainActivity and that the main page shows
 * a back tag. Tapping the tag must start an implicit, browsable intent for the back url and remove
 * the tag from its parent.
 */
package com.baidu.fortunecat.utils;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.SchemeInterceptorActivity;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opened from another app's link, the app shows a back tag that returns to that app once. */
@RunWith(RobolectricTestRunner.class)
public class AppInvokeManagerTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void theBackTagReturnsToTheInvokingApp() {
        Application app = RuntimeEnvironment.getApplication();
        String backUrl = "baiduboxapp://v1/browser/open?url=back";
        // backurl is encoded, so its own query stays inside one parameter. zcmapp_from is what
        // selects the tag text checked below.
        Uri link = Uri.parse("fortunecat://invoke?zcmapp_from=baiduapp&backurl=" + Uri.encode(backUrl));

        Robolectric.buildActivity(SchemeInterceptorActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // The interceptor forwards to MainActivity, whose intent is then used to build the real
        // main page.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View tag = StandInApp.findExactText(activity.getWindow().getDecorView(), app.getString(R.string.invoke_from_baidu_app));
        assertNotNull("the back tag shows", tag);
        tag.performClick();
        Intent back = null;
        // Drains every started intent, because the back intent need not be the first one started
        // after the tap.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getData() != null && backUrl.equals(next.getData().toString())) {
                back = next;
            }
        }
        assertNotNull("the invoking app's link is started", back);
        assertTrue(back.hasCategory(Intent.CATEGORY_BROWSABLE));
        // No component means an implicit intent: the handler is chosen from the data and the
        // browsable category.
        assertNull(back.getComponent());
        // A detached view shows that the tap removed the tag from its parent.
        assertNull("the tag is gone after one use", tag.getParent());
    }
}
