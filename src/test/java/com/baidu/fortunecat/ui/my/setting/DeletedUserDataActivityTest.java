/*
 * Signs in as u1 on a bare Activity and confirms through the server that u1's appraisal is there.
 * It then opens the data-deletion screen by starting MainActivity with a type 21 link. Tapping the
 * appraisals row and confirming the dialog sends the deletion, and the test polls u1's appraisal
 * list on the server until the title is gone. Reading the server directly makes both checks
 * independent of what the screen shows.
 */
package com.baidu.fortunecat.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's "delete my data" link (type 21): deleting one's appraisals (gapi/content/delselfpub, type 2) after the confirm dialog: the server drops them. */
@RunWith(RobolectricTestRunner.class)
public class DeletedUserDataActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void deletesTheAppraisals() throws Exception {
        // signed in as u1, who asked for appraisal ap1 "帮看看这块玉"
        StandInApp.signInAs(Robolectric.buildActivity(Activity.class).setup().get(), "13812345601", server, "u1");
        // Precondition: without the appraisal present beforehand, the final absence check would
        // pass for nothing.
        assertTrue(appraisalsOfU1().contains("帮看看这块玉"));
        Uri link = Uri.parse("fortunecat://invoke?p=" + Uri.encode("{\"type\":21}")); // the app's "delete my data" link
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        StandInApp.settle();
        DeletedUserDataActivity screen = MeTab.opened(main, DeletedUserDataActivity.class);
        MeTab.tap(screen, R.id.fl_delete_identify_content);
        StandInApp.pressInDialog(screen.getString(R.string.confirm));
        for (int i = 0; i < 100 && appraisalsOfU1().contains("帮看看这块玉"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
        }
        assertFalse(appraisalsOfU1().contains("帮看看这块玉"));
    }

    /**
     * Opens a plain stream on the server's appraisal list for u1 and decodes the whole body as
     * UTF-8; try-with-resources closes the stream on every path.
     */
    private String appraisalsOfU1() throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "gapi/user/appraisallist?buid=u1").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
