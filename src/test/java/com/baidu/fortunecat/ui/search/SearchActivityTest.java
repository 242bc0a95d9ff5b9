package com.baidu.fortunecat.ui.search;

import android.os.Looper;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The older search screen (SearchActivity): a searched word shows its result page with the posts that hold it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void searchShowsTheMatchingPosts() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the search box takes focus first
        search.doSearch("青花");
        assertNotNull(StandInApp.waitForText(search.getWindow().getDecorView(), "一分钟看懂青花瓷款识"));
    }
}
