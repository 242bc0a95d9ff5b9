/*
 * Opens the search page through MallSearch.open and waits for a hot word, then types a word and
 * waits for the suggestion list. The hot list is then hidden, and only suggestions containing the
 * typed text appear. Earlier started Intents are drained, and the tapped suggestion's clickable
 * ancestor is clicked. The next started Intent must target the results screen with "search_word"
 * set to that suggestion.
 */
package com.baidu.fortunecat.ui.search;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search page (opened from the mall's search bar): its hot words (gapi/query/hotkeys) show before anything is typed; a typed word brings the
 * server's suggestions (gapi/query/keys) in their place, and a tapped suggestion is searched.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHotWordsTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void hotWordsThenSuggestions() {
        Application app = RuntimeEnvironment.getApplication();
        SearchInitActivity search = MallSearch.open();
        View hot = search.findViewById(R.id.ll_search_hot);
        assertNotNull(StandInApp.waitForText(hot, "青花瓷"));
        assertEquals(View.VISIBLE, hot.getVisibility());

        ((EditText) search.findViewById(R.id.et_search)).setText("翡翠");
        View suggestions = search.findViewById(R.id.rv_search_sug);
        View word = StandInApp.waitForText(suggestions, "翡翠手镯");
        assertNotNull(word);
        assertEquals(View.GONE, hot.getVisibility());
        // A hot word that does not contain the typed text must be missing from the suggestions.
        assertEquals("only the words that hold what was typed", null, StandInApp.findText(suggestions, "青花瓷"));

        // Drains any Intents started before the tap, so the one read afterwards is the result of
        // the suggestion click.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opened before
        }
        View row = word;
        // The suggestion text itself may have no click listener, so this climbs to the row that
        // has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent results = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchAggregationResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("翡翠手镯", results.getStringExtra("search_word"));
    }
}
