package com.baidu.fortunecat.ui.search;

import android.content.Intent;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** Search results for a word (gapi/query/searchlist): the content tab lists the posts that hold it. */
@RunWith(RobolectricTestRunner.class)
public class SearchAggregationResultActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheContentThatHoldsTheWord() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAggregationResultActivity.class).putExtra("search_word", "和田玉");
        SearchAggregationResultActivity screen = Robolectric.buildActivity(SearchAggregationResultActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "新手如何分辨和田玉籽料"));
    }
}
