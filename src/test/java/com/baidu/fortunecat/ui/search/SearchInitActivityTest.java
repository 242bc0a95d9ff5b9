package com.baidu.fortunecat.ui.search;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.baidu.fortunecat.ui.home.StandInApp.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A word searched on the search page opens the results page, which lists the server's content matching it. */
@RunWith(RobolectricTestRunner.class)
public class SearchInitActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void searchingAWordListsMatchingContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity search = Robolectric.buildActivity(SearchInitActivity.class, new Intent(app, SearchInitActivity.class)).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("和田玉");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent results = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchAggregationResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("和田玉", results.getStringExtra("search_word"));
        Activity page = Robolectric.buildActivity(SearchAggregationResultActivity.class, results).setup().get();
        assertNotNull(waitForText(page.getWindow().getDecorView(), "新手如何分辨和田玉籽料"));
    }
}
