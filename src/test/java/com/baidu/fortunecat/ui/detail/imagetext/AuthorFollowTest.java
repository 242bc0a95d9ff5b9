package com.baidu.fortunecat.ui.detail.imagetext;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Following an article's author from its title bar (gapi/hudong/follow): the author is then among the user's follows (gapi/user/follow). */
@RunWith(RobolectricTestRunner.class)
public class AuthorFollowTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theFollowedAuthorIsKept() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", 1).putExtra("cardVersion", "1");
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "新手如何分辨和田玉籽料"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard (isFastClick)
        View follow = detail.findViewById(R.id.title_follow_btn);
        assertTrue("the author is not followed yet", follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        String follows = "";
        for (int i = 0; i < 100 && !follows.contains("玉石老王"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "gapi/user/follow").openConnection();
            conn.setRequestProperty("Cookie", "BDUSS=" + PassportManager.INSTANCE.getBduss());
            try (InputStream in = conn.getInputStream()) {
                follows = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(follows, follows.contains("玉石老王"));
    }
}
