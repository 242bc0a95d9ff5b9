package com.baidu.fortunecat.ui.passport;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.data.KvStorge;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.my.MeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app link copied before the app opens, for a signed-out user: the main page guides to sign in with the link waiting;
 * the guide skipped, it closes and opens the link (an article).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGuideActivityTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void skipOpensTheWaitingLink() {
        String link = "fortunecat://invoke?p=" + Uri.encode("{\"type\":1,\"id\":\"c1\",\"version\":\"1\"}");
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("link", link)); // copied in another app
        KvStorge.Companion.obtainInstance().setBoolean(KvStorge.KEY_IS_SHOWED_LOGIN_GUIDE, false); // never guided yet
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the main page reads the clipboard
        LoginGuideActivity guide = MeTab.opened(main, LoginGuideActivity.class);
        assertEquals(link, guide.getIntent().getStringExtra("scheme"));
        guide.findViewById(R.id.skip_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ImageTextDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("id"));
    }
}
