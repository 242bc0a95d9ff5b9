/*
 * Opens the home tab while signed in, finds the first feed card by its title text, taps its like
 * control and checks that the visible count rose by one. It also checks that the server's article
 * c1 then reports the new like count and the liked state. The wait polls c1 on the server, and the
 * card's text is compared only after the server holds the new count.
 */
package com.baidu.fortunecat.ui.home;

import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Home tab: a signed-in like on a Recommend card plays its animation and counts on the card and on the server
 * (gapi/hudong/like).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedLikeTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void likeOnARecommendCardCountsOnTheCardAndOnTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        View card = StandInApp.waitForText(main.getWindow().getDecorView(), "新手如何分辨和田玉籽料");
        assertNotNull("the feed's first card", card);
        // Climbs from the title view to the nearest ancestor that holds a like_wrapper, which is
        // the card whose count is read.
        while (card.findViewById(R.id.like_wrapper) == null) {
            card = (View) card.getParent();
        }
        TextView count = card.findViewById(R.id.tv_like_count);
        // The count before the tap: a card showing 12 must lead the server to report
        // "like_num":13.
        int before = Integer.parseInt(count.getText().toString());

        card.findViewById(R.id.like_wrapper).performClick(); // plays like/feed/data.json
        // Waits on the server's reply, not on the view, since the like reaches the server after
        // the tap.
        StandInApp.waitFor(() -> c1().contains("\"like_num\":" + (before + 1)));
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertTrue(c1().contains("\"is_like\":true"));
    }

    /**
     * Wraps the IOException from server.get as an unchecked exception, so c1 can be called inside
     * the waitFor lambda and from a test method that declares no exceptions.
     */
    private String c1() {
        try {
            return server.get("gapi/article/detail?gem_id=c1");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
