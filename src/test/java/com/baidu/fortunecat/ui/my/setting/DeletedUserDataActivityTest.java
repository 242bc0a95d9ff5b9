package com.baidu.fortunecat.ui.my.setting;

import android.os.Looper;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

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

/** Deleting one's appraisals (gapi/content/delselfpub, type 2) after the confirm dialog: the server drops them. */
@RunWith(RobolectricTestRunner.class)
public class DeletedUserDataActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void deletesTheAppraisals() throws Exception {
        // no sign-in: the server's viewer is u1, who asked for appraisal ap1 "帮看看这块玉"
        assertTrue(appraisalsOfU1().contains("帮看看这块玉"));
        DeletedUserDataActivity screen = Robolectric.buildActivity(DeletedUserDataActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard (isFastClick)
        screen.findViewById(R.id.fl_delete_identify_content).performClick();
        StandInApp.pressInDialog(screen.getString(R.string.confirm));
        for (int i = 0; i < 100 && appraisalsOfU1().contains("帮看看这块玉"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
        }
        assertFalse(appraisalsOfU1().contains("帮看看这块玉"));
    }

    private String appraisalsOfU1() throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "gapi/user/appraisallist?buid=u1").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
