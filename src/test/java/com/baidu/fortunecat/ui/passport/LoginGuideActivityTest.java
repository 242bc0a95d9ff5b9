package com.baidu.fortunecat.ui.passport;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;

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

/** The login guide skipped: it closes and opens the app link it was shown for (an article). */
@RunWith(RobolectricTestRunner.class)
public class LoginGuideActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void skipOpensTheWaitingLink() {
        String link = "fortunecat://invoke?p=" + Uri.encode("{\"type\":1,\"id\":\"c1\",\"version\":\"1\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginGuideActivity.class).putExtra("scheme", link);
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class, intent).setup().get();
        guide.findViewById(R.id.skip_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ImageTextDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("id"));
    }
}
