/*
 * Signs in, opens another user's personal centre through a user link, and waits for her name, her
 * posts and the tab strip before tapping follow. Success is checked on the server rather than in
 * the UI: the test polls the signed-in user's follow list over HTTP until it names the followed
 * user.
 */
package com.baidu.fortunecat.ui.my.personal;

import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's personal centre, opened by her link (gapi/user/info: the name, the page's tabs; gapi/user/pub: her posts); following the user from it (gapi/hudong/follow): the user then stands among one's follows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFollowTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void followFromTheUsersPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        PersonalCenterActivity center = PersonalCenterTabsTest.openHerPageByLink("1003"); // 文玩阿珍's link
        assertNotNull(StandInApp.waitForText(center.getWindow().getDecorView(), "文玩阿珍"));
        assertNotNull("the posts tab lists her posts", StandInApp.waitForText(center.getWindow().getDecorView(), "今天收到的小叶紫檀手串"));
        View tabs = center.findViewById(R.id.magic_indicator);
        // The likes tab appearing shows that the tabs from the user-info reply have been built, so
        // the follow tap comes after the page has settled.
        StandInApp.waitFor(() -> StandInApp.findExactText(tabs, "喜欢") != null); // the page's tabs as the server keeps them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        View follow = center.findViewById(R.id.follow_btn).findViewById(R.id.add_follow);
        follow.performClick();

        // The uid held by the sign-in service becomes the buid of the follow-list query, so the
        // check reads the list of whoever is signed in.
        String me = PassportManager.INSTANCE.getUid();
        boolean followed = false;
        // Each round first advances the main looper so the follow reply is handled, then queries
        // the server; the loop gives up after 100 rounds.
        for (int i = 0; i < 100 && !followed; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            followed = read(server.baseUrl() + "gapi/user/follow?buid=" + me).contains("文玩阿珍");
            Thread.sleep(50);
        }
        assertTrue(followed);
    }

    /**
     * Sends a plain GET and reads the whole body as UTF-8, because the \A delimiter matches only
     * at the start of input, so next() returns everything. An empty body yields "", and the
     * finally block disconnects even when reading throws.
     */
    private static String read(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try (java.util.Scanner s = new java.util.Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        } finally {
            conn.disconnect();
        }
    }
}
