package com.baidu.fortunecat.ui.search;

import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.baidu.fortunecat.ui.home.StandInApp.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A word searched on the search page that the mall's search bar opens: the results page opens on its goods tab, and its
 * content tab lists the server's content matching the word.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchInitActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void searchingAWordListsMatchingContent() {
        SearchAggregationResultActivity page = MallSearch.search("籽料");
        assertEquals("籽料", page.getIntent().getStringExtra("search_word"));
        ViewPager tabs = page.findViewById(R.id.search_view_pager);
        StandInApp.waitFor(() -> tabs.getAdapter() != null); // the tabs are set up
        tabs.setCurrentItem(0);
        assertNotNull(waitForText(page.getWindow().getDecorView(), "新手如何分辨和田玉籽料"));
    }
}
