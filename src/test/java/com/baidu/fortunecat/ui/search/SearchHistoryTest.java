/*
 * Searches three words on one search page, the first word twice. It then opens fresh pages to read
 * the history as stored. The second page must show exactly two entries with the repeated word
 * first. After the delete button is pressed, the history block is hidden on that page and stays
 * hidden on a third page. Real-time sleeps after searching and after deleting give the background
 * write time to finish before the next page reads.
 */
package com.baidu.fortunecat.ui.search;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search page's local history: each searched word once, the latest first (a word searched again moves to
 * the front), kept for the next visit; the delete button empties it for good.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void latestFirstOnceEachThenCleared() throws Exception {
        SearchInitActivity page = open();
        // The sequence A, B, A is expected to give [A, B]: the repeat moves A to the front without
        // adding a second entry.
        for (String word : new String[]{"和田玉", "青花瓷", "和田玉"}) {
            EditText box = page.findViewById(R.id.et_search);
            box.setText(word);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The write runs off the main looper, so idling the looper does not cover it and a real
        // sleep is used.
        Thread.sleep(300); // written on the serial worker

        SearchInitActivity again = open();
        ViewGroup history = again.findViewById(R.id.tfl_search_history);
        assertNotNull(StandInApp.waitForText(history, "青花瓷"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
        // Exactly two children proves that the repeated word was stored once.
        assertEquals(2, history.getChildCount());
        assertNotNull(StandInApp.findText(history.getChildAt(0), "和田玉"));
        assertNotNull(StandInApp.findText(history.getChildAt(1), "青花瓷"));

        again.findViewById(R.id.iv_search_delete).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_search_history).getVisibility());
        Thread.sleep(300);
        SearchInitActivity third = open();
        // Waiting for a hot word marks the page as loaded, so the hidden history block is checked
        // after the page would have filled it.
        StandInApp.waitForText(third.findViewById(R.id.ll_search_hot), "青花瓷"); // the page has loaded
        assertEquals(View.GONE, third.findViewById(R.id.ll_search_history).getVisibility());
    }

    /**
     * Builds the search page directly from an Intent, not through the mall's search bar, and idles
     * 500 ms of looper time so its startup loads can run.
     */
    private static SearchInitActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        SearchInitActivity page = Robolectric.buildActivity(SearchInitActivity.class, new Intent(app, SearchInitActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return page;
    }
}
