package com.baidu.fortunecat.ui.home;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Home's follow tab (gapi/home/feed, tab "follow"): the cards of the authors the signed-in user follows. */
@RunWith(RobolectricTestRunner.class)
public class HomeFocusTabTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheFollowedAuthorsCards() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345675");
        HttpURLConnection follow = (HttpURLConnection) new URL(server.baseUrl() + "gapi/hudong/follow?buid=u6&op_type=1").openConnection();
        follow.setRequestProperty("Cookie", "BDUSS=" + PassportManager.INSTANCE.getBduss());
        try (InputStream in = follow.getInputStream()) {
            in.readAllBytes();
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        assertNotNull("the home tab", StandInApp.waitForText(main.getWindow().getDecorView(), "推荐"));
        View tabStrip = main.findViewById(R.id.feed_tab_container);
        View tab = StandInApp.findText(tabStrip, "关注");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent(); // the tab around its title takes the tap
        }
        tab.performClick();
        View card = null;
        for (int i = 0; i < 100 && card == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            card = shownText(main.getWindow().getDecorView(), "钱币收藏家");
        }
        assertNotNull("the followed author's card on the shown tab", card);
    }

    /** A view with the text that is on screen (the pager's other tabs lie beside it). */
    static View shownText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return view.isShown() && view.getGlobalVisibleRect(new Rect()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
