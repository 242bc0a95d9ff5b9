/*
 * Opens the home tab, waits for the first card's title, climbs to the view that takes the tap and
 * checks that tapping it starts ImageTextDetailActivity for article c1 with type 1. Only the
 * started intent is checked; the detail page itself is never built.
 */
package com.baidu.fortunecat.ui.home;

import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home tab: the recommend tab loads its cards from the server's home feed (gapi/home/feed), newest first; the tapped
 * article card opens its detail (CardRedirectUtils.redirectDetailPage).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void recommendTabShowsTheNewestCardWhichOpensItsDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        View card = StandInApp.waitForText(main.getWindow().getDecorView(), "新手如何分辨和田玉籽料");
        assertNotNull("the feed's first card", card);
        // Stops at the nearest ancestor that has a click listener, so that is the view the tap
        // goes to.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent(); // the card's template takes the tap
        }
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        card.performClick();

        // If the tap started nothing this is null, and the next line fails with a
        // NullPointerException rather than an assertion.
        Intent detail = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", detail.getStringExtra("id"));
        // The default 0 differs from the expected 1, so a missing type extra fails here.
        assertEquals(1, detail.getIntExtra("type", 0));
    }
}
