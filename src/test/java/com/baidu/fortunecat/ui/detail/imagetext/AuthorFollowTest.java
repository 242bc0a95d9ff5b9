package com.baidu.fortunecat.ui.detail.imagetext;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.detail.immersive.video.NextVideoTest;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.live.list.LiveListActivity;

import org.junit.Rule;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article's author in its title bar: following him (gapi/hudong/follow) puts him among the user's follows
 * (gapi/user/follow); while he is live, a tap on him enters his live room.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorFollowTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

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

    /** The article's author u2 is live (l2, room 9502): a tap on the author in the title bar enters the live room. */
    @Test
    public void aLiveAuthorsTapEntersTheLiveRoom() throws Exception {
        Intent article = NextVideoTest.tapHomeCard("新手如何分辨和田玉籽料");
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, article).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "玉石老王"));
        Thread.sleep(600); // after the card's tap: the app's double-tap guard reads the wall clock
        shadowOf(detail.getApplication()).clearNextStartedActivities();
        detail.findViewById(R.id.user_info_layout).performClick();

        Intent room = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(LiveListActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("9502", room.getStringExtra("roomId"));
    }
}
